/*
 * Routes replies that arrive as URIs or intents to the QuickLoginManager singleton, according to a
 * type the caller picks. Command URIs carry verify or login results, token URIs carry a user id
 * and token to check with the server, and params intents carry a Base64 payload or a quit flag.
 * Each handled branch continues, completes or fails the login held by the singleton, so its
 * context and callback should already be set.
 */
package app.quicklogin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

import logging.Logger;

public class UriLoginHandler {

    public static final String TAG = "f";

    public static final int TYPE_PARAMS = 1;
    public static final int TYPE_CMD = 2;
    public static final int TYPE_TOKEN = 3;

    public static final String PARAMS_KEY = "params";
    public static final String QUIT_KEY = "quit";
    public static final String QUICK_KEY = "quick";

    /**
     * TYPE_CMD and TYPE_TOKEN read only uri, and TYPE_PARAMS reads only intent, so the unused
     * argument may be null; an unknown type does nothing.
     */
    public static void handleIntent(Context context, int type, Uri uri, Intent intent) {
        switch (type) {
            case TYPE_CMD: //from QQMusic
                String cmd = uri.getQueryParameter("cmd");

                // open only logs its ret and changes no state.
                if ("open".equals(cmd)) {
                    if (Logger.enabled) {
                        String resultCode = uri.getQueryParameter("ret");
                        Logger.log(TAG, "open ret:" + resultCode);
                    }
                    break;
                }

                if ("verify".equals(cmd)) {//verify
                    String resultCode = uri.getQueryParameter("ret");
                    if (Logger.enabled) {
                        Logger.log(TAG, "verify ret = " + resultCode);
                    }
                    // Only the exact string 0 succeeds; a missing ret is null and fails with -2.
                    if ("0".equals(resultCode)) {
                        //authSuccess
                        QuickLoginManager.getInstance().sayHi();
                    } else {
                        //authFailed
                        QuickLoginManager.getInstance().notifyError(-2, "qqmusic verify failed, ret = " + resultCode);
                        if (Logger.enabled) {
                            Logger.log(TAG, "authFailed");
                        }
                    }
                    break;
                }

                //login result

                String loginResult = uri.getQueryParameter("qmlogin");
                // A cmd that is neither open nor verify, including none, is read as a login
                // result. 1 restarts the handshake, 0 cancels, and any other or missing value only
                // logs.
                if ("1".equals(loginResult)) {
                    QuickLoginManager.getInstance().sayHi();
                } else if ("0".equals(loginResult)) {
                    QuickLoginManager.getInstance().cancel();
                }
                if (Logger.enabled) {
                    Logger.log(TAG, "loginResult = " + loginResult);
                }
                break;
            case TYPE_TOKEN:
                String token = uri.getQueryParameter("token");
                String userid = uri.getQueryParameter("user_id");
                final String expire = uri.getQueryParameter("expire");
                QuickLoginManager.getInstance().requestToken(userid, token, new ResponseCallback2() {
                    @Override
                    public void onResponse(boolean isOk, int code, String desc, JSONObject data) {
                        if (isOk) {
                            String uin = data.optString("userid");
                            String token = data.optString("token");
                            long expireLong = 0;
                            try {
                                // A missing or non-numeric expire leaves 0; for example,
                                // expire=abc gives 0, not an exception.
                                expireLong = Long.parseLong(expire);
                            } catch (Exception e) {
                                //doNothing
                            }
                            // Reports the server's user id and token, not the ones from the URI.
                            QuickLoginManager.getInstance().notifySuccess(uin, token, expireLong, code, desc);
                        } else {
                            QuickLoginManager.getInstance().notifyError(code, desc);
                        }
                    }

                });
                break;
            case TYPE_PARAMS: //from kugou
                String s = intent.getStringExtra(PARAMS_KEY);
                // A non-empty params extra takes priority over the quit and quick flags.
                if (!TextUtils.isEmpty(s)) {
                    QuickLoginManager.getInstance().loginWithPayload(context, s);
                } else {
                    // Only an explicit true flag cancels, and quit and quick cancel the same way;
                    // with neither, -2 is reported.
                    if (intent.hasExtra(QUIT_KEY) && intent.getBooleanExtra(QUIT_KEY, false)) {
                        QuickLoginManager.getInstance().cancel();
                    } else if (intent.hasExtra(QUICK_KEY) && intent.getBooleanExtra(QUICK_KEY, false)) {
                        QuickLoginManager.getInstance().cancel();
                    } else {
                        QuickLoginManager.getInstance().notifyError(-2, "kgmusic no token");
                    }

                }
                break;
            default:
                break;
        }

    }
}
