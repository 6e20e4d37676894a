/* Stand-in for the app's tag logger logging.Logger (package absent from the first commit): log.Logger under this name. */
package logging;

public final class Logger extends log.Logger {
    /** Whether callers that check it log their detail (the quick-login SDK sets it by its debug flag). */
    public static boolean enabled = true;

    private Logger() {
    }
}
