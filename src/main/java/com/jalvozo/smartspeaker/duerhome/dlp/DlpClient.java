/*
 * Bridges one library DlpClient to JavaScript. setup builds or reuses the client for a device and
 * bduss; connect, send and disconnect drive it. A single listener turns connection changes and
 * incoming messages into "DlpCallback" events with an integer "event" code: 1 connected, 2 failed,
 * 3 disconnected, 4 message. The client sits in a static field, so every instance of this module
 * shares it. connect and send do nothing until setup has created a client.
 */
package com.jalvozo.smartspeaker.duerhome.dlp;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.baidu.crabsdk.CrabSDK;
import com.baidu.evnonex.common.Config;
import com.baidu.evnonex.common.Logger;
import com.baidu.dueros.libdlp.DlpConverter;
import com.baidu.evnonex.libdlp.ILinkLayer;
import com.baidu.evnonex.libdlp.bean.ToClientOuter;
import com.baidu.evnonex.libdlp.bean.ToServerOuter;
import com.baidu.evnonex.libscan.DeviceInfo;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;

import java.io.IOException;

public class DlpClient extends ReactContextBaseJavaModule {

    private static final String EVENT_NAME = "DlpCallback";
    private static final String TAG = DlpClient.class.getSimpleName();
    /**
     * The bduss from the last setup, kept to decide whether the existing client can be reused.
     */
    private String mBduss;
    private ReactApplicationContext mReactContext;

    /**
     * Static, so it is shared by all instances of this module; disconnect sets it back to null,
     * and setup may replace it.
     */
    private static com.baidu.evnonex.libdlp.DlpClient dlpClient;

    /**
     * Registered in setup and removed when setup replaces the client or when disconnect runs.
     */
    private ILinkLayer.Listener listener = new ILinkLayer.Listener() {
        @Override
        public void onConnectionStateChange(int state) {
            WritableMap event = Arguments.createMap();
            switch (state) {
                // 连接成功
                case 0:
                    Logger.i("libdlp.DlpClient.CONNECTED");
                    event.putInt("event", 1);
                    sendEvent(mReactContext, EVENT_NAME, event);
                    break;
                // 连接断开
                case 1:
                    Logger.i("libdlp.DlpClient.DISCONNECTED");
                    event.putInt("event", 3);
                    sendEvent(mReactContext, EVENT_NAME, event);
                    break;
                // 连接失败
                case 2:
                    Logger.i("libdlp.DlpClient.CONNECT_FAILED");
                    event.putInt("event", 2);
                    sendEvent(mReactContext, EVENT_NAME, event);
                    break;
                default:
                    Logger.i(TAG, "未识别状态");
            }
        }

        @Override
        public void onWrite(int writeResult, ToServerOuter toServerOuter) {
            // 5 means the write succeeded
            Logger.i(TAG, "发送消息：" + DlpConverter.toServerOuterToString(toServerOuter) + "状态："
                    + (writeResult == 5
                    ? "WRITE_SUCCESS"
                    : "WRITE_FAILURE"));
        }

        @Override
        public void onRead(ToClientOuter toClientOuter) {
            Logger.i(TAG, "收到消息");
            if (toClientOuter == null) {
                return;
            }

            // The whole message is serialized with Gson and passed to JS as a JSON string under
            // "data"; null or empty results send nothing.
            String data = new Gson().toJson(toClientOuter, ToClientOuter.class);
            if (TextUtils.isEmpty(data)) {
                return;
            }

            WritableMap event = Arguments.createMap();
            event.putInt("event", 4);
            event.putString("data", data);

            Logger.i(TAG, "dlpClient toClientOuter"+data);

            sendEvent(mReactContext, EVENT_NAME, event);
        }
    };

    public DlpClient(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);

        mReactContext = reactApplicationContext;

        // Logging is switched on globally whenever the module is constructed.
        Logger.setEnable(true);
    }

    @ReactMethod
    public void setup(String bduss, String uri, final String clientId, final String deviceId) {
        // Reuse requires the same clientId, deviceId and bduss on a client whose device is set;
        // otherwise the old client is torn down and a new one built.
        if (dlpClient != null && dlpClient.getDevice() != null
            && TextUtils.equals(clientId, dlpClient.getDevice().getClientId())
                && TextUtils.equals(deviceId, dlpClient.getDevice().getDeviceId())
                && bduss.equals(mBduss)) {
            return;
        }

        if (dlpClient != null) {
            try {
                // The inner finally unregisters the listener even if disconnect throws; that
                // IOException is then reported, and the field is cleared either way.
                try {
                    dlpClient.disconnect();
                } finally {
                    dlpClient.unRegisterListener(listener);
                }
            } catch (IOException e) {
                e.printStackTrace();
                CrabSDK.uploadException(e);
            }

            dlpClient = null;
        }

        mBduss = bduss;
        DeviceInfo deviceInfo = new DeviceInfo(deviceId, clientId);
        // setup only builds the client and registers the listener; in this module a connection is
        // opened only by connect().
        dlpClient = new com.baidu.evnonex.libdlp.DlpClient(mReactContext, deviceInfo,
                null,
                bduss,
                uri,
                "TYPE_REMOTE_DLP_CLIENT",
                6,
                1);

        dlpClient.registerListener(listener);
    }

    @ReactMethod
    public void connect() {
        if (dlpClient == null) {
            return;
        }

        try {
            dlpClient.connect(18);
        } catch (IOException e) {
            e.printStackTrace();
            CrabSDK.uploadException(e);
        }
    }

    @ReactMethod
    public void disconnect() {
        Logger.i(TAG, "disconnect()");
        if (dlpClient != null) {
            try {
                Logger.i(TAG, "notify disconnect event to RN");
                WritableMap event = Arguments.createMap();
                event.putInt("event", 3);
                sendEvent(mReactContext, EVENT_NAME, event);

                dlpClient.unRegisterListener(listener);
                dlpClient.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
                CrabSDK.uploadException(e);
            }

            // Cleared even after an IOException, so the next setup always builds a fresh client.
            dlpClient = null;
        }
    }

    @ReactMethod
    public void send(String data) {
        Logger.i("toServerOuter:" + data);
        ToServerOuter toServerOuter = DlpConverter.stringToToServerOuter(data);
        if (dlpClient != null && toServerOuter != null) {
            dlpClient.write(toServerOuter);
        }
    }

    @ReactMethod
    public void setDebugUrl(String url) {
        Config.setDlpClientDebugUrl(url);
    }

    private void sendEvent(ReactContext reactContext, String eventName, @Nullable Object params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    @Override
    public String getName() {
        return "DlpClient";
    }
}
