/*
 * Opens a single shared Room database holding AppServerInfo rows at schema version 2. Callers get
 * it through getDatabase, which creates it lazily under a lock and caches it in a volatile field.
 * Version 1 files are upgraded by adding a header column.
 */
package com.baidu.duer.superapp.appserver.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.baidu.duer.superapp.appserver.data.entity.AppServerInfo
import dao.AppServerDao

/**
 * Version 2 must match the target of MIGRATION_1_2. exportSchema is false, so Room writes no
 * schema JSON.
 */
@Database(entities = [AppServerInfo::class], version = 2, exportSchema = false)
abstract class AppServerDatabase : RoomDatabase() {

    abstract fun appServerDao(): AppServerDao

    companion object {

        val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Adds the header text column that AppServerInfo declares; existing rows get null
                // there.
                database.execSQL("ALTER TABLE appserver_info  ADD COLUMN header text")
            }
        }

        /**
         * Volatile lets the unlocked read in getDatabase see an instance published by another
         * thread.
         */
        @Volatile
        private var instance: AppServerDatabase? = null

        private fun getInstance(): AppServerDatabase? {
            return instance
        }

        fun getMigration() = MIGRATION_1_2

        private fun setInstance(instance: AppServerDatabase?) {
            AppServerDatabase.instance = instance
        }

        /**
         * Each call builds a new database object, so shared access should go through getDatabase.
         * Upgrades from 1 use the migration; for version paths with no migration, Room drops and
         * recreates the tables, losing their rows.
         */
        fun createDatabase(context: Context): AppServerDatabase {
            return Room.databaseBuilder(context, AppServerDatabase::class.java, "appserver_info_db")
                    .addMigrations(getMigration())
                    .fallbackToDestructiveMigration()
                    .build()
        }

        /**
         * Double-checked locking: the second read under the lock stops two threads that both saw
         * null from each creating a database.
         */
        fun getDatabase(context: Context): AppServerDatabase {
            var instanc = getInstance()
            if (instanc == null) {
                synchronized(this) {
                    instanc = getInstance()
                    if (instanc == null) {
                        instanc = createDatabase(context)
                        setInstance(instanc)
                    }
                }
            }
            return instanc!!
        }
    }
}
