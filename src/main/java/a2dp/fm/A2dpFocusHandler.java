/*
 * Tracks one pending A2DP connect or disconnect and sends statistics events when it starts and
 * when a matching Bluetooth callback confirms it. connectFocus, connectOnFm and requestFocus each
 * replace currentSession with a new FocusSession. handleConnected and handleDisconnected clear the
 * session when the callback's device and type match it, or when it is older than 10 seconds. Only
 * one session is held, so starting a new one drops any unconfirmed earlier one without reporting
 * it. Each event is sent only when the product id and firmware version are both non-empty.
 */
package a2dp.fm;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.device.util.DeviceUtils2;

import java.util.HashMap;

public class A2dpFocusHandler {

    public static final String TAG = "A2dpFocusEvent";
    public FocusSession currentSession;

    public static final int TYPE_NONE = -1;
    public static final int TYPE_CONNECT = 0;
    public static final int TYPE_DISCONNECT = 1;
    public static final int TYPE_ROUTE = 2;
    public static final int TYPE_RELEASE = 3;

    /*****************************************************/
    /*                  蓝牙服务接口方法                   */
    /*****************************************************/

    public void connectFocus(BluetoothDevice device, BluetoothA2dp bluetoothA2dp, int workType) {
        // Records a connect only if the profile already has at least one connected device and the
        // target itself is disconnected; in any other state the existing session is left as it is.
        if (bluetoothA2dp.getConnectedDevices().size() > 0){
            if (bluetoothA2dp.getConnectionState(device) == BluetoothA2dp.STATE_DISCONNECTED) {
                Logger.d(TAG, "connectA2dpEventOnFm: " + device.getAddress());
                this.reportConnectEvent(workType);       // 开始连接事件
                currentSession = new FocusSession(device, FocusSession.TYPE_CONNECT, workType);
            }
        }
    }

    public void requestFocus(BluetoothDevice device, BluetoothA2dp bluetoothA2dp) {
        this.reportRequestEvent();
        // Stored as a disconnect session with no work type, so the later release event carries no
        // type field.
        currentSession = new FocusSession(device, FocusSession.TYPE_DISCONNECT, A2dpFocusHandler.TYPE_NONE);
    }

    public void handleConnected(BluetoothDevice bluetoothDevice) {
        if (this.currentSession != null) {
            // An unexpired session that does not match, for example a connect callback arriving
            // during a disconnect session, stays pending.
            if (!this.currentSession.isExpired()) {
                // matchConnect sends the route event itself before returning true.
                if (this.currentSession.matchConnect(bluetoothDevice)) {
                    this.currentSession = null;
                }
            } else {
                // An expired session is dropped without an event, so a connect confirmed 12 s
                // after it was requested is never reported as routed.
                this.currentSession = null;
            }
        }
    }

    public void handleDisconnected(BluetoothDevice bluetoothDevice) {
        if (this.currentSession != null) {
            if (!this.currentSession.isExpired()) {
                if (this.currentSession.matchDisconnect(bluetoothDevice)) {
                    this.currentSession = null;
                }
            } else {
                this.currentSession = null;
            }
        }
    }

    /*****************************************************/
    /*                  方法封装接口方法                   */
    /*****************************************************/

    /**
     * 不检查当前连接状态，直接记录一次连接事件
     *
     * @param device 接收事件处理的蓝牙设备
     * @param bluetoothA2dp 连接事件中所使用的Profile
     * @param workType 当前使用的工作模式
     */
    public void connectOnFm(BluetoothDevice device, BluetoothA2dp bluetoothA2dp, int workType){
        // Replaces any pending session, whatever its type.
        this.reportConnectEvent(workType);       // 开始连接事件
        currentSession = new FocusSession(device, FocusSession.TYPE_CONNECT, workType);
    }

    /*****************************************************/
    /*                  FocusSession类                   */
    /*****************************************************/

    // 记录一次等待确认的连接或断开事件
    public class FocusSession {

        public static final int TYPE_CONNECT = 0;
        public static final int TYPE_DISCONNECT = 1;
        /**
         * Fixed at 10000 ms for every session; isExpired compares against it.
         */
        public final int timeoutMillis;
        public final long startTime;
        public BluetoothDevice device;
        public int type;
        public int workType;


        public FocusSession(BluetoothDevice device, int type, int workType) {
            timeoutMillis = 10000;
            startTime = System.currentTimeMillis();
            this.device = device;
            this.type = type;
            this.workType = workType;
        }

        /**
         * 当前蓝牙设备连接信息匹配
         *
         * @param btDevice 当前蓝牙设备
         * 进行连接类型判定 && (设备对象为空 || 设备地址为空 || 设备地址不为连接设备地址时返回 false)
         */
        public boolean matchConnect(BluetoothDevice btDevice) {
            if (type != TYPE_CONNECT) {
                return false;
            }

            // Addresses are compared ignoring letter case; a null or empty callback address never
            // matches.
            if (type != TYPE_CONNECT || btDevice == null
                    || TextUtils.isEmpty(btDevice.getAddress())
                    || !btDevice.getAddress().equalsIgnoreCase(device.getAddress())) {
                return false;
            }

            reportRouteEvent(workType);
            return true;
        }

        /**
         * 当前蓝牙设备断开情况匹配
         *
         * @param btDevice 当前蓝牙设备
         * 进行断开类型判定 && (设备对象为空 || 设备地址为空 || 设备地址不为连接设备地址时返回 false)
         */
        public boolean matchDisconnect(BluetoothDevice btDevice) {
            if (type != TYPE_DISCONNECT) {
                return false;
            }

            if (type != TYPE_DISCONNECT || btDevice == null
                    || TextUtils.isEmpty(btDevice.getAddress())
                    || !btDevice.getAddress().equalsIgnoreCase(device.getAddress())) {
                return false;
            }

            reportReleaseEvent();
            return true;
        }

        /**
         * 蓝牙连接或者断开是否超时
         *
         * @return 当前连接或者断开已超过一定的时间
         */
        public boolean isExpired() {
            // The comparison is strictly greater, so at exactly 10000 ms the session is still
            // live.
            return (System.currentTimeMillis() - startTime) > timeoutMillis;
        }
    }

    /*****************************************************/
    /*              统计事件方法（发送数据）               */
    /*****************************************************/

    public void reportConnectEvent(int type) {
        sendStatistics("b00004000105", type);
    }

    public void reportRouteEvent(int type) {
        sendStatistics("b00004000111", type);
    }

    public void reportRequestEvent() {
        sendStatistics("b00004000109", -1);
    }

    public void reportReleaseEvent() {
        sendStatistics("b00004000110", -1);
    }

    /**
     * Final helper for all four report methods; an empty product id or firmware version means
     * nothing is sent.
     */
    public final void sendStatistics(String code, int type) {
        String productId = DeviceUtils2.getProductId3();
        String version = DeviceUtils2.getFirmwareVersion2();
        if (!TextUtils.isEmpty(productId) && !TextUtils.isEmpty(version)) {
            HashMap<String, String> map = new HashMap<>();
            // Negative types, such as the -1 passed by the request and release reports, leave out
            // the type key; type 0 is still sent.
            if (type >= 0) {
                map.put("type", String.valueOf(type));
            }

            map.put("productId", productId);
            map.put("firmwareVersion", version);
            StatisticsUtil.sendEvent(code, map);
        }
    }

}
