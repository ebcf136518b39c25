/*
 * Cached JSON text, one row per owner and key pair, with a savedAt stamp.
 */
package app.rendara.data.cache

import androidx.room.Entity

@Entity(tableName = "cache_entries", primaryKeys = ["owner", "key"])
data class CacheEntry(
    val owner: String,
    val key: String,
    val json: String,
    val savedAt: Long,
)
