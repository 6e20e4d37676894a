package log;

/** The log library's tag logger under its other name log.Logger2: the same logger as log.Logger. */
public final class Logger2 extends Logger {
    private Logger2() {
    }
}
