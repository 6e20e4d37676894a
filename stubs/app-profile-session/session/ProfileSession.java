/* Stand-in for the app's hardware-profile session session.ProfileSession (package absent from the first commit): the
 * session a profile opens on its device; notifyReady marks it ready once the profile's connect-time work is done. */
package session;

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
