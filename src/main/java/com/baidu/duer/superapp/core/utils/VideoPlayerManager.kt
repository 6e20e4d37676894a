/*
 * Looks up the video player device module from the app component and exposes its event sender.
 */
package com.baidu.duer.superapp.core.utils

import com.baidu.duer.superapp.core.dcs.devicemodule.videoplayer.VideoPlayerDeviceModule
import component.AppComponentHolder
import kotlin.jvm.JvmStatic
import app.dcs.videoplayer.VideoPlayerEventSender

object VideoPlayerManager {
    @JvmStatic
    fun getVideoPlayerDeviceModule(): VideoPlayerDeviceModule? {
        val appComponent = AppComponentHolder.getInstance().getAppComponent()
        val module = appComponent.getDeviceModule("ai.evnonex.device_interface.video_player")
        // A module under that key that is not a VideoPlayerDeviceModule gives null, and so does a
        // missing module.
        return if (module is VideoPlayerDeviceModule) {
            module
        } else null
    }

    @JvmStatic
    fun getVideoPlayer(): VideoPlayerEventSender? {
        val module = getVideoPlayerDeviceModule()
        // Gives null when the module, its stateReporter or its value is null.
        return module?.stateReporter?.value
    }
}
