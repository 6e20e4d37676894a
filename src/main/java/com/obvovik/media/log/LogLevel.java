/*
 * Numeric log levels from -1 to 3, matched in WhiteBoardModule.onJniLog against level numbers that
 * come from native code.
 */
package com.obvovik.media.log;

public enum LogLevel {
    LogLevel_Close(-1),
    LogLevel_Error(0),
    LogLevel_Warn(1),
    LogLevel_Info(2),
    LogLevel_Debug(3);

    private final int value;

    LogLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
