/*
 * Sets up the watch feature as the module system drives its lifecycle. On the main thread,
 * onCreate subscribes a device listener, maps the "general_watch" device type to WatchDevice and
 * registers DLP acknowledgement parsers and a payload dispatcher. It also binds router names to
 * handlers that open watch pages or start calls. onDelayCreate later creates the process lifecycle
 * observer on a worker thread, and onTerminate clears listeners and removes that observer if it
 * exists. Selecting a watch triggers a page report once per process, through the static
 * pageReported flag, and an asynchronous stoken upload that stops repeating once the server
 * confirms it for that cuid.
 */
package watch3;

import account.AccountService;
import account.StokenCallback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.device.DeviceManager;

import org.greenrobot.eventbus.EventBus;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.annotation.module.Module;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.dcs.util.util.AESUtils;
import com.baidu.duer.superapp.core.ProcessObserverRegistrar;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.core.device.bean.WatchDevice;
import com.baidu.duer.superapp.core.device.DeviceListener;
import com.baidu.duer.superapp.core.device.DefaultDeviceListener;
import com.baidu.duer.superapp.core.dlp.DlpClientManager;
import com.baidu.duer.superapp.watch.WatchProcessLifecycleObserver;
import com.baidu.duer.superapp.watch.contacts.WatchContactsActivity;
import com.baidu.duer.superapp.watch.dlp.message.GetBatteryPayload;
import com.baidu.duer.superapp.watch.dlp.message.RefreshLocationPayload;
import com.baidu.duer.superapp.watch.dlp.message.RemoteCallAckPayload;
import com.baidu.duer.superapp.watch.rtc.service.RtcCallManager;
import com.baidu.duer.superapp.watch.setting.WatchStokenManager;
import com.baidu.duer.superapp.watch.setting.alarmclock.AlarmClockActivity;
import com.baidu.duer.superapp.watch.setting.classforbid.ClassForbidActivity;
import com.baidu.duer.superapp.watch.setting.remotecontrol.RemoteControlActivity;

import app.watch.dlp.DlpWatchPayloadDispatcher;

import http.ApiRequest;
import http.HttpClient;
import http.Response2;
import http.ResponseCallback2;

import java.util.HashMap;

import app.bootstrap.WatchProviderRegistrar;

import log.Logger2;

import com.baidu.android.skeleton.module.ModuleLifecycle;

import router.Router;

import app.request.JsonRequest;
import app.request.NetworkConstants;

import report.RtcCallReporter;

import router.UrlRouter;

@Module
public class WatchModule implements ModuleLifecycle {

    public static final String TAG = "WatchModule";

    /**
     * Static, so the flag spans every instance; nothing here resets it, so the enter-page report
     * is sent once per process.
     */
    public static boolean pageReported;
    /**
     * Null until onDelayCreate runs, which is why onTerminate checks it.
     */
    public WatchProcessLifecycleObserver lifecycleObserver;

    /**
     * Added in onCreate; both callbacks ignore devices that are not WatchDevice instances.
     */
    public DeviceListener connectionListener = new DefaultDeviceListener() {
        @Override
        public void onDeviceSelected(@Nullable BaseDevice current, @Nullable BaseDevice last, @NonNull Boolean needNotify) {
            if (current instanceof WatchDevice) {
                WatchDevice device = (WatchDevice) current;
                // The stoken is only reported for a watch that has a DLP device.
                if (device.getDlpDevice() != null) {
                    Logger2.tag(TAG).e("onDeviceSelected, deviceUserId is: " +
                            device.getDlpDevice().getUserDeviceId() + ", cuid is " +
                            device.getCuid() + ", connectStatus is " +
                            device.getConnectionState());
                    reportStoken(device);
                }
                if (!pageReported) {
                    Logger2.tag(TAG).e("report enter watch page");
                    RtcCallReporter.INSTANCE.reportEnterWatchPage();
                    // Set after reporting, so later selections of any watch skip the report.
                    pageReported = true;
                }
            }
        }

        @Override
        public void onConnectionStateChanged(BaseDevice device) {
            if (device instanceof WatchDevice) {
                WatchDevice watch = (WatchDevice) device;
                // Only logs; connection changes trigger no action here.
                if (watch.getDlpDevice() != null) {
                    Logger2.tag(TAG).e("onConnectionStateChanged, deviceUserId is: ," +
                            " cuid is " + watch.getCuid() +
                            watch.getDlpDevice().getUserDeviceId() +
                            ", connectStatus is" + watch.getConnectionState());
                }
            }
        }
    };

    @Override
    @MainThread
    public void onCreate(Context context) {
        DeviceConnectionManager.getInstance().addDeviceListener(connectionListener);
        // The same "general_watch" string is what openWatchSetting checks with containsType.
        DeviceConnectionManager.getInstance().registerDeviceClass(
                "general_watch", WatchDevice.class);
        registerDlpMessages();
        // Each lambda captures the context passed to onCreate, so these pages start from it; the
        // handlers' first two parameters receive the router's scheme and path, in that order.
        UrlRouter.getInstance().register("classForbid", (scheme, path, params) ->
                openClassForbid(context, scheme, path, params));
        UrlRouter.getInstance().register("watchAlarmClock", (scheme, path, params) ->
                openAlarmClock(context, scheme, path, params));
        UrlRouter.getInstance().register("watchRemoteControl", (scheme, path, params) ->
                openRemoteControl(context, scheme, path, params));
        UrlRouter.getInstance().register("watchSetting", (scheme, path, params) ->
                openWatchSetting(scheme, path, params));
        UrlRouter.getInstance().register("watchContacts", (scheme, path, params) ->
                openWatchContacts(context, scheme, path, params));
        UrlRouter.getInstance().register("watchRtcCall", ((scheme, path, params) ->
                startRtcCall(scheme, path, params)));
        UrlRouter.getInstance().register("watchPhoneCall", ((scheme, path, params) ->
                startPhoneCall(scheme, path, params)));
    }

    public final void registerDlpMessages() {
        // Three acknowledgement names under one namespace each map to the payload class they are
        // parsed into.
        DlpClientManager.getInstance().registerPayloadParser("dlp.child_watch_control",
                "GetBatteryAck", GetBatteryPayload.class);
        DlpClientManager.getInstance().registerPayloadParser("dlp.child_watch_control",
                "RefreshLocationAck", RefreshLocationPayload.class);
        DlpClientManager.getInstance().registerPayloadParser("dlp.child_watch_control",
                "RemoteCallAck", RemoteCallAckPayload.class);
        // Parsed payloads are then routed by this dispatcher.
        DlpClientManager.getInstance().addOuterReadListener(new DlpWatchPayloadDispatcher());
    }

    @Override
    public void onTerminate() {
        EventBus.getDefault().unregister(this);
        RtcCallManager.getInstance().clearListeners();
        if (lifecycleObserver != null) {
            // Removed only if onDelayCreate has created it.
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(lifecycleObserver);
        }
    }

    @Override
    public boolean isUninstall() {
        return false;
    }

    @Override
    public void onInject() {
        // Provider registration happens in onInject, separate from the listener and route setup in
        // onCreate.
        new WatchProviderRegistrar().register();
    }

    @Override
    public void onMainActivityCreate(Context context) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
     * context such as the application, so the flag is added only in that case; the same check
     * recurs in the other page openers.
     */
    public static void openWatchContacts(Context context, String url,
                                         String pageId, HashMap<String, String> params) {
        Intent intent = new Intent(context, WatchContactsActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openClassForbid(Context context, String url,
                                       String pageId, HashMap<String, String> params) {
        Intent intent = new Intent(context, ClassForbidActivity.class);
        // The class forbid and alarm clock pages get KEY_NEED_CLOUD_DATA set to true; the contacts
        // and remote control pages get no extras.
        intent.putExtra("KEY_NEED_CLOUD_DATA", true);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openAlarmClock(Context context, String url,
                                      String pageId, HashMap<String, String> params) {
        Intent intent = new Intent(context, AlarmClockActivity.class);
        intent.putExtra("KEY_NEED_CLOUD_DATA", true);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openRemoteControl(Context context, String url,
                                         String pageId, HashMap<String, String> params) {
        Intent intent = new Intent(context, RemoteControlActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens settings only when the selected device carries the "general_watch" type; with no
     * selection or another device type nothing happens.
     */
    public static void openWatchSetting(String path, String query, HashMap<String, String> params) {
        BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (device != null && device.containsType("general_watch")) {
            // The cast relies on every device carrying that type being a GeneralDevice.
            GeneralDevice generalDevice = (GeneralDevice) device;
            // The settings page receives the device's cuid and client id as string extras.
            Router.getInstance().build("/watch/WatchSettingActivity")
                    .withString("KEY_CUID", generalDevice.getCuid())
                    .withString("KEY_CLIENT_ID", generalDevice.getClientId())
                    .navigate();
        }
    }

    public static void startRtcCall(String url, String pageId, HashMap<String, String> params) {
        // instanceof also rejects a null selection.
        if (DeviceConnectionManager.getInstance().getSelectedDevice() instanceof WatchDevice) {
            WatchDevice device = (WatchDevice) DeviceConnectionManager
                    .getInstance().getSelectedDevice();
            // The user device id is converted with String.valueOf; a null id starts no call.
            if (device.getUserDeviceId() != null) {
                RtcCallManager.getInstance().startCall(String.valueOf(device.getUserDeviceId()));
            }
        }
    }

    /**
     * Guards run in order, and each one ends the call silently: a watch must be selected, a
     * DeviceManager service must exist, the last activity must be alive, and the DeviceManager
     * must report not ready.
     */
    public static void startPhoneCall(String url, String pageId, HashMap<String, String> params) {
        if (DeviceConnectionManager.getInstance().getSelectedDevice() instanceof WatchDevice) {
            DeviceManager deviceManager =
                    Skeleton.getInstance().generateServiceInstance(DeviceManager.class);
            if (deviceManager == null) {
                return;
            }

            Activity activity = ActivityLifecycleManager.getInstance().getLastActivity();
            // A finishing or destroyed activity cannot host a new activity start, so it is treated
            // like none.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }

            if (deviceManager.isReady()) {
                return;
            }

            // getCuid supplies the number to dial (the watch's bound number). When it is empty, the
            // activity is attached to deviceManager instead.
            String phoneNumber = deviceManager.getCuid();
            if (TextUtils.isEmpty(phoneNumber)) {
                deviceManager.setTopActivity(activity);
                return;
            }

            // ACTION_DIAL opens the dialer with the number filled in from the "tel:" URI and does
            // not place the call itself.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phoneNumber);
            intent.setData(data);

            // Failures such as no dialer app being present (ActivityNotFoundException) are
            // swallowed.
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                //do nothing
            }
        }
    }

    @Override
    @WorkerThread
    public void onDelayCreate(Context context) {
        // Kept in the field so onTerminate can remove it; registration goes through
        // ProcessObserverRegistrar.
        lifecycleObserver = new WatchProcessLifecycleObserver();
        ProcessObserverRegistrar.INSTANCE.registerProcessObserver(lifecycleObserver);
    }

    /**
     * Three gates return early: the account must own the watch, its cuid must not yet be recorded
     * in WatchStokenManager, and an AccountService must be available. The stoken is then fetched
     * asynchronously and sent in a JSON request.
     */
    public final void reportStoken(WatchDevice device) {
        if (!device.isOwner()) {
            Logger2.tag(TAG).e("report stoken, not owner");
            return;
        }
        if (WatchStokenManager.getInstance().containsCuid(device.getCuid())) {
            Logger2.tag(TAG).e("report stoken, " + device.getCuid() + " has been reported");
            return;
        }
        AccountService accountService = Skeleton.getInstance()
                .generateServiceInstance(AccountService.class);
        if (accountService == null) {
            return;
        }

        accountService.requestStoken(new StokenCallback() {
            @Override
            public void onSuccess(String stoken) {
                ApiRequest request = new JsonRequest<>(String.class,
                        NetworkConstants.DEFAULT_API,
                        new ResponseCallback2<String>() {
                            @Override
                            public void onSuccess(@androidx.annotation.NonNull Response2<String> response) {
                                Logger2.tag(TAG).e("sendStokenToServer, resp is " + response.getData());
                                try {
                                    JSONObject json = JSON.parseObject(response.getData());
                                    // The cuid is recorded only when both the outer status and the
                                    // first resource's payload status are 0, e.g.
                                    // {"status":0,"data":{"resources":[{"payload":{"status":0}}]}};
                                    // otherwise it stays unrecorded and the next watch selection
                                    // reports again.
                                    if (json.getIntValue("status") == 0) {
                                        JSONArray resources = json.getJSONObject("data").getJSONArray("resources");
                                        JSONObject payload = resources.getJSONObject(0).getJSONObject("payload");
                                        if (payload.getIntValue("status") == 0) {
                                            WatchStokenManager.getInstance().addCuid(device.getCuid());
                                        }
                                    }
                                } catch (Exception e) {
                                    //do nothing
                                }
                            }

                            // Request failures are not handled, so the cuid stays unrecorded and a
                            // later selection retries.
                            @Override
                            public void onFail(int errorCode, Throwable throwable) {

                            }
                        });
                // The account's session value from getBduss is sent as a cookie header.
                request.getHeaders().put("cookie", "BDUSS=" + accountService.getBduss());
                JSONObject data = new JSONObject();
                try {
                    // The body takes the shape {"url": ..., "params": {"deviceBdussToken":
                    // "stoken:<Base64 ciphertext>"}}.
                    data.put("url", "evnonex://child_watch/login/event");
                    JSONObject params = new JSONObject();
                    // The stoken bytes are encrypted with AESUtils.encrypt and Base64 encoded with
                    // NO_WRAP, so the value contains no line breaks.
                    String aesKey = Base64.encodeToString(
                            AESUtils.encrypt("REPLACE_WITH_SECRET_1", "REPLACE_WITH_SECRET_2",
                                    stoken.getBytes()), Base64.NO_WRAP);
                    params.put("deviceBdussToken", "stoken:" + aesKey);
                    data.put("params", params);
                } catch (Exception e) {
                    //do nothing
                }
                // A failure while building data is swallowed above, and whatever was put before it
                // is still sent.
                request.setBody(data.toString());
                // enqueue returns at once; the response arrives in the callback built above.
                HttpClient.getInstance().enqueue(request);
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                // Only logged; with no cuid recorded, the next watch selection tries again.
                Logger2.tag(TAG).warn("get stoken err, code is: " + errorCode);
            }
        });
    }
}
