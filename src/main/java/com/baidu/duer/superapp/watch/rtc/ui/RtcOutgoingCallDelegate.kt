/*
 * Shows the outgoing-call screen and plays a looping ring while the activity is resumed. The init
 * block turns the speakerphone on unless a headset is connected, creates the ring player and wires
 * the cancel button to the activity's normal end-call path. onResume and onPause start and pause
 * the ring, and onDestroy hides the view, then stops and releases the player.
 */
package com.baidu.duer.superapp.watch.rtc.ui

import android.media.AudioManager
import android.media.MediaPlayer
import android.view.View
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.utils.AudioUtils
import com.obvovik.call.R
import logging.Logger2

/**
 * Outgoing call view delegate for RTC.
 */
class RtcOutgoingCallDelegate(
    var activity: RtcCallActivity?,
    var rootView: View
) : CallDelegate {

    private lateinit var cancelView: View

    private var ringPlayer: MediaPlayer? = null

    private fun startRing() {
        Logger2.tag(TAG).log("startRing invoked")
        // The != true test also covers a null player, where the call to start is skipped.
        if (ringPlayer?.isPlaying != true) {
            ringPlayer?.start()
        }
    }

    private fun stopRing() {
        Logger2.tag(TAG).log("stopRing invoked")
        if (ringPlayer?.isPlaying == true) {
            // Pausing instead of stopping keeps the player prepared, so a later start resumes it.
            ringPlayer?.pause()
        }
    }

    override fun onDestroy() {
        Logger2.tag(TAG).log("onDestroy invoked")
        rootView.visibility = View.GONE
        // Any exception from stop or release is caught, so onDestroy returns normally.
        try {
            ringPlayer?.stop()
            ringPlayer?.release()
        } catch (_: Exception) {
        }
    }

    override fun onPause() {
        super.onPause()
        Logger2.tag(TAG).log("onPause invoked")
        stopRing()
    }

    override fun onResume() {
        super.onResume()
        Logger2.tag(TAG).log("onResume invoked")
        startRing()
    }

    private fun bindViews(rootView: View) {
        cancelView = rootView.findViewById(com.baidu.duer.superapp.watch.R.id.reject_layout)
    }

    private fun bindClickListeners() {
        cancelView.setOnClickListener {
            Logger2.tag(TAG).log("cancelView clicked")
            activity?.endCallNormally()
        }
    }

    override fun onShow() {
        rootView.visibility = View.VISIBLE
    }

    init {
        val isSpeaker = !AudioUtils.isHeadsetOn(BaseApplication.getAppContext())
        val audioManager = activity?.getSystemService(android.content.Context.AUDIO_SERVICE) as? AudioManager
        audioManager?.isSpeakerphoneOn = isSpeaker
        // create returns null when the player cannot be made; ringPlayer then stays null and every
        // ring call does nothing.
        ringPlayer = MediaPlayer.create(activity, R.raw.ring_new)?.apply {
            isLooping = true
        }
        bindViews(this.rootView)
        bindClickListeners()
    }

    companion object {
        const val TAG = "RtcOutgoingCallDelegate"
    }

    override fun isFloating(): Boolean = false
}
