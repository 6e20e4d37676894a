/*
 * Room database holding RssiEntity rows at schema version 1, which hands out the RssiDao.
 */
package com.baidu.duer.superapp.qa.database

import androidx.room.Database
import androidx.room.RoomDatabase
import app.rssi.RssiEntity
import rssi.RssiDao

@Database(entities = [RssiEntity::class], version = 1, exportSchema = false)
abstract class RssiDataBase : RoomDatabase() {

    abstract fun getRssiDao(): RssiDao
}
