package com.baidu.duer.superapp.rtc.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.rtc.IncomingCallHelper
import com.baidu.duer.superapp.core.BaseFragment
import com.baidu.duer.superapp.rtc.R
import com.baidu.duer.superapp.rtc.bean.payload.CallerInfoPayload
import com.baidu.duer.superapp.rtc.service.RtcMeetingManager
import com.baidu.duer.superapp.rtc.service.RtcWrapper
import com.baidu.duer.superapp.rtc.view.DeviceAvatarView
import com.baidu.duer.superapp.rtc.viewmodel.RtcCallConfereeViewModel
import com.baidu.duer.superapp.rtc.viewmodel.RtcCallStateViewModel
import com.obvovik.open.call.RtcCallIntent
import logging.Logger

/**
 * The call page of a meeting whose devices have no video: who is in the call, how long it has
 * run, and mute, hands-free and hang up.
 */
class RtcAudioMeetingFragment : BaseFragment() {

    lateinit var callIntent: RtcCallIntent

    lateinit var infoBg: ImageView
    lateinit var avatarView: DeviceAvatarView
    lateinit var nameView: TextView
    lateinit var timeView: TextView
    lateinit var muteView: View
    lateinit var speakerphoneView: View

    lateinit var callStateViewModel: RtcCallStateViewModel

    private val handler = Handler(Looper.getMainLooper())
    private var startTime = 0L

    private val tickTask = object : Runnable {
        override fun run() {
            val seconds = (SystemClock.elapsedRealtime() - startTime) / 1000
            timeView.text = String.format("%02d:%02d", seconds / 60, seconds % 60)
            handler.postDelayed(this, 1000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val callIntent = RtcMeetingManager.currentCallIntent
        if (callIntent == null) {
            activity?.finish()
            return
        }
        this.callIntent = callIntent
        startTime = savedInstanceState?.getLong(KEY_START_TIME, 0L)?.takeIf { it > 0L }
            ?: SystemClock.elapsedRealtime()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.rtc_call_video_unsupported_fragment, container, false)
        if (!::callIntent.isInitialized) return rootView
        infoBg = rootView.findViewById(R.id.info_bg)
        avatarView = rootView.findViewById(R.id.avatar)
        nameView = rootView.findViewById(R.id.name)
        nameView.text = callIntent.peerName
        timeView = rootView.findViewById(R.id.time)
        muteView = rootView.findViewById(R.id.mute)
        speakerphoneView = rootView.findViewById(R.id.speakerphone_on)
        speakerphoneView.isSelected = RtcWrapper.instance.audioHelper?.isSpeakerphoneOn == true
        rootView.findViewById<View>(R.id.mute_layout).setOnClickListener { onMuteClicked() }
        rootView.findViewById<View>(R.id.hands_free_layout).setOnClickListener { onSpeakerphoneClicked() }
        rootView.findViewById<View>(R.id.drop_layout).setOnClickListener { onDropClicked() }
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val activity = activity ?: return
        val viewModelProvider = ViewModelProvider(activity)
        callStateViewModel = viewModelProvider.get(RtcCallStateViewModel::class.java)
        viewModelProvider.get(RtcCallConfereeViewModel::class.java).conferee
            .observe(viewLifecycleOwner, Observer { onConfereeChanged(it) })
    }

    private fun onConfereeChanged(payload: CallerInfoPayload) {
        nameView.text = payload.name
        IncomingCallHelper.setConfereeAvatar(payload, avatarView)
        activity?.let { IncomingCallHelper.loadAvatarBackground(it, payload.avatar, infoBg) }
    }

    private fun onMuteClicked() {
        val muted = !muteView.isSelected
        Logger.tag(TAG).log("mute clicked, muted:$muted")
        RtcWrapper.instance.activeCallManager?.muteAudio(muted)
        muteView.isSelected = muted
    }

    private fun onSpeakerphoneClicked() {
        val on = !speakerphoneView.isSelected
        Logger.tag(TAG).log("speakerphone clicked, on:$on")
        RtcWrapper.instance.audioHelper?.setSpeakerphoneOn(on)
        speakerphoneView.isSelected = on
    }

    private fun onDropClicked() {
        Logger.tag(TAG).log("drop clicked")
        callStateViewModel.onDropClick(callIntent)
        activity?.finish()
    }

    override fun onResume() {
        super.onResume()
        if (::timeView.isInitialized) handler.post(tickTask)
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(tickTask)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong(KEY_START_TIME, startTime)
    }

    companion object {
        const val TAG = "RtcAudioMeetingFragment"
        private const val KEY_START_TIME = "start_time"
    }
}
