/*
 * Downloads a video from an http or https URL with OkHttp into a timestamp-named file, then keeps
 * it only if MediaMetadataRetriever reports a media MIME type. Below Android Q the kept file stays
 * in place and a media scan is requested; on Q and above it is copied into the MediaStore
 * Downloads collection and the local copy is deleted. The listener's start, success and failure
 * callbacks are posted to the main thread. The OkHttp thread writes downloadedBytes and
 * totalBytes, and a Timer thread reads them every 500 ms for progress. Set the listener before
 * download(); each instance handles a single download because the Timer is cancelled at the end.
 */
package com.baidu.duer.superapp.core.utils

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import android.os.FileUtils
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.webkit.URLUtil
import com.baidu.duer.dcs.util.util.NetWorkUtil
import com.baidu.duer.superapp.core.BaseApplication
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import logging.Logger

class VideoDownloadTask (context: Context, fileFormat: String?){

    private var context:Context?=null

    private var saveDir: String = ""

    private var fileName: String = ""
    private var downloadFile: File? = null

    private var totalBytes: Long = 0
    private var downloadedBytes: Long = 0
    private val progressTask = ProgressTimerTask()
    private var timer: Timer? = null
    private var handler: Handler? = null
    private val tag = "VideoDownloadTask"
    private var cancelled = false
    private var listener: VideoDownloadListener? = null

    private var httpClient: OkHttpClient? = null

    /**
     * Uses "mp4" as the file extension.
     */
    constructor(context: Context) : this(context, "mp4")

    init {
        this.context = context
        // From Q (API 29) on files go to the app-specific Downloads folder. Below Q they go under
        // the shared external storage root. The subfolder is the same in both cases.
        saveDir = if(android.os.Build.VERSION_CODES.Q <= android.os.Build.VERSION.SDK_INT)  "${context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath}${File.separator}jalvozo${File.separator}homevideo"
         else "${Environment.getExternalStorageDirectory().absolutePath}${File.separator}jalvozo${File.separator}homevideo";
        // Creates the whole folder chain so the later FileOutputStream does not fail on a missing
        // parent.
        with(File(saveDir)) {
            if (!exists()) {
                mkdirs()
            }
        }
        timer = Timer()
        handler = Handler(Looper.getMainLooper())
        // Connect waits up to 30 minutes, but a stalled read or write fails after 30 seconds and
        // ends in onFailure.
        httpClient = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.MINUTES)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
        // The name is "<currentTimeMillis>.<format>". A null or empty format gives ".mp4", so
        // "webm" gives "<millis>.webm".
        fileName = if (fileFormat.isNullOrEmpty())
            "${System.currentTimeMillis()}.mp4"
        else
            "${System.currentTimeMillis()}.${fileFormat}"
    }

    /**
     * Cancels the Timer and drops the handler, listener and client. Any later or in-flight
     * callback then posts nothing, and download() does nothing because httpClient is null.
     */
    fun release() {
        timer?.cancel()
        timer = null
        handler = null
        listener = null
        httpClient = null
    }

    /**
     * An empty or non-HTTP(S) URL returns silently with no callback. A disconnected network
     * reports onNetworkError. Otherwise the request runs asynchronously and the rest happens in
     * the Callback.
     */
    fun download(videoSourceUrl: String?) {
        if(videoSourceUrl.isNullOrEmpty()
            || (!URLUtil.isHttpUrl(videoSourceUrl) && !URLUtil.isHttpsUrl(videoSourceUrl)))
            return
        if(! NetWorkUtil.isNetworkConnected(BaseApplication.getAppContext())) {
            handler?.post {
                listener?.onNetworkError()
                Logger.tag(tag).log("video download failure, network error")
            }
            return
        }
        val request = Request.Builder().url(videoSourceUrl).build()
        // OkHttp invokes both callback methods on its own worker thread, so every listener call
        // goes through handler.post.
        httpClient?.newCall(request)?.enqueue(object : Callback {
            // Deletes any partial file, reports the IOException and stops progress updates.
            override fun onFailure(call: Call, e: IOException) {
                if (downloadFile?.exists() == true) {
                    downloadFile?.delete()
                }
                handler?.post { listener?.onFailure(e) }
                Logger.tag(tag).log("video download failure: ${e.message}")
                timer?.cancel()
            }

            override fun onResponse(call: Call, response: Response) {
                // The target path is fixed per instance, so writing reuses the same file name.
                downloadFile = createTargetFile()
                val inputStream = response.body()?.byteStream()
                if (inputStream == null) {
                    handler?.post { listener?.onFailure(Exception("input stream error")) }
                    Logger.tag(tag).log("video download failure, input stream error")
                }
                // contentLength() is -1 when the server sends no length. That -1 is passed to
                // onStart and used as totalBytes, so progress then reads, for example, (40960,
                // -1).
                val fileSize = response.body()?.contentLength()

                if (fileSize == null) {
                    handler?.post {
                        listener?.onFailure(Exception("video download failure, file can't not be valued"))
                    }
                    return
                } else {
                    handler?.post { listener?.onStart(fileSize) }
                }

                totalBytes = fileSize
                var iStream: FileOutputStream? = null
                val buffer = ByteArray(1024 * 10)
                var progressing = 0L

                try {
                    downloadFile?.let { file ->
                        iStream = FileOutputStream(file)
                        // Progress fires immediately and then every 500 ms until the Timer is
                        // cancelled.
                        timer?.schedule(progressTask, 0, 500)
                        var len = inputStream!!.read(buffer)
                        // The copy uses 10 KB chunks. cancel() is seen only between chunks, and
                        // the thrown "CANCEL" exception goes to the catch below, which deletes the
                        // partial file and reports onFailure.
                        while (len != -1) {
                            if (cancelled) {
                                throw Exception("CANCEL")
                            }
                            iStream?.write(buffer, 0, len)
                            progressing += len
                            downloadedBytes = progressing
                            len = inputStream.read(buffer)
                        }
                        iStream?.flush()
                    }?: let {
                        throw Exception("current download file is null error")
                    }

                    // Stops progress before validation so no update arrives after onInvalidFile or
                    // onSuccess.
                    timer?.cancel()
                    // A "text/plain" result means the downloaded file is not a readable media file
                    var isVideo = "text/plain" != detectMimeType(downloadFile?.absolutePath)
                    // A rejected file is deleted and only onInvalidFile is reported, not
                    // onFailure.
                    if (!isVideo) {
                        downloadFile?.delete()
                        handler?.post { listener?.onInvalidFile() }
                        iStream?.close()
                        inputStream?.close()
                        return
                    }

                    // Below Q the file stays in place and a media scan is requested, while Q and
                    // above copy it into the MediaStore Downloads collection.
                    if (android.os.Build.VERSION_CODES.Q > android.os.Build.VERSION.SDK_INT) {
                        // Asks the media scanner to index the file at its current path so gallery
                        // apps can see it.
                        context?.sendBroadcast(
                            Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(downloadFile)
                            )
                        )
                    } else {
                        // Scoped storage: copy the file into the shared Downloads collection
                        var values = ContentValues()
                        values.put(MediaStore.Downloads.DISPLAY_NAME, downloadFile?.name)
                        values.put(MediaStore.Downloads.TITLE, downloadFile?.name)
                        values.put(MediaStore.Downloads.MIME_TYPE, detectMimeType(downloadFile?.absolutePath))
                        // Places the MediaStore copy under the same subfolder name used for
                        // saveDir.
                        values.put(MediaStore.Downloads.RELATIVE_PATH,
                            "${Environment.DIRECTORY_DOWNLOADS}${File.separator}jalvozo${File.separator}homevideo")

                        var uri:Uri? = null
                        var resolver:ContentResolver? = context?.getContentResolver()
                        // A null insert result throws IOException, which the outer catch turns
                        // into onFailure after deleting the local file.
                        if (resolver != null && (resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                                values).also { uri = it }) != null) {

                            var outputStream:OutputStream? = resolver.openOutputStream(uri!!)
                            var input: FileInputStream? = null
                            try {
                                input = FileInputStream(downloadFile)
                                // When openOutputStream returns null nothing is copied, the local
                                // file is kept and onSuccess is still posted.
                                if (outputStream != null) {
                                    FileUtils.copy(input, outputStream)
                                    input.close()
                                    downloadFile?.delete()
                                }
                            } catch (e: IOException) {
                                Logger.tag(tag).log("file operator error: " + e.message)
                                throw e
                            } finally {
                                input?.close()
                                outputStream?.close()
                            }
                        } else {
                            throw IOException("media store insert failed")
                        }

                    }
                    handler?.post { listener?.onSuccess() }
                } catch (e: Exception) {
                    if (downloadFile?.exists() == true) {
                        downloadFile?.delete()
                    }
                    handler?.post { listener?.onFailure(e) }
                    Logger.tag(tag).log("video download failure, ${e.message}")
                } finally {
                    iStream?.close()
                    inputStream?.close()
                    timer?.cancel()
                }
            }
        })
    }

    /**
     * Starts from "text/plain" and returns the retriever's MIME type, for example "video/mp4". A
     * null path, a RuntimeException from setDataSource on an unreadable file, or a missing key all
     * leave "text/plain".
     */
    private fun detectMimeType(filePath: String?): String {
        var mimeType = "text/plain"
        var metaRetriever = MediaMetadataRetriever()
        if (filePath != null) {
            try {
                metaRetriever.setDataSource(filePath)
                mimeType =
                    metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
                        ?: mimeType
            } catch (e: RuntimeException) {
            }
        }
        metaRetriever.release()
        return mimeType
    }

    /**
     * Only sets a flag that the copy loop checks. Before the first chunk it has no effect on the
     * network request.
     */
    fun cancel(){
        cancelled = true
    }

    /**
     * Returns the same path on every call because fileName is fixed in init.
     */
    private fun createTargetFile(): File {
        return File(saveDir, fileName)
    }

    /**
     * Runs on the Timer's thread, not through the handler, so onProgress reaches the listener off
     * the main thread.
     */
    inner class ProgressTimerTask : TimerTask() {
        override fun run() {
            listener?.onProgress(downloadedBytes, totalBytes)
        }
    }

    /**
     * All callbacks except onProgress are posted to the main looper. onProgress comes from the
     * Timer thread.
     */
    interface VideoDownloadListener {
        fun onStart(totalProgress: Long)
        fun onProgress(progressing: Long, totalProgress: Long)
        fun onFailure(e: Exception)
        fun onSuccess()
        fun onNetworkError()
        fun onInvalidFile()
    }

    /**
     * Returns this so it can be chained before download(). Passing null silences all callbacks.
     */
    fun setProgressListener(downloadProgress: VideoDownloadListener? = null):VideoDownloadTask{
        listener = downloadProgress
        return this
    }
}
