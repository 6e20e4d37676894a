/*
 * Converts voice notes between the cloud list-bean shape and the Room entity, and runs database
 * reads and writes off the main thread. Creating an instance opens the database, and the resulting
 * dao serves every suspend method. The list converters map element by element through the
 * single-item converters, so list order is kept. Each suspend method switches to Dispatchers.IO
 * and returns the DAO result unchanged.
 */
package com.baidu.duer.superapp.voicenote.repository

import androidx.room.Room
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.voicenote.VoiceNoteDataManager
import com.baidu.duer.superapp.voicenote.db.VoiceNoteDataBase
import com.baidu.duer.superapp.voicenote.db.VoiceNoteItem
import com.baidu.duer.superapp.voicenote.model.VoiceNotesListBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VoiceNoteDbRepository {

    /**
     * Assigned once in init and shared by all suspend methods below.
     */
    private var dao: VoiceNoteDataBase.VoiceNoteDao

    init {
        // Each instance builds its own database object; on a schema version change without a
        // migration, Room drops and recreates the tables, losing stored notes.
        val database = Room.databaseBuilder(
                BaseApplication.appContext,
                VoiceNoteDataBase::class.java,
                DATABASE_NAME
        ).fallbackToDestructiveMigration().build()
        dao = database.getVoiceNoteDao()
    }

    fun toBeanList(
            list: List<VoiceNoteItem>
    ): List<VoiceNotesListBean.DataBean.ResourcesBean.PayloadBean.NoteListBean> {
        val itemList = mutableListOf<VoiceNotesListBean.DataBean.ResourcesBean.PayloadBean.NoteListBean>()
        for (item in list) {
            itemList.add(toNoteListBean(item))
        }
        return itemList
    }

    /**
     * userId is taken from VoiceNoteDataManager when this runs, not from the bean, so the current
     * user owns every converted note.
     */
    fun toVoiceNoteItem(
            item: VoiceNotesListBean.DataBean.ResourcesBean.PayloadBean.NoteListBean
    ): VoiceNoteItem {
        // Notes coming from the cloud are marked with status 2 for both text and audio
        return VoiceNoteItem()
                .apply {
                    asrRes = item.asrRes
                    noteCreateTime = item.noteCreateTime
                    noteId = item.noteId
                    pcmDuration = item.pcmDuration
                    pcm = item.pcm
                    noteModifyTime = item.noteModifyTime
                    notePreview = item.notePreview
                    noteTitle = item.noteTitle
                    userId = VoiceNoteDataManager.userId
                    textStatus = 2
                    audioStatus = 2
                    exampleData = item.exampleData
                }
    }

    /**
     * Reverse mapping copies the same fields but drops userId, textStatus and audioStatus, so an
     * entity round-tripped through a bean comes back with those three reset by toVoiceNoteItem.
     */
    fun toNoteListBean(item: VoiceNoteItem): VoiceNotesListBean.DataBean.ResourcesBean.PayloadBean.NoteListBean {
        return VoiceNotesListBean.DataBean.ResourcesBean.PayloadBean.NoteListBean()
                .apply {
                    asrRes = item.asrRes
                    noteCreateTime = item.noteCreateTime
                    noteId = item.noteId
                    pcmDuration = item.pcmDuration
                    pcm = item.pcm
                    noteModifyTime = item.noteModifyTime
                    notePreview = item.notePreview
                    noteTitle = item.noteTitle
                    exampleData = item.exampleData
                }
    }

    fun toItemList(
            list: List<VoiceNotesListBean.DataBean.ResourcesBean.PayloadBean.NoteListBean>
    ): List<VoiceNoteItem> {
        val itemList = mutableListOf<VoiceNoteItem>()
        for (item in list) {
            itemList.add(toVoiceNoteItem(item))
        }
        return itemList
    }

    /**
     * Callers can invoke this from the main thread because the query runs on the IO dispatcher.
     */
    suspend fun findByNoteId(noteId: String): VoiceNoteItem {
        return withContext(Dispatchers.IO) {
            dao.findByNoteId(noteId)
        }
    }

    suspend fun getAll(
            userId: String,
            containsDelate: Boolean = false
    ): List<VoiceNoteItem> {
        return withContext(Dispatchers.IO) {
            // With the default false, dao.getAll is used; passing true switches to
            // dao.queryByUserId instead.
            if (containsDelate) dao.queryByUserId(userId) else dao.getAll(userId)
        }
    }

    /**
     * A null item is passed straight to the DAO; the returned count comes from it.
     */
    suspend fun delete(item: VoiceNoteItem?): Int {
        return withContext(Dispatchers.IO) {
            dao.delete(item)
        }
    }

    /**
     * The returned list holds whatever the DAO insert yields, passed through as is.
     */
    suspend fun insertAll(list: List<VoiceNoteItem>?): List<Long>? {
        return withContext(Dispatchers.IO) {
            dao.insertAll(list)
        }
    }

    suspend fun insert(item: VoiceNoteItem): Long? {
        return withContext(Dispatchers.IO) {
            dao.insert(item)
        }
    }

    suspend fun updateAll(list: List<VoiceNoteItem>?): Int {
        return withContext(Dispatchers.IO) {
            dao.updateAll(list)
        }
    }

    suspend fun update(item: VoiceNoteItem?): Int {
        return withContext(Dispatchers.IO) {
            dao.update(item)
        }
    }


    companion object {
        /**
         * File name Room opens under the application context.
         */
        const val DATABASE_NAME = "voice_note_list.db"
    }
}
