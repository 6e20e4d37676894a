/* Stand-in for the app's tag logger logging.AppLog (package absent from the first commit): log.Logger under this name. */
package logging;

public final class AppLog extends log.Logger {
    private AppLog() {
    }
}
