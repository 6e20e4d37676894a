/*
 * Downloads one URL asynchronously with OkHttp and streams the response body into a file built
 * from the configured directory and file name, then reports the result through an optional
 * callback. Callers chain setFileName and setFilePath before download, but the target file is
 * resolved only when the response arrives, so setter calls made while a request is in flight still
 * apply to it. Each failure path closes the response and calls onFailure, and success passes the
 * written file to onSuccess. The callbacks run on OkHttp's dispatcher thread, not the main thread.
 */
package com.baidu.smartspeaker.xiaoduspeaker

import android.content.Context

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class FileDownloader private constructor(val context: Context?) {
    private val TAG = "OkHttpDownloadUtil"

    private var fileName: String? = null
    private var filePath: String? = null
    /**
     * Read only when the request completes, so clearing it before then means the outcome of a
     * pending download is not reported.
     */
    var callback: FileDownloadCallback? = null

    /**
     * Each downloader builds its own client, with 30-second connect, read and write timeouts.
     */
    private val client =
        OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS).build()

    fun setFileName(fileName: String): FileDownloader {
        this.fileName = fileName
        return this
    }

    fun setFilePath(filePath: String): FileDownloader {
        this.filePath = filePath
        return this
    }

    fun download(url: String) {
        val request = Request.Builder().apply {
            // The header is added only when a non-null context was passed to create; the context
            // is not otherwise used.
            context?.let { addHeader("User-Agent", "pan.baidu.com") }
            url(url)
        }.build()

        client.newCall(request).enqueue(object : Callback {

            override fun onFailure(call: Call, e: IOException) {
                callback?.onFailure()
            }

            override fun onResponse(call: Call, response: Response) {
                val inputStream = response.body()?.byteStream()

                if (!response.isSuccessful || inputStream == null) {
                    response.close()
                    callback?.onFailure()
                    return
                }

                // A missing or empty path or name is reported as a failure only after the server
                // has answered, and the body is then discarded.
                val file = resolveTargetFile() ?: let {
                    response.close()
                    callback?.onFailure()
                    return
                }

                val fos = try {
                    FileOutputStream(file)
                } catch (e: Exception) {
                    response.close()
                    callback?.onFailure()
                    return
                }
                // Copies in 8192-byte chunks until read returns -1 at the end of the stream.
                val buffer = ByteArray(8192)
                var len: Int
                try {
                    while (true) {
                        len = inputStream.read(buffer)
                        if (len == -1) {
                            break
                        }
                        fos.write(buffer, 0, len)
                    }
                    fos.flush()
                    fos.close()
                } catch (e: Exception) {
                    // On an error during the copy the stream is closed and the partial file is
                    // deleted, so a truncated file is never passed to onSuccess.
                    try {
                        fos.close()
                    } catch (ignored: IOException) {
                    }
                    file.delete()
                    callback?.onFailure()
                    return
                } finally {
                    // Runs on both the success and error paths, so the response is closed before
                    // onSuccess or the copy-failure onFailure is called.
                    response.close()
                }
                callback?.onSuccess(file)
            }

        })
    }

    private fun resolveTargetFile(): File? {
        if (filePath.isNullOrEmpty() || fileName.isNullOrEmpty()) {
            return null
        }

        // Creates missing parent directories; the mkdirs result is ignored, so a directory that
        // cannot be created shows up later as a FileOutputStream failure.
        File(filePath!!).also { if (!it.exists()) it.mkdirs() }

        return File(filePath!!, fileName!!)
    }

    fun clearCallback() {
        callback = null
    }

    companion object {
        /**
         * The context is optional, and its only effect is whether the User-Agent header is sent.
         */
        fun create(context: Context? = null): FileDownloader {
            return FileDownloader(context)
        }
    }

    interface FileDownloadCallback {
        fun onSuccess(file: File?)
        fun onFailure()
    }
}
