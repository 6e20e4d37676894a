/* Stand-in for the app's tag logger logging.Logger (package absent from the first commit): log.Logger under this name. */
package logging;

public final class Logger extends log.Logger {
    private Logger() {
    }
}
