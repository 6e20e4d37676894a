/*
 * Maintains one TCP connection to a LAN device, either directly at a known address or after a LAN
 * scan finds the device whose id matches. Each connect starts three threads that share mSocket and
 * mIsRunning: one connects and then sends heartbeats, one drains the send queue, and one reads
 * framed messages. Outgoing messages go from write() through a HandlerThread into a bounded queue,
 * and the send thread takes them from there. Results reach the registered listener as connection
 * states and as read and write callbacks. Teardown runs on the main thread, and every thread stops
 * when mIsRunning becomes false.
 */
package com.baidu.evnonex.libdlp;

import com.baidu.dueros.libdlp.DlpConverter;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.evnonex.common.Logger;
import com.baidu.evnonex.common.utils.TcpCommonUtils;
import com.baidu.evnonex.common.utils.ThreadUtils;
import com.baidu.evnonex.libdlp.bean.DlpMessage;
import com.baidu.evnonex.libdlp.bean.DlpMessageHeader;
import com.baidu.evnonex.libdlp.bean.ToClientOuter;
import com.baidu.evnonex.libdlp.bean.ToServerOuter;
import com.baidu.evnonex.libscan.DeviceInfo;
import com.baidu.evnonex.libscan.IScanner;
import com.baidu.dueros.libscan.LanScanner;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class LocalDlpClient implements ILinkLayer {

    private static final String TAG = "LocalDlpClient";

    private boolean flagOnIsConnected = false;

    /**
     * Initial receive buffer size of 64 KiB; the receive thread enlarges its own copy when a frame
     * is bigger than this.
     */
    private static final int BUFFER_SIZE = 64 << 10;
    private Context mContext;
    private DeviceInfo mDevice;
    private Listener listener;

    /**
     * Holds at most 20 pending messages between the handler thread, which offers into it, and the
     * send thread, which takes from it.
     */
    private BlockingQueue<ToServerOuter> mSendQueue = new ArrayBlockingQueue<>(20);
    private LanScanner mLanScanner;
    /**
     * Loop condition shared by all three worker threads and checked by the scan callback; it is
     * volatile because it is written on other threads, including the main thread during teardown.
     */
    private volatile boolean mIsRunning = false;
    /**
     * Key passed to DlpMessage for encoding and decoding, always 16 bytes long; setKey fills it
     * from the device id.
     */
    private byte[] mKey = new byte[16];
    private byte mDlpEncryptMode;

    private String mServerIp;
    private int mServerPort;
    private byte[] mHeartBeatReqData;

    private Thread mConnectThread;
    private Thread mSendThread;
    private Thread mReceiveThread;

    private HandlerThread sendMessageHandlerThread;
    private Handler sendMessageHandler;

    /**主线程handler*/
    private android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());

    /**
     * Set when connect() is called, so that startDlpConnect can subtract the time spent scanning
     * from the overall connect budget.
     */
    private long startTimeInMillis;
    /**SOCKET_CONNECT_TIMEOUT 默认值为18秒，connect() 时按传入的秒数重新设置*/
    private int SOCKET_CONNECT_TIMEOUT = 18000;
    private static final int HEARTBEAT_TIMEOUT = 10000; // 10s
    private static final int DEFAULT_HEARTBEAT_INTERVAL = 5000; // 5s
    private static final int SOCKET_CONNECT_TIMEOUT_ONCE = 5000; // 5s
    private static final int BLOCKING_QUEUE_OFFER_TIMEOUT = 1000; // 1s
    private static final int COMMON_INTERVAL = 100; // 100ms

    private Socket mSocket;
    /**
     * Refreshed when the socket connects and on every decoded incoming message; the connect thread
     * compares it with HEARTBEAT_TIMEOUT.
     */
    private long mLastHeartBeatTimestamp;

    /**
     * Creates the handler thread that moves written messages into mSendQueue. Each message waits
     * up to 1 s for queue space; if the queue stays full or the wait is interrupted, the listener
     * gets write result 6.
     */
    private void initSendMessageHandlerThread() {
        sendMessageHandlerThread = new HandlerThread("config-handler-thread");
        sendMessageHandlerThread.start();
        sendMessageHandler = new Handler(sendMessageHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                ToServerOuter toServerOuter = (ToServerOuter) msg.obj;
                try {
                    if (!mSendQueue.offer(toServerOuter, BLOCKING_QUEUE_OFFER_TIMEOUT, TimeUnit.MILLISECONDS)) {
                        onWrite(6, toServerOuter);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Logger.i(TAG, "写入阻塞队列被中断");
                    onWrite(6, toServerOuter);
                }
            }
        };
    }

    /**
     * Scans the LAN and, on the first result whose device id equals deviceUuid, stops the scan,
     * adopts that DeviceInfo, and starts the connection.
     */
    private void lanScannerStartInConfig(Context context, final String deviceUuid) {
        mLanScanner = new LanScanner(context);
        mLanScanner.start(10, new IScanner.Listener<DeviceInfo, String>() {
            @Override
            public void onScanResults(HashMap<DeviceInfo, String> results) {
                // Results that arrive after a connection has already started are ignored, so later
                // scan batches cannot start a second set of threads.
                if (mIsRunning) {
                    return;
                }
                for (DeviceInfo deviceInfo : results.keySet()) {
                    Logger.i(TAG, "局域网扫描到的热点" + deviceInfo.getDeviceId());
                    // 找到了想要的设备
                    if (deviceUuid.equals(deviceInfo.getDeviceId())) {
                        mLanScanner.stop();
                        Logger.i(TAG, "确定目标设备");
                        mDevice = deviceInfo;
                        startDlpConnect();
                        break;
                    }
                }
                Logger.i(TAG, "onScanResults");
            }

            @Override
            public void onStateChange(int state) {
                switch (state) {
                    case 0:
                        Logger.i(TAG, "局域网扫描开始");
                        break;
                    case 3:
                        Logger.i(TAG, "局域网扫描完毕");
                        break;
                    case 1:
                        Logger.i(TAG, "局域网扫描出现错误");
                        // On a scan error the scanner is stopped, and no connection is attempted
                        // from this scan.
                        mLanScanner.stop();
                        break;
                    case 2:
                        Logger.i(TAG, "局域网扫描停止");
                        break;
                    default:
                        Logger.i(TAG, "default 未知状态！");
                        break;
                }
            }
        });
    }

    public LocalDlpClient(Context context, DeviceInfo device) {
        mContext = context;
        mDevice = device;
        // The heartbeat request is serialized once here, and the connect thread resends these same
        // bytes every interval.
        mHeartBeatReqData = DlpMessage.getHeartBeatReqMsg().toBytes();
    }

    /**
     * State 0 marks the link as connected and state 1 marks it as disconnected. State 2 also stops
     * all loops and posts a full teardown to the main thread. Every state, including an
     * unrecognised one, is then passed to the listener.
     */
    private void onConnectionStateChange(int state) {
        switch (state) {
            case 0:
                flagOnIsConnected = true;
                break;
            case 1:
                flagOnIsConnected = false;
                break;
            case 2:
                mIsRunning = false;
                flagOnIsConnected = false;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (sendMessageHandlerThread != null && sendMessageHandlerThread.isAlive()) {
                            sendMessageHandlerThread.quit();
                        }
                        try {
                            if (mConnectThread != null && !mConnectThread.isInterrupted()) {
                                mConnectThread.interrupt();
                            }

                            if (mSendThread != null && !mSendThread.isInterrupted()) {
                                mSendThread.interrupt();
                            }

                            if (mReceiveThread != null && !mReceiveThread.isInterrupted()) {
                                mReceiveThread.interrupt();
                            }

                            if (null != mSocket && !mSocket.isClosed()) {
                                mSocket.close();
                            }
                            mSocket = null;
                        } catch (Exception e) {
                            Logger.i(TAG, "throws exception: " + e.toString());
                        }
                    }
                });
                break;
            default:
                Logger.i(TAG, "无法识别的状态");
                break;
        }
        // Reads the listener into a local first, so that an unregister on another thread between
        // the null check and the call cannot cause a null dereference.
        Listener currentListener = listener;
        if (currentListener != null) {
            currentListener.onConnectionStateChange(state);
        }
    }

    /**
     * Blocks until exactly len bytes have been stored at buf[off..off+len). It returns false if
     * read reports end of stream or returns 0, and the caller discards the partial frame.
     */
    private boolean readFully(InputStream in, byte[] buf, int off, int len) throws IOException {
        while (len > 0) {
            int n = in.read(buf, off, len);
            if (n <= 0) {
                return false;
            }
            off += n;
            len -= n;
        }
        return true;
    }

    @Override
    public void connectAtFirstTime(int timeoutSeconds) throws IOException {
    }

    /**
     * 建立连接：设备地址已知时直接连接，否则先在局域网中扫描目标设备
     * @param timeoutSeconds 连接的超时秒数
     * @throws IOException
     */
    @Override
    public void connect(int timeoutSeconds) throws IOException {
        // A negative timeout, or a missing listener, makes connect return silently without
        // starting anything.
        if (timeoutSeconds < 0 ) {
            return;
        }
        if (null == listener) {
            Logger.i(TAG, "没有添加listener");
            return;
        }
        startTimeInMillis = System.currentTimeMillis();
        // The budget is converted to milliseconds here; for example, 18 seconds becomes 18000.
        SOCKET_CONNECT_TIMEOUT = timeoutSeconds * 1000;
        // Connects directly only if the device already has an IP, a non-negative port and a
        // non-negative encryption mode; otherwise it scans for the device id first.
        if (!TextUtils.isEmpty(mDevice.ip) && mDevice.port >= 0 && mDevice.encryptionMode >= 0) {

            startDlpConnect();
        } else {
            lanScannerStartInConfig(mContext, mDevice.getDeviceId());
        }
    }

    @Override
    public boolean isConnected() {
        return flagOnIsConnected;
    }

    @Override
    public void disconnect() throws IOException {
        // The flags are cleared at once, so worker loops and write() stop before the posted
        // teardown runs on the main thread. Listeners see state 1 only after the socket has been
        // closed.
        mIsRunning = false;
        flagOnIsConnected = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLanScanner != null) {
                    mLanScanner.stop();
                }

                if (sendMessageHandlerThread != null && sendMessageHandlerThread.isAlive()) {
                    sendMessageHandlerThread.quit();
                }

                try {
                    if (mConnectThread != null && !mConnectThread.isInterrupted()) {
                        mConnectThread.interrupt();
                    }

                   if (mSendThread != null && !mSendThread.isInterrupted()) {
                        mSendThread.interrupt();
                   }

                    if (mReceiveThread != null && !mReceiveThread.isInterrupted()) {
                        mReceiveThread.interrupt();
                    }

                    if (null != mSocket && !mSocket.isClosed()) {
                        mSocket.close();
                    }
                    mSocket = null;
                } catch (Exception e) {
                    Logger.i(TAG, "disconnect() throws exception: " + e.toString());
                }
                onConnectionStateChange(1);
            }
        });
    }

    @Override
    public void registerListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void unRegisterListener(Listener listener) {
        // Clears the listener regardless of which instance is passed in.
        this.listener = null;
    }


    public void setKey(byte[] key) {
        if (null == key) {
            return;
        }
        // Copies at most 16 bytes. A 36-byte id contributes only its first 16 bytes, while a
        // shorter key overwrites only its own length and leaves the rest of mKey as it was.
        if (key.length > 16) {
            System.arraycopy(key, 0, mKey, 0, 16);
        } else {
            System.arraycopy(key, 0, mKey, 0, key.length);
        }
    }

    public void startDlpConnect() {
        long endTimeInMillis = System.currentTimeMillis();
        long duration = endTimeInMillis - startTimeInMillis;
        // Subtracts the time already spent since connect(), for example scanning. With an 18000 ms
        // budget and a 4000 ms scan, the connect loop gets 14000 ms.
        SOCKET_CONNECT_TIMEOUT = SOCKET_CONNECT_TIMEOUT - (int) duration;

        Logger.i(TAG, "建立LocalDlp长连接");
        mServerIp = mDevice.ip;
        mServerPort = mDevice.port;
        mDlpEncryptMode = mDevice.encryptionMode;
        // The encryption key is derived from the device id's default-charset bytes, so both ends
        // must derive it the same way.
        setKey(mDevice.getDeviceId().getBytes());

        // 建立长连接
        mSocket = new Socket();
        mConnectThread = getConnectThread();
        mSendThread = getSendThread();
        mReceiveThread = getReceiveThread();
        // 开启三个子线程，分别完成连接、发送、接收的功能
        mIsRunning = true;
        mConnectThread.start();
        mSendThread.start();
        mReceiveThread.start();
    }

    @Override
    public ToServerOuter write(ToServerOuter message) {
        // Messages are accepted only after the connect thread has created the handler thread and
        // reported state 0; otherwise the listener gets write result 6 at once. The same instance
        // is returned in either case.
        if (isConnected() && sendMessageHandlerThread.isAlive()) {
            Message msg = sendMessageHandler.obtainMessage(0, message);
            msg.sendToTarget();
        } else {
            Logger.i(TAG, "dlp连接已断开或 sendMessageHandlerThread.isAlive()=false");
            onWrite(6, message);
        }
        return message;
    }

    /**
     * 连接线程：在超时时间内反复尝试连接，连接成功后定时发送心跳并检查心跳超时
     *
     * @return
     */
    private Thread getConnectThread() {
        return new Thread(new Runnable() {
            @Override
            public void run() {

                Logger.i(TAG, "serverIp:" + mServerIp + " serverPort: " + mServerPort);
                // Without a usable address, the connect thread reports state 2 and also runs
                // disconnect, so listeners receive state 2 and later state 1.
                if (null == mServerIp || mServerPort < 0) {
                    onConnectionStateChange(2);
                    try {
                        disconnect();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return;
                }

                long currentTime = System.currentTimeMillis();
                // Retries until the remaining budget runs out or the client is stopped, and each
                // attempt waits at most 5 s. A failed attempt continues on a fresh Socket after a
                // 100 ms pause.
                while (System.currentTimeMillis() - currentTime < SOCKET_CONNECT_TIMEOUT && mIsRunning) {
                    try {
                        mSocket.connect(new InetSocketAddress(mServerIp, mServerPort), SOCKET_CONNECT_TIMEOUT_ONCE);
                        if (mSocket.isConnected()) {
                            break;
                        }
                    } catch (Exception e) {
                        mSocket = new Socket();
                        ThreadUtils.sleep(COMMON_INTERVAL);
                    }
                }

                if (null != mSocket && mSocket.isConnected()) {
                    Logger.i(TAG, "connected to socket server");
                    // The heartbeat clock starts at connect time, so the first timeout check does
                    // not fire before any reply could arrive.
                    mLastHeartBeatTimestamp = System.currentTimeMillis();
                    // The handler thread must exist before state 0 sets flagOnIsConnected.
                    // Otherwise write() could dereference sendMessageHandlerThread while it is
                    // still null.
                    initSendMessageHandlerThread();
                    onConnectionStateChange(0);
                    flagOnIsConnected = true;
                } else {
                    Logger.i(TAG, "connection timeout");
                    onConnectionStateChange(2);
                    return;
                }
                while (mIsRunning) {
                    try {
                        if (mSocket != null && !mSocket.isConnected()) {
                            Logger.i(TAG, "tcp socket disconnected");
                            disconnect();
                            break;
                        }
                        // Any decoded incoming message refreshes the timestamp, so more than 10 s
                        // without one ends the connection through disconnect.
                        if (System.currentTimeMillis() - mLastHeartBeatTimestamp > HEARTBEAT_TIMEOUT) {
                            Logger.i(TAG, "heartbeat timeout");
                            disconnect();
                            break;
                        }
                    } catch(Exception e) {
                        Logger.i(TAG, "disconnect()出现异常" + e.toString());
                        break;
                    }

                    // Heartbeat write failures are not reported here; a dead link is detected by
                    // the socket check or the heartbeat timeout on a later pass.
                    try {
                        Logger.i(TAG, "send heartbeat req" + Thread.currentThread().getName());
                        if (null != mSocket) {
                            mSocket.getOutputStream().write(mHeartBeatReqData, 0, mHeartBeatReqData.length);
                            mSocket.getOutputStream().flush();
                        }
                    } catch (Exception e) {

                    }
                    ThreadUtils.sleep(DEFAULT_HEARTBEAT_INTERVAL);
                }
            }
        });
    }

    private Thread getReceiveThread() {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[BUFFER_SIZE];
                while (mIsRunning) {
                    try {
                        // Skips until the connect thread has a connected socket, because mSocket
                        // is replaced on each failed attempt.
                        if (mSocket == null || !mSocket.isConnected()) {
                            continue;
                        }

                        // Resyncs on the two marker bytes 0x88 0x99, then reads 2 more header
                        // bytes and a 4-byte total length at offset 4, which gives an 8-byte
                        // prefix. A mismatch or short read drops the bytes consumed and starts
                        // looking for the next marker.
                        if (mSocket.getInputStream().read(buffer, 0, 1) != 1 || buffer[0] != (byte) 0x88 ||
                                mSocket.getInputStream().read(buffer, 1, 1) != 1 || buffer[1]  != (byte) 0x99 ||
                                !readFully(mSocket.getInputStream(), buffer, 2, 2) ||
                                !readFully(mSocket.getInputStream(), buffer, 4, 4)) {
                            continue;
                        }
                        int len = TcpCommonUtils.toInt(buffer, 4);
                        // The declared length counts the 8 prefix bytes, and a frame shorter than
                        // a full message header is skipped.
                        if (len < DlpMessageHeader.getHeaderLength()) { // 长度过短
                            continue;
                        }
                        int index = 8;
                        int totalLen = len;
                        len = len - 8;
                        // Reads the remaining body into buffer after the prefix. For example, a
                        // total length of 100 bytes leaves 92 body bytes to read starting at index
                        // 8.
                        while (len > 0) {
                            // Grows the buffer only when it is full, doubling it but never past
                            // the declared total. For a 100000-byte frame, it grows from 65536 to
                            // min(100000, 131072) = 100000.
                            if (index == buffer.length) {
                                // 按实际收到的数据逐步扩容，不超过消息声明的总长度
                                buffer = Arrays.copyOf(buffer, (int) Math.min((long) totalLen, (long) buffer.length * 2));
                            }
                            int recvLen = mSocket.getInputStream().read(buffer, index, Math.min(len, buffer.length - index));
                            // A closed stream in the middle of a frame is raised as an
                            // IOException, so the catch below logs it and retries after 100 ms.
                            if (recvLen <= 0) {
                                throw new IOException();
                            }
                            index += recvLen;
                            len -= recvLen;
                        }
                        // Decodes only the bytes received, with mKey; a frame that cannot be
                        // decoded is skipped and does not refresh the heartbeat clock.
                        DlpMessage message = DlpMessage.fromBytes(Arrays.copyOf(buffer, index), mKey);
                        if (message == null) {
                            continue;
                        }
                        mLastHeartBeatTimestamp = System.currentTimeMillis();
                        // Type 1002 replies are treated as heartbeat responses; they only refresh
                        // the timestamp and are not forwarded to the listener.
                        if (message.getHeader().getMsgType() == 1002) {
                            Logger.i(TAG, "recv heartbeat resp");
                            continue;
                        }
                        Logger.i(TAG, "recv msg: " + message.getBody());
                        ToClientOuter toClientOuter = DlpConverter.stringToToClientOuter(message.getBody());
                        if (null != toClientOuter) {
                            onRead(toClientOuter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.i(TAG, "接收线程出现异常：" + e.toString());
                        ThreadUtils.sleep(COMMON_INTERVAL);
                    }
                }
            }
        });
    }

    private Thread getSendThread() {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                while (mIsRunning) {
                    ToServerOuter toServerOuter;
                    try {
                        // Blocks until a message is queued. The interrupt sent during teardown
                        // lands in the catch, which pauses and re-checks mIsRunning so the thread
                        // can exit.
                        toServerOuter = mSendQueue.take();
                    } catch (Exception e) {
                        ThreadUtils.sleep(COMMON_INTERVAL);
                        continue;
                    }

                    // The uuid is cleared before serializing, so it is never sent to the device.
                    toServerOuter.setUuid(null);
                    DlpMessage message = DlpMessage.getToServerMsg(DlpConverter.toServerOuterToString(toServerOuter), mDlpEncryptMode);
                    Logger.i(TAG, "send msg: " + DlpConverter.toServerOuterToString(toServerOuter));
                    // Encoded with the same mKey that the receive thread uses for decoding.
                    byte[] msgBytes = message.toBytes(mKey);
                    if (null != mSocket) {
                        try {
                            mSocket.getOutputStream().write(msgBytes, 0, msgBytes.length);
                            mSocket.getOutputStream().flush();
                            // Result 5 is reported only after the bytes have been written and
                            // flushed; any exception reports 6 for that message instead.
                            onWrite(5, toServerOuter);
                        } catch (Exception e) {
                            ThreadUtils.sleep(COMMON_INTERVAL);
                            Logger.i(TAG, "send error" + e.toString());
                            onWrite(6, toServerOuter);
                        }
                    } else {
                        Logger.i(TAG, "socket 为空");
                        onWrite(6, toServerOuter);
                    }
                }
            }
        });
    }

    /**
     * Runs on the receive thread, so listener code invoked here delays reading of the next frame.
     */
    private void onRead(final ToClientOuter toClientOuter) {
        listener.onRead(toClientOuter);
    }

    /**
     * Runs on whichever thread produced the result: the caller of write(), the handler thread, or
     * the send thread.
     */
    private void onWrite(int type, ToServerOuter message) {
        listener.onWrite(type, message);
    }
}
