package playback;

import com.baidu.duer.dcs.api.player.IMediaPlayer;

/** A media play that is still stalled when its error report falls due: the report (JSON) and the error type. */
public class MediaErrorEvent {
    public final String message;
    public final IMediaPlayer.ErrorType errorType;

    public MediaErrorEvent(String message, IMediaPlayer.ErrorType errorType) {
        this.message = message;
        this.errorType = errorType;
    }
}
