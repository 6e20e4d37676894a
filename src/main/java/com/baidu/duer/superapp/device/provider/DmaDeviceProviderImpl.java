/*
 * Answers DeviceAbilityService queries about the connected DMA device and is declared for that
 * interface through the @Service annotation. Many methods forward straight to the DeviceManager
 * singleton. Others inspect CoreDeviceManager's current device or a BaseDevice passed in, and
 * treat only DmaDevice instances as having firmware version, triad id and auth token. The two
 * header builders collect the device's non-empty fields into ordered maps and return an empty map
 * for any other device. The class keeps no state of its own.
 */
package com.baidu.duer.superapp.device.provider;

import android.text.TextUtils;

import com.baidu.android.skeleton.annotation.service.Service;
import com.baidu.duer.dma.IDmaModule;
import com.baidu.duer.dma.channel.Channel;
import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.superapp.core.device.ClientTypeResolver;
import com.baidu.duer.superapp.core.device.CoreDeviceManager;
import com.baidu.duer.superapp.core.device.DeviceAbilityService;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.ProductResult;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.model.DmaDevice;
import com.baidu.duer.superapp.device.tws.TwsUtils;
import com.baidu.duer.superapp.device.util.DeviceTipHelper;
import com.baidu.duer.superapp.service.dma.TwsActivatedChangedEvent;

import java.util.LinkedHashMap;
import java.util.Map;

@Service(declare = DeviceAbilityService.class)
public class DmaDeviceProviderImpl implements DeviceAbilityService {
    private static final String TAG = "DmaDeviceProviderImpl";

    @Override
    public boolean isSupportATCommand() {
        // True only when a DMA device and its information both exist and the information does not
        // flag noAtCommand.
        return DeviceManager.getInstance().getDmaDevice() != null
                && DeviceManager.getInstance().getDmaDevice().getInformation() != null
                && !DeviceManager.getInstance().getDmaDevice().getInformation().getNoAtCommand();
    }

    @Override
    public boolean isNonTwsConnected() {
        BaseDevice baseDevice = CoreDeviceManager.getInstance().getCurrentDevice();
        // False when no device is current, so "non-TWS connected" requires an actual device.
        return baseDevice != null && !TwsUtils.isTws(baseDevice);
    }

    @Override
    public boolean isTwsSupported() {
        return DeviceManager.getInstance().isTwsSupported();
    }

    @Override
    public boolean isTwsDevice(BaseDevice baseDevice) {
        // A null device is logged as a warning and treated as non-TWS.
        if (baseDevice == null) {
            Logger.w(TAG, "isTwsDevice :: the device is null");
            return false;
        }

        return TwsUtils.isTws(baseDevice);
    }

    @Override
    public boolean isSpecialProduct() {
        BaseDevice baseDevice = CoreDeviceManager.getInstance().getCurrentDevice();
        // Compares the current device's product id with one fixed product id; false when no device
        // is current.
        return baseDevice != null && "34bktPrFuK5Q9ktq2f6e8PiOiGtsdsc8".equals(baseDevice.getProductId());
    }

    @Override
    public boolean isTwsActivated(TwsActivatedChangedEvent.Direction direction) {
        // False unless TWS is supported and the current device's connection state equals 2; only
        // then does the requested earbud decide the result.
        if (!isTwsSupported()) {
            return false;
        } else if (CoreDeviceManager.getInstance().getCurrentDevice().getConnectionState() != 2) {
            return false;
        }

        // Any direction other than LEFT, including null, reads the right earbud.
        if (direction == TwsActivatedChangedEvent.Direction.LEFT) {
            return DeviceManager.getInstance().isLeftEarbudActivated();
        }
        return DeviceManager.getInstance().isRightEarbudActivated();
    }

    @Override
    public String getDmaDeviceAddress() {
        return DeviceManager.getInstance().getDmaDeviceAddress();
    }

    @Override
    public IDmaModule getDmaModule() {
        return DeviceManager.getInstance().getDmaModule();
    }

    @Override
    public ProductResult.ProductInfo getProductInfo2() {
        // Prefers DeviceManager's product info, then the current device's own when it is a
        // DmaDevice; otherwise null.
        if (DeviceManager.getInstance().getProductInfo() != null) {
            return DeviceManager.getInstance().getProductInfo();
        }

        if (CoreDeviceManager.getInstance().getCurrentDevice() instanceof DmaDevice) {
            return ((DmaDevice) CoreDeviceManager.getInstance()
                    .getCurrentDevice()).getProductInfo();
        }
        return null;
    }

    @Override
    public String getDmaDeviceType() {
        return DeviceManager.getInstance().getDmaDeviceType();
    }

    @Override
    public String getDmaDeviceName() {
        return DeviceManager.getInstance().getDmaDeviceName();
    }

    @Override
    public int getDmaBatteryLevel() {
        return DeviceManager.getInstance().getDmaBatteryLevel();
    }

    @Override
    public int getDmaSignalLevel() {
        return DeviceManager.getInstance().getDmaSignalLevel();
    }

    @Override
    public int getDmaStatus() {
        return DeviceManager.getInstance().getDmaStatus();
    }

    @Override
    public boolean isLeftEarbudActivated() {
        return DeviceManager.getInstance().isLeftEarbudActivated();
    }

    @Override
    public boolean isRightEarbudActivated() {
        return DeviceManager.getInstance().isRightEarbudActivated();
    }

    @Override
    public void disconnectDma() {
        DeviceManager.getInstance().disconnectDma();
    }

    @Override
    public void releaseDma() {
        DeviceManager.getInstance().releaseDma();
    }

    @Override
    public void connect(String dmaAddress, Channel channel, String tts) {
        DeviceManager.getInstance().connect(dmaAddress, channel, tts);
    }

    @Override
    public boolean isBatteryReportable(BaseDevice baseDevice) {
        if (baseDevice instanceof DmaDevice) {
            DmaDevice dmaDevice = (DmaDevice) baseDevice;
            // Reportable when the battery structure is positive or the device is TWS; e.g.
            // structure 0 on a non-TWS device gives false, and any non-DmaDevice gives false.
            return dmaDevice.getBatteryStructure() > 0 || TwsUtils.isTws(dmaDevice);
        }
        return false;
    }

    @Override
    public String getDmaFirmwareVersion2(BaseDevice baseDevice) {
        if (baseDevice instanceof DmaDevice) {
            DmaDevice dmaDevice = (DmaDevice) baseDevice;
            return dmaDevice.getDmaFirmwareVersion();
        }

        // Non-DMA devices, including null, get null here and in the two lookups below, after an
        // error log.
        Logger.e(TAG, "getFirmwareVersion error:: the device is not DMADevice, device=" + baseDevice);
        return null;
    }

    @Override
    public String getTriadId2(BaseDevice baseDevice) {
        if (baseDevice instanceof DmaDevice) {
            DmaDevice dmaDevice = (DmaDevice) baseDevice;
            return dmaDevice.getTriadId();
        }

        Logger.e(TAG, "getTriadId error:: the device is not DMADevice, device=" + baseDevice);
        return null;
    }

    @Override
    public String getFirmwareAuthToken2(BaseDevice baseDevice) {
        if (baseDevice instanceof DmaDevice) {
            DmaDevice dmaDevice = (DmaDevice) baseDevice;
            return dmaDevice.getFirmwareAuthToken();
        }

        Logger.e(TAG, "getTriadId error:: the device is not DMADevice, device=" + baseDevice);
        return null;
    }

    @Override
    public Map<String, String> getDmaHttpHeaders(BaseDevice baseDevice) {
        // LinkedHashMap keeps insertion order, so headers come out in the order added; null or
        // empty fields are left out rather than sent blank.
        Map<String, String> deviceHeader = new LinkedHashMap<>();

        if (baseDevice instanceof DmaDevice) {
            DmaDevice dmaDevice = (DmaDevice) baseDevice;
            if (!TextUtils.isEmpty(dmaDevice.getProductId())) {
                deviceHeader.put("dma-product-id", dmaDevice.getProductId());
            }
            if (!TextUtils.isEmpty(dmaDevice.getSn())) {
                deviceHeader.put("dma-serial-number", dmaDevice.getSn());
            }
            if (!TextUtils.isEmpty(dmaDevice.getDmaFirmwareVersion())) {
                deviceHeader.put("dma-firmware-version", dmaDevice.getDmaFirmwareVersion());
            }
            if (!TextUtils.isEmpty(dmaDevice.getTriadId())) {
                deviceHeader.put("firmware-auth-id", dmaDevice.getTriadId());
            }
            if (!TextUtils.isEmpty(dmaDevice.getFirmwareAuthToken())) {
                deviceHeader.put("firmware-auth-token", dmaDevice.getFirmwareAuthToken());
            }

            // only header names are logged, the auth token stays out of the log
            Logger.d(TAG, "getDmaDeviceHttpHeader :: headers==" + deviceHeader.keySet());
            return deviceHeader;
        }

        Logger.e(TAG, "getDmaDeviceHttpHeader error:: the device is not DMADevice, device=" + baseDevice);
        // Non-DMA devices, including null, get an empty map, never null.
        return deviceHeader;
    }

    @Override
    public Map<String, String> getDmaHttpHeadersForH5(BaseDevice baseDevice) {
        // Carries the same device fields as getDmaHttpHeaders but with underscore names, a
        // client_type entry first when the resolver finds one, and no auth id or token.
        Map<String, String> deviceHeader = new LinkedHashMap<>();

        if (baseDevice instanceof DmaDevice) {
            DmaDevice dmaDevice = (DmaDevice) baseDevice;

            // The client type is resolved from the device type, and the entry is skipped when the
            // resolver returns null.
            String clientType = new ClientTypeResolver().getClientType(dmaDevice.getType());
            if (clientType != null) {
                deviceHeader.put("client_type", clientType);
            }

            if (!TextUtils.isEmpty(dmaDevice.getProductId())) {
                deviceHeader.put("dma_product_id", dmaDevice.getProductId());
            }
            if (!TextUtils.isEmpty(dmaDevice.getSn())) {
                deviceHeader.put("dma_serial_number", dmaDevice.getSn());
            }
            if (!TextUtils.isEmpty(dmaDevice.getDmaFirmwareVersion())) {
                deviceHeader.put("dma_firmware_version", dmaDevice.getDmaFirmwareVersion());
            }

            Logger.d(TAG, "getDmaDeviceHttpHeaderForH5 :: headers==" + deviceHeader);
            return deviceHeader;
        }

        Logger.e(TAG, "getDmaDeviceHttpHeaderForH5 error:: the device is not DMADevice, device=" + baseDevice);
        return deviceHeader;
    }

    @Override
    public void clearDeviceCache() {
        DeviceTipHelper.clearDeviceCache();
    }
}
