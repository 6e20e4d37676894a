package contacts

import com.baidu.duer.superapp.rtc.ui.ongoing.Toolbar
import com.obvovik.open.call.RtcCallStatusListener

/**
 * Told when the call's video quality changes (a low bandwidth, a weak device, the network), with the call's toolbar
 * the status bar places itself beside.
 */
interface VideoStatusListener {
    fun onStatusChanged(videoStatus: RtcCallStatusListener.VideoStatus, toolbar: Toolbar?)
}
