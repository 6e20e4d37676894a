package app.notify;

/**
 * The answer to a request made for the signed-in user (RTC sign-in, a display name or avatar
 * change): the data on success, or a code and message on failure.
 */
public interface DisplayNameCallback<T> {

    void onSuccess(T data);

    void onFail(int code, String errorMsg);
}
