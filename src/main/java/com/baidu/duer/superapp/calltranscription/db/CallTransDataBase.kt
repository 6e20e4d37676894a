/*
 * Room database over three tables: call records, per-session transcript items and search history.
 * Callers reach each table through the DAO returned by one of its abstract properties. Records are
 * listed and searched per user, leaving out rows still recording. Items are read per session in
 * creation order and searched by their text. History is read newest-first and cleared per user.
 */
package com.baidu.duer.superapp.calltranscription.db

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Database
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomDatabase
import androidx.room.Update

import com.baidu.duer.superapp.calltranscription.model.CallTransStorageData

/**
 * 数据库
 */
@Database(entities =
        arrayOf(
                CallTransData::class,
                CallTransStorageData::class,
                CallTransSearchHistoryItem::class), version = 2, exportSchema = false)
/**
 * Schema version 2, with schema export turned off. Changing any of the three entities needs this
 * version raised and a migration handled where the database is built, or Room fails when it opens
 * the file.
 */
abstract class CallTransDataBase : RoomDatabase() {
    abstract val transDataDb: CallTransDataDao
    abstract val transItemDb: CallTransStorageDataDao
    abstract val transHistoryDb: CallTransSearchHistoryDataDao

    /**
     * 搜索历史表操作类
     */
    @Dao
    interface CallTransSearchHistoryDataDao {
        @Query("SELECT * FROM call_transcription_search_history WHERE user_id = :userId ORDER BY _id DESC")
        fun getHistoryList(userId: String): List<CallTransSearchHistoryItem>

        /**
         * REPLACE works together with the unique index on unique_code. Inserting an entry whose
         * uniqueCode already exists deletes the old row and adds a new one with a fresh _id, which
         * moves a repeated search to the top of getHistoryList. Returns the new row id.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        fun insert(item: CallTransSearchHistoryItem): Long

        /**
         * 删除历史记录
         */
        @Query("""
            DELETE FROM call_transcription_search_history 
            WHERE user_id = :userId
        """)
        /**
         * Clears history for the given user only; rows of other users stay.
         */
        fun deleteHistory(userId : String)

    }

    /**
     * item表操作类
     */
    @Dao
    interface CallTransStorageDataDao {
        /**
         * All items of one session, oldest first by item_create_time.
         */
        @Query("SELECT * FROM call_transcription_item WHERE session_id = :sessionId ORDER BY item_create_time ASC")
        fun getListBySessionId(sessionId: String): List<CallTransStorageData>

        /**
         * Substring match: data is wrapped in % signs, so "abc" matches any item text containing
         * it. SQLite LIKE ignores case only for ASCII letters, and a % or _ inside data also acts
         * as a wildcard.
         */
        @Query("""SELECT * FROM call_transcription_item
                        WHERE user_id = :userId
                        AND data LIKE '%' || :data || '%'
                        ORDER BY item_create_time DESC""")
        fun searchItem(userId: String, data : String): List<CallTransStorageData>

        /**
         * Returns the row id. An item with a conflicting key replaces the stored one.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        fun insert(item: CallTransStorageData): Long

        /**
         * 删除某条记录
         */
        @Query("""
            DELETE FROM call_transcription_item 
            WHERE session_id = :sessionId
        """)
        /**
         * Removes every item of the session, whichever user owns it.
         */
        fun deleteSession(sessionId : String)

    }

    /**
     * getAll returns a paging DataSource.Factory keyed by Int position, so the list loads page by
     * page. The other reads return results directly and block the calling thread.
     */
    @Dao
    interface CallTransDataDao {
        /**
         * 按创建时间降序列出用户所有非录音中的item
         */
        @Query("SELECT * FROM call_transcription_data WHERE user_id = :userId AND is_recording = 0 ORDER BY note_create_time DESC")
        fun getAll(userId: String): DataSource.Factory<Int, CallTransData>

        /**
         * Rows still being recorded, across all users, newest first. These are exactly the rows
         * that getAll and searchData leave out.
         */
        @Query("SELECT * FROM call_transcription_data WHERE is_recording = 1 ORDER BY note_create_time DESC")
        fun getRecordIngList(): List<CallTransData>

        /**
         * 按sessionId查找
         */
        @Query("SELECT * FROM call_transcription_data WHERE session_id = :sessionId")
        fun findBySessionId(sessionId: String): CallTransData?

        @Query("""SELECT * FROM call_transcription_data 
                        WHERE user_id = :userId 
                        AND is_recording = 0 
                        AND note_title LIKE '%' || :data || '%'
                        ORDER BY note_create_time DESC""")
        /**
         * Matches the generated title only, not the transcript. Transcript text is searched
         * through CallTransStorageDataDao.searchItem.
         */
        fun searchData(userId: String, data: String): List<CallTransData>

        /**
         * onConflict表示遇到冲突时动作，OnConflictStrategy.REPLACE 表示替换老数据
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        fun insert(item: CallTransData?) : Long?

        @Update
        fun update(item: CallTransData?) : Int

        /**
         * 删除某条记录
         */
        @Delete
        fun delete(item: CallTransData?) : Int
    }
}
