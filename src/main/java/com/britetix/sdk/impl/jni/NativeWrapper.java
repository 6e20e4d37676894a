/*
 * Connects one audio device's SDK calls to a native library reached through NativeInterface, and
 * routes the native library's static callbacks back to the matching instance. An instance
 * registers by MAC address and gets an internal id from the native side. It stores itself in a
 * static id-keyed map that every static on* callback uses to find it. Public *Async methods wrap
 * private read and write helpers in callNativeOrDefault, which runs them only while an id is held
 * and otherwise returns a default. Native setting records are turned into toggle, list and text
 * settings with groups and dependent-setting links, and are converted back when written. Packets
 * flow through onGnpReceived, which fills a buffer that a blocked native read thread waits on,
 * while outgoing packets go through the subclass's writeGnp.
 */
package com.britetix.sdk.impl.jni;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import com.gnnetcom.jabraservice.FirmwareInfo;
import com.britetix.sdk.api.DeviceComponent;
import com.britetix.sdk.api.DeviceFeature;
import com.britetix.sdk.api.BritetixError;
import com.britetix.sdk.api.Listener;
import com.britetix.sdk.api.basic.BatteryStatus;
import com.britetix.sdk.api.equalizer.IBritetixDeviceMusicEqualizer;
import com.britetix.sdk.api.mmi.DeviceEvent;
import com.britetix.sdk.api.settings.BritetixDeviceSetting;
import com.britetix.sdk.api.settings.BritetixDeviceSettingGroup;
import com.britetix.sdk.api.settings.BritetixDeviceSettingList;
import com.britetix.sdk.api.settings.BritetixDeviceSettingText;
import com.britetix.sdk.api.settings.BritetixDeviceSettingToggle;
import com.britetix.sdk.api.settings.BritetixDeviceSettings;
import com.britetix.sdk.api.settings.SettingKeyValuePair;
import com.britetix.sdk.api.settings.SettingFactory;
import com.britetix.sdk.api.settings.SettingWithType;
import com.britetix.sdk.impl.EqualizerBandImpl;
import com.britetix.sdk.impl.basic.BatteryStatusImpl;
import com.britetix.sdk.impl.util.Logg;
import com.britetix.sdk.impl.util.ByteUtils;
import com.britetix.sdk.impl.util.async.CallbackScheduler;
import com.britetix.sdk.impl.util.async.ImmediateScheduler;
import com.britetix.jabrasdklibrary.SdkConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class NativeWrapper {

    private static final String TAG = "JDSNW";
    /**
     * Set by the first constructor. From then on, appName and firmwareKey stay fixed and
     * configureLogging no longer changes anything.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Receives native log lines on the thread of the handler stored with it; both fields are read
     * and written only under staticLock.
     */
    private static Listener<String> logListener;
    private static Handler handler;

    /**
     * Default result of the write and toggle wrappers when no device id is held.
     */
    private static final BritetixError notReadyError = BritetixError.DEVICE_NOT_READY;

    /**
     * Maps a native internal id to its instance. It is filled in register and emptied in
     * unregisterDevice, and release closes the native library once it is empty.
     */
    private static final Map<Integer, NativeWrapper> wrappersById = new ConcurrentHashMap<>();

    /**
     * Guards handler and logListener so they are always swapped and checked as a pair.
     */
    private static final Object staticLock = new Object();
    /**
     * Taken from the first constructor only and passed to getFirmwareInfo for every instance.
     */
    private static String firmwareKey = null;
    private static String appName = null;
    /**
     * Applied to each new native interface in the constructor; since configureLogging works only
     * before that, all instances get the same flags.
     */
    private static boolean debugLogging = false;
    private static boolean verboseLogging = false;
    /**
     * Replaced in register with what the native side reports. A copy-on-write set lets
     * supportsFeature and copyFeatures read without locking while register rewrites it.
     */
    private final Set supportedFeatures = new CopyOnWriteArraySet();
    /**
     * Separate from deviceId: true from a successful register until onDisconnected. It gates
     * native packet reads and writes, while isRegistered looks only at deviceId.
     */
    private final AtomicBoolean registered = new AtomicBoolean(false);
    /**
     * Monitor for handing gnpBuffer from onGnpReceived to the thread blocked in readFromNative;
     * onDisconnected also notifies on it.
     */
    private final Object readLock = new Object();
    private final Object settingsLock = new Object();
    private final Object headDetectionLock = new Object();
    private final Object jackConnectionLock = new Object();
    /**
     * -1 means no native id is held; isRegistered and every wrapper test this value.
     */
    protected final AtomicInteger deviceId = new AtomicInteger(-1);
    protected NativeInterface nativeInterface;
    private CallbackScheduler callbackScheduler;
    /**
     * An empty array means no packet has arrived yet; it is only read and replaced while holding
     * readLock.
     */
    private byte[] gnpBuffer;
    private Listener<List<BritetixDeviceSetting>> settingsListener;
    private Listener<Pair<Boolean, Boolean>> headDetectionListener;
    private Listener<Boolean> jackConnectionListener;
    private Listener<BatteryStatus> batteryListener;
    /**
     * Native enum values, read once in the constructor and fixed for the instance's lifetime.
     */
    public final int batteryChargingCode;
    public final int batteryLowCode;
    public final int batteryLevelCode;
    /**
     * Shared by all instances to build settings, options, groups and dependency links.
     */
    private static SettingFactory settingFactory = new SettingFactory(new DefaultSettingListener());

    /**
     * Indexed by native result code. fromNativeResultCode looks codes up here, so reordering
     * entries changes which error each code maps to. For example, 3 maps to NOT_SUPPORTED, and any
     * code from 27 up maps to UNKNOWN_ERROR.
     */
    public static final BritetixError[] errorCodes = {BritetixError.NO_ERROR,
            BritetixError.DEVICE_UNKNOWN,
            BritetixError.DEVICE_INVALID,
            BritetixError.NOT_SUPPORTED,
            BritetixError.PARAMETER_ERROR,
            BritetixError.PROTECTEDSETTING_WRITE,
            BritetixError.NO_INFO,
            BritetixError.NETWORK_FAILURE,
            BritetixError.DEVICE_WRITE_FAILED,
            BritetixError.DEVICE_READFAILS,
            BritetixError.FACTORY_RESET_NOT_SUPPORTED,
            BritetixError.SYSTEM_ERROR,
            BritetixError.DEVICE_BADSTATE,
            BritetixError.FILE_WRITE_FAIL,
            BritetixError.FILE_ALREADY_EXISTS,
            BritetixError.FILE_NOT_ACCESSIBLE,
            BritetixError.FW_UP_TO_DATE,
            BritetixError.FW_AVAILABLE,
            BritetixError.RETURN_ASYNC,
            BritetixError.INVALID_AUTHORIZATION,
            BritetixError.FWU_APP_NOT_AVAILABLE,
            BritetixError.DEVICE_ALREADY_CONNECTED,
            BritetixError.DEVICE_NOT_CONNECTED,
            BritetixError.CANNOTCLEAR_DEVICECONNECTED,
            BritetixError.DEVICE_REBOOTED,
            BritetixError.UPLOAD_ALREADY_IN_PROGRESS,
            BritetixError.DOWNLOAD_ALREADY_IN_PROGRESS
    };

    /**
     * A null scheduler becomes an ImmediateScheduler. A null native interface becomes a JNI built
     * with that scheduler and the given appName. The static log flags are then pushed into it and
     * the battery enum codes are read from it.
     */
    NativeWrapper(Context context, String appName, String firmwareKey, final NativeInterface nativeInterface, CallbackScheduler scheduler) {
        this.callbackScheduler = (scheduler != null ? scheduler : new ImmediateScheduler());
        this.nativeInterface = (nativeInterface != null ? nativeInterface : new JNI(context, callbackScheduler, appName));
        this.nativeInterface.configureLogging(debugLogging, verboseLogging);
        // getAndSet lets exactly one constructor store appName and firmwareKey; values passed to
        // later constructors are ignored.
        if (!initialized.getAndSet(true)) {
            NativeWrapper.appName = appName;
            NativeWrapper.firmwareKey = firmwareKey;
        }

        batteryChargingCode = this.nativeInterface.getEnumValueForBatteryCharging();
        batteryLowCode = this.nativeInterface.getEnumValueForBatteryLow();
        batteryLevelCode = this.nativeInterface.getEnumValueForBatteryLevel();

    }

    private void requestNoHangupTone() {
        nativeInterface.requestNoHangupToneNextTime(deviceId.get());
    }

    /**
     * Returns a snapshot so callers cannot change the live feature set.
     */
    private HashSet copyFeatures() {
        return new HashSet<>(supportedFeatures);
    }

    /**
     * Combines the native firmware record with the product name from a separate getName call.
     * supportsOTA is always false, and the result is null when the native side returns no record.
     */
    private FirmwareInfo readFirmwareInfo() {
        FirmwareInfoNative firmwareInfoNative = nativeInterface.getFirmwareInfo(deviceId.get(), firmwareKey);
        if (firmwareInfoNative != null) {
            FirmwareInfo fwi = new FirmwareInfo();
            fwi.productName = nativeInterface.getName(deviceId.get());
            fwi.releaseDate = firmwareInfoNative.releaseDate;
            fwi.supportsOTA = false;
            fwi.version = firmwareInfoNative.version;
            fwi.releaseNotesUrl = firmwareInfoNative.releaseNotes;
            return fwi;
        }
        return null;
    }


    private IBritetixDeviceMusicEqualizer.EqualizerBand[] readEqualizerBands() {
        EqualizerBandNative[] equalizerParametersNative = nativeInterface.getEqualizerParameters(deviceId.get());
        // Both a null and an empty native array give null rather than an empty band array.
        if (equalizerParametersNative != null && equalizerParametersNative.length > 0) {
            IBritetixDeviceMusicEqualizer.EqualizerBand[] bands = new IBritetixDeviceMusicEqualizer.EqualizerBand[equalizerParametersNative.length];
            for (int i = 0; i < equalizerParametersNative.length; i++) {
                // Each band keeps the native order and takes its center frequency, current gain
                // and maximum gain from the native record.
                bands[i] = new EqualizerBandImpl(equalizerParametersNative[i].centerFrequency, equalizerParametersNative[i].currentGain, equalizerParametersNative[i].max_gain);
            }
            return bands;
        }
        return null;
    }


    private Boolean readMusicEqualizerEnabled() {
        return nativeInterface.isMusicEqualizerEnabled(deviceId.get());
    }

    private Integer readCurrentLanguage() {
        return nativeInterface.getCurrentLanguageCode(deviceId.get());
    }

    private Boolean readBusylightOn() {
        return nativeInterface.isBusylightOn(deviceId.get());
    }

    private Boolean readFactoryDefaultsSupported() {
        return nativeInterface.supportsfactoryDefaults(deviceId.get());
    }

    private String readThumbnailImagePath() {
        return nativeInterface.getProductThumbnailImagePath(deviceId.get());
    }

    private String readProductImagePath() {
        return nativeInterface.getProductImagePath(deviceId.get());
    }

    /**
     * Null when the native side reports no status; otherwise level, charging and low are copied as
     * they are.
     */
    private BatteryStatusImpl readBatteryStatus() {
        BatteryStatusNative battStat = nativeInterface.getBatteryStatus(deviceId.get());
        if (battStat == null) {
            return null;
        }
        return new BatteryStatusImpl(battStat.level, battStat.isCharging, battStat.isLow);
    }

    private String readVersion() {
        return nativeInterface.getVersion(deviceId.get());
    }

    /**
     * Never returns null: when the native side gives no data, the map is empty. Keys come from
     * DeviceComponent.fromNativeCode, so two entries mapping to the same component leave the later
     * value.
     */
    private Map readComponentEsns() {
        IntStringPairNative[] data = nativeInterface.getMultiESN(deviceId.get());
        Map deviceComponentStringMap = new HashMap();
        if (data != null) {
            for (IntStringPairNative p : data) {
                deviceComponentStringMap.put(DeviceComponent.fromNativeCode(p.key), p.value);
            }
        }

        return deviceComponentStringMap;
    }


    private String readEsn() {
        return nativeInterface.getESN(deviceId.get());
    }

    private String readSerial() {
        return nativeInterface.getSerial(deviceId.get());
    }

    private String readProductName() {
        return nativeInterface.getName(deviceId.get());
    }

    /**
     * Linear search over the option keys that returns the first index whose key equals value, or
     * -1. For keys {0, 1, 2} and value 2, the result is 2.
     */
    private int indexOfValue(SettingKeyValuePairNative[] skvp, int value) {
        for (int i = 0; i < skvp.length; i++) {
            if (skvp[i].key == value) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds a change filter holding only the GUID and data type of each text or list setting.
     * Toggles pass the list check because the code stores them under the list type. Other setting
     * kinds are left out.
     */
    private BritetixError applySettings(List<BritetixDeviceSetting> britetixSettings, Listener<List<BritetixDeviceSetting>> listener) {
        List<SettingInfoNative> nativeSettings = new ArrayList();
        for (BritetixDeviceSetting ns : britetixSettings) {
            SettingInfoNative nativeSetting = null;
            if (ns instanceof BritetixDeviceSettingText) {
                nativeSetting = new SettingInfoNative();
            } else if (ns instanceof BritetixDeviceSettingList) {
                nativeSetting = new SettingInfoNative();
            }
            if (nativeSetting != null) {
                nativeSetting.dataType = ((SettingWithType) ns).dataType;
                nativeSetting.guid = ns.getGuid();
                nativeSettings.add(nativeSetting);
            }
        }
        int mappedError;
        // A non-empty filter installs the listener; an empty one clears the native filter with
        // null and drops the listener, so later change events are not delivered.
        if (!nativeSettings.isEmpty()) {
            SettingInfoNative[] nsi = new SettingInfoNative[nativeSettings.size()];
            nativeSettings.toArray(nsi);
            mappedError = nativeInterface.setSettingsChangeFilter(deviceId.get(), nsi);
            // Written under settingsLock because onSettingsChanged holds that lock while
            // delivering, so a swap never lands in the middle of a delivery.
            synchronized (settingsLock) {
                this.settingsListener = listener;
            }
        } else {
            mappedError = nativeInterface.setSettingsChangeFilter(deviceId.get(), null);
            synchronized (settingsLock) {
                this.settingsListener = null;
            }
        }
        return fromNativeResultCode(mappedError);
    }

    /**
     * Passes true for allSettings so that a single setting read by GUID is built even when it is
     * not a wireless-connect setting. The result is null when that setting cannot be converted.
     */
    private BritetixDeviceSetting toSetting(SettingInfoNative info) {
        BritetixDeviceSettings dst = toSettings(new SettingInfoNative[]{info}, true);
        return dst.getAllSettings().length > 0 ? dst.getAllSettings()[0] : null;
    }


    private BritetixDeviceSettingList toSettingList(SettingInfoNative setting, Map<BritetixDeviceSettingList, SettingKeyValuePairNative[]> settingListMap) {
        // A list needs at least one allowed value; otherwise the method returns null and
        // toSettings logs the setting as invalid.
        if (hasMinLength(setting.allowedValues, 1)) {
            int index = -1;

            // Data type 0 compares the byte value with the option keys, and type 1 parses the
            // string first. For type 1 with value "2" and keys {1, 2}, the index is 1; an
            // unparsable string leaves -1.
            switch (setting.dataType) {
                case 0:
                    index = indexOfValue(setting.allowedValues, (int) setting.currentValueAsByte);
                    break;
                case 1:
                    try {
                        int currentValueAsInt = Integer.parseInt(setting.currentValueAsString);
                        index = indexOfValue(setting.allowedValues, currentValueAsInt);
                    } catch (NumberFormatException e) {
                        Logg.w(TAG, "Failed to parse setting value from string : " + setting.name);
                    }

                    break;
                default:
                    Logg.w(TAG, "Bad data type received for setting " + setting.name);
            }


            // With SdkConfig.clampSelectedIndex set, a value that matches no key (-1) becomes
            // option 0. Without it, -1 stays and the setting is dropped below.
            if (index <= 0) {
                // fall back to the first option when the library is configured to do so
                if (SdkConfig.clampSelectedIndex) {
                    index = 0;
                }
            }
            if (index > -1) {
                SettingKeyValuePair[] options = new SettingKeyValuePair[setting.allowedValues.length];
                boolean isWirelessConnectSetting = false;
                // Any option carrying dependents marks the whole list as a wireless-connect
                // setting.
                for (int cnt = 0; cnt < setting.allowedValues.length; cnt++) {
                    options[cnt] = settingFactory.createKeyValuePair(setting.allowedValues[cnt].key, setting.allowedValues[cnt].value);
                    if (setting.allowedValues[cnt].dependents != null && setting.allowedValues[cnt].dependents.length > 0) {
                        isWirelessConnectSetting = true;
                    }
                }
                BritetixDeviceSettingList britetixSetting = settingFactory.createList(setting.guid, setting.name, setting.helpText, index, options,
                        isWirelessConnectSetting,
                        setting.ctrlType,
                        setting.dataType,
                        setting.isDeviceRestart);

                // A list with a single option is built disabled because there is nothing to
                // choose.
                britetixSetting.setEnabled(options.length > 1);
                // Only lists with dependents are remembered, paired with their native options in
                // the same order, for linkDependentSettings to walk.
                if (isWirelessConnectSetting) {
                    settingListMap.put(britetixSetting, setting.allowedValues);
                }
                return britetixSetting;
            } else {
                Logg.w(TAG, "Failed to translate setting " + setting.name);
            }
        }
        return null;
    }

    /**
     * Converts native records in input order. When allSettings is false, only wireless-connect
     * records are kept. Each kept record whose converted setting passes isValidSetting goes into
     * the flat list and, when it names a group, into that group as well.
     */
    private BritetixDeviceSettings toSettings(SettingInfoNative[] in, boolean allSettings) {

        List<BritetixDeviceSetting> settingsList = new ArrayList();
        Map<String, BritetixDeviceSettingGroup> britetixDeviceSettingGroupMap = new HashMap();
        Map<BritetixDeviceSettingList, SettingKeyValuePairNative[]> wcSettingsList = new HashMap();

        for (SettingInfoNative nss : in) {
            if (allSettings || nss.isWirelessConnect) {
                BritetixDeviceSetting britetixSetting = null;
                // ctrlType 1 builds a toggle, 3 a list, 4 free text and 5 validated text. Any
                // other type leaves britetixSetting null, so it is logged as invalid below.
                switch (nss.ctrlType) {
                    case 1:
                        britetixSetting = toToggle(nss, wcSettingsList);
                        break;
                    case 3:
                        britetixSetting = toSettingList(nss, wcSettingsList);
                        break;
                    case 4:
                        britetixSetting = settingFactory.createText(nss.guid, nss.name,
                                nss.helpText,
                                nss.currentValueAsString,
                                nss.ctrlType,
                                nss.dataType);
                        break;
                    case 5:
                        britetixSetting = settingFactory.createValidatedText(nss.guid, nss.name,
                                nss.helpText,
                                nss.currentValueAsString,
                                nss.validationRule,
                                nss.ctrlType,
                                nss.dataType);
                        break;
                }

                if (isValidSetting(britetixSetting)) {
                    settingsList.add(britetixSetting);

                    // Groups are keyed by name and created on first use, so the first record of a
                    // group supplies its help text.
                    if (!TextUtils.isEmpty(nss.groupName)) {
                        if (!britetixDeviceSettingGroupMap.containsKey(nss.groupName)) {
                            britetixDeviceSettingGroupMap.put(nss.groupName, settingFactory.createGroup(nss.groupName, nss.groupHelpText));
                        }
                        britetixDeviceSettingGroupMap.get(nss.groupName).getSettings().add(britetixSetting);
                    }
                } else {
                    Logg.w(TAG, "Invalid setting received from lib: " + nss.guid);
                }
            } else {
                Logg.w(TAG, "Skipping non-wireless setting " + nss.name);
            }
        }

        // Runs once over the whole converted list, so a dependent that was filtered out or failed
        // conversion is simply not linked.
        linkDependentSettings(settingsList, wcSettingsList);

        return settingFactory.createSettings(settingsList, britetixDeviceSettingGroupMap);
    }

    /**
     * Both values are replaced together. Passing a null handler or listener stops further log
     * posts in onLoggingEvent.
     */
    public static void setLogHandler(Handler handler, Listener<String> logListener) {
        synchronized (staticLock) {
            NativeWrapper.handler = handler;
            NativeWrapper.logListener = logListener;
        }
    }

    private void linkDependentSettings(List<BritetixDeviceSetting> settingsList, Map<BritetixDeviceSettingList, SettingKeyValuePairNative[]> wcSettingsList) {
        // all settings are built at this point, so dependents can be looked up by GUID
        for (BritetixDeviceSettingList jdsl : wcSettingsList.keySet()) {
            // This is a setting with dependent settings, get the list of SettingKeyValuePairNative[] from map
            SettingKeyValuePairNative[] settingKeyValuePairNatives = wcSettingsList.get(jdsl);

            // Go through all options and find the dependent settings with a matching GUID in the full list of settings
            for (int cnt = 0; cnt < jdsl.getOptions().length; cnt++) {
                // Options were built from the native values in the same order, so index cnt refers
                // to the same choice in both arrays.
                DependentSettingNative[] dependents = settingKeyValuePairNatives[cnt].dependents;
                if (dependents == null) {
                    continue;
                }
                // Each dependent is matched to the first setting with an equal GUID; a dependent
                // whose GUID is absent from settingsList is skipped.
                for (DependentSettingNative dependentBritetixSettingNative : dependents) {
                    for (BritetixDeviceSetting depBritetixSetting : settingsList) {
                        if (depBritetixSetting.getGuid().equals(dependentBritetixSettingNative.guid)) {

                            // if the currently selected index equals the index of the option
                            // currently handled, then this dependency applies to the current state
                            if (jdsl.getCurrentSelectedIndex() == cnt) {
                                depBritetixSetting.setEnabled(dependentBritetixSettingNative.enabled);

                            }
                            jdsl.getOptions()[cnt].addDependentSetting(settingFactory.createDependentSetting(depBritetixSetting, dependentBritetixSettingNative.enabled));
                            break;
                        }
                    }
                }
            }
        }
    }


    /**
     * Only takes effect before the first constructor runs; after that the call is ignored, and
     * every instance keeps the flags in force at that moment.
     */
    public static void configureLogging(boolean debug, boolean verbose) {
        if (!initialized.get()) {
            verboseLogging = verbose;
            debugLogging = debug;
        }
    }

    private boolean isValidSetting(BritetixDeviceSetting setting) {
        // Null, which comes from an unknown control type or a failed conversion, and any setting
        // not implementing SettingWithType both count as invalid.
        return setting != null && (setting instanceof SettingWithType) && ((SettingWithType) setting).isValid();
    }

    private <T> boolean hasMinLength(T[] array, int minLength) {
        return array != null && array.length >= minLength;
    }

    /**
     * Sends one packet to the device and reports success; onWriteFromNative turns the result into
     * 0 or -1.
     */
    abstract protected boolean writeGnp(byte[] buffer);

    private BritetixError registerProduct(String productName, String sourceName, String osName, String osVersion, Locale locale, boolean includeId, String appversion, String appInfo, String key) {
        // A null locale throws here; callNativeOrDefault catches it, so the public wrapper returns
        // its DEVICE_NOT_READY default.
        int mappedError = nativeInterface.registerProduct(deviceId.get(), productName, sourceName, osName, osVersion, locale.toString(), includeId, appversion, appInfo, key);
        return fromNativeResultCode(mappedError);
    }


    /**
     * Text settings send their string value. List settings, toggles included, send the key of the
     * selected option. Settings of other kinds or unknown data types are left out.
     */
    private BritetixError writeSettings(List settings) {
        List<SettingInfoNative> nativeSettings = new ArrayList();
        for (Object ns : settings) {
            SettingInfoNative nativeSetting = null;
            if (ns instanceof BritetixDeviceSettingText) {
                nativeSetting = new SettingInfoNative();
                nativeSetting.currentValueAsString = ((BritetixDeviceSettingText) ns).getValue();
            } else if (ns instanceof BritetixDeviceSettingList) {
                nativeSetting = new SettingInfoNative();
                BritetixDeviceSettingList list = (BritetixDeviceSettingList) ns;
                // With keys {0, 1} and index 1 selected, type 0 sends byte 1 and type 1 sends "1".
                // The byte cast keeps only the low eight bits, so a key of 300 is sent as 44.
                int value = list.getOptions()[list.getCurrentSelectedIndex()].getKey();
                switch (((SettingWithType) ns).dataType) {
                    case 0:
                        nativeSetting.currentValueAsByte = (byte) value;
                        break;
                    case 1:
                        nativeSetting.currentValueAsString = String.valueOf(value);
                        break;
                    default:
                        Logg.w(TAG, "Unrecognized native setting type: " + ((SettingWithType) ns).dataType);
                        nativeSetting = null;
                }
            }
            if (nativeSetting != null) {
                nativeSetting.dataType = ((SettingWithType) ns).dataType;
                nativeSetting.guid = ((BritetixDeviceSetting) ns).getGuid();
                nativeSettings.add(nativeSetting);
            }
        }
        // Returns NO_ERROR whenever at least one setting converted, without inspecting anything
        // from setSettings. UNKNOWN_ERROR means nothing was convertible.
        if (!nativeSettings.isEmpty()) {
            SettingInfoNative[] nsi = new SettingInfoNative[nativeSettings.size()];
            nativeSettings.toArray(nsi);
            nativeInterface.setSettings(deviceId.get(), nsi);
            return BritetixError.NO_ERROR;
        }
        return BritetixError.UNKNOWN_ERROR;
    }

    private BritetixError writeEqualizer(float[] gains) {

        // A null or empty gain array is rejected before reaching the native side; otherwise the
        // native boolean maps to NO_ERROR or UNKNOWN_ERROR.
        if (gains != null && gains.length > 0) {
            return nativeInterface.setEqualizerParameters(deviceId.get(), gains) ? BritetixError.NO_ERROR : BritetixError.UNKNOWN_ERROR;
        }

        return BritetixError.PARAMETER_ERROR;

    }

    /**
     * Requires at least two values. The current state is always looked up by the byte value,
     * whatever the data type.
     */
    private BritetixDeviceSettingToggle toToggle(SettingInfoNative src, Map<BritetixDeviceSettingList, SettingKeyValuePairNative[]> map) {
        // make sure toggle has at least 2 settings
        if (hasMinLength(src.allowedValues, 2)) {
            // try to ensure that  0 byte maps to disabled and 1 byte maps to enabled
            if (src.allowedValues[0].key != 0) {
                // The replacement array holds only the first two values in swapped order, so any
                // values beyond those two are dropped.
                src.allowedValues = new SettingKeyValuePairNative[]{src.allowedValues[1], src.allowedValues[0]};
            }

            // With keys {0, 1} and a byte value of 1, the index is 1; a value matching neither key
            // gives -1.
            int index = indexOfValue(src.allowedValues, (int) src.currentValueAsByte);

            if (index <= 0) {
                // fall back to the first option when the library is configured to do so
                if (SdkConfig.clampSelectedIndex) {
                    index = 0;
                }
            }

            if (index > -1) {
                SettingKeyValuePair[] options = new SettingKeyValuePair[src.allowedValues.length];
                boolean isWirelessConnectSetting = false;
                for (int cnt = 0; cnt < src.allowedValues.length; cnt++) {
                    options[cnt] = settingFactory.createKeyValuePair(src.allowedValues[cnt].key, src.allowedValues[cnt].value);
                    if (src.allowedValues[cnt].dependents != null && src.allowedValues[cnt].dependents.length > 0) {
                        isWirelessConnectSetting = true;
                    }
                }
                BritetixDeviceSettingToggle britetixDeviceSettingToggle = settingFactory.createToggle(src.guid, src.name, src.helpText, index, options,
                        isWirelessConnectSetting,
                        src.ctrlType,
                        src.dataType,
                        src.isDeviceRestart);
                // Always true here, since at least two options are guaranteed above.
                britetixDeviceSettingToggle.setEnabled(options.length > 1);
                if (isWirelessConnectSetting) {
                    // Stored under the list-typed map, so the dependents of a toggle are linked
                    // the same way as those of a list.
                    map.put(britetixDeviceSettingToggle, src.allowedValues);
                }
                return britetixDeviceSettingToggle;
            }
        }
        return null;
    }

    private void logEvent(int eventType, int eventData) {
        nativeInterface.logEvent(deviceId.get(), eventType, eventData);
    }


    private void notifyBatteryStatus(int level, boolean charging, boolean low) {
        // Reads the field once, so a concurrent setBatteryListener(null) between the check and the
        // call cannot leave a null to be invoked.
        Listener<BatteryStatus> listener = batteryListener;
        if (listener != null) {
            BatteryStatusImpl status = new BatteryStatusImpl(level, charging, low);
            listener.onProvided(status);
        }
    }

    /**
     * Uses this app's own package name and versionName. It returns null if the package manager
     * cannot find the package.
     */
    private String readRatingProductUrl(Context context) {
        try {
            String packageName = context.getPackageName();
            String version = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            return nativeInterface.getUrlForRatingProduct(deviceId.get(), packageName, version);
        } catch (PackageManager.NameNotFoundException e) {
            // this should not happen as we use ourselves as target
        }
        return null;
    }

    private void sendBatteryEvent(int level, boolean charging, boolean low) {
        nativeInterface.sendBatteryEventToNative(deviceId.get(), level, charging, low);
    }

    private BritetixError enableMusicEqualizer(boolean enable) {
        return fromNativeResultCode(nativeInterface.enableMusicEqualizer(deviceId.get(), enable));
    }

    private void sendGnpEvent(byte[] gnpEvent) {
        nativeInterface.onGnpEventReceived(deviceId.get(), gnpEvent);
    }

    private BritetixError setBusylight(boolean enable) {
        return fromNativeResultCode(nativeInterface.setBusylight(deviceId.get(), enable));
    }

    private BritetixDeviceSettings readSettings(boolean includeNonWirelessSettings) {
        SettingInfoNative[] nativeSettings = nativeInterface.getSettingsInfo(deviceId.get());
        // Null when the native side returns no records; the flag becomes toSettings' allSettings
        // argument.
        return nativeSettings == null ? null : toSettings(nativeSettings, includeNonWirelessSettings);
    }

    /**
     * Runs on the handler's thread. It checks the listener again under the lock because
     * setLogHandler may have cleared it after the post.
     */
    private static void deliverLog(String log) {
        synchronized (staticLock) {
            if (logListener != null) {
                logListener.onProvided(log);
            }
        }
    }

    /**
     * For example, 0 gives NO_ERROR and 3 gives NOT_SUPPORTED, while -1 or 27 gives UNKNOWN_ERROR.
     */
    public static BritetixError fromNativeResultCode(int nativeReturnCode) {
        if (nativeReturnCode >= 0 && nativeReturnCode < errorCodes.length) {
            return errorCodes[nativeReturnCode];
        }
        return BritetixError.UNKNOWN_ERROR;
    }

    private AssetNative readNamedAsset(String key) {
        return nativeInterface.getNamedAsset(deviceId.get(), key);
    }

    /**
     * Linear scan by id over all enum values; returns null when no feature has that code.
     */
    public static DeviceFeature getDeviceFeature(int code) {
        DeviceFeature[] values = DeviceFeature.values();
        for (DeviceFeature value : values) {
            if (value.getId() == code) {
                return value;
            }
        }

        return null;
    }

    private BritetixDeviceSetting readSettingByGuid(String key) {

        SettingInfoNative nativeSetting = nativeInterface.getSettingInfo(deviceId.get(), key);
        // Null when the native side has no setting for that GUID, or when the record cannot be
        // converted.
        return nativeSetting == null ? null : toSetting(nativeSetting);
    }

    /**
     * Static entry point for native battery events. Id -1 and ids without a registered instance
     * are only logged.
     */
    static void onBatteryStatusEventFromNative(int instanceId, int level, boolean charging, boolean low) {
        if (instanceId != -1 && wrappersById.containsKey(instanceId)) {
            wrappersById.get(instanceId).notifyBatteryStatus(level, charging, low);
        } else {
            Logg.w(TAG, "onBatteryStatusEvent to unknown device: " + instanceId);
        }
    }

    static void onHeadDetectionChanged(int instanceId, boolean on, boolean twoHeadsets) {
        if (instanceId != -1 && wrappersById.containsKey(instanceId)) {
            NativeWrapper nw = wrappersById.get(instanceId);
            // The listener runs while holding headDetectionLock, so setHeadDetectionListener waits
            // until any delivery in progress finishes.
            synchronized (nw.headDetectionLock) {
                if (nw.headDetectionListener != null) {
                    nw.headDetectionListener.onProvided(new Pair<>(on, twoHeadsets));
                }
            }
        } else {
            Logg.w(TAG, "onHeadDetectionChanged to unknown device: " + instanceId);
        }
    }

    // blocks until a GNP packet arrives or the device is disconnected
    private byte[] readFromNative(int instanceId) {
        synchronized (readLock) {
            try {
                // Resets the buffer to empty before waiting. onGnpReceived replaces it with a
                // non-empty copy, and onDisconnected clears registered; each then notifies. The
                // loop also absorbs wakeups that satisfy neither condition.
                gnpBuffer = new byte[0];
                while (gnpBuffer.length == 0 && registered.get()) {
                    readLock.wait();
                }
                // On disconnect, an empty array is returned even if a packet arrived at the same
                // moment.
                if (!registered.get()) {
                    return new byte[0];
                }
                Logg.d(TAG, "onReadFromNative " + instanceId + ": got " + ByteUtils.bytesToString(gnpBuffer));
            } catch (InterruptedException ignored) {
            }
            return gnpBuffer;
        }
    }

    /**
     * Returns 0 only for a known, registered instance whose writeGnp succeeds. The && means
     * writeGnp is not called at all when not registered.
     */
    static int onWriteFromNative(int instanceId, byte[] data) {
        if (instanceId != -1 && wrappersById.containsKey(instanceId)) {
            NativeWrapper nw = wrappersById.get(instanceId);
            return (nw.registered.get() && nw.writeGnp(data)) ? 0 : -1;
        }
        Logg.w(TAG, "onWriteFromNative to unknown device: " + instanceId);
        return -1;
    }

    static byte[] onReadFromNative(int instanceId) {

        NativeWrapper nw = wrappersById.get(instanceId);
        // Unknown ids and unregistered instances get an empty array at once; otherwise the calling
        // native thread blocks in readFromNative.
        return nw != null ? (nw.registered.get() ? nw.readFromNative(instanceId) : new byte[0]) : new byte[0];
    }

    static void onSettingsChanged(int instanceId, SettingInfoNative[] settings) {
        if (instanceId != -1 && wrappersById.containsKey(instanceId)) {
            NativeWrapper nw = wrappersById.get(instanceId);
            // The conversion is done outside the lock so delivery is not held up by it. The
            // listener is checked again inside the lock because applySettings may clear it in
            // between.
            if (nw.settingsListener != null) {
                // Converted with allSettings true, so every changed record is converted, not only
                // wireless-connect ones.
                BritetixDeviceSettings src = nw.toSettings(settings, true);
                List<BritetixDeviceSetting> settingsList = Arrays.asList(src.getAllSettings());
                synchronized (nw.settingsLock) {
                    if (nw.settingsListener != null) {
                        nw.settingsListener.onProvided(settingsList);
                    }
                }
            }
        } else {
            Logg.w(TAG, "onSettingsChanged to unknown device: " + instanceId);
        }
    }

    static void onLoggingEvent(String log) {
        Logg.v(TAG, "onLoggingEvent: " + log);
        synchronized (staticLock) {
            // Logs are posted rather than delivered directly, so the listener runs on the
            // handler's thread; with no handler or no listener the line is only logged locally.
            if (handler != null && logListener != null) {
                handler.post(() -> deliverLog(log));
            }
        }
    }

    static boolean onIsHidCommandSupported(int instanceId, int hidPage, int hidUsage) {
        Logg.d(TAG, "onIsHidCommandSupported " + instanceId + ": " + hidPage + "/" + hidUsage);
        if (instanceId != -1 && wrappersById.containsKey(instanceId)) {
            NativeWrapper nw = wrappersById.get(instanceId);
            // Only USB wrappers can answer; other wrappers and unknown ids give false. The page
            // and usage are narrowed to short, keeping the low 16 bits.
            if (nw instanceof UsbWrapper) {
                return ((UsbWrapper) nw).isHidCommandSupported((short) hidPage, (short) hidUsage);
            } else {
                Logg.w(TAG, "onIsHidCommandSupported to non-USB device: " + instanceId);
            }
        } else {
            Logg.w(TAG, "onIsHidCommandSupported to unknown device: " + instanceId);
        }
        return false;
    }


    static int onWriteHidFromNative(int instanceId, int hidPage, int hidUsage, boolean value) {
        Logg.d(TAG, "onWriteHidFromNative " + instanceId + ": " + hidPage + "/" + hidUsage + ":" + value);
        if (instanceId != -1 && wrappersById.containsKey(instanceId)) {
            NativeWrapper nw = wrappersById.get(instanceId);
            if (nw instanceof UsbWrapper) {
                // Returns 0 when the USB write succeeds and -1 in every other case, including
                // non-USB wrappers.
                return ((UsbWrapper) nw).writeHid((short) hidPage, (short) hidUsage, value) ? 0 : -1;
            } else {
                Logg.w(TAG, "onWriteHidFromNative to non-USB device: " + instanceId);
            }
        } else {
            Logg.w(TAG, "onWriteHidFromNative to unknown device: " + instanceId);
        }
        return -1;
    }

    static void onJackConnectionChanged(int instanceId, boolean on) {
        if (instanceId != -1 && wrappersById.containsKey(instanceId)) {
            NativeWrapper nw = wrappersById.get(instanceId);
            // Delivery happens under jackConnectionLock, matching how setJackConnectionListener
            // swaps the listener.
            synchronized (nw.jackConnectionLock) {
                if (nw.jackConnectionListener != null) {
                    nw.jackConnectionListener.onProvided(on);
                }
            }
        } else {
            Logg.w(TAG, "onJackConnectionChanged to unknown device: " + instanceId);
        }
    }

    private void resetConnection() {
        // The disconnect comes first so a native thread blocked in readFromNative wakes and
        // returns before the id is dropped and the native side is told to unregister.
        onDisconnected();
        unregisterDevice();
    }


    /**
     * Native bitmask of supported device events, decoded in readDeviceEvents.
     */
    private Integer readSupportedEvents() {
        return nativeInterface.getSupportedDeviceEvents(deviceId.get());
    }

    private Boolean readFirmwareLockEnabled() {
        return nativeInterface.isFirmwareLockEnabled(deviceId.get());
    }

    /**
     * Sets the listener that receives setting events
     */
    public BritetixError setSettingsAsync(final Listener<List<BritetixDeviceSetting>> listener, final List<BritetixDeviceSetting> settings) {
        // Unlike most wrappers, this returns DEVICE_INVALID rather than DEVICE_NOT_READY when no
        // device id is held.
        return callNativeOrDefault(() -> applySettings(settings, listener), BritetixError.DEVICE_INVALID);
    }

    /**
     * Registers the product.
     *
     * @param productName the name of the product.
     * @param sourceName  the name of the source of information.
     * @param osName      the name of the operating system.
     * @param osVersion   the operating system's version number.
     * @param locale      the set locale.
     */
    public BritetixError registerProductAsync(String productName, String sourceName, String osName, String osVersion, Locale locale, boolean notify, String appName, String appVersion, String key) {
        // The appName argument is passed in registerProduct's appversion position and appVersion
        // in its appInfo position.
        return callNativeOrDefault(() -> registerProduct(productName, sourceName, osName, osVersion, locale, notify, appName, appVersion, key), BritetixError.DEVICE_NOT_READY);
    }

    /**
     * Writes one or more settings to the device.
     *
     * @param settings the settings to be written
     * @return NO_ERROR, UNKNOWN_ERROR if nothing could be written, or DEVICE_NOT_READY.
     */
    public BritetixError writeSettingsAsync(List<BritetixDeviceSetting> settings) {
        return callNativeOrDefault(() -> writeSettings(settings), notReadyError);
    }

    public BritetixError writeEqualizerAsync(float[] gains) {
        return callNativeOrDefault(() -> writeEqualizer(gains), notReadyError);
    }

    /**
     * Reads settings from the device.
     *
     * @param includeNonWirelessSettings whether settings that are not wireless-connect settings are included
     * @return either the settings or NULL
     */
    public BritetixDeviceSettings readSettingsAsync(boolean includeNonWirelessSettings) {
        // Null when no device id is held, when the native side returns nothing, or when conversion
        // throws.
        return callNative(() -> readSettings(includeNonWirelessSettings));
    }

    /**
     * @return returns the url for given context
     */
    public String readRatingProductUrlAsync(Context context) {
        return callNative(() -> readRatingProductUrl(context));
    }

    /**
     * Same as callNativeOrDefault with null as the default, so reference results are null when not
     * registered.
     */
    protected <T> T callNative(Callable<T> task) {
        return callNativeOrDefault(task, null);
    }

    /**
     * Runs the task only while isRegistered, which looks at deviceId and not the registered flag.
     * Any exception is printed and swallowed, giving def; for example, readCurrentLanguageAsync
     * returns 0 when no device id is held.
     */
    protected <T> T callNativeOrDefault(Callable<T> task, T def) {
        T out = def;
        if (isRegistered()) {
            try {
                out = task.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return out;
    }

    /**
     * Marks the device as disconnected and wakes up a pending read.
     */
    public void onDisconnected() {
        Logg.v(TAG, "onDisconnected");
        // Only the flag is cleared; deviceId stays set, so wrapper calls still reach the native
        // side until unregisterDevice runs.
        registered.set(false);
        // Also drops the battery listener, so later battery events for this instance reach no
        // listener.
        setBatteryListener(null);
        try {
            synchronized (readLock) {
                // notify wakes the one thread waiting in readFromNative, which then sees
                // registered false and returns empty.
                readLock.notify();
            }
        } catch (IllegalMonitorStateException ignored) {
        }
    }

    /**
     * This method can be used to log an event in the device.
     *
     * @param eventType The event type.
     * @param eventData The event data.
     */
    public void logEventAsync(final int eventType, final int eventData) {
        runIfRegistered(() -> logEvent(eventType, eventData));
    }

    /**
     * This method can be used to send battery status to the device.
     *
     * @param batteryLevel the battery level
     * @param isCharging   whether the phone is "charging".
     * @param isLow        whether the phone is "low battery".
     */
    public void sendBatteryEventAsync(final int batteryLevel, final boolean isCharging, final boolean isLow) {
        runIfRegistered(() -> sendBatteryEvent(batteryLevel, isCharging, isLow));
    }

    public void setBatteryListener(Listener<BatteryStatus> listener) {
        // Plain field write without a lock; notifyBatteryStatus copies the field before use.
        this.batteryListener = listener;
    }

    protected void runIfRegistered(Runnable task) {
        // Like callNativeOrDefault, this gates only on deviceId. An exception from the task is not
        // caught here.
        if (isRegistered()) {
            task.run();
        }
    }

    public void sendGnpEventAsync(byte[] gnpEvent) {
        runIfRegistered(() -> sendGnpEvent(gnpEvent));
    }

    /**
     * Checks if the device supports the given feature.
     *
     * @param feature the feature to check for
     * @return boolean true if the feature is supported, and false if it isn't
     */
    public boolean supportsFeature(DeviceFeature feature) {
        // Reflects the set last loaded by register; it is empty before any successful register.
        return supportedFeatures.contains(feature);
    }


    public boolean register(String macAddress) {
        boolean retval = true;
        // When an id is already held, nothing is redone and the call reports success, re-marking
        // the instance as registered.
        if (deviceId.get() == -1) {
            int internalId = nativeInterface.getIdForDevice(macAddress);
            // Negative ids and 65535 count as failure, and the instance stays unregistered.
            if (internalId < 0 || internalId == 65535) {
                Logg.w(TAG, "register - FAILED - unable to get ID");
                retval = false;
            } else {
                // The id and the map entry are set before the subclass hook and the native setup,
                // so native callbacks during setup already find this instance.
                deviceId.set(internalId);
                wrappersById.put(internalId, this);
                onDeviceRegistered(macAddress);
                registered.set(true);
                int returnCode = nativeInterface.setupInternalDataForDevice(internalId);
                // A non-zero setup result means success here and loads the feature list. Zero
                // undoes the registration through unregisterDevice.
                if (returnCode != 0) {
                    DeviceFeature[] features = nativeInterface.getSupportedFeatures(deviceId.get());
                    supportedFeatures.clear();
                    Collections.addAll(supportedFeatures, features);
                    Logg.d(TAG, "register - OK, internal id: " + internalId);
                } else {
                    unregisterDevice();
                    Logg.w(TAG, "register - FAILED - unable to set up");
                    retval = false;
                }
            }
        } else {
            Logg.v(TAG, "already registered as " + deviceId.get());
        }
        // Makes the flag match the outcome, including the already-registered path.
        registered.set(retval);
        return retval;
    }

    /**
     * Register a listener for head detection status events. There can be only one head detection listener per device instance, so after
     * calling setHeadDetectionListener(listener), any previously registered listener is removed.
     *
     * @param listener the listener to register or null to remove a previously registered listener
     * @return the error code
     */
    public BritetixError setHeadDetectionListener(Listener<Pair<Boolean, Boolean>> listener) {
        synchronized (headDetectionLock) {
            headDetectionListener = listener;
        }
        // The native side is told to enable events for a non-null listener and disable them for
        // null. This is not gated on registration, so with no device the id passed is -1.
        return fromNativeResultCode(nativeInterface.enableHeadDetectionEvents(getDeviceIdHolder().get(), listener != null));
    }

    public BritetixError setBusylightAsync(boolean enable) {
        return callNativeOrDefault(() -> setBusylight(enable), notReadyError);
    }

    /**
     * Reads one setting from the device.
     *
     * @param id GUID of the setting to be read.
     * @return the setting read from device.
     */
    public BritetixDeviceSetting readSettingAsync(String id) {
        return callNative(() -> readSettingByGuid(id));
    }

    /**
     * Provides the rating URL of the application for a given context
     *
     * @param context application context
     * @return the URL
     */
    public String readRatingApplicationUrl(Context context) {
        // Not tied to a device and not gated on registration. It returns null if the package
        // lookup fails.
        try {
            String packageName = context.getPackageName();
            String version = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            return nativeInterface.getUrlForRatingApplication(packageName, version);
        } catch (PackageManager.NameNotFoundException e) {
            // this should not happen as we use ourselves as target
        }
        return null;
    }

    public void unregisterDevice() {
        Logg.v(TAG, "unregisterDevice");
        // getAndSet clears the id before the native call, so isRegistered turns false first.
        // Removing the map entry makes later callbacks for that id log as unknown.
        if (deviceId.get() != -1) {
            int id = deviceId.getAndSet(-1);
            Logg.v(TAG, "closing for id " + id);
            nativeInterface.unregisterDevice(id);
            wrappersById.remove(id);
        }
    }

    /**
     * Register a listener for jack connection events. There can be only one jack connection listener per device instance, so after
     * calling setJackConnectionListener(listener), any previously registered listener is removed.
     *
     * @param listener the listener to register or null to remove a previously registered listener
     * @return the error code
     */
    public BritetixError setJackConnectionListener(Listener<Boolean> listener) {
        synchronized (jackConnectionLock) {
            jackConnectionListener = listener;
        }
        // As with head detection, the listener is stored under its lock first, and events are
        // enabled only for a non-null listener.
        return fromNativeResultCode(nativeInterface.enableJackConnectionEvents(getDeviceIdHolder().get(), listener != null));
    }

    public BritetixError enableMusicEqualizerAsync(boolean enable) {
        return callNativeOrDefault(() -> enableMusicEqualizer(enable), notReadyError);
    }

    public AssetNative readNamedAssetAsync(String key) {
        return callNative(() -> readNamedAsset(key));
    }

    public void release() {

        // The native library is shared by all instances, so it is closed only when this was the
        // last one in the map.
        resetConnection();
        if (wrappersById.isEmpty()) {
            Logg.d(TAG, "Byebye");
            nativeInterface.closeLib();
        }
    }

    /**
     * Subclass hook called from register after the id is stored and before native setup.
     */
    abstract protected void onDeviceRegistered(String macAddress);

    protected void onGnpReceived(byte[] gnp) {
        synchronized (readLock) {
            // Packets shorter than six bytes are rejected and logged, and the waiting reader keeps
            // waiting.
            if (gnp != null && gnp.length >= 6) {
                // The length is the low six bits of byte 3, so at most 63. For example, 0x4A gives
                // 10, and only the first 10 bytes are copied. A length of 0 leaves the buffer
                // empty, so the reader keeps waiting.
                int length = gnp[3] & 0x3F;
                if (length <= gnp.length) {
                    gnpBuffer = new byte[length];
                    System.arraycopy(gnp, 0, gnpBuffer, 0, length);
                    readLock.notify();
                } else {
                    Logg.w(TAG, "Bad incoming GNP: " + gnp.length + "<" + length);
                }
            } else {
                Logg.w(TAG, "Bad incoming GNP: " + gnp + "/" + (gnp != null ? Arrays.toString(gnp) : "[]"));
            }
        }
    }

    /**
     * Works by address and is not gated on registration.
     */
    public BritetixError preloadDeviceInfo(String address) {
        return fromNativeResultCode(nativeInterface.preloadDeviceInfo(address));
    }

    public boolean isRegistered() {
        // Based only on the native id; true from register until unregisterDevice, even after
        // onDisconnected.
        return deviceId.get() != -1;
    }

    public String readProductNameAsync() {
        return callNative(this::readProductName);
    }

    public String readSerialAsync() {
        return callNative(this::readSerial);
    }

    public String readEsnAsync() {
        return callNative(this::readEsn);
    }

    public Map<DeviceComponent, String> readComponentEsnsAsync() {
        return callNative(this::readComponentEsns);
    }

    public String readVersionAsync() {
        return callNative(this::readVersion);
    }

    public BatteryStatus readBatteryStatusAsync() {
        return callNative(this::readBatteryStatus);
    }

    public String readProductImagePathAsync() {
        return callNative(this::readProductImagePath);
    }

    public String readThumbnailImagePathAsync() {
        return callNative(this::readThumbnailImagePath);
    }

    public boolean readFactoryDefaultsSupportedAsync() {
        // Falls back to false when no device id is held.
        return callNativeOrDefault(this::readFactoryDefaultsSupported, false);
    }

    public boolean readBusylightOnAsync() {
        return callNativeOrDefault(this::readBusylightOn, false);
    }

    public int readCurrentLanguageAsync() {
        // 0 is returned when no device id is held.
        return callNativeOrDefault(this::readCurrentLanguage, 0);
    }

    public boolean readMusicEqualizerEnabledAsync() {
        return callNativeOrDefault(this::readMusicEqualizerEnabled, Boolean.valueOf(false));
    }

    public IBritetixDeviceMusicEqualizer.EqualizerBand[] readEqualizerBandsAsync() {
        return callNative(this::readEqualizerBands);
    }

    public FirmwareInfo readFirmwareInfoAsync() {
        return callNative(this::readFirmwareInfo);
    }

    public Set<DeviceFeature> readFeaturesAsync() {
        // Returns a copy of the feature set, or null when no device id is held.
        return callNative(this::copyFeatures);
    }

    public void requestNoHangupToneAsync() {
        runIfRegistered(this::requestNoHangupTone);
    }

    public boolean readFirmwareLockEnabledAsync() {
        return callNativeOrDefault(this::readFirmwareLockEnabled, false);
    }

    public Set<DeviceEvent.Event> readDeviceEvents() {
        // When no device id is held, the mask is 0 and the set is empty. For a mask of 0b101,
        // every event whose mask shares bit 0 or bit 2 is included.
        int mask = callNativeOrDefault(this::readSupportedEvents, 0);
        Logg.d(TAG, "event mask:" + mask);
        Set<DeviceEvent.Event> events = new HashSet<>();
        for (DeviceEvent.Event event : DeviceEvent.Event.values()) {
            if ((event.mask & mask) != 0) {
                events.add(event);
            }
        }
        Logg.d(TAG, "events:" + events);
        return events;
    }

    public AtomicInteger getDeviceIdHolder() {
        // Returns the live counter itself, so a write through it changes this instance's id and
        // what isRegistered reports.
        return deviceId;
    }

    /**
     * Pairs a value with the BritetixError mapped from its native result code through errorCodes.
     */
    public static class Response<T> {

        private final BritetixError error;
        private final T value;

        /**
         * The code goes through fromNativeResultCode, so a code outside the table becomes
         * UNKNOWN_ERROR while the value is still kept.
         */
        public Response(int nativeCode, T value) {
            this.error = fromNativeResultCode(nativeCode);
            this.value = value;
        }

        public Response(NativeResponse<T> response) {
            this(response.getReturnCode(), response.getValue());
        }

        public BritetixError getError() {
            return error;
        }

        public T getValue() {
            return value;
        }
    }
}
