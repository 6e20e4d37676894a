/*
 * Gates video calls on the video chat tip check, forwarding to the next interceptor when it passes
 * and stopping with CODE_INTERCEPTED otherwise.
 */
package app.welvono

import app.rtc.RtcInterceptor
import com.baidu.duer.superapp.core.privacy.PrivacyFunctionUsingTipsManager
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeInfo
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeResult
import logging.Logger2
import app.welvono.TAG as HOME_SEE_TAG

/**
 * 视频通话使用提示检查，未通过时拦截
 */
class VideoCallTipInterceptor: RtcInterceptor() {
    override fun intercept(invokeInfo: RtcInvokeInfo): RtcInvokeResult? {
        return if (PrivacyFunctionUsingTipsManager.getInstance().canVideoChatGoNextStep()) {
            Logger2.withTag(HOME_SEE_TAG).info("get through VideoCallUsingTipInterceptor")
            // Returns null when no next interceptor is set; in switchToVideoFromWelvoNo the next
            // is either the fullscreen or the call interceptor.
            next()?.intercept(invokeInfo)
        } else {
            Logger2.withTag(HOME_SEE_TAG).info("VideoCallUsingTipInterceptor intercepted")
            RtcInvokeResult(CODE_INTERCEPTED)
        }
    }
}
