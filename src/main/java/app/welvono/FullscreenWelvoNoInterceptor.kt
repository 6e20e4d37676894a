/*
 * Ends the chain without calling next(). It builds a make-call intent from the invocation's mode,
 * URL and index, and attends the meeting for that index. It then asks any active call manager for
 * the conferee layout, starts the call activity and always returns -1.
 */
package app.welvono

import logging.Logger2
import app.rtc.IncomingCallHelper
import app.rtc.RtcInterceptor
import com.baidu.duer.superapp.rtc.service.RtcMeetingManager
import com.baidu.duer.superapp.rtc.service.RtcWrapper
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeInfo
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeResult
import com.obvovik.open.RtcUri
import com.obvovik.open.call.RtcCallIntent

class FullscreenWelvoNoInterceptor : RtcInterceptor() {
    override fun intercept(invokeInfo: RtcInvokeInfo): RtcInvokeResult? {
        Logger2.tag(TAG).info(
            "FullscreenWelvoNoInterceptor intercept invoke"
        )
        val intent = RtcCallIntent.createForMakeCall(invokeInfo.callMode, RtcUri(invokeInfo.callUrl))
        // The index is copied onto the intent first, because attendMeeting reads it back from the
        // intent.
        intent.callIndex = invokeInfo.callIndex
        RtcMeetingManager.attendMeeting(intent.callIndex)
        // Without an active call manager the layout request is skipped, but the call activity
        // still starts.
        RtcWrapper.instance.activeCallManager?.let {
            it.requestConfereeLayout()
        }
        IncomingCallHelper.startCallActivity()
        // -1: success
        return RtcInvokeResult(-1)
    }


}
