/*
 * Runs the outgoing-call screen while the other side is being rung. onCreate reads the current
 * call intent from RtcMeetingManager and stores it in callIntent. Every later step checks
 * callIntent before touching views, so a missing intent leaves the fragment with no view, no view
 * model and no ringtone. onCreateView binds either the video or the audio layout depending on the
 * call mode, and onActivityCreated then subscribes to the activity-scoped conferee data so the
 * name and avatar fill in. The looping ringtone plays only while the fragment is resumed, and
 * cancel hands control back to the call-state view model.
 */
package com.baidu.duer.superapp.rtc.ui

import android.content.Context
import android.media.AudioManager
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
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.BaseFragment
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.core.utils.AudioUtils
import com.baidu.duer.superapp.rtc.R
import com.baidu.duer.superapp.rtc.bean.payload.CallerInfoPayload
import com.baidu.duer.superapp.rtc.service.RtcMeetingManager
import com.baidu.duer.superapp.rtc.utilities.MeetingSupportType
import com.baidu.duer.superapp.rtc.view.DeviceAvatarView
import com.baidu.duer.superapp.rtc.viewmodel.RtcCallConfereeViewModel
import com.baidu.duer.superapp.rtc.viewmodel.RtcCallStateViewModel
import com.baidu.evnonex.common.utils.DensityUtils
import com.obvovik.open.call.RtcCallIntent
import com.obvovik.open.call.RtcCallMode
import com.obvovik.open.video.RtcConfereeLayout
import com.obvovik.open.video.RtcVideoView

import logging.Logger

class RtcOutgoingCallFragment : BaseFragment() {

    lateinit var videoView: RtcVideoView
    lateinit var videoAvatarView: DeviceAvatarView
    lateinit var videoNameView: TextView

    lateinit var audioInfoBg: ImageView
    lateinit var audioAvatarView: DeviceAvatarView
    lateinit var audioNameView: TextView
    lateinit var cancelView: View

    lateinit var callIntent: RtcCallIntent

    var ringPlayer: MediaPlayer? = null

    lateinit var callStateViewModel: RtcCallStateViewModel
    lateinit var callConfereeViewModel: RtcCallConfereeViewModel

    /**
     * Runs on each conferee update. It writes only to the views of the active mode, because the
     * other layout is hidden by bindViews. In audio mode the background image is skipped when the
     * fragment is detached and activity is null.
     */
    private fun onPrimaryConfereeChanged(payload: CallerInfoPayload) {
        Logger.tag(TAG).log("primaryConferee changed, conferee:" + payload)

        if (callIntent.callMode == RtcCallMode.CallMode_AudioVideo) {
            videoNameView.text = payload.name
            IncomingCallHelper.setConfereeAvatar(payload, videoAvatarView)
        } else {
            audioNameView.text = payload.name
            when (RtcMeetingManager.supportType) {
                MeetingSupportType.VIDEO_UNSUPPORTED -> audioAvatarView.setAvatarWithType(
                        payload.avatar,
                        6
                )
                else -> IncomingCallHelper.setConfereeAvatar(payload, audioAvatarView)
            }
            activity?.let {
                IncomingCallHelper.loadAvatarBackground(it, payload.avatar, audioInfoBg)
            }
        }
    }

    /**
     * The view model is told about the cancel before the host activity finishes, so the call-state
     * handling runs while the activity is still alive. The statistics events are sent after that.
     */
    private fun onCancelClicked(view: View) {
        Logger.tag(TAG).log("cancelView clicked")
        callStateViewModel.onCancelClick()
        activity?.finish()
        StatisticsUtil.onEvent("c0200800018")
        StatisticsUtil.onEvent("Get_Through_Close")

    }

    /**
     * Needs callIntent already set. It assigns every lateinit view, including the video ones in
     * audio mode, so later guarded calls never meet an unset field. Exactly one info layout ends
     * up visible.
     */
    fun bindViews(rootView: View) {
        val videoInfoLayout = rootView.findViewById<View>(R.id.video_info_layout)
        videoView = rootView.findViewById(R.id.video_view)
        videoAvatarView = rootView.findViewById(R.id.video_avatar)
        videoNameView = rootView.findViewById(R.id.video_name)

        val audioInfoLayout = rootView.findViewById<View>(R.id.audio_info_layout)
        audioInfoBg = rootView.findViewById(R.id.audio_info_bg)
        audioAvatarView = rootView.findViewById(R.id.audio_avatar)
        audioNameView = rootView.findViewById(R.id.audio_name)
        cancelView = rootView.findViewById(R.id.cancel)

        if (callIntent.callMode == RtcCallMode.CallMode_AudioVideo) {
            videoInfoLayout.visibility = View.VISIBLE
            audioInfoLayout.visibility = View.GONE
            setLocalConfereeLayout()
        } else {
            videoInfoLayout.visibility = View.GONE
            audioInfoLayout.visibility = View.VISIBLE
            when (RtcMeetingManager.supportType) {
                MeetingSupportType.VIDEO_UNSUPPORTED -> {
                    // With video unsupported, the audio avatar gets a framed background and 10dp
                    // of padding, converted to pixels for the current screen density.
                    audioAvatarView.setBackgroundResource(com.obvovik.call.R.drawable.call_avatar_bg)
                    val padding = DensityUtils.dip2px(BaseApplication.getAppContext(), 10F)
                    audioAvatarView.setPadding(padding, padding, padding, padding)
                }

                else -> {
                    // In every other case the background and padding are reset to none.
                    audioAvatarView.background = null
                    audioAvatarView.setPadding(0, 0, 0, 0)
                }
            }

        }
    }


    /**
     * Does nothing when the player could not be created and is null. The isPlaying check makes
     * repeated calls from onResume harmless.
     */
    fun startRing() {
        Logger.tag(TAG).log("startRing invoked")
        ringPlayer?.let {
            if (!it.isPlaying) it.start()
        }
    }

    fun stopRing() {
        Logger.tag(TAG).log("stopRing invoked")
        ringPlayer?.let {
            // Pauses rather than stops, because a stopped MediaPlayer must be prepared again
            // before start; a paused one resumes from startRing.
            if (it.isPlaying) it.pause()
        }
    }

    fun initViewModel() {
        // Throws when the fragment is not attached to an activity.
        val activity = activity ?: throw Exception("Invalid Activity")
        // The providers are scoped to the activity, so these view models are the same instances
        // that other components of the host activity get.
        val viewModelProvider = ViewModelProvider(activity)
        callConfereeViewModel = viewModelProvider.get(RtcCallConfereeViewModel::class.java)
        callStateViewModel = viewModelProvider.get(RtcCallStateViewModel::class.java)

        // viewLifecycleOwner exists only once onCreateView has returned a view. The guard in
        // onActivityCreated makes sure this runs only when it did.
        callConfereeViewModel.conferee.observe(viewLifecycleOwner, Observer {
            onPrimaryConfereeChanged(it)
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Same condition under which onCreateView returned a view, so the observer is never
        // attached without bound views.
        if (::callIntent.isInitialized) initViewModel()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Logger.tag(TAG).log("RtcOutgoingCallFragment onCreate invoked")
        val callIntent = RtcMeetingManager.currentCallIntent
        // Without a current call intent the host is finished and setup stops, leaving callIntent
        // unset; every later lifecycle step checks this assignment first.
        if (callIntent != null) {
            Logger.tag(TAG).log("callIntent:" + callIntent)
            this.callIntent = callIntent
        } else {
            activity?.finish()
            return
        }

        // 仅在视频通话且未插上耳机时打开扬声器。
        val speakerphoneOn = callIntent.callMode ==
                RtcCallMode.CallMode_AudioVideo && !AudioUtils.isHeadsetOn(BaseApplication.getAppContext())
        val audioManager = context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        audioManager?.isSpeakerphoneOn = speakerphoneOn

        // Uses the activity as context. The player may be null if creation fails, which the ring
        // methods tolerate.
        ringPlayer = MediaPlayer.create(activity, com.obvovik.call.R.raw.ring_new)
        // Looping keeps the ring going until onPause or onDestroy stops it.
        ringPlayer?.isLooping = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returning null gives the fragment no view while the host finishes.
        if (!::callIntent.isInitialized) return null
        val rootView = inflater.inflate(R.layout.rtc_call_outgoing_fragment, container, false)
        bindViews(rootView)
        setCancelClickListener()
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.tag(TAG).log("onDestroy invoked")
        // release frees the native player. The field still points at it afterwards, so no ring
        // method may run after this.
        ringPlayer?.apply {
            stop()
            release()
        }
    }

    override fun onPause() {
        super.onPause()
        Logger.tag(TAG).log("onPause invoked")
        // videoView is bound only when callIntent exists, hence the guard before forwarding the
        // lifecycle to the video surface.
        if (::callIntent.isInitialized && callIntent.callMode == RtcCallMode.CallMode_AudioVideo) {
            videoView.onPause()
        }
        stopRing()
    }

    override fun onResume() {
        super.onResume()
        Logger.tag(TAG).log("onResume invoked")
        if (::callIntent.isInitialized && callIntent.callMode == RtcCallMode.CallMode_AudioVideo) {
            videoView.onResume()
        }
        startRing()
    }


    /**
     * Called from bindViews only in video mode, after videoView is assigned, so the preview shows
     * the local conferee layout.
     */
    fun setLocalConfereeLayout() {
        videoView.setConfereeLayout(RtcConfereeLayout.getLocalLayout())
    }


    fun setCancelClickListener() {
        // cancelView must already be bound by bindViews.
        cancelView.setOnClickListener { onCancelClicked(it) }
    }

    companion object {
        const val TAG = "RtcOutgoingCallFragment"
    }
}
