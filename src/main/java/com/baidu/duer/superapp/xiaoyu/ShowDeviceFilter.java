package com.baidu.duer.superapp.xiaoyu;

/**
 * Which host the video-call (xiaoyu) code runs in, and which kind of device a serial or client id
 * names. ShowManager.init sets the host type: TYPE_SPEAKER when the code runs inside the speaker
 * app, which then takes the "...Speaker" screens, texts and flows.
 */
public class ShowDeviceFilter {

    /** The video-call code runs on its own (its own app). */
    public static final int TYPE_DEFAULT = 0;

    /** The video-call code runs inside the speaker app. */
    public static final int TYPE_SPEAKER = 1;

    private static volatile int sCurrentType = TYPE_DEFAULT;

    private ShowDeviceFilter() {
    }

    public static void setCurrentType(int type) {
        sCurrentType = type;
    }

    public static int getCurrentType() {
        return sCurrentType;
    }

    public static boolean isSpeakerType() {
        return sCurrentType == TYPE_SPEAKER;
    }

    /**
     * Whether the device with this serial is a Huawei pad (avatar type 4) rather than a smart
     * screen (type 5). The tree gives no serial rule for pads, so every serial reads as a screen.
     */
    public static boolean isHuaWeiPad(String deviceSN) {
        return false;
    }

    /** Whether the client id names a pad running the show app; as with isHuaWeiPad, none is known. */
    public static boolean isPadShow(String clientId) {
        return false;
    }
}
