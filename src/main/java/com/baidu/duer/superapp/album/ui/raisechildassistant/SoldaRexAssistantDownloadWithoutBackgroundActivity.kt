/*
 * Shows a download page with no visible background and no layout of its own. It reads a video URL
 * and format from the launching intent, checks connectivity, and hands the work to a
 * MediaDownloadManager. A progress dialog reports each stage, driven by the download listener's
 * callbacks. Every path ends by posting a delayed finish() through the main-thread handler.
 * Cancelling from the dialog or the back key clears the dialog reference, so later callbacks skip
 * it.
 */
package com.baidu.duer.superapp.album.ui.raisechildassistant

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.album.R
import com.baidu.duer.superapp.album.ui.VideoDownloadProgressDialog
import com.baidu.duer.superapp.core.BaseActivity
import com.baidu.duer.superapp.core.utils.MediaDownloadManager
import com.baidu.duer.superapp.core.utils.VideoDownloadTask
import app.util5.SystemUtils

import app.config7.RaiseStatistics

import logging.Logger2

/**
 * 资源下载页
 */
@Route(path = "/album/raisechildassistant/SoldaRexAssistantDownloadWithoutBackgroundActivity")
class SoldaRexAssistantDownloadWithoutBackgroundActivity : BaseActivity() {

    /**
     * Used as the Logger2 tag in the listener's log lines.
     */
    private val tag = SoldaRexAssistantDownloadWithoutBackgroundActivity::class.java.simpleName

    /**
     * Set to null after a cancel, so any listener callbacks still arriving pass through the safe
     * calls without touching the dialog.
     */
    private var progressDialog: VideoDownloadProgressDialog? = null

    /**
     * Cleared in onDestroy, so delayed finish() calls requested after that are skipped through the
     * safe call.
     */
    private var mainHandler : Handler? = null

    private var downloadTask: MediaDownloadManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recorded before any checks, so a launch with no URL or no network is still counted.
        RaiseStatistics.DownloadVideoClick.recordClick()

        val videoURL = intent.getStringExtra("videoUrl")
        val videoFormat = intent.getStringExtra("videoFormat")
        downloadTask = MediaDownloadManager()
        // Dialog cancel follows the same steps as onBackPressed: cancel the video, show the cancel
        // text, drop the reference, and finish after 500 ms.
        progressDialog = VideoDownloadProgressDialog(this).setCancelListener(object : VideoDownloadProgressDialog.CancelListener {
            override fun onCancel() {
                downloadTask?.cancelVideo()
                progressDialog?.setMessage(resources.getString(R.string.album_cancel_save))?.setState(VideoDownloadProgressDialog.STATE.SHOW_ONLY_TEXT)
                progressDialog = null
                mainHandler?.postDelayed({ finish() }, 500)
            }
        })
        window.statusBarColor = Color.parseColor("#00000000")
        // Created before the early returns because the no-network branch needs it to schedule
        // finish().
        mainHandler = Handler(Looper.getMainLooper())
        // A missing URL closes the page at once with no message.
        if (videoURL == null) {
            finish()
            return
        }
        if (!SystemUtils.isNetworkConnected(this)) {
            // With no network the download never starts; the failure text is shown and the page
            // closes after 1500 ms.
            progressDialog?.setMessage(resources.getString(R.string.album_save_failure_network_error))?.setState(VideoDownloadProgressDialog.STATE.SHOW_ONLY_TEXT)?.setState(VideoDownloadProgressDialog.STATE.DISMISS)
            mainHandler?.postDelayed({ finish() }, 1500)
            return
        }
        // Mobile data only triggers a centred warning toast, and the download still proceeds.
        if (!SystemUtils.isWifiConnected(this)) {
            val toast = Toast.makeText(this, this.resources.getText(R.string.album_use_mobile_network), Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }

        // videoFormat may be null here; it is passed on unchanged.
        downloadTask?.downloadVideo(this, videoURL, videoFormat, downloadListener)
    }

    override fun onDestroy() {
        // The dialog is dismissed and released before the task is cancelled and cleared, and
        // super.onDestroy runs last.
        progressDialog?.setState(VideoDownloadProgressDialog.STATE.DISMISS)
        progressDialog = null
        downloadTask?.cancelVideo()
        downloadTask?.cancelAll()
        mainHandler = null
        downloadTask = null
        super.onDestroy()
    }

    override fun onBackPressed() {
        // A null dialog, for example after a cancel, matches neither state and falls to the empty
        // branch. Back presses in other dialog states are ignored.
        when (progressDialog?.getState()) {
            VideoDownloadProgressDialog.STATE.NONE,
            VideoDownloadProgressDialog.STATE.DISMISS -> {
                downloadTask?.cancelVideo()
                progressDialog?.setMessage(resources.getString(R.string.album_cancel_save))?.setState(VideoDownloadProgressDialog.STATE.SHOW_ONLY_TEXT)
                progressDialog = null
                mainHandler?.postDelayed({ finish() }, 500)
            }
            else -> {}
        }
    }

    /**
     * Initialised when the object is constructed, before onCreate. It reads progressDialog and
     * mainHandler only when a callback fires.
     */
    private val downloadListener = object : VideoDownloadTask.VideoDownloadListener {
        override fun onNetworkError() {
            Logger2.tag(tag).log("baby space download video end, failure")
            progressDialog?.setMessage(resources.getString(R.string.album_save_failure_network_error))?.setState(VideoDownloadProgressDialog.STATE.SHOW_ONLY_TEXT)?.setState(VideoDownloadProgressDialog.STATE.DISMISS)
            mainHandler?.postDelayed({ finish() }, 1500)
        }

        override fun onInvalidFile() {
            progressDialog?.setMessage(resources.getString(R.string.album_url_error))?.setState(VideoDownloadProgressDialog.STATE.SHOW_ONLY_TEXT)?.setState(VideoDownloadProgressDialog.STATE.DISMISS)
            mainHandler?.postDelayed({ finish() }, 1500)
        }

        override fun onStart(totalProgress: Long) {
            Logger2.tag(tag).log("baby space download video start")
            // Byte counts are divided by one million as floats, so a total of 5,000,000 becomes
            // 5.0.
            progressDialog?.setTotalProgress(totalProgress / 1000f / 1000)
            progressDialog?.setState(VideoDownloadProgressDialog.STATE.SHOW_ONLY_PROGRESS)
        }

        override fun onProgress(progressing: Long, totalProgress: Long) {
            progressDialog?.setProgress(progressing / 1000f / 1000)
        }

        override fun onSuccess() {
            Logger2.tag(tag).log("baby space download video end, success")
            progressDialog?.setMessage(resources.getString(R.string.album_download_success))?.setState(VideoDownloadProgressDialog.STATE.SHOW_COMPLETE)?.setState(VideoDownloadProgressDialog.STATE.DISMISS)
            mainHandler?.postDelayed({ finish() }, 1500)
        }

        override fun onFailure(e: Exception) {
            Logger2.tag(tag).log("baby space download video end, failure")
            // A cancelled download is recognised only by the exception message being exactly
            // "CANCEL"; any other failure shows the try-again text.
            if ("CANCEL" == e.message) {
                progressDialog?.setMessage(resources.getString(R.string.album_cancel_save))
            } else {
                progressDialog?.setMessage(resources.getString(R.string.album_save_failure_try_again))
            }
            progressDialog?.setState(VideoDownloadProgressDialog.STATE.SHOW_ONLY_TEXT)?.setState(VideoDownloadProgressDialog.STATE.DISMISS)
            mainHandler?.postDelayed({ finish() }, 1500)
        }
    }

}
