/*
 * Periodically multicasts a header-only packet and, on request, unicasts a 1232-byte wakeup
 * message to every known device. The constructor starts two threads: a single-thread scheduler
 * that fires the multicast runnable every 6 s from the start, and a HandlerThread that runs
 * unicast sends one after another in posting order. Both runnables send only while the network
 * type is Wi-Fi. Device addresses come from a snapshot of the DciDeviceManager map on each
 * unicast. Socket or send failures are logged and reported to CES as event "5101" with a negative
 * event_value. DciMessage.init must run before the first multicast fires, so that the group
 * address and header bytes exist.
 */
package com.baidu.duer.dcs.dci;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;

import com.baidu.duer.dcs.ces.CES;
import com.baidu.duer.dcs.dci.bean.DciMessage;
import com.baidu.duer.dcs.dci.bean.DciMessageHeader;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.NetWorkUtil;
import com.baidu.duer.dcs.util.util.SystemServiceManager;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK端组播和单播发送工具类
 * <p>
 * 组播消息只有消息头，消息正文为空，定时发送到组播地址
 * 单播发送是叫醒之后进行的，将唤醒数据发送给已知的设备
 */

public class DciMessageSender {
    /**
     * Period in milliseconds between header-only multicasts, used as the fixed rate in the
     * constructor.
     */
    private static final long MULTICAST_SEND_PERIOD = 6 * 1000;

    /**
     * Runs on the scheduler thread. An IOException from one send is caught, so later periods still
     * run.
     */
    private Runnable sendMulticastMessageRunnable = new Runnable() {
        @Override
        public void run() {
            System.currentTimeMillis();

            // Header with body type 0 and no body. It is read on every run, so a later
            // updateVersionAndHeader changes what is multicast from the next period on.
            byte[] bytes = DciMessageHeader.OWEN_HEADER_TYPE_0;
            DatagramPacket datagramPacket = new DatagramPacket(bytes, bytes.length,
                    DciMessage.group, DciMessage.MULTICAST_PORT);
            try {
                // A packet goes out only when both conditions hold. When either is false the tick
                // is skipped silently.
                if (NetWorkUtil.getNetWorkType(mContext) == ConnectivityManager.TYPE_WIFI && Dci.getInstance().startWakeup) {
                    multicastSendSocket.send(datagramPacket);
                }
            } catch (IOException e) {
                LogUtil.ec("dci", "sendSocket send failed, exception:" + e);
            }
        }
    };

    /**
     * Runs on the HandlerThread, so a new sendUnicastMessage call waits until the current pass
     * over all devices is done.
     */
    private Runnable sendUnicastMessageRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.ic("dci", "start to send wakeup data via unicast");
            // Iterates over a clone rather than the live map, so devices added or removed during
            // the loop do not affect this pass.
            Map<String, DatagramPacketWrap> datagramPacketCurrent = deviceManager.cloneDevice();
            Set<String> keys = datagramPacketCurrent.keySet();
            for (String key : keys) {
                DatagramPacketWrap datagramPacketWrap = datagramPacketCurrent.get(key);
                // Each device is reached at the source address and port of the packet stored for
                // it.
                InetAddress address = datagramPacketWrap.packet.getAddress();
                int port = datagramPacketWrap.packet.getPort();
                DatagramPacket dp = new DatagramPacket(unicastMessage, unicastMessage.length,
                        address, port);

                // A failure for one device is caught inside the loop, so the remaining devices are
                // still tried.
                try {
                    // 只有在WiFi连接上时才去往指定的设备发送wakeup UDP包
                    if (NetWorkUtil.getNetWorkType(mContext) == ConnectivityManager.TYPE_WIFI) {
                        // The socket is null when initSocket failed. Throwing a SocketException
                        // routes this case through the same log and CES report (-4) as a real send
                        // failure.
                        if (unicastSendSocket == null) {
                            throw new SocketException("unicastSendSocket not created");
                        }
                        //保证数据投递可靠性，单播发三次
                        for (int i = 0; i < RETRY_UNICAST_COUNT; i++) {
                            // Each device gets the same datagram RETRY_UNICAST_COUNT (3) times in
                            // a row, with no pause or acknowledgement between sends.
                            unicastSendSocket.send(dp);
                        }
                    }
                } catch (IOException e) {
                    LogUtil.ec("dci", "The message send to the device [IP:" + address.getHostAddress() + ", port:" + port + "] failed.");
                    // CES failure event for a unicast send, event_value -4. A JSONException while
                    // building it is only logged.
                    try {
                        JSONObject object = new JSONObject();
                        object.put("business_from", "dci");
                        object.put("event_type", "dci_event");
                        object.put("event_value", -4);
                        CES.onEventOnContent("5101", object.toString());
                    } catch (JSONException e1) {
                        LogUtil.ec("dci", "socket ces content exception:" + e1);
                    }
                }
            }
            // The count is the number of devices in the snapshot, not the number of successful
            // sends.
            LogUtil.ic("dci", "finish sending wakeup data, the number of send count : " + keys.size());
        }
    };
    /**
     * 默认使用的端口号
     */
    private static final int[] PORTS = {19804};
    /**
     * Number of times each unicast datagram is repeated.
     */
    private static final int RETRY_UNICAST_COUNT = 3;
    private Context mContext;
    private DciDeviceManager deviceManager;
    private DatagramSocket multicastSendSocket;
    private DatagramSocket unicastSendSocket;
    /**
     * Volatile because it is written on the caller's thread in sendUnicastMessage and read on the
     * HandlerThread.
     */
    private volatile byte[] unicastMessage;
    private ScheduledExecutorService executorService;

    private HandlerThread handlerThread;
    private Handler handler;

    /**
     * Sockets are created before the multicast task is scheduled with zero initial delay. If the
     * order were reversed, the first run could see a null socket.
     */
    public DciMessageSender(DciDeviceManager dciDeviceManager) {
        mContext = SystemServiceManager.getAppContext();
        handlerThread = new HandlerThread("DciMessageSender");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        deviceManager = dciDeviceManager;
        executorService = Executors.newSingleThreadScheduledExecutor();
        initSocket();
        executorService.scheduleAtFixedRate(sendMulticastMessageRunnable, 0, MULTICAST_SEND_PERIOD, TimeUnit.MILLISECONDS);
    }

    /**
     * 初始化socket
     */
    private void initSocket() {
        try {
            // Tries the fixed port list (only 19804). DciUtil returns -1 when no port in the list
            // is free.
            int port = DciUtil.portAvailable(PORTS);
            if (port == -1) {// 找不到可用的固定端口号，就创建一个随机端口号的socket
                multicastSendSocket = new DatagramSocket();
            } else {
                multicastSendSocket = new DatagramSocket(port);
            }
            // The unicast socket always gets an ephemeral port. It sits in the same try block, so
            // if the multicast socket throws, this one stays null too.
            unicastSendSocket = new DatagramSocket();
        } catch (SocketException e) {
            LogUtil.ec("dci", "sendSocket create exception:" + e);
            // CES failure event for socket creation, event_value -2.
            try {
                JSONObject object = new JSONObject();
                object.put("business_from", "dci");
                object.put("event_type", "dci_event");
                object.put("event_value", -2);
                CES.onEventOnContent("5101", object.toString());
            } catch (JSONException e1) {
                LogUtil.ec("dci", "socket ces content exception:" + e1);
            }
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Shuts down the multicast scheduler. Any task already running may still finish.
        if (executorService != null) {
            executorService.shutdown();
        }

        // Drops pending unicast posts before quitting the looper.
        handler.removeCallbacksAndMessages(null);
        handlerThread.quit();

        if (multicastSendSocket != null) {
            multicastSendSocket.close();
        }

        if (unicastSendSocket != null) {
            unicastSendSocket.close();
        }

        // After release the object is not meant to be reused. Sockets are closed, and posts to the
        // quit handler no longer run.
        mContext = null;
    }

    /**
     * 发送单播消息
     *
     * @param bytes 长度为1232的消息
     */
    public void sendUnicastMessage(byte[] bytes) {
        // Anything other than exactly 1232 bytes (MESSAGE_LENGTH) is dropped without notice, as is
        // null.
        if (bytes == null || bytes.length != DciMessage.MESSAGE_LENGTH) {
            return;
        }

        // Only the latest message is kept. If two calls arrive before the first runnable runs,
        // both runs send the second message.
        unicastMessage = bytes;
        handler.post(sendUnicastMessageRunnable);
    }

    /**
     * May return null when socket creation failed in initSocket.
     */
    public DatagramSocket getMulticastSendSocket() {
        return multicastSendSocket;
    }
}
