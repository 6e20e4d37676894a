package engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.commonlib.interfaces.IUpgradeListener;
import com.baidu.duer.supperapp.dmaota.OtaProgressListener;
import com.baidu.duer.supperapp.dmaota.otaengine.OtaStepStatus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import java.io.File;

import logging.Logger2;

/**
 * Base of the device OTA engines (Actions, BES, TWS, silent). It keeps the listener that the screen
 * or the service passed, the current step, a main-thread handler and the installer listener that
 * the OTA SDK sets, and it registers the engine for the "reconnected after OTA" event.
 *
 * The engines come from several versions and each overrides its own name of the same entry point;
 * each entry here passes the call on to the next name, so the one an engine overrides runs:
 * configure (initConfig, prepare, prepareOta, startUpgrade, startFirmwareUpdate), start (start,
 * startOta), install (installSystem, upgradeWithFile, upgrade) and reconnect (retryReconnect, retry,
 * reconnectDmaAfterOta).
 */
public abstract class OtaEngineBase implements CustomUpgradeEngine {

    public static final String LOG_TAG = "OtaEngineBase";
    public static final String RESULT_PENDING = "upgrade_pending";

    public final Context engineContext;
    public final String address;
    /**
     * true: a run the user started (the OTA screen); false: the silent OTA service.
     */
    public final boolean isDma;
    public final OtaProgressListener progressListener;

    public final Handler mHandler = new Handler(Looper.getMainLooper());
    public final Handler handler = mHandler;
    public final OtaDeviceHelper mBluetoothHelper = new OtaDeviceHelper();
    public final OtaDeviceHelper bluetoothHelper = mBluetoothHelper;
    public final OtaDeviceHelper deviceInfo = mBluetoothHelper;

    public volatile OtaStepStatus currentStatus = OtaStepStatus.OTA_STEP_IDLE;
    public volatile boolean destroyed;
    public IUpgradeListener upgradeListener;

    public OtaEngineBase(Context context, String address, boolean isDma, OtaProgressListener listener) {
        this.engineContext = context;
        this.address = address;
        this.isDma = isDma;
        this.progressListener = listener;
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // An engine without @Subscribe methods has nothing to receive.
            Logger2.tag(LOG_TAG).d("no subscriber methods: " + getClass().getSimpleName());
        }
    }

    public OtaEngineBase(Context context, String address, OtaProgressListener listener) {
        this(context, address, false, listener);
    }

    // ------------------------------ configure ------------------------------

    @Override
    public void initConfig(String address, String binPath, String version, String extra, boolean flag) {
        prepare(address, binPath, version, extra, flag);
    }

    public void prepare(String address, String binPath, String version, String extra, boolean flag) {
        prepareOta(address, binPath, version, extra, flag);
    }

    public void prepareOta(String address, String binPath, String version, String extra, boolean flag) {
        startUpgrade(address, binPath, version, extra, flag);
    }

    public void startUpgrade(String address, String binPath, String version, String extra, boolean flag) {
        startFirmwareUpdate(address, binPath, version, extra, flag);
    }

    public void startFirmwareUpdate(String address, String binPath, String version, String extra, boolean flag) {
        Logger2.tag(LOG_TAG).d("no configure step in " + getClass().getSimpleName());
    }

    // ------------------------------ start ------------------------------

    @Override
    public void start() {
        startOta();
    }

    @Override
    public void startOta() {
        Logger2.tag(LOG_TAG).d("no start step in " + getClass().getSimpleName());
    }

    public void restartUpdate() {
        start();
    }

    // ------------------------------ install (OTA SDK) ------------------------------

    @Override
    public void setListener(IUpgradeListener listener) {
        upgradeListener = listener;
    }

    @Override
    public String installPackageByType(String packageName, String filePath, int installType, boolean force) {
        return installSystem(packageName, new File(filePath), force);
    }

    /**
     * The engines flash firmware; they have nothing to uninstall.
     */
    @Override
    public String unInstallPackageByType(String packageName, int installType, boolean force) {
        return "uninstall_unsupported";
    }

    public String installSystem(String packageName, File file, boolean force) {
        return upgradeWithFile(packageName, file, force);
    }

    public String upgradeWithFile(String packageName, File file, boolean force) {
        return upgrade(packageName, file, force);
    }

    public String upgrade(String packageName, File file, boolean force) {
        return "install_unsupported";
    }

    public IUpgradeListener getWriter(String packageName) {
        return upgradeListener;
    }

    public IUpgradeListener getWriteCallback(String packageName) {
        return upgradeListener;
    }

    public IUpgradeListener getCallback(String packageName) {
        return upgradeListener;
    }

    public IUpgradeListener getWriteListener(String packageName) {
        return upgradeListener;
    }

    // ------------------------------ reconnect after the transfer ------------------------------

    public void retryReconnect() {
        retry();
    }

    public void retry() {
        reconnectDmaAfterOta();
    }

    public void reconnectDmaAfterOta() {
        Logger2.tag(LOG_TAG).d("no reconnect step in " + getClass().getSimpleName());
    }

    // ------------------------------ what the engine supports ------------------------------

    public boolean isSupported() {
        return true;
    }

    public boolean isRetryEnabled() {
        return false;
    }

    public boolean supportsResume() {
        return false;
    }

    public boolean isInteractive() {
        return isDma;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void destroy() {
        destroyed = true;
        mHandler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    // ------------------------------ reports to the listener ------------------------------

    /**
     * A step started: the listener's onStepStarted.
     */
    public void notifyStep(OtaStepStatus step) {
        currentStatus = step;
        if (progressListener != null) {
            progressListener.onStepStarted(step);
        }
    }

    public void setStatus(OtaStepStatus step) {
        notifyStep(step);
    }

    public void setProgress(float progress) {
        if (progressListener != null) {
            progressListener.onProgress(progress);
        }
    }

    public void updateProgress(float progress) {
        setProgress(progress);
    }

    public void notifyProgress(float progress) {
        setProgress(progress);
    }

    /**
     * The run ended at this step without success: the listener's onStepFinished.
     */
    public void reportFinalState(OtaStepStatus step) {
        if (progressListener != null) {
            progressListener.onStepFinished(step);
        }
    }

    public void notifyFailure(OtaStepStatus step) {
        reportFinalState(step);
    }

    public void notifyFailed(OtaStepStatus step) {
        reportFinalState(step);
    }

    public void notifyFail(String message) {
        Logger2.tag(LOG_TAG).d("ota failed at " + currentStatus + ": " + message);
        reportFinalState(currentStatus);
    }
}
