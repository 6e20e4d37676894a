/*
 * Integer message codes for player callbacks, with BASE 10000 and MAX 20000. Most codes are BASE
 * plus a small offset from 1 to 9. The ANR, downgrade, service-not-found and remote-died codes use
 * six-digit values starting at 100010.
 */
package tv.danmaku.ijk.media.player.client;

public class PlayerCallbackMessage {
    public static final int BASE = 10000;
    public static final int MAX = 20000;
    public static final int NATIVE_INVOKE = 10001;
    public static final int ON_ANR = 100011;
    public static final int ON_BUFFERING_TIME_UPDATE = 10009;
    public static final int ON_BUFFERING_UPDATE = 10004;
    public static final int ON_COMPLETION = 10003;
    public static final int ON_DOWNGRADE_LOCAL_PLAYER = 100012;
    public static final int ON_DOWNGRADE_REMOTE_PLAYER = 100014;
    public static final int ON_ERROR = 10008;
    public static final int ON_INFO = 10007;
    public static final int ON_PLAYER_SERVICE_NOT_FOUND = 100013;
    public static final int ON_PREPARED = 10002;
    public static final int ON_REMOTE_PLAYER_DIED = 100010;
    public static final int ON_SEEK_COMPLETE = 10005;
    public static final int ON_VIDEO_SIZE_CHANGED = 10006;
}
