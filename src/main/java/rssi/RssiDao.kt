/*
 * Room DAO for RssiEntity rows that reads every rss_str value or whole rows, deletes all rows, or
 * inserts one. Each method is a suspend function, so it must run inside a coroutine.
 */
package rssi

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import app.rssi.RssiEntity

@Dao interface RssiDao {
    @Query("SELECT rss_str  FROM RssiEntity ")
    suspend fun getRssStrings(): List<String>?

    @Query("SELECT *  FROM RssiEntity")
    suspend fun getAll(): List<RssiEntity>

    @Query("DELETE FROM RSSIENTITY")
    suspend fun deleteAll()

    @Insert
    suspend fun insert(rssiEntity: RssiEntity)
}
