package account;

/**
 * An stoken for a product line (tpl) of the signed-in account.
 */
public interface StokenCallback {
    void onSuccess(String stoken);

    default void onFail(int errorCode, String errMsg) {
    }
}
