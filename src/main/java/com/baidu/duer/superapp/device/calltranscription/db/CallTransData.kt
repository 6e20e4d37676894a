/*
 * Room entity holding one call transcription note per row, keyed by session id and tied to a user
 * through user_id; the DAO's list and search queries skip rows whose is_recording flag is true.
 */
package com.baidu.duer.superapp.device.calltranscription.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import java.io.Serializable

@Entity(tableName = "call_transcription_data")
class CallTransData : Serializable {

    @ColumnInfo(name = "session_id")
    @PrimaryKey
    var sessionId = ""

    @ColumnInfo(name = "mp3")
    var mp3 = ""

    @ColumnInfo(name = "is_net_call")
    var isNetCall = false

    @ColumnInfo(name = "asr_res")
    var asrRes = ""

    /**
     * While this is true the row is left out of getAll and searchData and shows up only in
     * getRecordIngList.
     */
    @ColumnInfo(name = "is_recording")
    var isRecording: Boolean = false

    @ColumnInfo(name = "mp3_duration")
    var mp3Duration = 0

    @ColumnInfo(name = "note_title")
    var noteTitle = ""

    @ColumnInfo(name = "note_preview")
    var notePreview = ""

    @ColumnInfo(name = "user_id")
    var userId = ""

    @ColumnInfo(name = "example_data")
    var exampleData = false

    @ColumnInfo(name = "note_create_time")
    var noteCreateTime = 0L
}
