/*
 * Hosts an H5 page in an InterceptBridgeWebView and acts as the native side of its JavaScript
 * bridge. onCreateView reads the URL and device ids from the arguments, registers every bridge
 * name with this fragment as handler, and wires the client, chrome and download listeners. It then
 * loads the page, either online or from the H5Downloader cache. Each page call arrives at
 * onJsCall, is checked against the current URL, and is routed by name in dispatchJsCall to a
 * handler that parses the JSON message and answers through the JsCallback or through sendMessage.
 * Handlers share the bound device, the host callbacks captured in onAttach, the visibility flag
 * kept by resume and pause, and a main-thread Handler for delayed work.
 */
package com.baidu.duer.superapp.core;

import meshconnect.DeviceCallback;
import meshconnect.DeviceFacade;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.DeviceFiltersKt;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.core.device.bean.UnderControlDevice;
import com.baidu.duer.superapp.core.dlp.DlpClientManager;
import com.baidu.duer.superapp.core.event.NameEvent;
import com.baidu.duer.superapp.core.event.TokenEvent;
import com.baidu.duer.superapp.core.event.WarningTipsEvent;
import com.baidu.duer.superapp.core.log.DeviceLogUploader;
import com.baidu.duer.superapp.core.log.LogUtils;
import com.baidu.duer.superapp.core.permission.PermissionInfo;
import com.baidu.duer.superapp.core.permission.PermissionUtils;
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback;
import com.baidu.duer.superapp.core.speaker.bean.BindIqiyiResult;
import com.baidu.duer.superapp.core.speaker.bean.GetIqiyiDeviceListResult;
import com.baidu.duer.superapp.core.speaker.bean.IqiyiDeviceInfo;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.core.utils.CalendarReminderHelper;
import com.baidu.duer.superapp.core.utils.FileBase64Task;
import com.baidu.duer.superapp.core.utils.ImageDownloadTask;
import com.baidu.duer.superapp.core.utils.MediaDownloadManager;
import com.baidu.duer.superapp.core.webview.helper.CesStatisticsBridge;
import com.baidu.duer.superapp.core.webview.helper.H5Downloader;
import com.baidu.duer.superapp.core.webview.helper.NativeEventHandler;
import com.baidu.duer.superapp.core.webview.helper.OpenLocalPageHelper;
import com.baidu.duer.superapp.core.webview.helper.UserInfoBridgeHelper;
import com.baidu.duer.superapp.core.webview.helper.WebActivityStack;
import com.baidu.duer.superapp.core.webview.helper.WebCommandDispatcher;
import com.baidu.duer.superapp.dlp.client.IOnOriginalReadListener;
import com.baidu.duer.superapp.service.config.model.AppConf;
import com.baidu.duer.superapp.service.device.BindDeviceSuccessEvent;
import com.baidu.duer.superapp.service.share.ShareResult;
import com.baidu.duer.superapp.service.user.SaiyaUserInfo;
import com.baidu.duer.webview.BridgeWebView;
import com.baidu.duer.webview.InterceptBridgeWebView;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import account.AccountCallback;
import account.AccountService;
import account.LoginRequestEvent;
import config.AppConfService;
import audio.music.AudioPlayerConfig;
import member.CircleProvider;
import app.util5.AppInfo2;
import app.util5.CutoutUtil;
import app.util5.PrefsUtils;
import app.util5.SoftInputUtils;
import commonutils.StringArrayUtils;
import app.util5.SystemUtils;
import app.util5.VibratorHelper;
import app.contacts.ContactsProvider;
import sydato.BridgeMessage;
import sydato.MeshDeviceController;
import app.download2.DownloadItem;
import org.greenrobot.eventbus.EventBus;
import permission.PermissionController;
import guidance.LabelHolderEvent;
import hardcoder.HardcoderHelper;
import iqiyi.IqiyiBindService;
import jsbridge.JsBridgeHandler;
import jsbridge.JsCallback;
import jsbridge.WebChromeListener;
import logging.AppLog;
import miniplayer.MirrorMiniControlProvider;
import app.request.NetworkConstants;
import ota.BridgeMessageService;
import ota.OtaCallback;
import player.MiniPlayerState;
import playerbar.PlayerBarState;
import router.Router;
import scheme.SchemeDispatcher;
import settings.NotificationSettings;
import com.baidu.duer.superapp.service.share.ShareCallback;
import share.ShareHelper;
import app.smarthome.SmartHomeProvider;
import tasks.TaskExecutor;
import app.config8.UnicomBindApi;
import webhost.ActivityHostCallback;
import app.action.WebScenesListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses may override getLayoutId (the layout must contain a view with id webView),
 * isEventBusDisabled and the non-final handlers. Because the class is the JsBridgeHandler for
 * every name passed to registerHandler, the web view delivers all of those page calls to onJsCall.
 */
public class BaseWebFragment extends BaseFragment implements JsBridgeHandler {
    /**
     * isValidUrl accepts exactly this local asset URL even though it has no host, so bridge calls
     * made from the error page are still dispatched.
     */
    public static final String ERROR_PAGE_URL = "file:///android_asset/web/error.html";
    public static final String TAG = "BaseWebFragment";
    /**
     * Bound to the main looper, so the delayed close, navigations, mesh rebuild, toast and OTA
     * results posted through it run on the UI thread whichever thread posts them.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read at every client event rather than copied, so it can be set or replaced at any time. The
     * client installed in setupWebViewClient does its own bookkeeping first and then forwards
     * start, finish, error and URL override to it.
     */
    public BridgeWebView.WebViewClientListener webViewClientListener;
    /**
     * Taken from the "web_url" argument and loaded once in onCreateView. getCurrentUrl and
     * reloadPage fall back to it when the web view has no URL of its own yet.
     */
    public String webUrl;
    public InterceptBridgeWebView webView;
    /**
     * Filled by registerCustomUserInteraction from the page's "queryList" array. It stays null
     * until the page sends a non-empty list.
     */
    public List<String> queryList;
    public WebCommandDispatcher jsCommandHandler;
    public NativeEventHandler jsActionHandler;
    public CesStatisticsBridge cacheStatistics;
    //是否是缓存webview
    public boolean loadedFromCache = false;
    /**
     * Wall-clock time at the start of onCreateView. The first onPageFinished2 subtracts it to
     * report the load time; for example, a start at 1000 ms and a first finish at 3500 ms give
     * "time" = "2500".
     */
    public long loadStartTime;
    /**
     * Set to true when a page starts and to false on any error other than the bridge marker URL.
     * At page finish it is therefore true only for a load that saw no error, and only then is
     * webUrl marked cached.
     */
    public boolean hasReceivedError = false;
    /**
     * Set by dispatchJsCall for startLeScan and rebuildMeshConnect. onDestroy calls the shared
     * MeshDeviceController's onDestroy only when this flag is true, so pages that never scanned or
     * rebuilt leave the controller running.
     */
    public boolean meshRebuildPending = false;
    /**
     * Mirrors the resume/pause state: TRUE after onFragmentResume, FALSE after onFragmentPause.
     * Mesh bridge events reach the page only while it is TRUE, except buildConnectStatus.
     */
    public Boolean visible = Boolean.FALSE;
    /**
     * Limits the load-time report to the first finished page. Later navigations inside the same
     * web view do not report again.
     */
    public boolean pageFinishedOnce = false;
    /**
     * Session value returned by HardcoderHelper.start in onCreateView. A non-zero value means a
     * session exists that the first page finish must stop, and it also selects which of the two
     * time events is reported.
     */
    public int hardcoderMode = 0;

    /**
     * Device the page talks to, looked up from the "clientId" and "deviceId" arguments. It is null
     * when either id is missing or no device matches; getListGrayStatus and onOriginalRead then
     * fall back to the manager's current device.
     */
    public BaseDevice device;
    /**
     * Set in onAttach only when the host activity implements the interface. When it is present,
     * sendData hands the whole message to it and skips the local handling.
     */
    public ActivityHostCallback activityHostCallback;

    /**
     * The host activity as WebScenesListener, set in onAttach. Title-bar, image picker,
     * mini-player, status bar and admin-auth handlers go through it, and most of them skip the
     * call when it is null.
     */
    public WebScenesListener hostCallback;
    /**
     * Installed only once, by setupWebView inside onCreateView, so it must be set before the view
     * is created to take effect.
     */
    public WebChromeListener webChromeListener;

    /**
     * Copied from the "clientId" argument. Together with deviceId it selects the device and is
     * passed along with every sendCommand.
     */
    public String clientId;
    public String deviceId;
    public UserInfoBridgeHelper jsDeviceHandler;
    public OpenLocalPageHelper webViewHelper;
    /**
     * Stored once so that the very same instance is added on resume and removed on pause. Writing
     * this::onOriginalRead at each call site would create separate objects that the removal would
     * not match.
     */
    public IOnOriginalReadListener originalReadListener = this::onOriginalRead;
    /**
     * Set when the page calls openScheme and never cleared afterwards. From then on, every
     * TokenEvent with a non-empty token is passed back to the page as openSchemeResponse.
     */
    public boolean schemeOpened = false;

    public void setWebChromeListener(WebChromeListener webChromeListener) {
        this.webChromeListener = webChromeListener;
    }

    /**
     * Subclasses return true to keep onCreate from registering with EventBus. onDestroy
     * unregisters only when registered, so both choices stay balanced.
     */
    public boolean isEventBusDisabled() {
        return false;
    }

    /**
     * Installs the client listener that keeps load statistics and the cache mark before delegating
     * to webViewClientListener. It then routes web view error messages to onWebViewError.
     */
    private void setupWebViewClient() {
        webView.setWebViewClientListen(new BridgeWebView.WebViewClientListener() {

            @Override
            public void onPageStarted2(WebView view, String url, Bitmap favicon) {
                // Reset at every page start; onReceivedError2 clears it again, so the finish
                // handler can tell whether this particular load failed.
                hasReceivedError = true;
                if (webViewClientListener != null) {
                    webViewClientListener.onPageStarted2(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished2(WebView view, String url) {
                AppLog.tag(TAG).debug("onPageFinishedLis：" + url);
                // Only the first finish measures time since loadStartTime, and only while
                // Hardcoder is enabled. If a session was opened it is stopped and the time goes
                // under one event id; otherwise it goes under the other id.
                if (!pageFinishedOnce) {
                    pageFinishedOnce = true;
                    if (HardcoderHelper.isEnabled()) {
                        long spentTime = System.currentTimeMillis() - loadStartTime;
                        HashMap<String, String> params = new HashMap<>();
                        params.put("time", String.valueOf(spentTime));
                        if (hardcoderMode != 0) {
                            HardcoderHelper.stop(hardcoderMode);
                            StatisticsUtil.reportTimeEvent("a0000000088", params);
                        } else {
                            StatisticsUtil.reportTimeEvent("a0000000087", params);
                        }
                        AppLog.tag(TAG).debug("onPageFinishedLis time:" + spentTime + ", hardcoder open:" + (hardcoderMode != 0));
                    }
                }
                // True here means no error has occurred since the page started, so only successful
                // loads are recorded in H5Downloader. onCreateView relies on that record for its
                // cached and offline paths.
                if (hasReceivedError) {
                    H5Downloader.INSTANCE.markCached(webUrl);
                }
                if (webViewClientListener != null) {
                    webViewClientListener.onPageFinished2(view, url);
                }
            }

            @Override
            public void onReceivedError2(WebView view, int errorCode, String description,
                                         String failingUrl) {
                // Failures of the bridge's own marker URL are ignored entirely. They neither clear
                // the success flag nor reach the outside listener.
                if (failingUrl.contains("https://__bridge_loaded__/")) {
                    return;
                }
                AppLog.tag(TAG).debug("onReceivedError " + errorCode + ": " + description);
                hasReceivedError = false;
                if (webViewClientListener != null) {
                    webViewClientListener.onReceivedError2(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public BridgeWebView.LoadingWebStatus shouldOverrideUrlLoading2(WebView view, String url) {
                // tel: links are always consumed here, whatever the outside listener would decide.
                // Other URLs are left to the web view (STATUS_FALSE) when no outside listener is
                // set.
                if (callPhoneIfTel(url)) {
                    return BridgeWebView.LoadingWebStatus.STATUS_TRUE;
                }

                if (webViewClientListener == null) {
                    return BridgeWebView.LoadingWebStatus.STATUS_FALSE;
                }
                return webViewClientListener.shouldOverrideUrlLoading2(view, url);
            }
        });

        webView.setWebViewErrorListener(this::onWebViewError);
    }

    /**
     * Needs webView to be inflated already. onCreateView calls it once, after registering handlers
     * and before creating the helpers and loading the URL.
     */
    public void setupWebView() {
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(
                    String url,
                    String userAgent,
                    String contentDisposition,
                    String mimetype,
                    long contentLength) {
                // Download links are handed to an external activity through ACTION_VIEW with the
                // browsable category. The request is dropped while the web view has no current
                // URL.
                if (!TextUtils.isEmpty(webView.getUrl())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
            }
        });
        if (webChromeListener != null) {
            webView.setWebChromeClientListener(webChromeListener);
        }
        setupWebViewClient();
    }

    /**
     * 返回是否需要拦截程序的打电话调整
     *
     * @param url url
     * @return true拦截，false不拦截
     */
    public final boolean callPhoneIfTel(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
            PermissionUtils.requestPermissionsWithCallback(getActivity(), new String[]{"android.permission.CALL_PHONE"},
                    new SuperPermissionCallback(getActivity()) {
                        @Override
                        public void onGranted(String[] permissions) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse(url));
                                // The permission is checked again inside onGranted, and the
                                // ACTION_DIAL intent is skipped if it is still missing. Failures
                                // to start the activity are only printed.
                                if (ContextCompat
                                        .checkSelfPermission(BaseWebFragment.this.getActivity(),
                                                Manifest.permission.CALL_PHONE)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                }
                                BaseWebFragment.this.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
            return true;
        }
        return false;
    }

    /**
     * Records an app_exception event and closes the statistics record for the page. Messages
     * mentioning the bridge marker URL are ignored. Relies on cacheStatistics, which onCreateView
     * creates before loading anything.
     */
    private void onWebViewError(String msg) {
        if (msg != null && msg.contains("https://__bridge_loaded__/")) {
            return;
        }
        cacheStatistics.addEvent("app_exception", null);
        cacheStatistics.reportPageFinished();
    }

    // 把设备透传的数据转发给H5
    private void onOriginalRead(String data, String fromClientId, String sn) {
        // Falls back to the connected device when no device was bound through the arguments. Data
        // is forwarded only when both the sender's client id and its sn match that device, so data
        // from other devices never reaches this page.
        BaseDevice targetDevice = device;
        if (targetDevice == null) {
            targetDevice = DeviceConnectionManager.getInstance().getCurrentDevice();
        }
        if (targetDevice != null && TextUtils.equals(fromClientId, targetDevice.getClientId())
                && TextUtils.equals(sn, targetDevice.getSn())) {
            // data must itself be a JSON value: "{\"a\":1}" becomes {"to_client":{"a":1}} and is
            // sent to the page as dispatchDlpFromNative. Anything that fails to parse is dropped
            // in the empty catch.
            String message = "{\"to_client\":" + data + "}";
            if (!TextUtils.isEmpty(message) && webView != null) {
                try {
                    callWebFunction("dispatchDlpFromNative", new JSONObject(message), null);
                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * Opens the add-device web page in CommonWebActivity with webview_type 1. goBackDeviceAdd uses
     * it when native IoT adding is switched off.
     */
    public static void openCommonWebActivity() {
        Router.getInstance()
                .build("/core/CommonWebActivity")
                .withString("web_url", NetworkConstants.ADD_DEVICE_URL)
                .withInt("webview_type", 1)
                .navigate();
    }

    public static void openScheme(String url) {
        SchemeDispatcher.getInstance().dispatchScheme(url);
    }

    public final boolean isValidUrl(String url) {
        if (url == null) {
            return false;
        }
        if (url.equals("file:///android_asset/web/error.html")) {
            return true;
        }
        Uri uri = Uri.parse(url);
        return uri.getHost() != null;
    }

    /**
     * The close and back reports share the same channel map and differ only in event id. Empty
     * URLs and URLs on the excluded mall host are not reported.
     */
    public void reportCloseStat() {
        String url = getCurrentUrl();
        if (!TextUtils.isEmpty(url) && !url.contains("dumall.baidu.com")) {
            Map<String, String> statisticsValue = new HashMap<>();
            statisticsValue.put("channel", "superapp");
            StatisticsUtil.reportUrlEvent("5494", "14030002", url, statisticsValue, true);
        }
    }

    public final void reportBackStat() {
        String url = getCurrentUrl();
        if (!TextUtils.isEmpty(url) && !url.contains("dumall.baidu.com")) {
            Map<String, String> statisticsValue = new HashMap<>();
            statisticsValue.put("channel", "superapp");
            StatisticsUtil.reportUrlEvent("5494", "14030001", url, statisticsValue, true);
        }
    }

    /**
     * Every name here is bound to this fragment through registerHandler, so the web view delivers
     * its calls to onJsCall. A name left out of this list never reaches dispatchJsCall. Must run
     * after webView has been found in onCreateView.
     */
    public void registerJsHandlers() {
        registerHandler("openWebView");
        registerHandler("clearWebHistory");

        registerHandler("openurl");
        registerHandler("reload");
        registerHandler("setHeaderRightBtn");
        registerHandler("setHeaderLeftBtn");
        registerHandler("setRightShareButton");
        registerHandler("setBackImageType");
        registerHandler("refreshUI");
        // 暴露给H5的接口
        registerHandler("closeWebView");
        registerHandler("goBackHome");
        registerHandler("openBLWebView");
        registerHandler("openBabyWebView");

        registerHandler("showMiniPlayer");
        registerHandler("openLocalPageFromJS");
        registerHandler("unbindAccount");
        registerHandler("openFeedback");
        registerHandler("openScheme");
        registerHandler("notifyUserGuidanceFeedResult");
        registerHandler("getWebviewStack");

        registerHandler("goBackDeviceAdd");
        registerHandler("getUserInfo");
        registerHandler("callLogin");
        registerHandler("notifyThirdPartyAccountInfoChanged");
        registerHandler("getDeviceToken");
        registerHandler("hasAdminAuth");

        // H5回调
        registerHandler("h5BaiduMobState");
        registerHandler("onEvent");
        registerHandler("onFlowEvent");
        registerHandler("loadFinished");
        registerHandler("pageFinished");
        registerHandler("sendCommand");
        registerHandler("sendData");
        registerHandler("nativeToast");
        registerHandler("updateMax");
        registerHandler("getListGrayStatus");
        registerHandler("registerCustomUserInteraction");

        registerHandler("addressBook");
        registerHandler("passAddressInfo");
        registerHandler("nativeShare");
        registerHandler("designatedChannelShare");
        registerHandler("selectImageUpload");
        registerHandler("setCommentInput");

        registerHandler("getSmartHomeAppInfo");
        registerHandler("createUserForSmartHome");
        registerHandler("showVoicePrintDetail");
        registerHandler("bindIqiyiDeviceInfo");
        registerHandler("fetchIqiyiBindedDevicesInfo");
        registerHandler("unBindIqiyiDeviceInfo");
        registerHandler("isIqiyiLogined");
        registerHandler("getIqiyiCompatibleToken");
        registerHandler("bindIqiyiDeviceAndGetToken");
        registerHandler("unbindIqiyiDeviceAndGetToken");
        registerHandler("showOfflineToast");
        registerHandler("startLeScan");
        registerHandler("stopLeScan");
        registerHandler("isMeshProxyEnabled");
        registerHandler("enableMesh");
        registerHandler("provisionDevice");
        registerHandler("rebuildMeshConnect");
        registerHandler("setMeshState");
        registerHandler("sendMeshData");
        registerHandler("removeMeshDevice");
        registerHandler("addMeshSubscription");
        registerHandler("deleteMeshSubscription");
        registerHandler("updateMeshSubscription");
        registerHandler("bulkUpdateMeshSubscription");
        registerHandler("isMeshConnected");
        registerHandler("printLog");
        registerHandler("requestLocationAuthorization");
        registerHandler("systemVibrate");
        registerHandler("checkUpdate");
        registerHandler("startOTA");
        registerHandler("getCourseInfo");
        registerHandler("imgToBase64");
        registerHandler("keepScreenOn");
        registerHandler("getNotchScreenHeigth");
        registerHandler("addCalendar");
        registerHandler("makeCallSelectedDevice");
        registerHandler("setKeyboardRequiresUserInteraction");
        registerHandler("setMiniPlayerUiVisible");
        registerHandler("iotDeviceUnbind");
        registerHandler("iotDeviceUpdate");
        registerHandler("saveImgToLocal");
        registerHandler("setStatusBarType");
        registerHandler("rebuildOptimalMeshConnect");
        registerHandler("displayWarningTips");

        // 统计上传日志
        registerHandler("uploadAppLog");
    }

    /**
     * Registers one bridge name with this fragment as the handler. webView must already be set, so
     * this cannot be called before onCreateView.
     */
    public final void registerHandler(String handlerName) {
        webView.registerHandler(handlerName, this);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof WebScenesListener) {
            hostCallback = (WebScenesListener) activity;
        }
        if (activity instanceof ActivityHostCallback) {
            activityHostCallback = (ActivityHostCallback) activity;
        }
    }

    /**
     * Delivered on the main thread. Forwards a mesh event to the page under its method name while
     * the page is visible; buildConnectStatus is forwarded even while hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothMeshCallH5Event(BridgeMessage event) {
        if ((visible && getWebView() != null)
                || TextUtils.equals(event.getMethodName(), "buildConnectStatus")) {
            AppLog.tag(TAG).debug("onBluetoothMeshCallH5Event:" + event.getMethodName());
            getWebView().sendMessage(event.getMethodName(), event.getData());
        }
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isEventBusDisabled()) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container,
                             @androidx.annotation.Nullable Bundle savedInstanceState) {
        // Timing and the Hardcoder session start first, so the reported load time covers
        // inflation, setup and the network load.
        loadStartTime = System.currentTimeMillis();
        hardcoderMode = HardcoderHelper.start();

        AccountService accountService = Skeleton.getInstance()
                .generateServiceInstance(AccountService.class);
        // The account service is preloaded before the page exists, ahead of any getUserInfo or
        // address calls the page will make.
        accountService.preload();

        super.onCreateView(inflater, container, savedInstanceState);
        View containerView = inflater.inflate(getLayoutId(), null);

        Bundle argument = getArguments();
        // Every argument is optional. The device is looked up only when both ids are present;
        // otherwise device stays null.
        if (argument != null) {
            if (argument.containsKey("web_url")) {
                webUrl = argument.getString("web_url");
            }
            if (argument.containsKey("clientId")) {
                clientId = argument.getString("clientId");
            }
            if (argument.containsKey("deviceId")) {
                deviceId = argument.getString("deviceId");
            }
            if (clientId != null && deviceId != null) {
                DeviceConnectionManager deviceManager = DeviceConnectionManager.getInstance();
                device = deviceManager.findDevice(clientId, deviceId);
            }
        }
        webView = containerView.findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        // Appends app markers, the app version name and an sdk token to the default user agent.
        // The page sees this string on every request it makes.
        settings.setUserAgentString(
                settings.getUserAgentString() + " FromApp/JalvoZoApp oneapp/"
                        + AppInfo2.getVersionName(getContext()) + " sdk/0.7.0");

        // Statistics tracking is attached to the web view and its chrome client before handlers
        // are registered and the page is loaded.
        StatService.trackWebView(getContext(), webView, webView.getWebViewChromeClient());
        // Handlers are registered before setupWebView and before loadUrl, so the first page
        // already finds every bridge name.
        registerJsHandlers();

        setupWebView();

        // Helpers and statistics are created before loadUrl because client callbacks and early
        // bridge calls use them; for example, onWebViewError needs cacheStatistics.
        jsCommandHandler = new WebCommandDispatcher();
        jsActionHandler = new NativeEventHandler();
        jsDeviceHandler = new UserInfoBridgeHelper();
        webViewHelper = new OpenLocalPageHelper();

        cacheStatistics = new CesStatisticsBridge();
        loadedFromCache = false;
        // An empty URL loads nothing. Online, the asset cache is enabled only when H5Downloader
        // holds the page, and the page loads with the default cache mode.
        if (!TextUtils.isEmpty(webUrl)) {
            if (SystemUtils.isNetworkConnected(getContext())) {
                if (H5Downloader.INSTANCE.isPageCached(webUrl)) {
                    webView.setEnableAssetCache(true);
                } else {
                    webView.setEnableAssetCache(false);
                }
                cacheStatistics.addEvent("app_loadurl", null);
                webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                webView.loadUrl(webUrl);
                // The init-webview mark and event are added only for URLs the statistics bridge
                // tracks.
                if (cacheStatistics.isTrackedUrl(webUrl)) {
                    cacheStatistics.markInitWebView();
                    cacheStatistics.addEvent("app_init_webview", null);
                }
            } else {
                // Offline, the page loads only when H5Downloader marked it cached, preferring the
                // WebView cache over the network, and isOnlineLoad then returns false. The offline
                // event is reported whether or not a page loads.
                if (H5Downloader.INSTANCE.isCached(webUrl)) {
                    webView.setEnableAssetCache(false);
                    loadedFromCache = true;
                    webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                    webView.loadUrl(webUrl);
                }

                Map<String, String> params = new HashMap<>();
                StatisticsUtil.reportEvent("4006", "1220", params, false);
            }
        }

        return containerView;
    }

    /**
     * Acts only when this page started a scan or rebuild. In that case the shared
     * MeshDeviceController's onDestroy is called.
     */
    private void removeRebuildMeshEvent() {
        if (meshRebuildPending) {
            MeshDeviceController meshController =
                    Skeleton.getInstance().generateServiceInstance(MeshDeviceController.class);
            if (meshController != null) {
                meshController.onDestroy();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
        if (cacheStatistics != null) {
            cacheStatistics.release();
        }
        removeRebuildMeshEvent();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // 移除数据接收监听
        DlpClientManager.getInstance().removeOriginalReadListener(originalReadListener);
        visible = Boolean.FALSE;
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // 注册接收数据的监听
        DlpClientManager.getInstance().addOriginalReadListener(originalReadListener);
        notifyDataOffset();
        visible = Boolean.TRUE;
    }

    /**
     * 把scheme打开的结果回传给H5
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSchemeActionEvent(TokenEvent event) {
        // Answered only after this page opened a scheme, while the view exists and the token is
        // non-empty. The token is passed to openSchemeResponse without a callback.
        if (schemeOpened && webView != null && event != null && !TextUtils.isEmpty(event.token)) {
            callWebFunction("openSchemeResponse", event.token, null);
        }
    }

    @Override
    public void onJsCall(final String type, Object data, final JsCallback jsCallback) {
        AppLog.tag(TAG).debug("on Js call:handler:" + type);
        if (data == null) {
            data = "{}";
        }
        if (!isValidUrl(webView.getUrl())) {
            return;
        }
        String msg = data.toString();
        if (!TextUtils.isEmpty(msg)) {
            dispatchJsCall(type, msg, jsCallback);
        }
    }

    /**
     * Routes by exact handler name. Any exception a handler throws is logged here, and the page's
     * callback, if any, receives an empty string. Handlers can therefore let parse errors and
     * missing-field errors escape to this catch.
     */
    public final void dispatchJsCall(String type, String msg, JsCallback callback) {
        try {
            if ("openWebView".equals(type)) {
                openWebView(msg);
            } else if ("clearWebHistory".equals(type)) {
                clearWebHistory();
            } else if (!"openurl".equals(type) && !"reload".equals(type)) {
                if ("closeWebView".equals(type)) {
                    closeWebView(msg);
                } else if ("goBackHome".equals(type)) {
                    goBackHome(msg);
                } else if ("openBLWebView".equals(type)) {
                    openBlWebView(msg);
                } else if ("openBabyWebView".equals(type)) {
                    openBabyWebView(msg);
                } else if ("getUserInfo".equals(type)) {
                    getUserInfo(device, callback);
                } else if ("callLogin".equals(type)) {
                    callLogin();
                } else if ("h5BaiduMobState".equals(type)) {
                    h5BaiduMobState(msg);
                } else if ("onEvent".equals(type)) {
                    onEvent(msg);
                } else if ("onFlowEvent".equals(type)) {
                    onFlowEvent(msg);
                } else if ("loadFinished".equals(type)) {
                    loadFinished();
                } else if ("pageFinished".equals(type)) {
                    pageFinished();
                } else if ("sendCommand".equals(type)) {
                    sendCommand(msg, callback);
                } else if ("sendData".equals(type)) {
                    sendData(msg);
                } else if ("nativeToast".equals(type)) {
                    showToast(msg);
                } else if ("getListGrayStatus".equals(type)) {
                    getListGrayStatus(callback);
                } else if ("registerCustomUserInteraction".equals(type)) {
                    registerCustomUserInteraction(msg);
                } else if ("showMiniPlayer".equals(type)) {
                    showMiniPlayer(msg, callback);
                } else if ("openLocalPageFromJS".equals(type)) {
                    openLocalPage(msg, callback);
                } else if ("nativeShare".equals(type)) {
                    nativeShare(msg, callback);
                } else if ("designatedChannelShare".equals(type)) {
                    designatedChannelShare(msg, callback);
                } else if ("unbindAccount".equals(type)) {
                    unbindAccount(msg, callback);
                } else if ("notifyThirdPartyAccountInfoChanged".equals(type)) {
                    notifyThirdPartyAccountInfoChanged(msg);
                } else if ("openFeedback".equals(type)) {
                    openFeedback(msg);
                } else if ("addressBook".equals(type)) {
                    addressBook(callback);
                } else if ("passAddressInfo".equals(type)) {
                    passAddressInfo(msg, callback);
                } else if ("notifyUserGuidanceFeedResult".equals(type)) {
                    notifyUserGuidanceFeedResult(msg);
                } else if ("openScheme".equals(type)) {
                    // schemeOpened is set before dispatching, so the TokenEvent that the scheme
                    // produces is passed back to this page by onSchemeActionEvent.
                    schemeOpened = true;
                    SchemeDispatcher.getInstance().openScheme(msg);
                } else if ("getDeviceToken".equals(type)) {
                    getDeviceToken(device, callback);
                } else if ("hasAdminAuth".equals(type)) {
                    hasAdminAuth(callback);
                } else if ("getWebviewStack".equals(type)) {
                    getWebviewStack(callback);
                } else if ("getSmartHomeAppInfo".equals(type)) {
                    getSmartHomeAppInfo(callback);
                } else if ("createUserForSmartHome".equals(type)) {
                    createUserForSmartHome(msg);
                } else if ("showVoicePrintDetail".equals(type)) {
                    showVoicePrintDetail(msg);
                } else if ("fetchIqiyiBindedDevicesInfo".equals(type)) {
                    fetchIqiyiBindedDevicesInfo(callback);
                } else if ("unBindIqiyiDeviceInfo".equals(type)) {
                    unBindIqiyiDeviceInfo(msg, callback);
                } else if ("bindIqiyiDeviceInfo".equals(type)) {
                    bindIqiyiDeviceInfo(msg, callback);
                } else if ("isIqiyiLogined".equals(type)) {
                    isIqiyiLogined(callback);
                } else if ("getIqiyiCompatibleToken".equals(type)) {
                    getIqiyiCompatibleToken(callback);
                } else if ("bindIqiyiDeviceAndGetToken".equals(type)) {
                    bindIqiyiDeviceAndGetToken(msg, callback);
                } else if ("unbindIqiyiDeviceAndGetToken".equals(type)) {
                    unbindIqiyiDeviceAndGetToken(msg, callback);
                } else if ("setHeaderRightBtn".equals(type)) {
                    setHeaderRightBtn(msg);
                } else if ("setHeaderLeftBtn".equals(type)) {
                    setHeaderLeftBtn(msg);
                } else if ("setRightShareButton".equals(type)) {
                    setRightShareButton(msg);
                } else if ("setBackImageType".equals(type)) {
                    setBackImageType(msg);
                } else if ("updateMax".equals(type)) {
                    updateMax(msg);
                } else if ("selectImageUpload".equals(type)) {
                    selectImageUpload(msg, callback);
                } else if ("setCommentInput".equals(type)) {
                    setCommentInput(msg);
                } else if ("showOfflineToast".equals(type)) {
                    showOfflineToast();
                } else if ("startLeScan".equals(type)) {
                    // Marks that a mesh session exists, so onDestroy calls the controller's
                    // onDestroy. The flag is set for scans and rebuilds but not for enableMesh or
                    // provisionDevice.
                    meshRebuildPending = true;
                    startLeScan(msg);
                } else if ("stopLeScan".equals(type)) {
                    stopLeScan(callback);
                } else if ("isMeshProxyEnabled".equals(type)) {
                    isMeshProxyEnabled(callback);
                } else if ("enableMesh".equals(type)) {
                    enableMesh(msg, callback);
                } else if ("provisionDevice".equals(type)) {
                    provisionDevice(msg, callback);
                } else if ("gotoApplianceDetail".equals(type)) {
                    gotoApplianceDetail(msg);
                } else if ("rebuildMeshConnect".equals(type)) {
                    meshRebuildPending = true;
                    rebuildMeshConnect(msg);
                } else if ("setMeshState".equals(type)) {
                    setMeshState(msg);
                } else if ("sendMeshData".equals(type)) {
                    sendMeshData(msg);
                } else if ("addMeshSubscription".equals(type)) {
                    addMeshSubscription(msg);
                } else if ("deleteMeshSubscription".equals(type)) {
                    deleteMeshSubscription(msg);
                } else if ("updateMeshSubscription".equals(type)) {
                    updateMeshSubscription(msg);
                } else if ("bulkUpdateMeshSubscription".equals(type)) {
                    bulkUpdateMeshSubscription(msg);
                } else if ("removeMeshDevice".equals(type)) {
                    removeMeshDevice(msg);
                } else if ("isMeshConnected".equals(type)) {
                    isMeshConnected(msg, callback);
                } else if ("startOTA".equals(type)) {
                    startOta(msg, callback);
                } else if ("checkUpdate".equals(type)) {
                    checkUpdate(msg, callback);
                } else if ("goBackDeviceAdd".equals(type)) {
                    goBackDeviceAdd(msg, callback);
                } else if ("getCourseInfo".equals(type)) {
                    getCourseInfo(msg, callback);
                } else if ("imgToBase64".equals(type)) {
                    imgToBase64(msg, callback);
                } else if ("keepScreenOn".equals(type)) {
                    keepScreenOn(msg);
                } else if ("makeCallSelectedDevice".equals(type)) {
                    makeCallSelectedDevice();
                } else if ("setKeyboardRequiresUserInteraction".equals(type)) {
                    setKeyboardRequiresUserInteraction();
                } else if ("setMiniPlayerUiVisible".equals(type)) {
                    setMiniPlayerUiVisible(msg);
                } else if ("iotDeviceUnbind".equals(type)) {
                    iotDeviceUnbind(msg);
                } else if ("iotDeviceUpdate".equals(type)) {
                    iotDeviceUpdate(msg);
                } else if ("getNotchScreenHeigth".equals(type)) {
                    getNotchScreenHeight(msg, callback);
                } else if ("printLog".equals(type)) {
                    printLog(msg);
                } else if ("requestLocationAuthorization".equals(type)) {
                    requestLocationAuthorization(callback);
                } else if ("showDeviceUpdate".equals(type)) {
                    showDeviceUpdate();
                } else if ("systemVibrate".equals(type)) {
                    systemVibrate();
                } else if ("addCalendar".equals(type)) {
                    addCalendarEvent(msg, callback);
                } else if ("saveImgToLocal".equals(type)) {
                    saveImgToLocal(msg);
                } else if ("setStatusBarType".equals(type)) {
                    setStatusBarType(msg);
                } else if ("rebuildOptimalMeshConnect".equals(type)) {
                    scheduleOptimalMeshRebuild();
                } else if ("uploadAppLog".equals(type)) {
                    uploadAppLog(msg);
                } else if ("displayWarningTips".equals(type)) {
                    displayWarningTips(msg);
                }
            }
        } catch (Exception e) {
            AppLog.tag(TAG).warn("dispatchJsCall " + type + " error: " + e);
            if (callback != null) {
                callback.onResult("");
            }
        }
    }

    /**
     * Prefers the web view's live URL, which can differ from webUrl after in-page navigation.
     * webUrl is returned only when no view exists.
     */
    public final String getCurrentUrl() {
        if (webView != null) {
            return webView.getUrl();
        }
        return webUrl;
    }

    /**
     * Maps the page's share item type to the type ShareHelper expects: 0→1, 1→2, 2→3. Anything
     * else, including the -1 used for a missing type, maps to 5.
     */
    public int mapShareType(int type) {
        int shareType = 5;
        switch (type) {
            case 0:
                shareType = 1;
                break;
            case 1:
                shareType = 2;
                break;
            case 2:
                shareType = 3;
                break;
            default:
                break;
        }
        return shareType;
    }

    /**
     * Maps a page type to the label used in the mall share report; for example, 2 gives
     * "MALL_ACTIVITY_WORD_MOUTH", and a missing pageType (-1) gives "DEFAULT".
     */
    public String mallShareType(int type) {
        String shareType;
        switch (type) {
            case 0:
                shareType = "MALL_PRODUCT_DETAIL";
                break;
            case 1:
                shareType = "MALL_ACTIVITY";
                break;
            case 2:
                shareType = "MALL_ACTIVITY_WORD_MOUTH";
                break;
            default:
                shareType = "DEFAULT";
                break;
        }
        return shareType;
    }

    /**
     * 获取设备token
     */
    public final void getDeviceToken(BaseDevice device, JsCallback callback) {
        // Delegates to UserInfoBridgeHelper with the device bound from the arguments, which can be
        // null.
        jsDeviceHandler.getDeviceToken(device, callback);
    }

    /**
     * Answers with the host's hasAdminAuth result. Without a host the null access throws, and
     * dispatchJsCall answers "".
     */
    public final void hasAdminAuth(JsCallback jsCallback) {
        jsCallback.onResult(hostCallback.hasAdminAuth());
    }

    /**
     * 获取用户信息, 封装到callback里面返回
     */
    public final void getUserInfo(BaseDevice device, JsCallback callback) {
        jsDeviceHandler.getUserInfo(device, callback);
    }

    /**
     * True unless onCreateView loaded the page from cache while offline.
     */
    public boolean isOnlineLoad() {
        return !loadedFromCache;
    }

    /**
     * Static, and uses the application context, so it needs no attached activity; showOfflineToast
     * posts it to the main thread.
     */
    public static void showNetworkDisconnectedToast() {
        BaseApplication.Companion t = BaseApplication.Companion;
        SystemUtils.showShortToast(t.getAppContext(),
                t.getAppContext().getString(R.string.core_network_disconnect));
    }

    public BridgeWebView getWebView() {
        return webView;
    }

    public List<String> getQueryList() {
        return queryList;
    }

    /**
     * Every native-to-page call goes through webView.sendMessage. params and handle may be null,
     * but webView must exist.
     */
    public void callWebFunction(@NotNull String path, @androidx.annotation.Nullable Object params,
                                @androidx.annotation.Nullable JsCallback handle) {
        webView.sendMessage(path, params, handle);
    }

    /**
     * Null payloads are skipped. The page's reply is only logged.
     */
    public void notifyJs(String type, JSONObject msgJson) {
        if (msgJson == null) {
            return;
        }
        if (getWebView() != null) {
            getWebView().sendMessage(type, msgJson, new JsCallback() {
                @Override
                public void onResult(Object msgData) {
                    LogUtils.debug(TAG, "data " + msgData);
                }
            });
        }
    }

    /**
     * When an activity callback exists, the message is handed over whole and nothing else runs.
     * Otherwise type 7 closes the page, and types 11 and 12 refresh the circle's favorite switch
     * or count, but only with circleId > 0, a non-empty dumiProfileId and an available provider.
     */
    public final void sendData(String msg) {
        if (activityHostCallback != null) {
            activityHostCallback.sendData(msg);
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            try {
                JSONObject remindJson = new JSONObject(msg);
                int type = remindJson.optInt("type");
                JSONObject dataObj = remindJson.optJSONObject("data");
                if (type == 7) { //关闭当前页面
                    closeWebView(null);
                } else if (type == 11 || type == 12) {
                    if (dataObj != null) {
                        long circleId = dataObj.optLong("circleId");
                        String dumiProfileId = dataObj.optString("dumiProfileId");
                        CircleProvider provider =
                                Skeleton.getInstance().generateServiceInstance(
                                        CircleProvider.class);
                        if (provider != null
                                && circleId > 0
                                && !TextUtils.isEmpty(dumiProfileId)) {
                            if (type == 11) {
                                provider.refreshUserMusicFavoriteSwitch(circleId, dumiProfileId);
                            } else if (type == 12) {
                                provider.refreshUserMusicFavoriteCount(circleId, dumiProfileId);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                AppLog.tag(TAG).warn("get exception here");
            }
        }
        // Reached for every message that has no activity callback: empty messages, messages that
        // failed to parse, and type 7 even after the page was closed.
        jsActionHandler.handleNativeEvent(msg);
    }

    /**
     * Does nothing offline. Otherwise it reloads the live URL, or webUrl when the view has none
     * yet.
     */
    public void reloadPage() {
        if (SystemUtils.isNetworkConnected(getContext())) {
            String currentUrl = webView.getUrl();
            String reloadUrl = TextUtils.isEmpty(currentUrl) ? webUrl : currentUrl;
            webView.loadUrl(reloadUrl);
        }
    }

    /**
     * A non-empty title is passed both to showShareMenu, which acts only on JSON with share items,
     * and to callWebFunction as the name of a page function. The back statistic is reported every
     * time.
     */
    public void reloadPageTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            showShareMenu(title);
            callWebFunction(title, null, null);
        }
        reportBackStat();
    }

    public final void clearWebHistory() {
        if (webView != null) {
            webView.clearHistory();
        }
    }

    /**
     * Debounced with isFastClick. Only a message with a "url" key opens a new CommonWebActivity;
     * type defaults to 0, hiddenCloseFork to false, and the host's audio type is added when a host
     * exists. Parse errors are swallowed.
     */
    public final void openWebView(String msg) {
        if (SystemUtils.isFastClick()) {
            return;
        }
        try {
            JSONObject remindJson = new JSONObject(msg);
            if (remindJson.has("url")) {
                String url = remindJson.optString("url");
                boolean hiddenCloseFork = remindJson.optBoolean("hiddenCloseFork", false);
                int type = remindJson.optInt("type", 0);
                String id = remindJson.optString("id");
                Bundle bundle = new Bundle();
                bundle.putString("web_url", url);
                bundle.putInt("webview_type", type);
                bundle.putString("webview_open_id", id);
                bundle.putBoolean("hiddenCloseFork", hiddenCloseFork);
                if (hostCallback != null) {
                    bundle.putInt("audio_type", hostCallback.getAudioType());
                }
                Router.getInstance()
                        .build("/core/CommonWebActivity")
                        .withBundle(bundle)
                        .navigate();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Replaces queryList only with a non-empty array. {"queryList":["a","b"]} gives ["a","b"]; an
     * empty or missing array keeps the previous list.
     */
    public final void registerCustomUserInteraction(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(msg);
            JSONArray queryArrays = json.optJSONArray("queryList");
            if (queryArrays != null && queryArrays.length() > 0) {
                queryList = new ArrayList<>();
                for (int i = 0, len = queryArrays.length(); i < len; i++) {
                    queryList.add(queryArrays.optString(i));
                }
            }
        } catch (JSONException e) {
            AppLog.error(e, "get exception here");
        }
    }

    /**
     * An empty, unparsable or "{}" message finishes the activity. A non-empty object is handed to
     * WebActivityStack, which closes pages according to its content. The close statistic is
     * reported in both cases.
     */
    public final void closeWebView(String msg) {
        // 关闭网页
        JSONObject remindJson = null;
        if (!TextUtils.isEmpty(msg)) {
            try {
                remindJson = new JSONObject(msg);
            } catch (Exception e) {
            }
        }
        if (remindJson == null || remindJson.length() == 0) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else {
            WebActivityStack.getInstance().close(getActivity(), remindJson);
        }
        reportCloseStat();
    }

    /**
     * Shows the "toastMessage" text through the application context; an empty or missing text
     * shows nothing.
     */
    public final void showToast(String msg) {
        try {
            JSONObject remindJson = new JSONObject(msg);
            String content = remindJson.optString("toastMessage");
            if (!TextUtils.isEmpty(content)) {
                SystemUtils.showShortToast(BaseApplication.Companion.getAppContext(), content);
            }
        } catch (JSONException e) {
            AppLog.error(e, "get exception here");
        }
    }

    /**
     * Passes the ids from the arguments and the host, so commands go to the device chosen when the
     * fragment was created, not to whatever device is current.
     */
    public void sendCommand(String msg, JsCallback jsCallback) {
        jsCommandHandler.dispatchCommand(clientId, deviceId, msg, jsCallback, hostCallback);
    }

    public final void h5BaiduMobState(String data) {
        // The statistics bridge receives the raw message text. onEvent and onFlowEvent below
        // forward to it in the same way.
        cacheStatistics.onMobState(data);
    }

    public final void callLogin() {
        EventBus.getDefault().post(new LoginRequestEvent(TAG));
    }

    public final void loadFinished() {
        AppLog.tag("webview").debug("load_finished:" + System.currentTimeMillis());
    }

    public final void pageFinished() {
        // Closes the page's statistics record, the same call onWebViewError makes after recording
        // an exception.
        cacheStatistics.reportPageFinished();
        AppLog.tag("webview").debug("H5PageFinished:" + System.currentTimeMillis());
    }

    public final void onEvent(String msg) {
        cacheStatistics.onEvent(msg);
    }

    public final void onFlowEvent(String msg) {
        cacheStatistics.onFlowEvent(msg);
    }

    /**
     * The layout must contain a view with id webView; onCreateView looks it up by that id.
     */
    public int getLayoutId() {
        return R.layout.common_base_web_layout;
    }

    public final void notifyDataOffset() {
        // Tells the page how much bottom space the player bar takes: {"type":0,"offset":56} while
        // the bar shows, offset 0 otherwise. Sent on every resume through notifyJs.
        JSONObject json = new JSONObject();
        try {
            json.put("type", 0);
            if (PlayerBarState.getInstance().isShowing()) {
                json.put("offset", 56);
            } else {
                json.put("offset", 0);
            }
            notifyJs("notifyData", json);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    public final void selectImageUpload(String msg, JsCallback jsCallback) {
        // Without a host the call returns at once. Otherwise the host shows the picker and
        // receives the callback to answer with.
        if (hostCallback == null) {
            return;
        }
        hostCallback.showImagePicker(msg, jsCallback);
    }

    public void setWebViewClientListener(BridgeWebView.WebViewClientListener webViewClientListener) {
        this.webViewClientListener = webViewClientListener;
    }

    public void openLocalPage(String msg, JsCallback jsCallback) {
        // Returns when the helper has not been created yet. Otherwise OpenLocalPageHelper opens
        // the native page described by the message, using the current activity and the host.
        if (webViewHelper == null) {
            return;
        }
        webViewHelper.openLocalPageFromJs(msg, getActivity(), hostCallback);
    }

    public final void addressBook(JsCallback jsCallback) {
        // Without a callback nothing runs. A missing READ_CONTACTS permission is requested first:
        // a denial answers {"status":2}, while a grant or an already granted permission continues
        // with loadContacts.
        if (jsCallback == null) {
            return;
        }

        final JsCallback callback = jsCallback;
        String[] permissions = PermissionUtils
                .getDeniedPermissions(getActivity(), new String[]{"android.permission.READ_CONTACTS"});
        if (permissions.length > 0) {
            PermissionUtils
                    .requestPermissionsWithCallback(getActivity(), permissions, new SuperPermissionCallback(getActivity()) {
                        @Override
                        public void onDenied(String[] permissions, boolean askAgain,
                                boolean leastOne) {
                            try {
                                JSONObject result = new JSONObject();
                                result.put("status", 2);
                                callback.onResult(result);
                            } catch (JSONException e) {
                                AppLog.tag(TAG).debug(
                                        "handleAddressBook no permission exception");
                            }

                        }

                        @Override
                        public void onGranted(String[] permissions) {
                            loadContacts(callback);
                        }
                    });
        } else {
            loadContacts(callback);
        }
    }

    public final void loadContacts(final JsCallback callback) {
        // Queries the contacts off the UI thread and answers on it. The answer is
        // {"status":0,"data":[...]} with one entry per phone number, or {"status":1} when the
        // outer query fails. Both cursors are closed in finally blocks.
        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                ContentResolver resolver = getContext().getContentResolver();
                Cursor names = null;
                try {
                    final JSONObject result = new JSONObject();
                    result.put("status", 0);
                    JSONArray array = new JSONArray();
                    result.put("data", array);
                    names = resolver
                            .query(ContactsContract.Contacts.CONTENT_URI,
                                    new String[]{ContactsContract.Contacts._ID, ContactsContract
                                            .Contacts.DISPLAY_NAME}, null, null, null);
                    if (names != null) {
                        int nameIndex = names
                                .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                        int contactIdIndex = names.getColumnIndex(ContactsContract.Contacts._ID);
                        // The loop also stops at once when the name column is missing, which
                        // leaves the data array empty.
                        while (names.moveToNext() && nameIndex > -1) {
                            String contactId = names.getString(contactIdIndex);
                            String name = names.getString(nameIndex);
                            Cursor numbers = null;
                            try {
                                String[] projection = new String[]{"data1", "data2"};
                                // Selects phone rows by the contact id read from the contacts
                                // table, keeping only data1 (the number) and data2 (its type).
                                String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                        + "=" + contactId;
                                numbers = getContext().getContentResolver().query(
                                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                        projection, selection, null, null);
                                // Contacts with no phone cursor or no phone rows are skipped.
                                // continue still runs the finally block, which closes the cursor.
                                if (numbers == null) {
                                    continue;
                                }
                                if (numbers.getCount() <= 0) {
                                    continue;
                                }
                                while (numbers.moveToNext()) {
                                    int index = numbers.getColumnIndex("data1");
                                    if (index <= -1) {
                                        continue;
                                    }
                                    String contactNumber = numbers.getString(index);
                                    if (TextUtils.isEmpty(contactNumber)) {
                                        continue;
                                    }
                                    // Spaces are removed, so "12 34 56" becomes "123456". A
                                    // contact with two numbers yields two entries with the same id
                                    // and name.
                                    contactNumber = contactNumber.replaceAll(" ", "");
                                    JSONObject json = new JSONObject();
                                    json.put("id", contactId);
                                    json.put("name", name);
                                    json.put("mobile", contactNumber);
                                    array.put(json);
                                }
                            } catch (Exception ex) {
                                AppLog.tag(TAG).debug("convertNameToContactInfo query exception");
                            } finally {
                                SystemUtils.closeAll(numbers);
                            }
                        }
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(result);
                        }
                    });
                } catch (Exception e) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject result = new JSONObject();
                                    result.put("status", 1);
                                    callback.onResult(result);
                                } catch (JSONException jsonException) {
                                    AppLog.tag(TAG).debug(
                                            "handleAddressBook no permission exception");
                                }
                            }
                        });
                    }
                } finally {
                    SystemUtils.closeAll(names);
                }
            }
        }).start();
    }

    public final void passAddressInfo(String msg, final JsCallback jsCallback) {
        // Without a callback nothing runs. "type" is passed to the account service's address
        // picker. The chosen fields are answered as a JSON object, or {} when the user cancels.
        if (jsCallback == null) {
            return;
        }
        try {
            JSONObject remindJson = new JSONObject(msg);
            int type = remindJson.optInt("type");
            AccountService accountService =
                    Skeleton.getInstance().generateServiceInstance(AccountService.class);
            accountService
                    .selectAddress(type, new AccountService.UserInfoCallback() {
                        @Override
                        public void onUserInfo(HashMap<String, String> userInfo) {
                            jsCallback.onResult(new JSONObject(userInfo));
                        }

                        @Override
                        public void onCancel() {
                            jsCallback.onResult(new JSONObject());
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void setHeaderLeftBtn(String msg) {
        // A label name takes priority over an image, and with neither nothing changes. The event
        // is the "name" field of "leftBtnEvent", or null when that object is absent, and is handed
        // to the host together with the button.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        try {
            JSONObject remindJson = new JSONObject(msg);
            String name = remindJson.optString("leftLabelName");
            String nameColor = remindJson.optString("leftLabelColor");
            String imgName = remindJson.optString("leftImage");
            JSONObject eventJson = remindJson.optJSONObject("leftBtnEvent");
            String event = null;
            if (eventJson != null) {
                event = eventJson.optString("name");
            }
            if (!TextUtils.isEmpty(name)) {
                if (hostCallback != null) {
                    hostCallback.setBackTextButton(name, nameColor, event);
                }
            } else if (!TextUtils.isEmpty(imgName)) {
                if (hostCallback != null) {
                    hostCallback.setBackIconImage(imgName, event);
                }
            }
        } catch (JSONException e) {
        }
    }

    public final void setRightShareButton(String msg) {
        // showType 1 opens the share menu at once with the same message. Any other value gives the
        // host a share button with the fixed image name "shareBtnImg" and the whole message as its
        // data.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        try {
            //如果是显示layout弹窗的模式，直接调起分享显示layout即可
            JSONObject msgJson = new JSONObject(msg);
            int showType = msgJson.optInt("showType", 0);
            if (showType == 1) {
                showShareMenu(msg);
            } else if (hostCallback != null) {
                hostCallback.setShareButton("shareBtnImg", msg);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * A title-bar button the page set was tapped: data is its share setting (JSON: the share menu opens) or the
     * page function its event names.
     */
    public void onPageUrlChanged(String data) {
        // Leading spaces are ignored when testing for "{". " {\"shareItems\":[...]}" goes to
        // showShareMenu, while "refreshList" is called as a page function.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (data.trim().startsWith("{")) {
            showShareMenu(data);
        } else {
            callWebFunction(data, null, null);
        }
    }

    /**
     * 显示分享按钮
     */
    public final void showShareMenu(String data) {
        // Builds parallel arrays indexed by share item. An item without "data" leaves null in its
        // title, description, URL and image slots. A missing or empty "shareItems" shows nothing.
        try {
            JSONObject jsonData = new JSONObject(data);
            final int pageType = jsonData.optInt("pageType", -1);
            final int showType = jsonData.optInt("showType", -1);//-1 不关注回调 1关注回调
            final JSONArray shareData = jsonData.optJSONArray("shareItems");
            if (shareData == null || shareData.length() < 1) {
                return;
            }
            int[] types = new int[shareData.length()];
            String[] titles = new String[shareData.length()];
            String[] descriptions = new String[shareData.length()];
            String[] webpageUrls = new String[shareData.length()];
            String[] images = new String[shareData.length()];
            for (int i = 0; i < shareData.length(); i++) {
                // Each item is parsed again from its string form, so an item that is not an object
                // throws JSONException and aborts the whole menu.
                JSONObject item = new JSONObject(shareData.opt(i).toString());
                int type = item.optInt("type", -1);
                types[i] = mapShareType(type);
                JSONObject itemData = item.optJSONObject("data");
                if (itemData != null) {
                    titles[i] = itemData.optString("title");
                    descriptions[i] = itemData.optString("description");
                    webpageUrls[i] = itemData.optString("webpageUrl");
                    images[i] = itemData.optString("image");
                }
            }
            final ShareHelper shareHelper = Skeleton.getInstance()
                    .generateServiceInstance(ShareHelper.class);
            if (shareHelper != null) {
                // The mall report uses pageType; for example, 1 gives "MALL_ACTIVITY". Without a
                // ShareHelper the method ends before any callback is set.
                shareHelper.reportShareResult("MALL", mallShareType(pageType));
                shareHelper.requestPermissions(getActivity(), types, titles, descriptions, webpageUrls, images);
            } else {
                return;
            }
            shareHelper.setShareCallback(new ShareCallback() {
                @Override
                public void onResult(ShareResult shareResult) {
                    if (shareResult == null) {
                        return;
                    }
                    try {
                        // Results reach the page as notifyShareResult only when showType is 1. The
                        // fastjson form of ShareResult is converted to an org.json object first.
                        if (showType == 1) {
                            getWebView().sendMessage("notifyShareResult",
                                    new JSONObject(JSON.toJSONString(shareResult)),
                                    new JsCallback() {
                                        @Override
                                        public void onResult(Object o) {

                                        }
                                    });
                        }
                    } catch (JSONException e) {
                        AppLog.tag(TAG).debug("handleDesignatedChannelShare json exception");
                    }
                }

                @Override
                public void onProgress(int action, int index) {
                    // Only action 3 is forwarded: the platform name for the tapped index is sent
                    // to the page as shareItemClick with {"type": name}.
                    if (action == 3) {
                        String shareItemType = shareHelper.getPlatformName(index);
                        JSONObject paramsObj = new JSONObject();
                        try {
                            paramsObj.put("type", shareItemType);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        getWebView().sendMessage("shareItemClick", paramsObj, new JsCallback() {
                            @Override
                            public void onResult(Object o) {

                            }
                        });
                    }
                }
            });
        } catch (JSONException e) {
            AppLog.tag(TAG).debug("parse share button callback error");
        }
    }

    /**
     * 分享
     */
    public final void nativeShare(String data, final JsCallback jsCallback) {
        // Debounced. Empty data or a missing ShareHelper ends the call without an answer. The
        // callback set here answers with the fastjson string of ShareResult, whereas
        // designatedChannelShare answers with an object.
        if (SystemUtils.isFastClick()) {
            return;
        }
        if (TextUtils.isEmpty(data)) {
            return;
        }
        final ShareHelper shareHelper = Skeleton.getInstance()
                .generateServiceInstance(ShareHelper.class);
        if (shareHelper == null) {
            return;
        }

        shareHelper.setShareCallback(new ShareCallback() {
            @Override
            public void onResult(ShareResult shareResult) {
                if (shareResult == null) {
                    return;
                }
                if (jsCallback != null) {
                    jsCallback.onResult(JSON.toJSONString(shareResult));
                }
            }

            @Override
            public void onProgress(int action, int index) {

            }
        });
        try {
            JSONObject msg = new JSONObject(data);
            int type = msg.optInt("type");
            JSONObject shareData = msg.optJSONObject("data");
            // Types 0 to 2 report WEB/DEFAULT, and type 3 reports only with a non-empty
            // "fromPage". When the "data" object is missing, the optString calls below throw and
            // dispatchJsCall answers "".
            if (type == 0 || type == 1 || type == 2) {
                shareHelper.reportShareResult("WEB", "DEFAULT");
            }
            if (type == 0) {
                //文本
                String content = shareData.optString("content");
                shareHelper.shareText(getActivity(), content);
            } else if (type == 1) {
                //image
                String imageUrl = shareData.optString("imagePath");
                shareHelper.shareImage(getActivity(), null, null, imageUrl, null, null);
            } else if (type == 2) {
                //web url content and image
                String title = shareData.optString("title");
                String url = shareData.optString("targetUrl");
                String description = shareData.optString("content");
                String imageUrl = shareData.optString("imagePath");
                shareHelper.shareToFriend(getActivity(), title, description, url, imageUrl);
            } else if (type == 3) {
                String imagePath = shareData.optString("imagePath");
                String platforms = shareData.optString("platforms");
                String pageType = shareData.optString("fromPage");
                String showPreviewImage = shareData.optString("showPreviewImage", "1");
                // "platforms" is a comma-separated list, so "1,3" becomes {1,3}; an empty value
                // passes null. showPreviewImage defaults to "1", so the preview is shown unless
                // the page sends another value.
                int[] platformsIndex = !TextUtils.isEmpty(platforms) ? StringArrayUtils.toIntArray(
                        platforms.split(",")) : null;
                if (!TextUtils.isEmpty(pageType)) {
                    shareHelper.reportShareResult("WEB", pageType);
                }
                shareHelper.shareWithConfirm(
                        getActivity(),
                        platformsIndex,
                        imagePath,
                        showPreviewImage.equals("1"),
                        ""
                );
            }
        } catch (JSONException e) {
            AppLog.error(e, "get exception here");
        }
    }

    /**
     * 指定渠道分享
     */
    public final void designatedChannelShare(String data, final JsCallback jsCallback) {
        // Debounced, and empty data or a missing ShareHelper returns early. Type 0 copies the text
        // to the clipboard and answers {"code":0} itself; type 1 shares an image; type 2 shares a
        // link on one channel; other types do nothing.
        if (SystemUtils.isFastClick()) {
            return;
        }
        if (TextUtils.isEmpty(data)) {
            return;
        }
        final ShareHelper shareHelper = Skeleton.getInstance()
                .generateServiceInstance(ShareHelper.class);
        if (shareHelper == null) {
            return;
        }

        shareHelper.setShareCallback(new ShareCallback() {
            @Override
            public void onResult(ShareResult shareResult) {
                if (shareResult == null) {
                    return;
                }
                if (jsCallback != null) {
                    try {
                        jsCallback.onResult(new JSONObject(JSON.toJSONString(shareResult)));
                    } catch (JSONException e) {
                        AppLog.tag(TAG).debug("handleDesignatedChannelShare json exception");
                    }
                }
            }

            @Override
            public void onProgress(int action, int index) {

            }
        });
        try {
            JSONObject msg = new JSONObject(data);
            int type = msg.optInt("type");
            JSONObject shareData = msg.optJSONObject("data");
            int channel = msg.optInt("channel");
            if (type == 0 || type == 1 || type == 2) {
                shareHelper.reportShareResult("WEB", "DEFAULT");
            }
            if (type == 0) {
                //文本
                String content = shareData.optString("content");
                ((ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText("share_text", content));
                try {
                    JSONObject result = new JSONObject();
                    result.put("code", 0);
                    if (jsCallback != null) {
                        jsCallback.onResult(result);
                    }
                } catch (JSONException e) {
                    AppLog.tag(TAG).debug("handleDesignatedChannelShare json exception");
                }
            } else if (type == 1) {
                //image
                String imageUrl = shareData.optString("imagePath");
                shareHelper.shareImage(getActivity(), null, null, imageUrl, null, null);
            } else if (type == 2) {
                //web url content and image
                String title = shareData.optString("title");
                String url = shareData.optString("targetUrl");
                String description = shareData.optString("content");
                String imageUrl = shareData.optString("imagePath");
                Activity currActivity =
                        ActivityLifecycleManager.getInstance().getLastActivity();

                // Channels 0 to 2 are passed on as 1 to 3, so channel 2 becomes 3; other channels
                // share nothing. The activity used is the lifecycle manager's last one, not
                // getActivity.
                if (channel == 0 || channel == 1 || channel == 2) {
                    shareHelper.shareWithCode(currActivity, channel + 1, title, description, url, imageUrl);
                }
            }
        } catch (JSONException e) {
            AppLog.error(e, "handleDesignatedChannelShare json exception");
        }
    }

    /**
     * 用户取消绑定
     */
    public void unbindAccount(String msg, final JsCallback jsCallback) {
        // Only type 0 does anything. The account is unbound and the activity finishes 800 ms later
        // on the main thread; nothing is sent back to the page.
        try {
            JSONObject job = new JSONObject(msg);
            int type = job.optInt("type");

            if (type == 0) {
                IqiyiBindService iqiyiBinder =
                        Skeleton.getInstance().generateServiceInstance(
                                IqiyiBindService.class);
                if (iqiyiBinder != null) {
                    iqiyiBinder.unbindAccount();
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishActivity();
                        }
                    }, 800);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知三方第三方登录信息变更
     */
    public void notifyThirdPartyAccountInfoChanged(String msg) {
        // Posts a NameEvent with "providerName", which is empty when the field is missing. An
        // empty message posts nothing.
        try {
            if (!TextUtils.isEmpty(msg)) {
                String providerName = new JSONObject(msg).optString("providerName");
                EventBus.getDefault().post(new NameEvent(providerName));
            }
        } catch (JSONException e) {
        }
    }

    /**
     * 去反馈页面
     */
    public final void openFeedback(String data) {
        // Needs a message with a "type" key and an attached activity. The value falls back to 1
        // only when "type" is present but not numeric.
        if (TextUtils.isEmpty(data) || getActivity() == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("type")) {
                int fromPage = jsonObject.optInt("type", 1);
                PermissionController feedbackProvider =
                        Skeleton.getInstance().generateServiceInstance(
                        PermissionController.class);
                feedbackProvider.setState(getActivity(), fromPage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void goBackDeviceAdd(String msg, JsCallback jsCallback) {
        // Always returns to MainActivity first, then, 100 ms later on the main thread, opens the
        // device list page by scheme or the add-device web page, depending on the local
        // isAddIotFromNative flag.
        AppConfService dependency =
                Skeleton.getInstance().generateServiceInstance(
                        AppConfService.class);
        JSONObject result = new JSONObject();
        JSONObject errorJson = new JSONObject();
        try {
            result.put("status", 0);
            errorJson.put("status", -1);
        } catch (JSONException e) {
            return;
        }

        // Without the config service the page gets {"status":-1} and nothing navigates.
        if (dependency == null) {
            jsCallback.onResult(errorJson);
            return;
        }

        if (dependency.getAppConf().getValue().getLocal().isAddIotFromNative()) {
            Router.getInstance().build("/app/MainActivity").navigate();
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String url =
                            "xiaoduapp://open_flutter_page?page=DeviceListMainPage"
                                    + "&pageAnim=top_bottom&exitPageAnim=bottom_top";
                    openScheme(url);
                }
            }, 100);
        } else {
            Router.getInstance().build("/app/MainActivity").navigate();
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openCommonWebActivity();
                }
            }, 100);
        }
        // The flag is reset to false after each call, so a second call takes the web route unless
        // something sets the flag again. The page then gets {"status":0}.
        dependency.getAppConf().getValue().getLocal().setAddIotFromNative(false);
        jsCallback.onResult(result);
    }

    /**
     * h5日志
     */
    public final void printLog(String data) {
        // Empty messages are not logged.
        if (!TextUtils.isEmpty(data)) {
            AppLog.tag(TAG).debug("handlePrintLog:" + data);
        }
    }

    /**
     * 跳转首页
     */
    public final void goBackHome(String msg) {
        String type = null;
        // getString throws when "tab" is missing, which leaves type null. A missing tab and bad
        // JSON therefore both return to MainActivity without a tab. CLEAR_TOP removes the
        // activities above MainActivity.
        AppLog.tag(TAG).debug("handleGoBackHome:: goto MainActivity, msg : " + msg);

        if (!TextUtils.isEmpty(msg)) {
            try {
                JSONObject msgJson = new JSONObject(msg);
                type = msgJson.getString("tab");
            } catch (Exception e) {

            }
        }

        if (type == null) {
            Router.getInstance()
                    .build("/app/MainActivity")
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigate(getActivity());
        } else {
            Router.getInstance()
                    .build("/app/MainActivity")
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .withString("tab", type)
                    .navigate(getActivity());
        }

    }

    public final void setHeaderRightBtn(String msg) {
        // Same rules as setHeaderLeftBtn, for the right side. A label becomes right text, and an
        // image name becomes the host's share button with the event as its data.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        try {
            JSONObject remindJson = new JSONObject(msg);
            String name = remindJson.optString("rightLabelName");
            String nameColor = remindJson.optString("rightLabelColor");
            String imgName = remindJson.optString("rightImage");
            JSONObject eventJson = remindJson.optJSONObject("rightBtnEvent");
            String event = null;
            if (eventJson != null) {
                event = eventJson.optString("name");
            }

            if (!TextUtils.isEmpty(name)) {
                if (hostCallback != null) {
                    hostCallback.setRightText(name, nameColor, event);
                }
            } else if (!TextUtils.isEmpty(imgName)) {
                if (hostCallback != null) {
                    hostCallback.setShareButton(imgName, event);
                }
            }
        } catch (JSONException e) {
        }
    }

    public final void setBackImageType(String msg) {
        // Acts only when the message has a "type" key; a non-numeric type becomes 0.
        try {
            JSONObject remindJson = new JSONObject(msg);
            if (remindJson.has("type")) {
                int type = remindJson.optInt("type", 0);
                if (hostCallback != null) {
                    hostCallback.setBackIconStyle(type);
                }
            }
        } catch (Exception e) {
        }
    }

    public final void setStatusBarType(String msg) {
        // type 0, including a missing type, passes true to the host's light status bar setting;
        // any other value passes false.
        try {
            int type = new JSONObject(msg).optInt("type");
            if (hostCallback != null) {
                hostCallback.setLightStatusBarPending(type == 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void startLeScan(String msg) {
        // Starts scanning with the raw message, this fragment and its activity. No answer is sent
        // from here, and meshRebuildPending was already set by dispatchJsCall.
        MeshDeviceController controller =
                Skeleton.getInstance().generateServiceInstance(
                        MeshDeviceController.class);
        if (controller != null) {
            controller.startBleScan(this, this, getActivity(), msg, null, true);
        }
    }

    public final void stopLeScan(JsCallback jsCallback) {
        // Resets the controller's device and always answers "stop scan succeed", even when no
        // controller exists.
        MeshDeviceController controller =
                Skeleton.getInstance().generateServiceInstance(
                        MeshDeviceController.class);
        if (controller != null) {
            controller.resetDevice();
        }
        jsCallback.onResult("stop scan succeed");
    }

    public final void isMeshProxyEnabled(final JsCallback callback) {
        // Answers with the controller's findDevice result for the user's id when the user has an
        // id greater than 0 and a controller exists. Every other path answers false, including a
        // missing service and a failed user lookup.
        AccountService accountService =
                Skeleton.getInstance().generateServiceInstance(
                        AccountService.class);
        if (accountService != null) {
            accountService.getDumiUserInfo(new AccountCallback() {
                @Override
                public void onSuccess(SaiyaUserInfo userInfo) {
                    AppLog.tag(TAG).debug("getDumiUserInfo success");
                    if (userInfo != null && userInfo.userId > 0) {
                        MeshDeviceController meshController =
                                Skeleton.getInstance().generateServiceInstance(
                                        MeshDeviceController.class);
                        if (meshController != null) {
                            String res =
                                    meshController.findDevice(String.valueOf(userInfo.userId));
                            AppLog.tag(TAG).debug("handleMeshIsMeshProxyEnabled result :" + res);
                            callback.onResult(res);
                            return;
                        }
                    } else {
                        AppLog.tag(TAG).warn("DumiUserInfo or userId is null");
                    }
                    callback.onResult(false);
                }

                @Override
                public void onFail(int status, Throwable error) {
                    AppLog.tag(TAG).warn("getDumiUserInfo failed");
                    callback.onResult(false);
                }
            });
        } else {
            callback.onResult(false);
        }
    }

    public final void enableMesh(final String msg, final JsCallback callback) {
        // Posted to the main thread. createMesh runs only while the fragment has an activity and a
        // fragment manager, and its result is returned to the page; otherwise the page gets "".
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MeshDeviceController meshController =
                        Skeleton.getInstance().generateServiceInstance(
                                MeshDeviceController.class);
                if (meshController != null) {
                    if (getActivity() != null && getFragmentManager() != null) {
                        String res = meshController.createMesh(BaseWebFragment.this,
                                BaseWebFragment.this, msg);
                        AppLog.tag(TAG).debug("handleEnableMesh result :" + res);
                        callback.onResult(res);
                        return;
                    } else {
                        AppLog.tag(TAG).warn(
                                "handleEnableMesh getActivity or getFragmentManager is null");
                    }
                }
                callback.onResult("");
            }
        });

    }

    public final void provisionDevice(String msg, JsCallback callback) {
        // Answers with queryDeviceInfo's result for the message, or "" without a controller.
        MeshDeviceController meshController =
                Skeleton.getInstance().generateServiceInstance(
                        MeshDeviceController.class);
        if (meshController != null) {
            String res = meshController.queryDeviceInfo(msg);
            AppLog.tag(TAG).debug("handleMeshProvisionDevice result :" + res);
            callback.onResult(res);
            return;
        }
        callback.onResult("");
    }

    public final void scheduleOptimalMeshRebuild() {
        // Waits 1000 ms, then queries on the main thread.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handleRebuildOptimalMeshConnect();
            }
        }, 1000);
    }

    // 查询最优mesh连接并把连接状态通知给H5，未连接时重新建立连接
    private void handleRebuildOptimalMeshConnect() {
        // Without a DeviceFacade nothing happens and the page gets no status.
        final DeviceFacade deviceFacade =
                Skeleton.getInstance().generateServiceInstance(DeviceFacade.class);
        if (deviceFacade != null) {
            deviceFacade.getOptimalMeshConnect(new DeviceCallback() {
                @Override
                public void onSuccess(Object result) {
                    // The result is read as a map: "isConnected" and, when connected, "device" →
                    // "deviceConnectInfo" → "mac". When connected,
                    // {"connectStatus":true,"mac":...} is sent as buildConnectStatus. When not,
                    // {"connectStatus":false,"mac":""} is sent and reconnectMesh starts.
                    Map resultMap = (Map) result;
                    if (resultMap != null) {
                        boolean isConnected = (Boolean) resultMap.get("isConnected");
                        JSONObject statusJson = new JSONObject();
                        if (isConnected) {
                            Map deviceMap = (Map) resultMap.get("device");
                            if (deviceMap != null && deviceMap.get("deviceConnectInfo") != null) {
                                try {
                                    statusJson.put("connectStatus", true);
                                    statusJson.put("mac", ((Map) deviceMap.get("deviceConnectInfo")).get("mac"));
                                    if (getWebView() != null) {
                                        getWebView().sendMessage("buildConnectStatus", statusJson);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                AppLog.tag(TAG).warn("device or deviceConnectInfo null");
                            }
                        } else {
                            try {
                                statusJson.put("connectStatus", false);
                                statusJson.put("mac", "");
                                if (getWebView() != null) {
                                    getWebView().sendMessage("buildConnectStatus", statusJson);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            deviceFacade.reconnectMesh();
                        }
                    } else {
                        AppLog.tag(TAG).warn("getOptimalMeshConnect error");
                    }
                }

                @Override
                public void onFail(String errCode, String errMsg) {
                    AppLog.tag(TAG).warn("handleRebuildOptimalMeshConnect errCode: " + errCode + ", errMsg: " + errMsg);
                }
            });
        }
    }

    public final void rebuildMeshConnect(String msg) {
        // prepareMeshRebuild on the facade runs before buildConnect with true. gotoApplianceDetail
        // calls buildConnect with false and skips the preparation.
        DeviceFacade deviceController =
                Skeleton.getInstance().generateServiceInstance(
                        DeviceFacade.class);
        if (deviceController != null) {
            deviceController.prepareMeshRebuild();
        }
        MeshDeviceController meshController =
                Skeleton.getInstance().generateServiceInstance(
                        MeshDeviceController.class);
        if (meshController != null) {
            meshController.buildConnect(msg, true);
        }
    }

    public final void setMeshState(String msg) {
        // This and the following mesh handlers each pass the raw message to exactly one controller
        // method, as written here. They answer nothing, and a missing controller makes them
        // no-ops.
        MeshDeviceController meshController =
                Skeleton.getInstance().generateServiceInstance(
                        MeshDeviceController.class);
        if (meshController != null) {
            meshController.syncState(msg);
        }
    }

    public final void sendMeshData(String msg) {
        MeshDeviceController meshController =
                Skeleton.getInstance().generateServiceInstance(
                        MeshDeviceController.class);
        if (meshController != null) {
            meshController.sendCommand(msg);
        }
    }

    public final void removeMeshDevice(String msg) {
        MeshDeviceController meshController =
                Skeleton.getInstance().generateServiceInstance(
                        MeshDeviceController.class);
        if (meshController != null) {
            meshController.startConfig(msg);
        }
    }

    public final void addMeshSubscription(String msg) {
        MeshDeviceController meshController =
                Skeleton.getInstance().generateServiceInstance(
                        MeshDeviceController.class);
        if (meshController != null) {
            meshController.updateDevice(msg);
        }
    }

    public final void deleteMeshSubscription(String msg) {
        MeshDeviceController meshController =
                Skeleton.getInstance().generateServiceInstance(
                        MeshDeviceController.class);
        if (meshController != null) {
            meshController.notifyDevice(msg);
        }
    }

    public final void updateMeshSubscription(String msg) {
        MeshDeviceController meshController =
                Skeleton.getInstance().generateServiceInstance(
                        MeshDeviceController.class);
        if (meshController != null) {
            meshController.sendData(msg);
        }
    }

    public final void bulkUpdateMeshSubscription(String msg) {
        // The bulk update goes through DeviceFacade rather than the mesh controller.
        DeviceFacade deviceController =
                Skeleton.getInstance().generateServiceInstance(
                        DeviceFacade.class);
        if (deviceController != null) {
            deviceController.bulkUpdateMeshSubscription(msg);
        }
    }

    public final void gotoApplianceDetail(String msg) {
        MeshDeviceController meshController =
                Skeleton.getInstance().generateServiceInstance(
                        MeshDeviceController.class);
        if (meshController != null) {
            meshController.buildConnect(msg, false);
        }
    }

    public final void isMeshConnected(String msg, JsCallback callback) {
        // Hidden pages get "" at once. Without a "mac", the controller's isConnected value is
        // answered as is.
        if (!isFragmentVisible()) {
            callback.onResult("");
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(msg);
            String mac = jsonObj.optString("mac");
            JSONObject innerJson = new JSONObject();
            if (TextUtils.isEmpty(mac)) {
                MeshDeviceController meshController =
                        Skeleton.getInstance().generateServiceInstance(
                                MeshDeviceController.class);
                if (meshController != null) {
                    callback.onResult(meshController.isConnected());
                }
            } else {
                MeshDeviceController meshController =
                        Skeleton.getInstance().generateServiceInstance(
                                MeshDeviceController.class);
                if (meshController != null) {
                    String currentMesh = meshController.getCurrentDevice();
                    // The mac is compared case-insensitively, so "aa:bb" against "AA:BB" gives
                    // {"status":0,"msg":"success","data":{"connected":true}}. Without a controller
                    // the answer carries status 100 and "fail".
                    if (currentMesh != null && currentMesh.equalsIgnoreCase(mac)) {
                        innerJson.put("connected", true);
                        String resStr = buildResultWithData(0, "success", innerJson);
                        callback.onResult(resStr);
                        AppLog.tag(TAG).debug("handleMeshIsMeshConnected:true");
                    } else {
                        innerJson.put("connected", false);
                        String resStr = buildResultWithData(0, "success", innerJson);
                        callback.onResult(resStr);
                        AppLog.tag(TAG).debug("handleMeshIsMeshConnected:false");
                    }
                } else {
                    innerJson.put("connected", false);
                    String resStr = buildResultWithData(100, "fail", innerJson);
                    callback.onResult(resStr);
                    AppLog.tag(TAG).debug("handleMeshIsMeshConnected: provider null");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onResult("");
        }

    }

    public void showOfflineToast() {
        // Posts the toast to the main thread, so callers on any thread can use it.
        mainHandler.post(() -> showNetworkDisconnectedToast());
    }

    /**
     * Returns the JSON text with data nested as an object, or null if building it fails.
     */
    public String buildResultWithData(int status, String msg, JSONObject data) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            json.put("msg", msg);
            json.put("data", data);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Like buildResultWithData without "data": (0,"ok") gives {"status":0,"msg":"ok"}. Returns
     * null if building fails.
     */
    public final String buildStatusJson(int status, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            json.put("msg", msg);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public final void checkUpdate(String msg, final JsCallback callback) {
        BridgeMessageService provider =
                Skeleton.getInstance().generateServiceInstance(
                        BridgeMessageService.class);
        // Without BridgeMessageService the call ends without an answer.
        if (provider == null) {
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(msg);
            String version = jsonObj.optString("initVersion");
            String deviceId = jsonObj.optString("deviceId");
            String xbuPid = jsonObj.optString("xbuPid");
            String xbuSecret = jsonObj.optString("xbuSecret");

            // A missing initVersion, deviceId, xbuPid or xbuSecret answers
            // {"status":2,"msg":"Parameter error"}. A parse failure also answers status 2, with a
            // different message.
            if (TextUtils.isEmpty(version)
                    || TextUtils.isEmpty(deviceId)
                    || TextUtils.isEmpty(xbuPid)
                    || TextUtils.isEmpty(xbuSecret)) {
                Map<String, Object> map = new HashMap<>();
                map.put("status", 2);
                map.put("msg", "Parameter error");
                callback.onResult(new JSONObject(map));
                return;
            }

            provider.checkUpdate(version, deviceId, xbuPid, xbuSecret, new OtaCallback() {
                @Override
                public void onCheckResult(int status, @Nullable Boolean isNeedOTA,
                        @Nullable String firmwareDescription,
                        @Nullable String firmwareVersion,
                        @Nullable String currentVersion,
                        @Nullable String errMsg) {
                    // The answer is posted to mainHandler, so the page is called on the main
                    // thread whatever thread the service reports on. A service status of 5 becomes
                    // status 1 with errMsg, status 0 becomes 0 with "ok", and a null isNeedOTA
                    // becomes false.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Map<String, Object> map = new HashMap<>(2);
                            map.put("isNeedOTA", isNeedOTA == null ? false : isNeedOTA.booleanValue());
                            map.put("firmwareDescription", firmwareDescription);
                            map.put("firmwareVersion", firmwareVersion);
                            map.put("currentVersion", currentVersion);
                            map.put("status", status != 0 ? 1 : 0);
                            map.put("msg", status == 0 ? "ok" : errMsg);
                            callback.onResult(new JSONObject(map));
                        }
                    });

                }
            });


        } catch (Exception e) {
            Map<String, Object> map = new HashMap<>();
            map.put("status", 2);
            map.put("msg", "Parameter Resolution Exception");
            callback.onResult(new JSONObject(map));
        }
    }

    public final void startOta(String msg, JsCallback callback) {
        // All fields except firmwareDescription, isNeedDoubleCheck and overwriteDelay are
        // required; a missing one answers {"status":1,"msg":"Parameter error"}. Valid input opens
        // OTAActivity with the fields in a Bundle and sends no answer, and exceptions are
        // swallowed.
        try {
            JSONObject jsonObj = new JSONObject(msg);
            String version = jsonObj.optString("initVersion");
            String mac = jsonObj.optString("mac");
            String deviceId = jsonObj.optString("deviceId");
            String xbuPid = jsonObj.optString("xbuPid");
            String xbuSecret = jsonObj.optString("xbuSecret");

            String random = jsonObj.optString("random");
            String authValue = jsonObj.optString("authValue");
            String guideUrl = jsonObj.optString("guideUrl");
            String guideContent = jsonObj.optString("guideContent");
            String firmwareDescription = jsonObj.optString("firmwareDescription");
            String firmwareVersion = jsonObj.optString("firmwareVersion");
            boolean isNeedDoubleCheck = jsonObj.optBoolean("isNeedDoubleCheck", false);
            int overwriteDelay = jsonObj.optInt("overwriteDelay");
            String productId = jsonObj.optString("productId");

            if (TextUtils.isEmpty(version)
                    || TextUtils.isEmpty(deviceId)
                    || TextUtils.isEmpty(xbuPid)
                    || TextUtils.isEmpty(xbuSecret)
                    || TextUtils.isEmpty(random)
                    || TextUtils.isEmpty(authValue)
                    || TextUtils.isEmpty(guideUrl)
                    || TextUtils.isEmpty(guideContent)
                    || TextUtils.isEmpty(firmwareVersion)
                    || TextUtils.isEmpty(productId)
                    || TextUtils.isEmpty(mac)) {
                Map<String, Object> map = new HashMap<>();
                map.put("status", 1);
                map.put("msg", "Parameter error");
                callback.onResult(new JSONObject(map));
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("initVersion", version);
            bundle.putString("mac", mac);
            bundle.putString("deviceId", deviceId);
            bundle.putString("xbuPid", xbuPid);
            bundle.putString("xbuSecret", xbuSecret);
            bundle.putString("random", random);
            bundle.putString("authValue", authValue);
            bundle.putString("guideUrl", guideUrl);
            bundle.putString("guideContent", guideContent);
            bundle.putString("firmwareDescription", firmwareDescription);
            bundle.putString("firmwareVersion", firmwareVersion);
            // The flag travels as an int: true becomes 1, and false or missing becomes 0.
            bundle.putInt("isNeedDoubleCheck", isNeedDoubleCheck ? 1 : 0);
            bundle.putInt("overwriteDelay", overwriteDelay);
            bundle.putString("productId", productId);

            Router.getInstance()
                    .build("/blemeshota/OTAActivity")
                    .withBundle(bundle)
                    .navigate();
        } catch (Exception e) {
        }
    }

    public final void getCourseInfo(String msg, JsCallback callback) {
        // Answers null when no provider or no player state exists; otherwise it answers the
        // state's JSON.
        MirrorMiniControlProvider controlService =
                Skeleton.getInstance().generateServiceInstance(
                        MirrorMiniControlProvider.class);
        JSONObject json = null;
        MiniPlayerState state = null;
        if (controlService != null) {
            state = controlService.getPlayerState();
        }
        if (state != null) {
            json = state.toJson();
        }
        callback.onResult(json);
    }

    public final void imgToBase64(String msg, JsCallback callback) {
        // msg must be a JSON array of objects. Entries that DownloadItem marks invalid are
        // dropped, and the rest are encoded by FileBase64Task, which answers through mainHandler.
        // An empty array or bad JSON answers null.
        try {
            JSONArray urlList = new JSONArray(msg);
            if (urlList.length() <= 0) {
                callback.onResult(null);
                return;
            }

            List<DownloadItem> items = new ArrayList<>(urlList.length());
            JSONObject jsonObject;
            DownloadItem item;
            for (int i = 0; i < urlList.length(); i++) {
                jsonObject = urlList.getJSONObject(i);
                item = new DownloadItem(jsonObject);
                if (item.isValid()) {
                    items.add(item);
                }
            }
            FileBase64Task.enqueue(items, callback, mainHandler);
        } catch (JSONException e) {
            callback.onResult(null);
        }
    }

    /**
     * 保持屏幕常亮
     */
    public final void keepScreenOn(String msg) {
        // status 0 keeps the screen on and 1 releases it. A missing status reads as 0 and also
        // turns it on; other values are ignored.
        try {
            JSONObject jsonObject = new JSONObject(msg);
            int status = jsonObject.optInt("status");
            if (status == 0) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else if (status == 1) {
                getActivity().getWindow()
                        .clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } catch (JSONException e) {
            AppLog.tag(TAG).debug("handle keep screen on message error");
        }
    }

    /**
     * 获取刘海屏的高度
     */
    public final void getNotchScreenHeight(String msg, JsCallback jsCallback) {
        // Answers the cutout height that CutoutUtil reports for the current activity.
        Integer height = CutoutUtil.getTopCutoutHeight(getActivity());
        AppLog.tag(TAG).debug("handleGetNotchScreenHeight:" + height);
        jsCallback.onResult(height);
    }

    public final void requestLocationAuthorization(final JsCallback callback) {
        // Answers a fastjson object: {"status":0} when fine location is or becomes granted,
        // {"status":1} when it is denied or there is no activity. descriptions supplies the texts
        // shown with the request.
        final com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();
        if (getActivity() == null) {
            result.put("status", 1);
            callback.onResult(result);
            return;
        }
        final String[] permissions = PermissionUtils.getDeniedPermissions(getActivity(),
                new String[]{"android.permission.ACCESS_FINE_LOCATION"});
        Map<String, PermissionInfo> descriptions = new HashMap<>();
        descriptions.put("android.permission.ACCESS_FINE_LOCATION",
                new PermissionInfo("android.permission.ACCESS_FINE_LOCATION",
                        R.string.core_permission_fine_location_name,
                        R.string.core_permission_location_curtain_desc_title,
                        R.string.core_permission_location_curtain_desc_message, true));
        if (permissions.length > 0) {
            PermissionUtils.requestPermissionsWithInfo(getActivity(), permissions,
                    new SuperPermissionCallback(getActivity()) {
                        @Override
                        public void onDenied(String[] deniedPermissions, boolean askAgain,
                                boolean leastOne) {
                            result.put("status", 1);
                            callback.onResult(result);
                        }

                        @Override
                        public void onGranted(String[] grantedPermissions) {
                            result.put("status", 0);
                            callback.onResult(result);
                        }

                        @Override
                        public void showRationale(String[] rationalePermissions) {
                            // A rationale asks again with this same callback, so the page's answer
                            // still comes from onGranted or onDenied.
                            if (BaseWebFragment.this.getActivity() != null) {
                                PermissionUtils.requestPermissions(BaseWebFragment.this.getActivity(),
                                        permissions, this);
                            }
                        }
                    }, descriptions);
        } else {
            result.put("status", 0);
            callback.onResult(result);
        }
    }

    public final void saveImgToLocal(String msg) {
        // An empty imagePath does nothing. After storage permission is granted, the image is saved
        // as jpg under "webAlbum", and a success or failure toast follows; the page gets no
        // answer.
        try {
            final String imagePath = new JSONObject(msg).optString("imagePath");
            if (TextUtils.isEmpty(imagePath)) {
                return;
            }
            PermissionUtils.requestPermissionsWithCallback(getActivity(),
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                    new SuperPermissionCallback(getActivity()) {
                        @Override
                        public void onGranted(String[] permissions) {
                            super.onGranted(permissions);
                            final MediaDownloadManager downloadManager = new MediaDownloadManager();
                            downloadManager.downloadImage(BaseApplication.appContext, imagePath, "jpg", "webAlbum",
                                    new ImageDownloadTask.Listener() {
                                        @Override
                                        public void onComplete() {
                                            // Each request uses its own download manager, which is
                                            // cancelled once its task reports back.
                                            downloadManager.cancelAll();
                                            BaseApplication.Companion t = BaseApplication.Companion;
                                            SystemUtils.showShortToast(t.getAppContext(),
                                                    t.getAppContext().getString(R.string.core_download_success));
                                        }

                                        @Override
                                        public void onFailure() {
                                            downloadManager.cancelAll();
                                            BaseApplication.Companion t = BaseApplication.Companion;
                                            SystemUtils.showShortToast(t.getAppContext(),
                                                    t.getAppContext().getString(R.string.core_download_fail));
                                        }

                                        @Override
                                        public void onStart() {
                                        }
                                    });
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void systemVibrate() {
        VibratorHelper.INSTANCE.vibrate(BaseApplication.appContext);
    }

    public final void addCalendarEvent(String msg, final JsCallback jsCallback) {
        // Start, end and remind times arrive as strings and are parsed as longs. The answer is
        // status 0 when the event is added, 2 when adding fails, and 1 without permission.
        try {
            JSONObject jsonObject = new JSONObject(msg);
            final String title = jsonObject.optString("title");
            final Long startTime = Long.parseLong(jsonObject.optString("startTime"));
            final Long endTime = Long.parseLong(jsonObject.optString("endTime"));
            final Long remindTime = Long.parseLong(jsonObject.optString("remindTime"));
            jsonObject.optString("url");
            final String desc = jsonObject.optString("desc");

            String[] permissions = PermissionUtils.getDeniedPermissions(BaseApplication.appContext, new String[]{
                    "android.permission.READ_CALENDAR",
                    "android.permission.WRITE_CALENDAR"});

            // With both calendar permissions already granted, the event is added at once and
            // answered synchronously.
            if (permissions.length == 0) {//已经有权限
                AppLog.tag(TAG).debug("已经开启日历权限");
                Boolean res = CalendarReminderHelper.INSTANCE.addCalendarEvent(
                        BaseApplication.appContext, title, desc, remindTime, startTime, endTime);
                if (res) {
                    jsCallback.onResult(buildStatusJson(0, "添加成功"));
                } else {
                    jsCallback.onResult(buildStatusJson(2, "添加失败"));
                }
            } else {
                Boolean hasShowSystemDialog =
                        PrefsUtils.getDefaultPref(BaseApplication.appContext,
                                "key_calendar_permission_show", Boolean.FALSE);
                AppLog.tag(TAG).debug("hasShowSystemDialog:" + hasShowSystemDialog);
                // Once the system request has been shown, later calls without permission show a
                // dialog pointing to app settings and answer status 1 at once, without waiting for
                // the dialog.
                if (hasShowSystemDialog) {
                    new CommonDialog.Builder(getActivity())
                            .setTitle(R.string.core_permission_calendar_title)
                            .setMessageRes(R.string.core_permission_calendar_desc)
                            .setNegativeButton(R.string.core_permission_calendar_cancel,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            AppLog.tag(TAG).debug("取消设置");
                                        }
                                    })
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton(R.string.core_permission_calendar_set, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NotificationSettings.openAppSettings(BaseApplication.appContext);
                                }
                            }).show();
                    jsCallback.onResult(buildStatusJson(1, "添加失败，无权限"));
                } else {
                    // The flag is written before requesting, so every later call without
                    // permission takes the dialog path, whatever the outcome of this request.
                    PrefsUtils.putDefaultPref(BaseApplication.appContext,
                            "key_calendar_permission_show",
                            Boolean.TRUE);
                    Context context = BaseApplication.appContext;
                    PermissionUtils.requestPermissionsWithCallback(context,
                            new String[]{
                                    "android.permission.READ_CALENDAR",
                                    "android.permission.WRITE_CALENDAR"
                            },
                            new SuperPermissionCallback(context) {
                                @Override
                                public void onGranted(String[] permissions) {
                                    super.onGranted(permissions);
                                    AppLog.tag(TAG).debug("开启日历权限");
                                    Boolean res =
                                            CalendarReminderHelper.INSTANCE.addCalendarEvent(
                                                    BaseApplication.appContext,
                                                    title,
                                                    desc,
                                                    remindTime,
                                                    startTime,
                                                    endTime);
                                    if (res) {
                                        jsCallback.onResult(buildStatusJson(0, "添加成功"));
                                    } else {
                                        jsCallback.onResult(buildStatusJson(2, "添加失败"));
                                    }
                                }

                                @Override
                                public void onDenied(
                                        String[] permissions,
                                        boolean askAgain,
                                        boolean leastOne) {
                                    super.onDenied(permissions, askAgain, leastOne);
                                    AppLog.tag(TAG).debug("用户拒绝打开日历权限");
                                    jsCallback.onResult(buildStatusJson(1, "添加失败，无权限"));
                                }
                            });

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void makeCallSelectedDevice() {
        // requireActivity throws when the fragment is detached, and dispatchJsCall logs it; a
        // missing ContactsProvider ends in the same catch.
        ContactsProvider provider =
                Skeleton.getInstance().generateServiceInstance(
                        ContactsProvider.class);
        provider.requestCallFamily(requireActivity());
    }

    public void showMiniPlayer(String msg, JsCallback jsCallback) {
        // Passes "type" (0 when missing) to the host's play image state. No answer is sent.
        try {
            if (!TextUtils.isEmpty(msg)) {
                JSONObject jsonObject = new JSONObject(msg);
                int status = jsonObject.optInt("type");
                if (hostCallback != null) {
                    hostCallback.setPlayImageState(status);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void getListGrayStatus(JsCallback jsCallback) {
        // Answers a string made of the device params for the bound or current device, plus "music"
        // and "unicast" gray statuses, each 0 when AudioPlayerConfig is missing. Any exception
        // leaves the page without an answer.
        if (jsCallback == null) {
            return;
        }
        try {
            BaseDevice baseDevice = device;
            if (baseDevice == null) {
                DeviceConnectionManager deviceManager = DeviceConnectionManager.getInstance();
                baseDevice = deviceManager.getCurrentDevice();
            }
            Map<String, String> map = jsDeviceHandler.buildDeviceParams(baseDevice);
            JSONObject jsonObject = new JSONObject(map);
            int music = 0;
            int unicast = 0;

            AudioPlayerConfig audioPlayer =
                    Skeleton.getInstance().generateServiceInstance(
                            AudioPlayerConfig.class);

            if (audioPlayer != null) {
                music = audioPlayer.getMusicGrayStatus();
                unicast = audioPlayer.getUnicastGrayStatus();
            }
            jsonObject.put("music", music);
            jsonObject.put("unicast", unicast);

            jsCallback.onResult(jsonObject.toString());
        } catch (Exception ex) {

        }
    }

    public final void getWebviewStack(JsCallback jsCallback) {
        // Answers WebActivityStack's current stack as is.
        if (jsCallback != null) {
            jsCallback.onResult(WebActivityStack.getInstance().getStack());
        }
    }

    public final void showDeviceUpdate() {
        // Goes to MainActivity, then asks UnicomBindApi to show the device update, with both flags
        // true.
        Router.getInstance().build("/app/MainActivity").navigate();
        UnicomBindApi unicomBindApi =
                Skeleton.getInstance()
                        .generateServiceInstance(
                        UnicomBindApi.class);
        if (unicomBindApi != null) {
            unicomBindApi.showDeviceUpdate(true, true);
        }
    }

    public final void getSmartHomeAppInfo(final JsCallback callback) {
        // Without a callback nothing is registered. The provider answers later through
        // callback::onResult.
        if (callback != null) {
            SmartHomeProvider smartHomeAppService =
                    Skeleton.getInstance().generateServiceInstance(
                            SmartHomeProvider.class);
            if (smartHomeAppService != null) {
                smartHomeAppService.registerCallback(callback::onResult);
            }
        }
    }

    public final void createUserForSmartHome(String msg) {
        // Needs "nextPage" and passes it on to the smart-home create-user page.
        try {
            JSONObject jobj = new JSONObject(msg);
            if (jobj.has("nextPage")) {
                String nextPage = jobj.getString("nextPage");
                Router.getInstance()
                        .build("/member/SmartHomeCreateUserActivity")
                        .withString("nextPage", nextPage)
                        .navigate(getActivity());
            }
        } catch (Exception e) {
        }
    }

    /**
     * 展示声纹详情页面
     */
    public final void showVoicePrintDetail(String msg) {
        if (hostCallback != null) {
            hostCallback.showVoicePrintDetail(msg);
        }
    }

    /**
     * 绑定爱奇艺设备
     */
    public final void bindIqiyiDeviceInfo(String msg, final JsCallback callback) {
        // Builds IqiyiDeviceInfo from the four message fields, which are empty strings when
        // missing. The service's result is answered through respondIqiyiBindDevice; without the
        // service nothing answers.
        try {
            JSONObject msgJson = new JSONObject(msg);
            IqiyiBindService iqiyiService =
                    Skeleton.getInstance().generateServiceInstance(
                            IqiyiBindService.class);
            if (iqiyiService != null) {
                IqiyiDeviceInfo deviceInfo = new IqiyiDeviceInfo();
                deviceInfo.deviceAppId = msgJson.optString("deviceAppId");
                deviceInfo.iqiyiAuthId = msgJson.optString("iqiyiAuthId");
                deviceInfo.deviceName = msgJson.optString("deviceName");
                deviceInfo.deviceId = msgJson.optString("deviceId");
                iqiyiService.bindDevice(deviceInfo, data -> respondIqiyiBindDevice(callback, data));
            }
        } catch (Exception e) {
        }
    }

    /**
     * 解除爱奇艺设备绑定
     */
    public final void unBindIqiyiDeviceInfo(String msg, final JsCallback callback) {
        // Unbinds by "authorizationId" (empty when missing) and answers through
        // respondIqiyiUnbindDevice.
        try {
            JSONObject msgJson = new JSONObject(msg);
            String authorizationId = msgJson.optString("authorizationId");
            IqiyiBindService iqiyiService =
                    Skeleton.getInstance().generateServiceInstance(
                            IqiyiBindService.class);
            if (iqiyiService != null) {
                iqiyiService.unbindDevice(authorizationId, data -> respondIqiyiUnbindDevice(callback, data));
            }
        } catch (Exception e) {
        }
    }

    /**
     * 是否授权登录
     */
    public final void isIqiyiLogined(final JsCallback callback) {
        // Answers the service's login state through respondIqiyiBindStatus; without the service
        // nothing answers.
        IqiyiBindService iqiyiService =
                Skeleton.getInstance().generateServiceInstance(IqiyiBindService.class);
        if (iqiyiService != null) {
            iqiyiService.isLogined(getContext(), data -> respondIqiyiBindStatus(callback, data));
        }
    }

    /**
     * 获取兼容爱奇艺的秘钥
     */
    public final void getIqiyiCompatibleToken(final JsCallback callback) {
        // Answers the service's compatible token through respondIqiyiBindStatusCompat.
        IqiyiBindService iqiyiService =
                Skeleton.getInstance().generateServiceInstance(
                        IqiyiBindService.class);
        if (iqiyiService != null) {
            iqiyiService.getCompatibleToken(data -> respondIqiyiBindStatusCompat(callback, data));
        }
    }

    /**
     * 绑定爱奇艺设备并获取秘钥
     */
    public final void bindIqiyiDeviceAndGetToken(String msg, final JsCallback callback) {
        // Same fields as bindIqiyiDeviceInfo, but the service also returns a token, which is
        // answered through respondIqiyiBindDeviceAndToken.
        try {
            JSONObject msgJson = new JSONObject(msg);
            IqiyiBindService iqiyiService =
                    Skeleton.getInstance().generateServiceInstance(
                            IqiyiBindService.class);
            if (iqiyiService != null) {
                IqiyiDeviceInfo deviceInfo = new IqiyiDeviceInfo();
                deviceInfo.deviceAppId = msgJson.optString("deviceAppId");
                deviceInfo.iqiyiAuthId = msgJson.optString("iqiyiAuthId");
                deviceInfo.deviceName = msgJson.optString("deviceName");
                deviceInfo.deviceId = msgJson.optString("deviceId");
                iqiyiService.bindDeviceAndGetToken(deviceInfo,
                        data -> respondIqiyiBindDeviceAndToken(callback, data));
            }
        } catch (Exception e) {
        }
    }

    /**
     * 解除爱奇艺设备绑定并获取秘钥
     */
    public final void unbindIqiyiDeviceAndGetToken(String msg, final JsCallback callback) {
        // Same as unBindIqiyiDeviceInfo, but it answers the token result through
        // respondIqiyiUnbindDeviceAndToken.
        try {
            JSONObject msgJson = new JSONObject(msg);
            String authorizationId = msgJson.optString("authorizationId");
            IqiyiBindService iqiyiService =
                    Skeleton.getInstance().generateServiceInstance(
                            IqiyiBindService.class);
            if (iqiyiService != null) {
                iqiyiService.unbindDeviceAndGetToken(authorizationId,
                        data -> respondIqiyiUnbindDeviceAndToken(callback, data));
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获取爱奇艺设备列表
     */
    public final void fetchIqiyiBindedDevicesInfo(final JsCallback callback) {
        // Answers the bound device list through respondIqiyiBindedDevices.
        IqiyiBindService iqiyiService =
                Skeleton.getInstance().generateServiceInstance(IqiyiBindService.class);
        if (iqiyiService != null) {
            iqiyiService
                    .fetchBindedDevices(getContext(), data -> respondIqiyiBindedDevices(callback, data));
        }
    }

    /**
     * Each static responder serializes the result with fastjson and parses it again as an org.json
     * JSONObject for the bridge. A null callback is ignored and a failed parse is only logged. The
     * seven responders differ only in log text and result type.
     */
    public static void respondIqiyiBindDevice(final JsCallback cb, BindIqiyiResult response) {
        if (cb != null) {
            try {
                JSONObject object = new JSONObject(JSON.toJSONString(response));
                cb.onResult(object);
            } catch (JSONException e) {
                AppLog.tag(TAG).debug("handleIqiyiBindDevice json exception");
            }
        }
    }

    public static void respondIqiyiBindDeviceAndToken(final JsCallback cb,
                                                      BindIqiyiResult response) {
        if (cb != null) {
            try {
                JSONObject object = new JSONObject(JSON.toJSONString(response));
                cb.onResult(object);
            } catch (JSONException e) {
                AppLog.tag(TAG).debug("handleIqiyiBindDeviceAndBackToken json exception");
            }
        }
    }

    public static void respondIqiyiBindStatus(final JsCallback cb, BindIqiyiResult response) {
        if (cb != null) {
            try {
                JSONObject object = new JSONObject(JSON.toJSONString(response));
                cb.onResult(object);
            } catch (JSONException e) {
                AppLog.tag(TAG).debug("handleIqiyiGetBindStatus json exception");
            }
        }
    }

    public static void respondIqiyiBindStatusCompat(final JsCallback cb,
                                                    BindIqiyiResult response) {
        if (cb != null) {
            try {
                JSONObject object = new JSONObject(JSON.toJSONString(response));
                cb.onResult(object);
            } catch (JSONException e) {
                AppLog.tag(TAG).debug("handleIqiyiGetBindStatus json exception");
            }
        }
    }

    public static void respondIqiyiUnbindDevice(final JsCallback cb, BindIqiyiResult response) {
        if (cb != null) {
            try {
                JSONObject object = new JSONObject(JSON.toJSONString(response));
                cb.onResult(object);
            } catch (JSONException e) {
                AppLog.tag(TAG).debug("handleIqiyiUnbindDevice json exception");
            }
        }
    }

    public static void respondIqiyiUnbindDeviceAndToken(final JsCallback cb,
                                                        BindIqiyiResult response) {
        if (cb != null) {
            try {
                JSONObject object = new JSONObject(JSON.toJSONString(response));
                cb.onResult(object);
            } catch (JSONException e) {
                AppLog.tag(TAG).debug("handleIqiyiUnbindDevice json exception");
            }
        }
    }

    public static void respondIqiyiBindedDevices(final JsCallback cb,
                                                 GetIqiyiDeviceListResult response) {
        if (cb != null) {
            try {
                JSONObject object = new JSONObject(JSON.toJSONString(response));
                cb.onResult(object);
            } catch (JSONException e) {
                AppLog.tag(TAG).debug("handleIqiyiFetchBindedDeviceInfo json exception");
            }
        }
    }

    public final void openBlWebView(String msg) {
        // Debounced. Needs "url", which is opened in BroadLinkActivity from the current activity;
        // exceptions are swallowed.
        if (SystemUtils.isFastClick()) {
            return;
        }
        try {
            JSONObject remindJson = new JSONObject(msg);
            if (remindJson.has("url")) {
                String url = remindJson.getString("url");
                Router.getInstance()
                        .build("/smarthome/BroadLinkActivity")
                        .withString("url", url)
                        .navigate(getActivity());
            }
        } catch (Exception e) {
        }
    }

    public final void openBabyWebView(String msg) {
        // Debounced. Needs "url", opened in ChildrenWebActivity, with "type" (default 0) passed as
        // webview_type.
        if (SystemUtils.isFastClick()) {
            return;
        }
        try {
            JSONObject remindJson = new JSONObject(msg);
            if (remindJson.has("url")) {
                String url = remindJson.getString("url");
                int type = remindJson.optInt("type", 0);
                Router.getInstance()
                        .build("/childrenstory/ChildrenWebActivity")
                        .withString("web_url", url)
                        .withInt("webview_type", type)
                        .navigate();
            }
        } catch (Exception e) {
            AppLog.tag(TAG).debug("handleOpenBabyWebView:: illegal msg format");
        }
    }

    /**
     * 处理iot设备解绑事件
     *
     * @param msg jsonObj
     */
    public final void iotDeviceUnbind(String msg) {
        // Removes only a device that is found, that is an UnderControlDevice, and only while the
        // under-control list is non-empty; otherwise nothing changes.
        try {
            JSONObject jsonObject = new JSONObject(msg);
            String applianceId = jsonObject.optString("applianceId");
            BaseDevice baseDevice =
                    DeviceConnectionManager.getInstance().findUnderControlDevice(applianceId);
            if (baseDevice != null && baseDevice instanceof UnderControlDevice
                    && DeviceConnectionManager.getInstance().getUnderControlPayload().getUnderControlDevices().size() > 0) {
                DeviceConnectionManager.getInstance().removeUnderControlDevice(baseDevice);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理iot设备更新事件
     *
     * @param msg jsonObj
     */
    public final void iotDeviceUpdate(String msg) {
        // "addDevice" returns to MainActivity and posts BindDeviceSuccessEvent("IOT").
        // "updateDeviceName" and "bulkUpdate" pass the raw message to DeviceFacade. Any other type
        // just reloads devices without a listener.
        try {
            JSONObject jsonObj = new JSONObject(msg);
            final String type = jsonObj.optString("type");
            if (TextUtils.equals("addDevice", type)) {
                Router.getInstance().build("/app/MainActivity").navigate();
                EventBus.getDefault().post(new BindDeviceSuccessEvent("IOT"));
                BaseDevice localGeneralDevice = DeviceConnectionManager.getInstance().findUnderControlDevice(
                        jsonObj.optString("applianceId"));
                // An unknown appliance triggers a device reload; a known one is selected at once.
                if (localGeneralDevice == null) {
                    DeviceConnectionManager.getInstance().loadDevices(new DeviceConnectionManager.DeviceLoadListener() {

                        @Override
                        public void onSuccess(@NotNull List<GeneralDevice> mshDevices) {

                        }

                        @Override
                        public void onUnderControlDevicesLoaded(@NotNull List<UnderControlDevice> devices) {
                            // Only the first under-control device is considered, and it is
                            // selected only if it is both connectable and supported.
                            if (devices.size() > 0
                                    && DeviceFiltersKt.isConnectable(devices.get(0))
                                    && DeviceFiltersKt.isSupported(devices.get(0))) {
                                DeviceConnectionManager.getInstance()
                                        .setSelectedDevice(devices.get(0), false);
                            }
                        }

                        @Override
                        public void onError(@Nullable String msg) {
                        }
                    });
                } else {
                    //连接上
                    DeviceConnectionManager.getInstance().setSelectedDevice(
                            localGeneralDevice,
                            false);
                }
            } else if (TextUtils.equals("updateDeviceName", type)
                    || TextUtils.equals("bulkUpdate", type)) {
                DeviceFacade facade =
                        Skeleton.getInstance().generateServiceInstance(
                                DeviceFacade.class);
                if (facade != null) {
                    facade.updateDevices(msg);
                }
            } else {
                DeviceConnectionManager.getInstance().loadDevices(null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void setKeyboardRequiresUserInteraction() {
        try {
            // Shows the soft keyboard for the web view; failures are only logged.
            SoftInputUtils.showKeyboard(webView);
        } catch (Exception e) {
            AppLog.tag(TAG).debug("handleSetKeyboardRequiresUserInteraction error: " + e);
        }
    }

    public final void setMiniPlayerUiVisible(String msg) {
        // Without a host nothing happens. "visible" defaults to 1, so a missing field shows the
        // bottom bar; 0 or any other value hides it.
        if (hostCallback != null) {
            try {
                int visible = new JSONObject(msg).optInt("visible", 1);
                hostCallback.setBottomBarVisible(visible == 1);
            } catch (JSONException e) {
                AppLog.tag(TAG).debug("handle keep screen on message error");
            }
        }
    }

    public final void setCommentInput(String msg) {
        // Passes the raw message to the host; without a host nothing happens.
        if (hostCallback == null) {
            return;
        }
        hostCallback.setCommentInput(msg);
    }

    public final void updateMax(String msg) {
        try {
            // "max" defaults to 0 when missing or non-numeric.
            int max = new JSONObject(msg).optInt("max", 0);
            if (hostCallback != null) {
                hostCallback.updateMax(max);
            }
        } catch (JSONException e) {

        }
    }

    public final void notifyUserGuidanceFeedResult(String userGuidance) {
        // Posts a LabelHolderEvent only for non-empty text.
        if (!TextUtils.isEmpty(userGuidance)) {
            EventBus.getDefault().post(new LabelHolderEvent(userGuidance));
        }

    }

    private void finishActivity() {
        // Null-checked because unbindAccount runs it 800 ms later, when the fragment may already
        // be detached.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public final void uploadAppLog(String msg) {
        try {
            JSONObject jobj = new JSONObject(msg);
            String source = jobj.optString("source");

            // One fixed source goes to UnicomBindApi.uploadLog. Any other source gets a new UUID
            // from DeviceLogUploader and goes to PermissionController.requestPermission with the
            // application context. Errors are only logged.
            if ("home_see_see_help_h5".equals(source)) {
                UnicomBindApi unicomBindApi =
                        Skeleton.getInstance().generateServiceInstance(
                                UnicomBindApi.class);
                if (unicomBindApi != null) {
                    unicomBindApi.uploadLog(source, null);
                }
            } else {
                String logId = DeviceLogUploader.generateUuid();
                PermissionController feedbackProvider =
                        Skeleton.getInstance().generateServiceInstance(
                        PermissionController.class);
                if (feedbackProvider != null) {
                    feedbackProvider.requestPermission(getContext().getApplicationContext(), source, logId, null);
                }
            }
        } catch (Exception e) {
            AppLog.tag(TAG).warn("handleUploadAppLog:" + e);
        }

    }

    /**
     * 展示预警提示
     *
     * @param msg jsonObj
     */
    public final void displayWarningTips(String msg) {
        try {
            JSONObject jsonObj = new JSONObject(msg);
            String type = jsonObj.optString("type");
            String content = jsonObj.optString("message");
            String url = jsonObj.optString("clickUrl");
            String event = jsonObj.optString("event");
            // Only type "appHome" posts a WarningTipsEvent carrying the message, clickUrl and
            // event; all other types are ignored.
            if ("appHome".equals(type)) {
                EventBus.getDefault().post(new WarningTipsEvent(content, url, event));
            }
        } catch (Exception e) {
            AppLog.tag(TAG).warn("handleDisplayWarningTips:" + e);
        }
    }
}
