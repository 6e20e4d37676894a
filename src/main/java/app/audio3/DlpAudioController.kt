/*
 * Maps each player control to a DlpAudioControlEvent that mostly carries the current AudioInfo
 * token, and hands it to a LantaRixProvider. The provider is fetched from Skeleton when the object
 * is built. Link requests go to the provider's requestDemand with an AudioPlayRequest built from
 * the link and the toast flag. Play, previous and next switch to COMMAND_ISSUED event types when
 * the payload's currentMode is 1. Seeking converts a percentage into a position using the duration
 * that PlaybackController reports.
 */
package app.audio3

import app.audio2.PlaybackController
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.dcs.api.IResponseListener
import com.baidu.duer.superapp.audio.bean.AudioInfo
import com.baidu.duer.superapp.service.lantarix.DlpAudioControlEvent
import app.lantarix.LantaRixProvider
import audio.AudioPlayRequest

/**
 * 按需播放
 */
class DlpAudioController : AudioControlCallback {
    /**
     * Assigned in init, so it is ready before any control method can run, and every command in
     * this class goes through it.
     */
    lateinit var provider: LantaRixProvider

    init {
        provider =
            Skeleton.getInstance().generateServiceInstance(LantaRixProvider::class.java)
    }

    override fun openLink(
        linkClick: String?,
        isToast: Boolean,
        isToPlayerActivity: Boolean,
        withDialogId: Boolean
    ) {
        // Passes null for both client and device id, unlike openDeviceLink. isToPlayerActivity and
        // withDialogId are not used.
        provider.requestDemand(null, null, AudioPlayRequest(linkClick, isToast))
    }

    override fun setSpeed(audioInfo: AudioInfo?, speed: String) {
        // The event is built with the audio token and then gets speed assigned to its token
        // property, so the last value set is the speed string.
        provider.onAudioControlEvent(
            DlpAudioControlEvent(DlpAudioControlEvent.EventType.SPEED, audioInfo?.token)
                .apply {
                    this.token = speed
                })
    }

    override fun setPlayMode(audioInfo: AudioInfo?, recyclerType: Int) {
        // A null audioInfo, a null token or an empty token sends nothing.
        if (audioInfo?.token.isNullOrEmpty()) return
        // Only 0, 1, 2, 4 and 5 are handled. For example, 3 matches no branch and no event is
        // sent.
        when (recyclerType) {
            0 -> // 单曲循环
                provider.onAudioControlEvent(
                    DlpAudioControlEvent(
                        DlpAudioControlEvent.EventType.REPEAT_ONE,
                        audioInfo?.token
                    )
                )
            1 -> // 随机
                provider.onAudioControlEvent(
                    DlpAudioControlEvent(
                        DlpAudioControlEvent.EventType.SHUFFLE,
                        audioInfo?.token
                    )
                )
            2 -> // 列表循环
                provider.onAudioControlEvent(
                    DlpAudioControlEvent(
                        DlpAudioControlEvent.EventType.REPEAT_ALL,
                        audioInfo?.token
                    )
                )
            4 -> {//倒序
                provider.onAudioControlEvent(
                    DlpAudioControlEvent(
                        DlpAudioControlEvent.EventType.PLAYLIST_DESC,
                        audioInfo?.token
                    )
                )
            }
            5 -> { //顺序
                provider.onAudioControlEvent(
                    DlpAudioControlEvent(
                        DlpAudioControlEvent.EventType.PLAYLIST_ASC,
                        audioInfo?.token
                    )
                )
            }
        }
    }

    override fun openAppLink(
        linkClick: String?, appName: String?, channel: String?,
        iResponseListener: IResponseListener?, isToast: Boolean
    ) {
        // appName, channel and iResponseListener are ignored, and the listener is never called
        // back.
        openLink(linkClick, isToast, false, false)
    }

    override fun openDeviceLink(
        clientId: String?, deviceId: String?, linkClick: String?,
        isToast: Boolean, isToPlayerActivity: Boolean, withDialogId: Boolean
    ) {
        provider.requestDemand(
            clientId,
            deviceId,
            AudioPlayRequest(linkClick, isToast))
    }

    override fun seekTo(audioInfo: AudioInfo?, seekProgress: Int) {
        provider.onAudioControlEvent(
            DlpAudioControlEvent(DlpAudioControlEvent.EventType.SEEKTO, audioInfo?.token)
                .apply {
                    // seekProgress is treated as a percentage of the current duration. For
                    // example, 50 with a duration of 200000 gives position 100000.
                    this.position =
                        (seekProgress * PlaybackController.getInstance().getDuration() / 100).toLong()
                })
    }

    override fun play(audioInfo: AudioInfo?) {
        // A null audioInfo sends nothing.
        if (null == audioInfo) return
        val dlpAudioControlEvent =
            if (audioInfo.payload != null && audioInfo.payload.currentMode == 1) {
                DlpAudioControlEvent(
                    DlpAudioControlEvent.EventType.TOGGLE_COMMAND_ISSUED,
                    audioInfo.token
                )
            } else {
                DlpAudioControlEvent(DlpAudioControlEvent.EventType.PLAY, audioInfo.token)
            }
        provider.onAudioControlEvent(dlpAudioControlEvent)
    }

    override fun playPrevious(audioInfo: AudioInfo?) {
        if (null == audioInfo) return
        val dlpAudioControlEvent =
            if (audioInfo.payload != null && audioInfo.payload.currentMode == 1) {
                DlpAudioControlEvent(
                    DlpAudioControlEvent.EventType.PREVIOUS_COMMAND_ISSUED,
                    audioInfo.token
                )
            } else {
                DlpAudioControlEvent(DlpAudioControlEvent.EventType.PREVIOUS, audioInfo.token)
            }
        // enabled is set to true before sending, which play does not do.
        dlpAudioControlEvent.enabled = true
        provider.onAudioControlEvent(dlpAudioControlEvent)
    }

    override fun playNext(audioInfo: AudioInfo?) {
        // A null audioInfo or a null payload returns here, so the null check in the next line
        // always passes and only currentMode picks the type.
        if (null == audioInfo?.payload) return
        val dlpAudioControlEvent = if (audioInfo.payload != null && audioInfo.payload.currentMode == 1) {
            DlpAudioControlEvent(DlpAudioControlEvent.EventType.NEXT_COMMAND_ISSUED, audioInfo.getToken())
        } else {
            DlpAudioControlEvent(DlpAudioControlEvent.EventType.NEXT, audioInfo.getToken())
        }
        dlpAudioControlEvent.enabled = true
        provider.onAudioControlEvent(dlpAudioControlEvent)
    }

    override fun fastForward(audioInfo: AudioInfo?) {
        // fastForward, refresh, rewind and showPlaylist send even for a null audioInfo, with a
        // null token in that case.
        provider.onAudioControlEvent(
            DlpAudioControlEvent(
                DlpAudioControlEvent.EventType.FORWARD,
                audioInfo?.token
            )
        )
    }

    override fun toggleFavorite(audioInfo: AudioInfo?) {
        // Unlike the neighbouring forward and rewind calls, favoriting needs a non-null audioInfo.
        if (null == audioInfo) return
        provider.onAudioControlEvent(
            DlpAudioControlEvent(
                DlpAudioControlEvent.EventType.FAVORITE,
                audioInfo.token
            )
        )
    }

    override fun refresh(audioInfo: AudioInfo?) {
        provider.onAudioControlEvent(
            DlpAudioControlEvent(
                DlpAudioControlEvent.EventType.REFRESH,
                audioInfo?.token
            )
        )
    }

    override fun rewind(audioInfo: AudioInfo?) {
        provider.onAudioControlEvent(
            DlpAudioControlEvent(
                DlpAudioControlEvent.EventType.REWIND,
                audioInfo?.token
            )
        )
    }

    override fun showPlaylist(audioInfo: AudioInfo?) {
        provider.onAudioControlEvent(
            DlpAudioControlEvent(
                DlpAudioControlEvent.EventType.SHOW_PLAYLIST,
                audioInfo?.token
            )
        )
    }
}
