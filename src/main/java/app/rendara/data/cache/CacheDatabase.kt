/*
 * Room database, schema version 1, holding only cache entries, reached through CacheDao.
 */
package app.rendara.data.cache

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [CacheEntry::class], version = 1, exportSchema = true)
abstract class CacheDatabase : RoomDatabase() {
    abstract fun entries(): CacheDao
}
