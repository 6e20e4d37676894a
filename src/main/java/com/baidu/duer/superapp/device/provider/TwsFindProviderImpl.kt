/*
 * Forwards play state, pause and reset to the provider of the current runtime device. Each call is
 * skipped when there is no runtime device or provider.
 */
package com.baidu.duer.superapp.device.provider

import com.baidu.android.skeleton.annotation.service.Service
import com.baidu.duer.superapp.device.DeviceManager
import app.call3.PlaybackControl

@Service(declare = PlaybackControl::class)
class TwsFindProviderImpl : PlaybackControl {

    override fun setPlayback(play: Boolean) {
        DeviceManager.getInstance().runtimeDevice?.getProvider()?.setPlaying(play)
    }

    override fun pause() {
        // pause is carried out by clearing the provider's cache.
        DeviceManager.getInstance().runtimeDevice?.getProvider()?.clearCache()
    }

    override fun reset() {
        DeviceManager.getInstance().runtimeDevice?.getProvider()?.reset()
    }

}
