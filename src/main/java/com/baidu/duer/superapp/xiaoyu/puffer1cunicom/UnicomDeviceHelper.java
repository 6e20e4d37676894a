package com.baidu.duer.superapp.xiaoyu.puffer1cunicom;

import android.app.Activity;

import app.config8.UnicomBindApi;
import app.config8.UnicomBindUpdateEvent;
import app.config8.UnicomDevice;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.rtc.event.RtcConnectionStateEvent;

import logging.Logger2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The operator phone-line devices (the UnicomBindApi service's cache) as the settings screens and
 * the bind-phone page use them: whether a client has such a line, a device's line by serial, a
 * fresh fetch of it (UnicomBindUpdateEvent with the serial when it answers), the bind-phone page,
 * and the line's telephone changed by that page. The RTC connection state is handed to the service.
 */
public final class UnicomDeviceHelper {
    private static final String TAG = "UnicomDeviceHelper";

    private static volatile UnicomDeviceHelper instance;

    public static UnicomDeviceHelper getInstance() {
        if (instance == null) {
            synchronized (UnicomDeviceHelper.class) {
                if (instance == null) {
                    instance = new UnicomDeviceHelper();
                }
            }
        }
        return instance;
    }

    private UnicomDeviceHelper() {
        EventBus.getDefault().register(this);
    }

    private UnicomBindApi api() {
        return Skeleton.getInstance().generateServiceInstance(UnicomBindApi.class);
    }

    public boolean isPuffer1cUnicom(String clientId) {
        UnicomBindApi api = api();
        return api != null && api.isUnicomClient(clientId);
    }

    public UnicomDevice getUnicomDeviceByDeviceSn(String deviceSn) {
        UnicomBindApi api = api();
        return api == null ? null : api.getUnicomDevice(deviceSn);
    }

    public void getDeviceInfo(String clientId, String deviceSn) {
        UnicomBindApi api = api();
        if (api == null) {
            return;
        }
        api.fetchDeviceInfo(clientId, deviceSn, ok -> EventBus.getDefault().post(new UnicomBindUpdateEvent(deviceSn)));
    }

    public void openBindPhoneWebActivity(UnicomDevice device) {
        UnicomBindApi api = api();
        Activity activity = ActivityLifecycleManager.getInstance().getLastActivity();
        if (api != null && activity != null && device != null) {
            api.openBindPhoneWebActivity(activity, device);
        }
    }

    /**
     * The bind-phone page bound (or removed) the line's telephone for the user uid: the cached line
     * is dropped and fetched again.
     */
    public void updateTelephone(String uid, UnicomDevice device) {
        Logger2.tag(TAG).info("updateTelephone uid:" + uid + ", device:" + device);
        UnicomBindApi api = api();
        if (api == null || device == null) {
            return;
        }
        api.clearDevice(device.getDeviceSn());
        getDeviceInfo(device.getClientId(), device.getDeviceSn());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRtcConnectionStateEvent(RtcConnectionStateEvent event) {
        UnicomBindApi api = api();
        if (api != null) {
            api.setNetworkState(event.isConnected(), true);
        }
    }
}
