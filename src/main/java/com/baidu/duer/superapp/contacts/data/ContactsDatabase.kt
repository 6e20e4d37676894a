/*
 * Holds one process-wide Room database over the Contact and Record entities, created lazily by
 * getDatabase and exposing a DAO for each. The schema is at version 2: upgrading from 1 adds a
 * column to the record table, and an upgrade with no matching migration rebuilds the database,
 * discarding its data. A single-thread executor is kept alongside it and handed out by
 * getExecutor.
 */
package com.baidu.duer.superapp.contacts.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.contacts.local.ContactDao
import app.contacts.local.RecordDao
import com.baidu.duer.superapp.service.contact.Contact
import com.baidu.duer.superapp.service.contact.Record
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 通讯数据库
 *
 */
@Database(entities = [Contact::class, Record::class], exportSchema = false, version = 2)
abstract class ContactsDatabase : RoomDatabase() {
    abstract fun contactDao(): ContactDao
    abstract fun recordDao(): RecordDao

    companion object Companion {
        val DATABASE_NAME = "contacts"

        /**
         * Volatile so that a thread reading outside the lock sees an instance fully published by
         * another thread.
         */
        @Volatile
        private var instance: ContactsDatabase? = null

        /**
         * One worker thread, so tasks submitted through getExecutor run one at a time in
         * submission order. It is created when the companion initialises and is never shut down
         * here.
         */
        private val executor: ExecutorService = Executors.newSingleThreadExecutor()
        fun getExecutor(): ExecutorService = executor

        /**
         * 数据库升级script
         */
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Only the column is added, so existing rows hold NULL for device_client_id.
                database.execSQL("ALTER TABLE record ADD COLUMN device_client_id TEXT")
            }
        }

        private fun buildDatabase(context: Context): ContactsDatabase {
            return Room.databaseBuilder(
                context.applicationContext, ContactsDatabase::class.java,
                DATABASE_NAME
            )
                // 允许主线程进行数据库访问
                .allowMainThreadQueries()
                .addMigrations(MIGRATION_1_2)
                // 如果没有对应的迁移脚本处理，允许重建数据库
                .fallbackToDestructiveMigration()
                .build()
        }

        public fun getDatabase(context: Context): ContactsDatabase {
            // Double-checked locking: the second null check inside synchronized stops two threads
            // that both saw null from each building a database.
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }
        }
    }
}
