/*
 * Keeps one shared Bluetooth RFCOMM link for OTA traffic and passes data between the socket and
 * registered listeners. connect2 starts a ConnectThread, which opens an insecure socket to
 * connectUuid and hands the socket's streams to a ConnectedThread. The ConnectedThread's read loop
 * copies each received chunk and dispatches it to every listener, and sendData writes through the
 * same ConnectedThread. The listener list and state changes are guarded by lock.
 * notifyStateChanged informs listeners only when the state actually changes, and on disconnect it
 * clears the socket and thread references.
 */
package ota.transport;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import androidx.annotation.NonNull;

import com.baidu.duer.dma.utils.ArrayUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import logging.Logger2;

/**
 * 用于双方OTA通信时 连接 蓝牙 设备
 */
public class BluetoothConnector {
    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the fully built
     * object visible to the other threads that read it.
     */
    public static volatile BluetoothConnector instance;

    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    public BluetoothSocket socket;

    public final String TAG = this.getClass().getSimpleName();

    public ConnectedThread connectedThread;
    /**
     * Goes to CONNECTING when ConnectThread starts, to CONNECTED in notifyStateChanged(true), and
     * back to NONE in notifyStateChanged(false).
     */
    public int state = STATE_NONE;

    public List<ConnectionListener> listeners = new ArrayList<>();
    /**
     * disconnect clears this so the read loop stops at its next check; closing the socket is what
     * ends a read that is already waiting.
     */
    public volatile boolean running;

    public Object lock = new Object();
    /**
     * Static and set by connect2 just before ConnectThread starts, which reads it to create the
     * socket, so each connect call replaces it.
     */
    public static UUID connectUuid;

    public static BluetoothConnector getInstance() {
        if (instance == null) {
            synchronized (BluetoothConnector.class) {
                if (instance == null) instance = new BluetoothConnector();
            }
        }
        return instance;
    }

    public void addListener(ConnectionListener connectionListener) {
        synchronized (lock) {
            // A listener added twice is kept once, so it is not notified twice per event.
            if (!listeners.contains(connectionListener)) {
                this.listeners.add(connectionListener);
            }
        }
    }

    public boolean connect2(@NonNull BluetoothDevice device, UUID uuid) {
        // Refuses while a link is open or being opened. A true result only means the connect
        // thread was started; success or failure arrives later through onStateChanged.
        if (this.state == STATE_CONNECTED || this.state == STATE_CONNECTING) {
            return false;
        } else {
            connectUuid = uuid;
            running = true;
            Thread thread = new Thread(new ConnectThread(device));
            thread.start();
            return true;
        }
    }

    public void disconnect() {
        try {
            running = false;
            if (socket != null) {
                socket.close();
            }
            // Reached only if close succeeds or there is no socket. The read thread's own
            // notifyStateChanged(false) that follows the close finds the state already NONE and
            // does nothing, so listeners hear false once.
            notifyStateChanged(false);
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
    }

    public final void notifyStateChanged(boolean connected) {
        synchronized (lock) {
            // Listeners are called before the state becomes CONNECTED, and they run under lock on
            // the calling thread.
            if (connected && this.state != STATE_CONNECTED) {
                for (ConnectionListener listener : listeners) {
                    listener.onStateChanged(true);
                }
                state = STATE_CONNECTED;
            } else if (!connected && this.state != STATE_NONE) {
                // Once these are null, sendData returns false until the next successful connect.
                this.socket = null;
                this.connectedThread = null;
                this.state = STATE_NONE;
                for (ConnectionListener listener : listeners) {
                    listener.onStateChanged(false);
                }
            }
        }
    }

    /**
     * 通知接收 到 数据
     */
    public final void notifyDataReceived(byte[] bytes) {
        // Runs on the read thread while holding lock, so a listener that blocks also delays
        // further reads and state changes.
        synchronized (lock) {
            //分发
            for (ConnectionListener listener : listeners) {
                listener.onDataReceived(bytes);
            }
        }
    }

    public void removeListener(ConnectionListener connectionListener) {
        synchronized (lock) {
            this.listeners.remove(connectionListener);
        }
    }

    public boolean sendData(byte[] bytes) {
        // Reads the field once, so a disconnect that nulls it after the check cannot make the call
        // below hit null.
        ConnectedThread thread = this.connectedThread;
        if (thread != null) {
            return thread.write(bytes);
        } else {
            return false;
        }
    }

    /**
     * 连接线程
     */
    public class ConnectThread implements Runnable {
        public BluetoothDevice device;

        public ConnectThread(BluetoothDevice device) {
            this.device = device;
        }

        @Override
        public void run() {
            try {
                state = STATE_CONNECTING;
                socket = device.createInsecureRfcommSocketToServiceRecord(connectUuid);
                socket.connect();
                // The writer exists before listeners hear true, so a listener can call sendData
                // straight away; the read loop starts only afterwards.
                connectedThread = new ConnectedThread(socket.getInputStream(), socket.getOutputStream());
                notifyStateChanged(true);
                new Thread(connectedThread).start();
            } catch (IOException ioException) {
                ioException.printStackTrace();
                // A failed connect moves the state from CONNECTING back to NONE and reports false
                // to listeners.
                notifyStateChanged(false);
            }
        }
    }

    public interface ConnectionListener {
        void onDataReceived(byte[] bytes);

        /**
         * 连接状态变化
         *
         * @param isConnected true 为连接成功  false 为不成功
         */
        void onStateChanged(boolean isConnected);
    }

    public class ConnectedThread implements Runnable {
        public InputStream inputStream;
        public OutputStream outputStream;

        public ConnectedThread(InputStream inputStream, OutputStream outputStream) {
            this.inputStream = inputStream;
            this.outputStream = outputStream;
        }

        public boolean write(byte[] bytes) {
            try {
                this.outputStream.write(bytes);
                return true;
            } catch (IOException ioException) {
                ioException.printStackTrace();
                // A failed write reports a disconnect to every listener and clears the socket and
                // thread references.
                notifyStateChanged(false);
                return false;
            }
        }

        @Override
        public void run() {

            // One 1 MiB buffer is reused for every read, so each chunk is copied out before it is
            // dispatched and each listener gets its own array.
            byte[] receiveData = new byte[1024 * 1024];
            try {
                Logger2.tag("").d("connected thread run");
                while (running) {
                    // A single read returns however many bytes are available, so one chunk need
                    // not match one protocol message.
                    int len = inputStream.read(receiveData);
                    Logger2.tag("").d("connected thread run length::" + len);
                    byte[] buffer = ArrayUtil.extractBytes(receiveData, 0, len);
                    notifyDataReceived(buffer);
                }
            } catch (IOException ex) {
                Logger2.tag("").d("connected thread run IOException::" + ex.getMessage());
                ex.printStackTrace();
                notifyStateChanged(false);
            } finally {
                // Only the input stream is closed here; the socket itself is closed by disconnect.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            }
        }
    }
}
