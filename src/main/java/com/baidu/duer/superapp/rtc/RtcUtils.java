/*
 * Helpers for the call feature: a network check that also shows a toast, lookups of the DlpDevice
 * behind the selected device or one found by serial, and removal of a device from the bind
 * service's cache.
 */
package com.baidu.duer.superapp.rtc;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.dcs.util.util.NetWorkUtil;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.core.device.bean.ShowDevice;
import com.baidu.duer.superapp.dlp.scan.DlpDevice;
import com.baidu.duer.superapp.rtc.bean.RestExtend;

import app.call2.CallErrorToast;
import app.config8.UnicomBindApi;
import log.Logger2;

public class RtcUtils {
    public static final int CALL_CODE_1 = 1;
    public static final int CALL_CODE_2 = 2;
    public static final int CALL_CODE_3 = 3;
    public static final int CALL_CODE_4 = 4;
    public static final int CALL_CODE_5 = 5;

    public static boolean isNetworkAvailable() {
        // When offline, this shows the no-network toast before returning false, so callers need
        // only check the result.
        if (!NetWorkUtil.isNetworkConnected(BaseApplication.Companion.getAppContext())) {
            CallErrorToast.showNoNetworkToast(BaseApplication.Companion.getAppContext());
            return false;
        }
        return true;
    }

    public static DlpDevice getCurrentDlpDevice() {
        BaseDevice selectedDevice =
                DeviceConnectionManager.getInstance().getSelectedDevice();
        // Only a selected device whose types include "general_show" is used, and it is cast to
        // ShowDevice; with nothing selected, or any other device, the result is null.
        if (selectedDevice != null && selectedDevice.containsType(
                "general_show")) {
            ShowDevice showDevice = (ShowDevice) selectedDevice;
            DlpDevice dlpDevice = showDevice.getDlpDevice();
            return dlpDevice;
        }
        return null;
    }

    public static DlpDevice getDlpDeviceBySn(String deviceSn, String deviceType) {
        BaseDevice selectedDevice =
                DeviceConnectionManager.getInstance().findDevice(deviceSn, deviceType);
        // The device found by serial and type must be a GeneralDevice to give a DlpDevice; any
        // other device, or no match, gives null.
        if (selectedDevice instanceof GeneralDevice) {
            return ((GeneralDevice) selectedDevice).getDlpDevice();
        }
        return null;
    }

    public static void removeUserDevice(RestExtend restExtend) {
        Logger2.logMessage("removeUserDeviceFromCache");
        UnicomBindApi unicomBindApi = Skeleton.getInstance().generateServiceInstance(UnicomBindApi.class);
        // If the service instance is not available, nothing is cleared; otherwise the cached
        // device is removed by restExtend.deviceSn.
        if (unicomBindApi != null) {
            unicomBindApi.getUnicomDevice(restExtend.deviceSn);
            Logger2.logText("removeUserDeviceFromCache:::"
                    + "removeUnicomDeviceMapByDeviceSn");
            unicomBindApi.clearDevice(restExtend.deviceSn);
        }
    }
}
