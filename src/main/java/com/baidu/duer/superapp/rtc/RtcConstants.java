/*
 * Shared intent extra keys for call state and flags, two fixed request codes, and an extra value
 * taken from NotificationHelper.
 */
package com.baidu.duer.superapp.rtc;

import com.baidu.duer.superapp.utils.NotificationHelper;

public class RtcConstants {
    public static final String APP_LOGIN_RESPONSE_ACTION = "RTC_APP_LOGIN_RESPONSE";

    public static final String KEY_CALL_INTENT = "key_call_intent";
    public static final String KEY_NAME = "name";
    public static final String KEY_EP_ID = "ep_id";

    public static final String KEY_AUDIO_ONLY_FLAG = "key_call_audio_only_flag";
    public static final int REQUEST_CODE_FIRST = 230049;
    public static final int REQUEST_CODE_SECOND = 230050;

    public static final String KEY_MIC_MUTE_FLAG = "key_call_mic_mute_flag";
    public static final String KEY_SPEAKER_MODE_FLAG = "key_call_speaker_mode_flag";

    /**
     * Mirrors NotificationHelper.notificationId, so call code can reach that id through this
     * class.
     */
    public static final int EXTRA_VALUE = NotificationHelper.notificationId;
}
