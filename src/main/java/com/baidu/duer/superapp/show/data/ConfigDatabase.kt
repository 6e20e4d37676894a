/*
 * Room database holding only the CircleConfig table, reached through ConfigDao with
 * ConfigConverters for field types. getDatabase hands out one shared instance, built lazily under
 * a lock. The builder permits main-thread queries and wipes data when the version changes with no
 * migration.
 */
package com.baidu.duer.superapp.show.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.circle.config.ConfigConverters
import app.circle.config.ConfigDao
import app.config8.CircleConfig
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

@Database(entities = [CircleConfig::class], version = 1, exportSchema = false)
@TypeConverters(ConfigConverters::class)
abstract class ConfigDatabase : RoomDatabase() {
    abstract fun getConfigDao(): ConfigDao

    companion object {
        const val DATABASE_NAME = "circle_config"

        @Volatile
        private var INSTANCE: ConfigDatabase? = null
        /**
         * Single-thread executor, so tasks submitted to it run one at a time in submission order.
         */
        val DATABASE_EXECUTOR: ExecutorService = Executors.newSingleThreadExecutor()

        fun buildDatabase(context: Context): ConfigDatabase {
            // The application context is used so the database does not hold on to an Activity.
            return Room.databaseBuilder(
                context.applicationContext,
                ConfigDatabase::class.java, DATABASE_NAME
            )
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build()
        }

        fun getDatabase(context: Context): ConfigDatabase =
            INSTANCE
                ?: synchronized(this) {
                    // The second null check inside the lock stops two threads that both saw null
                    // from each building a database.
                    INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
                }
    }
}
