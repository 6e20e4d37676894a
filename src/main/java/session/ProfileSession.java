package session;

/**
 * The session a hardware profile opens on its device; notifyReady marks it ready once the profile's connect-time work
 * is done.
 */
public class ProfileSession {
    private final ProfileCallback callback;
    private volatile boolean ready;

    public ProfileSession(ProfileCallback callback) {
        this.callback = callback;
    }

    public void notifyReady() {
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public ProfileCallback getCallback() {
        return callback;
    }
}
