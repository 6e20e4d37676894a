package com.baidu.duer.dcs.dci;

import com.baidu.duer.dcs.api.AbsDcsClient;
import com.baidu.duer.dcs.util.util.LogUtil;

/**
 * Local wake-up election between the user's devices (DCI): when several devices hear the wake
 * word, the one that heard it best answers. The election runs in the link client's engine
 * (dciInit / dciSelectNew); a wake-up waits for it (wakeupSuccessRun), and without other
 * devices taking part the local device wins as soon as its own data is ready.
 */
public class Dci {
    private static final String TAG = "Dci";
    private static final Dci INSTANCE = new Dci();

    /** True while wake-up detection runs; messages go out only then. */
    public volatile boolean startWakeup;
    /** Whether the app lets this device take part at all. */
    public volatile boolean enableClientDci = true;

    private volatile boolean dciOn;
    private volatile boolean switchedOffByWakeup;
    private volatile AbsDcsClient dcsClient;
    private volatile IDciHandleListener handleListener;
    private volatile WakeupSuccessCallback pendingCallback;
    private volatile byte[] lastMessage;

    public static Dci getInstance() {
        return INSTANCE;
    }

    public void init(IDciHandleListener listener, String configDir, AbsDcsClient client) {
        this.handleListener = listener;
        this.dcsClient = client;
        int result = client == null ? -1 : client.dciInit(configDir);
        LogUtil.ic(TAG, "dci init:" + result);
    }

    public boolean isDciOn() {
        return dciOn && enableClientDci;
    }

    public void switchOnDci() {
        dciOn = true;
    }

    public void switchOffDci() {
        dciOn = false;
    }

    /** Wake-up starts again: the election comes back on if only the wake-up stop had switched it off. */
    public void switchOnDciIfNeeded() {
        startWakeup = true;
        if (switchedOffByWakeup) {
            switchedOffByWakeup = false;
            dciOn = true;
        }
    }

    /** Wake-up stops: the election goes off with it. */
    public void switchOffDciIfNeeded() {
        startWakeup = false;
        if (dciOn) {
            switchedOffByWakeup = true;
            dciOn = false;
        }
    }

    public int readConfigFile(String fileName) {
        AbsDcsClient client = dcsClient;
        return client == null ? -1 : client.dciReadConfigFile(fileName);
    }

    public int getConfigVersion() {
        AbsDcsClient client = dcsClient;
        return client == null ? -1 : client.dciGetConfigVersion();
    }

    /** The index of the device that wins, among the given energies and wake words. */
    public int select(float[][] energy, String[] keyWords, int top, int bufferLength) {
        AbsDcsClient client = dcsClient;
        return client == null ? 0 : client.dciSelectNew(energy, keyWords, top, bufferLength);
    }

    public void wakeupSuccessRun(WakeupSuccessCallback callback) {
        pendingCallback = callback;
    }

    /** The local wake-up message for the other devices. */
    public void sendDciMessage(byte[] message) {
        lastMessage = message;
    }

    public byte[] getLastMessage() {
        return lastMessage;
    }

    /** The local device's election data is ready; alone, it wins at once. */
    public void updateAndReady(float[] wakeupData, long readyTime) {
        LogUtil.dc(TAG, "dci data ready at " + readyTime + ", size " + (wakeupData == null ? 0 : wakeupData.length));
        execWakeupSuccess();
    }

    /** This device won: the pending wake-up goes on. */
    public void execWakeupSuccess() {
        WakeupSuccessCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Another device won: the local wake-up is dropped and reported. */
    public void suppressWakeup(String word) {
        pendingCallback = null;
        IDciHandleListener listener = handleListener;
        if (listener != null) {
            listener.onWakeupSuppressed(word);
        }
    }

    public void reset() {
        pendingCallback = null;
        lastMessage = null;
    }

    public void release() {
        reset();
        AbsDcsClient client = dcsClient;
        if (client != null) {
            client.dciUninit();
        }
        dcsClient = null;
        handleListener = null;
    }

    public interface IDciHandleListener {
        void onWakeupSuppressed(String word);
    }

    public interface WakeupSuccessCallback {
        void onSuccess();
    }
}
