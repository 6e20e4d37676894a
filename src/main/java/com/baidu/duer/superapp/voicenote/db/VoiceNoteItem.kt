/*
 * Room entity for one voice-note row, mapping each property to a snake_case column; it is
 * Serializable so instances can be put into a Bundle or Intent.
 */
package com.baidu.duer.superapp.voicenote.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "voice_note_item")
class VoiceNoteItem : Serializable{
    @ColumnInfo(name = "note_id")
    @PrimaryKey
    var noteId: String = ""

    @ColumnInfo(name = "note_create_time")
    var noteCreateTime: Long = 0

    @ColumnInfo(name = "note_preview")
    var notePreview: String = ""

    @ColumnInfo(name = "note_title")
    var noteTitle: String = ""

    @ColumnInfo(name = "note_modify_time")
    var noteModifyTime: Long = 0

    @ColumnInfo(name = "pcm")
    var pcm: String = ""

    @ColumnInfo(name = "asr_res")
    var asrRes: String = ""

    @ColumnInfo(name = "user_id")
    var userId = ""

    /**
     * Soft-delete flag; Room stores it as 0 or 1, which getAll filters on.
     */
    @ColumnInfo(name = "is_delete")
    var isDelete = false

    @ColumnInfo(name = "is_rename")
    var isRename = false

    @ColumnInfo(name = "pcm_duration")
    var pcmDuration = 0

    @ColumnInfo(name = "audio_status")
    var audioStatus = 0

    @ColumnInfo(name = "text_status")
    var textStatus = 0

    @ColumnInfo(name = "example_data")
    var exampleData = false
}
