/*
 * Holds only constants that other classes in the package compare against: integer message codes,
 * whiteboard settings, face-detection source tags, failure and outcome strings for remote
 * sessions, and start/stop and unlock words.
 */
package com.valvirex.vulture.manager;

public class SharingValues {
    /**
     * The six codes from 0x1 to 0x6 are distinct, and MSG_WB_MESSAGE is 101, so a handler can
     * switch on any of these seven codes without overlap.
     */
    public static final int MSG_WS_PING = 0x1;
    public static final int MSG_WS_PONG_CHECK = 0x02;
    public static final int MSG_WS_DISCONNECTED = 0x3;
    public static final int MSG_WS_RECONNECT = 0x4;
    public static final int MSG_WS_CONNECTED = 0x5;
    public static final int MSG_WS_ON_TEXT = 0x6;
    public static final int MSG_WB_MESSAGE = 101;


    public static final int WHITE_BOARD_MEDIA = 1;

    public static final String WHITE_BOARD_URL = "wb/0";
    public static final String WHITE_BOARD_PROR = "1280x720";

    public static final String STATUS_OK = "STATUS_OK";

    public static final String FACE_DETECT_SOURCE_CP = "child_protection";
    public static final String FACE_DETECT_SOURCE_AVATAR = "app_avatar";
    public static final String FACE_DETECT_SOURCE_SP = "shopping_protection";

    /**
     * Fields declared in an interface are implicitly public, static and final, so these are
     * accessed as ObserveFailReason.DEFAULT with no instance.
     */
    public interface ObserveFailReason {
        String DEFAULT = "default";
        String CAMERA_CLOSED = "camera_closed";
        String LOCAL_RECORDING = "local_recording";
        String DONT_DISTURB = "DONT_DISTURB";
        String REST_MODE = "rest_mode";
        String OFFLINE = "offline";
        String BOOT_INCOMPLETE = "boot_incomplete";
        String UNABLE_CONNECT = "unable_connect" ;
        String CONFLICT_REMOTE_CONTROL = "conflict_remote_control";

    }

    public static final String REMOTE_CONTROL_PRIVATE = "private";
    public static final String REMOTE_CONTROL_MANAGER = "manager";
    public static final String REMOTE_CONTROL_NO_PRIVATE = "no_private";

    public static final String REMOTE_REQUESTING_CANCEL = "cancel";
    public static final String REMOTE_REQUESTING_ERROR = "network_error";//异常
    public static final String REMOTE_REQUESTING_REJECT = "reject";
    /**
     * This has the same value as ObserveFailReason.OFFLINE, and
     * REMOTE_REQUESTING_CONFLICT_REMOTE_CONTROL matches ObserveFailReason.CONFLICT_REMOTE_CONTROL,
     * so the string alone does not tell which set a value came from.
     */
    public static final String REMOTE_REQUESTING_OFFLINE = "offline";
    public static final String REMOTE_REQUESTING_CONFLICT_CALL = "conflict_call";
    public static final String REMOTE_REQUESTING_MISSING = "missing";
    public static final String REMOTE_REQUESTING_REJECT_REST_MODE = "reject_rest_mode";
    public static final String REMOTE_REQUESTING_CONFLICT_REMOTE_CONTROL = "conflict_remote_control";
    public static final String REMOTE_REQUESTING_REJECT_GUIDING = "reject_guiding";


    public static final String START = "start";
    public static final String STOP = "stop";

    public static final String APP_CHILD_PROTECTION_UNLOCK = "unlock";

}
