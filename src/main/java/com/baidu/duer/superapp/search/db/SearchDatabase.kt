package com.baidu.duer.superapp.search.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.search.db.SearchHistoryEntity

/**
 * The search screen's history (one row per query, with the time it was last searched). The screen saves a query
 * right as it searches, on the main thread, so main-thread queries are allowed.
 */
@Database(entities = [SearchHistoryEntity::class], version = 1, exportSchema = false)
abstract class SearchDatabase : RoomDatabase() {

    abstract fun searchHistoryDao(): SearchHistoryDao

    companion object {
        @Volatile
        private var instance: SearchDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): SearchDatabase {
            return instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(context.applicationContext, SearchDatabase::class.java, "search_history.db")
                    .allowMainThreadQueries()
                    .build()
                    .also { instance = it }
            }
        }
    }
}
