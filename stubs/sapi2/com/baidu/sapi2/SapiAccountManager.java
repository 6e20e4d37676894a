/* Stand-in for the Baidu passport (sapi2) sign-in SDK: holds the configuration and the current session. The session is
 * kept in the SDK's own preferences (file "sapi2_session") once init() has given a context, so a later start finds it
 * (init reads it back); validate() sets it, as the SDK's login page does after a sign-in; logout() ends it. There is no
 * passport server: signInLocalAccount() makes the session of the one local account (uid LOCAL_UID, display name
 * LOCAL_DISPLAYNAME, a new random token as BDUSS, ptoken and stoken). */
package com.baidu.sapi2;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.sapi2.callback.OneKeyLoginCallback;
import com.baidu.sapi2.result.OneKeyLoginResult;

import java.util.UUID;

public class SapiAccountManager {
    public static final String LOCAL_UID = "10000001";
    public static final String LOCAL_DISPLAYNAME = "本机用户";
    private static final String PREFS = "sapi2_session";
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

    /** Keeps the configuration and takes up the session stored by an earlier start (none: signed out). */
    public void init(SapiConfiguration configuration) {
        this.configuration = configuration;
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        SapiAccount stored = null;
        if (prefs.getString("bduss", null) != null) {
            stored = new SapiAccount();
            stored.uid = prefs.getString("uid", null);
            stored.displayname = prefs.getString("displayname", null);
            stored.bduss = prefs.getString("bduss", null);
            stored.ptoken = prefs.getString("ptoken", null);
            stored.stoken = prefs.getString("stoken", null);
            stored.portrait = prefs.getString("portrait", null);
        }
        session = stored;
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

    /** Makes the given account the current session, and stores it. */
    public void validate(SapiAccount account) {
        this.session = account;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString("uid", account.uid).putString("displayname", account.displayname)
                    .putString("bduss", account.bduss).putString("ptoken", account.ptoken)
                    .putString("stoken", account.stoken).putString("portrait", account.portrait).commit();
        }
    }

    /** The login page's sign-in: a new session of the local account, made current. */
    SapiAccount signInLocalAccount() {
        SapiAccount account = new SapiAccount();
        account.uid = LOCAL_UID;
        account.displayname = LOCAL_DISPLAYNAME;
        account.bduss = UUID.randomUUID().toString().replace("-", "");
        account.ptoken = account.bduss;
        account.stoken = account.bduss;
        validate(account);
        return account;
    }

    public void logout() {
        session = null;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().clear().commit();
        }
    }

    private SharedPreferences prefs() {
        Context context = configuration != null ? configuration.context : null;
        return context != null ? context.getSharedPreferences(PREFS, Context.MODE_PRIVATE) : null;
    }

    public void getOneKeyLoginIsAvailable(OneKeyLoginCallback callback) {
        OneKeyLoginResult result = new OneKeyLoginResult();
        result.setResultCode(OneKeyLoginResult.ONE_KEY_LOGIN_CODE_UNAVAILABLE);
        result.setResultMsg("one-key login unavailable");
        callback.unAvailable(result);
    }
}
