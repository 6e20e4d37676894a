/*
 * Fronts call-transcription storage in one shared singleton, sending database work to
 * CallTransDbRepository and saved files to CallTransFileRepository. Suspend methods move each
 * repository call onto Dispatchers.IO and return its result. updateDb and insertHistoryItem
 * instead start detached IO coroutines and hand back the Job. updateDb finishes records still
 * flagged as recording by filling in their audio length and first stored text, then writing them
 * back.
 */
package com.baidu.duer.superapp.calltranscription

import android.media.MediaPlayer
import androidx.paging.DataSource
import com.baidu.duer.superapp.calltranscription.db.CallTransData
import com.baidu.duer.superapp.calltranscription.db.CallTransSearchHistoryItem
import com.baidu.duer.superapp.calltranscription.model.CallTransStorageData
import com.baidu.duer.superapp.calltranscription.repository.CallTransDbRepository
import com.baidu.duer.superapp.calltranscription.repository.CallTransFileRepository
import com.baidu.duer.superapp.core.BaseApplication
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger

/**
 * CallTranscription Data Manager
 */
object CallTranscriptionDataManager {

    /**
     * PATH is rebuilt on every read from the app's files directory, so BaseApplication.appContext
     * must already be set, and it ends with a slash so callers can append file names.
     */
    val PATH: String
        get() = BaseApplication.appContext.filesDir.path + "/CallTranscription/"

    val fileRepository = CallTransFileRepository()
    val dbRepository = CallTransDbRepository()

    suspend fun getMp3Duration(sessionId: String): Int {
        return getMp3FileDuration(fileRepository.getMp3FileByNoteId(sessionId))
    }

    // Duration in seconds; 0 when the file cannot be read
    private suspend fun getMp3FileDuration(file: File): Int {
        return withContext(Dispatchers.IO) {
            val mmr = MediaPlayer()
            try {
                mmr.setDataSource(file.path)
                mmr.prepare()
                // MediaPlayer reports milliseconds and integer division truncates, so 61999 ms
                // yields 61.
                mmr.duration / 1000
            } catch (e: Exception) {
                Logger.tag("CallTranscriptionDataManager").error(e, "getMp3FileDuration IOException")
                0
            } finally {
                // Released in finally so the player is freed whether prepare succeeded or threw.
                mmr.release()
            }
        }
    }

    /**
     * The query behind the factory runs when the paged list loads, not when this method returns.
     */
    fun getDataSource(userId: String): DataSource.Factory<Int, CallTransData> {
        return dbRepository.getAll(userId)
    }

    suspend fun insert(item: CallTransData?): Long? {
        return withContext(Dispatchers.IO) {
            dbRepository.insert(item)
        }
    }

    suspend fun update(item: CallTransData?): Int {
        return withContext(Dispatchers.IO) {
            dbRepository.update(item)
        }
    }

    suspend fun delete(item: CallTransData): Int {
        return withContext(Dispatchers.IO) {
            dbRepository.delete(item)
        }
    }

    suspend fun findBySessionId(sessionId: String): CallTransData? {
        return withContext(Dispatchers.IO) {
            dbRepository.findBySessionId(sessionId)
        }
    }

    /**
     * Runs in a fresh scope that no caller lifecycle owns, so cancelling the returned Job is the
     * only way to stop it; records updated before an exception stay updated.
     */
    fun updateDb(): Job {
        return CoroutineScope(Dispatchers.IO).launch {
            dbRepository.getRecordIngList().forEach {
                it.isRecording = false
                it.mp3Duration = getMp3Duration(it.sessionId)
                val list: List<CallTransStorageData>? =
                        dbRepository.getListBySessionId(it.sessionId)
                // notePreview keeps its old value when the session has no stored items.
                if (!list.isNullOrEmpty()) {
                    it.notePreview = list.first().data
                }
                dbRepository.update(it)
            }
        }
    }

    suspend fun getHistoryList(userId: String):
            List<CallTransSearchHistoryItem> {
        return withContext(Dispatchers.IO) {
            dbRepository.callTransHistoryDao.getHistoryList(userId)
        }
    }

    suspend fun deleteHistory(userId: String) {
        return withContext(Dispatchers.IO) {
            dbRepository.callTransHistoryDao.deleteHistory(userId)
        }
    }

    suspend fun getCallTransData(sessionId: String): ArrayList<CallTransStorageData> {
        return withContext(Dispatchers.IO) {
            // A missing text file yields an empty list instead of reaching the file repository.
            if (fileRepository.isTxtFileExist(sessionId)) {
                fileRepository.getCallTransData(sessionId)
            } else {
                ArrayList()
            }
        }
    }

    /**
     * The insert is not awaited, so a caller that reads history right away must join the Job
     * first.
     */
    fun insertHistoryItem(item: CallTransSearchHistoryItem): Job {
        return CoroutineScope(Dispatchers.IO).launch {
            dbRepository.callTransHistoryDao.insert(item)
        }
    }

    /**
     * Unlike the other methods, this runs on the calling thread and lets IOException propagate.
     */
    @Throws(IOException::class)
    fun saveTxtItemToFile(data: CallTransStorageData, sessionId: String): File {
        return fileRepository.saveTxtItemToFile(data, sessionId)
    }
}
