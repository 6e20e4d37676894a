/*
 * Plugs the chat feature into the app's module lifecycle: onInject registers the chat card,
 * container and service factories, and onCreate registers a "leaveMessage" URL route whose handler
 * opens the chat list. The handler reads device and client ids from the route map and sends
 * devices whose type name starts with "general_show" through a bind check first.
 * dispatchLeaveMessage then takes the device type from the map, or from the currently selected
 * device when the map gives none. openChatActivity navigates only for the "show" and "LOUDSPEAKER"
 * types. The other lifecycle callbacks do nothing.
 */
package chat;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.annotation.module.Module;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.DeviceFiltersKt;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;

import java.util.HashMap;

import app.bootstrap.ChatCardFactory;
import app.bootstrap.ChatContainerFactory;
import app.bootstrap.ChatServiceRegistrar;

import app.config8.UnicomBindApi;

import router.Router2;
import com.baidu.android.skeleton.module.ModuleLifecycle;
import router.UrlRouter;

@Module
public class ChatModule implements ModuleLifecycle {

    /**
     * These keys are read from the route map in onLeaveMessage and written as navigation extras in
     * openChatActivity, so renaming one changes both sides.
     */
    public static final String EXTRA_DEVICE_ID = "intent_device_id";
    public static final String EXTRA_CLIENT_ID = "intent_client_id";
    public static final String EXTRA_DEVICE_TYPE = "intent_device_type";
    public static final String EXTRA_SESSION_ID = "intent_session_id";
    public static final String EXTRA_NAME = "intent_name";
    /**
     * Only these two device types make openChatActivity navigate; any other value passed there is
     * dropped without effect.
     */
    public static final String TYPE_SHOW = "show";
    public static final String TYPE_LOUDSPEAKER = "LOUDSPEAKER";

    @Override
    public void onMainActivityCreate(Context ctx) {

    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void onConfigurationChanged(Configuration config) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onDelayCreate(Context ctx) {

    }

    @Override
    public void onInject() {
        new ChatCardFactory().register();
        new ChatContainerFactory().register();
        new ChatServiceRegistrar().register();
    }

    @Override
    public boolean isUninstall() {
        return false;
    }

    @Override
    public void onCreate(Context ctx) {
        // The route stays registered for the process; nothing shown here unregisters it.
        UrlRouter.getInstance().register("leaveMessage", (String from, String type, HashMap<String, String> map) -> {
            onLeaveMessage(from, type, map);
        });
    }

    private void onLeaveMessage(String from, String type, HashMap map) {
        // The map is raw, so each value is cast to String; a missing key yields null, and a null
        // clientId is still passed to getDeviceTypeName.
        String deviceId = (String) map.get(EXTRA_DEVICE_ID);
        String clientId = (String) map.get(EXTRA_CLIENT_ID);
        String deviceType = DeviceConnectionManager.getInstance().getDeviceTypeName(clientId);
        // A null device type, or one without the "general_show" prefix, skips the bind check and
        // dispatches straight away.
        if (deviceType != null && deviceType.startsWith("general_show")) {
            // show devices go through the bind service before the chat is opened
            UnicomBindApi api = Skeleton.getInstance().generateServiceInstance(UnicomBindApi.class);
            // If the service instance cannot be created, the request is dropped and no chat is
            // opened.
            if (api != null) {
                // The callback's flag decides whether the chat opens; the dispatch happens
                // whenever fetchDeviceInfo calls back, not when onLeaveMessage returns.
                api.fetchDeviceInfo(clientId, deviceId, (Boolean bound) -> {
                    dispatchIfConfirmed(map, deviceId, clientId, bound);
                });
            }
        } else {
            dispatchLeaveMessage(map, deviceId, clientId);
        }
    }

    private void dispatchIfConfirmed(HashMap map, String deviceId, String clientId, boolean bound) {
        // An unconfirmed device ends the flow here with no navigation.
        if (!bound) return;
        dispatchLeaveMessage(map, deviceId, clientId);
    }

    public final void dispatchLeaveMessage(HashMap<String, String> map, String deviceId, String clientId) {
        // The map key is "deviceType", not EXTRA_DEVICE_TYPE. An absent or empty value falls back
        // to the selected device; a non-empty one is used as is, so a value other than "show" or
        // "LOUDSPEAKER" opens nothing.
        if (map.containsKey("deviceType")) {
            String deviceType = map.get("deviceType");
            if (TextUtils.isEmpty(deviceType)) {
                openChatForCurrentDevice(deviceId, clientId);
            } else {
                openChatActivity(map.get(EXTRA_DEVICE_ID), map.get(EXTRA_CLIENT_ID), deviceType);
            }
        } else {
            openChatForCurrentDevice(deviceId, clientId);
        }
    }
    public final void openChatForCurrentDevice(String deviceId, String clientId) {
        // With no selected device nothing is opened.
        BaseDevice selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (selectedDevice != null) {
            // The speaker checks come first, so a device matching both them and "general_show"
            // opens as a loudspeaker; a device matching neither opens nothing.
            if (TextUtils.equals(selectedDevice.getType(), "general_speak")
                    || TextUtils.equals(selectedDevice.getType(), "general_clock")
                    || DeviceFiltersKt.isSpeakerDevice(selectedDevice)) {
                openChatActivity(deviceId, clientId,
                        ChatModule.TYPE_LOUDSPEAKER);
            } else if (selectedDevice.containsType("general_show")) {
                // If either id is empty, both are replaced by the selected device's serial number
                // and client id, so the two ids always come from the same source.
                if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(clientId)) {
                    deviceId = selectedDevice.getSn();
                    clientId = selectedDevice.getClientId();
                }
                openChatActivity(deviceId, clientId, ChatModule.TYPE_SHOW);
            }
        }
    }

    public final void openChatActivity(String deviceId, String clientId, String deviceType) {
        if (TextUtils.equals(deviceType, TYPE_SHOW) || TextUtils.equals(deviceType, TYPE_LOUDSPEAKER)) {
            Router2.getInstance().build("/chat/ChatListActivity")
                    .withString(EXTRA_DEVICE_ID, deviceId)
                    .withString(EXTRA_CLIENT_ID, clientId)
                    .withString(EXTRA_DEVICE_TYPE, deviceType)
                    .navigation();
        }
    }
}
