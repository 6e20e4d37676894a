/*
 * Runs an environment check before voice recording. On creation it shows an animated loading state
 * and asks TimbreManager to request permission and detect, passing one shared DetectorListener.
 * The listener's onComplete picks the next screen. A failure result or onError opens a
 * retry/cancel dialog. A success result moves to TimbreRecordActivity only when
 * TimbreManager.timbreInfo already holds a non-empty token, and otherwise shows the retry layout.
 * The back arrow, dialog cancel and the move to the record page each call
 * TimbreManager.releaseDetector before finish, and visibility changes are posted to the views so
 * listener callbacks can make them.
 */
package com.baidu.duer.superapp.timbre.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.log.AudioLog
import com.baidu.duer.superapp.timbre.R
import com.baidu.duer.superapp.timbre.TimbreInfo
import com.baidu.tts.customtimbre.EnvDetectorListener
import com.baidu.tts.customtimbre.TimbreRecorderError
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.loader.ResourceStreamLoader

import timbre.TimbreManager
import timbre.TimbreManager.tag as TAG

import ui.dialog.ConfirmDialog
import ui.dialog.ConfirmDialog.ConfirmListener

class TimbreDetectionActivity : DialogActivity(), View.OnClickListener {
    lateinit var loadingLayout: LinearLayout
    lateinit var retryLayout: LinearLayout
    var loadingView: TextView? = null
    lateinit var backView: ImageView
    lateinit var retryView: TextView
    lateinit var detectImage: ImageView
    lateinit var networkImage: ImageView
    /**
     * Created once per activity and passed to every detection request, so each retry reports to
     * the same listener.
     */
    private val detectorListener = DetectorListener()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_env_detection_layout)
        // initView must run before initData, because startDetection and the click wiring touch
        // lateinit views, which throw if not yet assigned.
        initView()
        initData()
    }

    /**
     * Applies the status bar style as a side effect each time this is queried, then reports the
     * screen as not full screen.
     */
    override fun isFullScreen(): Boolean {
        applyStatusBarStyle(true)
        return false
    }

    /**
     * With isLightFont true only LAYOUT_FULLSCREEN is set, leaving light status bar icons; false
     * adds LIGHT_STATUS_BAR for dark icons. Translucent flags are cleared and system bar
     * backgrounds enabled so the transparent statusBarColor takes effect.
     */
    private fun applyStatusBarStyle(isLightFont: Boolean) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val win = window
        win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        win.statusBarColor = Color.TRANSPARENT
        val visibility = if (isLightFont) {
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN.or(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        }
        win.decorView.systemUiVisibility = visibility
    }

    private fun initView() {
        loadingView = findViewById(R.id.loading)
        retryLayout = findViewById(R.id.retry_layout)
        loadingLayout = findViewById(R.id.loading_layout)
        retryView = findViewById(R.id.retry)
        backView = findViewById(R.id.down_image)
        detectImage = findViewById(R.id.detect_image)
        networkImage = findViewById(R.id.network_image)
    }

    private fun initData() {
        // Detection starts before the listeners and animations are set up; the views are already
        // bound by initView, so its posted visibility changes have targets.
        startDetection()
        retryView.setOnClickListener(this)
        backView.setOnClickListener(this)
        // Both animations are decoded from raw APNG resources: detectImage gets the loading
        // animation and networkImage the network error one.
        val streamLoader = ResourceStreamLoader(
            applicationContext,
            com.baidu.duer.superapp.core.R.raw.common_duloading
        )
        val apngDrawable = APNGDrawable(streamLoader)
        detectImage.setImageDrawable(apngDrawable)

        val drawableLoader = ResourceStreamLoader(
            applicationContext,
            com.baidu.duer.superapp.core.R.raw.common_network_err
        )
        val drawable = APNGDrawable(drawableLoader)
        networkImage.setImageDrawable(drawable)

        // Sends code "2016" with the middle fields null and "-1" last, once per creation of this
        // screen.
        TimbreManager.reportDetectionError("2016", null, null, null, null, "-1")
    }

    private fun startDetection() {
        // Resets the UI to the loading state first, so a retry from the dialog or the retry button
        // hides the retry layout before the new check begins.
        setLoadingVisible(true)
        setRetryVisible(false)
        TimbreManager.requestPermissionAndDetect(detectorListener)
    }

    private fun gotoRecordPage() {
        // The detector is released after the record screen is started, and finishing keeps back
        // navigation from recording from returning here.
        startActivity(Intent(this, TimbreRecordActivity::class.java))
        TimbreManager.releaseDetector()
        finish()
    }

    override fun onClick(v: View?) {
        // Retry reloads the timbre info before detecting again, because a success result proceeds
        // only once a token is present; the dialog's confirm path skips this reload.
        if (v?.id == retryView.id) {
            TimbreManager.loadTimbreInfo()
            startDetection()
        } else if (v?.id == R.id.down_image) {
            TimbreManager.releaseDetector()
            finish()
        }
    }

    /**
     * Only onComplete and onError change the UI; the recording callbacks just log.
     */
    inner class DetectorListener : EnvDetectorListener {
        override fun onRecordData(data: ByteArray?) {
            AudioLog.verbose(TAG, "onRecordData")
        }

        override fun onRecordStart() {
            AudioLog.verbose(TAG, "onRecordStart")
        }

        override fun onRecordFinished() {
            AudioLog.verbose(TAG, "onRecordFinished")
        }

        override fun onRecordVolume(volume: Int) {
            AudioLog.verbose(TAG, "volume=$volume")
        }

        /**
         * Loading is hidden for every result. Result 0 shows the failure dialog and reports code
         * "2014". Result 1 checks the token. Any other value leaves just the hidden loading state.
         * Example: result 1 with data present but tokenId null fails the check and shows the retry
         * layout.
         */
        override fun onComplete(result: Int, noiseDB: Float) {
            this@TimbreDetectionActivity.setLoadingVisible(false)
            AudioLog.verbose(
                TAG,
                "result=$result noiseDB=$noiseDB"
            )
            when (result) {
                0 -> {
                    // The dialog goes through runOnUiThread, so it appears whichever thread
                    // delivers this callback; the report call runs on the calling thread.
                    runOnUiThread {
                        showFailureOnUi(this@TimbreDetectionActivity)
                    }
                    TimbreManager.reportDetectionError(
                        "2014",
                        null, null, null, null, "-1"
                    )
                }
                1 -> {
                    val timbre = TimbreManager.timbreInfo
                    // The !! is reached only after the same expression has checked data for null.
                    if (timbre?.data != null && !TextUtils.isEmpty(timbre.data!!.tokenId)) {
                        this@TimbreDetectionActivity.gotoRecordPage()
                    } else {
                        // Showing the retry layout lets the user reload the timbre info through
                        // the retry button.
                        this@TimbreDetectionActivity.setLoadingVisible(false)
                        this@TimbreDetectionActivity.setRetryVisible(true)
                    }
                }
            }
        }

        /**
         * Any recorder error leads to the same dialog as a failed result, but sends no report.
         */
        override fun onError(error: TimbreRecorderError?) {
            AudioLog.verbose(TAG, "onError " + error?.toString())
            runOnUiThread { showErrorOnUi(this@TimbreDetectionActivity) }
        }

        private fun showFailureOnUi(activity: TimbreDetectionActivity) {
            activity.showDetectionFailedDialog()
        }

        private fun showErrorOnUi(activity: TimbreDetectionActivity) {
            activity.showDetectionFailedDialog()
        }
    }

    /**
     * Confirm re-runs detection in place; cancel releases the detector and closes the screen.
     */
    private fun showDetectionFailedDialog() {
        val itemCallBack = object : ConfirmListener {
            override fun onCancel() {
                TimbreManager.releaseDetector()
                finish()
            }

            override fun onConfirm() {
                this@TimbreDetectionActivity.startDetection()
            }
        }
        ConfirmDialog(
            this, null, this.getString(R.string.timbre_env_detection_failed),
            this.getString(R.string.timbre_env_detection_dialog_ok),
            this.getString(R.string.timbre_env_detection_dialog_cancel),
            itemCallBack
        ).show()
    }

    /**
     * Posting to the view's message queue applies the change on the UI thread even when it is
     * called from listener callbacks; GONE also frees the layout's space.
     */
    private fun setLoadingVisible(visible: Boolean) {
        loadingLayout.post {
            if (visible) {
                loadingLayout.visibility = View.VISIBLE
            } else {
                loadingLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Follows the same posting rule as setLoadingVisible. startDetection hides this layout, and a
     * success result without a token shows it.
     */
    private fun setRetryVisible(visible: Boolean) {
        retryLayout.post {
            if (visible) {
                retryLayout.visibility = View.VISIBLE
            } else {
                retryLayout.visibility = View.GONE
            }
        }
    }
}
