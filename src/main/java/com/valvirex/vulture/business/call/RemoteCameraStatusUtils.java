/*
 * Keeps per-device flags for whether a remote camera is disabled. statusMap holds flags received
 * as business events. cacheMap holds flags given to saveToCache and is persisted as JSON in
 * SharedPreferences. init creates the single instance once; that registers it with the default
 * EventBus and reloads cacheMap from storage, and later init calls return it unchanged and ignore
 * their context. checkStatusChange compares a flag against cacheMap, the same map saveToCache
 * writes.
 */
package com.valvirex.vulture.business.call;

import android.content.Context;
import android.content.SharedPreferences;
import android.log.LoggerFactoryXY;
import android.text.TextUtils;

import com.valvirex.android.rest.model.CameraStatusMessage;
import com.valvirex.android.rest.model.RemoteCameraStatus;
import com.valvirex.vulture.event.BusinessEvent;
import com.valvirex.vulture.event.CameraStatusEvent;
import com.valvirex.vulture.utils.JsonUtil;
import com.alibaba.fastjson.TypeReference;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemoteCameraStatusUtils {
    /**
     * Used both as the preferences file name and as the key inside it.
     */
    private static final String LOCAL_KEY = "_remote_camera_status";
    private static final Logger LOGGER = LoggerFactoryXY.getLogger("RemoteCameraStatus");
    private static RemoteCameraStatusUtils instance = null;
    /**
     * Weakly held so it does not keep the context alive; once cleared, saves still update memory
     * but are not persisted.
     */
    private static WeakReference<Context> context;
    private static Map<Long, Boolean> statusMap = new HashMap<>();
    private static Map<Long, Boolean> cacheMap = new HashMap<>();

    private RemoteCameraStatusUtils(WeakReference<Context> context) {
        RemoteCameraStatusUtils.context = context;
        EventBus.getDefault().register(this);
        if (context != null && context.get() != null) {
            SharedPreferences sharedPreferences = context.get().getSharedPreferences(
                    LOCAL_KEY, Context.MODE_PRIVATE);
            String cameraStatusStr = sharedPreferences.getString(LOCAL_KEY, "");
            if(!TextUtils.isEmpty(cameraStatusStr)){
                // Parses the stored JSON into a Long-to-Boolean map; a null or empty result leaves
                // cacheMap unchanged.
                Map<Long, Boolean> localCacheMap = (Map<Long, Boolean>) JsonUtil.toObject(cameraStatusStr, new TypeReference<Map<Long, Boolean>>() {}.getType());
                if(localCacheMap != null && !localCacheMap.isEmpty()){
                    cacheMap.putAll(localCacheMap);
                }
            }
        }
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized RemoteCameraStatusUtils init(WeakReference<Context> context) {
        if (instance == null) {
            instance = new RemoteCameraStatusUtils(context);
        }
        return instance;
    }

    public static void saveToCache(Long deviceId, Boolean isCameraDisable){
        cacheMap.remove(deviceId);
        cacheMap.put(deviceId, isCameraDisable);

        if (context != null && context.get() != null) {
            SharedPreferences sharedPreferences = context.get().getSharedPreferences(
                    LOCAL_KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The whole map is serialized on each save, so the stored string covers every cached
            // device.
            String cameraStatusStr = JsonUtil.toJson(cacheMap);
            editor.putString(LOCAL_KEY, cameraStatusStr);
            editor.apply();
        }
    }

    public static boolean checkStatusChange(Long deviceId, Boolean status){
        boolean isChanged = false;
        Boolean oldStatus = cacheMap.get(deviceId);
        // A device with no cached entry counts as changed; cached false with new true is a change,
        // and cached true with new true is not.
        if(oldStatus == null || !oldStatus.equals(status)){
            isChanged = true;
        }

        LOGGER.info("checkStatusChange: deviceId " + deviceId + ", status " + status + ", oldSttus " + isChanged);
        return isChanged;
    }

    public static boolean isCameraDisabled(long remoteId){
        return isCameraDisabled(remoteId,false);
    }

    public static boolean isCameraDisabled(long remoteId, boolean localRequest){
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusinessEvent(BusinessEvent event) {
        // Null events are ignored.
        if (event == null) {
            return;
        }
        if ("RVC_NEMO_CAMERA_STATUS_CHANGE".equals(event.getType())) {
            // The event object is cast to RemoteCameraStatus; its flag replaces the device's entry
            // in statusMap and it is re-posted as a CameraStatusEvent.
            RemoteCameraStatus remoteCameraStatus = (RemoteCameraStatus) event.getObject();
            statusMap.remove(remoteCameraStatus.deviceId);
            statusMap.put(remoteCameraStatus.deviceId, remoteCameraStatus.isCameraDisabled());
            LOGGER.info("receive from push message: deviceId " + remoteCameraStatus.deviceId + ", isCameraDisabled " + remoteCameraStatus.isCameraDisabled());
            EventBus.getDefault().post(new CameraStatusEvent(remoteCameraStatus));
        }else if ("RVC_NEMO_CAMERA_STATUS_CHANGE".equals(event.getType())) {
            CameraStatusMessage cameraStatusMessage = (CameraStatusMessage) event.getObject();
            long deviceId = cameraStatusMessage.getFrom().id;
            statusMap.remove(deviceId);
            statusMap.put(deviceId, cameraStatusMessage.isCameraDisabled());
            LOGGER.info("receive from query message: deviceId " + deviceId + ", isCameraDisabled " + cameraStatusMessage.isCameraDisabled());

            RemoteCameraStatus remoteCameraStatus = new RemoteCameraStatus();
            remoteCameraStatus.deviceId = deviceId;
            remoteCameraStatus.cameraStatus = cameraStatusMessage.getCameraStatus();
            EventBus.getDefault().post(new CameraStatusEvent(remoteCameraStatus));
        }
    }
}
