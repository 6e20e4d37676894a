/*
 * Runs a Bluetooth firmware-update link: initConfig subscribes to EventBus, starts a worker
 * HandlerThread with a CommandHandler, attaches a listener to the shared BluetoothConnector and
 * arms a 20-second timeout. Commands are queued on the worker thread through sendCmdDelayed, while
 * timeouts and reconnect delays run on the main-looper timeoutHandler, which re-posts a stored
 * command to the worker. Connector callbacks and pause events read the shared step field to decide
 * whether to reconnect, reset counters or resume sending. Subclasses supply the UUID, parse
 * incoming bytes and handle every command code other than connect and disconnect, and stop tears
 * the whole chain down.
 */
package ota.transport;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.baidu.duer.dma.utils.ArrayUtil;
import com.baidu.duer.superapp.core.device.DeviceManager;
import com.baidu.duer.superapp.dmaota.R;
import com.baidu.duer.supperapp.dmaota.DmaOtaManager;
import com.baidu.duer.supperapp.dmaota.OtaProgressListener;
import com.baidu.duer.supperapp.dmaota.otaengine.OtaStepStatus;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util6.LogWriter;
import logging.Logger2;
import app.ota2.PauseState;

public abstract class OtaTransport {
    /**
     * The only what-code sent to timeoutHandler, so removeTimeout cancels every pending timeout
     * message, and scheduleTimeout keeps at most one pending.
     */
    public static final int MSG_TIMEOUT = 0x2;

    /**
     * CommandHandler handles CMD_CONNECT and CMD_DISCONNECT itself; any other code, CMD_SEND_NEXT
     * included, goes to the subclass handleCommand.
     */
    public static final int CMD_CONNECT = 0x80;
    public static final int CMD_DISCONNECT = 0x81;
    public static final int CMD_SEND_NEXT = 0x84;

    public static final int DEFAULT_MTU = 0x263;

    public final String tag = "AbsOtaTransport";
    public Context context;
    public BluetoothConnector connector;
    public OtaProgressListener callback;
    public boolean resumable;
    public int mtu = DEFAULT_MTU;
    public String deviceAddress;

    public CommandHandler commandHandler;
    public HandlerThread workThread;
    public DeviceManager otaManager;
    /**
     * reconnectCount counts disconnects seen while connecting and is zeroed by onConnected and
     * resetState; the other three are zeroed by resetState and finishTransport.
     */
    public int reconnectCount = 0,retryCount = 0, errorCount = 0, sentCount = 0;
    public boolean enabled = true;
    public boolean stopped = false;
    public boolean needsReset = false;
    public int unusedCount = 0;

    public volatile boolean writeReady = true;
    public Object lock = new Object();
    public final int timeoutMs = 3000;
    public final int maxRetry = 5;
    public long failCount = 0;
    public String binVersion;
    public String binPath;
    public boolean paused = false;
    /**
     * Written by setStep and read from the main thread (timeoutHandler, pause events) as well as
     * from connector callbacks to choose what a disconnect or timeout does.
     */
    public OtaStepStatus step = OtaStepStatus.OTA_STEP_IDLE;

    public OtaTransport(Context context, OtaProgressListener callback) {
        this.context = context;
        this.callback = callback;
        otaManager = DmaOtaManager.INSTANCE.getDeviceProvider();
    }
    public int getMtu() {
        return mtu;
    }

    public void setBinPath(String binPath){
        this.binPath = binPath;
    }

    /**
     * Fields are overwritten on every call, but the thread, handler and connector are created only
     * while null, so repeated calls reuse them and register the listener only once.
     */
    public void initConfig(String deviceAddress, String binPath, String binVersion, boolean resumable, int mtu) {
        this.binPath = binPath;
        this.deviceAddress = deviceAddress;
        this.binVersion = binVersion;
        this.mtu = mtu;
        this.resumable = resumable;
        Logger2.withTag(tag).d("initConfig mBinVersion: " + this.binVersion);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The thread must be started before getLooper, which returns null for an unstarted
        // HandlerThread.
        if (workThread == null) {
            workThread = new HandlerThread(tag);
            workThread.start();
        }
        if (commandHandler == null) {
            commandHandler = new CommandHandler(workThread.getLooper());
        }
        if (connector == null) {
            connector = BluetoothConnector.getInstance();
            connector.disconnect();
            connector.addListener(connectionListener);
        }
        // If nothing calls removeTimeout within 20000 ms, timeoutHandler posts CMD_DISCONNECT to
        // the worker, closing the connector, unless step is then TRANSPORT_END or IDLE.
        scheduleTimeout(R.string.dma_ota_dma_exchange_out,CMD_DISCONNECT,20*1000);
    }

    /**
     * Runs on the worker thread via CMD_CONNECT; step moves to SPP_CONNECTING only when connect2
     * returns true, and onConnected later advances it to SPP_CONNECTED.
     */
    public void connect() {
        if (!isStopped()){
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(deviceAddress);
            boolean isConnected = connector.connect2(device, getUuid());
            if (isConnected) {
                setStep(OtaStepStatus.OTA_STEP_SPP_CONNECTING);
            }
        }

    }

    public void closeConnector() {
        if (connector != null) {
            connector.disconnect();
        }
    }

    /**
     * Reports the current step as finished; resetState calls it first so the listener hears which
     * step was interrupted.
     */
    public void notifyStep(){
        if (callback != null) {
            callback.onStepFinished(step);
        }
    }


    /**
     * The field is assigned before the callback, so a listener reading step sees the new value.
     */
    public void setStep(OtaStepStatus step) {
        this.step = step;
        if (callback != null) {
            callback.onStepStarted(step);
        }
    }

    public void updateProgress(float progress) {
        Logger2.withTag(tag).d("updateProgress:::" + progress);
        if (callback != null) {
            callback.onProgress(progress);
        }
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean isResumable() {
        return resumable;
    }

    public void onConnected() {
        setStep(OtaStepStatus.OTA_STEP_SPP_CONNECTED);
        reconnectCount = 0;
        Logger2.withTag(tag).d("onConnected ");
    }

    /**
     * Clears counters and refreshes the device provider but leaves step unchanged.
     */
    public void resetState() {
        notifyStep();
        reconnectCount = 0;
        retryCount = 0;
        errorCount = 0;
        sentCount = 0;
        otaManager.refresh();
    }

    /**
     * Runs on the main thread; the two checks are independent. A pause with needsReset set resets
     * and disconnects at once, and a resume during TRANSPORT_ING sends the next chunk after 20 ms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOtaStateChangeEvent(PauseState event) {
        if (event.isPause() && needsReset) {
            resetState();
            sendCmdDelayed(CMD_DISCONNECT, 0L);
        }
        if(!event.isPause() && OtaStepStatus.OTA_STEP_TRANSPORT_ING == step){
            sendCmdDelayed(CMD_SEND_NEXT,20);
        }
    }

    public void finishTransport() {
        setStep(OtaStepStatus.OTA_STEP_TRANSPORT_END);
        retryCount = 0;
        errorCount = 0;
        sentCount = 0;
    }

    /**
     * With the 5000 ms post in the connection listener, a dropped link leads to a connect attempt
     * about 8 seconds later.
     */
    public void reconnect() {
        long span = 3000;
        Logger2.withTag(tag).d("reconnect times:" + reconnectCount + ",step=" + step + "span:"+span);
        LogWriter.write(tag, "reconnect " + step+ " SPAN TIME IS "+span);
        sendCmdDelayed(CMD_CONNECT, span);
    }

    public abstract void onDataReceived(byte[] data);

    public abstract void handleCommand(int command);
    public abstract UUID getUuid();

    /**
     * stopped is set first so connect, sendData and the listener ignore later events; step IDLE
     * makes any timeout still queued on timeoutHandler return early, since those messages are not
     * removed here.
     */
    public void stop(){
        stopped = true;
        setStep(OtaStepStatus.OTA_STEP_IDLE);

        if (connector != null) {
            connector.removeListener(connectionListener);
            connector.disconnect();
        }

        if (commandHandler != null) {
            commandHandler.removeCallbacksAndMessages(null);
        }
        if (workThread != null && workThread.isAlive()) {
            workThread.quit();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Example for a disconnect during SPP_CONNECTING: disconnects 1 to 5 each schedule a
     * reconnect, and the sixth makes reconnectCount 6, above maxRetry, so resetState zeroes it and
     * no reconnect is scheduled. Steps in the second group reset immediately; any other step only
     * clears the timeout.
     */
    public BluetoothConnector.ConnectionListener connectionListener = new BluetoothConnector.ConnectionListener() {
        @Override
        public void onStateChanged(boolean isConnected) {
            Logger2.withTag(tag).d("onConnectionStateChanged " + isConnected+",step= "+ step);
            if (!stopped) {
                if (isConnected) {
                    onConnected();
                } else {
                    // Clears the pending timeout so its command is not re-sent over a link that
                    // has dropped.
                    removeTimeout();
                    if (step == OtaStepStatus.OTA_STEP_GET_BIN_PATH
                            || step == OtaStepStatus.OTA_STEP_SPP_CONNECTING) {
                        reconnectCount++;
                        if (reconnectCount > maxRetry) {
                            resetState();
                        } else {
                            // Posted as a Runnable, so removeTimeout, which removes only
                            // MSG_TIMEOUT, does not cancel it.
                            timeoutHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    reconnect();
                                }
                            }, 5000);
                        }
                    } else if (step == OtaStepStatus.OTA_STEP_GET_FIREWARE_VERSION
                            || step == OtaStepStatus.OTA_STEP_SPP_CONNECTED
                            || step == OtaStepStatus.OTA_STEP_SEND_BREAK_POINT
                            || step == OtaStepStatus.OTA_STEP_CONFIG
                            || step == OtaStepStatus.OTA_STEP_TRANSPORT_ING) {
                        resetState();
                    }
                }
            }
        }

        @Override
        public void onDataReceived(byte[] data) {
            OtaTransport.this.onDataReceived(data);
        }

    };
    /**
     * Bound to the worker looper, so connect, closeConnector and handleCommand all run off the
     * main thread in the order messages are queued.
     */
    public class CommandHandler extends Handler {
        public CommandHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_CONNECT:
                    connect();
                    break;
                case CMD_DISCONNECT:
                    closeConnector();
                    break;
                default:
                    handleCommand(msg.what);
                    break;

            }
        }

    }

    public void removeTimeout() {
        Logger2.withTag(tag).d("removeTimeout info ");
        timeoutHandler.removeMessages(MSG_TIMEOUT);
    }

    // Re-sends cmd on the work thread if no answer cancels the timeout first.
    public void scheduleTimeout(int millis, int cmd, long at) {
        Logger2.withTag(tag).d("sendTimeout info " + millis + " ; cmd " + Integer.toHexString(cmd) + " ; millis " + at);
        removeTimeout();
        Message msg = timeoutHandler.obtainMessage(MSG_TIMEOUT);
        msg.arg1 = millis;
        msg.arg2 = cmd;
        timeoutHandler.sendMessageDelayed(msg, at);
    }

    /**
     * Does nothing before initConfig creates the handler. Removing pending messages with the same
     * code first collapses repeated requests into one, and the latest delay wins.
     */
    public void sendCmdDelayed(int cmd, long millis) {
        if (commandHandler == null) {
            return;
        }
        commandHandler.removeMessages(cmd);
        if (millis == 0) {
            commandHandler.sendEmptyMessage(cmd);
        } else {
            commandHandler.sendEmptyMessageDelayed(cmd, millis);
        }
        Logger2.withTag(tag).d("sendCmdDelayed ; cmd " + Integer.toHexString(cmd) + " ; millis " + millis);
    }

    /**
     * Returns false when stopped or when the connector write fails; connector must already exist,
     * so initConfig has to run first.
     */
    public boolean sendData(byte[] data) {
        if (!isStopped()) {
            if (connector.sendData(data)) {
                setWriteReady();
                Logger2.withTag(tag).d("sendData mConnector.write(data  , isResponse) send true mWritten reset to false  data " + ArrayUtil.toHex(data));
                return true;
            }
            Logger2.withTag(tag).warn("sendData mConnector.write(data) return false failCount = " + failCount);
        }
        return false;
    }
    public void setWriteReady() {
        this.writeReady = true;
    }

    public void setNeedsReset(boolean needsReset) {
        this.needsReset = needsReset;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    /**
     * Runs on the main looper and only forwards the stored command to the worker thread through
     * sendCmdDelayed with no delay.
     */
    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TIMEOUT) {
                // A timeout arriving after the transfer ended or after stop does nothing.
                if (step == OtaStepStatus.OTA_STEP_TRANSPORT_END
                        || step == OtaStepStatus.OTA_STEP_IDLE) {
                    return;
                }
                Logger2.withTag(tag).d("sendTimeout info sendCmdDelayed ; cmd " + msg.arg2);
                sendCmdDelayed(msg.arg2,0);
            }
        }
    };
}
