/*
 * Implements the CallGuard service that other modules use to reach speaker features; it is
 * registered through the @Service annotation. Most methods forward straight to the SpeakerManager
 * singleton or to static helpers such as SpeakerSearchHelper, SpeakerSession and
 * SpeakerDeviceUtil, and this class keeps no state of its own. A few methods carry their own
 * logic. startScanSpeaker walks the Bluetooth permission and adapter checks before a BLE scan, and
 * getNetDiskAccessToken obtains an OAuth token, uploads it and caches it in preferences. The two
 * login entry points branch on whether a required app is installed, and deleteFile guards file
 * removal.
 */
package com.baidu.smartspeaker.xiaoduspeaker;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.baidu.android.skeleton.annotation.service.Service;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback;
import com.baidu.duer.superapp.core.permission.PermissionUtils;
import com.baidu.duer.superapp.service.speaker.LoginStatusEvent;
import com.baidu.duer.superapp.user.UserManager;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.result.OAuthResult;
import com.baidu.smartspeaker.xiaoduspeaker.helper.BleScanManager;
import com.baidu.smartspeaker.xiaoduspeaker.helper.SpeakerSettingsHelper;

import app.audio2.ClickTracker;
import app.request.JsonRequest;
import app.util5.AppInfo2;
import app.util5.PrefsUtils;
import app.util5.SystemUtils;

import priroren.PriroRenCore;
import priroren.SpeakerDeviceUtil;
import priroren.SpeakerSearchHelper;
import priroren.SpeakerSession;

import java.io.File;
import java.util.List;

import com.baidu.android.skeleton.module.ModuleLifecycle;

import http.ApiRequest;
import http.HttpClient;
import http.Response2;
import http.ResponseCallback2;

import logging.Logger2;

import provider.CallGuard;
import provider.ResultCallback;

import app.speaker.callback.RequestCallback;
import app.speaker.callback.SpeakerInfoListener;

@Service(declare = CallGuard.class)
public class SpeakerProviderImpl implements CallGuard {
    public static String TAG = "SpeakerProviderImpl";

    @Override
    public void onBackPressed() {
        SpeakerManager.getInstance().onHostPause();
    }


    @Override
    public void onHostResume(Activity activity) {
        SpeakerManager.getInstance().onHostResume(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        SpeakerManager.getInstance().onActivityDestroyed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        SpeakerManager.getInstance().onActivityPaused(activity);
    }

    /**
     * No KeyEvent is available on this path, so null is passed as the event; the result says
     * whether the key was consumed.
     */
    @Override
    public boolean handleKeyCode(int keyCode) {
        return SpeakerManager.getInstance().handleVolumeKey(keyCode, null);
    }


    @Override
    public void setSession(String cuid, String uuid, String deviceName, String deviceType, String version, List<String> deviceGroups) {
        SpeakerSession.setSession(cuid, uuid, deviceName, deviceType, version, deviceGroups);
    }

    @Override
    public void openSpeakerSearch() {
        SpeakerSearchHelper.openSpeakerSearch();
    }

    @Override
    public void refreshDevices(String uuid, String cuid, boolean refreshList) {
        SpeakerManager.getInstance().refreshDevices(uuid, cuid, refreshList);
    }

    /**
     * The optional listener first gets onPermissionResult. Scan results come from BleScanManager
     * only when Bluetooth is already on. If Bluetooth is off, the user is only asked to enable it
     * and no scan starts, so the caller must start the scan again afterwards.
     */
    @Override
    public void startScanSpeaker(@Nullable final SpeakerInfoListener listener) {
        //检查是不是有蓝牙权限，如果有，进行扫描，
        String[] permissions = PermissionUtils.getBluetoothPermissions();
        PermissionUtils.requestPermissions(BaseApplication.appContext, permissions,
                new SuperPermissionCallback(BaseApplication.appContext) {
                    @Override
                    public void onGranted(String[] permissionNames) {
                        if (listener != null) {
                            listener.onPermissionResult(true);
                        }
                        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        // A missing adapter (no Bluetooth hardware) and a disabled one are treated
                        // the same; both lead to the enable prompt.
                        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
                            //蓝牙未开启，引导打开蓝牙
                            Intent bluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            ResolveInfo info = BaseApplication.appContext.getPackageManager()
                                    .resolveActivity(bluetoothIntent, PackageManager.MATCH_DEFAULT_ONLY);
                            // The prompt appears only if some activity can handle the system
                            // request; otherwise nothing happens and the listener hears nothing
                            // more.
                            if (info != null) {
                                final Activity activity = ActivityLifecycleManager.getInstance().getLastActivity();
                                Logger2.withTag(TAG).debug("startScanSpeaker :ask for open bluetooth:" + activity);
                                // Without a live last activity, the prompt is launched from the
                                // application context, which needs FLAG_ACTIVITY_NEW_TASK. With
                                // one, it is started for result with request code 10001, so that
                                // activity can react to the user's choice.
                                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                                    bluetoothIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    BaseApplication.appContext.startActivity(bluetoothIntent);
                                } else {
                                    activity.startActivityForResult(bluetoothIntent, 10001);
                                }
                            }
                        } else {
                            //蓝牙已开启，开始去BLE端扫描音响
                            BleScanManager.getInstance().startSpeakerScan(listener);
                        }
                    }

                    @Override
                    public void onDenied(String[] permissionNames, boolean givenPermission, boolean basePermission) {
                        if (listener != null) {
                            listener.onPermissionResult(false);
                        }
                    }

                    // Rationale handling requests the same permissions again with this same
                    // callback and shows no explanation first.
                    @Override
                    public void showRationale(String[] rationalePermissions) {
                        PermissionUtils.requestPermissions(BaseApplication.appContext, rationalePermissions, this);
                    }
                });
    }

    @Override
    public void loginQqMusic(Activity activity, int requestCode, LoginStatusEvent.LoginSourceEnum loginSourceEnum) {
        SpeakerManager.getInstance().loginQqMusic(activity, requestCode, loginSourceEnum);
    }

    /**
     * Works asynchronously. resultCallback gets the access token on the main thread after success,
     * or null on failure. The scopes are fixed to basic and netdisk, and the request uses the
     * current user's bduss from UserManager together with clientId.
     */
    @Override
    public void getNetDiskAccessToken(final String clientId, final String deviceId, @Nullable final ResultCallback<String> resultCallback) {
        String baiduBduss = UserManager.getInstance().getBduss();
        String webScopes = "basic,netdisk";
        final SapiAccountManager accountService = SapiAccountManager.getInstance();
        accountService.getAccountService().oauthWithScope(
                new SapiCallback<OAuthResult>() {
                    @Override
                    public void onSuccess(OAuthResult oAuthResult) {
                        Logger2.withTag("oathNetDiskGetAccessToken").log(
                                "===============> 刚刷新的 access token <====================== ");
                        // The upload's outcome is only logged; resultCallback runs whether or not
                        // the server stores the token.
                        ApiRequest upload = new JsonRequest<>(String.class, "/saiya/device/storeAuthToken", new ResponseCallback2<String>() {
                            @Override
                            public void onSuccess(@NonNull Response2<String> t) {
                                Logger2.withTag("oathNetDiskGetAccessToken")
                                        .log("upload access_token success");
                            }

                            @Override
                            public void onFail(int code, Throwable throwable) {
                                Logger2.withTag("oathNetDiskGetAccessToken")
                                        .log("upload access_token failure code: " + code
                                                + " throwable message: " + throwable.getMessage());
                            }
                        });
                        JSONObject params = new JSONObject();
                        params.put("client_id", clientId);
                        params.put("device_id", deviceId);
                        // The server receives deviceId under both device_id and cuid.
                        params.put("cuid", deviceId);
                        params.put("access_token", oAuthResult.accessToken);
                        params.put("expires_in", oAuthResult.expiresIn);
                        params.put("scope", oAuthResult.scope);
                        params.put("session_key", oAuthResult.sessionKey);
                        params.put("session_secret", oAuthResult.sessionSecret);
                        params.put("refresh_token", oAuthResult.refreshToken);
                        upload.setBody(params.toJSONString());
                        HttpClient.getInstance().enqueue(upload);
                        // The prefs write and the callback are posted to the main thread, so
                        // callers may touch the UI inside the callback.
                        SystemUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // The key joins deviceId and clientId: "Oath" + "d1" + "&" + "c1"
                                // + "NetDisk" gives "Oathd1&c1NetDisk". The value is the token,
                                // "&", and an expiry in epoch seconds that counts only half the
                                // lifetime. With expiresIn 2592000, the shift gives 1296000, which
                                // is added to the current seconds, so readers treat the token as
                                // stale well before it really expires.
                                PrefsUtils.putDefaultPref(
                                        BaseApplication.appContext, "Oath"
                                                + deviceId + "&" + clientId + "NetDisk"
                                        , oAuthResult.accessToken
                                                + "&" + ((oAuthResult.expiresIn >> 1) + System.currentTimeMillis() / 1000));
                                if (resultCallback != null) {
                                    resultCallback.onResult(oAuthResult.accessToken);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(OAuthResult oAuthResult) {
                        Logger2.withTag("oathNetDiskGetAccessToken").log(
                                "onFailure oAuthResult scope: " + oAuthResult.scope);
                        // Failure yields a null result rather than an error callback, so callers
                        // must check for null.
                        if (resultCallback != null) {
                            resultCallback.onResult(null);
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }
                }, baiduBduss, clientId, webScopes);
    }

    @Override
    public void loginWeixin(int requestCode, LoginStatusEvent.LoginSourceEnum loginSourceEnum) {
        // If the required app package is absent, the click is tracked with id "a0001500009" and a
        // download page opens through a view intent. Otherwise the click is tracked with
        // "a0001500006" and SpeakerManager starts the mini-program login with the same requestCode
        // and login source.
        if (!AppInfo2.isPackageInstalled(BaseApplication.Companion.getAppContext(), "com.tencent.mm")) {
            ClickTracker.getInstance().trackEvent("a0001500009", requestCode, com.baidu.duer.superapp.commonui.R.string.common_ui_login_weixin);
            Uri intentUri = Uri.parse("https://weixin.qq.com/d");
            AppInitHelper.startViewIntent(BaseApplication.Companion.getAppContext(), intentUri);
        } else {
            ClickTracker.getInstance().trackEvent("a0001500006", requestCode, com.baidu.duer.superapp.commonui.R.string.common_ui_login_weixin);
            SpeakerManager.getInstance().startMiniProgramLogin(requestCode,
                    loginSourceEnum);
        }
    }

    @Override
    public ModuleLifecycle createModuleLifecycle() {
        return new SpeakerModule();
    }

    @Override
    public void openSpeakerSettings(String deviceName, String pageTag) {
        new SpeakerSettingsHelper().openSpeakerSettings(deviceName, pageTag);
    }

    @Override
    public void downloadAudio(final Context context, final String url, final RequestCallback callback) {
        // Each call builds a new ListenHelper for the given context and attaches callback before
        // downloading url.
        ListenHelper.Companion.create(context).setListenerSpeaker(callback).downloadAudio(url);
    }

    @Override
    public void loadConfigAndSearch(@NonNull String from, @NonNull String mid) {
        SpeakerSearchHelper.loadConfigAndSearch(from, mid);
    }

    @Override
    public void handleDeepLink(@NonNull Activity activity, Uri intentUri) {
        SpeakerManager.getInstance().handleDeepLink(activity, intentUri);
    }

    @Override
    public boolean isSelectedSpeaker() {
        return SpeakerDeviceUtil.isSelectedSpeaker();
    }

    @Override
    public void stopBleScan() {
        SpeakerManager.getInstance().stopBleScan();
    }

    @Override
    public void showOpenNotification(Context context) {
        ListenHelper.Companion.create(context).showOpenNotification();
    }

    @Override
    public void loginQq(Activity activity, int requestCode, LoginStatusEvent.LoginSourceEnum loginSourceEnum) {
        SpeakerManager.getInstance().loginQq(activity, requestCode, loginSourceEnum);
    }

    @Override
    public void loginQqMiniProgram(int requestCode, LoginStatusEvent.LoginSourceEnum loginSourceEnum) {
        // Same branching as loginWeixin, but here the store page opens before the click is
        // tracked, and the installed case starts a QR login through SpeakerManager.
        if (!AppInfo2.isPackageInstalled(BaseApplication.Companion.getAppContext(), "com.tencent.mobileqq")) {
            AppInfo2.openUri(BaseApplication.Companion.getAppContext(),
                    "https://cftweb.3g.qq.com/qqappstore/detail?h5=true&gdt=true&packName=com.tencent.mobileqq&channel=&via=ANDROIDQQ.FEED.ADVERTISE");
            ClickTracker.getInstance().trackEvent("a0001500009", requestCode, com.baidu.duer.superapp.commonui.R.string.common_ui_login_qq_miniprogram);
        } else {
            ClickTracker.getInstance().trackEvent("a0001500006", requestCode, com.baidu.duer.superapp.commonui.R.string.common_ui_login_qq_miniprogram);
            SpeakerManager.getInstance().requestQrLogin(requestCode, loginSourceEnum);
        }
    }

    @Override
    public boolean isSameDevice() {
        return SpeakerManager.getInstance().isSameDevice();
    }

    @Override
    public View getRootView(Activity activity) {
        return SpeakerManager.getInstance().getRootView(activity);
    }

    @Override
    public boolean deleteFile(String path) {
        File file = new File(path);
        // Returns false without trying when the file is missing or not writable. Any exception
        // thrown by delete, such as a SecurityException, also becomes false instead of
        // propagating.
        if (file.exists() && file.canWrite()) {
            try {
                return file.delete();
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }
}
