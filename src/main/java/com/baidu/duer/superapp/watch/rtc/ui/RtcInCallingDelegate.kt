/*
 * Drives the in-call screen of an RTC call: the init block binds the views, matches the speaker
 * icon to the system speakerphone state and wires the buttons to the room (mic, speaker, camera)
 * or to the activity (end call). After onShow, a main-thread task reposts itself each second,
 * counts call seconds, updates the duration label and, once the count reaches
 * AUTO_HANG_UP_SECONDS, schedules a hang-up on the activity. onDestroy hides the view, drops the
 * activity reference and clears the handler, which stops both the counter and any pending hang-up.
 */
package com.baidu.duer.superapp.watch.rtc.ui

import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.baidu.duer.superapp.watch.R
import com.baidu.rtc.BaiduRtcRoom
import util.ToastUtil.showShortToast
import com.baidu.duer.superapp.utils.ToastUtils.showToast

/**
 * In-call view delegate for RTC.
 */
class RtcInCallingDelegate(
    var activity: RtcCallActivity?,
    var rootView: View,
    var rtcRoom: BaiduRtcRoom?
) : CallDelegate {

    private lateinit var switchCameraView: View
    private lateinit var switchSpeakerView: View
    private lateinit var switchSpeakerIv: ImageView
    private lateinit var micMuteView: View
    private lateinit var micMuteIv: ImageView
    private lateinit var endCallView: View
    private lateinit var durationTv: TextView

    /**
     * Only durationTask changes this, so it stays 0 until the first tick one second after onShow;
     * getPriority also returns it.
     */
    private var durationSeconds = 0

    private var callListener: CallListener? = null

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Runs on the main looper, so it may update durationTv; each run increments first, so the
     * label reads 00:01 after the first second, then reposts itself until onDestroy removes it.
     */
    private val durationTask = object : Runnable {
        override fun run() {
            ++durationSeconds
            durationTv.text = formatDuration()
            checkAutoHangUp()
            handler.postDelayed(this, 1000L)
        }
    }

    /**
     * The selected state of micMuteIv is the mute flag: it is flipped, the icon and toast follow,
     * and the new value goes to muteMicphone, so true means muted.
     */
    private fun toggleMic() {
        if (micMuteIv.isSelected) {
            micMuteIv.isSelected = false
            showShortToast(activity, R.string.watch_rtc_microphone_open)
            micMuteIv.setImageResource(com.obvovik.call.R.drawable.ic_toolbar_mic)
        } else {
            micMuteIv.isSelected = true
            showShortToast(activity, R.string.watch_rtc_microphone_close)
            micMuteIv.setImageResource(com.obvovik.call.R.drawable.ic_toolbar_mic_muted)
        }
        rtcRoom?.muteMicphone(micMuteIv.isSelected)
    }

    /**
     * switchLoundSpeaker takes no value, so the icon and the audio route stay in step only because
     * bindViews sets the starting icon from the system state and each click flips both together.
     */
    private fun toggleSpeaker() {
        if (switchSpeakerIv.isSelected) {
            switchSpeakerIv.isSelected = false
            showShortToast(activity, R.string.watch_rtc_loudspeaker_close)
            switchSpeakerIv.setImageResource(com.obvovik.call.R.drawable.ic_svc_toolbar_switch_speaker)
        } else {
            switchSpeakerIv.isSelected = true
            showShortToast(activity, R.string.watch_rtc_loudspeaker_open)
            switchSpeakerIv.setImageResource(com.obvovik.call.R.drawable.ic_svc_toolbar_switch_speaker_pressed)
        }
        rtcRoom?.switchLoundSpeaker()
    }

    private fun checkAutoHangUp() {
        // The equality check fires on one tick only; counting continues afterwards without
        // repeating the hang-up.
        if (durationSeconds == AUTO_HANG_UP_SECONDS) {
            showToast(activity, R.string.watch_auto_hungup_tips, 1)
            // The 3-second delay leaves time to read the toast; onDestroy cancels it if the screen
            // goes first, and once activity is null the hang-up call is skipped.
            handler.postDelayed({ activity?.hangUp(null) }, 3000L)
        }
    }

    override fun onDestroy() {
        rootView.visibility = View.GONE
        activity = null
        // A null token removes every pending callback on this handler, including durationTask and
        // a scheduled hang-up.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        applyFullscreenFlags()
        rtcRoom?.startPreview()
    }

    override fun onShow() {
        rootView.visibility = View.VISIBLE
        handler.postDelayed(durationTask, 1000L)
    }

    /**
     * Pads each part to two digits, and minutes have no cap: 125 gives "02:05" and 6000 gives
     * "100:00".
     */
    private fun formatDuration(): String {
        if (durationSeconds <= 0) return "00:00"
        val seconds = durationSeconds % 60
        val minutes = durationSeconds / 60

        val minValue = if (minutes.toString().length == 1) "0" + minutes else minutes.toString()
        val secValue = if (seconds.toString().length == 1) "0" + seconds else seconds.toString()

        return "$minValue:$secValue"
    }

    private fun applyFullscreenFlags() {
        activity?.window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
    }

    private fun bindClickListeners() {
        switchCameraView.setOnClickListener { switchCamera() }
        switchSpeakerView.setOnClickListener { toggleSpeaker() }
        micMuteView.setOnClickListener { toggleMic() }
        endCallView.setOnClickListener { endCall() }
        callListener = NoOpCallListener()
    }

    abstract inner class CallListener {
        abstract fun onUserJoined(userId: Long)
        abstract fun onUserLeft()
    }

    inner class NoOpCallListener : CallListener() {
        override fun onUserJoined(userId: Long) {}
        override fun onUserLeft() {}
    }

    private fun bindViews(rootView: View) {
        switchCameraView = rootView.findViewById(com.baidu.duer.superapp.watch.R.id.switch_camera_layout)
        switchSpeakerView = rootView.findViewById(com.baidu.duer.superapp.watch.R.id.switch_speaker_layout)
        switchSpeakerIv = rootView.findViewById(com.baidu.duer.superapp.watch.R.id.switch_speaker)
        micMuteView = rootView.findViewById(com.baidu.duer.superapp.watch.R.id.mic_mute_view)
        micMuteIv = rootView.findViewById(com.baidu.duer.superapp.watch.R.id.mic_mute_btn)
        endCallView = rootView.findViewById(com.baidu.duer.superapp.watch.R.id.endcall_btn)
        durationTv = rootView.findViewById(com.baidu.duer.superapp.watch.R.id.call_duration_tv)

        // If activity is null or the service is not an AudioManager, this is null and the icon
        // starts unselected.
        val audioManager = activity?.getSystemService(android.content.Context.AUDIO_SERVICE) as? AudioManager
        if (audioManager?.isSpeakerphoneOn == true) {
            switchSpeakerIv.isSelected = true
            switchSpeakerIv.setImageResource(com.obvovik.call.R.drawable.ic_svc_toolbar_switch_speaker_pressed)
        } else {
            switchSpeakerIv.isSelected = false
            switchSpeakerIv.setImageResource(com.obvovik.call.R.drawable.ic_svc_toolbar_switch_speaker)
        }
    }

    private fun switchCamera() {
        rtcRoom?.switchCamera()
    }

    private fun endCall() {
        activity?.endCallNormally()
    }

    /**
     * Order matters: bindViews assigns the lateinit views that bindClickListeners reads, which
     * would throw if run first.
     */
    init {
        bindViews(this.rootView)
        bindClickListeners()
    }

    companion object {
        const val TAG = "RtcInCallingDelegate"
        const val AUTO_HANG_UP_SECONDS = 297
    }

    override fun isFloating(): Boolean = true

    /**
     * Rises by one each second of the call, so a longer call reports a higher priority.
     */
    override fun getPriority(): Int = durationSeconds
}
