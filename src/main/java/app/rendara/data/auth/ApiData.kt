package app.rendara.data.auth

/**
 * Backend success envelope:
 * ```
 * { "data": { ... } }
 * ```
 * This wrapper lets us strip the envelope cleanly.
 */
data class ApiData<T>(val data: T)
