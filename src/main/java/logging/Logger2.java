package logging;

/** Tag logger: log.Logger under this name. */
public final class Logger2 extends log.Logger {
    private Logger2() {
    }
}
