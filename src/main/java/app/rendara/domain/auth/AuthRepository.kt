/*
 * Declares suspending calls for sign-in, registration, session restore, logout and account
 * deletion.
 */
package app.rendara.domain.auth

interface AuthRepository {
    suspend fun login(email: String, password: String): AuthUser
    suspend fun register(email: String, password: String): AuthUser
    suspend fun restore(): AuthUser?
    suspend fun logout()
    suspend fun deleteAccount()
    /**
     * The default body returns null, so implementations need not override it.
     */
    suspend fun rememberedEmail(): String? = null
}
