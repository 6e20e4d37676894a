/* Stand-in for the app's hardware-profile session callback session.ProfileCallback (package absent from the first
 * commit): what a profile's session calls back on; the profile reports through onReady that its connect-time work is
 * done (BaseHwProfile implements it, each profile answers in its own way). */
package session;

public interface ProfileCallback {
    void onReady();
}
