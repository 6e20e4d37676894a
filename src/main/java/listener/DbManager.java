package listener;

/**
 * Told by the account service when the user signs in or out, so the IoT clients send the session with their calls.
 */
public interface DbManager {
    void onLogin(String userId, String loginSession);

    void onLogout();
}
