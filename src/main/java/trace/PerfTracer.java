package trace;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Start-up tracer: each trace point is handed to the logger set by setLogger, with the milliseconds since the tracer
 * was loaded.
 */
public final class PerfTracer {
    /** Receives one line per trace point. */
    public interface Logger {
        void log(String message);
    }

    private static final long START = System.currentTimeMillis();
    private static volatile Logger logger;
    private static final Map<String, Long> SPANS = new ConcurrentHashMap<>();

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

    public static void info(String point) {
        trace(point);
    }

    /** Opens a timed span named point (as trace does, it is logged too). */
    public static void begin(String point) {
        SPANS.put(point, System.currentTimeMillis());
        trace(point + " begin");
    }

    public static void start(String point) {
        begin(point);
    }

    /** Closes the span named point and logs how long it took (a span never opened logs as a trace point). */
    public static void end(String point) {
        Long began = SPANS.remove(point);
        trace(point + (began == null ? " end" : " end, took " + (System.currentTimeMillis() - began) + "ms"));
    }
}
