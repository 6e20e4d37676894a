/* Stand-in for the app's tag logger logging.Logger2 (package absent from the first commit): log.Logger under this name. */
package logging;

public final class Logger2 extends log.Logger {
    private Logger2() {
    }
}
