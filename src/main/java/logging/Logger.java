package logging;

/** Tag logger: log.Logger under this name. */
public final class Logger extends log.Logger {
    /** Whether callers that check it log their detail (the quick-login SDK sets it by its debug flag). */
    public static boolean enabled = true;

    private Logger() {
    }
}
