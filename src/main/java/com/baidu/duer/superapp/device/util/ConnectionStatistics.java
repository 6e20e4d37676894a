/*
 * Turns device connection events into analytics events sent through StatisticsUtil, and forwards
 * some of them to StatisticsEvents. onStateChanged is the entry point: it first reports any
 * transition into a tracked state, then maps specific transitions into success, failure or
 * disconnect reports. Failure, disconnect and total-error reports share the map from
 * buildBaseParams, while success and state reports gather device info through DeviceUtils2. An
 * event counts as a first connection or a reconnection depending on whether PreferenceUtil already
 * holds the upper-cased MAC.
 */
package com.baidu.duer.superapp.device.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.DmaNotify;
import com.baidu.duer.dma.channel.DmaError;
import com.baidu.duer.dma.utils.PreferenceUtil;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;

import java.util.HashMap;

import logging.Logger2;
import app.statistics2.StatisticsEvents;

/**
 * 设备连接mtj打点
 */
public class ConnectionStatistics {

    public static final String STAT_TAG = "BaiduMobStat";
    /**
     * Fallback values put into event maps when there is no error or a device field reads empty.
     */
    public static String DEFAULT_ERROR_CODE = "200";
    public static String DEFAULT_ERROR_MSG = "disconnnect_reasonable";
    public static String UNKNOWN_PRODUCT_ID = "unknow_product_id";
    public static String UNKNOWN_FIRMWARE_VERSION = "unknow_firware_version";
    public static String UNKNOWN_MAC = "unknow_mac";
    public static String UNKNOWN_SN = "unknow_sn";

    /**
     * Created lazily by getInstance, which re-checks for null inside the class lock before
     * constructing.
     */
    public static ConnectionStatistics instance;

    public static ConnectionStatistics getInstance() {
        if (null == instance) {
            synchronized (ConnectionStatistics.class) {
                if (null == instance) {
                    instance = new ConnectionStatistics();
                }
            }
        }
        return instance;
    }

    /**
     * 点击了配对设备（纯连接故障）
     */
    public void reportPairClick(String productId, boolean isBind) {
        HashMap<String, String> map = new HashMap<>();
        // Only ids longer than 6 characters are kept, cut to their first 6 and trimmed, so
        // abcdefgh becomes abcdef. A 6-character id, abc, null or empty is reported as
        // UNKNOWN_PRODUCT_ID.
        if (!TextUtils.isEmpty(productId) && productId.length() > 6) {
            productId = productId.substring(0, 6);
            map.put("productId", productId.trim());
        } else {
            map.put("productId", UNKNOWN_PRODUCT_ID);
        }

        // isBind selects which of two event ids is sent; the map is the same for both.
        if (isBind) {
            StatisticsUtil.onEvent("b0000400055", map);
        } else {
            StatisticsUtil.onEvent("b0000400004", map);
        }
    }

    /**
     * 连接失败（纯连接故障）
     *
     * @param selectedMac 连接失败的目标蓝牙地址
     * @param state       连接失败时最后的连接状态
     * @param error       连接错误
     */
    public void reportConnectFailed(String selectedMac, String deviceName, ConnectionState state, DmaError error) {
        HashMap<String, String> map = buildBaseParams(error, selectedMac, deviceName);
        // state must be non-null because name() is called on it; selectedMac must also be non-null
        // for toUpperCase below.
        map.put("connectionState", state.name());
        if (error != null) {
            int errorCode = error.getErrorCode();
            // Codes 53, 41 and 66 each send one extra event on top of the first-connection or
            // reconnection report below. Other codes and a null error send nothing here.
            switch (errorCode) {
                case 53:
                    StatisticsUtil.onEvent("b0000400026", map);
                    break;
                case 41:
                    StatisticsUtil.onEvent("b0000400027", map);
                    break;
                case 66:
                    StatisticsUtil.onEvent("b0000400033", map);
                    break;
            }
        }

        // A MAC absent from preferences marks a first connection. Ignored errors get their own
        // event. Code 66 skips the failure event and reportDeviceConnectFailed, having already
        // been sent above. A null error only logs.
        if (!PreferenceUtil.contains(BaseApplication.Companion.getAppContext(), selectedMac.toUpperCase())) {
            Logger2.withTag(STAT_TAG).info("eventForConnectFailed:首次连接失败打点,map=" + map.toString());
            if (error != null && error.isIgnoreError()) {
                StatisticsUtil.onEvent("b0000400032", map);
            } else if (error != null && error.getErrorCode() != 66) {
                StatisticsUtil.onEvent("b0000400006", map);

                StatisticsEvents.reportDeviceConnectFailed(true, map);
            }
        } else {
            Logger2.withTag(STAT_TAG).info("eventForConnectFailed:重连接失败打点,map=" + map.toString());
            if (error != null && error.isIgnoreError()) {
                StatisticsUtil.onEvent("b0000400031", map);
            } else if (error != null && error.getErrorCode() != 66) {
                StatisticsUtil.onEvent("b0000400022", map);

                StatisticsEvents.reportDeviceConnectFailed(false, map);
            }
        }
    }

    /**
     * 连接成功（纯连接故障）
     *
     * @param selectedMac 连接成功的目标蓝牙地址
     */
    public void reportConnectSuccess(String selectedMac, String deviceName) {
        HashMap<String, String> map = new HashMap<>();
        // Device fields come from the DMA device that DeviceManager currently holds, not from
        // selectedMac. Each empty or null value is replaced by its UNKNOWN_ constant, so all four
        // keys are always present.
        String firmwareVersion = DeviceUtils2.getFirmwareVersion2();
        if (TextUtils.isEmpty(firmwareVersion)) {
            map.put("firmwareVersion", UNKNOWN_FIRMWARE_VERSION);
        } else {
            map.put("firmwareVersion", DeviceUtils2.getFirmwareVersion2());
        }

        String productId = DeviceUtils2.getProductId3();
        if (TextUtils.isEmpty(productId)) {
            map.put("productId", UNKNOWN_PRODUCT_ID);
        } else {
            map.put("productId", DeviceUtils2.getProductId3());
        }

        String mac = DeviceUtils2.getClassicBluetoothMac2();
        if (TextUtils.isEmpty(mac)) {
            map.put("mac", UNKNOWN_MAC);
        } else {
            map.put("mac", mac);
        }

        String sn = DeviceUtils2.getSerialNumber2();
        if (TextUtils.isEmpty(sn)) {
            map.put("sn", UNKNOWN_SN);
        } else {
            map.put("sn", sn);
        }

        // The boolean passed to reportDeviceConnectSucceeded is true for a first connection (MAC
        // not yet in preferences) and false for a reconnection.
        if (!PreferenceUtil.contains(BaseApplication.Companion.getAppContext(), selectedMac.toUpperCase())) {
            Logger2.withTag(STAT_TAG).debug("eventForConnectSuccess:首次成功打点,map=" + map + "::" + deviceName);
            StatisticsUtil.onEvent("b0000400005", map);

            StatisticsEvents.reportDeviceConnectSucceeded(deviceName, true,map);
        } else {
            Logger2.withTag(STAT_TAG).debug("eventForConnectSuccess:重连接成功打点,map=" + map + "::" + deviceName);
            StatisticsUtil.onEvent("b0000400021", map);

            StatisticsEvents.reportDeviceConnectSucceeded(deviceName, false,map);
        }
    }

    /**
     * 断开连接（纯连接故障）
     *
     * @param error       断开连接的错误码
     * @param selectedMac 断开连接的目标蓝牙地址
     */
    public void reportDisconnect(DmaError error, String selectedMac, String deviceName) {
        HashMap<String, String> map = buildBaseParams(error, selectedMac, deviceName);
        Logger2.withTag(STAT_TAG).warn("eventForDisconnect:断开连接打点,map=" + map.toString());

        // Unlike connect reports, disconnects are not split into first-time and reconnection
        // events.
        StatisticsUtil.onEvent("b0000400023", map);

        StatisticsEvents.reportDeviceDisconnected(map, deviceName);
    }

    /**
     * total error总错误
     *
     * @param error       错误
     * @param selectedMac 目标蓝牙mac地址
     */
    public void reportTotalError(DmaError error, String selectedMac, String deviceName) {
        HashMap<String, String> map = buildBaseParams(error, selectedMac, deviceName);
        Logger2.withTag(STAT_TAG).info("eventForTotalError:total error总错误打点！error=" + map);
        StatisticsUtil.onEvent("b0000400024", map);
    }

    /**
     * 公共计数打点服务(count>19时,上报20+)
     *
     * @param id    打点类型id
     * @param count 打点计数
     */
    public void reportCount(String id, int count) {
        // Counts are capped for reporting: 19 is sent as 19, and 20 or above as 20+. Negative
        // counts are sent unchanged.
        String countText = (count < 20) ? String.valueOf(count) : "20+";
        HashMap<String, String> map = new HashMap<>();
        map.put("count", countText);
        StatisticsUtil.onEvent(id, map);
    }

    public final String getSafeErrorMessage(DmaError error) {
        // error must be non-null. Each run of characters outside a-z, A-Z and 0-9 becomes one
        // underscore, so Time out! is reported as Time_out_.
        String errorMsg = DEFAULT_ERROR_MSG;
        if (!TextUtils.isEmpty(error.getErrorMessage())) {
            errorMsg = error.getErrorMessage();
        }
        errorMsg = errorMsg.replaceAll("[^a-zA-Z0-9]+", "_");
        return errorMsg;
    }

    @NonNull
    public final HashMap<String, String> buildBaseParams(DmaError error, String selectedMac, String deviceName) {
        HashMap<String, String> map = new HashMap<>();
        // A null error maps to DEFAULT_ERROR_CODE and DEFAULT_ERROR_MSG. productId, name and model
        // are added only when non-empty, so consumers cannot rely on those keys being present. The
        // phone model is sanitized the same way as error messages.
        if (error != null) {
            map.put("errorCode", String.valueOf(error.getErrorCode()));
            map.put("errorMsg", getSafeErrorMessage(error));
        } else {
            map.put("errorCode", DEFAULT_ERROR_CODE);
            map.put("errorMsg", DEFAULT_ERROR_MSG);
        }
        String productId = DeviceUtils2.getProductIdByMac(selectedMac);
        if (!TextUtils.isEmpty(productId)) {
            map.put("productId", productId);
        }

        if (!TextUtils.isEmpty(deviceName)) {
            map.put("name", deviceName);
        }

        String deviceModel = android.os.Build.MODEL;
        if (!TextUtils.isEmpty(deviceModel)) {
            deviceModel = deviceModel.replaceAll("[^a-zA-Z0-9]+", "_");
            map.put("model", deviceModel);
        }

        return map;
    }

    public final String resolveProductId(String selectedMac) {
        // Prefers the id of the DMA device that DeviceManager holds and falls back to the lookup
        // by MAC, which yields an empty string when nothing matches.
        String productId = DeviceUtils2.getProductId3();
        String productIdByMac = DeviceUtils2.getProductIdByMac(selectedMac);
        if (TextUtils.isEmpty(productId)) {
            productId = productIdByMac;
        }
        return productId;
    }

    public final void reportStateChange(ConnectionState lastState, ConnectionState nextState, String selectedMac, String selectedDeviceName) {

        // 记录当前连接状态；
        //连接失败时的当前状态；
        //连接断开时的当前状态；
        //并区分是首次连接还是重新连接。
        if (shouldReport(lastState, nextState)) {
            // shouldReport filters out repeated states and states other than the four tracked ones
            // before a state event is sent.
            getInstance().reportState(nextState, selectedMac, selectedDeviceName);
        }
    }

    public final boolean shouldReport(ConnectionState lastState, ConnectionState nextState) {
        // For example, CONNECTING_RFCOMM to CONNECTED returns true, while CONNECTED to CONNECTED,
        // or any move into DESTROYED, returns false.
        if (nextState != lastState) {
            switch (nextState) {
                case CONNECTING_RFCOMM:
                case GETTING_DEVICE_INFO_RFCOMM:
                case PAIRING_RFCOMM:
                case CONNECTED:
                    return true;
            }
        }
        return false;
    }

    public final void reportConnectState(String state, String selectedMac, String deviceName) {
        HashMap<String, String> map = new HashMap<>();
        // state holds either a ConnectionState name or a DmaNotify message, coming from
        // reportState or reportNotify.
        map.put("connectionState", state);
        if (TextUtils.isEmpty(DeviceUtils2.getFirmwareVersion2())) {
            map.put("firmwareVersion", UNKNOWN_FIRMWARE_VERSION);
        } else {
            map.put("firmwareVersion", DeviceUtils2.getFirmwareVersion2());
        }
        String productId = resolveProductId(selectedMac);

        if (!TextUtils.isEmpty(productId)) {
            map.put("productId", productId);
        }

        if (!TextUtils.isEmpty(deviceName)) {
            map.put("name", deviceName);
        }
        // 区分绑定过程（首次连接）与重连过程分别打点
        if (!PreferenceUtil.contains(BaseApplication.Companion.getAppContext(), selectedMac.toUpperCase())) {
            Logger2.withTag(STAT_TAG).debug("绑定 eventForConnectSuccess:map=" + map);
            StatisticsUtil.onEvent("b0000400029", map);
        } else {
            Logger2.withTag(STAT_TAG).debug("重连 eventForConnectStateSuccess:map=" + map);
            StatisticsUtil.onEvent("b0000400030", map);
        }

    }


    public void onStateChanged(String selectedMac, ConnectionState lastState, ConnectionState nextState, DmaError error, String selectedDeviceName) {
        // Both states must be non-null because their names are logged. The state event goes out
        // before any outcome event, and at most one outcome check below can match, since each
        // needs a different lastState or nextState pairing.
        Logger2.withTag(STAT_TAG).verbose("updateStateAndCheckShouldMtj:mac=" + selectedMac + ",state:"
                + lastState.name() + "-->" + nextState.name());
        reportStateChange(lastState, nextState, selectedMac, selectedDeviceName);
        // 正常连接时打点
        if ((lastState == ConnectionState.PAIRING_RFCOMM
                || lastState == ConnectionState.GETTING_DEVICE_INFO_RFCOMM)
                && nextState == ConnectionState.CONNECTED) {
            // 连接成功时的打点
            getInstance().reportConnectSuccess(selectedMac, selectedDeviceName);
        }
        // 连接失败
        if (lastState == ConnectionState.CONNECTING_RFCOMM && nextState == ConnectionState.DESTROYED) {
            // rfcomm连接失败时的打点
            getInstance().reportConnectFailed(selectedMac, selectedDeviceName, lastState, error);
        }
        // Failures are reported with lastState, the step that was in progress when the engine
        // moved to DESTROYED.
        if (lastState == ConnectionState.GETTING_DEVICE_INFO_RFCOMM
                && nextState == ConnectionState.DESTROYED) {
            getInstance().reportConnectFailed(selectedMac, selectedDeviceName, lastState, error);
        }
        if (lastState == ConnectionState.PAIRING_RFCOMM
                && nextState == ConnectionState.DESTROYED) {
            getInstance().reportConnectFailed(selectedMac, selectedDeviceName, lastState, error);
        }
        // 断开连接打点
        if (lastState == ConnectionState.CONNECTED && nextState == ConnectionState.DESTROYED) {
            // rfcomm断开连接打点
            getInstance().reportDisconnect(error, selectedMac, selectedDeviceName);
        }
    }

    public void reportState(ConnectionState stateValue, String selectedMac, String deviceName) {
        reportConnectState(stateValue.name(), selectedMac, deviceName);
    }

    public void reportNotify(DmaNotify notifyState, String selectedMac, String deviceName) {
        // Reports a DmaNotify through the same event ids as state changes, using its message as
        // the state text.
        reportConnectState(notifyState.getMessage(), selectedMac, deviceName);
    }
}
