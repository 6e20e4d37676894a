/*
 * Routes settings page requests and keeps per-user settings flags in the default preferences.
 * registerListeners hooks configListener into the URL router under four keys, so each routed event
 * reaches openSettingPage, which picks one of the page openers. The openers record statistics
 * events and then start an activity or navigate through Router2. The preference helpers build keys
 * from fixed prefixes plus a name or serial number. syncRecommendSwitch fetches the recommendation
 * switch from the server and, on a usable answer, overwrites the locally stored value that
 * isAppRecommendOpen reads.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.gateway.GatewayHelper;
import router.Router2;
import http.Response2;
import http.ResponseCallback2;
import router.EventListener;
import router.UrlRouter;
import app.util5.PrefsUtils;
import app.util5.SystemUtils;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.business.settings.activity.CommuteSettingActivity;
import com.baidu.duer.superapp.business.settings.api.PersonalRecommendResp;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.device.DefaultDeviceListener;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.DeviceListener;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.gateway.GatewayResp;
import com.baidu.duer.superapp.core.statistics.StatisticsHelper2;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.show.activity.NemoCallSettingActivity;

import privacy.recommend.PersonalRecommendApi;

import java.util.HashMap;
import java.util.List;

/**
 * 通用设置模块
 */

public class SettingsManager {

    public static final String TAG = "SettingsManager";

    /**
     * Created lazily by getInstance under a lock on the class object, with a second null check
     * inside the lock so only one thread builds it.
     */
    public static SettingsManager instance;

    public static SettingsManager getInstance() {
        if (instance == null) {
            synchronized (SettingsManager.class) {
                if (instance == null) {
                    instance = new SettingsManager();
                }
            }
        }
        return instance;
    }


    /**
     * Router keys; each is both a registration name in registerListeners and a case label in
     * openSettingPage, so a new key needs both.
     */
    public static final String KEY_CALL_SETTING = "callSetting";

    public static final String KEY_BABY_PLAN = "babyPlan";

    public static final String KEY_COMMUTER_SETTING = "commuterSetting";

    public static final String KEY_DEVICE_INTERCONNECT_SETTING = "deviceInterconnectSetting";


    /**
     * Every callback is empty, so registering it has no effect on device events.
     */
    public DeviceListener deviceListener = new DefaultDeviceListener() {
        @Override
        public void onDeviceSelected(@Nullable BaseDevice oldDevice, @Nullable BaseDevice newDevice, @NonNull Boolean fromUser) {

        }

        @Override
        public void onDeviceListChanged(List<BaseDevice> bindList) {

        }

        @Override
        public void onDeviceNameChanged(BaseDevice changedDevice) {

        }

        @Override
        public void onConnectionStateChanged(BaseDevice device) {

        }

    };

    /**
     * The router hands the event key as the first argument, and that key alone selects the page;
     * the other two arguments are ignored.
     */
    public EventListener configListener = new EventListener() {
        @Override
        public void onEvent(String s, String s1, HashMap<String, String> hashMap) {
            openSettingPage(s);
        }
    };


    /**
     * Should run once per process; SettingsModule calls it from onCreate.
     */
    public void registerListeners() {
        DeviceConnectionManager.getInstance().addDeviceListener(deviceListener);
        UrlRouter.getInstance().register(KEY_CALL_SETTING, configListener);
        UrlRouter.getInstance().register(KEY_BABY_PLAN, configListener);
        UrlRouter.getInstance().register(KEY_COMMUTER_SETTING, configListener);
        UrlRouter.getInstance().register(KEY_DEVICE_INTERCONNECT_SETTING, configListener);
    }

    /**
     * Unknown keys do nothing; a null key throws NullPointerException from the string switch.
     */
    public final void openSettingPage(String settingKey) {

        switch (settingKey) {
            case KEY_BABY_PLAN:
                openBabyPlan();
                break;
            case KEY_CALL_SETTING:
                openCallSetting();
                break;
            case KEY_COMMUTER_SETTING:
                openCommuterSetting();
                break;
            case KEY_DEVICE_INTERCONNECT_SETTING:
                openDeviceInterconnect();
                break;
            default:
                break;
        }
    }


    /**
     * Records a statistics event, then navigates by route path rather than by activity class.
     */
    public final void openBabyPlan() {
        StatisticsHelper2.onEventWithClientName("a0000000016");
        Router2.getInstance().build("/childrenstory/ChildrenWebActivity").navigate();
    }

    /**
     * Falls back to the application context when no activity is tracked; Android requires
     * FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context, so the flag is
     * added only in that case.
     */
    public final void openCallSetting() {
        StatisticsHelper2.onEventWithClientName("a0000000019");
        Context lastActivity = ActivityLifecycleManager.getInstance().getLastActivity();
        if (lastActivity == null) {
            lastActivity = BaseApplication.Companion.getContext();
        }
        Intent intent = new Intent(lastActivity, NemoCallSettingActivity.class);
        if (!(lastActivity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        lastActivity.startActivity(intent);
    }

    /**
     * Same launch pattern as openCallSetting, with two statistics events recorded first.
     */
    public final void openCommuterSetting() {
        StatisticsHelper2.onEventWithClientName("a0000000020");
        StatisticsUtil.onEvent("a0000100013");

        Context lastActivity = ActivityLifecycleManager.getInstance().getLastActivity();
        if (lastActivity == null) {
            lastActivity = BaseApplication.Companion.getContext();
        }
        Intent intent = new Intent(lastActivity, CommuteSettingActivity.class);
        if (!(lastActivity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        lastActivity.startActivity(intent);
    }

    /**
     * Preference key read by isAppRecommendOpen and written by setAppRecommendOpen and
     * syncRecommendSwitch.
     */
    private static final String KEY_APP_RECOMMEND_SWITCH_IS_OPEN = "KEY_APP_RECOMMEND_SWITCH_IS_OPEN";

    public boolean isAppRecommendOpen() {
        // Defaults to true when the preference has never been written.
        return PrefsUtils.getDefaultPref(BaseApplication.Companion.getContext(), KEY_APP_RECOMMEND_SWITCH_IS_OPEN, Boolean.TRUE).booleanValue();
    }

    public void setAppRecommendOpen(boolean isOpen) {
        PrefsUtils.putDefaultPref(BaseApplication.Companion.getContext(), KEY_APP_RECOMMEND_SWITCH_IS_OPEN, isOpen);
    }

    /**
     * Whether a device service cell with a "CLICKREMINDER" corner sign was clicked: key "SettingDeviceItem-" + its
     * name, false when never written; an empty name is never stored.
     */
    public boolean isSettingDeviceItemClicked(String displayName) {
        if (TextUtils.isEmpty(displayName)) {
            return false;
        }
        return PrefsUtils.getDefaultPref(BaseApplication.Companion.getContext(), "SettingDeviceItem-" + displayName, false);
    }

    public void setSettingDeviceItemClicked(String displayName) {
        // Empty names are skipped here as in the reader, so no "SettingDeviceItem-" key without a
        // name is ever written.
        if (TextUtils.isEmpty(displayName)) {
            return;
        }
        PrefsUtils.putDefaultPref(BaseApplication.Companion.getContext(), "SettingDeviceItem-" + displayName, true);
    }


    /**
     * Key is the type plus "-" plus the serial, for example "SHOW-123"; missing keys and unknown
     * types give false, and a null type throws from the switch.
     */
    public boolean isSettingEnabled(String type, String sn) {
        switch (type) {
            case "SHOW":
                return PrefsUtils.getDefaultPref(BaseApplication.Companion.getContext(), "SHOW-" + sn, Boolean.FALSE).booleanValue();
            case "LOUDSPEAKER":
                return PrefsUtils.getDefaultPref(BaseApplication.Companion.getContext(), "LOUDSPEAKER-" + sn, Boolean.FALSE).booleanValue();
            case "BLUETOOTH":
                return PrefsUtils.getDefaultPref(BaseApplication.Companion.getContext(), "BLUETOOTH-" + sn, Boolean.FALSE).booleanValue();
            default:
                return false;
        }
    }


    /**
     * Unknown types are ignored, so nothing is stored for them.
     */
    public void setSetting(String type, String sn, boolean value) {
        switch (type) {
            case "SHOW":
                PrefsUtils.putDefaultPref(BaseApplication.Companion.getContext(), "SHOW-" + sn, value);
                break;
            case "LOUDSPEAKER":
                PrefsUtils.putDefaultPref(BaseApplication.Companion.getContext(), "LOUDSPEAKER-" + sn, value);
                break;
            case "BLUETOOTH":
                PrefsUtils.putDefaultPref(BaseApplication.Companion.getContext(), "BLUETOOTH-" + sn, value);
                break;
            default:
                break;
        }
    }

    /**
     * Tells a stored false apart from a never-written key, which isSettingEnabled cannot, since
     * both read as false.
     */
    public boolean hasSetting(String type, String sn) {
        switch (type) {
            case "SHOW":
                return PrefsUtils.hasDefaultPref(BaseApplication.Companion.getContext(), "SHOW-" + sn);
            case "LOUDSPEAKER":
                return PrefsUtils.hasDefaultPref(BaseApplication.Companion.getContext(), "LOUDSPEAKER-" + sn);
            case "BLUETOOTH":
                return PrefsUtils.hasDefaultPref(BaseApplication.Companion.getContext(), "BLUETOOTH-" + sn);
            default:
                return false;
        }
    }


    /**
     * With no selected device, or a device not online, only a short toast is shown; otherwise a
     * click event with type 2 is reported and the interconnect route is opened.
     */
    public final void openDeviceInterconnect() {
        BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
        // 连接状态 2 表示设备在线
        if (device == null || device.getConnectionState() != 2) {
            SystemUtils.showShortToast(BaseApplication.Companion.getContext(), "设备不在线");
        } else {
            HashMap<String, Object> data = new HashMap<>();
            data.put("type", 2);
            StatisticsUtil.reportEvent("evnonex://appserver/device_interconnection/EntryClicked", data);
            Router2.getInstance().build("/audio/InterconnectSettingActivity").navigate();
        }

    }


    /**
     * Runs asynchronously; the stored switch changes only when the response succeeds, carries
     * data, parses, and has a non-null switch value. Failures leave the stored switch unchanged.
     */
    public void syncRecommendSwitch() {
        PersonalRecommendApi.getPersonalRecommendSwitch(new ResponseCallback2<GatewayResp>() {
            @Override
            public void onSuccess(@NonNull Response2<GatewayResp> response) {
                if (response.isSuccess() && response.getData() != null) {
                    PersonalRecommendResp personalRecommendResp = GatewayHelper.parseResponse(response.getData(), PersonalRecommendResp.class);
                    if (personalRecommendResp != null && personalRecommendResp.getSwitch() != null) {
                        setAppRecommendOpen(personalRecommendResp.getSwitch());
                    }
                }
            }

            @Override
            public void onFail(int type, Throwable throwable) {

            }
        });
    }
}
