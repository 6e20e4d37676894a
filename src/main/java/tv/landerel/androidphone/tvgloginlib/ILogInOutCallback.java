/*
 * Callback pair receiving a login or logout result code, or the error that ended it.
 */
package tv.landerel.androidphone.tvgloginlib;

public interface ILogInOutCallback {
    void onResult(String code);
    void onFailed(Throwable error);
}
