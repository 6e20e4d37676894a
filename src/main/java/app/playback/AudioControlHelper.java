package app.playback;

import com.baidu.duer.superapp.audio.bean.AudioInfo;
import com.baidu.duer.superapp.core.dcs.devicemodule.page.AudioControlEvent;

import app.audio5.AudioManager2;

/**
 * Carries out the audio control events the audio module receives (bluetooth remote keys, phone calls, audio focus,
 * the notification, other screens asking playback to stop) on the current item through AudioManager2. Playback
 * paused for a call or a focus loss is resumed when the call ends or the focus comes back; a pause the user asked
 * for is not.
 */
public class AudioControlHelper {
    private boolean pausedForInterruption;

    public void handle(AudioControlEvent event) {
        if (event == null || event.eventType == null) {
            return;
        }
        AudioManager2 manager = AudioManager2.getInstance();
        AudioInfo info = manager.getCurrentAudioInfo();
        switch (event.eventType) {
            case PAUSE:
            case AVRCP_PAUSE:
                pausedForInterruption = false;
                manager.pause(info);
                break;
            case PAUSE_TELEPHONE:
            case PAUSE_FOCUS:
                if (manager.isPlaying()) {
                    pausedForInterruption = true;
                    manager.pause(info);
                }
                break;
            case PLAY_TELEPHONE:
            case PLAY_FOCUS:
                if (pausedForInterruption) {
                    pausedForInterruption = false;
                    manager.resume(info);
                }
                break;
            case AVRCP_PLAY:
            case PLAY_BLUETOOTH:
                manager.resume(info);
                break;
            case AVRCP_PLAY_PAUSE:
                manager.playOrPause(info);
                break;
            case AVRCP_NEXT:
                manager.playNext(info);
                break;
            case AVRCP_PREVIOUS:
                manager.playPrevious(info);
                break;
            case STOP:
            case AVRCP_STOP:
            case STOP_SELF:
                pausedForInterruption = false;
                manager.stop(info);
                break;
            case RESUME_VOLUME:
                manager.setPlayerVolume(1.0f);
                break;
            default:
                break;
        }
    }
}
