/*
 * Maps the keys of features whose value is a string to their protocol numbers. Each constant
 * stores its number and getNumber returns it, while forNumber decodes a number back through a
 * switch and returns null when no case matches. Unlike the boolean and integer enums, this one has
 * no deprecated valueOf(int) overload.
 */
package com.baidu.duer.dma.protocol.dma.bean;

public enum FeatureStringType {
    /**
     * <code>LEFT_FIRMWARE_VERSION = 57366;</code>
     */
    LEFT_FIRMWARE_VERSION(57366),
    /**
     * <code>RIGHT_FIRMWARE_VERSION = 57367;</code>
     */
    RIGHT_FIRMWARE_VERSION(57367),
    /**
     * 通知App查询TWS耳机佩戴情况
     */
    TWS_FIT_DETECTION(57374),
    /**
     * 通知App，TWS 耳机佩戴检测功能将退出
     */
    TWS_FIT_DETECTION_EXIT(57375),

    /**
     * This key has no description and sits in the 532xx range, apart from the 573xx numbers of the
     * other keys.
     */
    SIGNAL_STATUS(53250),

    /**
     * 低电量提醒
     */
    BATTERY_REMINDER(57384),

    /**
     * 获取当前本地音效
     */
    SOUND_EFFECTS(57387),
    /**
     * 音效或音频的UUID
     */
    SOUND_EFFECTS_UUID(57391),
    /**
     * SPEECH的UUID
     */
    SPEECH_DATA_UUID(57394),
    /**
     * 配对设备列表
     */
    BOND_DEVICE_LIST(57408);

    /**
     * The protocol number, set once at construction and independent of declaration order.
     */
    private final int value;
    FeatureStringType(int value) {
        this.value = value;
    }

    /**
     * Every declared constant has a case here, for example forNumber(57408) returns
     * BOND_DEVICE_LIST; a new constant needs a matching case.
     */
    public static FeatureStringType forNumber(int value) {
        switch (value) {
            case 57366:
                return LEFT_FIRMWARE_VERSION;
            case 57367:
                return RIGHT_FIRMWARE_VERSION;
            case 57374:
                return TWS_FIT_DETECTION;
            case 57375:
                return TWS_FIT_DETECTION_EXIT;
            case 53250:
                return SIGNAL_STATUS;
            case 57384:
                return BATTERY_REMINDER;
            case 57387:
                return SOUND_EFFECTS;
            case 57391:
                return SOUND_EFFECTS_UUID;
            case 57394:
                return SPEECH_DATA_UUID;
            case 57408:
                return BOND_DEVICE_LIST;
            // Any other number, including keys of the other feature enums, yields null, so callers
            // must check before use.
            default:
                return null;
        }
    }

    /**
     * @return string key
     */
    public final int getNumber() {
        return value;
    }
}
