/*
 * Decides what happens for a DMA device on the device shortcut. The shortcut is never shown and no
 * action is claimed; a click opens the DMA settings screen through the router. On connect, the OTA
 * upgrade screen opens only when the selected DMA device is connected and OTA is supported for the
 * device's product info. startOtaActivity then adds its own checks before launching.
 */
package com.baidu.duer.superapp.device.provider;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.android.skeleton.annotation.service.Service;
import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.ProductResult;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.model.DmaDevice;
import com.baidu.duer.superapp.device.util.DeviceUtils2;
import com.baidu.duer.supperapp.dmaota.ui.OtaActivity;

import app.ota3.OtaUtils;

import router.Router2;

import app.shortcut.DmaSettingShortcutProvider;

import app.statistics2.StatisticsEvents;

@Service(declare = DmaSettingShortcutProvider.class)
public class DmaSettingShortcutProviderImpl implements DmaSettingShortcutProvider {
    public static final String LOG_TAG = "DhfSettingShortcutProvider";

    @Override
    public void onShortcutClick(BaseDevice device) {
        openDmaSettings(device);
    }

    @Override
    public void onDeviceConnected(BaseDevice device) {
        // isOtaEnabled checks the selected DMA device, not the device argument, while
        // isOtaSupported checks the argument. The page-displayed statistic is reported whenever
        // both pass, even if startOtaActivity then returns without launching.
        if (isOtaEnabled() && isOtaSupported(device)) {
            startOtaActivity(BaseApplication.Companion.getContext(), device);
            StatisticsEvents.reportOtaPageDisplayed("PERSONAL_HINT");
        }
    }

    @Override
    public boolean isShortcutVisible(BaseDevice device) {
        return false;
    }

    @Override
    public boolean isActionHandled(String action, BaseDevice device) {
        return false;
    }

    public final boolean isOtaEnabled() {
        return DeviceUtils2.isSelectedDmaConnected();
    }

    public final boolean isOtaSupported(BaseDevice device) {
        if (device instanceof DmaDevice) {
            return OtaUtils.isOtaSupported(BaseApplication.Companion.getContext(), ((DmaDevice) device).getProductInfo());
        } else {
            return false;
        }
    }

    public final void openDmaSettings(BaseDevice device) {
        if (device instanceof DmaDevice) {
            // Only DMA devices open settings; the device itself is passed under key_device_info.
            Router2.getInstance().build("/dmasetting/DmaSettingActivity").withExtra("key_device_info", device).navigate();
        }
    }

    public final void startOtaActivity(Context context, BaseDevice device) {
        if (device instanceof DmaDevice) {
            DmaDevice dmaDevice = (DmaDevice) device;
            ProductResult.ProductInfo productInfo = dmaDevice.getProductInfo();
            if (productInfo == null || productInfo.getExtendInfo() == null) {
                return;
            }
            ProductResult.OtaMode mode = productInfo.getExtendInfo().getOtaModeEnum();
            String mac = dmaDevice.getConnectMac();
            // Needs a non-empty connect MAC and a known OTA mode; a null or UNKNOWN mode stops the
            // launch.
            if (TextUtils.isEmpty(mac) || mode == null || ProductResult.OtaMode.UNKNOWN.equals(mode)) {
                Logger.e(LOG_TAG, "参数不合法");
                return;
            }
            // Product id and firmware version come from the connected DMA device's information,
            // while name, MAC and SN come from the passed device.
            com.baidu.duer.dma.DmaDevice connectedDma = DeviceManager.getInstance().getDmaDevice();
            if (connectedDma == null || connectedDma.getInformation() == null) {
                return;
            }
            Intent intent = new Intent(context, OtaActivity.class);
            intent.putExtra("intent_name", dmaDevice.getName());
            intent.putExtra("intent_mac", mac);
            intent.putExtra("intent_sn", dmaDevice.getSn());
            intent.putExtra("intent_productId", connectedDma.getInformation().getProductId());
            intent.putExtra("intent_firmware_version", connectedDma.getInformation().getFirmwareVersion());
            intent.putExtra("intent_ota_mode", mode);
            // NEW_TASK is required because the context passed in is the application context, not
            // an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
