/*
 * Drives Wi-Fi provisioning work: it repeatedly scans for nearby access points whose SSID starts
 * with a fixed prefix, and it switches the phone onto a chosen network. The public entry points
 * only wrap requests in ProxyMessage objects and post them to ProxyHandler, so every state change
 * in handleAction runs in order on the handler's thread. The scan loop runs on its own ScanThread
 * and reports through the callbacks. ProxyState holds the shared state machine: a scan or a switch
 * may begin only from idle, and a switch alternates between checking the current network and
 * requesting the target until the process binds to it. A broadcast receiver registered in the
 * constructor feeds network-availability events back into that state machine, and destroy stops
 * the scan and unregisters it.
 */
package com.jalvozo.proxy;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.jalvozo.tools.NetworkTool;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import static com.jalvozo.proxy.ProxyLog.log;

public class WifiProxy {

    public static final String TAG = "WifiProxy";

    /**
     * Action codes carried in ProxyMessage.action and dispatched by handleAction; ACTION_NONE is
     * the default for a message built without an action and matches no case there.
     */
    public static final int ACTION_NONE = -1;

    public static final int ACTION_RESET = 0;

    public static final int ACTION_START_SCAN = 1;

    public static final int ACTION_STOP_SCAN = 2;

    public static final int ACTION_SWITCH_WIFI = 3;

    public static final int ACTION_CHECK_CURRENT_WIFI = 4;

    public static final int ACTION_WIFI_CONNECTED_NOTIFY = 5;

    /**
     * Handler message codes: MSG_DISPATCH_ACTION carries a ProxyMessage in obj, while
     * MSG_CHECK_CONNECTION is sent empty by the broadcast receiver.
     */
    public static final int MSG_DISPATCH_ACTION = 1;

    public static final int MSG_CHECK_CONNECTION = 2;

    /**
     * The meaning of each field depends on the action. For ACTION_START_SCAN, payload is a
     * ScanResultsCallback and extra a ScanFailureCallback. For ACTION_SWITCH_WIFI, payload is the
     * target ScanResult, extra the key String and callback a ConnectCallback. handleAction casts
     * the fields to exactly these types.
     */
    public class ProxyMessage {

        public int action = ACTION_NONE;

        public Object payload = null;

        public Object extra = null;

        public Object callback = null;

        public ProxyMessage() {}

        public ProxyMessage(int action) {
            this.action = action;
        }
    }

    public interface ScanResultsCallback {
        void onScanResults(ArrayList<ScanResult> results);
    }

    public interface ScanFailureCallback {
        void onScanFailure(GetWifiListFailureReason action);
    }

    public interface ConnectCallback {
        void onConnectResult(boolean connected);
    }

    public Context mContext = null;

    public WifiManager mWifiManager = null;

    public ScanThread mScanThread = null;

    public ProxyHandler mProxyHandler = null;

    public ProxyState mProxyState = new ProxyState();

    /**
     * Set when a scan starts and cleared on stop or reset on the handler thread, but read by the
     * scan thread.
     */
    public ScanResultsCallback mScanResultsCallback = null;

    public ScanFailureCallback mScanFailureCallback = null;

    public ConnectCallback mConnectCallback = null;

    /**
     * The ProxyHandler is created without an explicit Looper, so it binds to the calling thread's
     * Looper. The constructor must therefore run on a thread that has one, and every action is
     * later handled on that thread. The receiver registered here stays registered until destroy.
     */
    public WifiProxy(Context context) {
        mContext = context;
        mProxyHandler = new ProxyHandler(context);
        mWifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
        // Never started here; ACTION_START_SCAN replaces it with a fresh thread, and until then it
        // gives stopScan in destroy a non-null target.
        mScanThread = new ScanThread();
        IntentFilter intentFilter = new IntentFilter();
        // These are custom action strings rather than system Wi-Fi broadcasts, so events arrive
        // only when something sends these exact actions.
        intentFilter.addAction("ACTION_wifi_network_connect");
        intentFilter.addAction("ACTION_wifi_network_disconnect");
        intentFilter.addAction("ACTION_wifi_network_enable");
        context.registerReceiver(mWifiStateReceiver, intentFilter);
    }


    //=====================Proxy State=================================
    public enum SwitchWifiStep {
        STEP_IDLE,                      //空闲
        STEP_CHECK_CURRENT_WIFI,        //当前为目标WiFi
        STEP_SWITCH_TO_WIFI,            //切换到目标WiFi
    }

    /**
     * State changes only in handleAction. IDLE moves to SCANNING_NEW_DEVICE on start scan and back
     * on stop or reset. IDLE moves to SWITCH_TO_WIFI on a switch request and back once the process
     * binds to the target, or on reset.
     */
    public enum WifiProxyState {
        STATE_IDLE,                     //空闲
        STATE_SCANNING_NEW_DEVICE,      //正在搜索设备
        STATE_SWITCH_TO_WIFI            //正在切换到目标网络
    }

    /**
     * A single mutable instance, read and written only by handleAction and ProxyHandler, so all
     * access stays on the handler thread.
     */
    public class ProxyState {
        //For STATE_SWITCH_TO_WIFI.
        public ScanResult targetResult = null;
        public String targetKey = null;

        public WifiProxyState state = WifiProxyState.STATE_IDLE;

        public SwitchWifiStep step = SwitchWifiStep.STEP_IDLE;
    }

    //=================Core work part===================================

    /**
     * 获取连接的Wifi信息
     */
    public ScanResult getConnectedScanResult() {
        ScanResult result = null;
        // The result comes from the cached scan list, so null is returned when the connected
        // network is absent from it or the list can't be read. The lookup also requests a fresh
        // scan as a side effect.
        WifiInfo info = mWifiManager.getConnectionInfo();
        if (info != null) {
            String ssid = info.getSSID();
            // getSSID wraps UTF-8 names in double quotes. For example, a name returned with its
            // quotes as "Home" is trimmed to Home by these two steps, which matches the unquoted
            // ScanResult.SSID.
            if (ssid != null && ssid.startsWith("\"")) {
                ssid = ssid.substring(1, ssid.length());
            }
            if (ssid != null && ssid.endsWith("\"")) {
                ssid = ssid.substring(0, ssid.length() - 1);
            }
            result = findScanResultBySsid(ssid);
        }

        return result;
    }

    public ScanResult findScanResultBySsid(String ssid) {
        ScanResult result = null;
        if (ssid != null) {
            // Returns the first entry whose SSID is exactly equal, so when several access points
            // share one name the earliest one in the scan list wins. With null failure reasons,
            // only a set failure callback hears about a problem.
            List<ScanResult> scanResults = scanWifiList(null);
            if (scanResults != null && scanResults.size() > 0) {
                for (ScanResult item : scanResults) {
                    if (item != null) {
                        if (ssid.equals(item.SSID)) {
                            result = item;
                            break;
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns the results of the last completed scan and only then asks for a new one, so the list
     * lags one scan behind. When the list is null or empty, the prerequisites are checked. On a
     * failure reason, the failure callback and the optional list both receive it and null is
     * returned. If everything is OK, the empty or null list is returned unchanged.
     */
    public List<ScanResult> scanWifiList(List<GetWifiListFailureReason> failureReason) {
        List<ScanResult> scanResults = null;
        try {
            scanResults = mWifiManager.getScanResults();
            mWifiManager.startScan();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //如果未获取到wifi列表,检查权限.
        if (scanResults == null || scanResults.size() == 0) {
            GetWifiListFailureReason r = checkGetWifiListPermission2(mContext, mWifiManager);
            log(TAG,
                "ACTION_START_SCAN_DEVICE()======GetWifiListFailureReason=" + r);
            if (GetWifiListFailureReason.OK != r) {
                // Copied to a local because this may run on the scan thread while the handler
                // thread clears the field.
                ScanFailureCallback failureCallback = mScanFailureCallback;
                if (failureCallback != null) {
                    failureCallback.onScanFailure(r);
                }
                if (failureReason != null) {
                    failureReason.add(r);
                }
                return null;
            }
        }

        return scanResults;
    }

    /**
     * 将wifi分为两类，并分别按ssid排序
     * @param failureReason 可能的失败原因，可以为null
     */
    public void classifyScanResults(List<WifiApInfo> jalvozoWifiList,
                                    List<WifiApInfo> otherWifiList,
                                    List<GetWifiListFailureReason> failureReason) {
        // Without jalvozoWifiList nothing is scanned. A null otherWifiList just drops the other
        // APs. Both lists are appended to, not cleared.
        if (jalvozoWifiList == null) {
            return;
        }

        // When a failure reason comes back, it is appended to failureReason and both lists stay
        // untouched.
        List<ScanResult> scanResults = scanWifiList(failureReason);
        if (scanResults != null && scanResults.size() > 0) {
            for (ScanResult item : scanResults) {
                if (item == null) {
                    continue;
                }
                String ssid = item.SSID;
                // Skipping empty or null names also keeps a null ssid from this scan away from the
                // comparators below.
                if (ssid == null || ssid.length() == 0) {
                    continue;
                }
                WifiApInfo wifiInfo = toWifiNetworkInfo(item);
                // The jalvozo flag is decided in toWifiNetworkInfo from frequency, capabilities,
                // level and SSID.
                if (wifiInfo.jalvozo) {
                    jalvozoWifiList.add(wifiInfo);
                } else {
                    if (otherWifiList != null) {
                        otherWifiList.add(wifiInfo);
                    }
                }
            }
            //排序，按ssid排序
            if (otherWifiList != null) {
                // Plain String.compareTo makes the order case-sensitive: "Zeta" sorts before
                // "alpha" because uppercase letters have lower code points. Entries the caller put
                // in the list before this call are sorted along with the new ones.
                Collections.sort(otherWifiList, new Comparator<WifiApInfo>() {
                    @Override
                    public int compare(WifiApInfo w1, WifiApInfo w2) {
                        return w1.ssid.compareTo(w2.ssid);
                    }
                });
            }
            Collections.sort(jalvozoWifiList, new Comparator<WifiApInfo>() {
                @Override
                public int compare(WifiApInfo w1, WifiApInfo w2) {
                    return w1.ssid.compareTo(w2.ssid);
                }
            });
        }
    }

    /**
     * Runs on the handler thread for each dispatched ProxyMessage. Every case first checks the
     * current state, so a request arriving in the wrong state is dropped without notice, for
     * example a second start-scan during a scan or a switch request while scanning.
     */
    public final void handleAction(ProxyMessage msg) {
        switch (msg.action) {
            case ACTION_START_SCAN: {
                log(TAG,
                    "ACTION_START_SCAN_NEW_DEVICE======开始扫描待配网设备.mWifiProxyContext.mProxyState=" + this.mProxyState.state
                );
                if (this.mProxyState.state == WifiProxyState.STATE_IDLE) {
                    log(TAG, "======开始扫描待配网设备.");
                    // The casts assume the message was built by startScanNewDevice. The callbacks
                    // are installed before the thread starts, so its first round can already
                    // report.
                    mScanResultsCallback = (ScanResultsCallback)msg.payload;
                    mScanFailureCallback = (ScanFailureCallback)msg.extra;
                    this.mProxyState.state = WifiProxyState.STATE_SCANNING_NEW_DEVICE;
                    // 线程只能启动一次, 每次扫描使用新线程
                    mScanThread = new ScanThread();
                    mScanThread.startScan2();
                }
                break;
            }
            case ACTION_STOP_SCAN: {
                // The thread sees the volatile flag and leaves its loop after the current sleep.
                // Because the callbacks are cleared first, a round that reads them afterwards
                // reports nothing.
                if (this.mProxyState.state == WifiProxyState.STATE_SCANNING_NEW_DEVICE) {
                    mScanResultsCallback = null;
                    mScanFailureCallback = null;
                    mScanThread.stopScan();
                    this.mProxyState.state = WifiProxyState.STATE_IDLE;
                    log(TAG, "======结束扫描待配网设备.\n");
                }
                break;
            }
            case ACTION_SWITCH_WIFI: {
                if (this.mProxyState.state == WifiProxyState.STATE_IDLE) {
                    log(TAG, "======开始连接到WiFi: " + ((ScanResult) msg.payload).SSID);
                    mConnectCallback = (ConnectCallback)msg.callback;
                    this.mProxyState.state = WifiProxyState.STATE_SWITCH_TO_WIFI;
                    this.mProxyState.step = SwitchWifiStep.STEP_CHECK_CURRENT_WIFI;
                    this.mProxyState.targetResult = (ScanResult) msg.payload;
                    this.mProxyState.targetKey = (String) msg.extra;
                    // The check is posted rather than called directly, so it runs after any
                    // messages already queued.
                    sendAction(new ProxyMessage(ACTION_CHECK_CURRENT_WIFI));
                }
                break;
            }
            // Reset works from any state and always ends idle with the step cleared. A switch in
            // progress is abandoned without calling the connect callback.
            case ACTION_RESET: {
                if (this.mProxyState.state == WifiProxyState.STATE_SCANNING_NEW_DEVICE) {
                    mScanResultsCallback = null;
                    mScanFailureCallback = null;
                    mScanThread.stopScan();
                    log(TAG, "======结束扫描待配网设备.\n");
                } else if (this.mProxyState.state == WifiProxyState.STATE_SWITCH_TO_WIFI) {
                    log(TAG, "======结束切换WiFi网络.\n");
                }
                this.mProxyState.state = WifiProxyState.STATE_IDLE;
                this.mProxyState.step = SwitchWifiStep.STEP_IDLE;
                break;
            }
            // Both state and step must match, so a stale check left in the queue after success
            // does nothing.
            case ACTION_CHECK_CURRENT_WIFI: {
                if (this.mProxyState.state == WifiProxyState.STATE_SWITCH_TO_WIFI
                        && this.mProxyState.step == SwitchWifiStep.STEP_CHECK_CURRENT_WIFI) {
                    WifiInfo curWifiInfo = this.mWifiManager.getConnectionInfo();
                    if (curWifiInfo != null) {
                        if (NetworkTool.isSameSsid(curWifiInfo.getSSID(),
                                mProxyState.targetResult.SSID)) {
                            // Being associated with the target is not enough: the process must
                            // also be bound to the Wi-Fi network. Until bindProcessToWifi
                            // succeeds, the check repeats every 3 seconds (3 * 1000 ms) with state
                            // and step unchanged. It stops only when binding succeeds or reset
                            // removes the queued message.
                            if (NetworkTool.bindProcessToWifi(mContext)) {
                                log(TAG, "====== 连接到WiFi成功! \n");
                                mProxyState.step = SwitchWifiStep.STEP_IDLE;
                                mProxyState.state = WifiProxyState.STATE_IDLE;
                                if (this.mConnectCallback != null) {
                                    mConnectCallback.onConnectResult(true);
                                }
                            } else {
                                log(TAG, "====== 继续绑定当前进程到WiFi!");
                                sendActionDelayed(new ProxyMessage(ACTION_CHECK_CURRENT_WIFI),
                                    3 * 1000);
                            }
                        } else {
                            log(TAG, "====== 尝试连接到目标WiFi: " + mProxyState.targetResult.SSID);
                            // The step changes before the connection request, so the next
                            // connected notification knows it must re-check.
                            mProxyState.step = SwitchWifiStep.STEP_SWITCH_TO_WIFI;
                            switchToWifi(mProxyState.targetResult, mProxyState.targetKey);
                        }
                    } else {
                        // Missing connection info is treated the same as being on another network.
                        log(TAG, "====== 尝试连接到目标WiFi: " + mProxyState.targetResult.SSID);
                        mProxyState.step = SwitchWifiStep.STEP_SWITCH_TO_WIFI;
                        switchToWifi(mProxyState.targetResult, mProxyState.targetKey);
                    }
                }
                break;
            }
            // Within this class it is created only by the MSG_CHECK_CONNECTION handler. During a
            // switch it sets the step back to STEP_CHECK_CURRENT_WIFI and queues a check. In the
            // idle or scanning state it only logs.
            case ACTION_WIFI_CONNECTED_NOTIFY: {
                log(TAG, "====== ACTION_WIFI_CONNECTED_NOTIFY: " + this.mProxyState.state);
                log(TAG, "====== ACTION_WIFI_CONNECTED_NOTIFY: " + this.mProxyState.step);
                if (this.mProxyState.state != WifiProxyState.STATE_SCANNING_NEW_DEVICE) {
                    if (this.mProxyState.state == WifiProxyState.STATE_SWITCH_TO_WIFI) {
                        if (this.mProxyState.step == SwitchWifiStep.STEP_CHECK_CURRENT_WIFI) {
                            sendAction(new ProxyMessage(ACTION_CHECK_CURRENT_WIFI));
                        } else if (this.mProxyState.step == SwitchWifiStep.STEP_SWITCH_TO_WIFI) {
                            this.mProxyState.step = SwitchWifiStep.STEP_CHECK_CURRENT_WIFI;
                            sendAction(new ProxyMessage(ACTION_CHECK_CURRENT_WIFI));
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Both send methods can be called from any thread. Messages are processed on the handler's
     * Looper thread in posting order, and delayed ones once their time has passed.
     */
    public final void sendAction(ProxyMessage action) {
        mProxyHandler.sendMessage(mProxyHandler.obtainMessage(MSG_DISPATCH_ACTION, action));
    }

    public final void sendActionDelayed(ProxyMessage action, long delayMilis) {
        mProxyHandler.sendMessageDelayed(mProxyHandler.obtainMessage(MSG_DISPATCH_ACTION, action),
            delayMilis);
    }

    /**
     * Removing pending dispatch messages first drops queued or delayed actions, such as a 3-second
     * recheck, so none of them runs after the reset. Pending MSG_CHECK_CONNECTION messages
     * survive, but they act only when the state is not idle.
     */
    public void reset() {
        mProxyHandler.removeMessages(MSG_DISPATCH_ACTION);
        sendAction(new ProxyMessage(ACTION_RESET));
    }

    public class ProxyHandler extends Handler {

        public final WeakReference<Context> mContextRef;

        private ProxyHandler(Context c) {
            mContextRef = new WeakReference<Context>(c);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DISPATCH_ACTION: {
                    handleAction((ProxyMessage) msg.obj);
                    break;
                }
                case MSG_CHECK_CONNECTION: {
                    // Clears any further queued check, so one burst of broadcasts leads to at most
                    // one notification. Nothing happens while idle.
                    mProxyHandler.removeMessages(MSG_CHECK_CONNECTION);
                    if (mProxyState.state != WifiProxyState.STATE_IDLE) {
                        ProxyMessage proxyMsg = new ProxyMessage(ACTION_WIFI_CONNECTED_NOTIFY);
                        handleAction(proxyMsg);
                    }
                    break;
                }
            }
        }
    }


    /**
     * notifyJalvozoDevices, and the callbacks it invokes, run on this background thread, not on
     * the handler thread.
     */
    public class ScanThread extends Thread {

        /**
         * Written by stopScan on the handler thread and read by run on this thread; volatile makes
         * the change visible to the loop.
         */
        public volatile boolean mScanning = false;

        private ScanThread() {}

        public void startScan2() {
            mScanning = true;
            log(TAG, "======正在扫描待配网设备.....");
            start();
        }

        @Override
        public void run() {
            // Each round reports the current cached results, asks for a new scan and sleeps 5
            // seconds. stopScan does not interrupt the sleep, so the loop ends up to 5 seconds
            // after a stop.
            while (mScanning) {
                try {
                    // A round without any scan results ends the loop, while the proxy state stays
                    // STATE_SCANNING_NEW_DEVICE until a stop or reset.
                    if (!notifyJalvozoDevices()) {
                        mScanning = false;
                        break;
                    }
                    mWifiManager.startScan();
                    Thread.sleep(5 * 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public void stopScan() {
            mScanning = false;
        }
    }

    /**
     * These public methods only post messages. A request takes effect later on the handler thread
     * and is dropped there if the proxy is not idle.
     */
    public void startScanNewDevice(ScanResultsCallback cb, ScanFailureCallback fcb) {
        ProxyMessage msg = new ProxyMessage(ACTION_START_SCAN);
        msg.payload = cb;
        msg.extra = fcb;
        sendAction(msg);
    }

    public void stopScanNewDevice() {
        sendAction(new ProxyMessage(ACTION_STOP_SCAN));
    }

    /**
     * target must not be null, since handleAction logs its SSID. targetKey is passed to
     * NetworkTool.createWifiConfig when no saved network matches.
     */
    public void connectToWifi(ScanResult target, String targetKey, ConnectCallback cb) {
        ProxyMessage msg = new ProxyMessage(ACTION_SWITCH_WIFI);
        msg.payload = target;
        msg.extra = targetKey;
        msg.callback = cb;
        sendAction(msg);
    }

    /**
     * Returns true once a connection request has been issued or the phone is already on the
     * target, not when the connection completes. It returns false only when the Wi-Fi manager is
     * null or adding a new configuration fails.
     */
    public final boolean switchToWifi(ScanResult wifi, String key) {
        log(TAG, "switchToWifi: ==========================start switch Wifi To " + wifi.SSID);
        boolean ret = false;
        //判断是否需要连接
        if (mWifiManager != null) {
            WifiConfiguration selectConfig = null;
            List<WifiConfiguration> configList = mWifiManager.getConfiguredNetworks();
            if (configList != null) {
                // A saved network matches when its stored SSID, which the system keeps in double
                // quotes, equals the quoted target ignoring case and the security types agree. The
                // first match wins.
                for (WifiConfiguration config : configList) {
                    if (config.SSID == null
                            || !config.SSID.equalsIgnoreCase("\"" + wifi.SSID + "\"")
                            || NetworkTool.getConfigSecurity(config) != NetworkTool.getScanResultSecurity(wifi)) {
                        continue;
                    }
                    selectConfig = config;
                    log(TAG, "switchToWifi: ========================== " +
                        "selectConfig.SSID=" + config.SSID
                            + ";selectConfig.BSSID=" + config.BSSID
                            + ",selectConfig.networkId=" + config.networkId
                            + ",selectConfig.status=" + config.status);
                    break;
                }
            }

            if (selectConfig != null) {
                // If the phone is already on the target with a valid network id (-1 means none),
                // only process binding is attempted. True is returned whether or not binding
                // succeeds, and the state machine is left unchanged.
                WifiInfo curWifiInfo = this.mWifiManager.getConnectionInfo();
                if (curWifiInfo != null &&
                        NetworkTool.isSameSsid(curWifiInfo.getSSID(), wifi.SSID)) {
                    if (curWifiInfo.getNetworkId() != -1) {
                        if (NetworkTool.bindProcessToWifi(mContext)) {
                            log(TAG, "====== 连接到WiFi成功 2! \n");
                            if (this.mConnectCallback != null) {
                                mConnectCallback.onConnectResult(true);
                            }
                        } else {
                            log(TAG, "====== 继续绑定当前进程到WiFi!");
                        }
                        return true;
                    }
                }
                try {
                    // Searches WifiManager's public methods by name for connect or connectNetwork
                    // and takes the first one whose first parameter is an int network id. The
                    // connect variant takes a second argument, passed here as null. Any reflection
                    // exception is printed, and the code still goes on to enableNetwork.
                    Method[] methods = Class.forName(WifiManager.class.getName()).getMethods();
                    boolean find = false;
                    int k;
                    for (k = 0; k < methods.length; k++) {
                        if ((methods[k].getName().equalsIgnoreCase("connect")
                                || methods[k].getName().equalsIgnoreCase("connectNetwork"))
                                && methods[k].getParameterTypes()[0].getName().equals("int")) {
                            find = true;
                            break;
                        }
                    }
                    if (find) {
                        methods[k].setAccessible(true);
                        if (methods[k].getName().equalsIgnoreCase("connect")) {
                            methods[k].invoke(mWifiManager, selectConfig.networkId, null);
                        } else {
                            methods[k].invoke(mWifiManager, selectConfig.networkId);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // enableNetwork with true disables the other saved networks so the system attempts
                // this one. It runs even after a successful reflective call.
                mWifiManager.enableNetwork(selectConfig.networkId, true);
                ret = true;
            } else {
                // No saved match exists, so a new configuration is built from the scan result and
                // key. addNetwork returns -1 on failure, which leaves ret false.
                selectConfig = NetworkTool.createWifiConfig(wifi, key);

                int createId = mWifiManager.addNetwork(selectConfig);
                if (createId >= 0) {
                    boolean find = false;
                    int k;
                    try {
                        Method[] methods = Class.forName(WifiManager.class.getName()).getMethods();
                        for (k = 0; k < methods.length; k++) {
                            if ((methods[k].getName().equalsIgnoreCase("connect")
                                    || methods[k].getName().equalsIgnoreCase("connectNetwork"))
                                    && methods[k].getParameterTypes()[0].getName().equals("int")) {
                                find = true;
                                break;
                            }
                        }
                        if (find) {
                            methods[k].setAccessible(true);
                            if (methods[k].getName().equalsIgnoreCase("connect")) {
                                methods[k].invoke(mWifiManager, createId, null);
                            } else {
                                methods[k].invoke(mWifiManager, createId);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mWifiManager.enableNetwork(createId, true);
                    ret = true;
                }
            }
        }

        return ret;
    }

    //=================Utils======================

    public enum GetWifiListFailureReason {
        OK, WIFI_DISABLE, NO_LOCATION_PERMISSION, NO_LOCATION_PROVIDER
    }

    /******************* Util part ***************************/
    /**
     * 检查Wifi信息是否可用.获取wifi列表时,要求有定位权限,如果有定位功能,需要定位服务开启.
     *
     * @return 检查结果，OK表示正常
     */
    public static GetWifiListFailureReason checkGetWifiListPermission2(Context ctx, WifiManager wifi) {
        // The checks run in a fixed order and return the first failure: Wi-Fi radio, then location
        // provider, then permissions. A disabled radio is switched on here, and it counts as a
        // failure only if that request is refused.
        if (!wifi.isWifiEnabled()) {
            if (!wifi.setWifiEnabled(true)) {
                return GetWifiListFailureReason.WIFI_DISABLE;
            }
        }
        LocationManager locationManager = (LocationManager) ctx
                .getSystemService(Context.LOCATION_SERVICE);
        // Without a LocationManager the provider check is skipped. Either the network or the GPS
        // provider being on is enough; only both off fails.
        if (locationManager != null) {
            boolean isNetWorkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            boolean isGpsEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!isNetWorkEnabled && !isGpsEnabled) {
                log(TAG,
                    "checkGetWifiListPermission()======NETWORK_PROVIDER or GPS_PROVIDER is disable.");
                return GetWifiListFailureReason.NO_LOCATION_PROVIDER;
            }
        }

        String pkg = ctx.getPackageName();
        PackageManager pm = ctx.getPackageManager();
        boolean hasPermission = pm.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, pkg)
                == PackageManager.PERMISSION_GRANTED;
        boolean hasPermission2
                = pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, pkg)
                == PackageManager.PERMISSION_GRANTED;
        // Both coarse and fine location must be granted; holding only one of them returns
        // NO_LOCATION_PERMISSION.
        if (hasPermission && hasPermission2) {
            return GetWifiListFailureReason.OK;
        } else {
            log(TAG,
                "checkGetWifiListPermission()======No ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION.");
            return GetWifiListFailureReason.NO_LOCATION_PERMISSION;
        }
    }

    /**
     * 转换为WifiApInfo结构,连接状态未刷新
     */
    public static WifiApInfo toWifiNetworkInfo(ScanResult scanResult) {
        WifiApInfo info = new WifiApInfo();
        info.ssid = scanResult.SSID;
        info.bssid = scanResult.BSSID;
        info.connected = false;
        // Any security value other than 0 counts as encrypted.
        info.encrypted = (NetworkTool.getScanResultSecurity(scanResult) != 0);
        info.rssi = scanResult.level;
        info.signalLevel = NetworkTool.calculateSignalLevel(info.rssi, 100);
        info.channel = NetworkTool.getChannel(scanResult);
        info.capabilities = scanResult.capabilities;
        info.scanResult = scanResult;
        // Only 2.4 GHz entries (at most 5000 MHz), with none of the listed WEP, EAP or WAPI
        // capabilities and a nonzero level, reach the jalvozo test. Everything else gets false.
        if (scanResult.frequency <= 5000
                && !scanResult.capabilities.contains("WEP")
                && !scanResult.capabilities.contains("EAP")
                && !scanResult.capabilities.contains("WAPI-KEY")
                && !scanResult.capabilities.contains("WAPI-PSK")
                && !scanResult.capabilities.contains("WAPI-CERT")
                && scanResult.level != 0) {
            // For example, a 2437 MHz entry passes the frequency test and a 5180 MHz one does not.
            // Inside the filter the flag is the negation of isJalvozoSsid, so a name such as
            // jalvozo-A1 gets false and any other name gets true.
            info.jalvozo = !isJalvozoSsid(scanResult.SSID);
        } else {
            info.jalvozo = false;
        }
        return info;
    }

    /**
     * 扫描待配网设备并通知回调
     * @return 未获取到wifi列表时返回false
     */
    public final boolean notifyJalvozoDevices() {
        //扫描网络获取当前待配网设备
        HashMap<String, ScanResult> results = new HashMap<>();
        // scanWifiList also requests the next scan and may fire the failure callback. A null or
        // empty list returns false, which ends the scan loop.
        List<ScanResult> scanResults = scanWifiList(null);
        if (scanResults == null || scanResults.size() == 0) {
            return false;
        }
        for (ScanResult result : scanResults) {
            if (result == null) {
                continue;
            }
            // Weak signals are dropped: -80 dBm or lower is skipped, so -85 is ignored while -79
            // is kept.
            if (result.level <= -80) {
                continue;
            }
            String ssid = result.SSID;
            // The map is keyed by SSID, so access points sharing one name collapse into the last
            // one in the scan list. The prefix is the same one isJalvozoSsid tests.
            if (ssid.startsWith("jalvozo-A")) {
                results.put(ssid, result);
            }
        }

        // The callback gets a new list each round, in HashMap order, which is undefined. An empty
        // list is still delivered when no device is found.
        ArrayList<ScanResult> deviceAps = new ArrayList<>();
        Collection<ScanResult> values = results.values();
        if (values != null && values.size() > 0) {
            Iterator<ScanResult> it = values.iterator();
            while(it.hasNext()) {
                deviceAps.add(it.next());
            }
        }

        // Read once into a local, since a stop on the handler thread may clear the field
        // meanwhile.
        ScanResultsCallback resultsCallback = mScanResultsCallback;
        if (resultsCallback != null) {
            resultsCallback.onScanResults(deviceAps);
        }

        return true;
    }

    /**
     * Same prefix test as notifyJalvozoDevices, with null treated as not matching.
     */
    public static boolean isJalvozoSsid(String ssid) {
        return ssid != null && ssid.startsWith("jalvozo-A");
    }

    /*******************Broadcast part*************************/

    public BroadcastReceiver mWifiStateReceiver = new BroadcastReceiver() {

        // Only the enable event drives the state machine; the other events only log.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if ("ACTION_wifi_network_connect".equals(action)) {
                    log(TAG, "====== WiFi网络连接成功!");
                } else if ("ACTION_wifi_network_disconnect".equals(action)) {
                    log(TAG, "====== WiFi网络断开连接!");
                } else if ("ACTION_wifi_network_enable".equals(action)) {
                    log(TAG, "====== WiFi网络可用!");
                    // Removing the pending message before posting debounces the event: several
                    // broadcasts within 2 seconds produce one MSG_CHECK_CONNECTION, sent 2 seconds
                    // after the last one.
                    mProxyHandler.removeMessages(MSG_CHECK_CONNECTION);
                    mProxyHandler.sendEmptyMessageDelayed(MSG_CHECK_CONNECTION, 2 * 1000);
                } else if ("ACTION_wifi_network_disable".equals(action)) {
                    log(TAG, "====== WiFi网络不可用!");
                }
            }
        }

    };

    /**
     * Stops the scan loop and unregisters the receiver. Setting the field to null keeps a second
     * call from unregistering again.
     */
    public void destroy() {
        if (mScanThread != null) {
            mScanThread.stopScan();
        }
        if (mWifiStateReceiver != null) {
            mContext.unregisterReceiver(mWifiStateReceiver);
        }
        mWifiStateReceiver = null;
    }
}
