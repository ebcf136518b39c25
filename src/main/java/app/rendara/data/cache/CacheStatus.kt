package app.rendara.data.cache

/**
 * Cache state: the [owner], the [stale] keys with their timestamps and a
 * [generation] counter.
 */
data class CacheStatus(
    val owner: String? = null,
    val stale: Map<String, Long> = emptyMap(),
    val generation: Int = 0,
) {
    /** True while [stale] is non-empty. */
    val readOnly: Boolean get() = stale.isNotEmpty()
}
