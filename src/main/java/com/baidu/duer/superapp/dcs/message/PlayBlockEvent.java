package com.baidu.duer.superapp.dcs.message;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A media play that stalled: where the stall was looked for (type: 1 while playing, 2 on a switch), at which
 * check (1 the 5 s one, 2 the 10 s one), and for which media. Posted by PlayBlockMonitor on the event bus.
 */
public class PlayBlockEvent {
    public static final int POINT_PLAY = 1;
    public static final int POINT_SWITCH = 2;

    @IntDef({POINT_PLAY, POINT_SWITCH})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BlockDetectPoint {
    }

    @IntDef({1, 2})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Second {
    }

    public final int type;
    public final int checkPoint;
    public final String mediaId;

    public PlayBlockEvent(@BlockDetectPoint int type, @Second int checkPoint, String mediaId) {
        this.type = type;
        this.checkPoint = checkPoint;
        this.mediaId = mediaId;
    }

    @Override
    public String toString() {
        return "PlayBlockEvent{type=" + type + ", checkPoint=" + checkPoint + ", mediaId=" + mediaId + "}";
    }
}
