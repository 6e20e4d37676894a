/*
 * Room database with a single entity table and its DAO, giving per-user note queries plus insert,
 * update and delete matched on the note_id primary key.
 */
package com.baidu.duer.superapp.voicenote.db

import androidx.room.Dao
import androidx.room.Database
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomDatabase
import androidx.room.Update

@Database(entities = [VoiceNoteItem::class], version = 1, exportSchema = false)
abstract class VoiceNoteDataBase : RoomDatabase() {
    abstract fun getVoiceNoteDao(): VoiceNoteDao

    @Dao
    interface VoiceNoteDao {
        /**
         * Active notes for one user, excluding soft-deleted rows, newest modification first.
         */
        @Query("SELECT * FROM voice_note_item WHERE user_id = :userId AND is_delete = 0 ORDER BY note_modify_time DESC")
        fun getAll(userId: String): List<VoiceNoteItem>

        /**
         * Same ordering as getAll but also returns rows whose is_delete is set.
         */
        @Query("SELECT * FROM voice_note_item WHERE user_id = :userId ORDER BY note_modify_time DESC")
        fun queryByUserId(userId: String): List<VoiceNoteItem>

        /**
         * With REPLACE an existing row with the same note_id is overwritten instead of failing;
         * returns the row id.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        fun insert(item: VoiceNoteItem?): Long?

        //更新一组item
        @Update
        fun updateAll(list: List<VoiceNoteItem>?): Int

        /**
         * Batch form of insert; the returned ids follow the list order.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        fun insertAll(list: List<VoiceNoteItem>?): List<Long>?

        @Update
        fun update(item: VoiceNoteItem?): Int

        /**
         * Matches by primary key and returns the number of rows removed.
         */
        @Delete
        fun delete(item: VoiceNoteItem?): Int

        @Query("SELECT * FROM voice_note_item WHERE note_id = :noteId")
        fun findByNoteId(noteId: String): VoiceNoteItem
    }
}
