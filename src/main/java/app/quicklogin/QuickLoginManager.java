/*
 * Runs a third-party login and reports each outcome to one stored AuthCallback. The service path
 * starts at login, which binds the music app's API service and retries every 100 ms. sayHi then
 * sends hi, fetches an auth config and calls requestAuth over the binder, and requestSign turns
 * the returned string into a user id, token and expiry. Other entries launch an app by intent or
 * by a server-supplied scheme, or decode a returned payload. handleCallback passes URIs and
 * intents to UriLoginHandler, which calls back into the singleton, so context, appKey and callback
 * must be set by an entry method first.
 */
package app.quicklogin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.qqmusic.third.api.contract.CommonCmd;
import com.tencent.qqmusic.third.api.contract.IQQMusicApi;
import com.tencent.qqmusic.third.api.contract.IQQMusicApiCallback;

import org.json.JSONObject;

import util.ClientInfo;
import util.EncryptUrl;
import logging.Logger;

/**
 * 快速登录
 *
 */
public class QuickLoginManager {
    /**
     * Made lazily by getInstance; volatile so the double-checked creation hands other threads a
     * fully built object.
     */
    public volatile static QuickLoginManager instance;

    public final String TAG = QuickLoginManager.class.getSimpleName();
    public final String BASE_URL = "http://openplat-user.kugou.com/weixin/?plat=0&ktype=1&platid=1&appid=";
    public final int MSG_CHECK_BIND = 11;
    public final int MSG_SAY_HI = 12;
    public final int MSG_LOGIN = 13;
    public final int MSG_RESERVED = 14;

    public final int STATE_NONE = 0;
    public final int STATE_PENDING = 1;
    public final int STATE_DONE = 2;


    /**
     * Binder proxy set in onServiceConnected; while it is null, sayHi skips the hi call and
     * nothing further happens.
     */
    public IQQMusicApi api;
    public Context context;
    public String appKey;
    /**
     * machineId, uid and accessToken are filled only by setAuthInfo; machineId is also the mid
     * parameter in buildAuthUrl.
     */
    public String machineId = "";
    public String uid = "";
    public String accessToken = "";
    public AuthCallback callback;
    public String appName;
    public String startParam;
    /**
     * 1 and 2 pick the mode appids in buildAuthUrl; any other value keeps the default.
     */
    public int appIdMode = 0;
    public boolean bound;
    /**
     * Cleared by each bind attempt and set on connect, so a queued MSG_SAY_HI calls sayHi only if
     * this bind has not connected yet.
     */
    public boolean connected = false;
    /**
     * Set true on the worker thread that starts the music app after a failed bind. While true,
     * handleResult's code 12 does not start the app again, and requestAuth's code 7 clears it and
     * delays the login command by 3 s.
     */
    public boolean loginInProgress = false;
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            connected = true;
            api = IQQMusicApi.Stub.asInterface(iBinder);
            bound = true;
            // The handshake starts as soon as the binder arrives; connected is already true, so a
            // pending MSG_SAY_HI will not repeat it.
            sayHi();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            bound = false;
        }
    };
    /**
     * Runs on the main looper. MSG_CHECK_BIND re-binds every 100 ms until bindService returns
     * true, so a service that becomes bindable after about 300 ms gets about three retries.
     * MSG_LOGIN sends the deferred login command.
     */
    public Handler handler2 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case MSG_CHECK_BIND:
                    if (!bindQQMusicService()) {
                        sendEmptyMessageDelayed(MSG_CHECK_BIND, 100);
                    }
                    break;
                case MSG_SAY_HI:
                    if (!connected) {
                        sayHi();
                    }
                    break;
                case MSG_LOGIN:
                    CommonCmd.loginQQMusic(context, appKey);
                    break;
                default:
                    break;
            }
        }
    };

    public QuickLoginManager() {
    }

    /**
     * The outer test avoids locking once the instance exists. The inner test stops two threads
     * that both saw null from each making one.
     */
    public static QuickLoginManager getInstance() {
        if (instance == null) {
            synchronized (QuickLoginManager.class) {
                if (instance == null) {
                    instance = new QuickLoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Joins BASE_URL, the appid, the current time in whole seconds and machineId; for example,
     * 9,999 ms gives clienttime=9.
     */
    public String buildAuthUrl() {
        String appid = "YOUR_APP_ID_DEFAULT";
        if (appIdMode == 1) {
            appid = OpenApiConfig.APP_ID_MODE_1;
        } else if (appIdMode == 2) {
            appid = OpenApiConfig.APP_ID_MODE_2;
        }
        return BASE_URL + appid + "&clienttime=" + System.currentTimeMillis() / 1000 + "&mid=" + machineId;

    }

    /**
     * Must run before buildAuthUrl, startQuickLogin and startQQMusicProcess, or they see an empty
     * mid and a null app name and startParam.
     */
    public void setAuthInfo(String mid, String uin, String token, String appName, String startParam) {
        machineId = mid;
        uid = uin;
        accessToken = token;
        this.appName = appName;
        this.startParam = startParam;
    }

    /**
     * Sends hi synchronously over the binder. Authorization continues only when handleResult
     * returns true. The config's encrypt_url is used if present, otherwise one is built from
     * nonce, sign and appKey. A RemoteException from hi reports -1. One from requestAuth reports
     * -1 with the config code as its result code.
     */
    public void sayHi() {
        CommonCmd.init("phone");
        Bundle parameters = new Bundle();
        parameters.putInt("sdkVersionCode", 10000);
        parameters.putString("platformType", "phone");
        if (null != api) {
            try {
                Bundle bundle = api.execute("hi", parameters);
                Logger.log(TAG, "sayHi ret:" + (null == bundle ? "null" : bundle.getInt("code")));
                if (handleResult(bundle)) {//if not needLogin, requestAuth
                    requestConfig(appKey, new ResponseCallback2() {
                        @Override
                        public void onResponse(boolean isOk, int code, String desc, JSONObject data) {
                            if (isOk) {
                                try {
                                    String nonce = data.optString("nonce");
                                    String sign = data.optString("sign");
                                    String url = data.optString("encrypt_url");
                                    if (TextUtils.isEmpty(url)) {
                                        url = EncryptUrl.build(nonce, sign, appKey);
                                    }
                                    requestAuth(url, callback);
                                } catch (RemoteException e) {
                                    notifyError(code, desc);
                                }
                            } else {
                                notifyErrorCode(-3, code, desc);
                            }
                        }
                    });
                }

            } catch (RemoteException e) {
                notifyError(-1, e.getMessage());
            }
        }
    }


    /**
     * The other app's quick_login_version meta-data is read with a default of 0. A missing package
     * leaves -1, and any value below 3 ends with -5 and no launch. NEW_TASK allows a non-activity
     * context to start the view intent.
     */
    public void startQuickLogin(Context context, String quickLoginUri, AuthCallback authCallback) {
        this.context = context.getApplicationContext();
        this.callback = authCallback;

        int version = -1;
        try {
            version = context.getPackageManager().getApplicationInfo("com.kugou.android",
                    PackageManager.GET_META_DATA).metaData.getInt("quick_login_version", 0);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (version < 3) {
            if (authCallback != null) {
                authCallback.onResult(-5, "", "", 0, 0, "酷狗音乐版本太低不支持");
            }
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("quick_login_uri", quickLoginUri);
        intent.putExtra("quick_login_app_name", appName);
        intent.setData(Uri.parse("kugou://start.quicklogin"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the scheme URI the server returns for token; a failed request reports -3 with the
     * server code.
     */
    public void startSchemeLogin(final Context context, String token, AuthCallback authCallback) {
        this.context = context.getApplicationContext();
        this.callback = authCallback;
        QuickLoginApi.fetchLoginScheme(context, token, new ResponseCallback2() {
            @Override
            public void onResponse(boolean isOk, int code, String des, JSONObject data) {
                if (isOk) {
                    String schemeUri = data.optString("scheme");
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(schemeUri));
                    context.startActivity(intent);
                } else {
                    notifyErrorCode(-3, code, des);
                }
            }
        });
    }


    /**
     * Unlike the error paths, it leaves the service bound.
     */
    public void notifySuccess(String uin, String token, long expire, int resultCode, String desc) {
        if (callback != null) {
            callback.onResult(0, uin, token, expire, resultCode, desc);
        }
    }

    /**
     * If bindService fails, a worker thread starts the music app's process and MSG_CHECK_BIND
     * polls until a bind succeeds. If it succeeds, MSG_SAY_HI runs 500 ms later, and only acts if
     * no connection has come in by then.
     */
    public void login(Context context, String appKey, AuthCallback authCallback) {
        this.context = context.getApplicationContext();
        this.appKey = appKey;
        this.callback = authCallback;
        boolean bindResult = bindQQMusicService();
        // Reset before the worker starts, so a flag left over from a previous attempt does not
        // carry over.
        this.loginInProgress = false;
        if (!bindResult) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loginInProgress = true;
                    startQQMusicProcess();
                }
            }).start();
            handler2.sendEmptyMessageDelayed(MSG_CHECK_BIND, 100);
        } else {
            handler2.sendEmptyMessageDelayed(MSG_SAY_HI, 500);
        }
    }


    /**
     * The async reply code picks the next step. 5 verifies the caller and 7 sends the login
     * command. Any other nonzero code is reported and unbinds. 0 passes the returned encryptString
     * to requestSign. api must be non-null, which sayHi checks before calling.
     */
    public final void requestAuth(final String encryptString, final AuthCallback callback) throws RemoteException {
        Bundle bundle = new Bundle();
        bundle.putString("encryptString", encryptString);
        api.executeAsync("requestAuth", bundle, new IQQMusicApiCallback.Stub() {
            @Override
            public void onReturn(Bundle bundle) throws RemoteException {
                int code = bundle.getInt("code");
                Logger.log(TAG, "requestAuth, onReturn code = " + (code));
                if (code == 5) {
                    verifyCaller(context);
                } else if (code == 7) {
                    if (loginInProgress) {
                        loginInProgress = false;
                        handler2.sendEmptyMessageDelayed(MSG_LOGIN, 3000);
                    } else {
                        CommonCmd.loginQQMusic(context, appKey);
                    }
                } else if (code != 0) {
                    if (callback != null) {
                        callback.onResult(code, "", "", 0, 0, "QQMusic requestAuth failed: " + code);
                    }
                    unbindService();
                } else {
                    String returnEncryptString = bundle.getString("encryptString");
                    requestSign(returnEncryptString, new ResponseCallback2() {
                        @Override
                        public void onResponse(boolean isOk, int code, String desc, JSONObject data) {
                            //success
                            if (isOk) {
                                String uin = data.optString("userid");
                                String token = data.optString("token");
                                long expire = data.optLong("expire");
                                // Success uses the manager's current callback, while a nonzero
                                // reply above uses the parameter.
                                if (QuickLoginManager.this.callback != null) {
                                    QuickLoginManager.this.callback.onResult(0, uin, token, expire, 0, "");
                                }
                                unbindService();
                            } else {
                                notifyErrorCode(-3, code, desc);
                            }
                        }
                    });
                }
            }
        });
    }

    public void cancel() {
        if (callback != null) {
            callback.onResult(-2, "", "", 0, 0, "user canceled.");
        }
        unbindService();
    }

    /**
     * The first code is always -1, and resultCode goes into the fourth slot.
     */
    public void notifyError(int resultCode, String desc) {
        if (callback != null) {
            callback.onResult(-1, "", "", 0, resultCode, desc);
        }
        unbindService();
    }

    /**
     * -3 marks a failed server response at every call site in this class.
     */
    public final void notifyErrorCode(int errCode, int resultCode, String desc) {
        if (callback != null) {
            callback.onResult(errCode, "", "", 0, resultCode, desc);
        }
        unbindService();
    }

    /**
     * Binds by an explicit package, and relies on context having been set by an entry method.
     */
    public final boolean bindQQMusicService() {
        connected = false;
        Intent intent = new Intent("com.tencent.qqmusic.third.api.QQMusicApiService");
        intent.setPackage("com.tencent.qqmusic");
        return context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }


    /**
     * Returns true only when authorization may go on. A null bundle and codes 5, 7, 12 and 2
     * return false. Code 5 verifies the caller, 12 starts the music app unless a start is in
     * progress, 7 asks it to log in, and 2 stops. Any other code returns true, including 0 or a
     * missing code read as 0.
     */
    public final boolean handleResult(Bundle bundle) {
        if (null == bundle) {
            return false;
        }

        int code = bundle.getInt("code");
        Logger.log(TAG, "dealwithResult, code = " + (code));
        if (code == 5) {
            verifyCaller(context);
        } else if (code == 12) {
            if (!loginInProgress) {
                startQQMusicProcess();
            }
        } else if (code == 7) {
            CommonCmd.loginQQMusic(context, appKey);
        } else if (code == 2) {
            // code 2: stop without further action
        } else {
            return true;
        }
        return false;
    }

    /**
     * Exceptions are swallowed, so cleanup can be called from several error paths, for example
     * after the service is already unbound.
     */
    private void unbindService() {
        try {
            if (bound && (null != serviceConnection)) {
                context.unbindService(serviceConnection);
            }
        } catch (Exception e) {

        }
    }

    /**
     * If the other app's new_quick_login_version is below 1, with a missing package giving -1,
     * client info is sent as qx and q stays empty; otherwise the payload's q is sent. Invalid JSON
     * or a missing p or q reports -1 with the exception message.
     */
    public void loginWithPayload(final Context context, String params) {
        String payload = new String(Base64.decode(params, Base64.DEFAULT));
        try {
            JSONObject obj = new JSONObject(payload);
            String p = obj.getString("p");
            String q = "";
            String qx = "";

            int version = -1;
            try {
                version = context.getPackageManager().getApplicationInfo("com.kugou.android",
                        PackageManager.GET_META_DATA).metaData.getInt("new_quick_login_version", 0);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (version < 1) {
                qx = ClientInfo.read(context);
            } else {
                q = obj.getString("q");
            }
            QuickLoginApi.loginWithKugouParams(p, q, qx, new ResponseCallback2() {
                @Override
                public void onResponse(boolean isOk, int code, String desc, JSONObject data) {
                    if (isOk) {
                        String uin = data.optString("userid");
                        String token = data.optString("token");
                        long expire = data.optLong("expire");
                        if (QuickLoginManager.this.callback != null) {
                            QuickLoginManager.this.callback.onResult(0, uin, token, expire, code, desc);
                        }
                    } else {
                        notifyErrorCode(-3, code, desc);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            getInstance().notifyError(-1, e.getMessage());
        }
    }

    /**
     * The result goes only to the given callback, not to the stored AuthCallback.
     */
    public void requestToken(String userId, String accessToken, ResponseCallback2 callback) {
        QuickLoginApi.checkUserToken(userId, accessToken, callback);
    }

    public String getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getMid() {
        return machineId;
    }

    /**
     * Uses the stored context, so an entry method must have run first.
     */
    public void handleCallback(int type, Uri uri, Intent intent) {
        UriLoginHandler.handleIntent(context, type, uri, intent);
    }

    public void setDebug(boolean debug) {
        Logger.enabled = debug;
    }

    public void setAppIdMode(int mode) {
        appIdMode = mode;
    }

    public final void startQQMusicProcess() {
        CommonCmd.startQQMusicProcess(context, startParam);
    }

    /**
     * Asks the music app to verify this caller with the config's open appid or FALLBACK_APPID,
     * startParam and an encrypted URL. A verify reply with ret 0 in UriLoginHandler restarts
     * sayHi.
     */
    public final void verifyCaller(final Context context) {
        requestConfig(appKey, new ResponseCallback2() {
            @Override
            public void onResponse(boolean isOk, int code, String desc, JSONObject data) {
                if (isOk) {
                    String appid = data.optString("open_appid");
                    if (TextUtils.isEmpty(appid)) {
                        appid = OpenApiConfig.FALLBACK_APPID;
                    }
                    String nonce = data.optString("nonce");
                    String sign = data.optString("sign");
                    String url = data.optString("encrypt_url");
                    if (TextUtils.isEmpty(url)) {
                        url = EncryptUrl.build(nonce, sign, appKey);
                    }
                    CommonCmd.verifyCallerIdentity(context, appid, startParam, url, appKey);
                } else {
                    notifyErrorCode(-3, code, desc);
                }
            }
        });
    }

    public void fetchAuth(String token, final AuthCallback callback) {
        QuickLoginApi.queryAuth(token, callback);
    }

    public final void requestSign(String token, ResponseCallback2 callback) {
        QuickLoginApi.exchangeAuthResult(token, callback);
    }

    /**
     * Both callers pass appKey as the token.
     */
    public final void requestConfig(String token, ResponseCallback2 callback) {
        QuickLoginApi.fetchAuthConfig(token, callback);
    }
}
