/*
 * Finds devices on the local network by sending a discovery request over UDP again and again, and
 * reports progress to an IScanner.Listener. start() runs a thread that first waits for a Wi-Fi
 * connection. When this device runs a hotspot, that thread instead aims the requests at the
 * hotspot subnet's broadcast address. It then opens one DatagramSocket and hands it to a sender
 * thread and a second worker thread. The sender sends to ports 40000 to 40002 once a second until
 * stop() or the timeout. All listener callbacks go through a main-looper Handler, with state codes
 * 0 started, 1 failed, 2 stopped and 3 timeout.
 */
package com.baidu.dueros.libscan;

import com.baidu.evnonex.libscan.DeviceInfo;
import com.baidu.evnonex.libscan.IScanner;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.Formatter;

import com.baidu.evnonex.common.Logger;
import com.baidu.evnonex.common.bean.DuerlinkMsg;
import com.baidu.evnonex.common.utils.SocketUtils;
import com.baidu.dueros.wifi.utils.WifiUtils;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LanScanner implements IScanner {
    private static final String TAG = "LanScanner";
    private static final int CHECK_WIFI_CONNECTION_INTERVAL = 1000;
    private static final int RESEND_INTERVAL = 1000;
    private static final int[] DISCOVER_MULTICAST_PORTS = new int[] { 40000, 40001,
        40002 };
    /**
     * Kept outside the state codes 0 to 3, which handleMessage passes on unchanged, so the handler
     * can tell a result map from a state change.
     */
    private static final int FLAG_ON_DISCOVERY = 4;

    private Context mContext;
    private IScanner.Listener mListener;
    private Thread mWaitForWifiThread;
    private Thread mDiscoverSendThread;
    private boolean mIsDiscovering;
    /**
     * Target of the "multicast" sends. start() overwrites it only in hotspot mode and nothing here
     * restores it, so a later scan keeps the address that was set last.
     */
    private String discoveryMulticastIp = "239.255.255.250";

    private LanScannerMode mMode;
    private Thread mDiscoverRecvThread;
    /**
     * Keyed by device id. start() clears it, and mDeviceInfoList is created fresh on each start().
     */
    private HashMap<String, DeviceInfo> deviceInfoHashMap;
    private List<DeviceInfo> mDeviceInfoList;
    /**
     * Volatile because stop() writes it on the caller's thread while the worker threads poll it.
     */
    private volatile boolean mIsInterrupt = false;

 

    /**
     * The mode is set to MULTICAST here, and mDeviceInfoList stays null until start() creates it.
     */
    public LanScanner(Context context) {
        mMode = LanScannerMode.MULTICAST;
        deviceInfoHashMap = new HashMap<String, DeviceInfo>();
        mContext = context;
        mDiscoverSendThread = null;
        mIsDiscovering = false;
    }

    private void addDeviceToDeviceInfoList(DeviceInfo deviceInfo) {
        String deviceId = deviceInfo.getDeviceId();
        if (deviceInfoHashMap.containsKey(deviceId)) {
            return;
        }
        // add to deviceinfo list
        deviceInfoHashMap.put(deviceId, deviceInfo);
        mDeviceInfoList.add(deviceInfo);
        // refresh
        // move view refresh to UI in order to avert cross-thread accessing
        // issues.
        HashMap<DeviceInfo, String> m = new HashMap<DeviceInfo, String>();
        for (DeviceInfo info : mDeviceInfoList) {
            m.put(info, null);
        }
        Message msg = mHandler.obtainMessage(FLAG_ON_DISCOVERY);
        msg.obj = m;
        msg.sendToTarget();
    }

    private String getWifiApBroadcastIpAddress() {
        try {
            Enumeration<NetworkInterface> enumNetworkInterfaces = NetworkInterface
                    .getNetworkInterfaces();
            while (enumNetworkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = enumNetworkInterfaces.nextElement();
                if (networkInterface.getName().contains("wlan")) {
                    Enumeration<InetAddress> enumInetAddress = networkInterface
                            .getInetAddresses();
                    while (enumInetAddress.hasMoreElements()) {
                        InetAddress inetAddress = enumInetAddress.nextElement();
                        if (!inetAddress.isLoopbackAddress()) {// 地址非环路地址
                            byte[] bytes = inetAddress.getAddress();
                            // Only 4-byte addresses pass, so IPv6 addresses on the same interface
                            // are skipped.
                            if (bytes.length == 4) {
                                String host = inetAddress.getHostAddress();
                                // replace the last octet with 255
                                String t = host.substring(0, host.lastIndexOf('.') + 1) + "255";
                                return t;
                            }
                        }
                    }
                }
            }
        } catch (SocketException e) {
        }
        return "192.168.43.255";
    }

    /**
     * Calls WifiManager's isWifiApEnabled through reflection. Any exception, such as a missing or
     * inaccessible method, counts as false, and start() then waits for a client Wi-Fi connection
     * instead.
     */
    private boolean isWifiApEnabled() {
        boolean isWifiApEnabled = false;
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        try {
            Method isWifiApEnabledMethod = wifiManager.getClass().getMethod("isWifiApEnabled");
            isWifiApEnabled = (boolean) isWifiApEnabledMethod.invoke(wifiManager);
        } catch (Exception e) {
            isWifiApEnabled = false;
        }
        return isWifiApEnabled;
    }

    private void sendDiscoverReqMulticast(DatagramSocket socket, byte[] bytesToSend, int port)
            throws IOException {
        Logger.i(TAG, "send lan discovery request multicast port=" + port);
        SocketUtils.send(socket, bytesToSend, discoveryMulticastIp, port);
    }

    private void sendDiscoverReqUnicast(DatagramSocket socket, byte[] bytesToSend, int port)
            throws IOException {
        Logger.i(TAG, "send lan discovery request unicast port=" + port);
        WifiManager manager = (WifiManager) mContext.getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
        if (manager.getDhcpInfo() == null) {
            return;
        }
        // DhcpInfo stores the address as a little-endian int, so the first octet is in the lowest
        // byte.
        int mLocalIp = manager.getDhcpInfo().ipAddress;
        int maskIp = mLocalIp & 16777215;
        // Sends 255 packets per port unless stop() sets mIsInterrupt partway through. 255 << 24 is
        // negative as an int, but the bit pattern still formats as .255.
        for (int i = 1; i <= 255 && !mIsInterrupt; ++i) {
            int ip = maskIp + (i << 24);
            String ipAddress = Formatter.formatIpAddress(ip);
            SocketUtils.send(socket, bytesToSend, ipAddress, port);
        }
    }

    /**
     * Loops until stop() sets the flag or the timeout passes; the sender thread reports the
     * timeout. A timeout of 0 means no limit.
     */
    private void startReceivingDiscoverReq(DatagramSocket socket, long timeoutInMs) {
        mDiscoverRecvThread = new Thread(new Runnable() {
            @Override
            public void run() {
                long start;
                start = System.currentTimeMillis();
                while (true) {
                    if (mIsInterrupt || Thread.currentThread().isInterrupted()) {
                        break;
                    }
                    if (timeoutInMs != 0
                            && (System.currentTimeMillis() - start > timeoutInMs)) {
                        break;
                    }
                }
            }
        });
        mDiscoverRecvThread.start();
    }

    /**
     * Each round sends to all three ports and then sleeps RESEND_INTERVAL. The timeout counts from
     * the thread's start, because tlast is never updated, and 0 means no limit. An IOException
     * drops the rest of that round only. On timeout it clears mIsDiscovering so start() can begin
     * a new scan, and on exit it closes the socket.
     */
    private void startSendingDiscoverReq(DatagramSocket socket, long timeoutInMs) {
        mDiscoverSendThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Encoded once and reused for every send of this scan.
                byte[] msgId = DuerlinkMsg.getDiscoveryReqMsg().toBytes();
                long tlast = System.currentTimeMillis();
                while (true) {
                    // Checks both signals: mIsInterrupt from stop(), and the interrupt flag that
                    // the sleep's catch block sets again.
                    if (mIsInterrupt || Thread.currentThread().isInterrupted()) {
                        break;
                    }

                    if (timeoutInMs != 0) {
                        long tnow = System.currentTimeMillis();
                        if (tnow - tlast > timeoutInMs) {
                            onStateChange(3); // timeout
                            mIsDiscovering = false;
                            break;
                        }
                    }
                    try {
                        for (int port : DISCOVER_MULTICAST_PORTS) {
                            // Checked per port, so stop() can cut a round short between ports.
                            if (!mIsInterrupt) {
                                if (mMode == LanScannerMode.MULTICAST
                                        || mMode == LanScannerMode.MIXED) {
                                    sendDiscoverReqMulticast(socket, msgId, port);
                                }
                                if (mMode == LanScannerMode.UNICAST
                                        || mMode == LanScannerMode.MIXED) {
                                    sendDiscoverReqUnicast(socket, msgId, port);
                                }
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        Thread.sleep(RESEND_INTERVAL); // 发消息间隔1s
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Sets the interrupt flag again because catching InterruptedException
                        // clears it. The next check at the top of the loop can then see it and
                        // exit.
                        Thread.currentThread().interrupt();
                    }
                }
                // The sender owns the socket's lifetime, and the other worker thread holds the
                // same instance.
                socket.close();
            }
        });
        mDiscoverSendThread.start();
    }

    @Override
    public void start(int timeoutInSeconds, Listener listener) {
        // A null listener makes start() return without doing anything, and no state is posted.
        if (listener == null) {
            return;
        }
        // The listener is replaced even while a scan is running, so a second start() only
        // redirects the current scan's callbacks.
        mListener = listener;
        if (!mIsDiscovering) {
            Logger.i(TAG, "开始扫描设备");
            mIsDiscovering = true;
            mIsInterrupt = false;
            deviceInfoHashMap.clear();
            mDeviceInfoList = new CopyOnWriteArrayList<DeviceInfo>();
            mWaitForWifiThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    onStateChange(0); // started
                    // In hotspot mode this stays true and the wait is skipped.
                    boolean isWifiActive = true;
                    if (!isWifiApEnabled()) {
                        long start = System.currentTimeMillis();
                        Logger.i(TAG, "Waiting for wifi connection");
                        while (true) {
                            if (mIsInterrupt || Thread.currentThread().isInterrupted()) {
                                isWifiActive = false;
                                break;
                            }

                            // The timeout is in seconds, and 0 means wait without limit. This wait
                            // is not subtracted from the sender's timeout. With 10 seconds and
                            // Wi-Fi coming up after 4, the scan runs about 14 seconds in total.
                            if (timeoutInSeconds != 0
                                    && (System.currentTimeMillis() - start > timeoutInSeconds * 1000)) {
                                isWifiActive = false;
                                break;
                            }

                            Logger.i(TAG, "DuerlinkCommonUtils.isWifiActive");
                            if (WifiUtils.isWifiActive(mContext)) {
                                break;
                            }

                            try {
                                Thread.sleep(CHECK_WIFI_CONNECTION_INTERVAL);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                Thread.currentThread().interrupt();
                            }
                        }
                    } else {
                        discoveryMulticastIp = getWifiApBroadcastIpAddress();
                    }

                    // Also catches an interrupt that arrived after the loop ended or in hotspot
                    // mode.
                    if (isWifiActive && !Thread.currentThread().isInterrupted()) {
                        Logger.d(TAG, "Wifi is active");
                        DatagramSocket socket = null;
                        try {
                            socket = new DatagramSocket();
                            // A 512 KiB send buffer. Broadcast must be enabled for the .255
                            // targets used in hotspot mode and by the unicast sweep.
                            socket.setSendBufferSize(512 * 1024);
                            socket.setBroadcast(true);
                        } catch (SocketException e) {
                            // Reports failure and clears mIsDiscovering so a later start() can try
                            // again. Neither worker thread is started.
                            onStateChange(1); // failed
                            mIsDiscovering = false;
                            return;
                        }
                        // Both threads get the same socket and the same timeout, converted to
                        // milliseconds.
                        startSendingDiscoverReq(socket, timeoutInSeconds * 1000);
                        startReceivingDiscoverReq(socket, timeoutInSeconds * 1000);
                    } else {
                        Logger.i(TAG, "Wifi is not active");
                        onStateChange(1); // failed
                        // When this thread was interrupted, stop() has already cleared the flag
                        // before interrupting it.
                        if (!Thread.currentThread().isInterrupted()) {
                            mIsDiscovering = false;
                        }
                    }
                }
            });
            mWaitForWifiThread.start();
        }
    }

    /**
     * Sets both flags before interrupting, so a thread woken by the interrupt already sees
     * mIsInterrupt. Only live threads are interrupted. Stopped (2) is posted even when no scan was
     * running.
     */
    @Override
    public void stop() {
        mIsDiscovering = false;
        mIsInterrupt = true;

        if (mWaitForWifiThread != null && mWaitForWifiThread.isAlive()) {
            mWaitForWifiThread.interrupt();
            mWaitForWifiThread = null;
        }
        if (mDiscoverSendThread != null && mDiscoverSendThread.isAlive()) {
            mDiscoverSendThread.interrupt();
            mDiscoverSendThread = null;
        }
        if (mDiscoverRecvThread != null && mDiscoverRecvThread.isAlive()) {
            mDiscoverRecvThread.interrupt();
            mDiscoverRecvThread = null;
        }
        onStateChange(2); // stopped
    }

    /**
     * The state code becomes msg.what and is delivered on the main thread by mHandler.
     */
    private void onStateChange(int state) {
        Message msg = mHandler.obtainMessage(state);
        msg.sendToTarget();
    }

    /**
     * Runs on the main looper, so listener callbacks never happen on the worker threads.
     * FLAG_ON_DISCOVERY goes to onScanResults, and every other what value is forwarded as a state
     * code.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FLAG_ON_DISCOVERY) {
                @SuppressWarnings("unchecked")
                HashMap<DeviceInfo, String> m = (HashMap<DeviceInfo, String>)msg.obj;
                mListener.onScanResults(m);
            } else {
                mListener.onStateChange(msg.what);
            }
        }
    };
}
