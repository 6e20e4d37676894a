package com.baidu.duer.superapp.rtc.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.baidu.duer.superapp.rtc.view.call.CallStateListener
import com.baidu.duer.superapp.core.BaseFragment
import com.baidu.duer.superapp.rtc.R
import com.baidu.duer.superapp.rtc.service.IncomingCallManager
import com.baidu.duer.superapp.rtc.service.RtcMeetingManager
import com.baidu.duer.superapp.rtc.ui.ongoing.CallViewController
import com.baidu.duer.superapp.rtc.ui.ongoing.RtcMeetingInviteView
import com.baidu.duer.superapp.rtc.ui.ongoing.Toolbar
import com.baidu.duer.superapp.rtc.ui.ongoing.VideoStatusBar
import com.obvovik.open.call.RtcCallStatusListener
import contacts.VideoStatusListener
import logging.Logger

/**
 * The video call page: CallViewController lays the conferees' video, the toolbar and the panels
 * out in the call content. This page binds it to the current call, hands it the meeting's layout
 * and mode changes and the calls that wait meanwhile, and passes the page's lifecycle on.
 */
class RtcVideoMeetingFragment : BaseFragment(), CallViewController.CallControllerListener, CallStateListener,
    VideoStatusListener {

    var controller: CallViewController? = null
    lateinit var videoStatusBar: VideoStatusBar

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.rtc_call_video_supported_fragment, container, false)
        videoStatusBar = rootView.findViewById(R.id.conversation_videostatus_bar)
        val callIntent = RtcMeetingManager.currentCallIntent
        if (callIntent == null) {
            activity?.finish()
            return rootView
        }
        val controller = CallViewController(
            requireContext(), rootView.findViewById(R.id.call_content),
            rootView.findViewById<RtcMeetingInviteView>(R.id.invite), this, this, this
        )
        this.controller = controller
        controller.bindCallIntent(callIntent)
        controller.onCreate()
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        RtcMeetingManager.conferenceLayoutsLiveData.observe(viewLifecycleOwner, Observer {
            controller?.updateConfereeLayouts(it)
        })
        RtcMeetingManager.callModeLiveData.observe(viewLifecycleOwner, Observer { mode ->
            if (mode != null) controller?.onCallModeChanged(mode)
        })
        // A call that comes in meanwhile waits in the queue; its panel offers to take it.
        IncomingCallManager.incomingCallLiveData.observe(viewLifecycleOwner, Observer { queue ->
            controller?.onCallIntentChanged(queue?.peek())
        })
    }

    fun onBackPressed() {
        controller?.notifyBackPressed()
    }

    override fun onResume() {
        super.onResume()
        controller?.onForeground()
    }

    override fun onStop() {
        super.onStop()
        controller?.onBackground()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        controller?.onDestroy()
        controller = null
    }

    override fun onCallEnd() {
        Logger.tag(TAG).log("onCallEnd")
        activity?.finish()
    }

    /**
     * Leaving the page keeps the call; the meeting manager brings the page back.
     */
    override fun onCallExit() {
        Logger.tag(TAG).log("onCallExit")
        activity?.finish()
    }

    override fun onCallStateChanged() {
        Logger.tag(TAG).log("onCallStateChanged")
    }

    override fun onStatusChanged(videoStatus: RtcCallStatusListener.VideoStatus, toolbar: Toolbar?) {
        videoStatusBar.updateStatus(videoStatus, 0)
    }

    companion object {
        const val TAG = "RtcVideoMeetingFragment"
    }
}
