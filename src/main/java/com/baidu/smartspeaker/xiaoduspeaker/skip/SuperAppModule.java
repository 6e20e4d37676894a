/*
 * Bridges a React Native screen layer to the native Android app: each @ReactMethod is a
 * JavaScript-callable entry that either answers a query through a Promise or Callback, or turns a
 * JS request into a native action such as starting an activity, routing by path, posting an
 * EventBus event or reporting statistics. Device state flows the other way: the module registers a
 * listener with DeviceConnectionManager on construction and pushes the selected speaker's identity
 * to JS as a "connectToDevice" event. That push happens both on selection changes and when JS
 * reports it has mounted. After a JS-driven network setup succeeds, the module rescans devices,
 * queues setup dialogs with DialogManager and returns to the main activity. An unbind request
 * removes the device from the local list.
 */
package com.baidu.smartspeaker.xiaoduspeaker.skip;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.share.ShareHelper;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.DeviceListener;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.core.dialog.DialogOpenPageEnum;
import com.baidu.duer.superapp.core.dialog.DialogPriorityEnum;
import com.baidu.duer.superapp.core.event.LoginEvent;
import com.baidu.duer.superapp.core.statistics.DeviceSettingStatistics;
import com.baidu.duer.superapp.core.statistics.StatisticsHelper2;
import com.baidu.duer.superapp.service.device.BindDeviceSuccessEvent;
import com.baidu.duer.superapp.service.speaker.LoginStatusEvent;
import com.baidu.duer.superapp.utils.MusicLoginUtils;
import com.baidu.smartspeaker.xiaoduspeaker.SpeakerActivity;
import com.baidu.smartspeaker.xiaoduspeaker.SpeakerManager;
import com.baidu.smartspeaker.xiaoduspeaker.bean.FinishActivityEvent;
import com.baidu.smartspeaker.xiaoduspeaker.SpeakerLogger;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import app.dialog.DialogCallback;
import app.dialog.DialogManager;

import rnevent.EventPackage;

import router.Router2;

import home.HomeService;

import app.download2.AnonymousLoginState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.util5.PrefsUtils;
import app.util5.SystemUtils;

import app.request.UserAgentBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import priroren.SpeakerDeviceUtil;

import logging.Logger2;

import call.CallGuard;

import com.baidu.duer.share.ShareCallback;

import messageapi.UnreadCountChangeEvent;
import org.greenrobot.eventbus.EventBus;

/**
 * Holds the context that created it and is used for package lookups, share checks and preferences;
 * the same object is also reachable through getReactApplicationContext().
 */
public class SuperAppModule extends ReactContextBaseJavaModule {
    private ReactApplicationContext mReactContext;
    private static final String TAG = "SuperAppModule";
    /**
     * Only onDeviceSelected does any work; the other callbacks are left empty, so list loads,
     * renames and connection changes are not forwarded to JS.
     */
    public DeviceListener mDeviceListener = new DeviceListener() {

        @Override
        public void onDeviceListLoaded(List<BaseDevice> list) {

        }

        @Override
        public void onDeviceNameChanged(BaseDevice device) {

        }

        @Override
        public void onDeviceListChanged(List<BaseDevice> list) {

        }

        @Override
        public void onConnectionStateChanged(BaseDevice device) {

        }

        @Override
        public void onDeviceSelected(@Nullable BaseDevice newSelected, @Nullable BaseDevice oldDeviceId, @NonNull Boolean isAutoSwitchDevice) {
            // SpeakerManager's device is cleared when nothing is selected or the new type is none
            // of speaker, clock, third-party speaker or mirror. For example, selecting a device of
            // type "general_camera" clears it, while selecting "general_clock" keeps it.
            if(newSelected == null || (!TextUtils.equals(newSelected.getType(), "general_speak") && !TextUtils.equals(newSelected.getType(), "general_clock") && !TextUtils.equals(newSelected.getType(), "general_third_party_speaker") && !TextUtils.equals(newSelected.getType(), "general_mirror") )){
                SpeakerManager.getInstance().clearDevice();
            }
            // Runs for every selection, including null; sendSpeakerDeviceInfoToRn filters by type
            // itself. A third-party speaker keeps the SpeakerManager device but emits nothing
            // unless it also contains one of the three types checked there.
            sendSpeakerDeviceInfoToRn(newSelected);
        }
    };

    @Override
    public String getName() {
        // JavaScript reaches this module under this name, so changing it breaks every JS call
        // site.
        return "SuperApp";
    }

    public SuperAppModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
        // Registering here ties listening to the module's lifetime: selection changes reach JS
        // from the moment the bridge builds the module.
        DeviceConnectionManager.getInstance().addDeviceListener(mDeviceListener);
    }

    @ReactMethod
    public void getUserAgent(Promise promise){
        promise.resolve(UserAgentBuilder.buildUserAgent());
    }

    @ReactMethod
    public void isChildSpeaker(String deviceId, Promise promise) {//是否是儿童音箱
        // Resolves true when the given id is recognised as a speaker client id by
        // SpeakerDeviceUtil; the id is passed through unchanged.
        final boolean speaker = SpeakerDeviceUtil.isSpeakerClientId(deviceId);
        promise.resolve(speaker);
    }

    @ReactMethod
    public void isInstall(int type, Callback callback) {
        // A null callback skips the install check entirely, so JS gets no answer at all rather
        // than false.
        if (callback != null) {
            final boolean installed = ShareHelper.isInstalled(type, mReactContext);
            callback.invoke(installed);
        }
    }

    @ReactMethod
    public void isReleaseVersion(Promise promise) {//是否是正式版本
        // Debuggable builds always report false, whatever their label.
        if (SystemUtils.isDebuggable()) {
            promise.resolve(false);
        } else {
            // A release build counts as the official version only when its app label matches this
            // fixed label; if the label lookup fails, getApplicationName returns null,
            // TextUtils.equals treats null as unequal and the promise resolves false.
            final boolean equals = TextUtils.equals("音箱助手", getApplicationName());
            promise.resolve(equals);
        }
    }


    /**
     * Reads the label of this app's own package; the cast assumes the label is a String, and a
     * NameNotFoundException yields null instead of propagating.
     */
    public String getApplicationName() {
        try {
            PackageManager packageManager = mReactContext.getPackageManager();
            return (String) packageManager.getApplicationLabel(
                    packageManager.getApplicationInfo(mReactContext.getPackageName(), 0));
        } catch (final PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @ReactMethod
    public void share(final String content, final String picture, final String url, final String title, final int type, final Callback callback) {//分享
        int shareType;
        // JS share type 3 maps to native share type 2 and every other value maps to 1, for example
        // 0 or 5 both become 1.
        if (type == 3) {
            shareType = 2;
        } else {
            shareType = 1;
        }
        Logger2.forTag(TAG).debug("share text" + content);
        Logger2.forTag(TAG).debug("share img" + picture);
        Logger2.forTag(TAG).debug("share weburl" + url);
        Logger2.forTag(TAG).debug("share title" + title);
        Logger2.forTag(TAG).debug("share sharemedia" + type);
        final Activity currentActivity = getCurrentActivity();
        // With no foreground activity nothing is shared and the callback is never invoked, so JS
        // must not wait on it.
        if (currentActivity != null) {
            ShareHelper.shareToPlatform(currentActivity, shareType, title, content, url, picture, new ShareCallback() {
                @Override
                public void shareSuccess() {
                    // The callback receives a status code and a message: 0 means success, while
                    // failure and cancel both report 1 and differ only by message.
                    callback.invoke(0, "分享成功");
                }

                @Override
                public void shareFailure(final Exception e) {
                    callback.invoke(1, "分享失败");
                }

                @Override
                public void shareCancel() {
                    callback.invoke(1, "分享取消");
                }
            });
        }
    }

    @ReactMethod
    public void navigationPush(String component, ReadableMap props) {
        Logger2.forTag(TAG).info("navigationPush sceneName= " + component);
        // An empty or null scene name is ignored before any logging of props or any activity
        // start.
        if (TextUtils.isEmpty(component)) {
            return;
        }

        // Only a call with props opens SpeakerActivity; with null props the request is dropped
        // silently.
        if (props != null) {
            //场景
            Bundle extras = new Bundle();
            // SpeakerActivity reads the target scene from "defaultScene"; the nested "NativeMap"
            // object, if present, is passed as a JSON string under "nativeProps".
            extras.putString("defaultScene", component);
            try {
                //属性值
                JSONObject jsonObject = new JSONObject(props.toString());
                JSONObject jsonObjectNative = jsonObject.optJSONObject("NativeMap");
                extras.putString("nativeProps", jsonObjectNative.toString());
            } catch (JSONException e) {
                Logger2.forTag(TAG).info("JSONException " + e.toString());
            }

            Logger2.forTag(TAG).info("navigationPush props= " + props.toString());
            Intent speakerIntent = new Intent();
            speakerIntent.putExtras(extras);
            // NEW_TASK is required because the activity is started from the application context,
            // not from an Activity.
            speakerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            speakerIntent.setClass(getReactApplicationContext(), SpeakerActivity.class);
            getReactApplicationContext().startActivity(speakerIntent);
        }
    }

    @ReactMethod
    public void navigationPop() {
        Logger2.forTag(TAG).info("navigationPop");
        // The fast-click guard keeps a rapid double tap from closing two screens in a row.
        if(!SystemUtils.isFastClick()) {
            // Passing null is allowed because dismiss only resolves a promise when one is given.
            dismiss(null);
        }
    }

    @ReactMethod
    public void dismiss(Promise promise) {
        final Activity currentActivity = getCurrentActivity();
        if (currentActivity != null) {
            final String name = currentActivity.getClass().getSimpleName();
            SpeakerLogger.log(TAG, " getCurrentActivity name=" + name);
            // MainActivity is not finished directly; a FinishActivityEvent is posted instead, so
            // EventBus subscribers decide how to close it. Every other activity is finished in
            // place.
            if (TextUtils.equals("MainActivity", name)) {
                EventBus.getDefault().post(new FinishActivityEvent());
            } else {
                currentActivity.finish();
            }
        }
        // The promise resolves even when there was no current activity, so JS never hangs on
        // dismiss.
        if (promise != null) {
            promise.resolve(null);
        }
    }

    @ReactMethod
    public void navigationPushNative(String component, ReadableMap props) {//跳转到原生页面
        Logger2.forTag(TAG).info("navigationPushNative sceneName= " + component);
        if (TextUtils.isEmpty(component)) {
            return;
        }
        // Dispatch is by exact component name; a name that matches no branch does nothing and
        // reports nothing back to JS.
        if (TextUtils.equals(component, "chatHistory")) {
            Bundle bundle = new Bundle();
            bundle.putString("web_url", "https://speaker.example/webssr/chatview#");
            // Opening the common web page with the application context; the page URL travels in
            // the "web_url" bundle key.
            Router2.getInstance().build("/core/CommonWebActivity").
                    withBundle(bundle).navigate(BaseApplication.Companion.getAppContext());
        } else if (TextUtils.equals(component, "babyPlan")) {
            Router2.getInstance().build("/childrenstory/ChildrenWebActivity").navigate();
        } else if (TextUtils.equals(component, "qqMusicLoginAlert")) {
            // Login prompts are not shown here; the event asks EventBus subscribers to show either
            // the dialog or the guide.
            LoginStatusEvent liku = new LoginStatusEvent(LoginStatusEvent.LoginStatusEnum.SHOW_DIALOG);
            EventBus.getDefault().post(liku);
        } else if (TextUtils.equals(component, "qqMusicLoginGuide")) {
            LoginStatusEvent liku = new LoginStatusEvent(LoginStatusEvent.LoginStatusEnum.SHOW_GUIDE);
            EventBus.getDefault().post(liku);
        } else if (TextUtils.equals(component, "SoftwareUpgrade")) {
            Router2.getInstance().build("/settings/AboutActivity").navigate();
        } else if (TextUtils.equals(component, "jalvozoCall")) {
            Router2.getInstance().build("/contacts/ContactsActivity").withString("deviceType", "general_speak").navigate();
        } else if (TextUtils.equals(component, "telephoneServiceGuide")) {
            Router2.getInstance().build("/contacts/OpenPhoneGuideActivity").navigate();
        } else if (TextUtils.equals(component, "webPage")) {
            // The web page needs both "type" and "url" in props; without props the request is
            // ignored.
            if (props == null) return;
            int type = props.getInt("type");
            String url = props.getString("url");
            Bundle bundle = new Bundle();
            bundle.putInt("webview_type", type);
            bundle.putString("web_url", url);
            Router2.getInstance().build("/core/CommonWebActivity").
                    withBundle(bundle).navigate(BaseApplication.Companion.getAppContext());
        } else if (TextUtils.equals(component, "wakeWordSetting")) {
            // When JS supplies wake words, the ReadableArray is copied into a String array and
            // then into an ArrayList, because the bundle only accepts ArrayList for string lists.
            // For example, ["hi","hello"] becomes the "wakeupWords" list of size 2.
            if (props != null) {//有跳转参数
                ReadableArray result = props.getArray("wakeWords");
                String[] keywords = new String[result.size()];
                for (int i = 0; i < result.size(); i++) {
                    String keyWord = result.getString(i);
                    keywords[i] = keyWord;
                }
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("wakeupWords", new ArrayList<String>(Arrays.asList(keywords)));
                Router2.getInstance().build("/show/WakeWordSettingActivity").withBundle(bundle).navigate(BaseApplication.Companion.getAppContext());
            } else {//无跳转参数
                Router2.getInstance().build("/show/WakeWordSettingActivity").navigate();
            }
        } else if (TextUtils.equals(component, "player")) {
            Router2.getInstance().build("/audio/PlayerActivity").navigate();
        } else if (TextUtils.equals(component, "ufoFeedBack")) {
            // Feedback is requested by posting a LoginEvent; no page is opened from this method.
            LoginEvent loginEvent = new LoginEvent();
            EventBus.getDefault().post(loginEvent);
        }
    }

    @ReactMethod
    public void getDeviceListFromLocal(Promise promise) {
        // Builds one string key per speaker, mirror and clock device, in that order.
        WritableArray result = Arguments.createArray();

        List<GeneralDevice> list = DeviceConnectionManager.getInstance().getDevicesContaining("general_speak");

        List<GeneralDevice> listMirror = DeviceConnectionManager.getInstance().getDevicesContaining("general_mirror");
        List<GeneralDevice> listClock = DeviceConnectionManager.getInstance().getDevicesContaining("general_clock");
        // Mirror and clock devices are appended to the list returned for speakers, so the keys
        // come out grouped by type.
        if (!listMirror.isEmpty()) {
            list.addAll(listMirror);
        }
        if (!listClock.isEmpty()) {
            list.addAll(listClock);
        }


        for (GeneralDevice device : list) {
            // Devices missing a client id or a serial number are skipped, because both are needed
            // for the key.
            if (device != null && !TextUtils.isEmpty(device.getClientId())
                    && !TextUtils.isEmpty(device.getSn())) {
                // The key joins client id and serial with an underscore, for example client id
                // "c1" and serial "s9" give "c1_s9".
                String key = device.getClientId() + "_" + device.getSn();
                result.pushString(key);
            }
        }
        promise.resolve(result);
    }

    @ReactMethod
    public void getNewSettings(Promise promise) {//获取设备设置项
        // Always resolves an empty array, whatever devices are present.
        WritableArray result = Arguments.createArray();
        promise.resolve(result);
    }

    @ReactMethod
    public void handleClickEvent(String statisticsEvent, ReadableMap params) {
        // If the home service cannot be created, the click is dropped without any report.
        HomeService homeService = Skeleton.getInstance().generateServiceInstance(HomeService.class);
        if (homeService != null) {
            if (params != null) {
                HashMap<String, Object> paramsMap = params.toHashMap();
                // The click counts as logged in unless params carry notAuth equal to the string
                // "1"; a missing key gives null, which is not "1", so login stays true.
                boolean login = TextUtils.equals((String) paramsMap.get("notAuth"), "1") ? false : true;
                homeService.onClickEvent(statisticsEvent, paramsMap, login);
            } else {
                // Without params, the click is forwarded with no parameter map and treated as
                // logged in.
                homeService.onClickEvent(statisticsEvent, null, true);
            }
        }
    }

    @ReactMethod
    public void navigationPopToNative(String component) {
        if (TextUtils.isEmpty(component)) {
            return;
        }
        // Only "Main" is handled; any other name is ignored.
        if (TextUtils.equals("Main", component)) {
            if (getCurrentActivity() != null) {
                Logger2.forTag(TAG).debug("navigationPopToNative:: goto MainActivity");
                // CLEAR_TOP returns to an existing MainActivity and closes the screens above it
                // instead of stacking a new copy.
                Router2.getInstance()
                        .build("/app/MainActivity")
                        .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigate(getCurrentActivity());
            }
        }
    }

    @ReactMethod
    public void setOOBEStatus(boolean isOOBE) {
        // Setting the state tells MusicLoginUtils whether device setup is in progress or has
        // finished.
        if (isOOBE) {
            MusicLoginUtils.setState(MusicLoginUtils.OOBE.OOBE_ING);
        } else {
            MusicLoginUtils.setState(MusicLoginUtils.OOBE.OOBE_END);

        }
    }

    @ReactMethod
    public void notifyConfigWifiFail(ReadableMap params) {
        // Only logs the failure; params must not be null here, because toString is called on it
        // directly.
        Logger2.forTag(TAG).info("notifyConfigWifiFail " + params.toString());
    }

    @ReactMethod
    public void notifyConfigWifiSuccess(final ReadableMap params) {
        /**
         * 1、更新列表
         * 2、跳转到设置通用页
         * 3、跳转到主页
         */
        if (AnonymousLoginState.INSTANCE.getLoginEnabled()) {
            // With anonymous login enabled, the user is sent to the login protocol page after a
            // success toast, and the method returns before any rescan, bind event or setup dialog.
            Router2.getInstance().build("/app/LoginProtocolActivity").navigate();
            SystemUtils.showShortToast(BaseApplication.Companion.getAppContext(), "配网成功");
            return;
        }

        if (params == null) return;
        final String clientId = params.getString("clientId");
        final String deviceId = params.getString("deviceId");
        // All three keys are read unconditionally, so JS must send clientId, deviceId and
        // ifNeedOOBE together.
        final boolean ifNeedOOBE = params.getBoolean("ifNeedOOBE");
        // The device counts as a mirror when DeviceConnectionManager reports client type "MIRROR"
        // for this client id; this chooses the mirror setup page later.
        final boolean isMirror = "MIRROR".equals
                (DeviceConnectionManager.getInstance().getClientType(clientId)) ? true : false;
        Logger2.forTag(TAG).info("notifyConfigWifiSuccess " + params.toString() + "  isMirror:" + isMirror);
        //更新本地列表

        scanAndUpdateDeviceList(clientId, deviceId);
        // Listeners learn of the new binding right after the first rescan is requested.
        BindDeviceSuccessEvent event = new BindDeviceSuccessEvent("LOUDSPEAKER");
        EventBus.getDefault().post(event);

        SpeakerManager.getInstance().setEnabled(true);
        //延迟后再扫描一次
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                scanAndUpdateDeviceList(clientId, deviceId);
            }
        }, 4000);

        // Dialog setup and navigation only happen when an activity is in front; they run on its UI
        // thread.
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //跳转到设置通用页
                    if (ifNeedOOBE) {
                        saveShowOOBEAction(params, isMirror, clientId, deviceId);
                    } else {
                        removeShowOOBEAction();
                    }
                    //跳转到主页
                    if (getCurrentActivity() != null) {
                        Logger2.forTag(TAG).debug("notifyConfigWifiSuccess:: goto MainActivity");
                        Router2.getInstance()
                                .build("/app/MainActivity")
                                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .navigate(getCurrentActivity());
                    }
                }
            });
        }
    }

    /**
     * 扫描并更新设备列表
     */
    private void scanAndUpdateDeviceList(String clientId, String deviceId) {
        // The rescan is delegated to the CallGuard service; when that service cannot be created,
        // nothing is rescanned. The final true is passed on every call.
        CallGuard callGuard = Skeleton.getInstance().generateServiceInstance(CallGuard.class);
        if (callGuard != null) {
            Logger2.forTag(TAG).info("notifyConfigWifiSuccess:: clientId=" + clientId + ", deviceId=" + deviceId);
            callGuard.notifyWifiConfigured(clientId, deviceId, true);
        }
    }

    @ReactMethod
    public void onComponentDidMount() {//组件加载完成

        Logger2.forTag(TAG).info("onComponentDidMount");
        // Re-sends the current selection so a freshly mounted JS component learns the connected
        // device without waiting for a selection change.
        sendSpeakerDeviceInfoToRn(DeviceConnectionManager.getInstance().getSelectedDevice());
    }

    /**
     * 同步选中的音箱信息给RN
     */
    private void sendSpeakerDeviceInfoToRn(BaseDevice baseDevice) {
        // Only a GeneralDevice containing the mirror, speaker or clock type is sent; null and
        // other devices emit nothing.
        if (baseDevice instanceof GeneralDevice &&
                (baseDevice.containsType("general_mirror")
                        || baseDevice.containsType("general_speak")
                        || baseDevice.containsType("general_clock"))) {
            final GeneralDevice generalDevice = (GeneralDevice) baseDevice;
            final WritableMap eventMap = Arguments.createMap();
            eventMap.putString("clientId", generalDevice.getClientId());
            // The "deviceId" field carries the device's cuid, not its serial number, while
            // isDuerFirmware is always true and action is always "connect".
            eventMap.putString("deviceId", generalDevice.getCuid());
            eventMap.putBoolean("isDuerFirmware", true);
            eventMap.putString("action", "connect");
            eventMap.putString("deviceName", generalDevice.getName());
            EventPackage.emit("connectToDevice", eventMap);
        }
    }

    @ReactMethod
    public void notifySuperApp(ReadableMap params) {
        //接收到的消息
        if (params == null) return;
        Logger2.forTag(TAG).info("notifySuperApp " + params.toString());

        try {
            // The unread count is read from NativeMap.data.count; if either object is missing,
            // nothing is stored or posted.
            JSONObject jsonObject = new JSONObject(params.toString());
            JSONObject jsonObjectNative = jsonObject.optJSONObject("NativeMap");
            if (jsonObjectNative != null) {
                JSONObject data = jsonObjectNative.optJSONObject("data");
                if (data != null) {
                    // optInt yields 0 when "count" is absent or not a number, so a data object
                    // without a count resets the stored unread count to 0.
                    final int count = data.optInt("count");
                    //当前的消息未读数
                    PrefsUtils.putDefaultPref(mReactContext, "key_message_left", count);
                    UnreadCountChangeEvent unreadCountEvent = new UnreadCountChangeEvent(count);
                    // Posted sticky so subscribers that register later still receive the latest
                    // count.
                    EventBus.getDefault().postSticky(unreadCountEvent);
                }

            }


        } catch (JSONException e) {
            Logger2.forTag(TAG).info("notifySuperApp= " + e.toString());
        }
    }

    /**
     * 取消弹窗操作
     */
    private void removeShowOOBEAction() {
        // Both entries are removed, one per page, matching the two ids queued by
        // saveShowOOBEAction.
        DialogManager.getInstance().removeDialog("id_oobe_show_setting", DialogOpenPageEnum.Setting);
        DialogManager.getInstance().removeDialog("id_oobe_show_main", DialogOpenPageEnum.Main);
    }

    /**
     * 存储弹窗操作
     */
    private void saveShowOOBEAction(final ReadableMap result, final boolean isMirror, final String clientId, final String deviceSn) {
        // The device counts as a clock when its client type is "CLOCK"; that choice switches the
        // speaker setup page to web view type 1.
        boolean isClock = "CLOCK".equals
                (DeviceConnectionManager.getInstance().getClientType(clientId)) ? true : false;
        Logger2.forTag(TAG).info("saveShowOOBEAction:: " + result.toString());
        // The showing flag is reset before queuing, so DialogManager treats no dialog as open when
        // these entries are added.
        DialogManager.getInstance().setShowingDialog(false);
        // The same setup page is queued twice, for the main page and for the settings page, with
        // OOBE priority; whichever shows first removes the other so the page opens only once.
        DialogManager.getInstance().putDialog("id_oobe_show_main", DialogPriorityEnum.OOBE, DialogOpenPageEnum.Main,
                new DialogCallback() {
                    @Override
                    public void showDialog() {
                        Logger2.forTag(TAG).info("showOOBE:DialogOpenPageEnum.Main");
                        DialogManager.getInstance().removeDialog("id_oobe_show_setting",
                                DialogOpenPageEnum.Setting);
                        if (isMirror) {
                            handleMirrorOOBE();
                        } else {
                            handleSpeakerOOBE(isClock, result);
                        }
                    }
                });
        DialogManager.getInstance().putDialog("id_oobe_show_setting"
                , DialogPriorityEnum.OOBE, DialogOpenPageEnum.Setting,
                new DialogCallback() {
                    @Override
                    public void showDialog() {
                        Logger2.forTag(TAG).info("showOOBE:DialogOpenPageEnum.Setting");
                        DialogManager.getInstance().removeDialog("id_oobe_show_main",
                                DialogOpenPageEnum.Main);
                        if (isMirror) {
                            handleMirrorOOBE();
                        } else {
                            handleSpeakerOOBE(isClock, result);
                        }

                    }
                });
    }

    private void handleMirrorOOBE() {
        // The mirror setup page is a fixed URL and always uses web view type 1.
        Router2.getInstance().build("/core/CommonWebActivity").withString("web_url", "https://speaker.example/saiya/superapp/smartmirror.html#/oobe")
                .withInt("webview_type", 1)
                .navigate();
    }

    private void handleSpeakerOOBE(boolean isClock, ReadableMap result) {
        Logger2.forTag(TAG).info("notifySuperApp " + result.toString());
        try {
            JSONObject jsonObject = new JSONObject(result.toString());
            JSONObject jsonObjectNative = jsonObject.optJSONObject("NativeMap");
            if (jsonObjectNative != null) {

                // optString yields an empty string when "oobeUrl" is missing, so the web page is
                // opened with an empty URL rather than skipped.
                final String url = jsonObjectNative.optString("oobeUrl");
                boolean isThroughScreen = jsonObjectNative.optBoolean("isThroughScreen");
                final Bundle extras = new Bundle();
                extras.putString("web_url", url);
                // Type 1 is used when the setup goes through the screen or the device is a clock,
                // and type 0 otherwise; for example, a clock with isThroughScreen false still gets
                // 1.
                if (isThroughScreen || isClock) {
                    extras.putInt("webview_type", 1);
                } else {
                    extras.putInt("webview_type", 0);
                }
                Router2.getInstance()
                        .build("/core/CommonWebActivity")
                        .withBundle(extras)
                        .navigate();
            }


        } catch (JSONException e) {
            Logger2.forTag(TAG).info("notifySuperApp= " + e.toString());
        }
    }

    @ReactMethod
    public void unbindDevice(final String clientId, final String deviceSn) {//解绑
        Logger2.forTag(TAG).info("unbindDevice");

        // The current screen is closed first, then the device is removed locally and the unbind is
        // logged, in that order.
        if (getCurrentActivity() != null) {
            getCurrentActivity().finish();
        }
        onSpeakerUnbound(clientId, deviceSn);
        unbindDeviceSuccess(clientId, deviceSn);
    }


    /**
     * 解绑后从本地列表移除对应设备
     */
    private void onSpeakerUnbound(String clientId, String deviceSn) {
        //从本地移除对应的设备
        List<GeneralDevice> list = DeviceConnectionManager.getInstance().getDevicesContaining("general_speak");

        // The same merged speaker, mirror and clock list as getDeviceListFromLocal is searched for
        // the device.
        List<GeneralDevice> listMirror = DeviceConnectionManager.getInstance().getDevicesContaining("general_mirror");
        List<GeneralDevice> listClock = DeviceConnectionManager.getInstance().getDevicesContaining("general_clock");
        if (!listMirror.isEmpty()) {
            list.addAll(listMirror);
        }
        if (!listClock.isEmpty()) {
            list.addAll(listClock);
        }


        for (GeneralDevice gd : list) {
            if (gd != null) {
                // A device matches only when both client id and serial number are equal, so the
                // same client id with another serial is kept.
                if (TextUtils.equals(gd.getClientId(), clientId) && TextUtils.equals(gd.getSn(), deviceSn)) {
                    DeviceConnectionManager.getInstance().removeDevice(gd);
                    // The list is saved and listeners are notified right after the removal; the
                    // break stops after the first match, so at most one device is removed per
                    // call.
                    DeviceConnectionManager.getInstance().saveAndNotifyList();
                    break;
                }
            }
        }

    }

    private void unbindDeviceSuccess(String clientId, String deviceSn) {
        // Only logs the unbind, under the tag "CallBridgeModule" rather than this module's tag.
        SpeakerLogger.log("CallBridgeModule", "unbindDeviceSuccess::" +
                "clientId:::" + clientId + "---deviceSn--" + deviceSn);
    }

    @ReactMethod
    public void handleSettingPageMtj(String event, String attribute) {
        // An event with an empty or null attribute is not reported.
        if (!TextUtils.isEmpty(attribute)) {
            StatisticsHelper2.onEventWithClientType(event, attribute);
        }
    }

    @ReactMethod
    public void gateWaySettingShow() {
        // Both setting-page reports are forwarded to DeviceSettingStatistics with no checks made
        // here.
        DeviceSettingStatistics.reportSettingPageDisplay();
    }

    @ReactMethod
    public void gateWaySettingClick(String content) {
        DeviceSettingStatistics.reportSettingItemClick(content);
    }
}
