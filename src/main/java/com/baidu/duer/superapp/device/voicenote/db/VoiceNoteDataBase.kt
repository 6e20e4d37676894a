/*
 * Defines the Room database for voice notes: one table built from VoiceNoteItem at version 1,
 * reached through one DAO that reads notes by id or by user and writes them by primary key.
 */
package com.baidu.duer.superapp.device.voicenote.db

import androidx.room.Dao
import androidx.room.Database
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomDatabase
import androidx.room.Update

@Database(
  entities = [VoiceNoteItem::class],
  version = 1,
  exportSchema = false
)
abstract class VoiceNoteDataBase : RoomDatabase() {
  abstract fun getVoiceNoteDao(): VoiceNoteDao

  @Dao
  interface VoiceNoteDao {
    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM voice_note_item WHERE note_id = :noteId")
    fun queryByNoteId(noteId: String): VoiceNoteItem?
    @Query("SELECT * FROM voice_note_item WHERE user_id = :userId AND is_delete = 0 ORDER BY note_modify_time DESC")
    fun queryNotDeletedByUser(userId: String): List<VoiceNoteItem>
    /**
     * Unlike the query above, this keeps rows whose is_delete flag is set.
     */
    @Query("SELECT * FROM voice_note_item WHERE user_id = :userId ORDER BY note_modify_time DESC")
    fun queryAllByUser(userId: String): List<VoiceNoteItem>
    /**
     * REPLACE overwrites any stored row with the same noteId instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(voiceNoteItem: VoiceNoteItem?): Long?
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(voiceNoteItems: List<VoiceNoteItem>?): List<Long>?
    @Update
    fun update(voiceNoteItem: VoiceNoteItem?): Int
    @Update
    fun updateAll(voiceNoteItems: List<VoiceNoteItem>?): Int

    @Delete
    fun delete(voiceNoteItem: VoiceNoteItem?): Int
  }
}
