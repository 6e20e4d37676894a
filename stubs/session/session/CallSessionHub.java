/* Stand-in for the app's call session hub (package session, absent from the first commit): the application and
 * the main screen initialise it once; it keeps whether that happened. */
package session;

public final class CallSessionHub {
    private static final CallSessionHub INSTANCE = new CallSessionHub();
    private volatile boolean initialized;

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
}
