/*
 * Describes one stored call-transcription row in Room's call_transcription_item table, one column
 * per property. All properties have defaults, so Kotlin also generates a no-argument constructor;
 * var fields can be updated after loading, val fields stay fixed.
 */
package com.baidu.duer.superapp.device.calltranscription.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import java.io.Serializable

@Entity(tableName = "call_transcription_item")
data class CallTransStorageData(
        @ColumnInfo(name = "sn")
        @PrimaryKey
        val sn: String = "",
        @ColumnInfo(name = "type")
        val type: String = "",
        @ColumnInfo(name = "data")
        var data: String = "",
        @ColumnInfo(name = "session_id")
        val sessionId: String = "",
        @ColumnInfo(name = "name")
        var name: String = "",
        @ColumnInfo(name = "position")
        var position: Int = 0,
        @ColumnInfo(name = "item_create_time")
        var itemCreateTime: Long = 0,
        @ColumnInfo(name = "user_id")
        var userId: String = "",
        @ColumnInfo(name = "is_final_result")
        var isFinalResult: Boolean = false
):Serializable
