/*
 * Lists five log severities, each with a fixed integer code, from Close at -1 to Debug at 3.
 */
package com.obvovik.log;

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
        return value;
    }
}
