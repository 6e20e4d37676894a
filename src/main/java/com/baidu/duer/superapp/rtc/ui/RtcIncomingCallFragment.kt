package com.baidu.duer.superapp.rtc.ui

import android.media.MediaPlayer
import android.os.Bundle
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
import com.baidu.duer.superapp.rtc.view.DeviceAvatarView
import com.baidu.duer.superapp.rtc.viewmodel.RtcCallConfereeViewModel
import com.baidu.duer.superapp.rtc.viewmodel.RtcCallStateViewModel
import com.obvovik.open.call.RtcCallIntent
import com.obvovik.open.call.RtcCallMode
import logging.Logger

/**
 * The ringing page of an incoming call: who calls, and answer (in the call's mode), answer with
 * audio only (for a video call) or reject. The ring loops while the page is in front.
 */
class RtcIncomingCallFragment : BaseFragment() {

    lateinit var callIntent: RtcCallIntent

    lateinit var infoBg: ImageView
    lateinit var avatarView: DeviceAvatarView
    lateinit var nameView: TextView

    var ringPlayer: MediaPlayer? = null

    private var answered = false

    lateinit var callStateViewModel: RtcCallStateViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val callIntent = RtcMeetingManager.currentCallIntent
        Logger.tag(TAG).log("onCreate, callIntent:$callIntent")
        if (callIntent == null) {
            activity?.finish()
            return
        }
        this.callIntent = callIntent
        ringPlayer = MediaPlayer.create(activity, com.obvovik.call.R.raw.ring_new)
        ringPlayer?.isLooping = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.rtc_call_incoming_fragment, container, false)
        if (!::callIntent.isInitialized) return rootView
        infoBg = rootView.findViewById(R.id.info_bg)
        avatarView = rootView.findViewById(R.id.avatar)
        nameView = rootView.findViewById(R.id.name)
        nameView.text = callIntent.peerName
        val audioOnly = callIntent.callMode == RtcCallMode.CallMode_AudioOnly
        rootView.findViewById<TextView>(R.id.tip).setText(
            if (audioOnly) com.obvovik.call.R.string.incoming_call_audio_only else com.obvovik.call.R.string.incoming_call
        )
        // A call that is audio only already has nothing to drop to.
        val answerWithAudio = rootView.findViewById<View>(R.id.answer_with_audio_layout)
        answerWithAudio.visibility = if (audioOnly) View.GONE else View.VISIBLE
        answerWithAudio.setOnClickListener { answer(RtcCallMode.CallMode_AudioOnly) }
        rootView.findViewById<View>(R.id.answer_layout).setOnClickListener { answer(callIntent.callMode) }
        rootView.findViewById<View>(R.id.reject_layout).setOnClickListener { reject() }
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
        Logger.tag(TAG).log("conferee changed, conferee:$payload")
        nameView.text = payload.name
        IncomingCallHelper.setConfereeAvatar(payload, avatarView)
        activity?.let { IncomingCallHelper.loadAvatarBackground(it, payload.avatar, infoBg) }
    }

    /**
     * Answering keeps the page until the meeting's layouts arrive; the activity then shows the
     * call page.
     */
    private fun answer(mode: RtcCallMode) {
        Logger.tag(TAG).log("answer, mode:$mode")
        answered = true
        stopRing()
        callStateViewModel.answerCall(callIntent, mode)
    }

    private fun reject() {
        Logger.tag(TAG).log("reject")
        stopRing()
        callStateViewModel.rejectCall(callIntent)
        activity?.finish()
    }

    private fun stopRing() {
        ringPlayer?.let { if (it.isPlaying) it.pause() }
    }

    override fun onResume() {
        super.onResume()
        if (!answered) ringPlayer?.let { if (!it.isPlaying) it.start() }
    }

    override fun onPause() {
        super.onPause()
        stopRing()
    }

    override fun onDestroy() {
        super.onDestroy()
        ringPlayer?.apply {
            stop()
            release()
        }
        ringPlayer = null
    }

    companion object {
        const val TAG = "RtcIncomingCallFragment"
    }
}
