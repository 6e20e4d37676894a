/*
 * Defines a Room database, version 1, with one exception_msg_item table and its access interface:
 * rows are read by type newest first, inserted singly or in bulk, and deleted either all at once
 * or when older than a cutoff time.
 */
package com.baidu.duer.superapp.device.test.monitor.db

import androidx.room.Dao
import androidx.room.Database
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomDatabase

@Database(entities = [ExceptionMsgItem::class], version = 1, exportSchema = false)
abstract class ExceptionMsgDataBase : RoomDatabase() {

    @Dao
    interface ExceptionMsgDao {

        @Query("SELECT * FROM exception_msg_item WHERE msg_type = :type ORDER BY create_time DESC")
        fun queryByType(type: Int): List<ExceptionMsgItem>

        /**
         * A row whose _id already exists is overwritten instead of failing the insert.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        fun insert(item: ExceptionMsgItem?): Long?

        @Insert(onConflict = OnConflictStrategy.REPLACE)
        fun insertAll(list: List<ExceptionMsgItem>?): List<Long>?

        @Query("DELETE FROM exception_msg_item where create_time < :expiredTime")
        fun deleteExpired(expiredTime: Long): Int

        @Query("DELETE FROM exception_msg_item")
        fun deleteAll()
    }

    abstract fun getDao(): ExceptionMsgDao
}
