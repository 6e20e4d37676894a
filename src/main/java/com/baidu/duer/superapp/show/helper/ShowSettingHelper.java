/*
 * Keeps process-wide feature flags for the selected Show device, derived from the DidpModel
 * observed through AppConfService. onSettingsChanged refreshes the flags only when the selected
 * device is a GeneralDevice mapped to "SHOW", sets the owner-only flags only for owners, then
 * posts ShowSettingsChangedEvent. isFeatureAvailable combines these flags with owner status and
 * client type (Irgo, Zbp, Unicom). Separately, the instance methods read and write per-key
 * switches through LoginService under "SHOW".
 */
package com.baidu.duer.superapp.show.helper;

import org.greenrobot.eventbus.EventBus;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.DeviceFiltersKt;
import com.baidu.duer.superapp.core.device.DeviceTypeMap;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.service.config.model.DidpModel;

import app.util5.PrefsUtils;

import log.Logger;

import app.config8.UnicomDevice;
import app.config8.UnicomBindApi;

import config.AppConfService;
import login.LoginService;
import settings.ShowSettingsChangedEvent;

public class ShowSettingHelper {
    public static String TAG = "ShowSettingHelper";
    /**
     * The flags are static, default to false, and hold whatever the last model said for the device
     * selected at that time.
     */
    public static boolean autoBackHomeEnabled;
    public static boolean callTrafficEnabled;
    public static boolean netdiskEnabled;
    public static boolean childProtectionEnabled;
    public static boolean wakeupWordEnabled;
    public static boolean nearWakeupEnabled;
    public static boolean soundEnabled;


    /**
     * observeForever has no lifecycle owner, so the observer stays until removed. Each call adds
     * one more observer, because every call creates a new lambda. Only a NullPointerException,
     * such as a missing service or LiveData, is caught.
     */
    public static void registerSettingsObserver() {
        final AppConfService appConfService =
                Skeleton.getInstance().generateServiceInstance(AppConfService.class);
        try {
            appConfService.getDidpModel(true).observeForever(didpModel -> onSettingsChanged(didpModel));

        } catch (NullPointerException e) {
            Logger.tag(TAG)
                    .d(e.getMessage());
        }
    }

    /**
     * A switch on a null String throws NullPointerException. Unknown keys return false, and
     * "Sound" and "NearWakeup" are not handled here, since their flags are read directly.
     */
    public static boolean isSettingEnabled(String key) {
        switch (key) {
            case "AutoBackHome":
                return autoBackHomeEnabled;
            case "CallTraffic":
                return callTrafficEnabled;
            case "ChildProtection":
                return childProtectionEnabled;
            case "Netdisk":
                return netdiskEnabled;
            case "WakeupWord":
                return wakeupWordEnabled;
        }
        return false;
    }

    /**
     * A device that is not a GeneralDevice has no features. The Unicom lookup runs on every call,
     * whatever the setting name.
     */
    public static boolean isFeatureAvailable(String settingsName, BaseDevice baseDevice) {
        if (!(baseDevice instanceof GeneralDevice)) {
            return false;
        }
        GeneralDevice generalDevice = (GeneralDevice) baseDevice;
        String cuid = generalDevice.getCuid();
        String clientId = generalDevice.getClientId();
        boolean isOwner = generalDevice.isOwner();
        boolean isIrgo = DeviceFiltersKt.isIrgoClient(clientId);
        boolean isZbp = DeviceFiltersKt.isZbpClient(clientId);
        UnicomDevice unicomDevice = null;
        UnicomBindApi unicomBindApi = Skeleton.getInstance().generateServiceInstance(UnicomBindApi.class);
        if (unicomBindApi != null && unicomBindApi.isUnicomClient(clientId)) {
            unicomDevice = unicomBindApi.getUnicomDevice(cuid);
        }
        // Example: an owned device on an Irgo client gives "Capture" as true && !true, so false,
        // while "RestoreNemoCircle" gives true.
        switch (settingsName) {
            case "GoBackHome":
                if (!isOwner) {
                    return false;
                } else {
                    return (!isIrgo && !isZbp);
                }
            case "Capture":
            case "AutoPower":
                return isOwner && !isIrgo && !isZbp;
            case "Unicom":
                return isOwner && unicomDevice != null;
            // "Sound" checks owner status but not client type here, since soundEnabled is only
            // refreshed for owners.
            case "Sound":
                return isOwner && soundEnabled;
            case "ChildProtection":
                if (!isIrgo && !isZbp) {
                    return isSettingEnabled(settingsName);
                }
                return false;
            // These two settings ignore both owner status and client type.
            case "CallTraffic":
            case "AutoBackHome":
                return isSettingEnabled(settingsName);
            case "Netdisk":
            case "WakeupWord":
                if (isOwner && !isIrgo && !isZbp) {
                    return isSettingEnabled(settingsName);
                }
                return false;
            case "NearWakeup":
                if (isOwner && !isIrgo && !isZbp) {
                    return nearWakeupEnabled;
                }
                return false;
            case "RestoreNemoCircle":
            case "StrangerIncall":
                return isOwner;
            default:
                return false;
        }
    }

    /**
     * For any device other than a Show GeneralDevice, the flags are left untouched and no event is
     * posted.
     */
    public static void onSettingsChanged(DidpModel didpModel) {

        BaseDevice selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (!(selectedDevice instanceof GeneralDevice)) {
            return;
        }
        DeviceTypeMap deviceTypeMap = new DeviceTypeMap();
        String deviceType = deviceTypeMap.getDeviceType(selectedDevice.getType());
        if (!deviceType.equals("SHOW")) {
            return;
        }

        // Every nested read is wrapped so a missing sub-object yields false instead of a crash.
        boolean isEnable = false;
        try {
            isEnable = didpModel.getClientFeature().getCallSetting().getEnable();
        } catch (NullPointerException ignored) {
        }
        // Both flags come from the same call setting.
        autoBackHomeEnabled = isEnable;
        callTrafficEnabled = isEnable;

        boolean isSupportParentCtrl = false;
        childProtectionEnabled = false;
        try {
            isSupportParentCtrl = didpModel.getClientFeature()
                    .getChildMode()
                    .getEnableParentCtrlServiceEntrance();
            childProtectionEnabled = isSupportParentCtrl;
        } catch (NullPointerException ignored) {
        }
        // only refresh the stored value when one was saved before
        if (PrefsUtils.getDefaultPref(
                BaseApplication.Companion.getAppContext(),
                "KEY_SURPPORT_PARENT_CTRL_" + selectedDevice.getSn(),
                -1) != -1) {
            // A stored value of -1 means none was saved before. Otherwise the value is stored as 1
            // or 0, so a saved 0 becomes 1 once the model reports parent control support.
            PrefsUtils.putDefaultPref(BaseApplication.Companion.getAppContext(),
                    "KEY_SURPPORT_PARENT_CTRL_" + selectedDevice.getSn(), isSupportParentCtrl ? 1 : 0);
        }

        // For non-owners, these four flags are not reset and keep their previous values.
        if (((GeneralDevice) selectedDevice).isOwner()) {
            netdiskEnabled = false;
            try {
                netdiskEnabled = didpModel.getClientFeature().getNetdiskResourceSync().getEnable();
            } catch (NullPointerException ignored) {
            }

            wakeupWordEnabled = false;
            try {
                wakeupWordEnabled = didpModel.getClientFeature().getAuxiliaryWake().getEnable();
            } catch (NullPointerException ignored) {
            }

            nearWakeupEnabled = false;
            try {
                nearWakeupEnabled = didpModel.getClientFeature().getDci().getEnableClientDci();
            } catch (NullPointerException ignored) {
            }

            soundEnabled = false;
            try {
                soundEnabled = didpModel.getClientFeature().getDlpAlarmVolume().getEnable();
            } catch (NullPointerException ignored) {
            }
        }
        // Posted only after every flag is written, so subscribers read a consistent set.
        // Non-owners also get the event.
        EventBus.getDefault().post(new ShowSettingsChangedEvent());
    }

    /**
     * Reads a per-key switch from LoginService, which is separate from the static flags above.
     */
    public boolean getSettingValue(String key) {
        return Skeleton.getInstance().generateServiceInstance(LoginService.class).getSwitch("SHOW", key);
    }

    public void setSettingValue(String key, boolean value) {
        Skeleton.getInstance().generateServiceInstance(LoginService.class).setSwitch("SHOW", key, value);
    }
}
