/*
 * Turns player controls into CSDlpAudioControlEvent posts on the default EventBus for play,
 * previous, next, playlist and speed, and into a LinkClickEvent for openLink and openDeviceLink.
 * All other methods do nothing. The posted events carry only their type, so the AudioInfo argument
 * serves at most as a guard and its token or payload is never forwarded.
 */
package app.audio3

import com.baidu.duer.dcs.api.IResponseListener
import com.baidu.duer.superapp.audio.bean.AudioInfo
import com.baidu.duer.superapp.service.childrenstory.CSDlpAudioControlEvent
import linkclick.LinkClickEvent
import org.greenrobot.eventbus.EventBus

/**
 * 儿童故事
 */
class ChildrenStoryAudioControl : AudioControlCallback {

    override fun refresh(audioInfo: AudioInfo?) = Unit

    override fun play(audioInfo: AudioInfo?) {
        // A null audioInfo means no event is posted, but a non-null one is only checked and not
        // read.
        if (null == audioInfo) return
        EventBus.getDefault().post(
            CSDlpAudioControlEvent(
                CSDlpAudioControlEvent.EventType.PLAY
            )
        )
    }

    override fun rewind(audioInfo: AudioInfo?) = Unit

    override fun playPrevious(audioInfo: AudioInfo?) {
        if (null == audioInfo) return
        EventBus.getDefault().post(
            CSDlpAudioControlEvent(
                CSDlpAudioControlEvent.EventType.PREVIOUS
            )
        )
    }

    /**
     * Posts even when audioInfo is null, unlike play and playPrevious.
     */
    override fun showPlaylist(audioInfo: AudioInfo?) {
        EventBus.getDefault().post(
            CSDlpAudioControlEvent(
                CSDlpAudioControlEvent.EventType.SHOW_PLAYLIST
            )
        )
    }

    override fun playNext(audioInfo: AudioInfo?) {
        // Returns when either audioInfo or its payload is null, a stricter guard than play and
        // playPrevious use.
        if (null == audioInfo?.payload) return
        EventBus.getDefault().post(
            CSDlpAudioControlEvent(
                CSDlpAudioControlEvent.EventType.NEXT
            )
        )
    }

    override fun fastForward(audioInfo: AudioInfo?) = Unit

    override fun toggleFavorite(audioInfo: AudioInfo?) = Unit

    override fun seekTo(audioInfo: AudioInfo?, seekProgress: Int) = Unit

    override fun openLink(
        linkClick: String?,
        isToast: Boolean,
        isToPlayerActivity: Boolean,
        withDialogId: Boolean
    ) {
        // linkClick is wrapped as given, null included, and the three flags have no effect here.
        EventBus.getDefault()
            .post(LinkClickEvent(linkClick))
    }

    override fun openDeviceLink(
        clientId: String?, deviceId: String?,
        linkClick: String?, isToast: Boolean, isToPlayerActivity: Boolean, withDialogId: Boolean
    ) {
        // clientId and deviceId are dropped, so this behaves exactly like openLink.
        EventBus.getDefault()
            .post(LinkClickEvent(linkClick))
    }

    override fun openAppLink(
        url: String?,
        appName: String?,
        channel: String?,
        iResponseListener: IResponseListener?,
        isToast: Boolean
    ) = Unit

    override fun setPlayMode(audioInfo: AudioInfo?, recyclerType: Int) = Unit

    /**
     * The speed argument is not put into the event; subscribers get only the SPEED type.
     */
    override fun setSpeed(audioInfo: AudioInfo?, speed: String) {
        EventBus.getDefault().post(
            CSDlpAudioControlEvent(
                CSDlpAudioControlEvent.EventType.SPEED
            )
        )
    }

}
