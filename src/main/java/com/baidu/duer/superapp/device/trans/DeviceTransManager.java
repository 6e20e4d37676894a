/*
 * Tracks whether a translation session is active, driven by a stack of activity classes: pushing
 * the first class starts a session and popping the last one ends it. Starting a session opens a
 * DCS session, takes a hardware snapshot, queries A2DP state and posts TransStateEvent(1); ending
 * it clears the audio sink and posts TransStateEvent(0). Audio bytes are forwarded to whichever
 * AudioSink is registered. DMA connection events arrive through EventBus and A2DP results through
 * callbacks, and both reach ConnectStateListeners only while translating or while call
 * transcription is recording. The class also holds the translation database, scene and card info,
 * and counts data-error packets until flushErrorStats reports them.
 */
package com.baidu.duer.superapp.device.trans;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.IDmaModule;
import com.baidu.duer.dma.channel.IProfileStateCallback;
import com.baidu.duer.dma.data.DmaDataError;
import com.baidu.duer.superapp.core.dcs.DcsManager;
import com.baidu.duer.superapp.core.device.bean.DeviceStateEvent;
import com.baidu.duer.superapp.core.permission.PermissionListener;
import com.baidu.duer.superapp.core.permission.PermissionUtils;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.calltranscription.CallTranscriptionManager;
import com.baidu.duer.superapp.device.card.entity.IntelligenceTransCardInfo;
import com.baidu.duer.superapp.device.event.TransStateEvent;
import com.baidu.duer.superapp.device.hardware.HardwareInfo;
import com.baidu.duer.superapp.device.model.DmaDevice;
import com.baidu.duer.superapp.device.trans.data.db.TransDatabase;
import com.baidu.duer.superapp.device.trans.engine.AudioSink;
import com.baidu.duer.superapp.device.trans.engine.TransEngine;
import com.baidu.duer.superapp.device.util.StatisticsHelper;
import com.baidu.duer.superapp.utils.ToastUtils;
import com.logging.core.LogUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceTransManager {

    public static final String TRANS_PREFIX = "Trans_";
    private static final String TAG = prefixTag("DeviceTransManager");
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile DeviceTransManager instance = null;
    /**
     * Guards activityStack and the start/end transitions made by pushActivity, popActivity and
     * forceEndTranslation.
     */
    private Object mLock = new Object();
    private ArrayList<ConnectStateListener> connectStateListeners = new ArrayList<>();
    /**
     * One entry per open translation activity; duplicates are kept, so a class pushed twice needs
     * two pops before the session ends.
     */
    private ArrayList<Class<? extends Activity>> activityStack = new ArrayList<>();
    private AudioSink translator;
    /**
     * Starts as END, so the first pushActivity always triggers startTranslation.
     */
    private TranslationMode translationMode = TranslationMode.END;
    private HardwareInfo currentHardware;
    private boolean a2dpConnected = false;

    private IntelligenceTransCardInfo cardInfo;
    private String translationScene = "MEETING";

    private TransDatabase transDatabase;
    private boolean transcriptionFlag;
    /**
     * Packet total from error code 17, held until flushErrorStats reports it and resets it to
     * zero.
     */
    private int pendingErrorPackets;

    /**
     * 设备有关翻译管理
     */
    private DeviceTransManager() {
        // The singleton subscribes as soon as it is first created; the isRegistered guard avoids
        // the exception EventBus throws on a duplicate register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        transDatabase = new TransDatabase();
    }

    public static DeviceTransManager getInstance() {
        if (instance == null) {
            synchronized (DeviceTransManager.class) {
                if (instance == null) {
                    instance = new DeviceTransManager();
                }
            }
        }
        return instance;
    }

    public void setCardInfo(IntelligenceTransCardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    public IntelligenceTransCardInfo getCardInfo() {
        return cardInfo;
    }

    /**
     * In debug builds "DeviceTransManager" becomes "Trans_DeviceTransManager"; other builds return
     * the tag unchanged.
     */
    public static String prefixTag(String tag) {
        if (ToastUtils.isDebug()) {
            tag = TRANS_PREFIX + tag;
        }
        return tag;
    }

    public void setTranslator(AudioSink translator) {
        this.translator = translator;
    }

    public void clearTranslator() {
        this.translator = null;
    }

    /**
     * Does not check the current mode itself; pushActivity only calls it when the mode is END.
     */
    public void startTranslation() {
        translationMode = TranslationMode.START;
        DcsManager.getInstance().startSession();

        currentHardware = DeviceManager.getInstance().getHardwareInfo();

        // Without a DMA connection the A2DP query is skipped here, and onBTDeviceStateEvent runs
        // it later when CONNECTED arrives.
        if (DeviceManager.getInstance().isConnected()) {
            registerA2dpListener();
        }
        EventBus.getDefault().post(new TransStateEvent(1));
        LogUtil.withTag(TAG).d("startTranslation: " + translationMode);
    }

    public void endTranslation() {
        translationMode = TranslationMode.END;
        // Dropping the sink makes later sendData and receiveData calls do nothing until
        // setTranslator is called again.
        translator = null;
        DcsManager.getInstance().endSession();
        EventBus.getDefault().post(new TransStateEvent(0));
        LogUtil.withTag(TAG).d("endTranslation: " + translationMode);
    }

    public boolean isTranslating() {
        return translationMode == TranslationMode.START;
    }

    public AudioSink getTranslator() {
        return translator;
    }

    public void sendData(byte[] data) {
        // Reads the field once, so the null check and the call use the same reference even if
        // another thread clears the field in between.
        AudioSink translator = this.translator;
        if (translator != null) {
            translator.sendData(data);
        }
    }

    public void receiveData(byte[] data) {
        AudioSink translator = this.translator;
        if (translator != null) {
            translator.receiveData(data);
        }
    }

    /**
     * Runs on the main thread. It refreshes the hardware snapshot on every state change and
     * re-queries A2DP only on CONNECTED.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBTDeviceStateEvent(DeviceStateEvent event) {
        ConnectionState state = event.getState();
        currentHardware = DeviceManager.getInstance().getHardwareInfo();
        if (state == ConnectionState.CONNECTED) {
            registerA2dpListener();
        } else {
            ConnectionState destroyed = ConnectionState.DESTROYED;
        }
        dispatchConnectState(state);
    }

    /**
     * Only A2DP for the current DMA device counts: "aa:bb:cc:dd:ee:ff" matches a connect MAC of
     * "AA:BB:CC:DD:EE:FF" because the comparison ignores case. Other devices, an empty address or
     * no current device leave the flag unchanged.
     */
    public void onA2dpConnected(BluetoothDevice device) {
        String address = device.getAddress();
        DmaDevice dmaDevice = DeviceManager.getInstance().getCurrentDevice();
        if (TextUtils.isEmpty(address) || dmaDevice == null) {
            return;
        }
        if (address.equalsIgnoreCase(dmaDevice.getConnectMac())) {
            a2dpConnected = true;
            dispatchA2dpState(a2dpConnected);
        }
    }

    public void onA2dpDisconnected(BluetoothDevice device) {
        String address = device.getAddress();
        DmaDevice dmaDevice = DeviceManager.getInstance().getCurrentDevice();
        if (TextUtils.isEmpty(address) || dmaDevice == null) {
            return;
        }
        if (address.equalsIgnoreCase(dmaDevice.getConnectMac())) {
            a2dpConnected = false;
            dispatchA2dpState(a2dpConnected);
        }

    }

    /**
     * Without a DMA module the callback is never invoked, and a2dpConnected keeps its previous
     * value.
     */
    public void queryA2dpState(IProfileStateCallback callback) {
        IDmaModule dmaModule = DeviceManager.getInstance().getDmaModule();
        if (dmaModule != null) {
            dmaModule.getA2dpConnectState(callback);
        }
    }

    public boolean isDmaConnected() {
        return DeviceManager.getInstance().isConnected();
    }

    public boolean isA2dpConnected() {
        return a2dpConnected;
    }

    /**
     * 添加事件监听
     */
    public void addConnectStateListener(ConnectStateListener listener) {
        // A listener already in the list, compared with equals, is not added twice.
        if (!connectStateListeners.contains(listener)) {
            connectStateListeners.add(listener);
        }
    }

    /**
     * 解除监听
     */
    public void removeConnectStateListener(ConnectStateListener listener) {
        connectStateListeners.remove(listener);
    }

    /**
     * 连接状态事件变化
     */
    public void dispatchConnectState(ConnectionState state) {
        LogUtil.withTag(TAG).i("DmaConnectState: " + state);
        // Outside a translation or transcription recording the change is only logged. Callers
        // still update a2dpConnected, so isA2dpConnected stays current even when no listener hears
        // about it.
        if (isTranslating()
                || CallTranscriptionManager.INSTANCE.getStartRecord()) {
            for (int i = 0; i < connectStateListeners.size(); i++) {
                connectStateListeners.get(i).onConnectStateChanged(state);
            }
        }
    }

    public void dispatchA2dpState(boolean isConnected) {
        LogUtil.withTag(TAG).i("A2dpConnectState: " + isConnected);
        if (isTranslating()
                || CallTranscriptionManager.INSTANCE.getStartRecord()) {
            for (int i = 0; i < connectStateListeners.size(); i++) {
                connectStateListeners.get(i).onA2dpStateChanged(isConnected);
            }
        }
    }

    /**
     * Adds the class and, if idle, starts the session under one lock. Pushing A and then B starts
     * the session once; popping A leaves one entry and keeps translating, and popping B empties
     * the stack and ends it.
     */
    public void pushActivity(Class<? extends Activity> activityClass) {
        synchronized (mLock) {
            activityStack.add(activityClass);
            if (translationMode == TranslationMode.END) {
                startTranslation();
            }
        }
        LogUtil.withTag(TAG).d("add stack size: " + activityStack.size() + " ActivityClass: " + activityClass.getSimpleName());
    }

    public void popActivity(Class<? extends Activity> activityClass) {
        synchronized (mLock) {
            // ArrayList.remove drops only the first matching entry.
            activityStack.remove(activityClass);
            if (translationMode == TranslationMode.START && activityStack.size() <= 0) {
                endTranslation();
            }
        }
        LogUtil.withTag(TAG).d("remove stack size: " + activityStack.size() + " ActivityClass: " + activityClass.getSimpleName());
    }

    /**
     * 结束翻译
     */
    public void forceEndTranslation() {
        // Clearing the stack means later popActivity calls from the closing activities find
        // nothing to remove and see mode END, so they do not end the session a second time.
        if (translationMode == TranslationMode.START) {
            LogUtil.withTag(TAG).d("forceEnd stack size: " + activityStack.size());
            synchronized (mLock) {
                activityStack.clear();
                endTranslation();
            }
        }
    }

    public void forceEndAll() {
        forceEndTranslation();
    }

    /**
     * Calls onSuccess at once if RECORD_AUDIO is already granted. Otherwise the result comes
     * through the listener, and denied and refused both report the same failure string.
     */
    public void requestRecordPermission(final Context context, final TransStartCallback callback) {
        String[] permissions = new String[] { Manifest.permission.RECORD_AUDIO };
        if (PermissionUtils.getDeniedPermissions(context, permissions).length > 0) {
            PermissionUtils.requestPermissions(context, permissions, new PermissionListener() {
                @Override
                public void onGranted(String[] permissions) {
                    callback.onSuccess();
                }

                @Override
                public void onDenied(String[] permissions,
                                     boolean shouldShowRationale, boolean neverAskAgain) {
                    callback.onFail(context.getResources().getString(
                            R.string.device_trans_request_record_permission_failed));
                }

                @Override
                public void onRefused(String[] permissions) {
                    callback.onFail(context.getResources().getString(
                            R.string.device_trans_request_record_permission_failed));
                }
            });
        } else {
            callback.onSuccess();
        }
    }

    /**
     * Each outcome sets a2dpConnected and dispatches it. "Not connected" and "disconnect" are both
     * treated as disconnected.
     */
    private void registerA2dpListener() {
        queryA2dpState(new IProfileStateCallback() {
            @Override
            public void onConnected(BluetoothDevice device) {
                a2dpConnected = true;
                dispatchA2dpState(true);
            }

            @Override
            public void onNotConnected(BluetoothDevice device) {
                a2dpConnected = false;
                dispatchA2dpState(false);
            }

            @Override
            public void onDisconnect() {
                a2dpConnected = false;
                dispatchA2dpState(false);
            }
        });
    }

    public TransDatabase getTransDatabase() {
        return transDatabase;
    }

    public void setTranscriptionFlag(boolean flag) {
        transcriptionFlag = flag;
    }

    public boolean getTranscriptionFlag() {
        return transcriptionFlag;
    }

    public void onDestroy() {
        transDatabase.destroy();
    }

    /**
     * With no sink registered, callers are told translation is ready rather than being blocked.
     */
    public boolean isReadyToTranslate() {
        AudioSink translator = this.translator;
        if (translator != null) {
            return translator.isReadyToTranslate();
        }
        return true;
    }

    /**
     * Counts errors only while the sink is a TransEngine. Code 18 is reported at once with its
     * packet count, and code 17 is accumulated; for example, packets of 4, 2 and 1 leave 7
     * pending. Any other code is ignored.
     */
    public void onDataError(DmaDataError error) {
        if (!(translator instanceof TransEngine) || error == null) {
            return;
        }
        if (error.getErrorCode() == 18) {
            StatisticsHelper.getInstance().reportEvent("b00004000411", error.getPackageNum());
        } else if (error.getErrorCode() == 17) {
            pendingErrorPackets += error.getPackageNum();
        }
    }

    public void flushErrorStats() {
        // Nothing is reported when the count is zero. After 7 pending packets one event carries 7
        // and the counter returns to 0.
        if (pendingErrorPackets > 0) {
            StatisticsHelper.getInstance().reportEvent("b00004000412", pendingErrorPackets);
            pendingErrorPackets = 0;
        }
    }

    /**
     * Scene precedence is the sink's scene, then the stored scene if it is not empty, then
     * "MEETING". For example, setTranslationScene(null) with no sink yields "MEETING".
     */
    public String getTranslationScene() {
        AudioSink translator = this.translator;
        if (translator != null) {
            return translator.getTranslationScene();
        } else if (!TextUtils.isEmpty(translationScene)) {
            return translationScene;
        }
        return "MEETING";
    }

    public void setTranslationScene(String scene) {
        this.translationScene = scene;
    }

    /**
     * Result of requestRecordPermission; onFail receives a localized message.
     */
    public interface TransStartCallback {
        void onSuccess();

        void onFail(String errMsg);
    }

    /**
     * Receives DMA and A2DP changes only while translating or while call transcription is
     * recording.
     */
    public interface ConnectStateListener {

        void onConnectStateChanged(ConnectionState state);

        void onA2dpStateChanged(boolean isConnected);
    }

    /**
     * START while a session is open, END otherwise.
     */
    public enum TranslationMode {
        START,
        END
    }

}
