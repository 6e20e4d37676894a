/*
 * Room entity for one stored call transcription row in table call_transcription_item; every column
 * has a default value, so an instance can be built with no arguments and filled in afterwards.
 */
package com.baidu.duer.superapp.calltranscription.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * sn is the primary key, so each stored item needs a distinct sn.
 */
@Entity(tableName = "call_transcription_item")
data class CallTransStorageData(
    @PrimaryKey @ColumnInfo(name = "sn") val sn: String = "",
    @ColumnInfo(name = "type") val type: String = "",
    @ColumnInfo(name = "data") var data: String = "",
    @ColumnInfo(name = "session_id") val sessionId: String = "",
    @ColumnInfo(name = "name") var name: String = "",
    @ColumnInfo(name = "position") var position: Int = 0,
    @ColumnInfo(name = "item_create_time") var itemCreateTime: Long = 0L,
    @ColumnInfo(name = "user_id") var userId: String = "",
    @ColumnInfo(name = "is_final_result") var isFinalResult: Boolean = false
) : Serializable
