/*
 * Attaches the currently connected device's details to analytics events. Each method asks
 * DeviceConnectionManager for the current SupportedDeviceItem at call time and turns it into a
 * client name through getClientNameOf. It then forwards an id, and usually a string map, to
 * StatisticsUtil. No state is kept between calls.
 */
package com.baidu.duer.superapp.core.statistics;

import android.text.TextUtils;

import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.service.device.model.SupportedDeviceItem;

import java.util.HashMap;

import app.util5.SystemUtils;
import log.Logger2;

public class StatisticsHelper2 {


    public static String getCurrentClientName() {
        SupportedDeviceItem deviceItem = DeviceConnectionManager.getInstance().getCurrentSupportedItem();// 动态获取 SupportedDeviceItem
        return getClientNameOf(deviceItem);
    }

    public static String getClientName(BaseDevice baseDevice) {
        SupportedDeviceItem deviceItem = DeviceConnectionManager.getInstance().getSupportedItem(baseDevice);// 获取 SupportedDeviceItem
        return getClientNameOf(deviceItem);
    }


    /**
     * Returns the item's clientName, or the fixed no-device label when the item is null or its
     * name is null or empty, so callers never get null.
     */
    public static String getClientNameOf(SupportedDeviceItem deviceItem) {
        String clientName = deviceItem != null ? deviceItem.clientName : null;
        return TextUtils.isEmpty(clientName) ? "无设备" : clientName;
    }

    //辅助统计，需要统计到的信息
    public static HashMap<String, String> getDeviceStatistics() {
        SupportedDeviceItem deviceItem = DeviceConnectionManager.getInstance().getCurrentSupportedItem();// 获取 SupportedDeviceItem
        HashMap<String, String> extraInfo = new HashMap<>();
        // With no current device the map is empty rather than null. clientType is put without a
        // check and may be null.
        if (deviceItem != null) {
            extraInfo.put("业务类型", deviceItem.clientType);
            extraInfo.put("设备类型", getClientNameOf(deviceItem));
        }
        return extraInfo;
    }

    public static void endTimedStatistics(String id, String clientName) {
        StatisticsUtil.onEventEnd(id, clientName);
        Logger2.withTag("StatisticsHelper").d("end==id:" + id + ", clientName:" + clientName);
    }

    /**
     * Pair this with endTimedStatistics using the same id and clientName. Both methods also write
     * a debug log line.
     */
    public static void startTimedStatistics(String id, String clientName) {
        StatisticsUtil.onEventStart(id, clientName);
        Logger2.withTag("StatisticsHelper").d("start==id:" + id + ", clientName:" + clientName);
    }

    public static void onEventWithClientType(String id, String eventInfo) {
        SupportedDeviceItem deviceItem = DeviceConnectionManager.getInstance().getCurrentSupportedItem();
        if (deviceItem != null) {
            // The event id is built by concatenation: id "tap_" with clientType "speaker" and
            // eventInfo "play" gives "tap_speaker_play". No event is sent when no device is
            // current.
            StatisticsUtil.onEvent(id + deviceItem.clientType + "_" + eventInfo, getDeviceStatistics());
        }
    }

    public static void onEventEndWithClientName(String id) {
        SupportedDeviceItem supportedDeviceItem = DeviceConnectionManager.getInstance().getCurrentSupportedItem(); // 动态获取 SupportedDeviceItem
        // The name is looked up afresh here and in onEventStartWithClientName. If the current
        // device changed in between, start and end carry different names.
        String clientName = getClientNameOf(supportedDeviceItem);
        endTimedStatistics(id, clientName);
    }

    public static void onEventStartWithClientName(String id) {
        SupportedDeviceItem supportedDeviceItem = DeviceConnectionManager.getInstance().getCurrentSupportedItem();// 动态获取 SupportedDeviceItem
        String clientName = getClientNameOf(supportedDeviceItem);
        startTimedStatistics(id, clientName);
    }

    public static void onEventWithBrand(String id) {
        Logger2.withTag("StatisticsHelper").e("onEventWithBrand:" + id);
        SupportedDeviceItem deviceItem = DeviceConnectionManager.getInstance().getCurrentSupportedItem();// 获取 SupportedDeviceItem
        HashMap<String, String> map = new HashMap<>();
        // Sent even with no device; the device-type value then holds the no-device label.
        map.put("品牌厂商", SystemUtils.getBrand());
        map.put("设备类型", getClientNameOf(deviceItem));
        StatisticsUtil.onEvent(id, map);
    }

    public static void onEventWithClientName(String id) {
        SupportedDeviceItem deviceItem = DeviceConnectionManager.getInstance().getCurrentSupportedItem();// 动态获取 SupportedDeviceItem
        HashMap<String, String> map = new HashMap<>();
        map.put("设备类型", getClientNameOf(deviceItem));
        StatisticsUtil.onEvent(id, map);
    }

    public static void onEventWithServiceType(String serviceType) {
        SupportedDeviceItem deviceItem = DeviceConnectionManager.getInstance().getCurrentSupportedItem();// 获取 SupportedDeviceItem
        if (deviceItem != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("服务类型", serviceType);
            // Uses the raw clientName rather than getClientNameOf, so this value can be null or
            // empty. The whole event is skipped when no device is current.
            map.put("当前设备类型", deviceItem.clientName);
            StatisticsUtil.onEvent("a0000000066", map);
        }
    }

}
