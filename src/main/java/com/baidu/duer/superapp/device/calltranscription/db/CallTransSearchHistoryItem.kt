/*
 * Room entity for one remembered search term per user; the unique index on unique_code lets an
 * insert with REPLACE swap out an earlier row that has the same code instead of adding a
 * duplicate.
 */
package com.baidu.duer.superapp.device.calltranscription.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "call_transcription_search_history",
    indices = [Index(unique = true, value = ["unique_code"])]
)
data class CallTransSearchHistoryItem(
    @PrimaryKey(autoGenerate = true)
    val _id: Int = 0,

    @ColumnInfo(name = "search_key")
    val key: String = "",

    @ColumnInfo(name = "user_id")
    var userId: String = "",

    @ColumnInfo(name = "unique_code")
    var uniqueCode: String = ""
)
