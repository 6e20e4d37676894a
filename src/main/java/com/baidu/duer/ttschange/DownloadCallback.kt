/*
 * Resumes a suspended download with its outcome. A completed download yields the file, while an
 * error is logged with its URL and yields null instead of an exception, so callers check for null
 * rather than catching.
 */
package com.baidu.duer.ttschange

import java.io.File
import kotlinx.coroutines.CancellableContinuation
import logging.Logger2
import listener.DownloadListener2

/**
 * 下载回调（coroutine 版）
 * 持有 `CancellableContinuation<File?>` 与当前 `url`。下载成功把 `File` 传出；
 * 失败时记录 URL 并传出 `null`。
 */
internal class DownloadCallback(
    private val continuation: CancellableContinuation<File?>,
    private val url: String,
) : DownloadListener2 {

    override fun onError(throwable: Throwable?) {
        Logger2.tag("TTSChangeActivity").error("Download File Error:: URL= $url")
        continuation.resumeWith(Result.success(null))
    }

    /**
     * Start, progress and stop events are ignored; only completion and error resume the coroutine.
     */
    override fun onStart() { /* no-op */ }

    override fun onProgress(already: Long, total: Long) { /* no-op */ }

    override fun onComplete(file: File) {
        continuation.resumeWith(Result.success(file))
    }

    override fun onStop(alreadyDownloadedLength: Long) { /* no-op */ }
}
