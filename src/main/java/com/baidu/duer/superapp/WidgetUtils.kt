/*
 * Gathers device lists for widget use, checks them, and sends statistics events. getAllDevices
 * merges locally stored devices with IoT appliances. countDevicesWithTypeAndName and
 * containsDevice work on any list, such as that result. None of the functions keep state, and
 * reportStatistics does not depend on the others.
 */
package com.baidu.duer.superapp

import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.device.bean.UnderControlDevice
import com.baidu.duer.superapp.core.device.util.DeviceConnectionHelper
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import logging.Logger2

object WidgetUtils {

    private const val TAG = "WidgetUtils"


    fun getAllDevices(): List<BaseDevice> {
        val allList = mutableListOf<BaseDevice>()
        // Locally stored devices come first in the result and IoT appliances after them. A null
        // list from either source is skipped, so the result may be empty but is never null.
        val localDeviceList = DeviceConnectionHelper.getInstance().loadDeviceListFromStorage()
        val payload = DeviceConnectionHelper.getInstance().loadIotApplianceList()
        val iotList = payload?.underControlDevices
        localDeviceList?.forEach { device ->
            allList.add(device)
        }
        iotList?.forEach { device ->
            allList.add(device)
        }
        Logger2.tag(TAG).print("getAllDevices:${allList.size}--${allList}")
        return allList
    }


    /**
     * 统计设备名和类型不为空的设备个数
     */
    fun countDevicesWithTypeAndName(deviceList: List<BaseDevice>?): Int {
        var count = 0
        deviceList?.forEach {
            if (!it.type.isNullOrEmpty() && !it.name.isNullOrEmpty()) {
                count++
            }
        }
        return count
    }


    fun containsDevice(current: BaseDevice?, deviceList: List<BaseDevice>?): Boolean {
        if (current == null) return false
        deviceList?.forEach {
            Logger2.tag(TAG).print(":${current.toString()} ${current is UnderControlDevice} ${it is UnderControlDevice}  ${it.toString()}")
            // An appliance matches only another UnderControlDevice with the same applianceId. Any
            // other device matches by sn against every entry, appliances included.
            if (current is UnderControlDevice) {
                if (it is UnderControlDevice && current.applianceId.equals(it.applianceId)) {
                    return true
                }
            } else {
                if (current.sn.equals(it.sn)) {
                    return true
                }
            }
        }
        return false
    }


    fun reportStatistics(category: String, url: String, ext0: String, ext1: String?) {
        val hashMap = HashMap<String, String>()
        hashMap["XCategory"] = category
        hashMap["ext0"] = ext0
        // ext1 is added only when it is non-null and non-empty; otherwise the key is left out of
        // the map.
        if (!ext1.isNullOrEmpty()) {
            hashMap["ext1"] = ext1
        }
        StatisticsUtil.report(url, null, hashMap)
    }
}
