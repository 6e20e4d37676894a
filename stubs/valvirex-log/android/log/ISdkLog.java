/* Stand-in for the video-call SDK's logging library (android.log): a sink for log lines. */
package android.log;

public interface ISdkLog {
    void log(LogLevel logLevel, String content);
}
