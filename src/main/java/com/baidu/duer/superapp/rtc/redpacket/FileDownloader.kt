/*
 * Downloads one file over HTTP with OkHttp into a directory, checks its MD5 and reports the result
 * to a listener, retrying up to a set limit. A FileDownloaderBuilder collects the hash, URL, file
 * name, directory, retry limit and listener, and build() copies them into the downloader.
 * startDownload validates these fields and enqueues an asynchronous request. A network error, an
 * exception while saving or an MD5 mismatch calls retry, which runs startDownload again until
 * retryCount reaches maxRetry and then calls onFail. retryCount is shared between attempts and is
 * set back to zero after success or after the final failure.
 */
package com.baidu.duer.superapp.rtc.redpacket

import app.call2.Md5Util
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import logging.Logger2

class FileDownloader() {

    /**
     * Counts the retries used so far for the current download.
     */
    private var retryCount: Int = 0

    private var md5: String? = null

    private var url: String? = null

    private var fileName: String? = null

    private var filePath: String? = null

    /**
     * Sets how many retries follow the first attempt. With the default of 0, a failed attempt goes
     * straight to onFail.
     */
    private var maxRetry: Int = 0

    private var listener: FileDownloadListener? = null

    constructor(builder: FileDownloaderBuilder) : this() {
        md5 = builder.md5
        url = builder.url
        fileName = builder.fileName
        filePath = builder.filePath
        maxRetry = builder.maxRetry
        listener = builder.listener
    }

    interface FileDownloadListener {
        fun onSuccess()

        fun onFail()
    }

    class FileDownloaderBuilder(var md5: String, var url: String) {
        var fileName: String? = null
        var filePath: String? = null
        var listener: FileDownloadListener? = null
        var maxRetry: Int = 0

        fun withFileName(fileName: String?): FileDownloaderBuilder {
            this.fileName = fileName
            return this
        }

        fun withFilePath(filePath: String?): FileDownloaderBuilder {
            this.filePath = filePath
            return this
        }

        fun withListener(listener: FileDownloadListener): FileDownloaderBuilder {
            this.listener = listener
            return this
        }

        fun withMaxRetry(maxRetry: Int): FileDownloaderBuilder {
            this.maxRetry = maxRetry
            return this
        }


        fun build(): FileDownloader {
            return FileDownloader(this)
        }
    }

    /**
     * With maxRetry 2, three failing attempts run: the count goes from 0 to 1, then from 1 to 2.
     * On the next failure 2 >= 2, so the count resets to 0 and onFail is called.
     */
    private fun retry(){
        if (retryCount >= maxRetry) {
            retryCount = 0
            listener?.onFail()
            return
        }
        retryCount += 1
        startDownload()
    }


    fun startDownload() {
        Logger2.withTag(TAG).e("startDownload: md5:$md5 fileName:$fileName filePath:$filePath url:$url")
        // Missing input fails at once through the listener and uses no retries.
        if (md5.isNullOrEmpty() || url.isNullOrEmpty() || fileName.isNullOrEmpty() || filePath.isNullOrEmpty()) {
            Logger2.withTag(TAG).e("startDownload: fail")
            listener?.onFail()
            return
        }


        if (fileName?.startsWith("hotword_wakeup") == true){
            RedPacketStatReporter.reportEvent("app_hongbao_res_download_start", "wakeup")
        } else if (fileName?.startsWith("redpacket") == true) {
            RedPacketStatReporter.reportEvent("app_hongbao_res_download_start", "image")
        }
        val client = OkHttpClient()
        val request = Request.Builder()
            .url(url)
            .build()
        // OkHttp runs these callbacks on its worker thread, so the listener is not called on the
        // thread that started the download.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, error: IOException) {
                Logger2.withTag(TAG).e("startDownload: onFailure")
                retry()
            }

            override fun onResponse(call: Call, response: Response) {
                var fail = false
                try {
                    // A null body, a path that cannot be written or a read error throws here, and
                    // the catch below marks the attempt as failed.
                    val input = BufferedInputStream(response.body()!!.byteStream())
                    val buffer = ByteArray(1024)
                    var size = 0
                    val file = File(filePath, fileName)
                    val output = FileOutputStream(file)
                    output.use {
                        do {
                            size = input.read(buffer)
                            if (size <= -1) {
                                break
                            }
                            output.write(buffer, 0, size)
                        } while (true)
                        output.flush()
                        output.close()
                    }


                    // The success event is reported after the file is written but before its MD5
                    // is compared.
                    if (fileName?.startsWith("hotword_wakeup") == true) {
                        RedPacketStatReporter.reportEvent("app_hongbao_res_download_success", "wakeup")
                    } else if (fileName?.startsWith("redpacket") == true) {
                        RedPacketStatReporter.reportEvent("app_hongbao_res_download_success", "image")
                    }

                    if (!Md5Util.checkMd5(file, md5)){
                        fail = true
                    } else {
                        retryCount = 0
                        Logger2.withTag(TAG).e("startDownload: onSuccess")
                        // An exception thrown by onSuccess is only logged, so it does not cause a
                        // retry.
                        try {
                            listener?.onSuccess()
                        } catch (e:Exception) {
                            Logger2.withTag(TAG).error("startDownload error: $e")
                        }
                    }
                } catch (e:Exception) {
                    Logger2.withTag(TAG).error("startDownload error: $e")
                    fail = true
                } finally {
                    response.close()
                }

                // The retry runs after the finally block, so the previous response is closed
                // before the next request starts.
                if (fail) {
                    retry()
                }
            }
        })
    }

    companion object {

        const val TAG = "FileDownloader"
    }
}
