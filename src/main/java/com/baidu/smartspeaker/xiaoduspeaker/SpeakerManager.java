/*
 * Hosts one process-wide React Native instance for the speaker screens and connects it to the rest
 * of the app. The host builds its ReactInstanceManager from a fixed package list, keeps one cached
 * ReactRootView, and receives the activity lifecycle, volume keys and menu key, each gated by the
 * enabled field. It also runs the QQ, QQ Music and mini-program logins. The QQ, QQ Music and
 * mini-program-return paths end in postQqLogin, while the mini-program QR path ends in
 * pollLoginResult. These paths report their results through notifyLoginResult, which posts to the
 * main thread. Results arrive asynchronously, so the login entry points store loginRequestCode,
 * loginSource and the QR info in fields, and the callbacks read them later. The constructor
 * registers the instance on the default EventBus, where it reacts to device-list, device-modify,
 * logout, chat and enable events.
 */
package com.baidu.smartspeaker.xiaoduspeaker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import org.greenrobot.eventbus.EventBus;
import app.util5.AppInfo2;
import util.ToastUtil;
import bridge.BridgePackage;
import buildconfig.BuildConfigPackage;
import buildinfo.BuildInfoPackage;
import notify.UpdateSpeakerDeviceListEvent;
import devicestate.DeviceListLoadedEvent;
import state.DeviceModifyEvent;
import app.ellenix.RNI18nPackage;
import media.MediaPackage;
import netinfo.NetworkPackage;
import permission.PermissionPackage;
import reacthost.NativePackage;
import reacthost.ReactHost;
import reacthost.ReactInstanceBuilder;
import app.request.JsonRequest;
import rnevent.EventPackage;
import rnsystem.SystemPackage;
import scan.ScanPackage;
import screen.ScreenPackage;
import app.models.EmptyModel;
import app.models.Flag;
import app.models.KeyValuePair;
import speakerevent.MiniProgramEvent;
import storage.StoragePackage;
import app.audio2.ClickTracker;

import com.baidu.duer.superapp.commonui.R;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.core.device.bean.UnderControlDevice;
import com.baidu.duer.superapp.core.log.LogUtils;
import com.baidu.duer.superapp.service.speaker.LoginStatusEvent;
import com.baidu.duer.superapp.qplay.bean.QQUserInfoBean;
import com.baidu.duer.superapp.qplay.bean.LoginQRCodeInfo;
import com.baidu.smartspeaker.xiaoduspeaker.helper.BleScanManager;
import com.baidu.smartspeaker.xiaoduspeaker.helper.MiniProgramUtils;
import com.baidu.smartspeaker.xiaoduspeaker.helper.SpeakerClientHelper;
import com.jalvozo.smartspeaker.js2native.push.BaiduPush;
import com.baidu.smartspeaker.xiaoduspeaker.skip.BleConfigModule;
import com.baidu.smartspeaker.xiaoduspeaker.skip.BleScanModule;
import com.baidu.smartspeaker.xiaoduspeaker.skip.CallBridgeModule;
import com.baidu.smartspeaker.xiaoduspeaker.skip.DlpClient;
import com.baidu.smartspeaker.xiaoduspeaker.skip.MNPModule;
import com.baidu.smartspeaker.xiaoduspeaker.skip.Passport;
import com.baidu.smartspeaker.xiaoduspeaker.skip.QQMusicModule;
import com.baidu.smartspeaker.xiaoduspeaker.skip.RecordModule;
import com.baidu.smartspeaker.xiaoduspeaker.skip.ShareModule;
import com.baidu.smartspeaker.xiaoduspeaker.skip.SuperAppModule;
import com.baidu.smartspeaker.xiaoduspeaker.skip.qqlogin.ExtraInfoParser;
import com.baidu.smartspeaker.xiaoduspeaker.skip.qqlogin.LoginCallback;
import com.baidu.smartspeaker.xiaoduspeaker.skip.qqlogin.LoginInfo;
import com.baidu.smartspeaker.xiaoduspeaker.skip.qqlogin.QQLoginHelper;
import com.baidu.smartspeaker.xiaoduspeaker.skip.qqlogin.QQMusicLoginHelper;
import com.dylanvann.fastimage.FastImageViewPackage;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.alibaba.fastjson.JSON;
import com.imagepicker.ImagePickerPackage;
import com.jalvozo.smartspeaker.js2native.crash.LinkingIntentModule;
import com.jalvozo.smartspeaker.js2native.crash.RNError2Crab;
import com.jalvozo.smartspeaker.js2native.messagebox.BOSModule;
import com.jalvozo.smartspeaker.js2native.messagebox.MessageBoxModule;
import com.jalvozo.smartspeaker.js2native.mqtt.Mqtt;
import com.jalvozo.smartspeaker.js2native.smarthome.BroadLink;
import com.jalvozo.smartspeaker.js2native.system.ApkInstaller;
import com.jalvozo.smartspeaker.js2native.system.AppUpgradeHelper;
import com.jalvozo.smartspeaker.js2native.system.DeviceConfigWifiManager;
import com.jalvozo.smartspeaker.js2native.system.SystemOther;
import com.jalvozo.smartspeaker.js2native.system.SystemStatusbarManager;
import com.jalvozo.smartspeaker.js2native.system.WifiSettingTool;
import com.jalvozo.smartspeaker.js2native.system.WifiSwitchManager;
import com.jalvozo.smartspeaker.js2native.landerel.LandeRelPassport;
import com.jalvozo.smartspeaker.js2native.unicom.Unicom;
import com.jalvozo.smartspeaker.js2native.webview.CustomWebViewReactPackage;

import it.innove.BleManagerPackage;

import priroren.NativeModuleProvider;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import metadata.AudioRouter;

import router.Router2;

import http.ApiRequest;
import http.HttpClient;
import http.Response2;
import http.ResponseCallback2;

import logging.Logger2;

import util.checks.Preconditions2;

import com.baidu.duer.superapp.service.user.LogoutEvent;

/**
 * react Native 管理类
 */
public class SpeakerManager {
    public static final String TAG = "SpeakerManager";
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly constructed
     * instance to another thread.
     */
    public static volatile SpeakerManager instance;
    /**
     * Built once in the constructor; its anonymous subclass decides how the React instance is
     * assembled and which native packages it loads.
     */
    public final ReactHost reactNativeHost;
    /**
     * Main-looper handler used for toasts, click tracking, delayed poll retries and delayed
     * network retries. Only the poll retries carry pollToken, so only they can be removed as a
     * group.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    // Token for the delayed poll retries posted on mainHandler
    private final Object pollToken = new Object();
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Gate for host pause and resume, activity pause, and volume and menu key forwarding. It is
     * set by setEnabled and by the Flag event; onActivityDestroyed ignores it.
     */
    public boolean enabled = true;

    /**
     * Named boolean switches. Concurrent map, so setFlag and isFlagSet may be called from
     * different threads.
     */
    public ConcurrentHashMap<String, Boolean> flags = new ConcurrentHashMap<>();
    // QQ登录重复请求次数
    public int retryCount = 0;
    // 轮询登录结果的次数
    public int pollCount = 0;
    // 最大轮询登录次数
    public int maxPollCount = 5;
    // QQ登录helper
    public QQLoginHelper qqLoginHelper;
    // QQ音乐登录helper
    public QQMusicLoginHelper qqMusicLoginHelper;
    // 微信小程序Helper
    public MiniProgramUtils miniProgramUtils;
    /**
     * Performs the mini-program QR code request and the login-result polling requests.
     */
    public SpeakerClientHelper loginApi;

    // 登录请求的Code
    public int loginRequestCode;
    // 登陆发起的源头
    public LoginStatusEvent.LoginSourceEnum loginSource;
    // ReactRootView
    public ReactRootView rootView;
    // 缓存的所选设备
    public BaseDevice device;
    /**
     * pollLoginResult does nothing unless this is true, so a retry that fires while the app is in
     * the background ends the polling chain without reporting a result.
     */
    public boolean foreground = false;

    // 小程序登录二维码信息
    public LoginQRCodeInfo loginQrCodeInfo;
    // 是否开始轮询
    public boolean pollEnabled = false;

    /**
     * Lazily filled by getReactInstanceManager. Other methods call that getter first and then use
     * this field directly.
     */
    public ReactInstanceManager reactInstanceManager;
    /**
     * Created on demand by initQrCodeHelper and reused on later calls.
     */
    public AppInitHelper qrCodeHelper;

    public static boolean initialized;
    public static boolean started;
    /**
     * Monitor for the second null check in getInstance.
     */
    public static final Object instanceLock = new Object();

    /**
     * Constructing this class registers it as an EventBus subscriber and creates the login
     * helpers. For that reason, instances should come from getInstance rather than from repeated
     * construction.
     */
    public SpeakerManager() {
        reactNativeHost = new ReactHost((BaseApplication) BaseApplication.Companion.getAppContext()) {
            @Override
            public ReactInstanceManager createReactInstanceManager() {

                // The start and end markers bracket the whole build, so React performance tooling
                // can time instance creation.
                ReactMarker.logMarker(ReactMarkerConstants.BUILD_REACT_INSTANCE_MANAGER_START);
                // The instance starts in the BEFORE_CREATE state and moves forward only when
                // onHostResume forwards an activity.
                ReactInstanceBuilder builder = new ReactInstanceBuilder()
                        .setApplication((BaseApplication) BaseApplication.Companion.getAppContext())
                        .setJsMainModulePath(getJsMainModuleName())
                        .setUseDeveloperSupport(getUseDeveloperSupport())
                        .setRedBoxHandler(getRedBoxHandler())
                        .setJavaScriptExecutorFactory(getJavaScriptExecutorFactory())
                        .setUiImplementationProvider(getUiImplementationProvider())
                        .setJsiModulePackage(getJsiModulePackage())
                        .setInitialLifecycleState(LifecycleState.BEFORE_CREATE);

                // Exceptions thrown by native module calls are printed and logged here instead of
                // being rethrown to the React runtime.
                builder.setNativeModuleCallExceptionHandler(new NativeModuleCallExceptionHandler() {
                    @Override
                    public void handleException(Exception e) {
                        e.printStackTrace();
                        Logger2.error("NativeModuleCallExceptionHandler", "e : " + e.getMessage());
                    }
                });

                // Packages are added in list order, so each module is registered under whichever
                // package the list names first.
                for (NativePackage reactPackage : getPackages()) {
                    builder.addPackage(reactPackage);
                }

                // A bundle file path takes precedence. Without one, the packaged asset name is
                // required, and checkNotNull rejects a null name.
                String jsBundleFile = getJsBundleFile();
                if (jsBundleFile != null) {
                    builder.setJsBundleFile(jsBundleFile);
                } else {
                    builder.setBundleAssetName(Preconditions2.checkNotNull(getBundleAssetName()));
                }
                ReactInstanceManager reactInstanceManager = builder.build();
                ReactMarker.logMarker(ReactMarkerConstants.BUILD_REACT_INSTANCE_MANAGER_END);
                return reactInstanceManager;
            }

            @Override
            public boolean getUseDeveloperSupport() {
                // Developer support is off, so the bundle comes from the file or asset chosen
                // above rather than a development server.
                return false;
            }

            @Override
            public String getJsMainModuleName() {
                return "index";
            }

            @Override
            public List<NativePackage> getPackages() {
                // Returns a fixed-size list. NativeModuleProvider entries expose a single module
                // class, and the other entries are full packages.
                return Arrays.<NativePackage>asList(
                        new BridgePackage(),
                        new EventPackage(),
                        new NetworkPackage(),
                        new ImagePickerPackage(),
                        new StoragePackage(),
                        new ScreenPackage(),
                        // buildInfo
                        new BuildInfoPackage(),
                        new BuildConfigPackage(),
                        new SystemPackage(),
                        new FastImageViewPackage(),
                        new PermissionPackage(),
                        new BleManagerPackage(),
                        new AudioRouter(),
                        new RNI18nPackage(),
                        new NativeModuleProvider(Mqtt.class),
                        new NativeModuleProvider(ApkInstaller.class),
                        new NativeModuleProvider(DeviceConfigWifiManager.class),
                        new NativeModuleProvider(SystemOther.class),
                        new NativeModuleProvider(AppUpgradeHelper.class),
                        new NativeModuleProvider(WifiSwitchManager.class),
                        new NativeModuleProvider(WifiSettingTool.class),
                        new NativeModuleProvider(RNError2Crab.class),
                        new NativeModuleProvider(SystemStatusbarManager.class),
                        new NativeModuleProvider(BroadLink.class),
                        // 通行证登陆
                        new NativeModuleProvider(Passport.class),
                        new NativeModuleProvider(DlpClient.class),
                        new NativeModuleProvider(BaiduPush.class),
                        new NativeModuleProvider(RecordModule.class),
                        new NativeModuleProvider(CallBridgeModule.class),
                        // 消息弹窗
                        new NativeModuleProvider(MessageBoxModule.class),
                        new NativeModuleProvider(BOSModule.class),
                        // 自定义的webView
                        new CustomWebViewReactPackage(),
                        new NativeModuleProvider(LinkingIntentModule.class),
                        new ScanPackage(),
                        new MediaPackage(),
                        new NativeModuleProvider(LandeRelPassport.class),
                        new NativeModuleProvider(Unicom.class),
                        new NativeModuleProvider(SuperAppModule.class),
                        new NativeModuleProvider(QQMusicModule.class),
                        new NativeModuleProvider(BleScanModule.class),
                        new NativeModuleProvider(BleConfigModule.class),
                        new NativeModuleProvider(MNPModule.class),
                        new NativeModuleProvider(ShareModule.class)
                );
            }
        };

        // The @Subscribe methods below run on the main thread for as long as this registration
        // stays active.
        EventBus.getDefault().register(this);
        loginApi = new SpeakerClientHelper();
        miniProgramUtils = new MiniProgramUtils(BaseApplication.Companion.getAppContext());
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two racing threads from both constructing one.
     */
    public static SpeakerManager getInstance() {

        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new SpeakerManager();
                }
            }
        }
        return instance;
    }

    public ReactHost getReactNativeHost() {
        return reactNativeHost;
    }

    /**
     * 启动微信小程序进行登录
     */
    public void startMiniProgramLogin(final int requestCode, LoginStatusEvent.LoginSourceEnum source) {
        // The mini-program result arrives later as a separate MiniProgramEvent, so the request
        // code and source are stored here for onMiniProgramEvent to report with.
        loginRequestCode = requestCode;
        loginSource = source;
        miniProgramUtils.launchMiniProgram();
    }

    /**
     * 获取微信小程序二维码地址
     */
    public void requestQrLogin(final int requestCode, LoginStatusEvent.LoginSourceEnum source) {
        // Only the source is stored here. Failures inside this callback report the captured
        // requestCode, while the later poll reports with loginRequestCode.
        loginSource = source;
        // 获取微信小程序登陆二维码
        loginApi.requestLoginQrCode(7, new SpeakerClientHelper.QrCodeCallback() {
            @Override
            public void onQrCodeResult(LoginQRCodeInfo qrCodeInfo, String code) {
                // A null info means the QR request itself failed. The returned code is logged only
                // in this branch.
                if (null != qrCodeInfo) {
                    // 当微信小程序二维码地址获取成功后开始轮询
                    if (qrCodeInfo.data != null && !TextUtils.isEmpty(qrCodeInfo.data.qrCode)) {
                        LogUtils.debug(TAG, "qrCode= " + qrCodeInfo.data.qrCode + " " + qrCodeInfo.data.authCode);
                        // Saved for pollLoginResult, which sends its clientId and authCode with
                        // every poll.
                        loginQrCodeInfo = qrCodeInfo;
                        // Opens the QR code address in a viewer so the user can scan or confirm it
                        // outside this app.
                        AppInitHelper.startViewIntent(BaseApplication.Companion.getAppContext(), Uri.parse(qrCodeInfo.data.qrCode));
                        // Only enables polling. The requests start when pollLoginResult or
                        // restartPoll is called while foreground is true.
                        pollEnabled = true;
                    } else {
                        // 二维码获取失败
                        notifyLoginResult("7", false, requestCode, "mini_program_qr_code");
                    }
                } else {
                    notifyLoginResult("7", false, requestCode, "mini_program_qr_code");
                    LogUtils.debug(TAG, "code= " + code);
                }
            }

        });

    }

    /**
     * 处理微信小程序返回的登录信息
     */
    public void onMiniProgramEvent(MiniProgramEvent event) {
        // A missing event or empty extraData returns silently, and no failure is reported.
        if (event == null || TextUtils.isEmpty(event.extraData)) {
            return;
        }
        // Extracts the login JSON text from the returned extra data. An empty result is reported
        // as a mini-program failure with type "4".
        String extraInfo = ExtraInfoParser.parse(event.extraData);
        Logger2.tag(TAG).debug("onMiniProgramEvent extraInfo=" + extraInfo);
        if (TextUtils.isEmpty(extraInfo)) {
            notifyLoginResult("4", false, loginRequestCode, "weixin_return_err");
            return;
        }
        try {
            // A malformed JSON string skips to the catch below, which reports the parse-error
            // reason.
            JSONObject extraJson = new JSONObject(extraInfo);
            String openId = extraJson.optString("openId");
            String openToken = extraJson.optString("openToken");
            extraJson.optString("sign");
            String expireTime = extraJson.optString("expireTime");
            // Both openId and openToken are required. When either is empty, a toast is shown here
            // before the failure is reported.
            if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(openToken)) {
                ToastUtil.showShortToast(BaseApplication.Companion.getAppContext(), BaseApplication.Companion.getAppContext().getString(R.string.common_ui_music_loginqq_failed));
                notifyLoginResult("4", false, loginRequestCode, "weixin_return_err");
                return;
            }
            // For example, "7200" becomes "7200000". An empty expireTime is passed on unchanged.
            if (!TextUtils.isEmpty(expireTime)) {
                try {
                    // 秒转换为毫秒,非数字时保留原值
                    expireTime = String.valueOf(Long.parseLong(expireTime) * 1000L);
                } catch (Exception ignored) {
                }
            }
            extraJson.optString("nonce");
            // Resets the shared counter so this login gets the full retry budget in postQqLogin.
            retryCount = 0;
            // Passes an empty nickname and head image, so postQqLogin leaves out the user_info
            // block; the app id comes from MiniProgramUtils.
            postQqLogin("4", openToken, openId, "", "", expireTime, MiniProgramUtils.appId, loginRequestCode, loginSource);
        } catch (JSONException jsonException) {
            notifyLoginResult("4", false, loginRequestCode, "weixin_return_parse_err");
        }
    }

    /**
     * Runs only while foreground, polling and the QR info are all in place; otherwise it returns
     * without scheduling anything. Trace with maxPollCount 5 and pollCount 0: each failure below 5
     * schedules a retry that increments the count, so six requests go out before the failure is
     * reported.
     */
    public final void pollLoginResult() {
        LogUtils.debug(TAG, "pollLoginResult mIsForeground=" + foreground + " isEnableStartPoll=" + pollEnabled);
        if(foreground && pollEnabled && loginQrCodeInfo != null && loginQrCodeInfo.data != null) {
            // Without a selected device, both device identifiers are sent as null.
            BaseDevice selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
            String cuid = null;
            String clientId = null;
            if (selectedDevice != null) {
                cuid = selectedDevice.getClientId();
                clientId = selectedDevice.getSn();
            }
            // The QR clientId and authCode saved by requestQrLogin identify which login attempt is
            // being polled.
            this.loginApi.pollLoginResult(cuid, loginQrCodeInfo.data.clientId, clientId, loginQrCodeInfo.data.authCode, new SpeakerClientHelper.LoginPollCallback() {
                @Override
                public void onLoginPollResult(boolean isSuc, String code) {
                    LogUtils.debug(TAG, "pollLoginResult isSuc =" + isSuc + " code=" + code + " pollCount="+pollCount);
                    // Failure branch: either schedule another attempt or, once the budget is
                    // spent, report the failure and turn polling off.
                    if(!isSuc) {
                        // 如果轮询返回失败,则轮询
                        if(pollCount < maxPollCount && mainHandler != null) {
                            // 延时1秒执行
                            mainHandler.postAtTime(new Runnable() {
                                @Override
                                public void run() {
                                    pollCount ++;
                                    pollLoginResult();
                                }
                            }, pollToken, SystemClock.uptimeMillis() + 1000);
                        } else {
                            // 如果轮询次数已经达到最大次数返回失败
                            notifyLoginResult("7", false, loginRequestCode, "mini_program_qr_poll");
                            // 轮询已经失败则不再进行轮询
                            pollEnabled = false;
                            // Only the last failure code is logged; earlier failed polls are
                            // logged by the debug line above.
                            LogUtils.debug(TAG, "code="+code);
                        }
                    } else {
                        // 如果轮询绑定成功,则停止轮询
                        pollEnabled = false;
                        // Success turns polling off first, so a retry that is already running
                        // finds pollEnabled false and stops.
                        if(mainHandler != null) {
                            // This clears only the pending poll retries. Other runnables on the
                            // shared main handler stay queued.
                            mainHandler.removeCallbacksAndMessages(pollToken);
                        }
                        // 发送登陆成功广播
                        EventBus.getDefault().post(new LoginStatusEvent(LoginStatusEvent.LoginStatusEnum.LOGIN_SUCCESSFUL, loginSource));
                        // 通知绑定成功
                        notifyLoginResult("7", true, loginRequestCode, null);
                        // Success here posts LoginStatusEvent directly, because this path does not
                        // go through postQqLogin.
                        LogUtils.debug(TAG, "pollLoginResult is successful");
                    }
                }
            });
        }
    }

    /**
     * 启动QQ登陆
     */
    public void loginQq(Activity activity, final int requestCode, final LoginStatusEvent.LoginSourceEnum source) {
        // The click is tracked before the install check, so it is counted even when the QQ app is
        // missing.
        ClickTracker.getInstance().track("a0001500006",requestCode,R.string.common_ui_login_qq);
        // Without the QQ app, a download page is opened instead, a separate event is tracked, and
        // no login runs.
        if (!AppInfo2.isPackageInstalled(BaseApplication.Companion.getAppContext(),"com.tencent.mobileqq")){
            String qqWebUrl = "https://cftweb.3g.qq.com/qqappstore/detail?h5=true&gdt=true&packName=com.tencent.mobileqq&channel=&via=ANDROIDQQ.FEED.ADVERTISE";
            AppInfo2.openUri(BaseApplication.Companion.getAppContext(), qqWebUrl);
            ClickTracker.getInstance().track("a0001500009",requestCode,R.string.common_ui_login_qq);
        }else {
            // Releases any earlier helper, so only one login callback is pending at a time.
            if(qqLoginHelper != null) {
                qqLoginHelper.release();
            }
            qqLoginHelper = new QQLoginHelper(activity, new LoginCallback() {
                @Override
                public void onLoginResult(LoginInfo loginInfo) {
                    loginInfo.getStatus();
                    loginInfo.getUserName();
                    String accessToken = loginInfo.getAccessToken();
                    String openId = loginInfo.getOpenId();
                    String expiresTime = loginInfo.getExpireTime();
                    final String type = loginInfo.getType();
                    final WritableMap userInfo = loginInfo.getUserInfo();
                    try {
                        String nickName = null;
                        String headImg = null;
                        if(userInfo != null) {
                            // Reads the map through its string form and then through a "NativeMap"
                            // key. If that shape is absent, nickName and headImg stay null.
                            JSONObject mapJson = new JSONObject(userInfo.toString());
                            JSONObject nativeMap = mapJson.optJSONObject("NativeMap");
                            if (nativeMap != null) {
                                headImg = nativeMap.optString("head_img");
                                nickName = nativeMap.optString("nickname");
                            }
                        }
                        // The access token is masked as *** whenever it is present, so the log
                        // never shows the token itself.
                        SpeakerLogger.log(" onLogin ","accessToken=" + (TextUtils.isEmpty(accessToken) ? "" : "***") + " openid=" + openId + " type=" + type + " nickname=" + nickName + " headImg=" + headImg);
                        // A login without both an access token and an openid is reported as
                        // failed, and no server request is made.
                        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(openId)) {
                            // openid或accesstoken为空时登录失败
                            notifyLoginResult(type, false, requestCode, "qq_return_err");
                        } else {
                            // Resets the shared retry counter before the first postQqLogin
                            // attempt.
                            retryCount = 0;
                            // This path sends the QQ app id the helper logged in with as
                            // oauth_consumer_key. The other two paths send appId.
                            postQqLogin(type, accessToken, openId, nickName, headImg, expiresTime, loginInfo.getAppId(), requestCode, source);
                        }
                    } catch(JSONException jsonException) {
                        // A parse failure of the user info stops the login; nothing is sent to the
                        // server.
                        notifyLoginResult(type, false, requestCode, "qqmusic_return_parse_err");
                    }
                    // Cleared after every outcome, so the next loginQq call has no helper left to
                    // release.
                    qqLoginHelper = null;
                }
            });
        }

    }

    /**
     * 启动QQ音乐登陆
     */
    public void loginQqMusic(Activity activity, final int requestCode, final LoginStatusEvent.LoginSourceEnum source) {
        // Mirrors loginQq, but checks for the QQ Music app and returns early when it is missing.
        ClickTracker.getInstance().track("a0001500006",requestCode,R.string.common_ui_login_qqmusic);
        if (!AppInfo2.isPackageInstalled(BaseApplication.Companion.getAppContext(),"com.tencent.qqmusic")){
            String qqwebUrl = "http://y.qq.com/m/downqqmusic.html?channelId=10040866";
            AppInfo2.openUri(BaseApplication.Companion.getAppContext(), qqwebUrl);
            ClickTracker.getInstance().track("a0001500009",requestCode,R.string.common_ui_login_qqmusic);
            return;
        }
        // Releases an earlier QQ Music helper, so only its newest callback can deliver a result.
        if(qqMusicLoginHelper != null) {
            qqMusicLoginHelper.release();
        }
        qqMusicLoginHelper = new QQMusicLoginHelper(activity, null, new LoginCallback() {
            @Override
            public void onLoginResult(LoginInfo loginInfo) {
                loginInfo.getStatus();
                loginInfo.getUserName();
                String accessToken = loginInfo.getAccessToken();
                String openId = loginInfo.getOpenId();
                String expiresTime = loginInfo.getExpireTime();
                final String type = loginInfo.getType();
                final WritableMap userInfo = loginInfo.getUserInfo();
                try {
                    String nickName = null;
                    String headImg = null;
                    if(userInfo != null) {
                        // Parses the user info the same way as the QQ path; a missing "NativeMap"
                        // key leaves both values null.
                        JSONObject mapJson = new JSONObject(userInfo.toString());
                        JSONObject nativeMap = mapJson.optJSONObject("NativeMap");
                        if (nativeMap != null) {
                            headImg = nativeMap.optString("head_img");
                            nickName = nativeMap.optString("nickname");
                        }
                    }
                    // As in the QQ path, the token is masked and the openid and nickname are
                    // logged in clear.
                    SpeakerLogger.log(TAG,"accessToken=" + (TextUtils.isEmpty(accessToken) ? "" : "***") + " openid=" + openId + " type=" + type + " " + nickName);
                    if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(openId)) {
                        // openid或accesstoken为空时登录失败
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // notifyLoginResult posts to the main handler by itself, so this
                                // wrapper adds one more hop on the queue.
                                notifyLoginResult(type, false, requestCode, "qqmusic_return_err");
                            }
                        });

                    } else {
                        // Resets retryCount, because the counter is shared by all three login
                        // paths.
                        retryCount = 0;
                        // Unlike the QQ path, this one sends the MiniProgramUtils app id as
                        // oauth_consumer_key.
                        postQqLogin(type, accessToken, openId, nickName, headImg, expiresTime, MiniProgramUtils.appId, requestCode, source);
                    }
                }catch(JSONException jsonException) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyLoginResult(type, false, requestCode, "qqmusic_return_parse_err");
                        }
                    });
                }
            }
        });

    }

    /**
     * QQ / QQ音乐登录请求
     */
    public final void postQqLogin(final String type, final String accessToken, final String openId, final String nickName, final String headImage, final String expirelTime, final String appId, final int requestCode, final LoginStatusEvent.LoginSourceEnum loginSource) {
        // Read on each call, including each retry, so a device switched during the retries changes
        // the body of later attempts.
        BaseDevice smartHomeDevice = DeviceConnectionManager.getInstance().getSelectedDevice();

        // The response is requested as a raw String and parsed by hand in onSuccess.
        ApiRequest request = new JsonRequest<>(String.class, "/v20161223/qqmusic/login", new ResponseCallback2<String>() {
            @Override
            public void onFail(int errorCode, Throwable throwable) {
                // Allows up to 3 retries spaced 10 s apart, so 4 attempts and about 30 s pass
                // before network_error is reported. retryCount is reset by each login path
                // before its first request.
                if (retryCount < 3) {
                    // Incremented before the retry is scheduled; the retry calls this method again
                    // and builds a fresh request from the same arguments.
                    retryCount++;
                    if (mainHandler != null) {
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                postQqLogin(type, accessToken, openId, nickName, headImage, expirelTime, appId, requestCode,loginSource);
                            }
                        }, 10000L);
                    }
                } else {
                    // The failure is reported only after the retries are used up; a non-"0" server
                    // code below is not retried.
                    notifyLoginResult(type, false, requestCode, "network_error");
                }
            }

            @Override
            public void onSuccess(@NonNull Response2<String> response) {
                // The body is parsed with fastjson; only the code "0" counts as success.
                QQUserInfoBean loginInfoBean = JSON.parseObject(response.getBody(), QQUserInfoBean.class);
                if(TextUtils.equals("0",loginInfoBean.code)) {
                    notifyLoginResult(type, true, requestCode, null);
                    SpeakerLogger.log(TAG,"loginQQ response=" + response.getBody());
                    // Posted as sticky, so a subscriber that registers later still receives the
                    // latest head image and nickname.
                    if (null != loginInfoBean.data && null != loginInfoBean.data.userInfo) {
                        QQUserInfoBean.UserInfo info = loginInfoBean.data.userInfo;
                        KeyValuePair pair = new KeyValuePair(info.headImage, info.nickname);
                        EventBus.getDefault().postSticky(pair);
                    }
                    // 发送登录成功事件
                    EventBus.getDefault().post(new LoginStatusEvent(LoginStatusEvent.LoginStatusEnum.LOGIN_SUCCESSFUL, loginSource));

                    // Only devices whose type is exactly general_speak or general_clock get the
                    // QQMusicCallback event. The request body below also covers general_show
                    // devices.
                    if (smartHomeDevice != null && (TextUtils.equals(smartHomeDevice.getType(), "general_speak") ||
                                                    TextUtils.equals(smartHomeDevice.getType(), "general_clock"))) {
                        WritableMap callbackParam = Arguments.createMap();
                        callbackParam.putString("status", String.valueOf(loginInfoBean.status));
                        EventPackage.emit("QQMusicCallback", callbackParam);
                    }

                } else {
                    // The reason carries the server code; for example, code "1001" becomes
                    // "register_error_code_1001".
                    notifyLoginResult(type, false, requestCode, "register_error_code_" + loginInfoBean.code);
                }

            }
        });
        // Request body: the login type and token at the top level, device identifiers when they
        // apply, and the third-party auth data.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("accessToken", accessToken);
            // Device identifiers are added only for show, speak or clock devices; both cuid and sn
            // carry the serial number.
            if (smartHomeDevice != null && (smartHomeDevice.containsType("general_show") || smartHomeDevice.containsType("general_speak") || smartHomeDevice.containsType("general_clock"))) {
                jsonObject.put("client_id", smartHomeDevice.getClientId());
                jsonObject.put("cuid", smartHomeDevice.getSn());
                jsonObject.put("sn", smartHomeDevice.getSn());
            }
            // Built as a separate object and stored as a string (see the put of app_auth below),
            // so the server receives it as a JSON string field.
            JSONObject appAuth = new JSONObject();
            appAuth.put("expires_in", expirelTime);
            appAuth.put("access_token", accessToken);
            appAuth.put("openid", openId);
            appAuth.put("oauth_consumer_key", appId);
            // user_info is added only with a non-empty head image, so the mini-program path, which
            // passes "", never sends it.
            if (!TextUtils.isEmpty(headImage)) {
                JSONObject userInfo = new JSONObject();
                userInfo.put("nickname", nickName);
                userInfo.put("head_img", headImage);
                appAuth.put("user_info", userInfo);
            }
            jsonObject.put("app_auth", appAuth.toString());
        } catch (JSONException e) {
            // A JSONException is logged and the request is still sent with whatever keys were
            // already in place.
            Logger2.error(e, "loginQQ exception =" + e.toString());
        }
        request.setBody(jsonObject.toString());
        HttpClient.getInstance().execute(request);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * Only gates pollLoginResult; setting it to true does not restart polling.
     */
    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setFlag(String flag, boolean enabled) {
        flags.put(flag, enabled);
    }

    /**
     * Clearing the cache makes isSameDevice return false until getRootView caches a device again.
     */
    public void clearDevice() {
        device = null;
    }

    /**
     * autoPostEvent is false, so this only reloads the list and posts DeviceListLoadedEvent
     * without changing the selected device.
     */
    public void refreshDeviceList() {
        refreshDevices(null, null, false);
    }

    /**
     * Posts to the main thread because it shows a toast and its callers run on network or SDK
     * threads. For example, type "3" maps to the QQ Music label. An unrecognised type keeps -1,
     * and the reason is recorded only for failures.
     */
    public final void notifyLoginResult(final String type, final boolean success, final int requestCode, final String reason) {
        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    int eventSourceResId = -1;
                    if (TextUtils.equals("2", type)) {
                        eventSourceResId = R.string.common_ui_login_qq;
                    } else if (TextUtils.equals("3", type)) {
                        eventSourceResId = R.string.common_ui_login_qqmusic;
                    } else if (TextUtils.equals("4", type)) {
                        eventSourceResId = R.string.common_ui_login_weixin;
                    }else if (TextUtils.equals("7", type)) {
                        eventSourceResId = R.string.common_ui_login_qq_miniprogram;
                    }

                    if (success) {
                        ClickTracker.getInstance().track("a0001500007", requestCode, eventSourceResId);
                    } else {
                        ClickTracker.getInstance().trackWithReason("a0001500008", requestCode, eventSourceResId, reason);
                        // Every failure reaches the user as the same generic toast; the specific
                        // reason goes only to tracking.
                        ToastUtil.showShortToast(BaseApplication.Companion.getAppContext(), BaseApplication.Companion.getAppContext().getString(R.string.common_ui_music_loginqq_failed));
                    }
                }
            });
        }

    }

    /**
     * Exceptions from stopping the scan are logged and not rethrown to the caller.
     */
    public void stopBleScan() {
        try {
            BleScanManager.getInstance().stopScan();
        } catch (Exception ex) {
            Logger2.tag(TAG).warn("stopScanDevice error");
        }
    }

    /**
     * Handles one specific authority by opening the speaker activity on its device-search scene;
     * any other URI is ignored.
     */
    public void handleDeepLink(@NonNull Activity activity, Uri uri) {
        if (null == uri) {
            return;
        }
        String authority = uri.getAuthority();
        if (!TextUtils.isEmpty(authority) && "adddevicechinatelecom".equals(authority)) {
            Bundle extras = new Bundle();
            extras.putString("defaultScene", "SearchDevice");
            Router2.getInstance().open("/xiaoduspeaker/SpeakerActivity").withExtras(extras).go();
        }
    }

    /**
     * Returns false when no device is cached or none is selected. The cache is set in getRootView
     * and cleared on resume and on logout.
     */
    public boolean isSameDevice() {
        BaseDevice selectedDeviceBusiness = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (device == null || selectedDeviceBusiness == null) {
            return false;
        }
        // Devices are compared by serial number only.
        return TextUtils.equals(device.getSn(), selectedDeviceBusiness.getSn());
    }


    /**
     * Reloads the device list. On success, when autoPostEvent is true and a device matches
     * clientId or deviceSn, that device becomes the selected one. Errors and the under-control
     * list are ignored, so no event is posted on failure.
     */
    public void refreshDevices(final String clientId, final String deviceSn, final boolean autoPostEvent) {
        DeviceConnectionManager.DeviceLoadListener callback = new DeviceConnectionManager.DeviceLoadListener() {
            @Override
            public void onSuccess(List<GeneralDevice> deviceList) {
                BaseDevice matchedDevice = DeviceConnectionManager.getInstance().findDevice(clientId, deviceSn);
                if (matchedDevice != null && autoPostEvent) {
                    DeviceConnectionManager.getInstance().setSelectedDevice(matchedDevice, false);
                }
                // Sticky, so screens that subscribe later still learn whether the last load
                // returned any devices.
                EventBus.getDefault().postSticky(new DeviceListLoadedEvent(!deviceList.isEmpty()));
            }

            @Override
            public void onUnderControlDevicesLoaded(@NotNull List<UnderControlDevice> deviceList) {
            }

            @Override
            public void onError(String error) {
            }
        };
        DeviceConnectionManager.getInstance().loadDevices(callback);
    }

    /**
     * The first call may make the host build its instance through createReactInstanceManager
     * above.
     */
    public final ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            reactInstanceManager = reactNativeHost.getReactInstanceManager();
        }
        return reactInstanceManager;
    }

    public void onHostPause() {
        if (!enabled) {
            return;
        }
        if (getReactInstanceManager() != null) {
            reactInstanceManager.onHostPause();
        }
    }

    /**
     * Besides resuming React, every resume clears the cached device.
     */
    public void onHostResume(Activity activity) {
        if (!enabled) {
            return;
        }
        if (getReactInstanceManager() != null && null != activity) {
            reactInstanceManager.onHostResume(activity);
        }
        clearDevice();
    }

    /**
     * The volume keys are consumed even when no React context exists yet; emitVolumeKey then drops
     * the event.
     */
    public boolean handleVolumeKey(int keyCode, KeyEvent event) {
        if (!enabled) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                emitVolumeKey("down");
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                emitVolumeKey("up");
                return true;
        }
        return false;
    }

    /**
     * An absent key counts as false.
     */
    public boolean isFlagSet(String flag) {
        if (flags.containsKey(flag)) {
            return flags.get(flag);
        }
        return false;
    }

    /**
     * The menu key is consumed and opens the React developer options dialog.
     */
    public boolean handleMenuKey(int keyCode, KeyEvent event) {
        if (!enabled) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU && getReactInstanceManager() != null) {
            reactInstanceManager.showDevOptionsDialog();
            return true;
        }

        return false;
    }

    /**
     * Null until a React context exists and an activity is attached to it.
     */
    public Activity getCurrentActivity2() {
        if (getReactInstanceManager() != null && reactInstanceManager.getCurrentReactContext() != null) {
            return reactInstanceManager.getCurrentReactContext().getCurrentActivity();
        }
        return null;

    }

    /**
     * Pauses React only when the paused activity is the one the React context holds, so pausing an
     * unrelated screen leaves it running.
     */
    public void onActivityPaused(Activity activity) {
        if (!enabled) {
            return;
        }
        if (getReactInstanceManager() != null && activity != null && activity == getCurrentActivity2()) {
            try {
                reactInstanceManager.onHostPause(activity);
            } catch (Exception e) {
                Logger2.error("onPuase", "e=" + e.toString());
            }
        }
    }

    /**
     * Not gated by enabled, so React is always told when an activity goes away.
     */
    public void onActivityDestroyed(Activity activity) {
        if (getReactInstanceManager() != null && activity != null) {
            reactInstanceManager.onHostDestroy(activity);
        }
    }

    /**
     * Needs both an activity and a selected device. It caches that device for isSameDevice and
     * returns the same single root view for every activity.
     */
    public ReactRootView getRootView(Activity activity) {
        if (activity == null) return null;
        BaseDevice deviceBusiness = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (deviceBusiness == null) {
            return null;
        } else {
            device = deviceBusiness;
        }
        if (rootView != null) {
            return rootView;
        } else {
            return createRootView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSpeakerDeviceListEvent(UpdateSpeakerDeviceListEvent event) {
        Logger2.tag(TAG).debug("onUpdateDeviceListEvent");
        refreshDeviceList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceModifyEvent(DeviceModifyEvent event) {
        // The reload waits one second and passes no listener, so it posts no DeviceListLoadedEvent
        // itself.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DeviceConnectionManager.getInstance().loadDevices(null);
            }
        }, 1000L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        clearDevice();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpeakerChatEvent(EmptyModel event) {
        // Asks the JS side to open the message list.
        EventPackage.emit("goMessageList", null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpeakerSelectedEvent(Flag event) {
        // Lets other modules turn the lifecycle and key forwarding on or off through an event.
        this.enabled = event.getEnabled();
    }

    /**
     * Starts the "AixApp" component on the Main scene with the application context and replaces
     * any cached root view; ensureRootView is the guarded entry point.
     */
    public final ReactRootView createRootView() {
        final Bundle bundle = new Bundle();
        bundle.putString("defaultScene", "Main");
        ReactRootView mReactRootView = new ReactRootView(BaseApplication.Companion.getAppContext());
        mReactRootView.startReactApplication(reactNativeHost.getReactInstanceManager(), "AixApp", bundle);
        rootView = mReactRootView;
        return rootView;
    }

    /**
     * The reference is kept after release, so a later initQrCodeHelper calls initOnce on the same
     * object.
     */
    public void releaseQrCodeHelper() {
        if (null != qrCodeHelper) {
            qrCodeHelper.release();
        }
    }

    public final void ensureRootView() {
        if (rootView == null) {
            createRootView();
        }
    }

    public void initQrCodeHelper(Activity activity) {
        if (qrCodeHelper == null) {
            qrCodeHelper = new AppInitHelper();
        }
        // initOnce is called on every invocation; the helper is only created once.
        qrCodeHelper.initOnce(activity);
    }

    public final void emitVolumeKey(String key) {
        ReactContext reactContext = getReactInstanceManager().getCurrentReactContext();

        if (reactContext != null) {
            WritableMap params = new WritableNativeMap();
            params.putString("key", key);

            // Sends a "VolumeKey" event with "up" or "down" to JS listeners; nothing is sent while
            // the React context is still null.
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("VolumeKey", params);
        }
    }

    /**
     * Gives the poll a fresh retry budget. It has no effect after a success or an exhausted poll,
     * because both turn pollEnabled off.
     */
    public void restartPoll() {
        pollCount = 0;
        pollLoginResult();
    }
}
