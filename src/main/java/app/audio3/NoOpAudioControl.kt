/*
 * Gives every AudioControlCallback method an empty body that ignores its arguments, so any call,
 * null audio info included, has no effect. The class is open, so a subclass can override just the
 * controls it supports and keep silent no-ops for the rest.
 */
package app.audio3

import com.baidu.duer.dcs.api.IResponseListener
import com.baidu.duer.superapp.audio.bean.AudioInfo

/**
 * 音乐空实现
 */
open class NoOpAudioControl : AudioControlCallback {

    override fun refresh(audioInfo: AudioInfo?) = Unit

    override fun play(audioInfo: AudioInfo?) = Unit

    override fun rewind(audioInfo: AudioInfo?) = Unit

    override fun playPrevious(audioInfo: AudioInfo?) = Unit

    override fun showPlaylist(audioInfo: AudioInfo?) = Unit

    override fun playNext(audioInfo: AudioInfo?) = Unit

    override fun fastForward(audioInfo: AudioInfo?) = Unit

    override fun toggleFavorite(audioInfo: AudioInfo?) = Unit

    override fun seekTo(audioInfo: AudioInfo?, seekProgress: Int) = Unit

    override fun openDeviceLink(
        clientId: String?,
        deviceId: String?,
        linkClick: String?,
        isToast: Boolean,
        isToPlayerActivity: Boolean,
        withDialogId: Boolean
    ) = Unit

    override fun setPlayMode(audioInfo: AudioInfo?, recyclerType: Int) = Unit

    override fun setSpeed(audioInfo: AudioInfo?, speed: String) = Unit

    /**
     * Link requests are dropped as well. No toast is shown, no screen is opened, and the
     * IResponseListener passed to openAppLink is never invoked.
     */
    override fun openAppLink(
        linkClick: String?, appName: String?, channel: String?,
        iResponseListener: IResponseListener?, isToast: Boolean
    ) = Unit

    override fun openLink(
        linkClick: String?,
        isToast: Boolean,
        isToPlayerActivity: Boolean,
        withDialogId: Boolean
    ) = Unit
}
