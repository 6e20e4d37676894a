/*
 * Turns call-screen actions into calls on the active call manager, plus call-record updates
 * through CallRecordHelper. The manager is read once from RtcWrapper's instance, when the view
 * model is created.
 */
package com.baidu.duer.superapp.rtc.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import app.call2.CallRecordHelper

import com.baidu.duer.superapp.rtc.service.RtcCallServiceWrapper
import com.baidu.duer.superapp.rtc.service.RtcMeetingManager
import com.baidu.duer.superapp.rtc.service.RtcWrapper
import com.obvovik.open.call.RtcCallIntent
import com.obvovik.open.call.RtcCallMode

class RtcCallStateViewModel(application: Application) : AndroidViewModel(application) {

    val callManager: RtcCallServiceWrapper = RtcWrapper.instance.getActiveCallManager()

    fun answerCall(
        callIntent: RtcCallIntent,
        answerCallMode: RtcCallMode
    ) {
        callManager.answerCall(callIntent, answerCallMode)
        // The meeting's call mode is updated for this call index before its conferee layouts are
        // preset.
        RtcMeetingManager.updateMeetingCallMode(callIntent.callIndex, answerCallMode)
        RtcMeetingManager.presetMeetingConfereeLayouts()
        CallRecordHelper.answerCall(getApplication(), callIntent)
    }

    fun onDropClick(callIntent: RtcCallIntent) {
        // onDropClick only reports the event name and records a hang-up. It makes no hang-up call
        // on callManager itself.
        callManager.pridaTix("drop_call_drop_view_click")
        CallRecordHelper.hangUpCall(getApplication(), callIntent)
    }

    fun rejectCall(callIntent: RtcCallIntent) {
        callManager.rejectIncomingCall(callIntent.callIndex, null)
        CallRecordHelper.markCallRejected(getApplication(), callIntent, true)
    }

    fun onCancelClick() {
        callManager.pridaTix("drop_call_cancel_view_click")
    }
}
