package network;

import listener.DbManager;

/**
 * A client of the IoT cloud: it keeps the signed-in user's id and session, which the account service hands it.
 */
public abstract class ApiClient implements DbManager {
    public String userId;
    public String loginSession;

    @Override
    public void onLogin(String userId, String loginSession) {
        this.userId = userId;
        this.loginSession = loginSession;
    }

    @Override
    public void onLogout() {
        userId = null;
        loginSession = null;
    }
}
