/*
 * Receives each login outcome, where the first code is 0 on success.
 */
package app.quicklogin;

public interface AuthCallback {
    void onResult(int code, String uid, String token, long expire, int requestCode, String description);
}
