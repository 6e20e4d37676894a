/* Stand-in for the Baidu passport (sapi2) sign-in SDK: holds the configuration and the current session (in memory; validate() sets it, as the
 * SDK's login page does after a sign-in). */
package com.baidu.sapi2;

import com.baidu.sapi2.callback.OneKeyLoginCallback;
import com.baidu.sapi2.result.OneKeyLoginResult;

public class SapiAccountManager {
    private static final SapiAccountManager INSTANCE = new SapiAccountManager();
    private static ReceiveShareListener receiveShareListener;

    private SapiConfiguration configuration;
    private SapiAccount session;
    private final SapiAccountService accountService = new SapiAccountService();

    public interface ReceiveShareListener {
        void onReceiveShare();
    }

    public static SapiAccountManager getInstance() {
        return INSTANCE;
    }

    public static void registerReceiveShareListener(ReceiveShareListener listener) {
        receiveShareListener = listener;
    }

    public void init(SapiConfiguration configuration) {
        this.configuration = configuration;
    }

    public SapiConfiguration getConfignation() {
        return configuration;
    }

    public SapiAccountService getAccountService() {
        return accountService;
    }

    public boolean isLogin() {
        return session != null && session.bduss != null;
    }

    public SapiAccount getSession() {
        return session;
    }

    /** A session field by name ("bduss", "uid", "displayname", "ptoken", "stoken"), or null. */
    public String getSession(String key) {
        if (session == null) {
            return null;
        }
        switch (key) {
            case "bduss":
                return session.bduss;
            case "uid":
                return session.uid;
            case "displayname":
                return session.displayname;
            case "ptoken":
                return session.ptoken;
            case "stoken":
                return session.stoken;
            default:
                return null;
        }
    }

    /** Makes the given account the current session. */
    public void validate(SapiAccount account) {
        this.session = account;
    }

    public void logout() {
        session = null;
    }

    public void getOneKeyLoginIsAvailable(OneKeyLoginCallback callback) {
        OneKeyLoginResult result = new OneKeyLoginResult();
        result.setResultCode(OneKeyLoginResult.ONE_KEY_LOGIN_CODE_UNAVAILABLE);
        result.setResultMsg("one-key login unavailable");
        callback.unAvailable(result);
    }
}
