/*
 * Keeps each voice note's local files (text, zip, mp3, sound db) in two directories from
 * VoiceNotePaths: a downloading directory, where local writes go, and a downloaded directory,
 * where server downloads land. Each file is named by noteId plus suffix, and the name is joined
 * straight onto the directory string, so that string must end with a separator. Lookups try the
 * downloading directory first, then the downloaded one. Downloads run through DownloadController
 * inside a cancellable coroutine that DownloadCallback resumes. Text writes and zipping switch to
 * IO or Default dispatchers.
 */
package com.baidu.duer.superapp.voicenote.repository

import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.voicenote.VoiceNotePaths
import com.baidu.duer.superapp.voicenote.ZipUtils
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import logging.Logger2
import com.baidu.duer.superapp.download.logic.DownloadController
import listener.DownloadListener2
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter

/**
 * 提供本地文件工具类跟下载服务
 */
class VoiceNoteFileRepository {

    companion object {
        const val FILE_KIND_NONE = 0
        const val FILE_KIND_TEXT = 1

        const val FILE_KIND_AUDIO = 2

        /**
         * The sound db suffix has no constant here; every method writes the literal "sounddb"
         * instead.
         */
        const val TXT_SUFFIX = "txt"
        const val ZIP_SUFFIX = "zip"
        const val MP3_SUFFIX = "mp3"

        const val LOG_TAG = "VoiceNoteFileRepository"
    }

    /**
     * 获取音频 sound db 文件
     * 没有的话从新生成一个
     */
    fun getOrCreateSoundDbFile(noteId: String): File {
        // The directory has to exist before createNewFile, which throws an IOException when the
        // parent is missing.
        val downloadingDir = File("${VoiceNotePaths.getDownloadingDir()}")
        if (!downloadingDir.exists()) {
            downloadingDir.mkdirs()
        }

        // For example, noteId "n1" gives "<downloading dir>n1.sounddb". This method only ever
        // looks in the downloading directory, never the downloaded one.
        val soundDbFile = File("${VoiceNotePaths.getDownloadingDir()}$noteId.sounddb")
        // An existing file is returned with its contents untouched; only a missing one is created
        // empty.
        if (!soundDbFile.exists()) {
            soundDbFile.createNewFile()
        }
        return soundDbFile
    }

    fun deleteTextFile(noteId: String) {
        // getTextFile prefers the downloading copy, so when both copies exist only that one is
        // removed and the downloaded copy stays.
        val textFile = getTextFile(noteId)
        if (textFile.exists()) {
            textFile.delete()
        }
    }

    /**
     * Drops every local file of the note (text, zip, mp3, sound db) from both directories, so the
     * next open fetches the server's copy again.
     */
    fun deleteNoteFiles(noteId: String) {
        // Tries eight paths, two directories times four suffixes. The result of delete() is
        // ignored, so missing files are skipped silently.
        for (dir in listOf(VoiceNotePaths.getDownloadingDir(), VoiceNotePaths.getDownloadedDir())) {
            for (suffix in listOf(TXT_SUFFIX, ZIP_SUFFIX, MP3_SUFFIX, "sounddb")) {
                File("$dir$noteId.$suffix").delete()
            }
        }
    }

    /**
     * 获取音频文件
     */
    fun getMp3File(noteId: String): File {
        //优先从下即中拿
        val downloadingFile = File("${VoiceNotePaths.getDownloadingDir()}$noteId.$MP3_SUFFIX")
        if (downloadingFile.exists()) {
            return downloadingFile
        }

        //从已下载中拿
        val downloadedFile = File("${VoiceNotePaths.getDownloadedDir()}$noteId.$MP3_SUFFIX")
        if (downloadedFile.exists()) {
            return downloadedFile
        }

        // The downloading path is returned even when it does not exist, so callers must check
        // exists() or use hasMp3File.
        return downloadingFile
    }

    /**
     * 获取音频 sound db 文件
     */
    fun getSoundDbFile(noteId: String): File {
        //优先从下即中拿
        val downloadingFile = File("${VoiceNotePaths.getDownloadingDir()}$noteId.${"sounddb"}")
        if (downloadingFile.exists()) {
            return downloadingFile
        }

        //从已下载中拿
        val downloadedFile = File("${VoiceNotePaths.getDownloadedDir()}$noteId.${"sounddb"}")
        if (downloadedFile.exists()) {
            return downloadedFile
        }

        // Same fallback as getMp3File: the result may point to a file that does not exist.
        return downloadingFile
    }

    /**
     * 获取文本文件
     */
    fun getTextFile(noteId: String): File {
        //优先从下即中拿
        val downloadingFile = File("${VoiceNotePaths.getDownloadingDir()}$noteId.$TXT_SUFFIX")
        if (downloadingFile.exists()) {
            return downloadingFile
        }

        //从已下载中拿
        val downloadedFile = File("${VoiceNotePaths.getDownloadedDir()}$noteId.$TXT_SUFFIX")
        if (downloadedFile.exists()) {
            return downloadedFile
        }

        // A missing text file still yields the downloading path, which saveTextFile and
        // saveItemTextToFile would later create.
        return downloadingFile
    }

    /**
     * 文件下载回调
     */
    abstract class FileDownloadListener : DownloadListener2 {

        /**
         * Every callback has an empty body, so subclasses override only the events they care
         * about.
         */
        override fun onStart() {
        }

        override fun onProgress(already: Long, total: Long) {

        }

        override fun onStop(already: Long) {
        }

        override fun onError(throwable: Throwable?) {

        }

        override fun onComplete(file: File) {

        }
    }

    /**
     * 文件下载
     * @param noteId 对应歌音记的 id，用它做文件名
     * @param url sounddb 或 mp3 或 sounddb 音频文件地址
     * @param type sounddb 或 mp3 或 sounddb 后缀
     */
    suspend fun suspendDownloadFile(noteId: String, url: String, type: String): File? =
        suspendCancellableCoroutine { cont ->
            val downloadedDir = File(VoiceNotePaths.getDownloadedDir())
            // Downloads always land in the downloaded directory, which is created on first use.
            if (!downloadedDir.exists()) {
                downloadedDir.mkdirs()
            }

            // The file name is noteId and type joined by a dot, for example "n1" and "mp3" give
            // "n1.mp3".
            val downloadController = DownloadController.DownloadControllerBuilder().setUrl(url)
                .setPath(VoiceNotePaths.getDownloadedDir())
                .setFileName("$noteId.${type}")
                .build(BaseApplication.getAppContext())
            // The coroutine stays suspended until DownloadCallback resumes it from onComplete or
            // onError.
            downloadController.start(DownloadCallback(cont, url))
            cont.invokeOnCancellation {
                //协程取消时停止下载
                downloadController.stopDownload()
            }
        }

    /**
     * 下载文件返回的回调
     */
    class DownloadCallback(
        private val continuation: CancellableContinuation<File?>,
        private val url: String
    ) :
        FileDownloadListener() {
        /**
         * Resuming with null is the only failure signal, so the throwable is dropped and only the
         * url is logged.
         */
        override fun onError(throwable: Throwable?) {
            Logger2.tag(LOG_TAG).e("DownLoad VoiceNote file fail, url = $url")
            continuation.resume(null)
        }

        /**
         * Resumes with the file the controller reports, which sits in the downloaded directory.
         */
        override fun onComplete(file: File) {
            continuation.resume(file)
        }
    }

    /**
     * 获取要上传的 txt 文件，存在时先把文本文件压缩下
     */
    suspend fun getTxtZipFileBayNoteId(noteId: String): File = withContext(Dispatchers.Default) {
        val txtFile = getTextFile(noteId)
        if (txtFile.exists()) {
            // The zip is always written to the downloading directory, whichever directory the text
            // came from.
            val txtZipFile = File("${VoiceNotePaths.getDownloadingDir()}$noteId.$ZIP_SUFFIX")
            ZipUtils.zip(txtFile, txtZipFile, "")
            txtZipFile
        } else {
            // With no text file, the returned path does not exist, so callers must check it before
            // uploading.
            txtFile
        }
    }

    fun hasMp3File(noteId: String): Boolean {
        // Either directory counts, so the order of the two checks does not change the result.
        return File("${VoiceNotePaths.getDownloadedDir()}$noteId.$MP3_SUFFIX").exists()
                || File("${VoiceNotePaths.getDownloadingDir()}$noteId.$MP3_SUFFIX").exists()
    }

    fun hasSoundDbFile(noteId: String): Boolean {
        return File("${VoiceNotePaths.getDownloadedDir()}$noteId.${"sounddb"}").exists()
                || File("${VoiceNotePaths.getDownloadingDir()}$noteId.${"sounddb"}").exists()
    }

    fun hasTextFile(noteId: String): Boolean {
        return File("${VoiceNotePaths.getDownloadedDir()}$noteId.$TXT_SUFFIX").exists()
                || File("${VoiceNotePaths.getDownloadingDir()}$noteId.$TXT_SUFFIX").exists()
    }

    /**
     * 把文本追加写入到 noteId 对应的文本文件末尾
     * @param txt 文本内容
     * @param noteId 歌音记 Id
     */
    suspend fun saveItemTextToFile(txt: String, noteId: String): File = withContext(Dispatchers.IO) {
        val downloadingDir = File("${VoiceNotePaths.getDownloadingDir()}")
        if (!downloadingDir.exists()) {
            downloadingDir.mkdirs()
        }

        // Writes always target the downloading copy, which getTextFile then prefers over any
        // downloaded one.
        val textFile = File("${VoiceNotePaths.getDownloadingDir()}$noteId.$TXT_SUFFIX")
        if (!textFile.exists()) {
            textFile.createNewFile()
        }
        // FileOutputStream with append true adds the text after the existing content, and use
        // closes the writer even when the write fails.
        OutputStreamWriter(FileOutputStream(textFile, true), Charsets.UTF_8).use { it.write(txt) }
        textFile
    }

    /**
     * 单个文本的直接用覆盖，这种情况用于跟 noteId 对应一一对应的情况
     * @param txt 文本内容
     * @param noteId 歌音记 Id
     */
    suspend fun saveTextFile(txt: String, noteId: String): File = withContext(Dispatchers.IO) {
        val downloadingDir = File("${VoiceNotePaths.getDownloadingDir()}")
        if (!downloadingDir.exists()) {
            downloadingDir.mkdirs()
        }

        val textFile = File("${VoiceNotePaths.getDownloadingDir()}$noteId.$TXT_SUFFIX")
        if (!textFile.exists()) {
            textFile.createNewFile()
        }
        // Without the append flag, FileOutputStream truncates the file, so the new text replaces
        // the old content.
        OutputStreamWriter(FileOutputStream(textFile), Charsets.UTF_8).use { it.write(txt) }
        textFile
    }
}
