/*
 * Cancellation handler that stops the controller's download, ignoring the cause even when it is
 * null.
 */
package com.baidu.duer.ttschange

import com.baidu.duer.superapp.download.logic.DownloadController

internal class DownloadCancelHandler(
    private val controller: DownloadController,
) : Function1<Throwable?, Unit> {
    override fun invoke(cause: Throwable?) {
        controller.stopDownload()
    }
}
