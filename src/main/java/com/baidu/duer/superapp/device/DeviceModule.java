/*
 * Device feature module hooked into the app's module lifecycle. onCreate stores the context,
 * initializes MMKV and the Aria download engine, registers three device types with
 * DeviceConnectionManager and attaches connectionListener. onDelayCreate then adds the process and
 * Bluetooth observers, a DMA peripheral device module, PCM file cleanup and the route listeners,
 * and onTerminate unregisters the Bluetooth observer and connection listener and removes the
 * process observer. A user's selection of a DMA device that is neither connected nor connecting
 * flows through handleDeviceSelected into connectDevice, while routeListener serves every route id
 * registered in registerRouteListeners, choosing per id, device state and app foreground state
 * whether to open a screen, speak a tip or show a toast. The context field set in onCreate is read
 * by several route branches and by connectionListener, so onCreate has to run before those are
 * used.
 */
package com.baidu.duer.superapp.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.arialyy.aria.core.Aria;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.annotation.module.Module;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.dma.utils.PcmUtils;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.ProcessObserverRegistrar;
import com.baidu.duer.superapp.core.device.DefaultDeviceListener;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.DeviceListener;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.DuerRouterDevice;
import com.baidu.duer.superapp.core.device.bean.ProductResult;
import com.baidu.duer.superapp.core.device.bean.ThirdPartySpeakerDevice;
import com.baidu.duer.superapp.core.event.ReloadEvent;
import com.baidu.duer.superapp.core.utils.AsrHelper;
import com.baidu.duer.superapp.device.model.DmaDevice;
import com.baidu.duer.superapp.device.observer.BTObserver;
import com.baidu.duer.superapp.device.observer.ProcessLifecycleObserver;
import com.baidu.duer.superapp.device.util.DeviceUtils;
import com.baidu.duer.superapp.device.util.DeviceUtils2;
import com.baidu.duer.superapp.device.util.WifiSleepPolicyHelper;
import com.baidu.duer.superapp.tts.TtsManager;
import com.baidu.duer.supperapp.dmaota.DmaOtaManager;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.List;

import app.util5.PrefsUtils;
import app.util5.SystemUtils;

import app.bootstrap.DeviceCardFactory2;
import inject.DeviceObserverRegistrar;
import app.bootstrap.DeviceProviderRegistrar;

import log.Logger2;
import org.greenrobot.eventbus.EventBus;

import app.call3.CallNavigator;

import app.statistics2.StatisticsEvents;
import app.device.dma.DmaDeviceUtilsKt;
import component.AppComponentHolder;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.android.skeleton.module.ModuleLifecycle;
import peripheral.DmaPeripheralDeviceModule;
import peripheral.DmaPeripheralStateProvider;
import router.EventListener;
import router.UrlRouter;
import com.baidu.duer.superapp.device.event.BtDeviceStateEvent;

@Module
public class DeviceModule implements ModuleLifecycle {

    /**
     * Also used as the log tag for this module's Logger2 calls.
     */
    public static final String MODULE_NAME = "DeviceModule";
    /**
     * From here to EARPHONE_MORE_SETTING, each id is registered with UrlRouter in
     * registerRouteListeners and compared with equalsIgnoreCase in routeListener.
     */
    public static final String VOICE_NOTES = "voiceNotes";        // 声音笔记
    public static final String CALL_TRANSCRIPTION = "callTranscription";// 通话转写
    public static final String TRANSLATION_CHATTING = "translationChatting";    // 即时翻译-聊天
    public static final String TRANSLATION_DIALOGUE = "translationDialogue";    // 即时翻译-对话
    public static final String TRANSLATION_HEARING = "translationHearing";      // 即时翻译-听译
    public static final String AI_TAB = "aiTab";
    public static final String CALL_BY_DIAL_PAD = "callByDialPad";
    public static final String CALL_BY_ASR = "callByAsr";
    public static final String PHONE_SETTING = "phoneSetting";
    /**
     * The ids TTS_SETTING, EQ_SETTING, OTA and EARPHONE_MORE_SETTING are acted on only when the
     * selected earphone is connected (state 2) and its product id equals the route's clientId
     * ignoring case.
     */
    public static final String TTS_SETTING = "ttsSetting";
    public static final String EQ_SETTING = "eqSetting";
    public static final String OTA = "ota";
    public static final String EARPHONE_MORE_SETTING = "earphoneMoreSetting";

    /**
     * Created in onDelayCreate only while null and set back to null in onTerminate, so a later
     * onDelayCreate builds and registers a fresh observer.
     */
    public BTObserver btObserver;
    /**
     * Set in onCreate; routeListener uses it to start the dialer, read strings, start ASR and open
     * notification settings, and connectionListener uses it to write preferences.
     */
    public Context context;
    public Handler handler = new Handler(Looper.getMainLooper());
    public ProcessLifecycleObserver processObserver;


    @Override
    public boolean isUninstall() {
        return false;
    }

    @Override
    public void onMainActivityCreate(Context context) {

    }

    @Override
    public void onCreate(Context context) {
        this.context = context;
        // MMKV is initialized before anything else in the module; the returned root directory is
        // only logged.
        String rootDir = MMKV.initialize(context);
        Logger2.tag(MODULE_NAME).d("MMKV.initialize:: rootDir=" + rootDir);
        Aria.init(context);
        // One more than the number of available processors, e.g. 9 on an 8-core device.
        int threadNum = Runtime.getRuntime().availableProcessors() + 1;
        Aria.get(context).getDownloadConfig().setThreadNum(threadNum).setMaxTaskNum(threadNum).setMaxTaskNum(10);
        // Each type string is bound to a device class; "bluetooth_dma" is the same string used
        // below to filter DMA devices, and the casts to DmaDevice in connectionListener rely on
        // this binding.
        DeviceConnectionManager.getInstance().registerDeviceClass("bluetooth_dma", DmaDevice.class);
        DeviceConnectionManager.getInstance().registerDeviceClass("general_router", DuerRouterDevice.class);
        DeviceConnectionManager.getInstance().registerDeviceClass("general_third_party_speaker", ThirdPartySpeakerDevice.class);
        // Attached here and removed in onTerminate, so the listener lives for the whole module
        // lifetime.
        DeviceConnectionManager.getInstance().addStateListener(connectionListener);

    }

    @Override
    public void onDelayCreate(Context context) {
        // A new observer is built on every call, and the field keeps only the latest one for
        // onTerminate to remove.
        processObserver = new ProcessLifecycleObserver();
        ProcessObserverRegistrar.INSTANCE.registerProcessObserver(processObserver);
        if (btObserver == null) {
            Logger2.tag(MODULE_NAME).d("create BTObserver");
            btObserver = new BTObserver(context);
            btObserver.register();
        }
        // The peripheral module takes its state payloads from DmaPeripheralStateProvider and is
        // handed to the shared app component.
        DmaPeripheralDeviceModule mDmaPeripheralDeviceModule = new DmaPeripheralDeviceModule();
        mDmaPeripheralDeviceModule.setPayloadGenerator(new DmaPeripheralStateProvider());
        AppComponentHolder.getInstance().getComponent().putDeviceModule(mDmaPeripheralDeviceModule);

        // PCM files are cleared through the same utility instance right after its init call.
        PcmUtils.getInstant().init(context);
        PcmUtils.getInstant().clearPcmFiles();

        // routeListener is registered only here, so it receives no UrlRouter events before delayed
        // creation has run.
        registerRouteListeners();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onInject() {
        new DeviceCardFactory2().register();
        new DeviceObserverRegistrar().register();
        new DeviceProviderRegistrar().initialize();
    }

    @Override
    public void onTerminate() {
        // Any exception from unregister is swallowed and the field is cleared in finally, so
        // teardown always goes on to remove the connection listener.
        try {
            if (btObserver != null) {
                btObserver.unregister();
            }
        } catch (Exception e) {
        } finally {
            btObserver = null;
        }
        DeviceConnectionManager.getInstance().removeStateListener(connectionListener);
        // Non-null only once onDelayCreate has run; the observer is removed from the process-wide
        // lifecycle.
        if (processObserver != null) {
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(processObserver);
        }
    }


    /**
     * Shared with DeviceConnectionManager from onCreate to onTerminate; overrides three callbacks
     * of DefaultDeviceListener and ignores the rest.
     */
    public DeviceListener connectionListener = new DefaultDeviceListener() {
        @Override
        public void onDeviceListLoaded(List<BaseDevice> devices) {
            // Every "bluetooth_dma" device is cast to DmaDevice and gets its images filled from
            // its own product id; the helper's state is then reset on each list load.
            List<BaseDevice> list = DeviceConnectionManager.getInstance().getDevicesContaining("bluetooth_dma");
            for (BaseDevice device : list) {
                DmaDevice dmaDevice = (DmaDevice) device;
                DeviceUtils2.fillDeviceImages(dmaDevice, dmaDevice.getProductId());
            }
            Logger2.tag("DeviceModule")
                    .d("DeviceModule#onDeviceListLoaded");
            WifiSleepPolicyHelper.reset();
        }

        @Override
        public void onDeviceSelected(@Nullable BaseDevice device, @Nullable BaseDevice dirtyDevice, @NonNull Boolean selectedByUser) {
            // Any selection of a DMA device is reported, whether or not the user chose it and
            // whatever its connection state.
            if (device != null && "bluetooth_dma".equals(device.getType())) {
                StatisticsEvents.reportBooted();
            }
            // 2 = connected, 1 = connecting
            if (device != null && device.getConnectionState() != 2 && device.getConnectionState() != 1) {
                // A connection starts only for a device that is neither connected (2) nor
                // connecting (1), chosen by the user and of DMA type; e.g. state 0 with
                // selectedByUser true proceeds, while state 1 or a programmatic selection does
                // nothing.
                if (selectedByUser) {
                    if ("bluetooth_dma".equals(device.getType())) {
                        handleDeviceSelected((DmaDevice) device);
                    }
                }
            }
        }

        @Override
        public void onConnectionStateChanged(BaseDevice baseDevice) {
            // Reacts only to devices that reach state 2, and only to DMA devices among them.
            if (baseDevice != null && baseDevice.getConnectionState() == 2) {
                if ("bluetooth_dma".equals(baseDevice.getType())) {
                    // For one specific product id only, the firmware version of the current
                    // connection is saved in default preferences under the device's Bluetooth MAC
                    // followed by "_key_tws_firmware_version".
                    if ("CAjXdvy44TBlEhrqNiGxMeE0GFLgfXg8".equals(baseDevice.getProductId())) {
                        // This is the SDK's device object held by DeviceManager, a different type
                        // from the model DmaDevice the listener receives; when none is held,
                        // nothing is saved.
                        com.baidu.duer.dma.DmaDevice dmaDevice = DeviceManager.getInstance().getDmaDevice();
                        if (dmaDevice != null) {
                            PrefsUtils.putDefaultPref(DeviceModule.this.context, dmaDevice.getBtMac() + "_key_tws_firmware_version", dmaDevice.getInformation().getFirmwareVersion());
                        }
                    }
                }
            }
        }
    };

    /**
     * Joins the product name and the last four characters of the MAC with colons removed; e.g. a
     * 17-character MAC with five colons leaves 12 characters and keeps indices 8 to 11. A MAC of
     * fewer than four characters gives an empty suffix, so the name ends with "_".
     */
    public final String buildDeviceName(DmaDevice device, ProductResult.ProductInfo productInfo) {
        String macAddress = device.getConnectMac();
        macAddress = macAddress.replace(":", "");
        int len = macAddress.length();
        String lastFourNumberMacAddress = "";
        if (len >= 4) {
            lastFourNumberMacAddress = macAddress.substring(len - 4);
        }
        return productInfo.getName() + "_" + lastFourNumberMacAddress;
    }

    /**
     * Logs an error and returns for an already connected device. When Bluetooth is off, the
     * Bluetooth utility activity is started and connectDevice runs only from its success callback,
     * while a failure shows its message as a toast; otherwise connectDevice runs at once.
     */
    public final void handleDeviceSelected(final DmaDevice device) {
        if (device.getConnectionState() == 2) {
            Logger2.tag(MODULE_NAME).e("the handleSelected device is already connected");
            return;
        }

        if (!DeviceUtils.isBluetoothOpened()) {
            DeviceUtils.startBluetoothUtilActivity(new DeviceUtils.PairCallback() {
                @Override
                public void onSuccess() {
                    connectDevice(device);
                }

                @Override
                public void onFail(String message) {
                    SystemUtils.showShortToast(BaseApplication.Companion.getApp(), message);
                }
            });
        } else {
            connectDevice(device);
        }
    }

    public final void connectDevice(DmaDevice device) {
        // The current SDK device is destroyed first in every case; a new direct connection by MAC
        // and Bluetooth name starts only when the connect MAC is non-empty.
        DeviceManager.getInstance().destroyCurrentDmaDevice();
        if (!TextUtils.isEmpty(device.getConnectMac())) {
            DeviceManager.getInstance().directConnect(device.getConnectMac(), device.getBluetoothName(), true);
        }
    }

    /**
     * 蓝牙连接上后事件
     */
    public final void onConnectEvent(BtDeviceStateEvent event) {
        // Marks the DMA device with this MAC as state 1, the value the selection code reads as
        // connecting, not 2; a MAC that matches no known DMA device changes nothing.
        DmaDevice dmaDevice = DeviceUtils2.findDmaDeviceByMac(event.getAddress());
        if (dmaDevice != null) {
            DeviceConnectionManager.getInstance().updateConnectionState(dmaDevice, 1);
        }
    }

    /**
     * 蓝牙断开后事件
     */
    public final void onDisconnectEvent(BtDeviceStateEvent event) {
        // Sets state 0 for the DMA device found by MAC; when none matches, nothing changes.
        DmaDevice dmaDevice = DeviceUtils2.findDmaDeviceByMac(event.getAddress());
        if (dmaDevice != null) {
            DeviceConnectionManager.getInstance().updateConnectionState(dmaDevice, 0);
        }
    }

    public EventListener routeListener = new EventListener() {
        @Override
        public void onEvent(String id, String result, HashMap<String, String> params) {
            // Branches first on the selected DMA device: with no earphone selected every id ends
            // in a toast, with an earphone the feature ids open screens or speak a tip, and the
            // setting ids need a connected device whose product id matches clientId.
            DmaDevice dmaDevice = DeviceUtils2.getSelectedDmaDevice();
            String key = "clientId";
            // A missing params map gives an empty clientId and a missing key gives null; either
            // way the product-id comparisons fail and getLocalPageTip falls back to the generic
            // setting title.
            String clientId = (params == null) ? "" : params.get(key);
            if (dmaDevice != null && DmaDeviceUtilsKt.isEarphone2(dmaDevice)) {
                // earphoneSetting opens the settings screen with the device attached, whatever the
                // connection state or foreground state.
                if (id.equalsIgnoreCase("earphoneSetting")) {
                    ARouter.getInstance().build("/dmasetting/DmaSettingActivity").withSerializable("key_device_info", dmaDevice).navigation();
                } else if (id.equalsIgnoreCase(DeviceModule.VOICE_NOTES) ||
                        id.equalsIgnoreCase(DeviceModule.TRANSLATION_CHATTING) ||
                        id.equalsIgnoreCase(DeviceModule.TRANSLATION_DIALOGUE) ||
                        id.equalsIgnoreCase(DeviceModule.CALL_TRANSCRIPTION) ||
                        id.equalsIgnoreCase(DeviceModule.TRANSLATION_HEARING) ||
                        id.equalsIgnoreCase(DeviceModule.AI_TAB) ||
                        id.equalsIgnoreCase(DeviceModule.CALL_BY_DIAL_PAD) ||
                        id.equalsIgnoreCase(DeviceModule.CALL_BY_ASR) ||
                        id.equalsIgnoreCase(DeviceModule.PHONE_SETTING)) {
                    // When the app is not in the foreground no screen is opened; a tip is sent as
                    // a speak request instead, the voice-note tip for VOICE_NOTES and a shared tip
                    // for every other feature id.
                    if (!ActivityLifecycleManager.getInstance().isAppForeground()) {
                        String string;
                        if (id.equalsIgnoreCase(DeviceModule.VOICE_NOTES)) {
                            string = BaseApplication.Companion.getApp().getResources().getString(R.string.device_tws_query_voice_note_tips);
                        } else {
                            string = BaseApplication.Companion.getApp().getResources().getString(R.string.device_tws_query_voice_trans_tips);
                        }
                        AppComponentHolder.getInstance().getComponent().speakRequest(string);
                        return;
                    }
                    if (id.equalsIgnoreCase(DeviceModule.VOICE_NOTES)) {
                        ARouter.getInstance().build("/voicenote/VoiceNoteListActivity").navigation();
                    } else if (id.equalsIgnoreCase(DeviceModule.CALL_TRANSCRIPTION)) {
                        // The navigator is created through Skeleton's service lookup and skipped
                        // when it comes back null.
                        CallNavigator navi = Skeleton.getInstance().generateServiceInstance(CallNavigator.class);
                        if (navi != null) {
                            navi.gotoCallTransList(context, false, "");
                        }
                    } else if (id.equalsIgnoreCase(DeviceModule.TRANSLATION_CHATTING)) {
                        // The chat guide opens only once "ear_habit_setting" is true; until then,
                        // including on first use when the default false applies, the ear-habit
                        // screen opens instead.
                        boolean isRead = PrefsUtils.getDefaultPref(BaseApplication.Companion.getApp(), "ear_habit_setting", false);
                        if (isRead) {
                            ARouter.getInstance().build("/trans/ChatGuideActivity").navigation();
                        } else {
                            ARouter.getInstance().build("/trans/EarHabitActivity").navigation();
                        }
                    } else if (id.equalsIgnoreCase(DeviceModule.TRANSLATION_DIALOGUE)) {
                        ARouter.getInstance().build("/trans/DialogueGuideActivity").navigation();
                    } else if (id.equalsIgnoreCase(DeviceModule.TRANSLATION_HEARING)) {
                        ARouter.getInstance().build("/trans/MeetingGuideActivity").navigation();
                    } else if (id.equalsIgnoreCase(DeviceModule.AI_TAB)) {
                        // AI_TAB opens nothing; it only posts a ReloadEvent on the default
                        // EventBus.
                        EventBus.getDefault().post(new ReloadEvent());
                    } else if (id.equalsIgnoreCase(DeviceModule.CALL_BY_DIAL_PAD)) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            // Starting an activity from a non-Activity context needs
                            // FLAG_ACTIVITY_NEW_TASK; any exception from starting the dialer is
                            // only printed.
                            if (!(context instanceof Activity)) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (id.equalsIgnoreCase(DeviceModule.CALL_BY_ASR)) {
                        // The hint's title and text come from string resources and are set on
                        // TtsManager before AsrHelper is asked to start ASR.
                        TtsManager.AsrHint hint = new TtsManager.AsrHint();
                        hint.title = context.getString(R.string.device_call_trans_card_asr_title);
                        hint.text = context.getString(R.string.device_call_trans_card_asr_hint);
                        TtsManager.getInstance().setHint(hint);
                        AsrHelper.startAsrIfPermitted(context);
                    } else if (id.equalsIgnoreCase(DeviceModule.PHONE_SETTING)) {
                        DeviceUtils.openNotificationSettings(context);
                    }

                } else if (dmaDevice.getConnectionState() != 2) {
                    // Setting ids for a selected earphone that is not in state 2 get only a
                    // connect tip, before any clientId check.
                    SystemUtils.showShortToast(BaseApplication.Companion.getApp(), BaseApplication.appContext.getString(R.string.device_tws_connect_device_tip));
                } else {
                    // Each setting id needs a non-empty product id equal to clientId ignoring
                    // case; TTS also needs getReplaceLocalSpeech to be non-zero, and EQ needs
                    // product info with soundEffectsSupport plus isSupportSoundEffects. Any failed
                    // check shows getLocalPageTip(clientId) as a toast.
                    if (id.equalsIgnoreCase(DeviceModule.TTS_SETTING)) {
                        if (!TextUtils.isEmpty(dmaDevice.getProductId()) && dmaDevice.getProductId().equalsIgnoreCase(clientId) && dmaDevice.getReplaceLocalSpeech() != 0) {
                            ARouter.getInstance().build("/ttschange/TTSChangeActivity").withSerializable("key_device_info", dmaDevice).navigation();
                        } else {
                            SystemUtils.showShortToast(BaseApplication.appContext, getLocalPageTip(clientId));
                        }

                    } else if (id.equalsIgnoreCase(DeviceModule.EQ_SETTING)) {
                        if (!TextUtils.isEmpty(dmaDevice.getProductId()) && dmaDevice.getProductId().equalsIgnoreCase(clientId) && dmaDevice.getProductInfo() != null && dmaDevice.getProductInfo().soundEffectsSupport && dmaDevice.isSupportSoundEffects()) {
                            ARouter.getInstance().build("/equalizer/EqualizerActivity").navigation();
                        } else {
                            SystemUtils.showShortToast(BaseApplication.appContext, getLocalPageTip(clientId));
                        }
                    } else if (id.equalsIgnoreCase(DeviceModule.OTA)) {
                        if (!TextUtils.isEmpty(dmaDevice.getProductId()) && dmaDevice.getProductId().equalsIgnoreCase(clientId)) {
                            DmaOtaManager.INSTANCE.startManualOta(BaseApplication.appContext);
                        } else {
                            SystemUtils.showShortToast(BaseApplication.appContext, getLocalPageTip(clientId));
                        }
                    } else if (id.equalsIgnoreCase(DeviceModule.EARPHONE_MORE_SETTING)) {
                        if (!TextUtils.isEmpty(dmaDevice.getProductId()) && dmaDevice.getProductId().equalsIgnoreCase(clientId)) {
                            ARouter.getInstance().build("/device/TwsProOtherSettingsActivity").withSerializable("key_device_info", dmaDevice).navigation();
                        } else {
                            SystemUtils.showShortToast(BaseApplication.appContext, getLocalPageTip(clientId));
                        }
                    }
                }
            } else {
                // Reached when no DMA device is selected or the selected one is not an earphone.
                SystemUtils.showShortToast(BaseApplication.Companion.getApp(), BaseApplication.appContext.getString(R.string.device_open_tws_local_page_tip));
            }
        }
    };

    /**
     * Finds a DMA device whose product info id, not its product id, equals clientId ignoring case
     * and whose product name is non-empty, and formats that name into the tip. For a null or empty
     * clientId, or when no device matches, the generic preference-setting title goes into the same
     * template instead.
     */
    public final String getLocalPageTip(String clientId) {
        String name = null;
        if (!TextUtils.isEmpty(clientId)) {
            List<DmaDevice> devices = DeviceConnectionManager.getInstance().getDevicesContaining("bluetooth_dma");
            for (int i = 0; i < devices.size(); i++) {
                DmaDevice dmaDevice = devices.get(i);
                ProductResult.ProductInfo productInfo = dmaDevice.getProductInfo();
                if (productInfo != null) {
                    if (clientId.equalsIgnoreCase(productInfo.getId())) {
                        if (!TextUtils.isEmpty(productInfo.getName())) {
                            name = productInfo.getName();
                            // Returns at the first match in list order, so later devices with the
                            // same id are never checked.
                            return String.format(BaseApplication.appContext.getString(R.string.device_open_local_page_tips), name);
                        }
                    }
                }
            }
        }
        name = BaseApplication.appContext.getString(R.string.device_tws_preference_setting_title);
        return String.format(BaseApplication.appContext.getString(R.string.device_open_local_page_tips), name);
    }


    /**
     * All fourteen ids share the one listener, which tells them apart only by its id argument;
     * "earphoneSetting" is the only id without a constant.
     */
    public final void registerRouteListeners() {
        UrlRouter.getInstance().register("earphoneSetting", routeListener);
        UrlRouter.getInstance().register(DeviceModule.VOICE_NOTES, routeListener);
        UrlRouter.getInstance().register(DeviceModule.CALL_TRANSCRIPTION, routeListener);
        UrlRouter.getInstance().register(DeviceModule.TRANSLATION_CHATTING, routeListener);
        UrlRouter.getInstance().register(DeviceModule.TRANSLATION_DIALOGUE, routeListener);
        UrlRouter.getInstance().register(DeviceModule.TRANSLATION_HEARING, routeListener);
        UrlRouter.getInstance().register(DeviceModule.AI_TAB, routeListener);
        UrlRouter.getInstance().register(DeviceModule.CALL_BY_DIAL_PAD, routeListener);
        UrlRouter.getInstance().register(DeviceModule.CALL_BY_ASR, routeListener);
        UrlRouter.getInstance().register(DeviceModule.PHONE_SETTING, routeListener);
        UrlRouter.getInstance().register(DeviceModule.TTS_SETTING, routeListener);
        UrlRouter.getInstance().register(DeviceModule.EQ_SETTING, routeListener);
        UrlRouter.getInstance().register(DeviceModule.OTA, routeListener);
        UrlRouter.getInstance().register(DeviceModule.EARPHONE_MORE_SETTING, routeListener);
    }
}
