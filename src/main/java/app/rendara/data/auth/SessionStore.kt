package app.rendara.data.auth

/** Boundary for the local session. */
interface SessionStore {
    /**
     * Null means no session is stored; readEmail relies on this.
     */
    suspend fun read(): TokensDto?

    /** Email of the stored user, or null when no session is stored. */
    suspend fun readEmail(): String? = read()?.user?.email

    suspend fun write(tokens: TokensDto)

    suspend fun clear()

    /** Does nothing by default. */
    suspend fun clearEmail() {}
}
