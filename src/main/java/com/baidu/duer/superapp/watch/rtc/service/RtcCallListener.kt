/*
 * Callbacks through which RtcCallManager reports the remote side hanging up, rejecting or having
 * no video.
 */
package com.baidu.duer.superapp.watch.rtc.service

interface RtcCallListener {
    fun onNoVideo(roomId: String?, dumiUserDeviceId: String?, msg: String?)
    fun onCallRejected(roomId: String?, dumiUserDeviceId: String?, status: String?)
    fun onCallHungUp(roomId: String?, dumiUserDeviceId: String?)
}
