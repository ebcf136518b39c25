/*
 * Room queries on cached entries, each limited to one owner so different users' entries never mix.
 */
package app.rendara.data.cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface CacheDao {
    @Query("SELECT * FROM cache_entries WHERE owner = :owner AND `key` = :key")
    suspend fun get(owner: String, key: String): CacheEntry?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun put(entry: CacheEntry)

    @Query("DELETE FROM cache_entries WHERE owner = :owner AND `key` = :key")
    suspend fun delete(owner: String, key: String)

    /**
     * The prefix is matched with LIKE, so the caller must append % itself, and any % or _ inside
     * it also act as wildcards.
     */
    @Query("DELETE FROM cache_entries WHERE owner = :owner AND `key` LIKE :prefix")
    suspend fun deletePrefix(owner: String, prefix: String)

    @Query("DELETE FROM cache_entries WHERE owner = :owner")
    suspend fun clear(owner: String)
}
