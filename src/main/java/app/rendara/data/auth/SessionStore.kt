package app.rendara.data.auth

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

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

/**
 * Keep this delegate single and top-level: DataStore allows only one active instance per file
 * name.
 */
internal val Context.sessionDataStore: DataStore<Preferences> by preferencesDataStore(name = "session")
