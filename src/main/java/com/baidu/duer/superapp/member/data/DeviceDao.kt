/*
 * Room access to the device table that upserts a batch of devices inside one transaction.
 */
package com.baidu.duer.superapp.member.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Transaction
import androidx.room.Update

@Dao
interface DeviceDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertOrIgnore(devices: List<Device>): List<Long>

    @Update
    fun update(device: Device)

    @Transaction
    fun insertOrUpdate(devices: List<Device>) {
        // 插入失败（-1）的记录已存在，改为更新
        insertOrIgnore(devices)
                .mapIndexed { index, result ->
                    if (result == -1L) devices[index] else null
                }
                .filterNotNull()
                .forEach {
                    update(it)
                }
    }

}
