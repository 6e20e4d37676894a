/*
 * Process-wide singleton that keeps device-dependent settings in step and opens settings pages on
 * request. init hooks a device listener, which refreshes the current device's service list when a
 * device is selected or the device list changes. init also routes four local page keys to
 * openLocalPage, so without it neither refreshes nor page routing happen. The refreshed list is
 * posted as a sticky EventBus event, so subscribers that register later still receive the latest
 * one. The remaining methods read and write boolean flags in preferences under prefixed keys, and
 * fetchRecommendSwitch copies the server's recommendation switch into the same store.
 */
package com.baidu.duer.superapp.business.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.business.settings.activity.CommuteSettingActivity;
import com.baidu.duer.superapp.business.settings.api.PersonalRecommendResp;
import com.baidu.duer.superapp.business.settings.api.SettingsApi;
import com.baidu.duer.superapp.business.settings.bean.DeviceServiceEvent;
import com.baidu.duer.superapp.business.settings.bean.DeviceServiceItem;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.action.ActionDispatcher;
import com.baidu.duer.superapp.core.action.LocalPageListener;
import com.baidu.duer.superapp.core.device.DeviceListener;
import com.baidu.duer.superapp.core.device.DeviceListenerAdapter;
import com.baidu.duer.superapp.core.device.DeviceManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.gateway.GatewayParser;
import com.baidu.duer.superapp.core.gateway.GatewayResp;
import com.baidu.duer.superapp.core.network.NetworkRequest;
import com.baidu.duer.superapp.core.statistics.StatHelper;
import com.baidu.duer.superapp.core.statistics.StatTracker;
import http.HttpClient;
import com.baidu.duer.superapp.network.HttpRequest;
import com.baidu.duer.superapp.network.HttpResponse;
import com.baidu.duer.superapp.network.ResponseCallback;
import com.baidu.duer.superapp.show.activity.NemoCallSettingActivity;
import com.baidu.duer.superapp.utils.PreferenceUtils;
import com.baidu.duer.superapp.utils.ToastUtils;
import log.Logger2;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 设置配置
 */
public class SettingsManager {
    private static final String TAG = "SettingsManager";

    /**
     * volatile so the double-checked lock in getInstance does not hand another thread a partly
     * constructed instance.
     */
    private static volatile SettingsManager instance;

    private SettingsManager() {
    }

    public static SettingsManager getInstance() {
        // The first check avoids locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (SettingsManager.class) {
                if (instance == null) {
                    instance = new SettingsManager();
                }
            }
        }
        return instance;
    }

    public void init() {
        // The listener and page keys are set up before init runs: the keys are static constants
        // and the listeners are instance fields built in the constructor.
        DeviceManager.getInstance().addDeviceListener(mDeviceListener);

        // local page action
        ActionDispatcher.getInstance().register(callSettingKey, localPageListener);
        // All four keys share one listener; openLocalPage tells them apart by the local string.
        ActionDispatcher.getInstance().register(babyPlanKey, localPageListener);
        ActionDispatcher.getInstance().register(commuterSettingKey, localPageListener);
        ActionDispatcher.getInstance().register(deviceInterconnectSettingKey, localPageListener);
    }

    /**
     * These strings serve both as registration keys and as case labels in openLocalPage, so
     * changing one changes both.
     */
    private static final String callSettingKey = "callSetting";
    private static final String babyPlanKey = "babyPlan";
    private static final String commuterSettingKey = "commuterSetting";
    private static final String deviceInterconnectSettingKey = "deviceInterconnectSetting";

    private DeviceListener mDeviceListener = new DeviceListenerAdapter() {
        @Override
        public void onDeviceSelected(@Nullable BaseDevice oldDevice, @Nullable BaseDevice newDevice, @NonNull Boolean isSameDevice) {
            refreshDeviceServices();
        }

        @Override
        public void onDeviceListChanged(List<BaseDevice> devices) {
            refreshDeviceServices();
        }

        // Connection and name changes do not trigger a refresh.
        @Override
        public void onConnectionStateChanged(BaseDevice deviceInfo) {
        }

        @Override
        public void onDeviceNameChanged(BaseDevice deviceInfo) {
        }
    };

    /**
     * 刷新设备功能
     */
    public void refreshDeviceServices() {
        BaseDevice device = DeviceManager.getInstance().getCurrentDevice();
        if (device == null) {
            // With no current device, a sticky event with a null list is posted at once, replacing
            // any list left from a previous device.
            EventBus.getDefault().postSticky(new DeviceServiceEvent(null));
        } else {
            HttpRequest<DeviceServiceBean> request = new DeviceServiceRequest(new ResponseCallback<DeviceServiceBean>() {
                @Override
                public void onSuccess(@NonNull HttpResponse<DeviceServiceBean> httpResponse) {
                    Logger2.tag(TAG).d("requestDeviceService:: onSuccess");
                    DeviceServiceBean deviceServiceBean = httpResponse.getBody();
                    // A body without data posts nothing, so the last sticky event stays in place.
                    if (deviceServiceBean != null && deviceServiceBean.data != null) {
                        DeviceServiceBean.Data data = deviceServiceBean.data;
                        EventBus.getDefault().postSticky(new DeviceServiceEvent(data.list));
                    }
                }

                @Override
                public void onFail(int errCode, Throwable cause) {
                    // A failure is only logged; subscribers keep whatever list was posted before.
                    Logger2.tag(TAG).d("requestDeviceService:: onFail, code=" + errCode);
                }
            });

            // Each identity header is added only when the device supplies that value; for example,
            // a device with no serial number sends the request without device-id.
            String clientId = device.getClientId();
            if (clientId != null) {
                request.addHeader("client-id", clientId);
            }
            String sn = device.getSn();
            if (sn != null) {
                request.addHeader("device-id", sn);
            }
            String dmaProductId = device.getProductId();
            if (dmaProductId != null) {
                request.addHeader("dma-product-id", dmaProductId);
            }
            HttpClient.getInstance().send(request);
        }
    }

    private static class DeviceServiceRequest extends NetworkRequest<DeviceServiceBean> {
        DeviceServiceRequest(ResponseCallback<DeviceServiceBean> requestCallback) {
            // Binds the response type DeviceServiceBean to this path, with the callback passed in
            // from refreshDeviceServices.
            super(DeviceServiceBean.class, "/xiaoduapp/v1/client/getUsedDeviceServiceList", requestCallback);
        }
    }

    /**
     * 用户中心入口指令
     */
    private LocalPageListener localPageListener = new LocalPageListener() {
        @Override
        public void onOpenLocalPage(String local, String customEventData, HashMap<String, String> businessParams) {
            openLocalPage(local);
        }
    };

    private void openLocalPage(String local) {
        // Any string outside the four keys falls through to default and is ignored.
        switch (local) {
            case callSettingKey:
                openCallSetting();
                break;
            case babyPlanKey:
                openBabyPlan();
                break;
            case commuterSettingKey:
                openCommuterSetting();
                break;
            case deviceInterconnectSettingKey:
                openInterconnectSetting();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转互联功能
     */
    private void openInterconnectSetting() {

        BaseDevice device = DeviceManager.getInstance().getCurrentDevice();
        // Only connection state 2 counts as connected; any other state, or no current device,
        // shows a toast instead of opening the page.
        boolean deviceConnected = device != null && device.getConnectionState() == 2;

        if (deviceConnected) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("type", 2);
            StatTracker.onAppServerEvent("evnonex://appserver/device_interconnection/EntryClicked", hashMap);

            ARouter.getInstance().build("/audio/InterconnectSettingActivity").navigation();
        } else {
            ToastUtils.show(BaseApplication.instance.getAppContext(), "设备不在线");
        }
    }

    /**
     * 跳转通话设置
     */
    private void openCallSetting() {
        StatHelper.onEventWithClientName("a0000000019");

        // Uses the last tracked activity if there is one, and falls back to the application
        // context when there is none.
        Context context = ActivityLifecycleManager.getInstance().getLastActivity();
        if (context == null) {
            context = BaseApplication.instance.getAppContext();
        }

        Intent intent = new Intent(context, NemoCallSettingActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context, so the flag is added only on the application-context fallback.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转宝宝计划
     */
    private void openBabyPlan() {
        StatHelper.onEventWithClientName("a0000000016");

        ARouter.getInstance().build("/childrenstory/ChildrenWebActivity").navigation();
    }

    /**
     * 跳转上下班设置
     */
    private void openCommuterSetting() {
        StatHelper.onEventWithClientName("a0000000020");
        StatTracker.onEvent("a0000100013");

        // Same context fallback and NEW_TASK rule as openCallSetting.
        Context context = ActivityLifecycleManager.getInstance().getLastActivity();
        if (context == null) {
            context = BaseApplication.instance.getAppContext();
        }
        Intent intent = new Intent(context, CommuteSettingActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 设置页的扩展设置项录
     */
    public boolean isSettingDeviceItemClicked(String displayName) {
        // Reads the flag stored under "SettingDeviceItem-" plus the name, and returns false if it
        // was never set; for "Alarm" the key is "SettingDeviceItem-Alarm". An empty or null name
        // returns false without touching preferences.
        Logger2.tag(TAG).d("isSettingDeviceItemHasClicked::" + displayName);
        if (TextUtils.isEmpty(displayName)) {
            return false;
        }
        return PreferenceUtils.get(BaseApplication.instance.getAppContext(), "SettingDeviceItem-" + displayName, false);
    }

    /**
     * 设置页的扩展录
     */
    public void setSettingDeviceItemClicked(String displayName) {
        // Stores true under the same key that isSettingDeviceItemClicked reads; no method here
        // sets it back to false, and an empty name is ignored.
        Logger2.tag(TAG).d("setSettingDeviceItemHasClicked::" + displayName);
        if (TextUtils.isEmpty(displayName)) {
            return;
        }
        PreferenceUtils.put(BaseApplication.instance.getAppContext(), "SettingDeviceItem-" + displayName, true);
    }


    public void setSwitchState(String type, String key, boolean value) {
        // The type picks the key prefix, so the same key under SHOW and under BLUETOOTH are
        // separate entries; an unknown type writes nothing.
        switch (type) {
            case "SHOW":
                PreferenceUtils.put(BaseApplication.instance.getAppContext(), "SHOW-" + key, value);
                break;
            case "LOUDSPEAKER":
                PreferenceUtils.put(BaseApplication.instance.getAppContext(), "LOUDSPEAKER-" + key, value);
                break;
            case "BLUETOOTH":
                PreferenceUtils.put(BaseApplication.instance.getAppContext(), "BLUETOOTH-" + key, value);
                break;
            default:
                break;
        }
    }

    /**
     * 判断key是否存有数据
     */
    public boolean isSwitchOn(String type, String key) {
        // Reports whether any value is stored for the prefixed key, not what the value is: after
        // setSwitchState("SHOW", "x", false) this returns true while getSwitchState returns false.
        // Unknown types return false.
        switch (type) {
            case "SHOW":
                return PreferenceUtils.contains(BaseApplication.instance.getAppContext(), "SHOW-" + key);
            case "LOUDSPEAKER":
                return PreferenceUtils.contains(BaseApplication.instance.getAppContext(), "LOUDSPEAKER-" + key);
            case "BLUETOOTH":
                return PreferenceUtils.contains(BaseApplication.instance.getAppContext(), "BLUETOOTH-" + key);
            default:
                break;
        }
        return false;
    }

    public boolean getSwitchState(String type, String key) {
        // Returns the stored value, or false when nothing is stored or the type is unknown.
        switch (type) {
            case "SHOW":
                return PreferenceUtils.get(BaseApplication.instance.getAppContext(), "SHOW-" + key, false);
            case "LOUDSPEAKER":
                return PreferenceUtils.get(BaseApplication.instance.getAppContext(), "LOUDSPEAKER-" + key, false);
            case "BLUETOOTH":
                return PreferenceUtils.get(BaseApplication.instance.getAppContext(), "BLUETOOTH-" + key, false);
            default:
                break;
        }
        return false;
    }


    /**
     * Shape of the device service response body: the item list sits at data.list.
     * refreshDeviceServices checks data for null but passes list on as it is.
     */
    public static class DeviceServiceBean implements Serializable {
        public Data data;

        public static class Data implements Serializable {
            public List<DeviceServiceItem> list;
        }
    }

    public void fetchRecommendSwitch() {
        SettingsApi.requestPersonalRecommend(new ResponseCallback<GatewayResp>() {
            @Override
            public void onSuccess(@NonNull HttpResponse<GatewayResp> httpResponse) {
                // Non-success responses and empty bodies are ignored, as are failures below, so
                // the last stored switch value stays.
                if (!httpResponse.isSuccessful() || httpResponse.getBody() == null) {
                    return;
                }

                // GatewayParser turns the gateway body into PersonalRecommendResp; a null result
                // or a missing switch leaves the preference untouched.
                PersonalRecommendResp personalResp = GatewayParser.parse(httpResponse.getBody(),
                        PersonalRecommendResp.class);
                if (personalResp == null || personalResp.getSwitch() == null) {
                    return;
                }

                setRecommendSwitch(personalResp.getSwitch());
            }

            @Override
            public void onFail(int errCode, Throwable cause) {
            }
        });
    }

    public boolean isRecommendSwitchOpen() {
        // Defaults to true until a value has been stored by setRecommendSwitch, either directly or
        // through fetchRecommendSwitch.
        return PreferenceUtils.get(BaseApplication.instance.getAppContext(),
                "KEY_APP_RECOMMEND_SWITCH_IS_OPEN", true);
    }

    public void setRecommendSwitch(boolean isOpen) {
        PreferenceUtils.put(BaseApplication.instance.getAppContext(),
                "KEY_APP_RECOMMEND_SWITCH_IS_OPEN", isOpen);
    }
}
