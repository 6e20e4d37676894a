/*
 * Relays DLP client traffic between JS and DlpClientManager for one device that JS chooses with
 * setup. Inbound messages and connection changes reach this module through two listeners and are
 * forwarded only when they concern the device that is both configured here and currently selected
 * in DeviceConnectionManager; outbound messages from send go straight to the manager with no such
 * check. The stored client and device ids are shared by connect, the message filter and the
 * connection filter, so setup must run before those give meaningful results.
 */
package com.baidu.smartspeaker.xiaoduspeaker.skip;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.core.dlp.DlpClientManager;
import com.baidu.duer.superapp.dlp.client.IClientStateListener;
import com.baidu.duer.superapp.dlp.client.IOnOriginalReadListener;
import com.baidu.evnonex.common.Config;
import com.baidu.evnonex.common.Logger;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Bridges the DLP client to JS as "DlpCallback" events with an "event" code: 1 connected, 3
 * disconnected, 4 inbound message. Both listeners are registered in the constructor and
 * removed when the catalyst instance is destroyed.
 */
public class DlpClient extends ReactContextBaseJavaModule {


    private static final String EVENT_NAME = "DlpCallback";
    private static final String TAG = DlpClient.class.getSimpleName();
    private ReactApplicationContext mReactContext;
    /**
     * Set only by setup; null until then, so device lookups before setup use null ids.
     */
    private String mClientId;
    private String mDeviceId;
    /**
     * First gate for state changes: the callback's ids must match the selected device's client id
     * and serial number; fireOnConnectionChange then applies a second gate against the ids from
     * setup.
     */
    private IClientStateListener mStateListener = (clientId, deviceId, state) -> {
        BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (device != null) {
            if (TextUtils.equals(device.getClientId(), clientId) && TextUtils.equals(device.getSn(), deviceId)) {
                fireOnConnectionChange(state);
            }
        }
    };

    private IOnOriginalReadListener mOnReadListener = new IOnOriginalReadListener() {
        @Override
        public void onRead(String data, String clientId, String deviceId) {
            Logger.i(TAG, "收到消息");
            String useRealClientId = clientId;
            String useRealDeviceId = deviceId;
            //对接收的消息做一下过滤
            boolean allowed = false;
            Gson gson = new Gson();
            try {
                //只对当前的设备重连才接纳
                JsonObject object = gson.fromJson(data, JsonObject.class);
                JsonObject header = object.getAsJsonObject("header");
                JsonElement name = header.get("name");
                String elementName = name.getAsJsonPrimitive().getAsString();
                JsonElement namespaceElement = header.get("namespace");
                String namespace = namespaceElement.getAsJsonPrimitive().getAsString();
                // Reconnect notices are matched on the exact configured ids; other name and
                // namespace pairs go through checkCurrentDevice, while a missing header field
                // throws into the catch block below.
                if (TextUtils.equals(elementName, "OnlineStatusSync") && TextUtils.equals(namespace, "dlp.system_information")) {
                    //重连的消息
                    if (TextUtils.equals(useRealClientId, mClientId) && TextUtils.equals(useRealDeviceId, mDeviceId)) {
                        allowed = true;

                    }
                } else {
                    //普通的消息
                    if (checkCurrentDevice()) {
                        allowed = true;
                    }
                }
            } catch (Exception e) {
                Logger.i(TAG, "parse json error");
                //解析失败时仍然转发
                allowed = true;
            }
            if (!allowed) {
                return;
            }
            // Wraps the raw JSON as the value of "to_client", e.g. {"a":1} becomes
            // {"to_client":{"a":1}}; JS receives it as a string under "data" with event code 4.
            data = "{\"to_client\":" + data + "}";
            if (TextUtils.isEmpty(data)) {
                return;
            }
            WritableMap writableMap = Arguments.createMap();
            writableMap.putInt("event", 4);
            writableMap.putString("data", data);
            Logger.i(TAG, "dlpClient message" + data);
            sendEvent(mReactContext, EVENT_NAME, writableMap);
        }
    };

    public DlpClient(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mReactContext = reactContext;
        DlpClientManager.getInstance().addClientStateListener(mStateListener);
        DlpClientManager.getInstance().addOriginalReadListener(mOnReadListener);
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        // Removes the same listener instances added in the constructor, so the manager stops
        // calling into a destroyed module.
        DlpClientManager.getInstance().removeClientStateListener(mStateListener);
        DlpClientManager.getInstance().removeOriginalReadListener(mOnReadListener);
    }

    /**
     * 检查当前的设备
     */
    private boolean checkCurrentDevice() {
        // Compares object identity, not ids: true when the setup ids resolve to the very instance
        // that is selected, and also true when both lookups return null.
        BaseDevice baseDevice = DeviceConnectionManager.getInstance().findDevice(mClientId, mDeviceId);
        BaseDevice selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        return baseDevice == selectedDevice;
    }

    @Override
    public String getName() {
        return "DlpClient";
    }

    private void fireOnConnectionChange(IClientStateListener.ClientState state) {
        // Drops the change unless the device configured by setup is the selected one.
        if(!checkCurrentDevice()){
            return;
        }
        WritableMap writableMap = Arguments.createMap();
        switch (state) {
            case CONNECTED:
                Logger.i("libdlp.DlpClient.CONNECTED");
                writableMap.putInt("event", 1);
                sendEvent(this.mReactContext, EVENT_NAME, writableMap);
                break;

            case DISCONNECTED:
                Logger.i("libdlp.DlpClient.DISCONNECTED");
                writableMap.putInt("event", 3);
                sendEvent(this.mReactContext, EVENT_NAME, writableMap);
                break;
            // Any other state is only logged; JS receives nothing for it.
            default:
                Logger.i(TAG, "未识别状态");
        }
    }

    private void sendEvent(ReactContext reactContext, String eventName, @Nullable Object params) {
        // Skips emitting once the React instance is gone, and any exception from emit is
        // swallowed, so a late listener callback cannot throw out of this method.
        if (mReactContext == null || !mReactContext.hasActiveCatalystInstance()) {
            return;
        }
        try {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        } catch (Exception e) {
            //ignore
        }
    }

    @ReactMethod
    public void connect() {
        Logger.i("DlpClient connect");
        // Does not open a connection: it reports the configured device's current state to JS. A
        // connection state of 2 is reported as CONNECTED (event 1); any other value, e.g. 0 or 1,
        // as DISCONNECTED (event 3). A device that is not a GeneralDevice, or is not found,
        // produces no event.
        BaseDevice device = DeviceConnectionManager.getInstance().findDevice(mClientId, mDeviceId);

        if (device instanceof GeneralDevice) {
            IClientStateListener.ClientState currentState = IClientStateListener.ClientState.DISCONNECTED;
            int connectionState = device.getConnectionState();
            if (connectionState != 0 && connectionState == 2) {
                currentState = IClientStateListener.ClientState.CONNECTED;
            }
            fireOnConnectionChange(currentState);
        }
    }

    @ReactMethod
    public void setup(String appId, String devicedId, String clientId, String deviceId) {
        Logger.i("DlpClient setup:: clientId=" + clientId + ", deviceId=" + deviceId);
        mClientId = clientId;
        mDeviceId = deviceId;
    }

    @ReactMethod
    public void disconnect() {
        Logger.i("DlpClient disconnect");
    }


    @ReactMethod
    public void send(String data) {
        // Passes the string through unchanged with a null second argument and reports no result to
        // JS.
        DlpClientManager.getInstance().sendEventFromString(data, null);
    }


    @ReactMethod
    public void setDebugUrl(String debugUrl) {
        Config.setDlpClientDebugUrl(debugUrl);
    }

    @ReactMethod
    public void getUuid(Promise promise) {
        // Resolves with the manager's own client id, not the one stored by setup.
        promise.resolve(DlpClientManager.getInstance().getClientId());
    }


}
