/*
 * Declares the Room database over three tables and the DAOs that read and write them. Notes in
 * call_transcription_data are paged per user with the newest first, their transcript pieces in
 * call_transcription_item are read per session with the oldest first, and search history rows are
 * kept per user. Every insert here uses REPLACE, so a row that collides on a key or unique index
 * is replaced rather than rejected.
 */
package com.baidu.duer.superapp.device.calltranscription.db

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Database
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomDatabase
import androidx.room.Update

import com.baidu.duer.superapp.device.calltranscription.model.CallTransStorageData

@Database(
    entities = [CallTransData::class, CallTransStorageData::class, CallTransSearchHistoryItem::class],
    version = 2,
    exportSchema = false
)
abstract class CallTransDataBase : RoomDatabase() {
    abstract fun getTransDataDb(): CallTransDataDao
    abstract fun getTransItemDb(): CallTransStorageDataDao
    abstract fun getTransHistoryDb(): CallTransSearchHistoryDataDao

    @Dao
    interface CallTransDataDao {
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        fun insert(item: CallTransData?): Long?

        @Query(
            "SELECT * FROM call_transcription_data WHERE user_id = :userId " +
                    "AND is_recording = 0 ORDER BY note_create_time DESC"
        )
        /**
         * Returns a paging factory, so the source is invalidated and reloads when the table
         * changes; only the given user's finished notes appear, newest note_create_time first.
         */
        fun getAll(userId: String): DataSource.Factory<Int, CallTransData>

        @Delete
        fun delete(item: CallTransData?): Int

        @Query(
            "SELECT * FROM call_transcription_data WHERE user_id = :userId " +
                    "AND is_recording = 0 " +
                    "AND note_title LIKE '%' || :data || '%' " +
                    "ORDER BY note_create_time DESC"
        )
        /**
         * Substring match on the title: for data "abc" the pattern becomes %abc%, and any % or _
         * in the user's text also acts as a wildcard.
         */
        fun searchData(userId: String, data: String): List<CallTransData>

        @Update
        fun update(item: CallTransData?): Int

        @Query("SELECT * FROM call_transcription_data WHERE session_id = :sessionId")
        fun findBySessionId(sessionId: String): CallTransData?

        @Query("SELECT * FROM call_transcription_data WHERE is_recording = 1 ORDER BY note_create_time DESC")
        fun getRecordIngList(): List<CallTransData>
    }

    @Dao
    interface CallTransStorageDataDao {
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        fun insert(item: CallTransStorageData): Long

        @Query(
            "SELECT * FROM call_transcription_item " +
                    "WHERE session_id = :sessionId ORDER BY item_create_time ASC"
        )
        fun getListBySessionId(sessionId: String): List<CallTransStorageData>

        @Query(
            """
            DELETE FROM call_transcription_item 
            WHERE session_id = :sessionId
        """
        )
        /**
         * Removes every transcript piece of one session; the note row in call_transcription_data
         * is left untouched by this call.
         */
        fun deleteSession(sessionId: String)

        @Query(
            "SELECT * FROM call_transcription_item" +
                    "                        WHERE user_id = :userId" +
                    "                        AND data LIKE '%' || :data || '%'" +
                    "                        ORDER BY item_create_time DESC"
        )
        /**
         * Searches transcript text rather than titles, across all of the user's sessions, with the
         * newest piece first.
         */
        fun searchItem(userId: String, data: String): List<CallTransStorageData>
    }

    @Dao
    interface CallTransSearchHistoryDataDao {
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        fun insert(item: CallTransSearchHistoryItem): Long

        @Query(
            """
            DELETE FROM call_transcription_search_history 
            WHERE user_id = :userId
        """
        )
        fun deleteHistory(userId: String)

        @Query("SELECT * FROM call_transcription_search_history WHERE user_id = :userId ORDER BY _id DESC")
        fun getHistoryList(userId: String): List<CallTransSearchHistoryItem>
    }
}
