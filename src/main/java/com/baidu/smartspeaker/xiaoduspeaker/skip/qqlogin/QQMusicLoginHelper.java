/*
 * Logs in through the QQ Music app by binding its API service and running a handshake that can
 * detour into QQ Music and back. The constructor picks channelCode and schemeUrl, then
 * bindMusicService() binds with retries. Once connected, the receiver is registered and sayHi()
 * sends "hi"; its reply code leads to requestAuth(), caller verification or the QQ Music login
 * page. Detours come back through QQMusicCallbackActivity's local broadcast, which resultReceiver
 * turns into requestAuth(), a login scheme launch or a cancel. requestAuth() decrypts and checks
 * the token reply and reports a LoginInfo; release() undoes the binding and registration.
 */
package com.baidu.smartspeaker.xiaoduspeaker.skip.qqlogin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baidu.duer.superapp.core.BaseApplication;
import com.tencent.qqmusic.third.api.contract.CommonCmd;
import com.tencent.qqmusic.third.api.contract.IQQMusicApi;
import com.tencent.qqmusic.third.api.contract.IQQMusicApiCallback;

import java.net.URLEncoder;

import org.json.JSONObject;
import org.json.JSONTokener;

public class QQMusicLoginHelper implements ServiceConnection {

    public Activity activity;
    public BroadcastReceiver resultReceiver;
    public LoginCallback callback;
    public IBinder serviceBinder;
    public IQQMusicApi api;
    public LoginInfo loginInfo;
    public static final String TAG = "QQMusicLoginHelper";
    public static final String LOGIN_TYPE_QQ_MUSIC = "3";

    /**
     * "36" under isJalvozoApp, else "46". It is sent as the channel in verifyCallerIdentity and
     * stored as the LoginInfo appId.
     */
    public String channelCode;
    public String schemeUrl = "qqmusicauth://";
    /**
     * Remaining bind attempts after the first. With 3, the service is bound at most four times
     * before STATUS_ERROR is reported.
     */
    public int retryCount = 3;
    /**
     * Result of the last bindService call; release() unbinds when this or serviceBinder is set.
     */
    private boolean bound;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // CommonCmd.init runs before any command. The receiver is registered before sayHi(), so a
        // broadcast caused by the hi reply finds it. If activity was released, the method returns
        // without registering or sending hi.
        serviceBinder = service;
        api = IQQMusicApi.Stub.asInterface(service);
        CommonCmd.init("phone");

        /* 注册返回广播 */
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("callback_verify_notify");
        if (activity == null) {
            return;
        }
        LocalBroadcastManager.getInstance(activity).registerReceiver(resultReceiver, intentFilter);

        /* 发送hi */
        sayHi();
    }

    /**
     * A disconnect is ignored: api stays set and no result is reported.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    public QQMusicLoginHelper(Activity activity, String url, LoginCallback callback) {
        channelCode = "46";
        if (BaseApplication.Companion.isJalvozoApp()) {
            channelCode = "36";
        }
        resultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    return;
                }
                String ret = bundle.getString("ret");
                new StringBuilder().append("BroadcastReceiver ret:").append(ret);
                // "0" waits 100 ms on a Handler of the main thread, then launches the login scheme
                // unless release() has cleared activity.
                if ("0".equals(ret)) {
                    new Handler().postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (QQMusicLoginHelper.this.activity == null) {
                                        return;
                                    }
                                    sendLoginSchema(QQMusicLoginHelper.this.activity, schemeUrl);
                                }
                            }, 100);
                } else if ("100".equals(ret)) {
                    requestAuth();
                } else {
                    // Every other value, including "101" and a null ret, is reported as
                    // STATUS_CANCEL.
                    loginInfo = new LoginInfo();
                    loginInfo.setStatus(LoginInfo.STATUS_CANCEL);
                    QQMusicLoginHelper.this.callback.onLoginResult(loginInfo);
                }
            }
        };
        this.activity = activity;
        this.callback = callback;

        if (!BaseApplication.Companion.isJalvozoApp()) {
            schemeUrl = "qqmusicauthoneapp://";
        }
        // Binding comes last, after activity and callback are set, because a failed bind can
        // report through callback.
        bindMusicService();
    }

    public final void bindMusicService() {
        Intent intent = new Intent("com.tencent.qqmusic.third.api.QQMusicApiService");
        // setPackage makes the intent explicit, which Android requires for bindService.
        intent.setPackage("com.tencent.qqmusic");
        if (activity == null) {
            return;
        }
        boolean result = activity.bindService(intent, this, Context.BIND_AUTO_CREATE);
        bound = result;
        new StringBuilder().append("bindQQMusicApiService结果：").append(result);
        // On failure, a background thread asks CommonCmd to start the QQ Music process, waits 500
        // ms and rebinds on the UI thread. Each retry decrements retryCount, and the thread stops
        // early if release() cleared activity.
        if (!result) {
            if (retryCount > 0) {
                retryCount--;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (QQMusicLoginHelper.this.activity == null) {
                            return;
                        }
                        CommonCmd.startQQMusicProcess(QQMusicLoginHelper.this.activity,
                                activity.getPackageName());
                        try {
                            Thread.sleep(500);
                            if (QQMusicLoginHelper.this.activity != null) {
                                QQMusicLoginHelper.this.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        bindMusicService();
                                    }
                                });
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } else {
                /* 重试失败 */
                loginInfo = new LoginInfo();
                // Retries are exhausted, so STATUS_ERROR is reported once.
                loginInfo.setStatus(LoginInfo.STATUS_ERROR);
                if (callback != null) {
                    callback.onLoginResult(loginInfo);
                }
            }
        }
    }

    /**
     * Returns true only when requestAuth() may proceed directly. Code 5 starts caller verification
     * and code 7 opens the QQ Music login, and both return false because their outcome arrives
     * through QQMusicCallbackActivity. Code 2 and a null bundle return false with no action, and
     * any other code, such as 0, returns true.
     */
    public final boolean handleHiResponse(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        int code = bundle.getInt("code");
        if (code == 5) {
            verifyCallerIdentity();
            return false;
        } else if (code == 7) {
            new StringBuilder().append("code==7，打开qq登录:").append(schemeUrl);
            if (activity != null) {
                CommonCmd.loginQQMusic(activity, schemeUrl);
            }
            return false;
        } else {
            return code != 2;
        }
    }

    public final void verifyCallerIdentity() {
        if (activity == null) {
            return;
        }
        // The current time in ms, as a decimal string, is passed to AudioRouter.encrypt with
        // schemeUrl, and QQ Music answers through schemeUrl with cmd=verify.
        String encryptString = AudioRouter.encrypt(System.currentTimeMillis() + "", schemeUrl);
        CommonCmd.verifyCallerIdentity(activity, channelCode, activity.getPackageName(), encryptString, schemeUrl);
    }

    public final void sayHi() {
        Bundle hiExtra = new Bundle();
        hiExtra.putInt("sdkVersionCode", 10000);
        hiExtra.putString("platformType", "phone");
        try {
            if (api != null) {
                // api.execute returns its Bundle synchronously, so this call blocks the main
                // thread that runs onServiceConnected.
                Bundle result = api.execute("hi", hiExtra);
                new StringBuilder().append("sayHi ret:").append(result == null ? "null" : "" + result.getInt("code"));
                if (handleHiResponse(result)) {
                    requestAuth();
                }
            }
        } catch (RemoteException e) {
            // A RemoteException is printed and no result is reported; a null api, as after
            // release(), sends nothing.
            e.printStackTrace();
        }
    }

    /**
     * 申请服务器分配的Token
     */
    public final void requestAuth() {
        Bundle auth = new Bundle();
        String authString = String.valueOf(System.currentTimeMillis());
        String encryptString = AudioRouter.encrypt(authString, schemeUrl);
        auth.putString("encryptString", encryptString);

        // Preset to STATUS_ERROR so every failure path below can report loginInfo as it stands.
        loginInfo = new LoginInfo();
        loginInfo.setStatus(LoginInfo.STATUS_ERROR);
        try {
            // Called from sayHi or resultReceiver. Any exception while issuing the call, including
            // one from a null api, lands in the outer catch and reports STATUS_ERROR if callback
            // is still set.
            api.executeAsync("requestAuth", auth, new IQQMusicApiCallback.Stub() {
                @Override
                public void onReturn(Bundle bundle) {
                    // Codes 5 and 7 in this reply again start verification or the QQ Music login
                    // through handleHiResponse; its return value is not used here.
                    handleHiResponse(bundle);
                    int ret = bundle.getInt("code");
                    new StringBuilder().append("requestAuth ret:").append(ret);
                    // Code 0 carries an encrypted JSON object. After AudioRouter.decrypt it must
                    // hold sign, nonce, expireTime, openId and openToken, and
                    // AudioRouter.verifySign(sign, nonce) must pass before success is reported.
                    if (ret == 0) {
                        try {
                            String qmEncryptString = bundle.getString("encryptString");
                            String qmDecryptString = AudioRouter.decrypt(qmEncryptString);
                            new StringBuilder().append("requestAuth qmDecryptString:").append(qmDecryptString);
                            if (qmDecryptString != null) {
                                JSONTokener tokener = new JSONTokener(qmDecryptString);
                                JSONObject auth = (JSONObject) tokener.nextValue();
                                String token = auth.getString("sign");
                                String nonce = auth.getString("nonce");
                                // If verifySign fails or decrypt returns null, control falls to
                                // the final check, which with ret 0 reports STATUS_ERROR.
                                if (AudioRouter.verifySign(token, nonce)) {
                                    loginInfo.setLoginType(LOGIN_TYPE_QQ_MUSIC);
                                    long expiresIn = Long.parseLong(auth.getString("expireTime"));
                                    // No current time is added, so an expireTime of "90" is stored
                                    // as "90000".
                                    loginInfo.setExpireTime((expiresIn * 1000) + "");
                                    loginInfo.setAppId(channelCode);
                                    loginInfo.setStatus(LoginInfo.STATUS_SUCCESS);
                                    loginInfo.setOpenId(auth.getString("openId"));
                                    loginInfo.setAccessToken(auth.getString("openToken"));
                                    if (callback != null) {
                                        callback.onLoginResult(loginInfo);
                                    }
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            // The callback gets loginInfo with the status it holds at the throw:
                            // STATUS_ERROR, unless the throw comes after
                            // setStatus(STATUS_SUCCESS).
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onLoginResult(loginInfo);
                            }
                            return;
                        }
                    }
                    // Codes 5 and 7 continue through QQMusicCallbackActivity; other failures
                    // report STATUS_ERROR.
                    if (ret != 5 && ret != 7 && callback != null) {
                        callback.onLoginResult(loginInfo);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onLoginResult(loginInfo);
            }
        }
    }

    /**
     * Builds {"cmd":"login","callbackurl":"<callbackUrl>"} by hand, URL-encodes it as UTF-8 and
     * opens it in QQ Music. Returns false on a null context or any exception, such as no app
     * handling the intent, and true otherwise; resultReceiver ignores the return value.
     */
    public final boolean sendLoginSchema(Context context, String callbackUrl) {
        if (context == null) {
            return false;
        }
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("{");
            builder.append("\"cmd\":\"login\",");
            builder.append("\"callbackurl\":\"").append(callbackUrl).append("\"}");
            new StringBuilder().append("sendSchema:").append(builder.toString());
            openSchemeUrl(context, URLEncoder.encode(builder.toString(), "utf-8"));
        } catch (Exception e) {
            new StringBuilder().append("loginQQMusic Exception:").append(e.getMessage());
            return false;
        }
        return true;
    }

    public final void openSchemeUrl(Context context, String parameter) {
        String url = String.format("qqmusic://qq.com/other/aidl?p=%s", parameter);
        Intent intent = new Intent();
        // NEW_TASK allows starting from a non-Activity context, and CLEAR_TASK, which works only
        // together with NEW_TASK, clears the task the target opens in.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * Call once login is finished or abandoned. Unbinding happens only after a successful bind, and
     * its errors are swallowed. Clearing activity makes pending retries and delayed posts stop.
     */
    public void release() {
        if (activity != null) {
            // Unregistering needs activity, which is nulled only at the end of this method.
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(resultReceiver);
        }
        if (activity != null && (serviceBinder != null || bound)) {
            try {
                activity.unbindService(QQMusicLoginHelper.this);
                serviceBinder = null;
                bound = false;
            } catch (Exception e) {
                new StringBuilder().append("onDestroy：").append(e.toString());
            }
        }
        resultReceiver = null;
        activity = null;
        callback = null;
        // With api cleared, a later sayHi() sends nothing.
        api = null;
    }
}
