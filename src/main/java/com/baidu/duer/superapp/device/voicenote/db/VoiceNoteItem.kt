/*
 * Room entity for one row of voice_note_item; mutable fields with defaults let Room build it
 * without arguments, and Serializable lets an item pass through Java serialization.
 */
package com.baidu.duer.superapp.device.voicenote.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "voice_note_item")
class VoiceNoteItem : Serializable {
  /**
   * Primary key: inserting an existing noteId replaces that row, and update and delete match on
   * it.
   */
  @ColumnInfo(name = "note_id")
  @PrimaryKey
  var noteId = ""

  @ColumnInfo(name = "user_id")
  var userId = ""

  @ColumnInfo(name = "note_title")
  var noteTitle = ""

  @ColumnInfo(name = "asr_res")
  var asrRes = ""

  @ColumnInfo(name = "note_preview")
  var notePreview = ""

  @ColumnInfo(name = "pcm")
  var pcm = ""

  @ColumnInfo(name = "text_status")
  var textStatus = 0

  @ColumnInfo(name = "audio_status")
  var audioStatus = 0

  @ColumnInfo(name = "pcm_duration")
  var pcmDuration = 0

  @ColumnInfo(name = "is_rename")
  var isRename = false

  /**
   * Soft-delete flag; queryNotDeletedByUser skips rows where it is true.
   */
  @ColumnInfo(name = "is_delete")
  var isDelete = false

  @ColumnInfo(name = "note_create_time")
  var noteCreateTime: Long = 0

  @ColumnInfo(name = "note_modify_time")
  var noteModifyTime: Long = 0

  @ColumnInfo(name = "example_data")
  var exampleData = false
}
