package com.baidu.duer.superapp.rtc.ui

import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.baidu.duer.superapp.core.BaseActivity
import com.baidu.duer.superapp.rtc.R
import com.baidu.duer.superapp.rtc.service.RtcMeetingManager
import com.baidu.duer.superapp.rtc.utilities.MeetingSupportType
import com.baidu.duer.superapp.rtc.viewmodel.RtcCallConfereeViewModel
import com.obvovik.open.call.RtcCallIntent
import logging.Logger

/**
 * The RTC call screen: the ringing of an incoming call, the wait of an outgoing one, then the
 * call itself (the video call, or the audio meeting when a device in it has no video). It shows
 * whatever RtcMeetingManager holds: the page for the current state goes into the fragment
 * container, and the screen closes once the meeting is no longer attended (ended, rejected or
 * left).
 */
class RtcCallActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
        )
        setContentView(R.layout.rtc_call_activity)

        val callIntent = RtcMeetingManager.currentCallIntent
        Logger.tag(TAG).log("onCreate, callIntent:$callIntent")
        if (callIntent == null) {
            finish()
            return
        }
        // The pages read the conferee from this view model, scoped to the activity.
        ViewModelProvider(this).get(RtcCallConfereeViewModel::class.java)
            .updatePrimaryConfereeUid(callIntent.peerUri.uid)

        RtcMeetingManager.meetingAttendedLiveData.observe(this, Observer { attended ->
            if (attended == true) showCurrentPage() else finish()
        })
        RtcMeetingManager.conferenceLayoutsLiveData.observe(this, Observer { showCurrentPage() })
        RtcMeetingManager.callModeLiveData.observe(this, Observer { showCurrentPage() })
    }

    /**
     * Ringing (no conferee layouts yet) shows the incoming or the outgoing page by the call's
     * direction; once layouts exist the call page, by what the meeting's devices support.
     */
    private fun showCurrentPage() {
        if (isFinishing) return
        val callIntent = RtcMeetingManager.currentCallIntent ?: run {
            finish()
            return
        }
        val pageClass: Class<out Fragment> = when {
            RtcMeetingManager.getMeetingConfereeLayouts() == null
                    && callIntent.direction == RtcCallIntent.Direction.INCOMING -> RtcIncomingCallFragment::class.java
            RtcMeetingManager.isOutgoingRinging() -> RtcOutgoingCallFragment::class.java
            RtcMeetingManager.supportType == MeetingSupportType.VIDEO_UNSUPPORTED -> RtcAudioMeetingFragment::class.java
            else -> RtcVideoMeetingFragment::class.java
        }
        val current = supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (current != null && current.javaClass == pageClass) return
        Logger.tag(TAG).log("showCurrentPage: " + pageClass.simpleName)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, pageClass.newInstance())
            .commitAllowingStateLoss()
    }

    override fun onBackPressed() {
        val current = supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (current is RtcVideoMeetingFragment) {
            current.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        const val TAG = "RtcCallActivity"
    }
}
