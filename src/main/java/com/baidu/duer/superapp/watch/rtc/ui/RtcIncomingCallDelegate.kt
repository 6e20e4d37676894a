/*
 * Runs the incoming-call screen: on construction it takes transient audio focus, loads a looping
 * ringtone, rings and vibrates to suit the current ringer mode, listens for ringer-mode changes
 * and wires the answer and reject buttons. Taps go back to the owning RtcCallActivity through
 * acceptCall or rejectCall, and answering goes ahead only once camera and microphone permissions
 * are held. The ring player, vibrator and receiver are shared by the start, stop and receiver
 * paths. onDestroy tears them down in an order that still needs the activity reference before it
 * clears it.
 */
package com.baidu.duer.superapp.watch.rtc.ui

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Vibrator
import android.view.View

import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback
import com.baidu.duer.superapp.core.permission.PermissionUtils
import com.baidu.duer.superapp.core.utils.AudioUtils
import com.obvovik.call.R

import logging.Logger

/**
 * activity is nullable so onDestroy can drop it; the later safe calls on it then do nothing.
 */
class RtcIncomingCallDelegate(var activity: RtcCallActivity?, var rootView: View) : CallDelegate, AudioManager.OnAudioFocusChangeListener {


    /**
     * Follows ringer-mode switches while the call rings: silent stops both outputs, vibrate keeps
     * only vibration, normal resumes ringtone and vibration; the mode is read back from
     * audioManager, not from the intent.
     */
    private var ringerModeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (AudioManager.RINGER_MODE_CHANGED_ACTION == intent.action) {
                Logger.debug("ringerModeChangedReceiver onReceive, mode:${audioManager?.ringerMode}")
                when (audioManager?.ringerMode) {
                    AudioManager.RINGER_MODE_SILENT -> {
                        stopRing()
                        stopVibrate()
                    }
                    AudioManager.RINGER_MODE_VIBRATE -> {
                        stopRing()
                        startVibrate()
                    }
                    AudioManager.RINGER_MODE_NORMAL -> {
                        startRing()
                        startVibrate()
                    }
                }
            }
        }
    }
    private var audioManager: AudioManager? = null
    private lateinit var answerView: View
    private lateinit var rejectView: View
    /**
     * With the platform vibrator this means wait 1000 ms, buzz 2000 ms, pause 1000 ms, buzz 2000
     * ms and so on; startVibrate repeats from index 1, so it loops until cancel.
     */
    private val vibratePattern = longArrayOf(1000, 2000, 1000, 2000, 1000, 2000)
    private var ringPlayer: MediaPlayer? = null

    companion object {
        private const val TAG = "RtcIncomingCallDelegate"
    }

    override fun onAudioFocusChange(focusChange: Int) {}

    private fun registerReceiver() {
        activity?.let {
            val intentFilter = IntentFilter()
            intentFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION)
            it.registerReceiver(ringerModeReceiver, intentFilter)
        }
    }

    init {
        val audioService = activity?.getSystemService(Context.AUDIO_SERVICE)
        audioManager = audioService as AudioManager
        // Transient focus is held for the whole ring and given back in onDestroy.
        audioManager?.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        // Use the speaker unless a headset is plugged in
        audioManager?.isSpeakerphoneOn = !AudioUtils.isHeadsetOn(BaseApplication.getAppContext())
        // MediaPlayer.create returns null if the sound cannot be loaded, so every ring call goes
        // through a safe call; looping keeps it sounding until stopRing pauses it.
        ringPlayer = MediaPlayer.create(activity, R.raw.ring_new)
        ringPlayer?.isLooping = true
        // Ringing starts before the receiver is registered, so the starting mode is taken from
        // audioManager and later changes come from the receiver.
        startRingByRingerMode()
        registerReceiver()
        // bindViews must run first because bindListeners touches the lateinit views and would
        // throw if they were not yet set.
        bindViews(rootView)
        bindListeners()
    }

    private fun onAnswerClick(@Suppress("UNUSED_PARAMETER") view: View) {
        val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val deniedPermissions: Array<String> = PermissionUtils.getDeniedPermissions(activity, permissions)
        if (deniedPermissions.isEmpty()) {
            answerCall()
        } else {
            val permissionCallback = object : SuperPermissionCallback(activity) {
                override fun onGranted(permissions: Array<String>?) {
                    super.onGranted(permissions)
                    answerCall()
                }

                // A refused permission ends the call instead of leaving it ringing with the answer
                // button already disabled.
                override fun onDenied(permissions: Array<String>?, fromPurposeDialog: Boolean, userClickAlwaysDeny: Boolean) {
                    super.onDenied(permissions, fromPurposeDialog, userClickAlwaysDeny)
                    rejectCall()
                }
            }
            PermissionUtils.requestPermissions(activity, permissions, permissionCallback)
        }
        // Runs at once, even while a permission dialog is open, so repeated taps cannot start a
        // second answer or permission request.
        disableCallOperate()
    }

    private fun onRejectClick(@Suppress("UNUSED_PARAMETER") view: View) {
        Logger.withTag(TAG).info("rejectView clicked")
        rejectCall()
        // Only reject is disabled here; answer stays enabled.
        disableRejectOperate()
    }

    private fun stopRingAndVibrate() {
        Logger.withTag(TAG).info("stopRingAndVibrate invoked")

        stopRing()
        stopVibrate()
    }

    private fun stopVibrate() {
        Logger.withTag(TAG).info("stopVibrate invoked")
        val vibrator = activity?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        vibrator?.cancel()
    }

    private fun answerCall() {
        Logger.withTag(TAG).info("answerCall invoked")
        activity?.acceptCall()

    }

    private fun disableCallOperate() {
        Logger.withTag(TAG).info("disableCallOperate invoked")

        answerView.isEnabled = false
    }

    private fun disableRejectOperate() {
        Logger.withTag(TAG).info("disableRejectOperate invoked")
        rejectView.isEnabled = false
    }

    override fun isFloating(): Boolean {
        return false
    }

    /**
     * Returns -1, one below the interface default of 0.
     */
    override fun getPriority(): Int {
        return -1
    }

    override fun onDestroy() {
        Logger.withTag(TAG).info("onDestroy invoked")
        rootView.visibility = View.GONE
        // Stopping vibration and unregistering both go through activity, so they must come before
        // activity is set to null.
        stopRingAndVibrate()
        unregisterReceiver()
        audioManager?.abandonAudioFocus(this)
        ringPlayer?.let {
            it.stop()
            it.release()
        }
        activity = null
    }

    override fun onPause() {
        CallDelegate.CallDelegateDefaults.onPause(this)
    }

    override fun onResume() {
        CallDelegate.CallDelegateDefaults.onResume(this)
    }

    override fun onShow() {
        rootView.visibility = View.VISIBLE
    }

    private fun bindViews(rootView: View) {
        answerView = rootView.findViewById(com.baidu.duer.superapp.watch.R.id.answer_layout)
        rejectView = rootView.findViewById(com.baidu.duer.superapp.watch.R.id.reject_layout)
    }

    private fun rejectCall() {
        Logger.withTag(TAG).info("rejectCall invoked")
        activity?.rejectCall()
    }

    private fun bindListeners() {
        answerView.isEnabled = true
        answerView.setOnClickListener { onAnswerClick(it) }
        rejectView.setOnClickListener { onRejectClick(it) }
    }

    private fun startRing() {
        Logger.withTag(TAG).info("startRing invoked")
        // The check stops start from being called again on a player that is already playing, for
        // example in normal mode when the receiver fires.
        if (ringPlayer?.isPlaying != true) {
            ringPlayer?.start()
        }
    }

    private fun startRingByRingerMode() {
        Logger.withTag(TAG).info("startRingAndVibrate invoked")
        when (audioManager?.ringerMode) {
            AudioManager.RINGER_MODE_NORMAL -> {
                startRing()
                startVibrate()
            }
            AudioManager.RINGER_MODE_VIBRATE -> {
                startVibrate()
            }
            AudioManager.RINGER_MODE_SILENT -> {
            }
        }
    }

    private fun startVibrate() {
        Logger.withTag(TAG).info("startVibrate invoked")
        val vibrator = activity?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        vibrator?.vibrate(vibratePattern, 1)
    }

    private fun stopRing() {
        Logger.withTag(TAG).info("stopRing invoked")
        if (ringPlayer?.isPlaying == true) {
            // pause rather than stop, so a later startRing can call start again without preparing
            // the player anew.
            ringPlayer?.pause()
        }
    }

    private fun unregisterReceiver() {
        activity?.unregisterReceiver(ringerModeReceiver)
    }
}
