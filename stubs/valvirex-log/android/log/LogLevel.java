/* Stand-in for the video-call SDK's logging library (android.log): log levels, value as the SDK
 * numbers them. */
package android.log;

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
