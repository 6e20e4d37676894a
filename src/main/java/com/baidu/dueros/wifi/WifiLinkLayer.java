/*
 * Implements ILinkLayer over a TCP socket to a device reached through the current Wi-Fi network,
 * using the DHCP server address from DuWifiManager as the host. connect retries for up to 20 s,
 * cycling through three ports. Each attempt first waits for SocketUtils to bind a fresh socket to
 * the Wi-Fi network, then connects with a 2 s timeout. After CONNECTED is reported, config starts
 * a thread that reads while flagOnIsConnect is true and forwards each chunk to the ConfigListener.
 * write sends on the same socket, and disconnect clears the flag, closes the socket and stops any
 * bind or connect loop still running.
 */
package com.baidu.dueros.wifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.baidu.evnonex.common.Logger;
import com.baidu.evnonex.common.utils.ConverterUtils;
import com.baidu.evnonex.common.utils.SocketUtils;
import com.baidu.evnonex.common.utils.ThreadUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Wi-Fi连接的通道层
 */
public class WifiLinkLayer implements ILinkLayer {
    private static final String TAG = "WifiLinkLayer";
    /**
     * Tried in order and wrapping around until COMMON_TIMEOUT runs out.
     */
    private static final int[] SERVER_SOCKET_PORTS = new int[] {50000, 50001, 50002};
    private static final int SOCKET_BIND_TIMEOUT = 1000; // 绑定WiFi网络超时时间
    private static final int SOCKET_CONNECTION_TIMEOUT = 2000; // 连接Socket Server超时时间
    private static final int SOCKET_READ_TIMEOUT = 10000; // Socket读取超时时间
    
    /**
     * The overall budget for connectSocketServer. It covers every bind, connect and pause across
     * all port attempts.
     */
    private static final int COMMON_TIMEOUT = 20000; // 连接Socket Server超时时间
    /**
     * The poll step in the bind wait and the pause after each failed connect attempt.
     */
    private static final int COMMON_INTERVAL = 300; // 公共操作等待时间

    /**
     * Replaced on every connect attempt. The read thread, write and disconnect all use whichever
     * socket is current.
     */
    private Socket mSocket = null;
    private Thread readThread;
    /**
     * Volatile because the read thread checks it while disconnect clears it from another thread.
     */
    private volatile boolean flagOnIsConnect;
    /**
     * Set only by disconnect and never cleared in this class, so later bind and connect loops on
     * this instance end at once.
     */
    private boolean flagOnInterruptConnect;
    private ConfigListener mConfigListener;
    private ConnectListener mConnectionListener;
    private Context mContext;

    private DuWifiManager mLocalWifiManager;

    /**
     * Volatile because the bind callback may set it on another thread while getWifiSocket polls
     * it.
     */
    private volatile boolean isWifiSocketCreated;

    /**
     * 构造函数，初始化Wi-Fi管理器
     * 
     * @param context 上下文环境
     */
    public WifiLinkLayer(Context context) {
        this.mContext = context;
        flagOnIsConnect = false;
        flagOnInterruptConnect = false;
        mLocalWifiManager = new DuWifiManager(context);
    }

    /**
     * 将Socket绑定到Wi-Fi网络
     * <p>
     * 用于连接设备端的SoftAP热点，与局域网的Wi-Fi分别维护其网络连接
     * 
     * @param timeOut 绑定时间
     *
     * @return 绑定成功，返回Socket；绑定失败或者中断绑定，返回null
     */
    private Socket getWifiSocket(final int timeOut) {
        Logger.i(TAG, "Socket binding to Wi-Fi network...");
        Socket socket = new Socket();
        // Reset before binding so that a success from an earlier socket does not count for this
        // one.
        isWifiSocketCreated = false;

        // Only success is signalled. On failure the flag stays false, and the wait below runs
        // until the timeout or an interrupt.
        SocketUtils.IBindSocketListener bindSocketListener = new SocketUtils.IBindSocketListener() {

            @Override
            public void onSucceed() {
                isWifiSocketCreated = true;
            }

            // 无响应
            @Override
            public void onFailed() {
            }
        };
        SocketUtils.bindSocketToWifiNetwork(mContext, socket, bindSocketListener);
        long now = System.currentTimeMillis();
        // With the 1000 ms bind timeout and 300 ms steps, the flag is checked about four times
        // before giving up.
        while (System.currentTimeMillis() - now < timeOut && !flagOnInterruptConnect) {
            if (isWifiSocketCreated) {
                Logger.i(TAG, "Socket bind to Wi-Fi network");
                return socket;
            }
            else {
                ThreadUtils.sleep(COMMON_INTERVAL);
            }
        }

        Logger.i(TAG, "Socket binding to Wi-Fi network timeout");
        // A socket that was not bound in time is closed here, so callers receive only a bound
        // socket or null.
        try {
            socket.close();
        } catch (IOException e) {
            Logger.i(TAG, "socket.close() throws a exception!");
        }
        return null;
    }

    /**
     * 连接服务端的SocketServer,并限定连接时间
     * <p>
     * 连接设备SoftAP热点下的服务端Socket
     * 
     * @param host softap下的设备端（服务端）地址
     * @param ports softap下的设备端（服务端）Socket地址集
     * @param timeout Socket连接时间限定
     *
     */
    private boolean connectSocketServer(String host, int[] ports, int timeout) {
        Logger.i(TAG, "Connecting to server socket...");

        long now = System.currentTimeMillis();
        // Starting at -1 makes the first attempt use ports[0]. The sequence then runs 50000,
        // 50001, 50002, 50000 and so on.
        int index = -1;

        while (System.currentTimeMillis() - now < timeout && !flagOnInterruptConnect) {
            index++;
            index = index % ports.length;
            try {
                Logger.i(TAG, "server ip " + host + " " + ports[index]);

                mSocket = getWifiSocket(SOCKET_BIND_TIMEOUT);
                // A worst-case attempt takes about 1 s to bind, 2 s to connect and a 300 ms pause.
                mSocket.connect(new InetSocketAddress(host, ports[index]), SOCKET_CONNECTION_TIMEOUT);
                if (mSocket.isConnected()) {
                    Logger.i(TAG, "Connected to server socket");
                    return true;
                }
            } catch (Exception e) {
                // Closes the failed socket before the pause, so each retry begins with a new
                // socket.
                try {
                    mSocket.close();
                } catch (Exception e1) {
                    Logger.i(TAG, "mSocket.close() throws a exception!");
                }
                ThreadUtils.sleep(COMMON_INTERVAL);
            }
        }
        Logger.i(TAG, "For debug: 当前连接的Wi-Fi名称 " + getCorrentWifiSSID());
        Logger.i(TAG, "Connecting to server socket timeout");
        return false;
    }

    /**
     * Returns the literal text "null" when there is no connection info. It is used only for
     * logging.
     */
    private String getCorrentWifiSSID() {
        WifiManager localWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo currentWifiInfo = localWifiManager.getConnectionInfo();
        if (currentWifiInfo != null) {
            return currentWifiInfo.getSSID();
        }
        return "null";
    }

    /**
     * 监听接收到的消息
     * <p>
     * 将接收到的设备端消息，通知到监听该信息的方法内。
     * 
     * @param configListener 监听接收到的数据
     */
    @Override
    public void config(ConfigListener configListener) {
        mConfigListener = configListener;
        // Each call starts a new read thread on the current socket. The thread ends as soon as
        // flagOnIsConnect is false, so config only works after connect has succeeded.
        readThread = new Thread(new Runnable() {

            @Override
            public void run() {
                while (flagOnIsConnect) {
                    try {
                        // With a 64-byte buffer, a longer message arrives across several onRead
                        // calls.
                        byte[] bufferMessage = new byte[64];
                        // A 10 s read timeout raises an exception, which is reported as
                        // READ_FAILURE. The loop then continues while the flag is still true.
                        mSocket.setSoTimeout(SOCKET_READ_TIMEOUT);
                        Logger.i(TAG, "setSoTimeout safe");
                        int i = mSocket.getInputStream().read(bufferMessage);
                        Logger.i(TAG, " mSocket.getInputStream().read(buffer) safe");
                        // End of stream returns -1, reports READ_FAILURE and ends the loop.
                        if (i == -1) {
                            if (mConfigListener != null) {
                                mConfigListener.onRead(Channel.DipbChannel, READ_FAILURE, null);
                            }
                            break;
                        }
                        if (i != -1) {
                            // Copies only the bytes actually read, so the listener gets an array
                            // of exactly that length.
                            byte[] result = new byte[i];
                            System.arraycopy(bufferMessage, 0, result, 0, i);

                            if (mConfigListener != null) {
                                mConfigListener.onRead(Channel.DipbChannel, READ_SUCCESS, result);
                            }
                        }
                    } catch (Exception e) {
                        Logger.i(TAG, "mSocket.isClosed() " + mSocket.isClosed() + "  mSocket.isConnected() "
                                + mSocket.isConnected());
                        Logger.i(TAG, "read Msg " + e);
                        if (mConfigListener != null) {
                            mConfigListener.onRead(Channel.DipbChannel, READ_FAILURE, null);
                        }
                    }
                }
            }
        });
        readThread.start();
    }

    /**
     * 连接Socket Server
     * 
     * @param connectionListener 连接监听
     */
    @Override
    public void connect(ConnectListener connectionListener) {
        // A null listener returns without trying to connect and without any callback.
        if (null == connectionListener) {
            return;
        }

        mConnectionListener = connectionListener;

        if (!connectSocketServer(getSoftApDefaultIp(), SERVER_SOCKET_PORTS, COMMON_TIMEOUT)) {
            Logger.i(TAG, "connect failed!");
            mConnectionListener.onConnectionStateChange(CONNECT_FAILED, "", "");
            return;
        }
        // Set before the CONNECTED callback, so isConnected is already true while the listener
        // runs and can call config.
        flagOnIsConnect = true;
        Logger.i(TAG, "connect success!");

        mConnectionListener.onConnectionStateChange(CONNECTED, "", "");
        return;
    }

    /**
     * 断开Socket连接
     * 
     * @throws IOException 抛出IO异常
     */
    @Override
    public void disconnect() throws IOException {
        flagOnIsConnect = false;
        // Listeners are told DISCONNECTED before the socket is closed.
        mConnectionListener.onConnectionStateChange(DISCONNECTED, "", "");
        // Interrupting does not unblock a socket read. Closing the socket ends the blocked read
        // with an exception, and the cleared flag then stops the loop.
        readThread.interrupt();
        mSocket.close(); 
        
        flagOnInterruptConnect = true;
    }

    /**
     * 发送指定的字节数据
     * 
     * @param msg 需发送的字节数组
     * @param off 在此数组中开始取数据的偏移量
     * @param len 要写入的字节数
     * @param channel 消息类型
     *
     * @return 发送成功返回true，失败抛出IO异常
     * @throws IOException 抛出IO异常
     */
    @Override
    public boolean write(byte[] msg, int off, int len, Channel channel) throws IOException {
        // Logs the whole msg array in hex, not just the off..len range that is sent.
        Logger.i(TAG, "写的数据：" + ConverterUtils.bytesToHexString(msg));
        try {
            mSocket.getOutputStream().write(msg, off, len);
            mSocket.getOutputStream().flush();
        } catch (IOException e) {
            Logger.i(TAG, e.toString() + " mSocket.isClose " + mSocket.isClosed() + "  mSocket.isConnected  "
                    + mSocket.isConnected());
            if (mConfigListener != null) {
                mConfigListener.onWrite(WRITE_FAILURE);
            }
            // WRITE_FAILURE is delivered to the listener before the wrapped exception reaches the
            // caller.
            throw new IOException(e);
        }

        if (mConfigListener != null) {
            mConfigListener.onWrite(WRITE_SUCCESS);
        }
        return true;
    }

    /**
     * 获取SoftAp的ip地址
     * 
     * @return SoftAp的ip地址
     */
    private String getSoftApDefaultIp() {
        // The DHCP server address of the current Wi-Fi network, or an empty string if none is
        // available.
        return mLocalWifiManager.getGatewayIp();
    }

    /**
     * 连接配置状态是否存在
     * 
     * @return 连接配置状态
     */
    @Override
    public boolean isConnected() {
        // Reflects the flag set by connect and disconnect, not the live state of the socket.
        return flagOnIsConnect;
    }

    /**
     * 移除配置信息监听
     */
    @Override
    public void removeConfig() {
        // The read thread keeps running, but what it reads is no longer delivered to any listener.
        mConfigListener = null;
    }
}
