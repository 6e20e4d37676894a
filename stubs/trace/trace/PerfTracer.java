/* Stand-in for the app's start-up tracer (package trace, absent from the first commit): each trace point is
 * handed to the logger set by setLogger, with the milliseconds since the tracer was loaded. */
package trace;

public final class PerfTracer {
    /** Receives one line per trace point. */
    public interface Logger {
        void log(String message);
    }

    private static final long START = System.currentTimeMillis();
    private static volatile Logger logger;

    private PerfTracer() {
    }

    public static void setLogger(Logger l) {
        logger = l;
    }

    public static void trace(String point) {
        Logger l = logger;
        if (l != null) {
            l.log(point + " +" + (System.currentTimeMillis() - START) + "ms");
        }
    }

    public static void log(String point) {
        trace(point);
    }
}
