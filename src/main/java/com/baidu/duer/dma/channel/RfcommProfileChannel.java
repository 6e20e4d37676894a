/*
 * Keeps an insecure RFCOMM socket to one Bluetooth device and moves bytes over it. connect()
 * starts a background thread that makes up to three attempts to create and connect a socket. State
 * changes and errors reach the registered listener on the main thread through posted runnables. A
 * successful connect arms a 5-second main-thread timer, which the receive thread started by
 * setDataObserver cancels when the first bytes arrive. That thread polls the socket and forwards
 * reads to the observer, while sendDirectiveAction writes to the same socket. disconnect() stops
 * both threads, cancels the timer and closes the socket; the volatile socket and isInterrupt
 * fields are shared across these threads.
 */
package com.baidu.duer.dma.channel;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.duer.dma.utils.ArrayUtil;
import com.baidu.duer.dma.utils.CommonUtils;
import com.baidu.duer.dma.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 双工协议的通信协议profile。
 */
final class RfcommProfileChannel extends BaseProfileChannel {
    private static final String TAG = "RfcommProfileChannel";

    private InputStream inputStream = null;
    /**
     * Written by the connect thread and read without the lock by the receive thread, senders and
     * isConnected(); each connection attempt replaces it.
     */
    private volatile BluetoothSocket socket = null;
    /**
     * Makes sure disconnect() reports DISCONNECT once per connection: cleared on every successful
     * connect, set when disconnect() closes a connected socket.
     */
    private boolean disconnectExcuted;
    private Thread mConnectThread;
    private Thread mRecieveThread;
    private OnChannelListener mListener;
    /**
     * Size of the single reused read buffer, so one read hands the observer at most 500 bytes.
     */
    private static final int READ_BUFFER = 500;
    /**
     * Set from outside through setChannelState and read only by isUnpaired, both under this
     * object's lock.
     */
    private ChannelState mChannelState = ChannelState.NONE;
    /**
     * Every listener callback except the one in disconnect() is delivered through this main-looper
     * handler.
     */
    private Handler mHandlerMain = new Handler(Looper.getMainLooper());
    private static final int RETRY_CONNECT_MAX_NUM = 3;
    private int retryConnectNum;

    /**
     * Delay after a successful connect before the waiting-data timer reports error 17 if no bytes
     * have been seen.
     */
    private static final int WAITTING_DATA_DELAY_TIME = 5 * 1000;
    public Runnable mWaittingDataRunnable = null;

    /**
     * 标记接收线程中断
     */
    private volatile boolean isInterrupt = false;

    /**
     * 无数据间隔达到这个临界值后，睡眠时间变长(50->100)
     */
    private static final long TIPPING_POINT_TIME = 1 * 1000;

    /**
     * 没有数据时，睡眠时间(次要)
     */
    private static final long INTERNAL_MIN_TIME = 50;

    /**
     * 没有数据时，睡眠时间(主要)
     */
    private static final long INTERNAL_MAX_TIME = 100;

    public RfcommProfileChannel(Context context) {
        super(context);
    }

    /**
     * True while pairing is in progress or the device is unbound; the connect thread then stops
     * retrying instead of looping.
     */
    private boolean isUnpaired() {
        ChannelState channelState = getChannelState();
        return channelState == ChannelState.BINDING || channelState == ChannelState.UNBIND;
    }

    @Override
    public synchronized void connect(final BluetoothDevice device) {
        // interrupt() is overridden below to only set a flag, so the old thread stops retrying and
        // stays silent. A blocking socket.connect() in it is ended by the socket close that
        // follows.
        if (mConnectThread != null) {
            mConnectThread.interrupt();
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                Logger.d(TAG, "close RfcommSocket occured IOException at beginning : " + e.getMessage());
            }
        }
        // Shared counter read by connectRfcommSocket, so it must be reset before the new thread
        // starts.
        retryConnectNum = 0;
        //直接使用socket的连接方式进行通信
        mConnectThread = new Thread("RfcommConnectThread") {
            // Set by the overridden interrupt(). The Thread interrupt status is never set, so the
            // loop and catch block test this flag instead.
            private volatile boolean isInterruptConnect;

            private boolean connectRfcommSocket(UUID uuid) throws Exception {
                // From the second attempt on, the socket from the failed attempt is closed before
                // a new one is made. On the first attempt, connect() has already closed any old
                // socket.
                if (null != socket && retryConnectNum > 1) {
                    socket.close();
                    Logger.w(TAG, "try reconnet rfcomm:: preSocket=" + socket + ":: tryCount="
                            + (retryConnectNum - 1));
                }

                socket = device.createInsecureRfcommSocketToServiceRecord(uuid);
                Logger.d(TAG, "createInsecureRfcommSocket :: socket=" + socket);

                if (null != socket) {
                    if (socket.isConnected()) {
                        Logger.d(TAG, "RfcommSocket is already connected！！");
                        disconnectExcuted = false;
                        fireOnDeviceState(device, ChannelState.CONNECTED);
                        return true;
                    } else {
                        // 连接前取消扫描
                        boolean cancelDiscoveryRes = BluetoothAdapter.getDefaultAdapter()
                                                                     .cancelDiscovery();
                        Logger.d(TAG, "use socket to connect...cancelDiscoveryRes="
                                + cancelDiscoveryRes);

                        // Blocks until connected. It throws IOException on failure, or when
                        // another thread closes this socket.
                        socket.connect();
                        if (socket.isConnected()) {
                            disconnectExcuted = false;
                            fireOnDeviceState(device, ChannelState.CONNECTED);
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
                return false;
            }

            @Override
            public void run() {
                Logger.e(TAG, "RfcommConnectThread start running:: device.getAddress="
                        + device.getAddress() + " --- device.getType=" + device.getType());

                // Fixed service record UUID looked up on the remote device when connecting.
                UUID uuid = UUID.fromString("51DBA109-5BA9-4981-96B7-6AFE132093DE");
                boolean isConnected = false;

                /*
                 * BluetoothAdapter 开关打开才进行正常逻辑处理
                 */
                boolean isBTOpened = CommonUtils.isBTOpened();
                // At most RETRY_CONNECT_MAX_NUM attempts per connect() call. The
                // adapter state is read only once, before the loop.
                while (retryConnectNum < RETRY_CONNECT_MAX_NUM && !isInterruptConnect && isBTOpened) {
                    try {
                        // Incremented before the attempt, so connectRfcommSocket sees 1 on the
                        // first try and 2 on the first retry.
                        retryConnectNum++;
                        isConnected = connectRfcommSocket(uuid);
                        if (isConnected) {
                            // The runnable is built once and then reused; a fresh one is built
                            // only after it has fired.
                            if (null == mWaittingDataRunnable) {
                                mWaittingDataRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // Clears itself so the next successful connect builds a
                                        // new timer.
                                        mWaittingDataRunnable = null;
                                        if (mListener != null) {
                                            mListener.onError(new DmaError(17, "WaittingData timeout error"));
                                        }
                                    }
                                };
                            }
                            // Cancelled by the receive thread when data first arrives, or by
                            // disconnect(); otherwise it fires after 5 s.
                            mHandlerMain.postDelayed(mWaittingDataRunnable, WAITTING_DATA_DELAY_TIME);
                            Logger.d(TAG, "createRfcommSocketToServiceRecord success！！");
                            break;
                        }

                        Logger.e(TAG, "createRfcommSocketToServiceRecord failed！！");
                    } catch (Exception e) {
                        Logger.e(TAG, "createRfcommSocketToServiceRecord socket::", e);

                        e.printStackTrace();

                        // disconnect() or a new connect() closed the pending socket: nothing is
                        // reported for a connect that was called off.
                        if (isInterruptConnect) {
                            break;
                        }

                        // 配对过程中失败时不再重连
                        if (isUnpaired()) {
                            // Flags this thread as called off, so no DISCONNECT state follows:
                            // only error 53 is posted.
                            interrupt();
                            DmaError dmaError = new DmaError(53,
                                    "spp channel connect failed cause user pair failed ");
                            fireOnError(dmaError);
                            return;
                        }

                        // Worked example: exceptions on attempts 1 and 2 take this branch and
                        // retry. After a failure on attempt 3 the count is 3, so error 17 is
                        // posted once and the loop ends.
                        if (retryConnectNum < RETRY_CONNECT_MAX_NUM
                                && !isInterruptConnect) {
                            Logger.w(TAG, "createRfcommSocket failed:: try to reconnect, retryCounts"
                                    + "="
                                    + retryConnectNum);
                            continue;
                        }

                        DmaError dmaError = new DmaError(17,
                                "spp connect failed cause exception is " + e.getClass()
                                        .getSimpleName()
                                        + " msg is" + e.getMessage());
                        fireOnError(dmaError);
                    }
                }
                // Also reached when Bluetooth was off from the start (no attempts ran) or when
                // every attempt returned false without throwing. In those cases DISCONNECT is the
                // only report.
                if (!isConnected && !isInterruptConnect) {
                    fireOnDeviceState(device, ChannelState.DISCONNECT);
                }
            }

            @Override
            public void interrupt() {
                // Replaces Thread.interrupt so a pending socket.connect() is not disturbed; only
                // the flag changes.
                isInterruptConnect = true;
            }
        };
        mConnectThread.start();
    }

    /**
     * Stops the connect thread first, then the receive thread and the timer, and only then closes
     * the socket. A pending connect or read then fails while already flagged as intended, and
     * reports nothing.
     */
    @Override
    public synchronized void disconnect() {
        if (mConnectThread != null) {
            mConnectThread.interrupt();
        }

        // Also makes sendDirectiveAction refuse writes. It is reset only when setDataObserver
        // starts a new receive thread.
        isInterrupt = true;
        if (mRecieveThread != null) {
            // Wakes the receive thread from sleep with InterruptedException; because isInterrupt
            // is already true, its catch block posts no DISCONNECT.
            mRecieveThread.interrupt();
            // Cleared so a later setDataObserver call can start a new receive thread.
            mRecieveThread = null;
        }
        if (mWaittingDataRunnable != null) {
            mHandlerMain.removeCallbacks(mWaittingDataRunnable);
            mWaittingDataRunnable = null;
        }

        Logger.d(TAG, "RfcommProfileChannel# disconnect()");

        if (socket != null) {
            if (socket.isConnected() && !disconnectExcuted) {
                disconnectExcuted = true;
                Logger.i(TAG, "RfcommProfileChannel# socket disconnect");
                try {
                    socket.close();
                } catch (IOException e) {
                    Logger.e(TAG, "socket.close()", e);
                }
                if (mListener != null) {
                    // Delivered directly on the calling thread rather than through the main
                    // handler.
                    mListener.onDeviceState(socket.getRemoteDevice(), ChannelState.DISCONNECT);
                }
            } else if (!socket.isConnected()) {
                try {
                    socket.close();
                } catch (IOException e) {
                    Logger.e(TAG, "socket.close()", e);
                }
            }
        }
    }

    @Override
    public boolean isConnected() {
        if (socket != null) {
            return socket.isConnected();
        }
        return false;
    }

    @Override
    public void reconnect() {
        // Depends on mContext from the base class. It only acts when a socket exists and is not
        // connected; connect() then resets the retry count.
        if (mContext == null) {
            return;
        }
        if (socket != null && !socket.isConnected()) {
            // Re-resolves the device from the adapter by the socket's remote address before
            // reconnecting.
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter()
                                                     .getRemoteDevice(socket.getRemoteDevice()
                                                              .getAddress());
            connect(device);
        }
    }

    @Override
    public boolean sendDirectiveAction(byte[] data) {
        if (Logger.isDebug()) {
            Logger.d(TAG, "sendDirectiveAction::" + ArrayUtil.toHex(data));
        }
        // Writes are also refused after disconnect() until a new receive thread clears
        // isInterrupt.
        if (socket == null || !socket.isConnected() || isInterrupt) {
            Logger.e(TAG, "socket is null or socket is disconnected");
            return false;
        } else {
            OutputStream outputStream = null;
            try {
                // 蓝牙开关打开时才写入
                if (CommonUtils.isBTOpened()) {
                    outputStream = socket.getOutputStream();
                    outputStream.write(data);
                } else {
                    return false;
                }
            } catch (IOException e) {
                Logger.e(TAG, "sendDirectiveAction exception happened::", e);
                return false;
            } finally {
                // Flush runs even after a failed write, and its errors are ignored. The stream is
                // left open because it belongs to the socket.
                if (outputStream != null) {
                    try {
                        outputStream.flush();
                    } catch (IOException ignored) {
                    }
                }
            }
            // True only means write returned without an exception.
            return true;
        }
    }

    @Override
    public synchronized void setChannelState(ChannelState state) {
        Logger.d(TAG, "profile setChannelState: " + state);
        mChannelState = state;
    }

    @Override
    public synchronized void setDataObserver(final IChannelDataObserver dataObserver) {
        // Only one receive thread runs at a time; a call while one exists is ignored, even if it
        // passes a different observer.
        final Thread temp = mRecieveThread;
        Logger.d(TAG, "startListeningData");
        if (temp != null) {
            return;
        }

        mRecieveThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    long mLastDataTime = 0L;
                    // Clearing the flag here re-enables sendDirectiveAction after an earlier
                    // disconnect().
                    isInterrupt = false;
                    byte[] readBuffer = new byte[READ_BUFFER];

                    while (!isInterrupt) {
                        // The thread may start before a connection exists; it keeps sleeping until
                        // the socket is connected.
                        if (null != socket && socket.isConnected()) {
                            inputStream = socket.getInputStream();
                            // available() is polled so the loop never blocks in read and can
                            // notice isInterrupt.
                            if (inputStream != null && inputStream.available()
                                    > 0) {
                                mLastDataTime = System.currentTimeMillis();
                                // The first read cancels the waiting-data timer; on later reads
                                // the removal finds nothing to remove.
                                if (null != mWaittingDataRunnable) {
                                    mHandlerMain.removeCallbacks(mWaittingDataRunnable);
                                }
                                // readBuffer is reused, so its contents are overwritten by the
                                // next read; the observer sees valid bytes only during its
                                // writeData call.
                                int readBytesLength = inputStream.read(readBuffer);
                                // 统计数据量
                                if (Logger.isDebug()) {
                                    Logger.d(TAG, "inputStream.read:::length:::" + readBytesLength);
                                }
                                if (dataObserver != null && !isInterrupt) {
                                    boolean result = dataObserver.writeData(readBuffer,
                                            readBytesLength);
                                    if (!result) {
                                        Logger.e(TAG,
                                                " spp channel write to dataDispatcher error");
                                        // The error is posted but the loop keeps reading.
                                        fireOnError(new DmaError(24,
                                                "spp channel write to dataDispatcher error"));
                                    }
                                }
                            } else {
                                // mLastDataTime starts at 0, so before any data the gap exceeds
                                // 1000 ms and the sleep is 100 ms. Within 1 s of the last read, it
                                // drops to 50 ms.
                                if (System.currentTimeMillis() - mLastDataTime
                                        > TIPPING_POINT_TIME) {
                                    Thread.sleep(INTERNAL_MAX_TIME);
                                } else {
                                    Thread.sleep(INTERNAL_MIN_TIME);
                                }
                            }
                        } else {
                            Thread.sleep(INTERNAL_MAX_TIME);
                        }
                    }
                } catch (Exception e) {
                    // Any exception ends the thread: a read failure on a dropped link, or the
                    // wake-up from disconnect().
                    Logger.e(TAG, "receiverdata error occurred!", e);
                    synchronized (RfcommProfileChannel.this) {
                        // Clears the field only if it still points at this thread, so a newer
                        // receive thread is not forgotten.
                        if (mRecieveThread == Thread.currentThread()) {
                            mRecieveThread = null;
                        }
                    }
                    // Local copy, because the volatile socket may be replaced by a new connect
                    // meanwhile.
                    BluetoothSocket failedSocket = socket;
                    // DISCONNECT is reported only for failures that disconnect() did not cause.
                    if (!isInterrupt && failedSocket != null) {
                        fireOnDeviceState(failedSocket.getRemoteDevice(), ChannelState.DISCONNECT);
                    }
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException ignored) {
                    }
                }
            }
        }, "RfcommRecieveThread");
        mRecieveThread.start();
    }

    /**
     * Posts to the main thread. The listener is read when the runnable runs, so an event is
     * dropped if none is registered by then.
     */
    private void fireOnDeviceState(final BluetoothDevice device, final ChannelState state) {
        mHandlerMain.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onDeviceState(device, state);
                }
            }
        });
    }

    private void fireOnError(final DmaError error) {
        mHandlerMain.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onError(error);
                }
            }
        });
    }

    /**
     * Synchronized so the connect thread sees the latest value written by setChannelState.
     */
    private synchronized ChannelState getChannelState() {
        return mChannelState;
    }

    @Override
    public void registerChannelListener(OnChannelListener listener) {
        // Not synchronized; the field is read later on the main thread by posted runnables and the
        // waiting-data timer.
        mListener = listener;
    }
}
