/*
 * Maps the keys of on/off device features to the integer numbers carried in the protocol. Each
 * constant stores its number, getNumber returns it, and forNumber goes the other way through a
 * switch, so a declared key round-trips from number to constant and back. Numbers with no case
 * decode to null, so callers must null-check a decoded key. The deprecated valueOf(int) only
 * forwards to forNumber. A name such as OTA_STATE also appears in FeatureIntegerType with a
 * different number (57358 here, 61451 there), so the enum type matters as much as the name.
 */
package com.baidu.duer.dma.protocol.dma.bean;

public enum FeatureBooleanType {
    /**
     * <code>DMA_ALIVE = 1;</code>
     */
    DMA_ALIVE(1),
    /**
     * <code>DMA_SIGN_VERIFY = 2;</code>
     */
    DMA_SIGN_VERIFY(2),
    /**
     * <code>DMA_FROZEN_JUDGE = 3;</code>
     */
    DMA_FROZEN_JUDGE(3),

    /**
     * <code>AUX_CONNECTED = 256;</code>
     */
    AUX_CONNECTED(256),
    /**
     * <code>A2DP_ENABLED = 304;</code>
     */
    A2DP_ENABLED(304),
    /**
     * <code>HFP_ENABLED = 305;</code>
     */
    HFP_ENABLED(305),
    /**
     * <code>A2DP_CONNECTED = 306;</code>
     */
    A2DP_CONNECTED(306),
    /**
     * <code>HFP_CONNECTED = 307;</code>
     */
    HFP_CONNECTED(307),
    /**
     * 传统蓝牙发现模式开关
     */
    BT_CLASSIC_DISCOVERABLE(308),

    /**
     * <code>DEVICE_CALIBRATION_REQUIRED = 512;</code>
     */
    DEVICE_CALIBRATION_REQUIRED(512),

    /**
     * <code>DEVICE_DND_ENABLED = 514;</code>
     */
    DEVICE_DND_ENABLED(514),

    /**
     * <code>IR_ENABLED = 61441;</code>
     */
    @Deprecated
    IR_ENABLED(61441),
    /**
     * <code>OTA = 61442;</code>
     */
    OTA(61442),


    /**
     * <code>LEFT_IS_ACTIVATED = 57348;</code>
     */
    LEFT_IS_ACTIVATED(57348),
    /**
     * <code>RIGHT_IS_ACTIVATED = 57349;</code>
     */
    RIGHT_IS_ACTIVATED(57349),


    /**
     * <code>LOCAL_WAKEUP_SETTING = 57353;</code>
     */
    LOCAL_WAKEUP_SETTING(57353),
    /**
     * <code>EAR_DETECTION = 53248;</code>
     */
    EAR_DETECTION(53248),
    /**
     * <code>NEW_FEATURE_TTS_SETTING = 57354;</code>
     */
    NEW_FEATURE_TTS_SETTING(57354),
    /**
     * 进入OTA模式
     */
    OTA_MODE(57361),
    /**
     * 说完继续识别
     */
    CONTINUE_ASR(57362),
    /**
     * These three keys carry no description; their numbers continue in sequence after CONTINUE_ASR
     * at 57362 and decode through forNumber like the rest.
     */
    PLAY_FIND_VOICE(57363),
    FIND_VOICE_LEFT_PLAYING(57364),
    FIND_VOICE_RIGHT_PLAYING(57365),

    /**
     * 通知App开启佩戴检测, for TWS
     */
    TWS_FIT_DETECTION_SCENE_NOTIFY(57373),
    /**
     * 左耳麦是否入耳
     */
    LEFT_IS_IN_EAR(57377),
    /**
     * 右耳麦是否入耳
     */
    RIGHT_IS_IN_EAR(57378),
    /**
     * 通话时的ASR录音状态通知
     */
    NOTIFY_CALLING_ASR_STATE(57379),
    /**
     * 信号检测开关
     */
    SIGNAL_DETECTION(53249),

    /**
     * 游戏模式
     */
    GAME_MODE(57376),
    /**
     * <code>CALL_REJECT = 57389;</code>
     */
    CALL_REJECT(57389),
    /**
     * <code>WIND_NOISE_DETECTION = 57385;</code>
     */
    WIND_NOISE_DETECTION(57385),
    /**
     * <code>HEARING_PROTECTION = 57392;</code>
     */
    HEARING_PROTECTION(57392),
    /**
     * <code>OTA_STATE = 57358;</code>
     */
    OTA_STATE(57358),
    /**
     * <code>SOUND_EFFECTS_SWITCH = 57386;</code>
     */
    SOUND_EFFECTS_SWITCH(57386),
    /**
     * <code>SOUND_EFFECTS_TEST_SWITCH = 57388;</code>
     */
    SOUND_EFFECTS_TEST_SWITCH(57388),
    /**
     * <code>SOUND_EFFECTS_TEST_AUDIO = 57390;</code>
     */
    SOUND_EFFECTS_TEST_AUDIO(57390),
    /**
     * <code>ENTER_TTS_TRANSFER_MODE = 57393;</code>
     */
    ENTER_TTS_TRANSFER_MODE(57393),
    /**
     * 双连开关
     */
    DUAL_CONNECTION_SWITCH(57397),
    /* 耳部健康数据开关 */
    EAR_HEALTH_DATA_ENABLE(57401),
    /* 高音质开关 */
    HIGH_QUALITY_SWITCH(57409);

    /**
     * The protocol number, kept apart from ordinal() because declaration order is not numeric
     * order: EAR_DETECTION (53248) is declared after LOCAL_WAKEUP_SETTING (57353).
     */
    private final int value;

    FeatureBooleanType(int value) {
        this.value = value;
    }

    /**
     * @param value
     * @return feature type 
     * @see #forNumber(int)
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static FeatureBooleanType valueOf(int value) {
        // Overloads the compiler-generated valueOf(String) with an int parameter; it behaves
        // exactly like forNumber, including returning null for unknown numbers.
        return forNumber(value);
    }

    /**
     * Each constant needs both a declaration and a case here, or its number decodes to null; for
     * example forNumber(57362) returns CONTINUE_ASR while forNumber(4) returns null.
     */
    public static FeatureBooleanType forNumber(int value) {
        switch (value) {
            case 1:
                return DMA_ALIVE;
            case 2:
                return DMA_SIGN_VERIFY;
            case 3:
                return DMA_FROZEN_JUDGE;
            case 256:
                return AUX_CONNECTED;
            case 304:
                return A2DP_ENABLED;
            case 305:
                return HFP_ENABLED;
            case 306:
                return A2DP_CONNECTED;
            case 307:
                return HFP_CONNECTED;
            case 308:
                return BT_CLASSIC_DISCOVERABLE;
            case 512:
                return DEVICE_CALIBRATION_REQUIRED;
            case 514:
                return DEVICE_DND_ENABLED;
            // The deprecated IR_ENABLED key is still decoded, so an incoming 61441 maps to a
            // constant rather than null.
            case 61441:
                return IR_ENABLED;
            case 61442:
                return OTA;
            case 57348:
                return LEFT_IS_ACTIVATED;
            case 57349:
                return RIGHT_IS_ACTIVATED;
            case 57353:
                return LOCAL_WAKEUP_SETTING;
            case 53248:
                return EAR_DETECTION;
            case 57354:
                return NEW_FEATURE_TTS_SETTING;
            case 57361:
                return OTA_MODE;
            case 57362:
                return CONTINUE_ASR;
            case 57363:
                return PLAY_FIND_VOICE;
            case 57364:
                return FIND_VOICE_LEFT_PLAYING;
            case 57365:
                return FIND_VOICE_RIGHT_PLAYING;
            case 57373:
                return TWS_FIT_DETECTION_SCENE_NOTIFY;
            case 53249:
                return SIGNAL_DETECTION;
            case 57377:
                return LEFT_IS_IN_EAR;
            case 57378:
                return RIGHT_IS_IN_EAR;
            case 57379:
                return NOTIFY_CALLING_ASR_STATE;
            case 57376:
                return GAME_MODE;
            case 57389:
                return CALL_REJECT;
            case 57385:
                return WIND_NOISE_DETECTION;
            case 57392:
                return HEARING_PROTECTION;
            case 57358:
                return OTA_STATE;
            case 57386:
                return SOUND_EFFECTS_SWITCH;
            case 57388:
                return SOUND_EFFECTS_TEST_SWITCH;
            case 57390:
                return SOUND_EFFECTS_TEST_AUDIO;
            case 57393:
                return ENTER_TTS_TRANSFER_MODE;
            case 57397:
                return DUAL_CONNECTION_SWITCH;
            case 57401:
                return EAR_HEALTH_DATA_ENABLE;
            case 57409:
                return HIGH_QUALITY_SWITCH;
            // Unknown numbers, including ones that belong to another feature enum such as 513
            // (DEVICE_THEME in FeatureIntegerType), return null rather than throwing.
            default:
                return null;
        }
    }

    /**
     * @return feature key
     */
    public final int getNumber() {
        // Returns the number given at construction, which is the inverse of forNumber for every
        // declared constant.
        return value;
    }
}
