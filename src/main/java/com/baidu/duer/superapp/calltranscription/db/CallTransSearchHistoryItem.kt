/*
 * Room entity for one search keyword saved for a user. The unique index on unique_code makes
 * CallTransSearchHistoryDataDao.insert replace an earlier entry with the same code instead of
 * adding a duplicate.
 */
package com.baidu.duer.superapp.calltranscription.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

import java.io.Serializable

@Entity(tableName = "call_transcription_search_history",
        indices = [
            Index(value = ["unique_code"], unique = true)
        ])
/**
 * An _id of 0 lets Room assign the next id on insert.
 */
data class CallTransSearchHistoryItem(
        @PrimaryKey(autoGenerate = true)
        val _id : Int = 0,

        @ColumnInfo(name = "search_key")
        val key: String = "",

        /**
         * 用户ID
         */
        @ColumnInfo(name = "user_id")
        var userId : String = "",

        /**
         * 唯一码
         */
        @ColumnInfo(name = "unique_code")
        var uniqueCode : String = ""

) : Serializable
