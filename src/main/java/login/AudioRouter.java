package login;

/** Video-account login callback: whether the login ended signed in, and the account's uid. */
public interface AudioRouter {
    void onResult(boolean isLogin, String uid);
}
