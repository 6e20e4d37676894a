/*
 * Finishes a chain without calling next(). It attends the meeting for the request's callIndex,
 * requests the conferee layout, switches the active call to audio-video, starts the call activity
 * and returns a result of -1.
 */
package app.welvono

import app.rtc.IncomingCallHelper
import app.rtc.RtcInterceptor
import com.baidu.duer.superapp.rtc.service.RtcMeetingManager
import com.baidu.duer.superapp.rtc.service.RtcWrapper
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeInfo
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeResult
import com.obvovik.open.call.RtcCallMode
import logging.Logger2
import app.welvono.TAG as HOME_SEE_TAG

class FullscreenInterceptor : RtcInterceptor() {
    override fun intercept(invokeInfo: RtcInvokeInfo): RtcInvokeResult? {
        Logger2.withTag(HOME_SEE_TAG).info("FullscreenWelvoNoInterceptor intercept invoke")
        RtcMeetingManager.attendMeeting(invokeInfo.callIndex)
        // Both call-manager steps are skipped when no active call manager exists, but the activity
        // is still started.
        RtcWrapper.instance.activeCallManager?.requestConfereeLayout()
        RtcWrapper.instance.activeCallManager?.changeCallMode(RtcCallMode.CallMode_AudioVideo)
        IncomingCallHelper.startCallActivity()
        return RtcInvokeResult(-1)
    }
}
