/*
 * Coordinates an earbud translation session between app screens and the connected DMA device.
 * Screens register their classes through addActivity and removeActivity: the first registration
 * switches mode to START and attaches this object to the runtime device's audio session and audio
 * processor, and removing the last one ends the session and detaches it. While the session is
 * started, left and right channel audio is forwarded to the current TransProcessor, and process()
 * blocks device speech with a toast. A2DP and DMA connection changes arrive from EventBus, the
 * device manager and A2DP queries, and are passed on to TransStateListeners. TWS config events are
 * turned into cached audio formats, and packet errors feed connection statistics.
 */
package com.baidu.duer.superapp.trans;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.IDmaModule;
import com.baidu.duer.dma.channel.IProfileStateCallback;
import com.baidu.duer.dma.data.DmaDataError;
import com.baidu.duer.dma.model.AudioformatCache;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.permission.PermissionCallback;
import com.baidu.duer.superapp.core.permission.PermissionUtils;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.card.entity.IntelligenceTransCardInfo;
import com.baidu.duer.superapp.device.config.TwsConfigInfoList;
import com.baidu.duer.superapp.device.config.TwsConfigManager;
import com.baidu.duer.superapp.device.runtime.DeviceRuntime;
import com.baidu.duer.superapp.device.test.monitor.ExceptionMsgManager;
import com.baidu.duer.superapp.device.util.ConnectionStatistics;
import com.baidu.duer.superapp.device.util.DeviceUtils2;
import com.baidu.duer.superapp.trans.data.db.TransHistoryWriter;

import com.baidu.duer.superapp.device.event.BtDeviceStateEvent;
import app.call3.CallNavigator;
import app.device.eventbus.AudioDataListener;
import app.device.eventbus.DeviceConnectionListener;
import org.greenrobot.eventbus.EventBus;
import logging.Logger2;
import app.pkg.PackageNumber;
import app.handler.ProcessStep;
import app.statistics2.StatisticsEvents;
import app.translate.ChatProcessor;
import app.translate.TransProcessor;
import event.TwsConfigEvent;
import app.util5.SystemUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceTransManager implements AudioDataListener, ProcessStep, DeviceConnectionListener {


    public static final String TAG_PREFIX = "Trans_";

    /**
     * Gets the "Trans_" prefix only in debuggable builds, so release logs use the bare class name.
     */
    public static final String TAG = buildTag("DeviceTransManager");

    /**
     * Volatile so that double-checked locking in getInstance never exposes a partly built
     * instance.
     */
    public static volatile DeviceTransManager instance = null;

    /**
     * Guards activityStack together with the start and end transitions in addActivity,
     * removeActivity and forceEnd.
     */
    public Object lock = new Object();

    public ArrayList<TransStateListener> stateListeners = new ArrayList<>();

    /**
     * Works as a reference count of open translation screens. Duplicates are allowed and each
     * removal drops one entry, so a class added twice needs two removals before the session ends.
     */
    public ArrayList<Class<? extends Activity>> activityStack = new ArrayList<>();
    public TranslationMode mode = TranslationMode.END;

    /**
     * Set from the device connection callback and from A2DP profile queries; read by
     * isA2dpConnected.
     */
    public boolean a2dpConnected = false;

    /**
     * Used by getCurrentModeName only while no TransProcessor is set.
     */
    public String defaultModeName = "MEETING";

    // 蓝牙ASR监听
    public TransProcessor translationCallback;

    public IntelligenceTransCardInfo cardInfo;

    /**
     * Sums the package counts of error code 17 until reportPendingErrorCount sends them and resets
     * the sum.
     */
    public int packageErrorCount;

    public TransHistoryWriter historyWriter;
    public CallNavigator callNavigator;
    /**
     * Only stored and returned here; nothing in this class reads it to change behaviour.
     */
    public boolean transFlag;


    public enum TranslationMode {
        START,//翻译开启
        END//翻译关闭

    }


    public interface TransPermissionCallback {
        void onSuccess();

        void onFail(String reason);
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the inner check stops two threads that both saw null from each building one.
     */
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


    /**
     * Registers on the default EventBus only if not already registered, because registering the
     * same subscriber twice makes EventBus throw.
     */
    public DeviceTransManager() {
        callNavigator = Skeleton.getInstance().generateServiceInstance(CallNavigator.class);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        historyWriter = new TransHistoryWriter();
    }


    /**
     * For example, "DeviceTransManager" becomes "Trans_DeviceTransManager" in a debuggable build
     * and stays unchanged otherwise.
     */
    public static String buildTag(String tag) {
        if (SystemUtils.isDebuggable()) {
            return TAG_PREFIX + tag;
        } else {
            return tag;
        }
    }

    public void removeStateListener(TransStateListener listener) {
        stateListeners.remove(listener);
    }

    /**
     * Ignores a listener that is already present, so each listener is notified at most once per
     * change.
     */
    public void addStateListener(TransStateListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    /**
     * Undoes attachRuntimeListeners. If there is no runtime device it returns without doing
     * anything, and it checks the session and the processor for null separately.
     */
    public final void detachRuntimeListeners() {
        DeviceRuntime runtime = DeviceManager.getInstance().getRuntimeDevice();
        if (runtime == null) {
            return;
        }
        if (runtime.getAudioSession() != null) {
            runtime.getAudioSession().removeCommandInterceptor(this);
        }
        if (runtime.getAudioProcessor() != null) {
            runtime.getAudioProcessor().setListener(null);
        }
    }

    /**
     * Ends translation when the last registered screen leaves while the session is started.
     * Removing a class that was never added leaves the count unchanged.
     */
    public void removeActivity(Class<? extends Activity> activityClass) {
        synchronized (lock) {
            activityStack.remove(activityClass);
            if (mode == TranslationMode.START && activityStack.size() <= 0) {
                endTranslation();
            }
        }
        Logger2.forTag(TAG).debug("remove stack size: " + activityStack.size() + " ActivityClass: " + activityClass.getSimpleName());
    }

    public void clearTranslationCallback() {
        translationCallback = null;
    }


    /**
     * 开启后始终保持监听状态.
     */
    public void startTranslation() {
        // Mode is set first so that process() already blocks speech while the listeners are still
        // being attached. A2DP is queried only when the selected DMA device is connected.
        mode = TranslationMode.START;
        if (DeviceUtils2.isSelectedDmaConnected()) {
            observeA2dpProfile();
        }
        attachRuntimeListeners();
        // Registration makes onDeviceConnectionChanged fire for this session; endTranslation
        // removes it again.
        DeviceManager.getInstance().addListener(this);
        Logger2.forTag(TAG).debug("startTranslation: " + mode);
    }

    public final void attachRuntimeListeners() {
        DeviceRuntime runtime = DeviceManager.getInstance().getRuntimeDevice();
        if (runtime == null) {
            return;
        }
        if (runtime.getAudioSession() != null) {
            runtime.getAudioSession().addCommandInterceptor(this);
        }
        if (runtime.getAudioProcessor() != null) {
            runtime.getAudioProcessor().setListener(this);
        }
    }

    /**
     * Clearing the processor before detaching means any audio that still arrives is dropped by the
     * null checks in the audio callbacks.
     */
    public void endTranslation() {
        mode = TranslationMode.END;
        translationCallback = null;
        detachRuntimeListeners();
        DeviceManager.getInstance().removeListener(this);
        Logger2.forTag(TAG).debug("endTranslation: " + mode);

    }


    /**
     * Has an effect only while the session is started. It empties the stack so that the next
     * addActivity starts a fresh session.
     */
    public void forceEnd() {
        if (mode == TranslationMode.START) {
            Logger2.forTag(TAG).debug("forceEnd stack size: " + activityStack.size());
            synchronized (lock) {
                activityStack.clear();
                endTranslation();
            }
        }
    }

    public void release() {
        forceEnd();
    }


    /**
     * Starts translation only when the first screen arrives while mode is END. Later additions
     * just raise the count.
     */
    public void addActivity(Class<? extends Activity> activityClass) {
        synchronized (lock) {
            activityStack.add(activityClass);
            if (mode == TranslationMode.END) {
                startTranslation();
            }
        }
        Logger2.forTag(TAG).debug("add stack size: " + activityStack.size() + " ActivityClass: " + activityClass.getSimpleName());
    }


    public boolean isTranslationStarted() {
        return mode == TranslationMode.START;
    }


    public IntelligenceTransCardInfo getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(IntelligenceTransCardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    public TransProcessor getTranslationCallback() {
        return translationCallback;
    }


    /**
     * Reports nothing when the count is zero. Otherwise it reports the accumulated count once and
     * resets it, so repeated calls never report the same errors twice.
     */
    public void reportPendingErrorCount() {
        if (packageErrorCount > 0) {
            ConnectionStatistics.getInstance().reportCount("b00004000412", packageErrorCount);
            packageErrorCount = 0;
        }
    }

    public TransHistoryWriter getHistoryWriter() {
        return historyWriter;
    }

    public void shutdownHistoryWriter() {
        historyWriter.shutdown();
    }

    public boolean isA2dpConnected() {
        return a2dpConnected;
    }


    /**
     * Reflects the DMA selection, which is tracked apart from the A2DP audio state in
     * a2dpConnected.
     */
    public boolean isHeadsetConnected() {
        return DeviceUtils2.isSelectedDmaConnected();
    }


    public boolean getTransFlag() {
        return transFlag;
    }

    public void setTransFlag(boolean transFlag) {
        this.transFlag = transFlag;
    }

    public final void storeAudioFormat(String dialogueAudioFormat, String chatAudioFormat) {
        Logger2.forTag(TAG).debug("#storeAudioformat ::  # dialogue=" + dialogueAudioFormat + " # chat=" + chatAudioFormat);
        AudioformatCache.getInstance().updateTransAudioFormatCache(dialogueAudioFormat, chatAudioFormat);
    }

    @Override
    public void onDeviceConnectionChanged(boolean connected, @NonNull BluetoothDevice device) {
        if (connected) {
            String address = device.getAddress();
            com.baidu.duer.superapp.core.device.bean.BluetoothDevice selectedDevice = DeviceUtils2.getSelectedDmaDevice();
            if (!TextUtils.isEmpty(address) && selectedDevice != null) {
                if (address.equalsIgnoreCase(selectedDevice.getConnectMac())) {
                    a2dpConnected = true;
                    notifyA2dpState(a2dpConnected);
                }
            }
        } else {
            String address = device.getAddress();
            com.baidu.duer.superapp.core.device.bean.BluetoothDevice selectedDevice = DeviceUtils2.getSelectedDmaDevice();
            if (!TextUtils.isEmpty(address) && selectedDevice != null) {
                if (address.equalsIgnoreCase(selectedDevice.getConnectMac())) {
                    a2dpConnected = false;
                    notifyA2dpState(a2dpConnected);
                }
            }
        }
    }

    @Override
    public void onDataError(DmaDataError error) {
        // Package error counting happens only while the current processor is a ChatProcessor. Code
        // 18 always reports its package count and posts PackageNumber only above 50, so 51 posts
        // and 50 does not. Code 17 adds to the pending count.
        if (translationCallback instanceof ChatProcessor) {
            if (error != null) {//增加防空
                if (error.getErrorCode() == 18) {
                    if (error.getPackageNum() > 50) {
                        EventBus.getDefault().post(new PackageNumber(error.getPackageNum()));
                    }
                    ConnectionStatistics.getInstance().reportCount("b00004000411", error.getPackageNum());
                } else if (error.getErrorCode() == 17) {
                    packageErrorCount += error.getPackageNum();
                }
            }
        }

        // In debuggable builds every error is recorded, whichever processor is active.
        if (SystemUtils.isDebuggable()) {
            ExceptionMsgManager.INSTANCE.recordDmaDataError(error);
        }
    }


    /**
     * Runs on the main thread. For each mode the built-in format is kept when the config entry is
     * missing or has an empty audioformat, and both results are then cached together.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTwsConfigEvent(TwsConfigEvent event) {
        Logger2.forTag(TAG).debug("#onTwsConfigEvent:");
        String dialogueTransAudioFormat = "OPUS_16KHZ_16KBPS_CBR_0_20MS";
        TwsConfigInfoList.TwsConfigInfo dialogueConfigInfo = TwsConfigManager.getInstance().getConfigInfo("dialogue-zh-en");

        if (dialogueConfigInfo != null && !TextUtils.isEmpty(dialogueConfigInfo.audioformat)) {
            dialogueTransAudioFormat = dialogueConfigInfo.audioformat;
        }

        String chatTransAudioFormat = "MODEL_BEAMFORMING_ASR";
        TwsConfigInfoList.TwsConfigInfo chatConfigInfo = TwsConfigManager.getInstance().getConfigInfo("chat-zh-en");
        if (chatConfigInfo != null && !TextUtils.isEmpty(chatConfigInfo.audioformat)) {
            chatTransAudioFormat = chatConfigInfo.audioformat;
        }
        storeAudioFormat(dialogueTransAudioFormat, chatTransAudioFormat);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBTDeviceStateEvent(BtDeviceStateEvent event) {
        ConnectionState dmaState = event.getState();
        if (dmaState == ConnectionState.CONNECTED) {
            if (isTranslationStarted()) {
                attachRuntimeListeners();
            }
            observeA2dpProfile();
        } else if (dmaState == ConnectionState.DESTROYED || dmaState == ConnectionState.FROZEN) {
            detachRuntimeListeners();
        }
        notifyDmaState(dmaState);
    }

    /**
     * Maps the three possible profile results onto the flag: only onConnected sets it true, and
     * both onDisconnect and onNotConnected clear it.
     */
    public final void observeA2dpProfile() {
        queryA2dpState(new IProfileStateCallback() {
            @Override
            public void onConnected(BluetoothDevice device) {
                a2dpConnected = true;
                notifyA2dpState(a2dpConnected);
            }

            @Override
            public void onDisconnect() {
                a2dpConnected = false;
                notifyA2dpState(a2dpConnected);
            }

            @Override
            public void onNotConnected(BluetoothDevice device) {
                a2dpConnected = false;
                notifyA2dpState(a2dpConnected);
            }
        });
    }

    /**
     * Listeners are told only while translation runs or the call navigator is recording. Any other
     * change is logged and dropped.
     */
    public void notifyA2dpState(boolean state) {
        Logger2.forTag(TAG).info("A2dpConnectState: " + state);
        if (isTranslationStarted() || callNavigator.isRecording()) {
            for (int i = 0; i < stateListeners.size(); i++) {
                stateListeners.get(i).onDeviceStateChanged(state);
            }
        }
    }

    public void notifyDmaState(ConnectionState state) {
        Logger2.forTag(TAG).info("DmaConnectState: " + state);
        if (isTranslationStarted() || callNavigator.isRecording()) {
            for (int i = 0; i < stateListeners.size(); i++) {
                stateListeners.get(i).onConnectionStateChanged(state);
            }
        }
    }


    /**
     * 开启语音期间，拦截duerOS
     */
    @Override
    public boolean process() {
        if (isTranslationStarted()) {
            String eventCode = "TRANSLATION_ING";
            int tipId = com.baidu.duer.superapp.device.R.string.device_trans_mode_warning_tts;

            if ("VOICE_NOTES".equalsIgnoreCase(getCurrentModeName())) {
                eventCode = "VOICE_NOTE_ING";
                tipId = com.baidu.duer.superapp.device.R.string.device_voice_note_mode_warning_tts;
            }
            SystemUtils.showShortToast(BaseApplication.appContext, tipId);
            Logger2.forTag(TAG).debug("block start speech because translation");

            if (isIdle() && DeviceManager.getInstance().getRuntimeDevice() != null && DeviceManager.getInstance().getRuntimeDevice().getProvider() != null) {
                DeviceManager.getInstance().getRuntimeDevice().getProvider().stopSpeech();
            }
            StatisticsEvents.reportEarlyReturnReason(eventCode);
            return true;
        }
        return false;
    }

    /**
     * Order of choice: the processor's mode name, then a non-empty defaultModeName, then "MEETING"
     * when the default has been set to null or an empty string.
     */
    public String getCurrentModeName() {
        // Read once into a local so the null check and the call use the same reference even if the
        // field is cleared in the meantime.
        TransProcessor callback = translationCallback;
        if (callback != null) {
            return callback.getModeName();
        }
        if (!TextUtils.isEmpty(defaultModeName)) {
            return defaultModeName;
        }
        return "MEETING";
    }

    /**
     * Counts as idle when no processor is set.
     */
    public boolean isIdle() {
        TransProcessor callback = translationCallback;
        if (callback != null) {
            return callback.isIdle();
        }
        return true;
    }

    @Override
    public void onAudioDataReceived(@NonNull byte[] data, int length) {
        TransProcessor callback = translationCallback;
        if (callback != null) {
            callback.writeLeftAudio(data);
        }
    }

    @Override
    public void onAudioSecDataReceived(@NonNull byte[] data, int length) {
        TransProcessor callback = translationCallback;
        if (callback != null) {
            callback.writeRightAudio(data);
        }
    }


    /**
     * Calls onSuccess at once if RECORD_AUDIO is already granted. A denial and a rationale request
     * both end in onFail with the same message.
     */
    public void requestRecordPermission(Context context, TransPermissionCallback callback) {
        String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
        if (PermissionUtils.getDeniedPermissions(context, permissions).length > 0) {
            PermissionUtils.requestPermissions(context, permissions, new PermissionCallback() {
                @Override
                public void onGranted(String[] permissions) {
                    callback.onSuccess();
                }

                @Override
                public void onDenied(String[] permissions, boolean needRationale, boolean never) {
                    callback.onFail(context.getResources().getString(com.baidu.duer.superapp.device.R.string.device_trans_request_record_permission_failed));
                }

                @Override
                public void showRationale(String[] permissions) {
                    callback.onFail(context.getResources().getString(com.baidu.duer.superapp.device.R.string.device_trans_request_record_permission_failed));

                }
            });
        } else {
            callback.onSuccess();
        }
    }

    /**
     * When no DMA module exists the callback is never invoked, so a2dpConnected keeps its previous
     * value.
     */
    public void queryA2dpState(IProfileStateCallback callback) {
        IDmaModule module = DeviceManager.getInstance().getDmaModule();
        if (module != null) {
            module.getA2dpConnectState(callback);
        }
    }

    public void setDefaultModeName(String defaultModeName) {
        this.defaultModeName = defaultModeName;
    }

    public void setTranslationCallback(TransProcessor translationCallback) {
        this.translationCallback = translationCallback;
    }


    /**
     * 翻译开启，连接状态变化时的回调.
     */
    public interface TransStateListener {

        /**
         * 耳机连接状态回调.
         *
         * @param a2dpConnected a2dp是否连接
         */
        void onDeviceStateChanged(boolean a2dpConnected);

        /**
         * DMA连接状态回调.
         *
         * @param state 连接状态
         */
        void onConnectionStateChanged(ConnectionState state);

    }
}
