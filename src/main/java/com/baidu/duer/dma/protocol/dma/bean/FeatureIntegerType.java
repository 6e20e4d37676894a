/*
 * Maps the keys of features whose value is an integer to their protocol numbers, using the same
 * pattern as FeatureBooleanType. Each constant stores its number, getNumber returns it, and
 * forNumber decodes a number back through a switch, returning null when no case matches. The
 * numbers fall into separate ranges (64–66, 513–770, 57345–57400, 61443–61454), and declaration
 * order does not follow them.
 */
package com.baidu.duer.dma.protocol.dma.bean;

public enum FeatureIntegerType {
    /**
     * <code>DEVICE_THEME = 513;</code>
     */
    DEVICE_THEME(513),
    /**
     * <code>CELLULAR_CONNECTIVITY_STATUS = 515;</code>
     */
    CELLULAR_CONNECTIVITY_STATUS(515),
    /**
     * 收到信息的通知
     */
    MESSAGE_NOTIFICATION(768),
    /**
     * 收到通话的通知
     */
    CALL_NOTIFICATION(769),
    /**
     * 收到语音倾听的通知
     */
    REMOTE_NOTIFICATION(770),
    /**
     * FM频道号
     */
    FM(61443),
    /**
     * <code>CHANNEL_TEST = 61445;</code>
     */
    CHANNEL_TEST(61445),
    /**
     * <code>PRODUCT_TEST = 61446;</code>
     */
    PRODUCT_TEST(61446),
    /**
     * <code>DCS_SCENE = 61447;</code>
     */
    DCS_SCENE(61447),
    /**
     * <code>SILENT_OTA_OFFSET = 61448;</code>
     */
    SILENT_OTA_OFFSET(61448),

    /**
     * <code>SILENT_OTA_VERSION = 61449;</code>
     */
    SILENT_OTA_VERSION(61449),

    /**
     * 声音模式
     */
    SOUND_MODE(61450),

    /**
     * OTA状态
     */
    OTA_STATE(61451),

    /**
     * 静默OTA索引
     */
    SILENT_OTA_INDEX(61452),
    /**
     * These keys carry no description; they continue the 614xx sequence after SILENT_OTA_INDEX
     * (61452) at 61453 and 61454.
     */
    VOICE_COMMAND_STATE(61453),
    SEND_VOICE_COMMAND(61454),
    /**
     * <code>A2DP_CONNECT = 64;</code>
     */
    A2DP_CONNECT(64),
    /**
     * <code>A2DP_DISCONNECT = 65;</code>
     */
    A2DP_DISCONNECT(65),
    /**
     * <code>A2DP_RECONNECT = 66;</code>
     */
    A2DP_RECONNECT(66),
    /**
     * <code>BATTERY = 57345;</code>
     */
    BATTERY(57345),

    /**
     * 左耳触控设置
     */
    SEND_LEFT_TAP_SETTING(57350),
    /**
     * 右耳触控设置
     */
    SEND_RIGHT_TAP_SETTING(57351),
    /**
     * 音频格式设置
     */
    AUDIO_FORMAT_SETTING(57352),
    /**
     * App通知设备长按左耳
     */
    TWS_HOLD_LEFT(57368),
    /**
     * App通知设备长按右耳
     */
    TWS_HOLD_RIGHT(57369),
    /**
     * App通知设备进行ANC设置
     */
    TWS_ANC_SETTINGS(57370),

    /**
     * 进入或退出OOBE模式
     */
    SET_OOBE_MODE(57380),
    /**
     * APP通知设备挂断手机电话
     */
    HANG_UP_CALL(57381),
    /**
     * APP通知设备设置通话静音
     */
    SET_CALL_MUTE(57382),

    /**
     * 健康提醒
     */
    HEALTH_REMINDER(57383),
    /* 耳机音量限制*/
    MAX_VOLUME_LIMIT(57398),
    /*耳机最长时间提醒*/
    MAX_TIME_REMIND(57399),
    /*耳机环境声音控制*/
    ANC_MODE_SETTING(57400);

    /**
     * The protocol number for this key, fixed at construction; it is not the ordinal, since
     * A2DP_CONNECT (64) is declared after keys in the 61443+ range.
     */
    private final int value;

    FeatureIntegerType(int value) {
        this.value = value;
    }

    /**
     * @param value
     * @return value's Enum instance
     * @see #forNumber(int)
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static FeatureIntegerType valueOf(int value) {
        // Overloads the compiler-generated valueOf(String) with an int parameter and forwards to
        // forNumber, so an unknown number gives null here too.
        return forNumber(value);
    }

    /**
     * Each declared constant has exactly one case here; a new constant needs a matching case, or
     * its number decodes to null. For example, forNumber(57345) returns BATTERY.
     */
    public static FeatureIntegerType forNumber(int value) {
        switch (value) {
            case 513:
                return DEVICE_THEME;
            case 515:
                return CELLULAR_CONNECTIVITY_STATUS;
            case 768:
                return MESSAGE_NOTIFICATION;
            case 769:
                return CALL_NOTIFICATION;
            case 770:
                return REMOTE_NOTIFICATION;
            case 61443:
                return FM;
            case 61445:
                return CHANNEL_TEST;
            case 61446:
                return PRODUCT_TEST;
            case 61447:
                return DCS_SCENE;
            case 61448:
                return SILENT_OTA_OFFSET;
            // The case order here differs from the declaration order (61450 is listed before
            // 61449); order in a switch does not change the result.
            case 61450:
                return SOUND_MODE;
            case 61451:
                return OTA_STATE;
            case 61449:
                return SILENT_OTA_VERSION;
            case 61452:
                return SILENT_OTA_INDEX;
            case 61453:
                return VOICE_COMMAND_STATE;
            case 61454:
                return SEND_VOICE_COMMAND;
            case 64:
                return A2DP_CONNECT;
            case 65:
                return A2DP_DISCONNECT;
            case 66:
                return A2DP_RECONNECT;
            case 57345:
                return BATTERY;
            case 57350:
                return SEND_LEFT_TAP_SETTING;
            case 57351:
                return SEND_RIGHT_TAP_SETTING;
            case 57352:
                return AUDIO_FORMAT_SETTING;
            case 57368:
                return TWS_HOLD_LEFT;
            case 57369:
                return TWS_HOLD_RIGHT;
            case 57370:
                return TWS_ANC_SETTINGS;
            case 57380:
                return SET_OOBE_MODE;
            case 57381:
                return HANG_UP_CALL;
            case 57382:
                return SET_CALL_MUTE;
            case 57383:
                return HEALTH_REMINDER;
            case 57398:
                return MAX_VOLUME_LIMIT;
            case 57399:
                return MAX_TIME_REMIND;
            case 57400:
                return ANC_MODE_SETTING;
            // Numbers with no case, such as 61444 (which lies between FM and CHANNEL_TEST), return
            // null rather than throwing.
            default:
                return null;
        }
    }

    /**
     * @return feature key 
     */
    public final int getNumber() {
        // Returns the stored number, the inverse of forNumber for each declared constant.
        return value;
    }
}
