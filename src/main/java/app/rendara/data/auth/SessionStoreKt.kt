@file:JvmName("SessionStoreKt")

package app.rendara.data.auth

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * Keep this delegate single and top-level: DataStore allows only one active instance per file
 * name.
 */
internal val Context.sessionDataStore: DataStore<Preferences> by preferencesDataStore(name = "session")
