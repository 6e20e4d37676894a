package account;

/**
 * The signed-in user's uid, or why it could not be had.
 */
public interface Callback {
    void onSuccess(long uid);

    void onFail(String reason);
}
