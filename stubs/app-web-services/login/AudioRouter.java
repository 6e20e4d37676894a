/* Stand-in for the app's video-account login callback login.AudioRouter (renamed; package absent from the first
 * commit): whether the login ended signed in, and the account's uid. */
package login;

public interface AudioRouter {
    void onResult(boolean isLogin, String uid);
}
