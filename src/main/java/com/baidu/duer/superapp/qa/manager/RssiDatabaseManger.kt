/*
 * Wraps one Room database file in suspend calls that insert, list and clear RSSI rows, shared
 * app-wide through getInstance.
 */
package com.baidu.duer.superapp.qa.manager

import android.content.Context
import androidx.room.Room
import app.rssi.RssiEntity
import com.baidu.duer.superapp.qa.database.RssiDataBase

class RssiDatabaseManger(context: Context) {

    private val database = Room.databaseBuilder(
        context.applicationContext,
        RssiDataBase::class.java, "RssiData10.db"
    ).build()

    suspend fun insertRssi(rssiData: RssiEntity) {
        database.getRssiDao().insert(rssiData)
    }

    /**
     * A null result from the DAO becomes an empty list, so callers never handle null.
     */
    suspend fun getAllTimes(): List<String> = database.getRssiDao().getRssStrings() ?: emptyList()

    suspend fun getAllRssi(): List<RssiEntity> = database.getRssiDao().getAll()

    suspend fun clearAll() {
        database.getRssiDao().deleteAll()
    }

    companion object {
        @Volatile
        private var INSTANCE: RssiDatabaseManger? = null
        fun getInstance(context: Context): RssiDatabaseManger {
            if (INSTANCE == null) {
                synchronized(RssiDatabaseManger::class) {
                    if (INSTANCE == null) {
                        INSTANCE = RssiDatabaseManger(context.applicationContext)
                    }
                }
            }
            return INSTANCE!!
        }
    }
}
