package miniprogram;

/**
 * Answer of a mini-program url request: whether it succeeded, and the url (null on failure).
 */
public interface MiniProgramCallback {
    void onResult(boolean isSuc, String miniProgramUrl);
}
