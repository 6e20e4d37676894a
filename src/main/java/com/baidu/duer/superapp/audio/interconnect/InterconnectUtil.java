/*
 * Static helpers shared by the interconnect page and dialog: filters over the connection manager's
 * device list, the server request for the default device id, and a one-slot cache for a playing
 * URL. Each device filter reads a fresh copy of the device list on every call.
 * requestDefaultDeviceId reports its outcome through InterconnectCallback.
 */
package com.baidu.duer.superapp.audio.interconnect;

import androidx.annotation.NonNull;

import app.request.JsonRequest;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.audio.bean.InterconnectGetterResp;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.DeviceManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import logging.Logger2;

import http.ApiRequest;
import http.HttpClient;
import http.Response2;
import http.ResponseCallback2;

import org.json.JSONException;
import org.json.JSONObject;

public class InterconnectUtil {

    /**
     * Static and shared across the process. getCachedPlayingUrl empties it on read, so each cached
     * URL is handed out once.
     */
    public static String playingUrlCache = "";
    public static final String LOG_TAG = "InterconnectUtil";

    /**
     * By case: no selected device, or a state other than 2, gives false. If the DeviceManager
     * reports the selected device online, the result is true only when an owned general device
     * exists. Otherwise, a general speaker, clock or show selection gives true if any device in
     * the list is online. Everything else gives false.
     */
    public static boolean isInterconnectAvailable() {
        BaseDevice selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        DeviceManager instance = Skeleton.getInstance().generateServiceInstance(DeviceManager.class);
        if (selectedDevice == null || selectedDevice.getConnectionState() != 2) {
            return false;
        } else if (instance.isDeviceOnline(selectedDevice)) {
            return getOwnedGeneralDevices().size() > 0;
        } else if (selectedDevice.containsType("general_speak") ||
                selectedDevice.containsType("general_clock")
                || selectedDevice.containsType("general_show")) {
            Iterator<BaseDevice> devices = getInterconnectCapableDevices().iterator();
            while (devices.hasNext()) {
                if (instance.isDeviceOnline(devices.next())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 获取缓存的播放资源
     */
    public static String getCachedPlayingUrl() {
        // Read-and-clear: a second call returns the reset value until setPlayingUrlCache stores a
        // new URL.
        String value = playingUrlCache;
        playingUrlCache = "";
        Logger2.tag(LOG_TAG).d("getCachedPlayingURL::" + value);
        return value;
    }

    /**
     * 获取支持互联的设备
     */
    public static <T extends BaseDevice> List<T> getInterconnectCapableDevices() {
        // A raw list returned as List<T>. The caller's T is not checked, so elements are only
        // guaranteed to be BaseDevice.
        List devices = new ArrayList();
        for (BaseDevice item : DeviceConnectionManager.getInstance().getDeviceListCopy()) {
            DeviceManager deviceManager = Skeleton.getInstance().generateServiceInstance(DeviceManager.class);
            if (deviceManager != null && deviceManager.isDeviceOnline(item)) {
                devices.add(item);
            }
        }
        return devices;
    }

    /**
     * 获取<b>名下的通用类型设备</b>
     */
    public static <T extends BaseDevice> List<T> getOwnedGeneralDevices() {
        List ownedList = new ArrayList();
        for (BaseDevice device : DeviceConnectionManager.getInstance().getDeviceListCopy()) {
            String type = device.getType();
            // Matching is by substring, so any type containing one of the four names counts. Such
            // a device must be a GeneralDevice, or the cast throws ClassCastException.
            if (type.contains("general_speak") || type.contains("general_clock")
                    || type.contains("general_show") || type.contains("general_mirror")) {
                if (((GeneralDevice) device).isOwner()) {
                    ownedList.add(device);
                }
            }
        }
        return ownedList;
    }

    /**
     * 获取默认播放设备
     */
    public static void requestDefaultDeviceId(InterconnectCallback<String> interconnectCallback) {
        // Exactly one callback method runs per request. onResult receives the first resource's id,
        // which may be null or empty. onFail2 receives -1 for a failed or empty reply, or the
        // transport code on network failure. A null callback is allowed.
        ApiRequest request = new JsonRequest<>(InterconnectGetterResp.class, "/appserver/gateway/app/v1", new ResponseCallback2<InterconnectGetterResp>() {

            @Override
            public void onSuccess(@NonNull Response2<InterconnectGetterResp> response) {
                if (response.isSuccess()) {
                    InterconnectGetterResp respContent = response.getData();
                    List<InterconnectGetterResp.InterconnectGetterData> resources = respContent.data.resources;
                    if (resources != null && resources.size() > 0) {
                        String defaultDeviceId = resources.get(0).payload.defaultDeviceId;
                        Logger2.tag(LOG_TAG).d("getInterconnectDefaultDeviceId::onSuccess::" + defaultDeviceId);
                        if (interconnectCallback != null) {
                            interconnectCallback.onResult(defaultDeviceId);
                            return;
                        }
                    }
                }
                if (interconnectCallback != null) {
                    interconnectCallback.onFail2(-1);
                }
            }

            @Override
            public void onFail(int code, Throwable cause) {
                if (interconnectCallback != null) {
                    interconnectCallback.onFail2(code);
                }
                Logger2.tag(LOG_TAG).d("getInterconnectDefaultDeviceId::onFail::" + code);
            }
        });
        JSONObject object = new JSONObject();
        try {
            // The body carries only the action URL, with no parameters.
            object.put("url", "evnonex://appserver/GetInterConnDefaultDeviceId");
        } catch (JSONException e) {
        }
        request.setBody(object.toString());
        HttpClient.getInstance().enqueue(request);
    }

    /**
     * 缓存播放资源
     */
    public static void setPlayingUrlCache(String url) {
        Logger2.tag(LOG_TAG).d("setPlayingURLCache::" + url);
        playingUrlCache = url;
    }

    /**
     * 清除缓存的播放资源
     */
    public static void clearPlayingUrlCache() {
        playingUrlCache = "";
    }

    /**
     * onFail2 receives -1 or a transport error code; onResult may receive null.
     */
    public interface InterconnectCallback<T> {
        void onFail2(int i);

        void onResult(T t);

    }
}
