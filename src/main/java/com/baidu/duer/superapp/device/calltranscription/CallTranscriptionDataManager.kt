/*
 * This singleton sends call-transcription records and search history to a database repository, and
 * transcript text and audio to a file repository. Each suspend function moves its blocking work
 * onto Dispatchers.IO with withContext and returns the result. updateDb and insertHistoryItem
 * instead launch in a new IO scope and return the Job without waiting. updateDb closes out records
 * still marked as recording by measuring each session's mp3 and taking a preview from its first
 * list entry.
 */
package com.baidu.duer.superapp.device.calltranscription

import android.media.MediaPlayer
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.calltranscription.db.CallTransData
import com.baidu.duer.superapp.device.calltranscription.db.CallTransSearchHistoryItem
import com.baidu.duer.superapp.device.calltranscription.model.CallTransStorageData
import com.baidu.duer.superapp.device.calltranscription.repository.CallTransDbRepository
import com.baidu.duer.superapp.device.calltranscription.repository.CallTransFileRepository
import com.orhanobut.logger.Logger
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object CallTranscriptionDataManager {

    val PATH : String
        get() {
            // The path is rebuilt on every read under the app's internal files directory, and the
            // trailing slash lets callers append a file name directly.
            return BaseApplication.appContext.filesDir.path + "/CallTranscription/"
        }

    val dbRepository = CallTransDbRepository()
    val fileRepository = CallTransFileRepository()

    //获取所有数据
    fun getDataSource(userId: String) = dbRepository.getAll(userId)

    suspend fun findBySessionId(sessionId: String) = withContext(Dispatchers.IO) {
        dbRepository.findBySessionId(sessionId)
    }


    suspend fun insert(voiceNoteData: CallTransData?) = withContext(Dispatchers.IO) {
        dbRepository.insert(voiceNoteData)
    }

    suspend fun update(voiceNoteData: CallTransData?) = withContext(Dispatchers.IO) {
        dbRepository.update(voiceNoteData)
    }

    suspend fun delete(voiceNoteData: CallTransData) = withContext(Dispatchers.IO) {
        dbRepository.delete(voiceNoteData)
    }




    @Throws(IOException::class)
    fun saveTxtItemToFile(data: CallTransStorageData, sessionId: String) = fileRepository.saveTxtItemToFile(data, sessionId)

    suspend fun getCallTransData(sessionId: String): ArrayList<CallTransStorageData> = withContext(Dispatchers.IO) {
        var data = ArrayList<CallTransStorageData>()
        // A session with no text file gives an empty list rather than an error.
        if (fileRepository.isTxtFileExist(sessionId)) {
            data = fileRepository.getCallTransData(sessionId)
        }
        data
    }

    suspend fun getMp3Duration(sessionId: String) : Int{
        fileRepository.getMp3FileByNoteId(sessionId).let {
            // The result is in whole seconds, and it is 0 when the file cannot be read.
            return getMp3FileDuration(it)
        }
    }

    // Marks records left in recording state as finished and refreshes their duration and preview
    fun updateDb() = CoroutineScope(Dispatchers.IO).launch{
        // Each record is changed in place and written back on its own, so a failure partway leaves
        // the earlier records already updated.
        for(data in dbRepository.recordIngList){
            data.isRecording = false
            data.mp3Duration = getMp3Duration(data.sessionId)
            dbRepository.getListBySessionId(data.sessionId).let {
                // When the session has no list entries, the existing preview is kept.
                if(!it.isNullOrEmpty()) {
                    data.notePreview = it.first().data
                }
            }
            dbRepository.update(data)
        }
    }

    private suspend fun getMp3FileDuration(mp3File: File): Int = withContext(Dispatchers.IO){
        val player = MediaPlayer()
        try {
            player.setDataSource(mp3File.path)
            player.prepare()
            // Integer division truncates, so 125900 ms becomes 125 seconds.
            player.duration /1000
        } catch (e: Exception) {
            Logger.t("VoiceNoteDataManager").e(e, "getMp3FileDuration IOException")
            // Any exception, including a missing file, turns into a duration of 0.
            0
        } finally {
            // The player is released on both the success and failure paths.
            player.release()
        }
    }


    /**
     * The caller only gets a Job back, and the insert finishes later in a scope that no lifecycle
     * owns.
     */
    fun insertHistoryItem(item: CallTransSearchHistoryItem) = CoroutineScope(Dispatchers.IO).launch {
        dbRepository.callTransHistoryDao.insert(item)
    }

    suspend fun getHistoryList(userId: String): List<CallTransSearchHistoryItem> = withContext(Dispatchers.IO){
        dbRepository.callTransHistoryDao.getHistoryList(userId)
    }

    suspend fun deleteHistory(userId: String) {
        withContext(Dispatchers.IO){
            dbRepository.callTransHistoryDao.deleteHistory(userId)
        }
    }

}
