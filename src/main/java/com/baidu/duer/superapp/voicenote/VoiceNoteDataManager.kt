/*
 * Coordinates voice notes across a local database, local files, BOS uploads and a network note
 * service. Each change is first recorded on the local row: a delete flag, a rename flag, or the
 * textStatus/audioStatus values. Only after that does the code try the server, clearing the flag
 * or removing the row when the server reports success. Changes made offline therefore stay marked
 * in the database, and mergeData later pushes pending deletions before merging a server page with
 * a local page. userId, dumiId and total are shared mutable fields; saveVoiceNote reads userId,
 * which only the two page-loading methods refresh.
 */
package com.baidu.duer.superapp.voicenote

import account.AccountService
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.dcs.util.util.NetWorkUtil
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.model.GetBosSessionTokenBean
import com.baidu.duer.superapp.voicenote.db.VoiceNoteItem
import com.baidu.duer.superapp.voicenote.model.GetVoiceNoteBosUrlBean
import com.baidu.duer.superapp.voicenote.model.VoiceNotesListBean
import com.baidu.duer.superapp.voicenote.repository.VoiceNoteBosRepository
import com.baidu.duer.superapp.voicenote.repository.VoiceNoteDbRepository
import com.baidu.duer.superapp.voicenote.repository.VoiceNoteFileRepository
import com.baidu.duer.superapp.voicenote.repository.VoiceNoteService
import com.baidu.duer.superapp.voicenote.repository.VoiceNotesListNetRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger2
import app.util5.PrefsUtils
import java.io.File
import java.net.URLEncoder
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object VoiceNoteDataManager {

    const val TAG = "VoiceNoteDataManager"

    /**
     * 记录dumiId保存的key
     */
    const val KEY_DUMIID = "key_dumi_id"

    /**
     * 是否正在同步
     */
    private var syncPending = false

    /**
     * 是否正在同步
     */
    var isSyncPending: Boolean
        get() = syncPending
        set(value) {
            syncPending = value
        }

    /**
     * 协程job
     */
    var updateJob: Job? = null

    /**
     * 总数
     */
    var total = 0

    /**
     * 是否有更多数据
     */
    var hasMore = false


    /**
     * 用户id
     */
    var userId = ""

    /**
     * Filled from the first server resource in mergeData and persisted under KEY_DUMIID, so
     * getVoiceNotesListFromDB can report it without a network call.
     */
    var dumiId = ""

    /**
     * 笔记网络仓库对象
     */
    val dbRepository: VoiceNoteService = VoiceNotesListNetRepository()

    /**
     * bos 仓库对象
     */
    private val bosRepository: VoiceNoteBosRepository = VoiceNoteBosRepository()

    /**
     * 文件仓库对象
     */
    val voiceNoteFileRepository = VoiceNoteFileRepository()

    /**
     * 数据库仓库对象
     */
    val voiceNoteDbRepository = VoiceNoteDbRepository()

    /**
     * 获取笔记文件
     */
    fun getNoteFile(noteId: String) = voiceNoteFileRepository.getMp3File(noteId)

    /**
     * 获取播放音频文件
     */
    fun getPlayableFile(noteId: String): File {
        val txtZipFile = voiceNoteFileRepository.getSoundDbFile(noteId)
        // An existing sound-db file is returned as is, and only a missing one goes through the
        // get-or-create path.
        if (txtZipFile.exists()) {
            return txtZipFile
        }
        return voiceNoteFileRepository.getOrCreateSoundDbFile(noteId)
    }

    /**
     * 下载网上的音频文件
     */
    suspend fun downloadVoiceNote(noteId: String, url: String, type: String): File? {
        // The nullable return comes straight from the file repository's download.
        return voiceNoteFileRepository.suspendDownloadFile(noteId, url, type)
    }

    /**
     * 是否存在文字文件
     */
    fun existAsrFile(noteId: String) = voiceNoteFileRepository.hasTextFile(noteId)

    /**
     * 是否存在笔记文件
     */
    fun existNoteFile(noteId: String) = voiceNoteFileRepository.hasMp3File(noteId)

    /**
     * 是否存在播放音频文件
     */
    fun existPlayableFile(noteId: String) = voiceNoteFileRepository.hasSoundDbFile(noteId)

    /**
     * 获取本地数据库数据
     */
    suspend fun getVoiceNoteItem(noteId: String) = voiceNoteDbRepository.findByNoteId(noteId)

    /**
     * 获取笔记文件
     */
    fun getMp3File(noteId: String) = voiceNoteFileRepository.getTextFile(noteId)

    /**
     * 获取音频数据文件
     */
    fun getPcmFile(noteId: String) = voiceNoteFileRepository.getSoundDbFile(noteId)

    /**
     * 删除本地数据
     */
    suspend fun deleteDbData(noteId: String) {
        // Removes the row immediately without telling the server, unlike deleteVoiceNote, which
        // soft-deletes first.
        val dbData = voiceNoteDbRepository.findByNoteId(noteId)
        voiceNoteDbRepository.delete(dbData)
    }

    /**
     * 删除笔记
     */
    suspend fun deleteVoiceNote(noteId: String) {
        val dbData = voiceNoteDbRepository.findByNoteId(noteId)
        // Soft delete: the row stays, flagged and stamped with the modify time in seconds, so
        // mergeData can retry the server deletion later.
        dbData.isDelete = true
        dbData.noteModifyTime = System.currentTimeMillis() / 1000
        voiceNoteDbRepository.update(dbData)

        // Offline, the note stays flagged in the database and nothing else happens.
        if (!NetWorkUtil.isNetworkConnected(BaseApplication.appContext)) {
            return
        }
        // A thrown error is logged and treated like a failed response, which leaves the
        // soft-deleted row in place.
        val deleteVoiceNotesResult = try {
            deleteVoiceNotesOnNet(dbData.noteId)
        } catch (e: Exception) {
            Logger2.tag(TAG).error(e, "deleteVoiceNotes error")
            null
        }
        // Success requires both msg "ok" and status 0; only then is the row removed for good.
        if (deleteVoiceNotesResult != null && deleteVoiceNotesResult.msg == "ok" && deleteVoiceNotesResult.status == 0) {
            voiceNoteDbRepository.delete(dbData)
        }
    }

    /**
     * 网络删除笔记
     */
    suspend fun deleteVoiceNotesOnNet(noteId: String) = dbRepository.deleteVoiceNote(noteId)

    /**
     * 合并服务器的笔记数据
     * 需要在协程中调用
     */
    suspend fun mergeData(page: Int, pageSize: Int, isFirst: Boolean): Boolean {

        // Offline, it returns false before reading or changing anything.
        if (!NetWorkUtil.isNetworkConnected(BaseApplication.appContext)) {
            return false
        }

        // 获取本地分页数据
        var allDbData = getVoiceNotesPage(page, pageSize, isFirst)

        // 删除所有本地已标记删除的笔记
        var needUpdateCache = false //需要更新缓存
        // Each flagged row in the page is deleted on the server. A row is removed locally only on
        // an "ok"/0 reply, and a failure is logged and leaves the row for the next merge.
        allDbData.forEach {
            if (it.isDelete) {
                try {
                    val deleteResult = dbRepository.deleteVoiceNote(it.noteId)
                    if (deleteResult != null && deleteResult.msg == "ok" && deleteResult.status == 0) {
                        voiceNoteDbRepository.delete(it)
                        needUpdateCache = true
                    }
                } catch (e: Exception) {
                    Logger2.tag(TAG).error(e, "deleteVoiceNotes failed")
                }
            }
        }

        if (needUpdateCache) {
            // Removing rows shifts later rows into this page, so the page is read again. For
            // example, with page 2 and size 10, the first read returns indices 10..19; if one of
            // those rows is deleted, the old index 20 moves into the page.
            allDbData = getVoiceNotesPage(page, pageSize, isFirst)
        }

        // 从服务器获取笔记列表
        val list = try {
            // A thrown error and a null response both end the merge with false via the elvis
            // return.
            dbRepository.getVoiceNotesList(page, pageSize, isFirst)
        } catch (e: Exception) {
            Logger2.tag(TAG).error(e, "getVoiceNotesList failed")
            null
        } ?: return false

        // An empty resource list returns false and leaves total and dumiId unchanged.
        if (list.data.resources.isEmpty()) {
            return false
        }
        // Only the first resource's payload is used, for total, dumiId and the note list.
        total = list.data.resources[0].payload.total
        dumiId = list.data.resources[0].payload.user.dumiId
        PrefsUtils.putDefaultPref(
            BaseApplication.appContext,
            KEY_DUMIID,
            dumiId
        )

        // The Boolean result of the background merge becomes mergeData's result.
        return mergeVoiceNote(
            list.data.resources[0].payload.noteList,
            allDbData
        )
    }

    /**
     * 在后台合并数据库笔记和服务器笔记
     */
    private suspend fun mergeVoiceNote(
        listNote: List<VoiceNotesListBean.DataBean.ResourcesBean.PayloadBean.NoteListBean>,
        allDbData: List<VoiceNoteItem>
    ): Boolean = withContext(Dispatchers.Default) {

        // The merge of server notes and local rows runs on the Default dispatcher.
        return@withContext mergeVoiceNoteInBackground(listNote, allDbData)
    }

    /**
     * 启动协程，更新笔记
     */
    fun updateVoiceNote() {
        // Each call starts a new IO-scoped coroutine and stores its job in updateJob, replacing
        // any earlier reference.
        updateJob = CoroutineScope(Dispatchers.IO).launch {
            updateVoiceNoteInBackground()
        }
    }

    /**
     * Creates the local row and the text file for a new note; nothing is sent to the server here.
     */
    suspend fun saveVoiceNote(noteId: String, title: String, content: String) {
        val newItem = VoiceNoteItem()
        // Content of up to 60 characters is kept whole, and longer content is cut to its first 59
        // characters. Newlines are then stripped and the result is URL-encoded as UTF-8. For
        // example, 100 characters become a 59-character preview before encoding.
        newItem.notePreview = URLEncoder.encode((if (content.length <= 60) content else content.substring(0, 59)).replace("\n", ""), "UTF-8")
        newItem.noteId = noteId
        // Times are stored in seconds, and the modify time starts equal to the create time.
        newItem.noteCreateTime = System.currentTimeMillis() / 1000
        newItem.noteModifyTime = newItem.noteCreateTime
        newItem.noteTitle = URLEncoder.encode(title, "UTF-8")
        // This is whatever the last page load fetched, or empty if none has run.
        newItem.userId = userId
        voiceNoteDbRepository.insert(newItem)

        // The text file is written after the row is inserted.
        voiceNoteFileRepository.saveTextFile(content, newItem.noteId)
        return
    }

    /**
     * Uploads the zipped text and the mp3 to BOS, then asks the server to store the note.
     * textStatus and audioStatus go from 1 (uploaded) to 2 (notified).
     */
    suspend fun uploadVoiceNote(noteId: String) {
        // 取出数据
        val txtZipFile: File = voiceNoteFileRepository.getTxtZipFileBayNoteId(noteId)
        val mp3File: File = voiceNoteFileRepository.getMp3File(noteId)
        val dbData: VoiceNoteItem = voiceNoteDbRepository.findByNoteId(noteId)
        // Both files must exist; otherwise the row is left untouched.
        if (!txtZipFile.exists() || !mp3File.exists()) {
            return
        }

        // 上传asr数据
        dbData.asrRes = bosRepository.upload(txtZipFile, dbRepository as VoiceNotesListNetRepository)
        // The row is saved after each upload, so a later failure still leaves a record of the
        // uploaded text.
        dbData.textStatus = 1 //文本上传了，还未通知
        voiceNoteDbRepository.update(dbData)

        // 上传mp3数据
        dbData.pcm = bosRepository.upload(mp3File, dbRepository)
        // The duration is read from the mp3 on the IO dispatcher.
        dbData.pcmDuration = getMp3FileDuration(mp3File)
        dbData.audioStatus = 1//音频上传了，还未通知
        // Sets the modify time back to the create time, so the stored note carries its creation
        // time.
        dbData.noteModifyTime = dbData.noteCreateTime//编辑时间改回创建时间
        voiceNoteDbRepository.update(dbData)

        // 通知服务器保存笔记
        val storeVoiceNotesResult = try {
            // A thrown error is logged and becomes null, which leaves both statuses at 1.
            dbRepository.storeVoiceNote(
                dbData.noteId,
                dbData.pcm,
                dbData.asrRes,
                dbData.noteTitle,
                dbData.noteCreateTime,
                dbData.pcmDuration,
                dbData.notePreview
            )
        } catch (e: Exception) {
            Logger2.tag(TAG).error(e, "storeVoiceNotes failed")
            null
        }
        // Only status 0 is checked here, not msg. On success both statuses are set to 2.
        if (storeVoiceNotesResult != null && storeVoiceNotesResult.status == 0) {
            // 文本通知完成
            dbData.textStatus = 2
            // 音频通知完成
            dbData.audioStatus = 2
            voiceNoteDbRepository.update(dbData)
        }
    }

    /**
     * 保存编辑中的笔记
     */
    suspend fun saveEditedVoiceNote(noteId: String, content: String) {
        val dbData = voiceNoteDbRepository.findByNoteId(noteId)
        // Uses the same preview rule as saveVoiceNote: the whole text up to 60 characters,
        // otherwise the first 59, with newlines stripped and URL-encoded.
        dbData.notePreview = URLEncoder.encode((if (content.length <= 60) content else content.substring(0, 59)).replace("\n", ""), "UTF-8")
        dbData.noteModifyTime = System.currentTimeMillis() / 1000
        voiceNoteFileRepository.saveTextFile(content, dbData.noteId)
        // textStatus 0 marks the text as changed locally and still needing upload.
        dbData.textStatus = 0 //保存成功，需要更新
        voiceNoteDbRepository.update(dbData)

        // Raises the shared sync-pending flag after the local save.
        isSyncPending = true
        return
    }

    /**
     * 将编辑的笔记通知服务器
     */
    suspend fun saveEditedVoiceNoteToNet(noteId: String) {
        // Offline, the row keeps textStatus 0.
        if (!NetWorkUtil.isNetworkConnected(BaseApplication.appContext)) {
            return
        }
        val dbData = voiceNoteDbRepository.findByNoteId(noteId)
        // 取出数据
        val txtZipFile: File =
            voiceNoteFileRepository.getTxtZipFileBayNoteId(noteId)
        // Without the zipped text file, nothing is uploaded and textStatus stays 0.
        if (!txtZipFile.exists()) {
            return
        }
        // The new BOS result replaces asrRes, and textStatus 1 is saved before the server call.
        dbData.asrRes = bosRepository.upload(txtZipFile, dbRepository as VoiceNotesListNetRepository)
        dbData.textStatus = 1 //文本上传了，还未通知
        voiceNoteDbRepository.update(dbData)

        // 通知服务器更新笔记
        try {
            // The response is not checked; an exception is only logged.
            dbRepository.updateVoiceNote(
                dbData.noteId,
                dbData.pcm,
                dbData.asrRes,
                dbData.noteTitle,
                dbData.noteModifyTime,
                dbData.notePreview
            )
        } catch (e: Exception) {
            Logger2.tag(TAG).error(e, "updateVoiceNotesByNoteId failed")
        }

        // 无论通知结果如何都标记为已通知
        dbData.textStatus = 2
        // After this, textStatus is 2 whatever the server returned.
        voiceNoteDbRepository.update(dbData)
    }

    /**
     * 重命名笔记
     */
    suspend fun renameVoiceNote(noteId: String, title: String) {
        val itemInDb = voiceNoteDbRepository.findByNoteId(noteId)
        // The title is URL-encoded, like titles in saveVoiceNote. isRename is saved before any
        // network call, so an offline rename stays flagged.
        itemInDb.noteTitle = URLEncoder.encode(title, "UTF-8")
        itemInDb.isRename = true //需要通知服务器
        itemInDb.noteModifyTime = System.currentTimeMillis() / 1000
        voiceNoteDbRepository.update(itemInDb)

        if (!NetWorkUtil.isNetworkConnected(BaseApplication.appContext)) {
            return
        }

        // The full current row is sent with the new title, and a thrown error counts as a failure.
        val result = try {
            dbRepository.updateVoiceNote(
                itemInDb.noteId,
                itemInDb.pcm,
                itemInDb.asrRes,
                itemInDb.noteTitle,
                itemInDb.noteModifyTime,
                itemInDb.notePreview
            )
        } catch (e: Exception) {
            Logger2.tag(TAG).error(e, "updateVoiceNotesByNoteId error")
            null
        }
        // Only an "ok"/0 reply clears isRename. Otherwise the flag stays set in the database.
        if (result != null && result.msg == "ok" && result.status == 0) {
            itemInDb.isRename = false
            voiceNoteDbRepository.update(itemInDb)
        }
    }

    /**
     * 重命名笔记
     */
    suspend fun renameDbData(noteId: String, noteTitle: String) {
        // Renames the note locally only, without an isRename flag or a server call.
        val itemInDb = voiceNoteDbRepository.findByNoteId(noteId)
        itemInDb.noteTitle = URLEncoder.encode(noteTitle, "UTF-8")
        val mp3File = getNoteFile(noteId)
        // The duration is refreshed only when the mp3 exists and yields a positive value, so a
        // zero reading keeps the stored duration.
        if (mp3File.exists()) {
            val duration = getMp3FileDuration(mp3File)
            if (duration > 0) {
                itemInDb.pcmDuration = duration
            }
        }
        voiceNoteDbRepository.update(itemInDb)
    }

    /**
     * 保存笔记
     */
    suspend fun saveNoteText(noteId: String, content: String) {
        voiceNoteFileRepository.saveItemTextToFile(content, noteId)
    }

    suspend fun getBosSessionToken(): GetBosSessionTokenBean? {
        return dbRepository.getBosSessionToken()
    }

    /**
     * Returns null if the call throws, if there are no resources, or if the first resource has no
     * URLs. Otherwise it returns the first URL of the first resource.
     */
    suspend fun getVoiceNoteBosUrl(bosDir: String): String? {
        var result: GetVoiceNoteBosUrlBean? = null
        try {
            result = dbRepository.getBosUrl(bosDir)
        } catch (e: Exception) {
            Logger2.tag(TAG).error(e, "getVoiceNoteBosUrl error $bosDir")
        }
        if (result == null || result.data.resources.isEmpty() || result.data.resources[0].payload.bosUrlList.isEmpty()) {
            return null
        }
        return result.data.resources[0].payload.bosUrlList[0].bosDirUrl
    }

    suspend fun getVoiceNotesByNoteId(noteId: String) = dbRepository.getVoiceNoteByNoteId(noteId)

    /**
     * 获取用户id
     */
    suspend fun fetchUserId(): String = suspendCoroutine { continuation ->
        // 这个调用可以获取userId
        val accountService = Skeleton.getInstance().generateServiceInstance(AccountService::class.java)
        accountService?.requestUserId(false, object : AccountService.Callback {
            override fun onDone(userId: String?, error: Error?) {
                // The error argument is not read; a null userId resumes with an empty string.
                continuation.resume(userId ?: "")
            }
        })
    }

    /**
     * 获取数据库数据列表
     */
    suspend fun getVoiceNotesListFromDB(
        page: Int,
        pageSize: Int,
        isFirst: Boolean
    ): VoiceNotesListBean.DataBean.ResourcesBean.PayloadBean {

        // Refreshes the shared userId. An exception logs its message and falls back to an empty
        // id.
        userId = try {
            fetchUserId()
        } catch (e: Exception) {
            Logger2.tag(TAG).log(e.message.toString())
            ""
        }

        val allDbData = voiceNoteDbRepository.getAll(userId)
        allDbData.forEach {
            // Rows with no duration that are not fully notified get the duration read from their
            // mp3. The change is made on the loaded items only, since no update call follows here.
            if (it.pcmDuration == 0 && (it.textStatus != 2 || it.audioStatus != 2)) {
                val file = voiceNoteFileRepository.getMp3File(it.noteId)
                if (file.exists()) {
                    it.pcmDuration = getMp3FileDuration(file)
                }
            }
        }
        // Returns every row from the start up to the end of the requested page, not a single page.
        // For example, with page 3, size 10 and 25 rows, to = min(25, 30) = 25, so rows 0..24 are
        // returned.
        val to = Math.min(allDbData.size, page * pageSize)
        val pageData = allDbData.subList(0, to)
        val payloadBean = VoiceNotesListBean.DataBean.ResourcesBean.PayloadBean()
        payloadBean.noteList = voiceNoteDbRepository.toBeanList(pageData)
        // total counts all of this user's rows, not just the returned slice.
        total = allDbData.size
        // Reads the dumiId that mergeData persisted, or "" if none was saved.
        payloadBean.user.dumiId = PrefsUtils.getDefaultPref(BaseApplication.appContext, KEY_DUMIID, "") as String
        return payloadBean
    }

    /**
     * 获取本地分页数据
     */
    suspend fun getVoiceNotesPage(page: Int, pageSize: Int, isFirst: Boolean): List<VoiceNoteItem> {
        userId = try {
            fetchUserId()
        } catch (e: Exception) {
            Logger2.tag(TAG).log(e.message.toString())
            ""
        }
        // The second argument is passed through to getAll as given.
        val allDbData = voiceNoteDbRepository.getAll(userId, true)
        val to = allDbData.size.coerceAtMost(page * pageSize)
        // Returns a single 1-based page. With 25 rows and size 10, page 2 gives subList(10, 20)
        // and page 3 gives subList(20, 25). The start index (page-1)*pageSize must not exceed the
        // row count, since subList rejects a start beyond the end.
        return allDbData.subList((page - 1) * pageSize, to)
    }

    /**
     * 通知笔记给服务器
     */
    suspend fun storeVoiceNotes(
        noteId: String,
        pcm: String,
        asrRes: String,
        noteTitle: String,
        noteCreateTime: Long,
        pcmDuration: Int,
        notePreview: String
    ) = dbRepository.storeVoiceNote(
        noteId,
        pcm,
        asrRes,
        noteTitle,
        noteCreateTime,
        pcmDuration,
        notePreview
    )

    /**
     * 获取mp3文件播放时长
     */
    private suspend fun getMp3FileDuration(mp3File: File): Int = withContext(Dispatchers.IO) {
        // Reading the duration runs on the IO dispatcher, away from the caller's thread.
        return@withContext getMp3FileDurationInBackground(mp3File)
    }

    /**
     * 更新笔记数据
     */
    suspend fun updateVoiceNotesByNoteId(
        noteId: String,
        pcm: String,
        asrRes: String,
        noteTitle: String,
        noteModifyTime: Long,
        notePreview: String
    ) =
        dbRepository.updateVoiceNote(noteId, pcm, asrRes, noteTitle, noteModifyTime, notePreview)
}
