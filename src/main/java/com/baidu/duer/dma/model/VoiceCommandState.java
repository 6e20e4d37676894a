package com.baidu.duer.dma.model;

/**
 * State of the earphone's voice command switch, as the VOICE_COMMAND_STATE integer feature carries
 * it. NOT_SUPPORT is also what the app assumes until the device answers.
 */
public enum VoiceCommandState {
    SWITCH_OFF(0),
    SWITCH_ON(1),
    NOT_SUPPORT(2);

    private final int value;

    VoiceCommandState(int value) {
        this.value = value;
    }

    public final int getNumber() {
        return value;
    }

    /**
     * @return the state for a feature value, or null for a value no state has.
     */
    public static VoiceCommandState forNumber(int value) {
        switch (value) {
            case 0:
                return SWITCH_OFF;
            case 1:
                return SWITCH_ON;
            case 2:
                return NOT_SUPPORT;
            default:
                return null;
        }
    }
}
