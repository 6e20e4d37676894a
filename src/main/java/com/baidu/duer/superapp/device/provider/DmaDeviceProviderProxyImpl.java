/*
 * Answers device questions for the rest of the app from two shared sources: the selected device
 * held by DeviceConnectionManager, and the runtime device, DMA device and DMA module held by the
 * device package's DeviceManager singleton. Almost every getter reads these afresh on each call.
 * When the runtime device or a DMA-typed selected device is absent, it falls back to a default
 * (false, 0, an empty string, null or an empty map), so no call order is required. Many
 * DeviceManager members are thin aliases that route into the DmaProvider members, e.g. getStatus,
 * getRightVersion and getCurrentDeviceName all end in getLeftVersion.
 */
package com.baidu.duer.superapp.device.provider;

import android.text.TextUtils;

import com.baidu.android.skeleton.annotation.service.Service;
import com.baidu.duer.dma.IDmaModule;
import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.DeviceManager;
import com.baidu.duer.superapp.core.device.DeviceTypeMap;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.ProductResult;
import com.baidu.duer.superapp.device.model.DmaDevice;
import com.baidu.duer.superapp.device.runtime.BaseRuntimeDevice;
import com.baidu.duer.superapp.device.runtime.hardwareprofile.BaseHwProfile;
import com.baidu.duer.superapp.device.util.DeviceUtils2;
import com.baidu.duer.superapp.device.util.LocalBarUtil;
import com.baidu.duer.superapp.service.dma.DmaProvider;
import com.baidu.duer.superapp.service.dma.TwsActivatedChangedEvent;
import com.baidu.duer.superapp.service.dma.battery.TwsBatteryStructure;

import app.device.dma.DmaDeviceUtilsKt;

import app.handler.ProcessStep;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registered as the DeviceManager service. Most members read through the singleton
 * com.baidu.duer.superapp.device.DeviceManager, which has the same simple name as the interface,
 * so those calls are fully qualified. It is the DMA service (DmaProvider) too: the earphone's firmware version that
 * every request's user agent carries, its AT-command support and its A2DP link.
 */
@Service(declare = DeviceManager.class)
public class DmaDeviceProviderProxyImpl implements DeviceManager, DmaProvider {

    /**
     * Log tag shared by the warnings and errors below, e.g. when a non-DMA device reaches a
     * DMA-only getter.
     */
    public static final String TAG = "DmaDeviceProviderProxyImpl";

    // Whether the selected device is the product with this fixed product id
    @Override
    public boolean isSelectedDeviceTargetProduct() {
        // Null when nothing is selected, which the check below turns into false. Comparing from
        // the literal side also gives false for a null product id without a separate null check.
        BaseDevice baseDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        return baseDevice != null && "34bktPrFuK5Q9ktq2f6e8PiOiGtsdsc8".equals(baseDevice.getProductId());
    }

    @Override
    public boolean isLeftActivated() {
        // Without a runtime device neither earbud counts as activated; otherwise the runtime
        // device's state answers. isRightActivated follows the same pattern.
        if (com.baidu.duer.superapp.device.DeviceManager.getInstance().getRuntimeDevice() == null) {
            return false;
        }
        return com.baidu.duer.superapp.device.DeviceManager.getInstance().getRuntimeDevice().getState().isLeftActivated();
    }

    @Override
    public boolean isRightActivated() {
        if (com.baidu.duer.superapp.device.DeviceManager.getInstance().getRuntimeDevice() == null) {
            return false;
        }
        return com.baidu.duer.superapp.device.DeviceManager.getInstance().getRuntimeDevice().getState().isRightActivated();
    }

    @Override
    public boolean isTwsDevice(BaseDevice device) {
        if (device == null) {
            Logger.w(TAG, "isTwsDevice :: the device is null");
            return false;
        }

        // Earphone detection is left to DmaDeviceUtilsKt.isEarphone2; only the null case is
        // handled here, with a warning.
        return DmaDeviceUtilsKt.isEarphone2(device);
    }

    @Override
    public boolean isAtCommandSupported() {
        // Supported only when a DMA device and its information both exist and the information does
        // not flag no-AT-command. Missing information counts as unsupported rather than failing.
        return com.baidu.duer.superapp.device.DeviceManager.getInstance().getDmaDevice() != null &&
                com.baidu.duer.superapp.device.DeviceManager.getInstance().getDmaDevice().getInformation() != null &&
                !com.baidu.duer.superapp.device.DeviceManager.getInstance().getDmaDevice().getInformation().getNoAtCommand();
    }

    @Override
    public int getEq() {
        // 0 stands in when no runtime device exists. getSindFlag and getStatusFlag use the same
        // default, so callers cannot tell a real 0 from no device.
        int eq = 0;
        if (com.baidu.duer.superapp.device.DeviceManager.getInstance().getRuntimeDevice() != null) {
            eq = com.baidu.duer.superapp.device.DeviceManager.getInstance().getRuntimeDevice().getState().getEq();
        }
        return eq;
    }

    @Override
    public int getSindFlag() {
        int sindFlag = 0;
        if (com.baidu.duer.superapp.device.DeviceManager.getInstance().getRuntimeDevice() != null) {
            sindFlag = com.baidu.duer.superapp.device.DeviceManager.getInstance().getRuntimeDevice().getState().getSindFlag();
        }
        return sindFlag;
    }

    @Override
    public int getStatusFlag() {
        int sindFlag = 0;
        if (com.baidu.duer.superapp.device.DeviceManager.getInstance().getRuntimeDevice() != null) {
            sindFlag = com.baidu.duer.superapp.device.DeviceManager.getInstance().getRuntimeDevice().getState().getStatusFlag();
        }
        return sindFlag;
    }

    @Override
    public boolean isActivated(TwsActivatedChangedEvent.Direction direction) {
        // Both guards must pass: the current device is an earphone, and the selected device is in
        // connection state 2. The || short-circuits, so the selected device is only read once the
        // earphone check has passed.
        if (!isCurrentDeviceEarphone() || DeviceConnectionManager.getInstance()
                .getSelectedDevice().getConnectionState() != 2) {
            return false;
        }
        if (com.baidu.duer.superapp.device.DeviceManager.getInstance().getRuntimeDevice() != null) {
            // Any direction other than LEFT, null included, reads the right earbud.
            if (direction == TwsActivatedChangedEvent.Direction.LEFT) {
                return com.baidu.duer.superapp.device.DeviceManager.getInstance().getRuntimeDevice().getState().isLeftActivated();
            } else {

                return com.baidu.duer.superapp.device.DeviceManager.getInstance().getRuntimeDevice().getState().isRightActivated();
            }
        }

        return false;
    }

    @Override
    public String getStatusName() {
        // Gives an empty string rather than null when no runtime device exists; getStatusValue
        // does the same.
        if (com.baidu.duer.superapp.device.DeviceManager.getInstance().getRuntimeDevice() != null) {
            return com.baidu.duer.superapp.device.DeviceManager.getInstance().getRuntimeDevice().getState().getStatusName();
        }
        return "";
    }

    @Override
    public String getStatusValue() {
        if (com.baidu.duer.superapp.device.DeviceManager.getInstance().getRuntimeDevice() != null) {
            return com.baidu.duer.superapp.device.DeviceManager.getInstance().getRuntimeDevice().getState().getStatusValue();
        }
        return "";
    }

    @Override
    public ProductResult.ProductInfo getFirstDmaProductInfo() {
        // Looks up the first DMA device twice, once to test it and once to read it; null when none
        // is found.
        if (DeviceUtils2.getFirstDmaDevice() != null) {
            return DeviceUtils2.getFirstDmaDevice().getProductInfo();
        }
        return null;
    }

    @Override
    public ProductResult.ProductInfo getProductInfo(BaseDevice device) {
        // instanceof is false for null, so null and non-DMA devices both give null without
        // logging. The auth token, triad id and firmware version getters below use the same test
        // but log.
        if (device instanceof DmaDevice) {
            return ((DmaDevice) device).getProductInfo();
        } else {
            return null;
        }
    }

    @Override
    public String getFirmwareAuthToken(BaseDevice device) {
        if (device instanceof DmaDevice) {
            return ((DmaDevice) device).getFirmwareAuthToken();
        } else {
            Logger.i(TAG, "getTriadId error:: the device is not DMADevice, device=" + device);
            return null;
        }
    }

    @Override
    public String getTriadId(BaseDevice device) {
        if (device instanceof DmaDevice) {
            return ((DmaDevice) device).getTriadId();
        } else {
            Logger.i(TAG, "getTriadId error:: the device is not DMADevice, device=" + device);
            return null;
        }
    }

    @Override
    public String getFirmwareVersion(BaseDevice device) {
        if (device instanceof DmaDevice) {
            return ((DmaDevice) device).getDmaFirmwareVersion();
        } else {
            Logger.e(TAG, "getFirmwareVersion error:: the device is not DMADevice, device=" + device);
            return null;
        }
    }

    @Override
    public Map<String, String> getDmaDeviceHttpHeader(BaseDevice device) {
        // LinkedHashMap keeps insertion order, so headers appear in the order they are put below.
        // A map is always returned, empty for null or non-DMA devices. Each key is present only
        // when its value is non-empty, e.g. a device without an SN and a triad id yields just
        // product id, firmware version and auth token.
        Map<String, String> headers = new LinkedHashMap<>();

        if (device instanceof DmaDevice) {
            DmaDevice dmaDevice = (DmaDevice) device;

            if (!TextUtils.isEmpty(dmaDevice.getProductId())) {
                headers.put("dma-product-id", dmaDevice.getProductId());
            }

            if (!TextUtils.isEmpty(dmaDevice.getSn())) {
                headers.put("dma-serial-number", dmaDevice.getSn());
            }

            if (!TextUtils.isEmpty(dmaDevice.getDmaFirmwareVersion())) {
                headers.put("dma-firmware-version", dmaDevice.getDmaFirmwareVersion());
            }

            if (!TextUtils.isEmpty(dmaDevice.getTriadId())) {
                // The triad id travels under the firmware-auth-id key, paired with the token
                // below.
                headers.put("firmware-auth-id", dmaDevice.getTriadId());
            }

            if (!TextUtils.isEmpty(dmaDevice.getFirmwareAuthToken())) {
                headers.put("firmware-auth-token", dmaDevice.getFirmwareAuthToken());
            }

            Logger.d(TAG, "getDmaDeviceHttpHeader :: headers==" + headers);
        } else {
            Logger.e(TAG, "getDmaDeviceHttpHeader error:: the device is not DMADevice, device=" + device);
        }

        return headers;
    }

    @Override
    public Map<String, String> getDmaDeviceHttpHeaderForH5(BaseDevice device) {
        // Same shape as getDmaDeviceHttpHeader, but with underscore keys, a client_type entry
        // first, and without the auth id and token.
        Map<String, String> headers = new LinkedHashMap<>();

        if (device instanceof DmaDevice) {
            DmaDevice dmaDevice = (DmaDevice) device;

            // client_type is the device type mapped through a fresh DeviceTypeMap. Only a null
            // mapping is skipped, so an empty string would still be put.
            String clientType = new DeviceTypeMap().getDeviceType(dmaDevice.getType());
            if (clientType != null) {
                headers.put("client_type", clientType);
            }

            if (!TextUtils.isEmpty(dmaDevice.getProductId())) {
                headers.put("dma_product_id", dmaDevice.getProductId());
            }

            if (!TextUtils.isEmpty(dmaDevice.getSn())) {
                headers.put("dma_serial_number", dmaDevice.getSn());
            }

            if (!TextUtils.isEmpty(dmaDevice.getDmaFirmwareVersion())) {
                headers.put("dma_firmware_version", dmaDevice.getDmaFirmwareVersion());
            }

            Logger.d(TAG, "getDmaDeviceHttpHeaderForH5 :: headers==" + headers);
        } else {
            Logger.e(TAG, "getDmaDeviceHttpHeaderForH5 error:: the device is not DMADevice, device=" + device);
        }

        return headers;
    }

    @Override
    public void checkAndConnect() {
        // Always passes true to the manager's checkAndConnect; this entry point offers no way to
        // pass false.
        com.baidu.duer.superapp.device.DeviceManager.getInstance().checkAndConnect(true);
    }

    @Override
    public void disconnectDma() {
        com.baidu.duer.superapp.device.DeviceManager.getInstance().disconnectDma2();
    }

    @Override
    public void addProcessStep(ProcessStep callback) {
        BaseRuntimeDevice runtime = com.baidu.duer.superapp.device.DeviceManager.getInstance().getRuntimeDevice();
        // Does nothing when there is no runtime device, so a step passed at that moment is not
        // registered.
        if (runtime != null) {
            // Process steps are held by the runtime device as command interceptors, so they last
            // only as long as that runtime device.
            runtime.addCommandInterceptor(callback);
        }
    }

    @Override
    public void removeProcessStep(ProcessStep callback) {
        BaseRuntimeDevice runtime = com.baidu.duer.superapp.device.DeviceManager.getInstance().getRuntimeDevice();
        if (runtime != null) {
            // Removal goes to whichever runtime device is current now; with none, the call does
            // nothing.
            runtime.removeCommandInterceptor(callback);
        }
    }

    @Override
    public void refreshLocalBar() {
        LocalBarUtil.refresh();
    }

    @Override
    public boolean isCurrentDeviceEarphone() {
        return DmaDeviceUtilsKt.isCurrentDeviceEarphone();
    }

    @Override
    public String getCurrentDeviceType() {
        return DmaDeviceUtilsKt.getCurrentDeviceType();
    }

    @Override
    public IDmaModule getDmaModule() {
        return com.baidu.duer.superapp.device.DeviceManager.getInstance().getDmaModule();
    }

    @Override
    public void directConnect(String deviceType, String clientId, Boolean autoConnect) {
        com.baidu.duer.superapp.device.DeviceManager.getInstance().directConnect(deviceType, clientId, autoConnect);
    }

    // The members the DeviceManager interface gives its callers, read from the same runtime device and
    // selected device as the members above.

    @Override
    public void reset() {
        // Releases the runtime device. Afterwards the runtime-backed getters here return their
        // defaults until a new one exists.
        com.baidu.duer.superapp.device.DeviceManager.getInstance().releaseRuntimeDevice();
    }

    @Override
    public void setDmaCallback(ProcessStep processStep) {
        // setDmaCallback and removeDmaCallback are aliases of addProcessStep and
        // removeProcessStep, with the same no-runtime-device behavior.
        addProcessStep(processStep);
    }

    @Override
    public void removeDmaCallback(ProcessStep processStep) {
        removeProcessStep(processStep);
    }

    @Override
    public void disconnect() {
        disconnectDma();
    }

    /*
     * getMode, getCode and getState: the first commit's callers (DmaOtaManager's battery checks before a silent or
     * manual upgrade, the home-screen widget's AppWidgetViewsFactory and AppWidgetSettingActivity) read them as the
     * left earbud's, the right earbud's and the charging case's battery level (at least 20 on both earbuds to upgrade,
     * "left ... right" in the check's log; the case 0 or at least 3). They are the runtime device's last battery report
     * (BatteryRepository's TwsBatteryStructure, as the earbuds' battery views read it), 0 while none has come.
     */
    private TwsBatteryStructure earbudsBattery() {
        BaseRuntimeDevice runtime = com.baidu.duer.superapp.device.DeviceManager.getInstance().getRuntimeDevice();
        if (runtime == null) {
            return null;
        }
        Object battery = runtime.getBatteryRepository().getBatteryLiveData().getValue();
        // instanceof also rejects a null value, so before the first battery report this returns
        // null and the getters below give 0.
        return battery instanceof TwsBatteryStructure ? (TwsBatteryStructure) battery : null;
    }

    /** The charging case's battery level (0 when unknown). */
    @Override
    public int getState() {
        TwsBatteryStructure battery = earbudsBattery();
        // Example: a report with left 80, right 75 and box 40 gives getMode 80, getCode 75 and
        // getState 40.
        return battery == null ? 0 : battery.getBox();
    }

    /**
     * The right earbud's firmware version: DmaOtaManager, OtaUtils.isDeviceInfoComplete and OtaTestActivity read it
     * beside getCurrentDeviceName (the left one) and upgrade from the lower of the two, as OtaActivity does with
     * getLeftVersion/getRightVersion.
     */
    @Override
    public String getStatus() {
        // getStatus calls getRightVersion, which calls getLeftVersion, which reads the selected
        // device's DMA firmware version. So the left and right versions are always the same
        // string, and null for a non-DMA selection.
        return getRightVersion();
    }

    /** The right earbud's battery level (0 when unknown). */
    @Override
    public int getCode() {
        TwsBatteryStructure battery = earbudsBattery();
        return battery == null ? 0 : battery.getRight();
    }

    /** The left earbud's battery level (0 when unknown). */
    @Override
    public int getMode() {
        TwsBatteryStructure battery = earbudsBattery();
        return battery == null ? 0 : battery.getLeft();
    }

    @Override
    public void refresh() {
        BaseRuntimeDevice runtime = com.baidu.duer.superapp.device.DeviceManager.getInstance().getRuntimeDevice();
        if (runtime != null) {
            // Asks the runtime device to request product info again; does nothing without one.
            runtime.requestDmaProductInfo();
        }
    }

    @Override
    public void updateSetting(String key, String val, Boolean isFix) {
        // No device setting store is in the tree for this call; nothing calls it.
        Logger.w(TAG, "updateSetting:: not stored, key=" + key);
    }

    @Override
    public boolean isSupported() {
        // False when nothing is selected, since instanceof rejects null.
        return DeviceConnectionManager.getInstance().getSelectedDevice() instanceof DmaDevice;
    }

    @Override
    public boolean isConnected() {
        // Same as isDeviceOnline for the selected device: connection state 2 and an active runtime
        // device.
        return isDeviceOnline(DeviceConnectionManager.getInstance().getSelectedDevice());
    }

    @Override
    public boolean isBound() {
        // Bound means the selected DMA device has a non-null triad id, so an empty id still
        // counts. A non-DMA selection logs and gives false.
        return getTriadId(DeviceConnectionManager.getInstance().getSelectedDevice()) != null;
    }

    @Override
    public boolean isReady() {
        return com.baidu.duer.superapp.device.DeviceManager.getInstance().getRuntimeDevice() != null;
    }

    @Override
    public boolean isEnabled() {
        BaseRuntimeDevice runtime = com.baidu.duer.superapp.device.DeviceManager.getInstance().getRuntimeDevice();
        // Active needs an existing runtime device that reports itself active; isDeviceOnline
        // relies on this.
        return runtime != null && runtime.isDeviceActive();
    }

    @Override
    public boolean isTwsActivated(TwsActivatedChangedEvent.Direction device) {
        return isActivated(device);
    }

    @Override
    public String getLeftVersion() {
        return getFirmwareVersion(DeviceConnectionManager.getInstance().getSelectedDevice());
    }

    @Override
    public String getFirmwareVer() {
        return getLeftVersion();
    }

    @Override
    public boolean isSupportATCommand() {
        return isAtCommandSupported();
    }

    /** As the earphone's hardware profile last saw its A2DP link (connected, or a connect sent). */
    @Override
    public boolean isDeviceA2dpConnected() {
        BaseRuntimeDevice runtime = com.baidu.duer.superapp.device.DeviceManager.getInstance().getRuntimeDevice();
        BaseHwProfile profile = runtime == null ? null : runtime.getDeviceHwProfile();
        // Reads the profile's a2dpConnected field directly; false when the runtime device or its
        // hardware profile is absent.
        return profile != null && profile.a2dpConnected;
    }

    @Override
    public String getRightVersion() {
        return getLeftVersion();
    }

    @Override
    public String getLeftAddress() {
        BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
        // The selected DMA device's A2DP MAC, null otherwise; getRightAddress returns the same
        // value.
        return device instanceof DmaDevice ? ((DmaDevice) device).getA2dpMac() : null;
    }

    @Override
    public String getRightAddress() {
        return getLeftAddress();
    }

    @Override
    public boolean isTws() {
        BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
        // Checking null here returns false before isTwsDevice would log its warning.
        return device != null && isTwsDevice(device);
    }

    @Override
    public ProductResult.ProductInfo getProductInfo() {
        return getProductInfo(DeviceConnectionManager.getInstance().getSelectedDevice());
    }

    @Override
    public String getDeviceType() {
        return getCurrentDeviceType();
    }

    @Override
    public void reconnect(String mac, String name, boolean force) {
        // Forwards its three arguments in order to the manager's directConnect, the same call that
        // directConnect above makes.
        com.baidu.duer.superapp.device.DeviceManager.getInstance().directConnect(mac, name, force);
    }

    @Override
    public ProductResult.ProductInfo getSelectedProductInfo() {
        return getProductInfo();
    }

    /**
     * The left earbud's firmware version: every first-commit caller (DmaOtaManager, OtaUtils.isDeviceInfoComplete,
     * OtaTestActivity) compares it with getStatus (the right one) as a version.
     */
    @Override
    public String getCurrentDeviceName() {
        return getLeftVersion();
    }

    @Override
    public String getDeviceName() {
        BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
        // Display name of the selected device, null when nothing is selected. Unlike the DMA
        // getters, any device type answers.
        return device == null ? null : device.getName();
    }

    @Override
    public ProductResult.ProductInfo getProductInfo2(BaseDevice context) {
        return getProductInfo(context);
    }

    @Override
    public String getDeviceType(BaseDevice context) {
        // These context-taking getters read the given device, not the selected one, and return
        // null for a null device.
        return context == null ? null : context.getType();
    }

    @Override
    public Map<String, String> getDeviceExtras(BaseDevice context) {
        // getDeviceExtras gives the dash-keyed headers with the auth id and token;
        // getDeviceSettings gives the underscore H5 set.
        return getDmaDeviceHttpHeader(context);
    }

    @Override
    public Map<String, String> getDeviceSettings(BaseDevice context) {
        return getDmaDeviceHttpHeaderForH5(context);
    }

    @Override
    public String getDeviceId(BaseDevice context) {
        return context == null ? null : context.getSn();
    }

    @Override
    public String getDeviceAlias(BaseDevice context) {
        return context == null ? null : context.getName();
    }

    @Override
    public boolean isDeviceOnline(BaseDevice context) {
        // Connected is connection state 2, as isActivated reads it; online also needs the DMA link up (the
        // runtime device active, as isEnabled reads it), so a device that has only just connected is not yet online.
        return context != null && context.getConnectionState() == 2 && isEnabled();
    }
}
