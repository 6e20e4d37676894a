/* Stand-in for the app's share kit (package sharekit, absent from the first commit): the action that a share
 * dialog entry runs instead of sharing (the community "report" and "delete" entries). */
package sharekit;

public interface PlatformCallback {
    void onPlatformClick();
}
