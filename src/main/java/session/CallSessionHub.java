package session;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Call session hub: the application and the main screen initialise it once; it keeps whether that happened, and counts
 * the sessions opened by name (begin/end, e.g. the mini-program bridge's "request") that have not ended yet.
 */
public final class CallSessionHub {
    private static final CallSessionHub INSTANCE = new CallSessionHub();
    private volatile boolean initialized;
    private final ConcurrentHashMap<String, AtomicInteger> open = new ConcurrentHashMap<>();

    private CallSessionHub() {
    }

    public static CallSessionHub getInstance() {
        return INSTANCE;
    }

    public void init() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void begin(String name) {
        open.computeIfAbsent(name, k -> new AtomicInteger()).incrementAndGet();
    }

    public void end(String name) {
        AtomicInteger count = open.get(name);
        if (count != null && count.get() > 0) count.decrementAndGet();
    }
}
