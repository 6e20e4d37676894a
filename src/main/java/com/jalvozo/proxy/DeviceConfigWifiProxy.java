/*
 * Drives a phone through handing Wi-Fi credentials to a device. It joins the device's access
 * point, asks the device over HTTP for discovery data and a key exchange, sends it the SSID and
 * password, then rejoins the network and reports the outcome through a React Native callback.
 * startConfigWifi, the scan methods, Wi-Fi connect callbacks and HTTP responses post ProxyAction
 * messages to ProxyHandler. handleAction then advances the ProxyStep kept in ProxyContext, which
 * holds the shared state of the current run. One overall timeout message is armed per run;
 * reaching the last step, a failure action or the timeout cancels it and invokes mCallback, which
 * is then cleared so JavaScript gets one result.
 */
package com.jalvozo.proxy;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.jalvozo.tools.NetworkTool;

import cz.msebera.android.httpclient.Header;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import utils.AudioRouter;
import util.StringUtil2;

/**
 * Only one configuration run is tracked at a time: mProxyContext and mCallback are single fields
 * reused by each call to startConfigWifi.
 */
public class DeviceConfigWifiProxy {
    public static final String TAG = "DeviceConfigWifiProxy";

    /**
     * Action codes carried in ProxyAction.action and dispatched by the switch in handleAction;
     * ACTION_RESET_NONE is the default for a ProxyAction built without a code and matches no case,
     * so such an action falls through to default and is ignored.
     */
    public static final int ACTION_RESET_NONE      = -1;
    public static final int ACTION_STOP            = 0;
    public static final int ACTION_START_SCAN      = 1;
    public static final int ACTION_STOP_SCAN       = 2;
    public static final int ACTION_CONFIG_WIFI     = 3;
    public static final int ACTION_DEVICE_AP_CONNECTED   = 4;
    public static final int ACTION_DEVICE_AP_FAILED   = 5;
    public static final int ACTION_TARGET_WIFI_DONE  = 6;
    public static final int ACTION_DISCOVERY_RESULT  = 7;
    public static final int ACTION_DISCOVERY_FAILED  = 8;
    public static final int ACTION_TIMEOUT           = 9;
    public static final int ACTION_EXCHANGE_USK_RESULT = 10;
    public static final int ACTION_EXCHANGE_USK_FAILED = 11;
    public static final int ACTION_EXCHANGE_USK_ERROR  = 12;
    public static final int ACTION_WIFI_INFO_SENT      = 13;
    public static final int ACTION_SETUP_WIFI_FAILED  = 14;
    public static final int ACTION_CONFIG_FAILED  = 15;
    public static final int ACTION_UPDATE_RESET_DONE      = 16;
    public static final int ACTION_UPDATE_RESET_FAILED      = 17;
    /**
     * Message what values for ProxyHandler: MESSAGE_PROXY_ACTION carries a ProxyAction in obj,
     * while MESSAGE_PROXY_ACTION_TIMEOUT has no payload and aborts the whole run.
     */
    public static final int MESSAGE_PROXY_ACTION = 1;
    public static final int MESSAGE_PROXY_ACTION_TIMEOUT = 2;

    public Context mContext = null;
    public WifiProxy mWifiProxy = null;
    /**
     * React Native callback for the current run; a bridge callback may be invoked only once, so
     * handleAction and ProxyHandler set it back to null right after each invocation.
     */
    public com.facebook.react.bridge.Callback mCallback = null;
    public ProxyContext mProxyContext = new ProxyContext();
    public ProxyHandler mHandler = null;

    // 构造函数
    public DeviceConfigWifiProxy(Context context) {
        mContext = context;
        // ProxyHandler relies on Handler's no-argument constructor, which binds it to the Looper
        // of the calling thread, so this object must be created on a thread that has a Looper, and
        // every queued action is then handled one at a time on that thread.
        mHandler = new ProxyHandler(mContext);
        mWifiProxy = new WifiProxy(mContext);
    }

    /**
     * Starts a configuration run. With either WifiApInfo null it reports error=true at once and
     * arms no timer; otherwise it queues ACTION_CONFIG_WIFI and arms an overall timeout of
     * timeoutMillis plus 20 seconds, e.g. 60000 becomes 80000 ms. The same timeoutMillis is later
     * sent to the device, in seconds, by sendSetupWifiReq.
     */
    public void startConfigWifi(String masterId, WifiApInfo targetWifi, ScanResult targetWifiScanResult,
                                WifiApInfo deviceWifi, String targetWifiPassword,
                                int timeoutMillis, com.facebook.react.bridge.Callback callback) {
        mCallback = callback;
        mProxyContext.timeoutMillis = timeoutMillis;
        // Cancels the timer of any earlier run before a new one is armed below, so a stale timeout
        // cannot abort this run.
        mHandler.removeMessages(MESSAGE_PROXY_ACTION_TIMEOUT);
        if (targetWifi == null || deviceWifi == null) {
            if (callback != null) {
                // 回调方法参数
                WritableMap params = new WritableNativeMap();
                params.putBoolean("error", true);
                callback.invoke(params);
            }
        }
        else {
            ProxyAction action = new ProxyAction();
            action.action = ACTION_CONFIG_WIFI;
            action.data1 = targetWifi;
            action.data2 = targetWifiScanResult;
            action.data3 = deviceWifi;
            action.data4 = targetWifiPassword;
            action.data5 = masterId;
            sendAction(action);
            mHandler.sendMessageDelayed(
                    mHandler.obtainMessage(MESSAGE_PROXY_ACTION_TIMEOUT),
            timeoutMillis + 20000);
        }
    }

    // 启动扫描设备
    public void startScanDevice(WifiProxy.ScanResultsCallback scanOkCallback, WifiProxy.ScanFailureCallback scanFailCallback) {
        // The callbacks travel in data1 and data2 and reach WifiProxy only if the proxy is still
        // stopped when the action is handled; otherwise the request is dropped.
        ProxyAction action = new ProxyAction(ACTION_START_SCAN);
        action.data1 = scanOkCallback;
        action.data2 = scanFailCallback;
        sendAction(action);
    }

    /**
     * Drops queued and delayed actions and the pending timeout, resets WifiProxy, then queues
     * ACTION_STOP; the context fields are cleared only when that action is handled, not during
     * this call.
     */
    public void resetProxy() {
        mHandler.removeMessages(MESSAGE_PROXY_ACTION);
        mHandler.removeMessages(MESSAGE_PROXY_ACTION_TIMEOUT);
        mWifiProxy.reset();
        sendAction(new ProxyAction(ACTION_STOP));
    }

    // 停止扫描设备
    public void stopScanDevice() {
        sendAction(new ProxyAction(ACTION_STOP_SCAN));
    }

    /**
     * State machine for a run. It reads mProxyContext.step to decide whether an action applies, so
     * the same code, such as ACTION_DEVICE_AP_CONNECTED, means something different at step 2, 3 or
     * 6. Success-path actions that arrive in a step they do not match are ignored. Success order:
     * CONFIG_WIFI, DEVICE_AP_CONNECTED at step 2 and 3, DISCOVERY_RESULT, EXCHANGE_USK_RESULT,
     * WIFI_INFO_SENT, DEVICE_AP_CONNECTED at step 6.
     */
    public final void handleAction(ProxyAction proxyAction) {
        switch (proxyAction.action) {
            case ACTION_STOP: {
                // Clears the network inputs of the previous run; masterId, usn, salt, uske and the
                // other exchange fields stay until a later discovery or exchange overwrites them.
                mProxyContext.step = ProxyStep.STEP_0_STOP;
                mProxyContext.targetWifi = null;
                mProxyContext.scanResult = null;
                mProxyContext.deviceSsid = null;
                mProxyContext.deviceWifi = null;
                mProxyContext.targetPassword = null;
                break;
            }

            case ACTION_START_SCAN: {
                // Scanning starts only from STEP_0_STOP, so a second start while scanning or
                // configuring is ignored.
                if (ProxyStep.STEP_0_STOP == mProxyContext.step) {
                    mProxyContext.step = ProxyStep.STEP_1_SCANNING_NEW_DEVICE;
                    mProxyContext.targetWifi = null;
                    mProxyContext.scanResult = null;
                    mProxyContext.deviceSsid = null;
                    mProxyContext.deviceWifi = null;
                    mProxyContext.targetPassword = null;
                    mWifiProxy.startScanNewDevice(
                            (WifiProxy.ScanResultsCallback)proxyAction.data1,
                            (WifiProxy.ScanFailureCallback)proxyAction.data2
                    );
                }
                break;
            }

            case ACTION_STOP_SCAN: {
                // Stops the scan only if one is running; in any other step the step is left
                // unchanged.
                if (ProxyStep.STEP_1_SCANNING_NEW_DEVICE == mProxyContext.step) {
                    mWifiProxy.stopScanNewDevice();
                    mProxyContext.step = ProxyStep.STEP_0_STOP;
                }
                break;
            }

            case ACTION_CONFIG_WIFI: {
                // Any device scan is stopped before networks are switched. The casts follow the
                // order in which startConfigWifi filled data1 to data5.
                mWifiProxy.stopScanNewDevice();
                mProxyContext.targetWifi = (WifiApInfo)proxyAction.data1;
                mProxyContext.scanResult = (ScanResult)proxyAction.data2;
                mProxyContext.deviceWifi = (WifiApInfo)proxyAction.data3;
                mProxyContext.targetPassword = (String)proxyAction.data4;
                mProxyContext.masterId = (String)proxyAction.data5;

                // targetWifi and deviceWifi are non-null here because startConfigWifi rejects
                // nulls. With equal SSIDs the run skips step 2 and joins scanResult with no
                // password at step 3; otherwise step 2 first joins deviceWifi's network with
                // targetPassword, and step 3 follows when that succeeds.
                if (StringUtil2.isEqual(mProxyContext.targetWifi.ssid, mProxyContext.deviceWifi.ssid)) {
                    // 目标WIFI与设备WIFI是同一个, 无需校验直接step2设置成功.
                    ProxyLog.log(TAG, "======开始配置设备WiFi.....\n");
                    mProxyContext.step = ProxyStep.STEP_3_SWITCH_TO_DEVICE_AP_WIFI;
                    mWifiProxy.connectToWifi(mProxyContext.scanResult, null,
                            new WifiProxy.ConnectCallback() {
                                @Override
                                public void onConnectResult(boolean isSuccess) {
                                    // Connect results are posted back as actions instead of
                                    // handled here, so the step change happens on the handler
                                    // thread; the step set before connecting tells handleAction
                                    // which stage the result belongs to.
                                    ProxyAction action = new ProxyAction();
                                    if (isSuccess) {
                                        action.action = ACTION_DEVICE_AP_CONNECTED;
                                    }
                                    else {
                                        action.action = ACTION_DEVICE_AP_FAILED;
                                    }
                                    ProxyLog.log(TAG, "======成功连接到WIFI: "
                                            + mProxyContext.scanResult.SSID + "\n");
                                    sendAction(action);
                                }
                            }
                    );
                }
                else {
                    ProxyLog.log(TAG, "======正在校验指定WiFi可用性.....\n");
                    mProxyContext.step = ProxyStep.STEP_2_CHECK_AND_SWITCH_TO_TARGET_WIFI;
                    mWifiProxy.connectToWifi(mProxyContext.deviceWifi.scanResult, mProxyContext.targetPassword,
                            new WifiProxy.ConnectCallback() {
                                @Override
                                public void onConnectResult(boolean isSuccess) {
                                    ProxyAction action = new ProxyAction();
                                    if (isSuccess) {
                                        action.action = ACTION_DEVICE_AP_CONNECTED;
                                    }
                                    else {
                                        action.action = ACTION_DEVICE_AP_FAILED;
                                    }
                                    sendAction(action);
                                }
                            }
                    );
                }
                break;
            }

            case ACTION_DEVICE_AP_CONNECTED: {
                if (mProxyContext.step == ProxyStep.STEP_2_CHECK_AND_SWITCH_TO_TARGET_WIFI) {
                    // 开始配置设备WiFi.
                    ProxyLog.log(TAG, "======开始配置设备WiFi.....\n");
                    mProxyContext.step = ProxyStep.STEP_3_SWITCH_TO_DEVICE_AP_WIFI;
                    mWifiProxy.connectToWifi(mProxyContext.scanResult, null,
                            new WifiProxy.ConnectCallback() {
                                @Override
                                public void onConnectResult(boolean isSuccess) {
                                    ProxyAction action = new ProxyAction();
                                    if (isSuccess) {
                                        action.action = ACTION_DEVICE_AP_CONNECTED;
                                    }
                                    else {
                                        action.action = ACTION_DEVICE_AP_FAILED;
                                    }
                                    sendAction(action);
                                }
                            }
                    );
                }
                else if (mProxyContext.step == ProxyStep.STEP_3_SWITCH_TO_DEVICE_AP_WIFI) {
                    // 获取System Discovery
                    ProxyLog.log(TAG, "======开始获取System discovery\n");
                    // The device's HTTP endpoint is tried only once the system reports a
                    // connection; until then the same action is re-posted every second, and this
                    // loop ends only when the overall timeout or resetProxy clears queued actions.
                    if (NetworkTool.isNetworkConnected(mContext)) {
                        mProxyContext.step = ProxyStep.STEP_4_1_GET_SYSTEM_DISCOVERY;
                        sendSystemDiscoveryReq();
                    }
                    else {
                        sendActionDelayed(proxyAction, 1000);
                    }
                }
                else if (mProxyContext.step == ProxyStep.STEP_6_SWITCH_TO_TARGET_WIFI) {
                    // 连接到目标WIFI成功.
                    ProxyLog.log(TAG, "======连接到目标WIFI成功,\n");
                    ProxyLog.log(TAG, "======开始UPNP 发现新配网设备.......\n");

                    // 设置一个功能整个过程完成
                    mHandler.removeMessages(MESSAGE_PROXY_ACTION_TIMEOUT);

                    // 回调通知已经成功
                    if (mCallback != null) {
                        // 回调方法参数
                        WritableMap params = new WritableNativeMap();
                        // Success result for JavaScript: the values gathered during discovery and
                        // the key exchange, plus the chosen encryption type and value; midm is
                        // kept only internally.
                        params.putBoolean("error", false);
                        params.putBoolean("timeout", false);
                        params.putString("usn", mProxyContext.usn);
                        params.putString("salt", mProxyContext.salt);
                        params.putString("uske", mProxyContext.uske);
                        params.putString("did", mProxyContext.did);
                        params.putString("encryptType", mProxyContext.encryptType);
                        params.putString("encryptValue", mProxyContext.encryptValue);
                        mCallback.invoke(params);
                        mCallback = null;
                    }
                }
                break;
            }

            case ACTION_DEVICE_AP_FAILED: {
                // Any failed connect ends the run with error=true whatever the step; the branches
                // only choose the log message.
                if (mProxyContext.step == ProxyStep.STEP_2_CHECK_AND_SWITCH_TO_TARGET_WIFI) {
                    // 测试目标WIFI失败
                    ProxyLog.log(TAG, "======测试并连接目标WIFI失败.\n");
                }
                else if (mProxyContext.step == ProxyStep.STEP_3_SWITCH_TO_DEVICE_AP_WIFI) {
                    // 连接到设备AP WIFI失败
                    ProxyLog.log(TAG, "======连接到设备AP WIFI失败.\n");
                }
                else if (mProxyContext.step == ProxyStep.STEP_6_SWITCH_TO_TARGET_WIFI) {
                    // 连接到目标WIFI失败.
                    ProxyLog.log(TAG, "======连接到目标WIFI失败.\n");
                }

                mHandler.removeMessages(MESSAGE_PROXY_ACTION_TIMEOUT);
                if (mCallback != null) {
                    // 回调方法参数
                    WritableMap params = new WritableNativeMap();
                    params.putBoolean("error", true);
                    params.putBoolean("timeout", false);
                    mCallback.invoke(params);
                    mCallback = null;
                }
                break;
            }

            case ACTION_TARGET_WIFI_DONE:
            {
                if (mProxyContext.step == ProxyStep.STEP_2_CHECK_AND_SWITCH_TO_TARGET_WIFI
                        || mProxyContext.step == ProxyStep.STEP_3_SWITCH_TO_DEVICE_AP_WIFI
                        ) {
                    // 测试目标WIFI失败
                }
                else if (mProxyContext.step == ProxyStep.STEP_6_SWITCH_TO_TARGET_WIFI) {
                    // 连接到目标WIFI失败.
                }

                mHandler.removeMessages(MESSAGE_PROXY_ACTION_TIMEOUT);
                if (mCallback != null) {
                    // 回调方法参数
                    WritableMap params = new WritableNativeMap();
                    params.putBoolean("error", true);
                    params.putBoolean("timeout", false);
                    mCallback.invoke(params);
                    mCallback = null;
                }

                break;
            }

            case ACTION_TIMEOUT:
            {
                if (mProxyContext.step == ProxyStep.STEP_2_CHECK_AND_SWITCH_TO_TARGET_WIFI
                        || mProxyContext.step == ProxyStep.STEP_3_SWITCH_TO_DEVICE_AP_WIFI
                        || mProxyContext.step == ProxyStep.STEP_4_1_GET_SYSTEM_DISCOVERY
                        || mProxyContext.step == ProxyStep.STEP_4_2_GET_SYSTEM_EXCHANGE_USK
                ) {
                    // 测试目标WIFI失败, 连接到设备APWIFI失败.
                }
                else if (mProxyContext.step == ProxyStep.STEP_6_SWITCH_TO_TARGET_WIFI
                || mProxyContext.step == ProxyStep.STEP_7_UPNP_DISCOVERY_TARGET_DEVICE_BY_UUID) {
                    // 连接到目标WIFI失败.
                }

                mHandler.removeMessages(MESSAGE_PROXY_ACTION_TIMEOUT);
                if (mCallback != null) {
                    // 回调方法参数
                    WritableMap params = new WritableNativeMap();
                    params.putBoolean("error", true);
                    params.putBoolean("timeout", false);
                    mCallback.invoke(params);
                    mCallback = null;
                }
                break;
            }

            case ACTION_DISCOVERY_RESULT:
            {
                // Discovery data is accepted only in step 4.1, so a response arriving after a
                // reset or timeout, when ACTION_STOP has set step 0, is ignored.
                if (mProxyContext.step == ProxyStep.STEP_4_1_GET_SYSTEM_DISCOVERY) {
                    // 获取System Exchange_usk; 超时时间10秒.
                    ProxyLog.log(TAG, "======开始获取System exchange_usk\n");
                    // The exchange request needs usn, salt and midm, and the success callback
                    // returns usn, salt and did, so all four are kept in the context.
                    mProxyContext.usn = (String)proxyAction.data1;
                    mProxyContext.salt = (String)proxyAction.data2;
                    mProxyContext.midm = (String)proxyAction.data3;
                    mProxyContext.did = (String)proxyAction.data4;
                    // If the connection dropped, the whole result action is re-posted after one
                    // second, and its fields are stored again when it returns.
                    if (NetworkTool.isNetworkConnected(mContext)) {
                        mProxyContext.step = ProxyStep.STEP_4_2_GET_SYSTEM_EXCHANGE_USK;
                        // Values from an earlier exchange are cleared so stale ones are not
                        // reported if this exchange fails part way.
                        mProxyContext.uske = null;
                        mProxyContext.encryptType = null;
                        mProxyContext.encryptValue = null;
                        sendSystemExchangeUskReq(mProxyContext.usn, mProxyContext.salt, mProxyContext.midm);
                    }
                    else {
                        sendActionDelayed(proxyAction, 1000);
                    }
                }
                break;
            }

            // Discovery and key-exchange failures share one handler: each ends the run with
            // error=true regardless of step.
            case ACTION_DISCOVERY_FAILED:
            case ACTION_EXCHANGE_USK_FAILED:
            case ACTION_EXCHANGE_USK_ERROR:
            {
                mHandler.removeMessages(MESSAGE_PROXY_ACTION_TIMEOUT);
                if (mCallback != null) {
                    // 回调方法参数
                    WritableMap params = new WritableNativeMap();
                    params.putBoolean("error", true);
                    params.putBoolean("timeout", false);
                    mCallback.invoke(params);
                    mCallback = null;
                }
                break;
            }

            case ACTION_EXCHANGE_USK_RESULT:
            {
                // Only the exchange result expected in step 4.2 is used. The device is then sent
                // deviceWifi's SSID with targetPassword and an empty mgmt value; without
                // deviceWifi the run fails through ACTION_SETUP_WIFI_FAILED.
                if (mProxyContext.step == ProxyStep.STEP_4_2_GET_SYSTEM_EXCHANGE_USK) {
                    mProxyContext.uske = (String)proxyAction.data1;
                    ProxyLog.log(TAG, "======获取到目标设备uske");
                    // 发送目标设备WIFI信息
                    mProxyContext.step = ProxyStep.STEP_5_SEND_WIFI_INFO_TO_DEVICE;
                    ProxyLog.log(TAG, "======开始发送WIFI信息到设备: " + mProxyContext.deviceWifi);
                    if (mProxyContext.deviceWifi != null) {
                        ProxyLog.log(TAG, "======开始发送WIFI ssid和密码给设备...ssid: "
                                + mProxyContext.deviceWifi.ssid);
                        NetworkTool.isNetworkConnected(mContext);
                        sendSetupWifiReq(
                                mProxyContext.deviceWifi.ssid,
                                mProxyContext.targetPassword,
                                ""
                        );
                    }
                    else {
                        // 回调Android应用
                        ProxyAction action = new ProxyAction();
                        action.action = ACTION_SETUP_WIFI_FAILED;
                        sendAction(action);
                    }
                }

                break;
            }

            case ACTION_WIFI_INFO_SENT: {
                // After the device accepts the credentials, the phone joins deviceWifi's network
                // with targetPassword at step 6; that connect result arrives as
                // ACTION_DEVICE_AP_CONNECTED or ACTION_DEVICE_AP_FAILED, either of which finishes
                // the run.
                if (mProxyContext.step == ProxyStep.STEP_5_SEND_WIFI_INFO_TO_DEVICE) {
                    // 发送WIFI SSID和密码给设备成功
                    ProxyLog.log(TAG, "======发送WIFI ssid和密码给设备成功!\n");
                    ProxyLog.log(TAG, "======开始连接到目标WIFI: " + mProxyContext.deviceWifi.ssid);
                    mProxyContext.step = ProxyStep.STEP_6_SWITCH_TO_TARGET_WIFI;
                    mWifiProxy.connectToWifi(mProxyContext.deviceWifi.scanResult, mProxyContext.targetPassword,
                            new WifiProxy.ConnectCallback() {
                                @Override
                                public void onConnectResult(boolean isSuccess) {
                                    ProxyAction action = new ProxyAction();
                                    if (isSuccess) {
                                        action.action = ACTION_DEVICE_AP_CONNECTED;
                                    } else {
                                        action.action = ACTION_DEVICE_AP_FAILED;
                                    }
                                    sendAction(action);
                                }
                            }
                    );
                }
                break;
            }

            // Setup failure, the generic config failure and update-reset failure each cancel the
            // timeout and report error=true with timeout=false.
            case ACTION_SETUP_WIFI_FAILED: {
                mHandler.removeMessages(MESSAGE_PROXY_ACTION_TIMEOUT);
                if (mCallback != null) {
                    // 回调方法参数
                    WritableMap params = new WritableNativeMap();
                    params.putBoolean("error", true);
                    params.putBoolean("timeout", false);
                    mCallback.invoke(params);
                    mCallback = null;
                }
                break;
            }

            case ACTION_CONFIG_FAILED: {
                mHandler.removeMessages(MESSAGE_PROXY_ACTION_TIMEOUT);
                if (mCallback != null) {
                    // 回调方法参数
                    WritableMap params = new WritableNativeMap();
                    params.putBoolean("error", true);
                    params.putBoolean("timeout", false);
                    mCallback.invoke(params);
                    mCallback = null;
                }
                break;
            }

            // Arrives five seconds after a successful update reset, with the step already at 4.1,
            // so the discovery reply passes the check in ACTION_DISCOVERY_RESULT.
            case ACTION_UPDATE_RESET_DONE: {
                sendSystemDiscoveryReq();
                break;
            }

            case ACTION_UPDATE_RESET_FAILED: {
                mHandler.removeMessages(MESSAGE_PROXY_ACTION_TIMEOUT);
                if (mCallback != null) {
                    // 回调方法参数
                    WritableMap params = new WritableNativeMap();
                    params.putBoolean("error", true);
                    params.putBoolean("timeout", false);
                    mCallback.invoke(params);
                    mCallback = null;
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * Asks the device for discovery data with a 10-second timeout. A valid reply is HTTP 200 with
     * a JSON result object holding usn, salt, midm and did; midm and did may be empty, but an
     * empty usn or salt, a missing key, a parse error or a transport failure posts
     * ACTION_DISCOVERY_FAILED.
     */
    public final void sendSystemDiscoveryReq() {
        String systemDiscoveryUrl = "http://192.168.2.1:8600/dev_req?"
                + "module=system&method=system.discovery";

        AsyncHttpClient client = new AsyncHttpClient();
        // 设置超时时间
        client.setTimeout(10000);
        client.get(systemDiscoveryUrl, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String jsonText) {
                ProxyLog.log(TAG, "system.discovery===============onSuccess: jsonText= " + jsonText);

                if (statusCode == 200 && jsonText != null && !jsonText.isEmpty()) {
                    try {
                        JSONObject result = null;

                        JSONObject jsonRes = new JSONObject(jsonText);
                        result = jsonRes.getJSONObject("result");
                        if (result != null) {
                            String usn = result.getString("usn");
                            String salt = result.getString("salt");
                            String midm = result.getString("midm");
                            String did = result.getString("did");
                            if (StringUtil2.isEmpty(usn) || StringUtil2.isEmpty(salt)) {
                                ProxyAction action = new ProxyAction();
                                action.action = ACTION_DISCOVERY_FAILED;
                                sendAction(action);
                            }
                            else {
                                // 回调Android应用
                                ProxyAction action = new ProxyAction();
                                action.action = ACTION_DISCOVERY_RESULT;
                                action.data1 = usn;
                                action.data2 = salt;
                                action.data3 = midm;
                                action.data4 = did;
                                sendAction(action);
                            }
                        }
                        else {
                            ProxyAction action = new ProxyAction();
                            action.action = ACTION_DISCOVERY_FAILED;
                            sendAction(action);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // 回调Android应用
                        ProxyAction action = new ProxyAction();
                        action.action = ACTION_DISCOVERY_FAILED;
                        sendAction(action);
                    }
                }
                else {
                    ProxyAction action = new ProxyAction();
                    action.action = ACTION_DISCOVERY_FAILED;
                    sendAction(action);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                ProxyLog.log(TAG, "system.discovery===============onFailure: s= " + s);

                // 回调Android应用
                ProxyAction action = new ProxyAction();
                action.action = ACTION_DISCOVERY_FAILED;
                sendAction(action);
            }
        });
    }

    /**
     * Builds the system.exchange_usk JSON-RPC text. params always has type, and for type "pin" it
     * also holds the pin. scxt holds method "mac8h", the salt and a mac. The mac is the first 8
     * characters of the lowercased AudioRouter.hash of "exchange_usk" + encryptValue + salt +
     * "system.exchange_usk" + the flattened params string.
     */
    public final String generateSystemExchangeUskJson(String salt,
                                                 String encryptType, String encryptValue) {
        HashMap<String, Object> jsonMap = new HashMap<String, Object>();
        jsonMap.put("id", "system.exchange_usk");
        jsonMap.put("module", "system");
        jsonMap.put("method", "system.exchange_usk");

        String params = "";
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("type", encryptType);
        if ("pin".equals(encryptType)) {
            paramsMap.put("pin", encryptValue);
            // Flattened params put key then value, pin before type: type "pin" with value "42"
            // gives "pin42typepin", while type "master_id" gives "typemaster_id", whose value
            // still enters macStr directly.
            params = "pin" + encryptValue + "type" + encryptType;
        }
        else {
            params = "type" + encryptType;
        }
        jsonMap.put("params", paramsMap);

        String macStr = "exchange_usk" + encryptValue + salt
                + "system.exchange_usk" + params;

        String mac = AudioRouter.hash(macStr);
        mac = mac.toLowerCase();
        // A hash shorter than 8 characters makes substring throw; sendSystemExchangeUskReq catches
        // that and posts ACTION_EXCHANGE_USK_FAILED.
        String macLowCase8 = mac.substring(0, 8);

        HashMap<String, Object> scxtMap = new HashMap<String, Object>();
        scxtMap.put("method", "mac8h");
        scxtMap.put("salt", salt);
        scxtMap.put("mac", macLowCase8);
        // paramsMap was put into jsonMap by reference, and the JSONObject is built only after this
        // line, so scxt still ends up under params.
        paramsMap.put("scxt", scxtMap);

        JSONObject jsonRpc = null;
        jsonRpc = new JSONObject(jsonMap);
        String jsonRpcStr = jsonRpc.toString();

        return jsonRpcStr;
    }

    /**
     * Chooses the credential for the key exchange and sends it. Without midm, type is "pin" with
     * the current time in milliseconds as value; with midm, it must equal the first 8 lowercased
     * characters of hash(salt + masterId), and type is "master_id" with masterId as value. The
     * chosen pair is stored in mProxyContext for the success callback. Each rejection posts
     * ACTION_EXCHANGE_USK_FAILED and returns without sending.
     */
    public final void sendSystemExchangeUskReq(String usn, String salt, String midm) {
        // 必须的
        if (StringUtil2.isEmpty(usn) || StringUtil2.isEmpty(salt)){
            ProxyAction action = new ProxyAction();
            action.action = ACTION_EXCHANGE_USK_FAILED;
            sendAction(action);
            return;
        }

        String base64ExchangeUskRpc = "";
        try {
            if (StringUtil2.isEmpty(salt)) {
                ProxyAction action = new ProxyAction();
                action.action = ACTION_EXCHANGE_USK_FAILED;
                sendAction(action);
                return;
            }

            // masterId is required even on the pin branch, which does not put it in the request.
            if (StringUtil2.isEmpty(mProxyContext.masterId)) {
                ProxyAction action = new ProxyAction();
                action.action = ACTION_EXCHANGE_USK_FAILED;
                sendAction(action);
                return;
            }

            if (StringUtil2.isEmpty(midm)) {
                mProxyContext.encryptType = "pin";
                mProxyContext.encryptValue = String.valueOf(System.currentTimeMillis());
            }
            else {
                String mac = AudioRouter.hash(salt + mProxyContext.masterId);
                mac = mac.toLowerCase();
                String midmCal = mac.substring(0, 8);
                if (!midm.equals(midmCal)) {
                    ProxyAction action = new ProxyAction();
                    action.action = ACTION_EXCHANGE_USK_FAILED;
                    sendAction(action);
                    return;
                }
                mProxyContext.encryptType = "master_id";
                mProxyContext.encryptValue = mProxyContext.masterId;
            }

            String jsonExchangeUskRpc = generateSystemExchangeUskJson(salt, mProxyContext.encryptType,
                    mProxyContext.encryptValue);
            if (!StringUtil2.isEmpty(jsonExchangeUskRpc)) {
                // NO_PADDING | URL_SAFE writes - and _ in place of + and / and omits the trailing
                // = padding.
                base64ExchangeUskRpc = Base64.encodeToString(jsonExchangeUskRpc.getBytes(),
                        Base64.NO_PADDING
                        | Base64.URL_SAFE
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
            ProxyAction action = new ProxyAction();
            action.action = ACTION_EXCHANGE_USK_FAILED;
            sendAction(action);
            return;
        }

        if (StringUtil2.isEmpty(base64ExchangeUskRpc)) {
            ProxyAction action = new ProxyAction();
            action.action = ACTION_EXCHANGE_USK_FAILED;
            sendAction(action);
            return;
        }
        String exchangeUskUrl = "http://192.168.2.1:8600/dev_req?type=b64&data=" + base64ExchangeUskRpc;

        AsyncHttpClient client = new AsyncHttpClient();
        // 设置超时时间
        client.setTimeout(10000);
        // A usable reply needs HTTP 200 and a JSON result object with a non-empty uske, which is
        // passed on as data1 of ACTION_EXCHANGE_USK_RESULT; every other outcome posts
        // ACTION_EXCHANGE_USK_FAILED.
        client.get(exchangeUskUrl, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String jsonText) {
                ProxyLog.log(TAG, "system.exchange_usk===============onSuccess");

                if (statusCode == 200 && jsonText != null && !jsonText.isEmpty()) {
                    try {
                        JSONObject result = null;

                        JSONObject jsonRes = new JSONObject(jsonText);
                        result = jsonRes.getJSONObject("result");
                        if (result != null) {
                            String uske = result.getString("uske");
                            if (StringUtil2.isEmpty(uske)) {
                                ProxyAction action = new ProxyAction();
                                action.action = ACTION_EXCHANGE_USK_FAILED;
                                sendAction(action);
                            } else {
                                // 最重要的usk
                                ProxyAction action = new ProxyAction();
                                action.action = ACTION_EXCHANGE_USK_RESULT;
                                action.data1 = uske;
                                sendAction(action);
                            }
                        }
                        else {
                            ProxyAction action = new ProxyAction();
                            action.action = ACTION_EXCHANGE_USK_FAILED;
                            sendAction(action);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                        // 回调Android应用
                        ProxyAction action = new ProxyAction();
                        action.action = ACTION_EXCHANGE_USK_FAILED;
                        sendAction(action);
                    }
                }
                else {
                    ProxyAction action = new ProxyAction();
                    action.action = ACTION_EXCHANGE_USK_FAILED;
                    sendAction(action);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                ProxyLog.log(TAG, "system.exchange_usk===============onFailure: s= " + s);

                // 回调Android应用
                ProxyAction action = new ProxyAction();
                action.action = ACTION_EXCHANGE_USK_FAILED;
                sendAction(action);
            }
        });
    }

    /**
     * Sends hardware.setup_wifi with ssid, pass, mgmt and a timeout in whole seconds from
     * mProxyContext.timeoutMillis; 45500 ms gives "45" by integer division. An empty ssid fails at
     * once, and a null password or mgmt is sent as an empty string. Only a 200 reply with a
     * non-empty body whose boolean result is true posts ACTION_WIFI_INFO_SENT; anything else posts
     * ACTION_SETUP_WIFI_FAILED.
     */
    public final void sendSetupWifiReq(String ssid, String password, String mgmt) {
        if (StringUtil2.isEmpty(ssid)) {
            ProxyAction action = new ProxyAction();
            action.action = ACTION_SETUP_WIFI_FAILED;
            sendAction(action);
            return;
        }

        if (password == null) {
            password = "";
        }

        if (mgmt == null) {
            mgmt = "";
        }

        String base64SetupWifiRpc = "";
        try {
            JSONObject jsonRpc = new JSONObject();
            jsonRpc.put("id", "hardware.setup_wifi");
            jsonRpc.put("module", "hardware");
            jsonRpc.put("method", "hardware.setup_wifi");

            JSONObject params = new JSONObject();
            params.put("ssid", ssid);
            params.put("pass", password);
            params.put("mgmt", mgmt);
            params.put("timeout", String.valueOf(mProxyContext.timeoutMillis/1000));

            jsonRpc.put("params", params);

            String setupWifiRpc = jsonRpc.toString();

            if (!StringUtil2.isEmpty(setupWifiRpc)) {
                base64SetupWifiRpc = Base64.encodeToString(setupWifiRpc.getBytes(),
                        Base64.NO_PADDING
                                | Base64.URL_SAFE
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
            ProxyAction action = new ProxyAction();
            action.action = ACTION_SETUP_WIFI_FAILED;
            sendAction(action);
            return;
        }

        if (StringUtil2.isEmpty(base64SetupWifiRpc)) {
            ProxyAction action = new ProxyAction();
            action.action = ACTION_SETUP_WIFI_FAILED;
            sendAction(action);
            return;
        }
        String setupWifiUrl = "http://192.168.2.1:8600/dev_req?type=b64&data=" + base64SetupWifiRpc;

        AsyncHttpClient client = new AsyncHttpClient();
        // 设置超时时间
        client.setTimeout(10000);
        client.get(setupWifiUrl, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String jsonText) {
                ProxyLog.log(TAG, "hardware.setup_wifi===============onSuccess: jsonText= " + jsonText);

                if (statusCode == 200 && jsonText != null && !jsonText.isEmpty()) {
                    try {
                        JSONObject jsonRes = new JSONObject(jsonText);

                        // A missing or non-boolean result makes getBoolean throw JSONException,
                        // caught below and reported as a setup failure.
                        boolean getResult = jsonRes.getBoolean("result");
                        if (getResult) {
                            ProxyAction action = new ProxyAction();
                            action.action = ACTION_WIFI_INFO_SENT;
                            sendAction(action);
                        } else {
                            ProxyAction action = new ProxyAction();
                            action.action = ACTION_SETUP_WIFI_FAILED;
                            sendAction(action);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ProxyAction action = new ProxyAction();
                        action.action = ACTION_SETUP_WIFI_FAILED;
                        sendAction(action);
                    }
                }
                else {
                    ProxyAction action = new ProxyAction();
                    action.action = ACTION_SETUP_WIFI_FAILED;
                    sendAction(action);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                ProxyLog.log(TAG, "hardware.setup_wifi===============onFailure: s= " + s);

                // 回调Android应用
                ProxyAction action = new ProxyAction();
                action.action = ACTION_SETUP_WIFI_FAILED;
                sendAction(action);
            }
        });
    }


    /**
     * updator.update_reset  清除数据
     * {"id":"updator.update_reset","module":"updator","method":"updator.update_reset","params":{"mode":"clear_user"}}
     */
    public final String generateUpdateResetJson() {
        // The output holds the same keys as the sample above, though HashMap gives no fixed key
        // order.
        HashMap<String, Object> jsonMap = new HashMap<String, Object>();
        jsonMap.put("id", "updator.update_reset");
        jsonMap.put("module", "updator");
        jsonMap.put("method", "updator.update_reset");

        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("mode", "clear_user");
        jsonMap.put("params", paramsMap);

        JSONObject jsonRpc = null;
        jsonRpc = new JSONObject(jsonMap);
        String jsonRpcStr = jsonRpc.toString();

        return jsonRpcStr;
    }

    /**
     * Asks the device to clear user data. A 200 reply with result true moves the run to step 4.1
     * and posts ACTION_UPDATE_RESET_DONE after 5 seconds, which then requests discovery; a false
     * result, a parse error or a transport failure posts ACTION_UPDATE_RESET_FAILED.
     */
    public final void sendUpdateResetReq() {
        String updateResetJson = generateUpdateResetJson();
        String base64UpdateResetRpc = "";
        if (!StringUtil2.isEmpty(updateResetJson)) {
            base64UpdateResetRpc = Base64.encodeToString(updateResetJson.getBytes(),
                    Base64.NO_PADDING
                            | Base64.URL_SAFE
            );
        }

        if (StringUtil2.isEmpty(base64UpdateResetRpc)) {
            ProxyAction action = new ProxyAction();
            action.action = ACTION_UPDATE_RESET_FAILED;
            sendAction(action);
            return;
        }

        String updateResetUrl = "http://192.168.2.1:8600/dev_req?type=b64&data=" + base64UpdateResetRpc;

        AsyncHttpClient client = new AsyncHttpClient();
        // 设置超时时间
        client.setTimeout(10000);
        client.get(updateResetUrl, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String jsonText) {
                ProxyLog.log(TAG, "sendUpdateResetReq===============onSuccess: jsonText= " + jsonText);

                if (statusCode == 200 && jsonText != null && !jsonText.isEmpty()) {
                    try {
                        JSONObject jsonRes = new JSONObject(jsonText);

                        Boolean result = jsonRes.getBoolean("result");
                        if (result != null && result) {
                            // The step is set here in the HTTP callback, before the delayed action
                            // is posted, so the discovery reply that follows is accepted.
                            mProxyContext.step = ProxyStep.STEP_4_1_GET_SYSTEM_DISCOVERY;

                            // 间隔5秒后执行
                            ProxyAction action = new ProxyAction();
                            action.action = ACTION_UPDATE_RESET_DONE;
                            sendActionDelayed(action, 5000);
                        }
                        else {
                            ProxyAction action = new ProxyAction();
                            action.action = ACTION_UPDATE_RESET_FAILED;
                            sendAction(action);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        ProxyAction action = new ProxyAction();
                        action.action = ACTION_UPDATE_RESET_FAILED;
                        sendAction(action);
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                ProxyLog.log(TAG, "sendUpdateResetReq===============onFailure: s= " + s);

                ProxyAction action = new ProxyAction();
                action.action = ACTION_UPDATE_RESET_FAILED;
                sendAction(action);
            }
        });
    }

    /**
     * Delegates to WifiProxy.scanWifiList with a null argument and returns its list as is.
     */
    public List<ScanResult> getScanResults() {
        return mWifiProxy.scanWifiList(null);
    }

    /**
     * Passes the three caller-supplied lists to WifiProxy.classifyScanResults; nothing is
     * returned, so any result comes back through those lists.
     */
    public void notifyWifiList(List<WifiApInfo> jalvozoWifiList, List<WifiApInfo> otherWifiList,
                               List<WifiProxy.GetWifiListFailureReason> failureReasons) {
        mWifiProxy.classifyScanResults(jalvozoWifiList, otherWifiList, failureReasons);
    }

    /**
     * Returns null when WifiProxy reports no connected scan result; otherwise converts it with
     * WifiProxy.toWifiNetworkInfo.
     */
    public WifiApInfo getCurrentWifiInfo() {
        ScanResult scanResult = mWifiProxy.getConnectedScanResult();
        WifiApInfo currentWifiApInfo = null;

        if (scanResult != null) {
            currentWifiApInfo = WifiProxy.toWifiNetworkInfo(scanResult);
        }
        return currentWifiApInfo;
    }

    /**
     * The timeout handler calls this right after resetProxy.
     */
    public void stopWifiListRequest() {
        mWifiProxy.destroy();
    }

    /**
     * The action is queued behind earlier messages and handled later on the handler's thread,
     * never inside the caller's call stack, so callers see no state change on return.
     */
    public final void sendAction(ProxyAction proxyAction) {
        mHandler.sendMessage(
                mHandler.obtainMessage(MESSAGE_PROXY_ACTION, proxyAction)
        );
    }

    /**
     * Like sendAction but delivered after delay milliseconds; used for the 1-second connectivity
     * retries and the 5-second wait after an update reset. Such pending actions are dropped by
     * removeMessages(MESSAGE_PROXY_ACTION).
     */
    public final void sendActionDelayed(ProxyAction proxyAction, int delay) {
        mHandler.sendMessageDelayed(
                mHandler.obtainMessage(MESSAGE_PROXY_ACTION, proxyAction),
                delay
        );
    }

    // 消息处理Handler
    public class ProxyHandler extends Handler {
        private final WeakReference<Context> contextRef;

        public ProxyHandler(Context context) {
            this.contextRef = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message message) {
            // Action messages go to handleAction; the timeout message aborts the run.
            switch (message.what) {
                case MESSAGE_PROXY_ACTION: {
                    handleAction((ProxyAction)message.obj);
                    break;
                }
                case MESSAGE_PROXY_ACTION_TIMEOUT: {
                    // Queued actions are removed first so none of them can report after the abort.
                    // The timeout reports error=false with timeout=true, unlike the failure
                    // actions, so JavaScript can tell a timeout from a device or network failure.
                    mHandler.removeMessages(MESSAGE_PROXY_ACTION);
                    mHandler.removeMessages(MESSAGE_PROXY_ACTION_TIMEOUT);
                    resetProxy();
                    stopWifiListRequest();

                    if (mCallback != null) {
                        // 回调方法参数
                        WritableMap params = new WritableNativeMap();
                        params.putBoolean("error", false);
                        params.putBoolean("timeout", true);
                        mCallback.invoke(params);
                        mCallback = null;
                    }

                    break;
                }
            }
        }
    }

    /**
     * Untyped payload whose slots depend on the code: CONFIG_WIFI uses data1 to data5 for
     * targetWifi, its ScanResult, deviceWifi, password and masterId; START_SCAN uses data1 and
     * data2 for the two scan callbacks; DISCOVERY_RESULT uses data1 to data4 for usn, salt, midm
     * and did; EXCHANGE_USK_RESULT puts uske in data1. Senders and handleAction must agree on this
     * order, since handleAction casts without checks.
     */
    public class ProxyAction {
        public int action = ACTION_RESET_NONE;
        public Object data1 = null;
        public Object data2 = null;
        public Object data3 = null;
        public Object data4 = null;
        public Object data5 = null;

        public ProxyAction() {
        }

        public ProxyAction(int action) {
            this.action = action;
        }

    }

    /**
     * Steps in the order a run passes through them; handleAction compares steps only for equality,
     * never by ordinal.
     */
    public enum ProxyStep {
        STEP_0_STOP,
        STEP_1_SCANNING_NEW_DEVICE,
        STEP_2_CHECK_AND_SWITCH_TO_TARGET_WIFI,
        STEP_3_SWITCH_TO_DEVICE_AP_WIFI,
        STEP_4_1_GET_SYSTEM_DISCOVERY,
        STEP_4_2_GET_SYSTEM_EXCHANGE_USK,
        STEP_5_SEND_WIFI_INFO_TO_DEVICE,
        STEP_6_SWITCH_TO_TARGET_WIFI,
        STEP_7_UPNP_DISCOVERY_TARGET_DEVICE_BY_UUID,
    }

    /**
     * Mutable state of one run, read and written mostly by handleAction; the first group comes
     * from startConfigWifi, the second from the discovery and key-exchange steps.
     */
    public class ProxyContext {
        public WifiApInfo targetWifi = null;
        public ScanResult scanResult = null;
        public String deviceSsid = null;
        public WifiApInfo deviceWifi = null;
        public String targetPassword = null;
        public String masterId = null;

        public String usn = null;
        public String salt = null;
        public String midm = null;
        public String did = null;
        public String encryptType = null;
        public String encryptValue = null;
        public String uske = null;

        /**
         * Starts stopped so that a scan may begin, since ACTION_START_SCAN requires STEP_0_STOP.
         */
        public ProxyStep step = ProxyStep.STEP_0_STOP;
        /**
         * Set by startConfigWifi; sendSetupWifiReq sends it to the device in seconds.
         */
        public int timeoutMillis = 0;
    }

}
