package logging;

/** Tag logger: log.Logger under this name. */
public final class AppLog extends log.Logger {
    private AppLog() {
    }
}
