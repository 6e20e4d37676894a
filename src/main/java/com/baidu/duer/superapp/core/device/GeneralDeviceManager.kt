/*
 * Brings the local device list in line with the cloud device list fetched through getMyDevices.
 * updateDeviceListFromCloud turns the requested types into client ids and queries the gateway. On
 * success it first reconciles the appliances under control: it keeps the selection, reports
 * renamed and newly seen appliances, and replaces the stored payload. It then passes the merged
 * DLP devices to updateLocalDeviceListWhenSuccess. That method reuses matching GeneralDevice
 * objects, creates missing ones and removes stale ones through the shared DeviceConnectionManager
 * singleton, editing the caller's myDeviceList in place.
 */
package com.baidu.duer.superapp.core.device

import account.AccountService
import android.text.TextUtils
import callback.ResultCallback2
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.core.device.bean.UnderControlDevice
import com.baidu.duer.superapp.core.device.util.DeviceConnectionHelper
import com.baidu.duer.superapp.core.gateway.MyDeviceReq
import com.baidu.duer.superapp.core.network.bean.MyIotApplianceListPayload
import com.baidu.duer.superapp.core.network.bean.UnionDeviceList
import com.baidu.duer.superapp.dlp.scan.DlpDevice
import app.gateway.getMyDevices
import logging.Logger2

class GeneralDeviceManager {

    private val deviceTypeMap = DeviceTypeMap()
    private val mManager: DeviceConnectionManager by lazy { DeviceConnectionManager.getInstance() }
    private val mHelper: DeviceConnectionHelper by lazy { DeviceConnectionHelper.getInstance() }

    /**
     * Returns null when the client is unsupported, its client type has no cloud type, the class
     * cannot be found or instantiated by reflection, or the instance does not contain type
     * "general".
     */
    private fun createDevice(info: DlpDevice): GeneralDevice? {
        val clientId = info.clientId
        val clientItem = DeviceConnectionManager.getInstance().findSupportedItemByClient(clientId) ?: return null
        val deviceType = getCloudType(clientItem.clientType)
        if (deviceType.isNullOrBlank()) {
            return null
        }
        Logger2.withTag(TAG).e("createNewDevice:clientType:" + clientItem.clientType + ",deviceType:" + deviceType)

        var newDevice: BaseDevice? = null
        try {
            val deviceClass = mHelper.getDeviceClassByType(deviceType)
            newDevice = deviceClass.newInstance() as BaseDevice
        } catch (e: Exception) {
            Logger2.e("createNewDevices:: cannot find device class by deviceType:$deviceType")
        }
        // A failed instantiation leaves newDevice null, so the safe call yields null, which is not
        // true, and the method returns null.
        if (newDevice?.containsType("general") != true) {
            return null
        }
        val device = newDevice as GeneralDevice
        device.dlpDevice = info
        device.name = getDeviceName(info)
        device.connectionState = getConnectionState(info)

        // These two run after dlpDevice is set, and they are run again on reused devices during an
        // update.
        applyClientInfo(device)
        applyStoryDescription(device)

        return device
    }

    /**
     * Uses the client's configured name only when the DLP name is empty and a client id exists.
     * With no supported item this gives "". Otherwise it uses the DLP name, or "" when that is
     * null.
     */
    private fun getDeviceName(device: DlpDevice): String {
        val clientId = device.clientId
        return if (TextUtils.isEmpty(device.name) && !TextUtils.isEmpty(clientId)) {
            mManager.findSupportedItemByClient(clientId)?.clientName ?: ""
        } else {
            device.name ?: ""
        }
    }

    /**
     * Unknown online status maps to 3, online to 2 and offline to 0.
     */
    private fun getConnectionState(device: DlpDevice): Int {
        val isOnline = device.isOnlineStatus
        return when {
            isOnline == null -> 3
            isOnline -> 2
            else -> 0
        }
    }

    private fun applyStoryDescription(device: GeneralDevice) {
        // Only "general_story" devices take their cuid as description. Other types keep their
        // existing description.
        if (device.type == "general_story") {
            device.description = device.getCuid()
        }
    }

    /**
     * When the client is not supported, image and icon keep their previous values.
     */
    private fun applyClientInfo(device: GeneralDevice) {
        val clientId = device.clientId
        val clientItem = mManager.findSupportedItemByClient(clientId)

        clientItem?.let { item ->
            device.image = item.clientImage
            device.icon = item.clientIcon
        }
    }

    fun updateDeviceListFromCloud(
        logId: String?,
        myDeviceList: MutableList<BaseDevice>,
        listener: DeviceConnectionManager.DeviceLoadListener?,
        vararg deviceTypes: String?
    ) {
        Logger2.withTag(TAG).info("updateDeviceListFromCloud:: deviceTypes=" + deviceTypes.contentToString())

        // When not logged in, the method returns without calling the listener or saving anything.
        val isAccountLogin = Skeleton.getInstance().generateServiceInstance(AccountService::class.java).isLogin()
        if (!isAccountLogin) {
            return
        }

        // Null or unmapped type strings are dropped, so an empty vararg queries with an empty
        // client id list.
        val deviceTypeList = deviceTypes.mapNotNull { deviceTypeMap.getDeviceType(it) }

        val clientIdList: List<String> = mManager.getClientIdsByType(*deviceTypeList.toTypedArray())
        val payload = MyDeviceReq(clientIdList, true)
        getMyDevices(payload, object : ResultCallback2<UnionDeviceList> {
            override fun onResult(isSuccess: Boolean, result: UnionDeviceList?,
              code: Int, errMsg: String?) {
                // On failure the current list is still saved and notified before the listener gets
                // the error.
                if (!isSuccess) {
                    Logger2.withTag(TAG).info("updateDeviceListFromCloud:: onError:: $errMsg")
                    onUpdateError(code, errMsg, listener)
                    return
                }
                if (result != null) Logger2.withTag(TAG).info("getMyDevices onResult: " + result)
                // A successful call with a null result does nothing and never calls the listener.
                result?.let { unionDeviceList ->
                    val controlDevices: MutableList<UnderControlDevice> =
                        if (unionDeviceList.iotList?.underControlDevices == null)
                            ArrayList()
                        else
                            ArrayList(unionDeviceList.iotList.underControlDevices)
                    // controlDevices is a copy of the new appliance list, so removing matched
                    // entries leaves the cloud result untouched.
                    if (unionDeviceList.iotList != null) {
                        val payload = DeviceConnectionManager.getInstance().getUnderControlPayload()
                        // Compares every old appliance with every new one by applianceId. On a
                        // match, a selected device with that id is swapped for the new object, a
                        // changed name is posted, and the new entry is dropped from
                        // controlDevices. Example: old {A,B} and new {B,C} leave [C].
                        payload?.underControlDevices?.forEach { old ->
                            unionDeviceList.iotList.underControlDevices?.forEach { new ->
                                if (TextUtils.equals(old.applianceId, new.applianceId)) {
                                    // 设备仍然存在：同步已选设备，并从新增列表中移除
                                    val selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice()
                                    if (selectedDevice is UnderControlDevice) {
                                        if (TextUtils.equals(selectedDevice.applianceId, new.applianceId)) {
                                            DeviceConnectionManager.getInstance().setSelectedDeviceRaw(new)
                                        }
                                    }
                                    if (!TextUtils.equals(old.name, new.name)) {
                                        mManager.postDeviceNameChanged(new)
                                    }
                                    controlDevices.remove(new)
                                }
                            }
                        }
                        // Only appliances absent from the previous payload are reported, and only
                        // when at least one exists.
                        if (controlDevices.size > 0 && listener != null) {
                            listener.onUnderControlDevicesLoaded(controlDevices)
                        }
                        // This must run after the loop above, because it replaces the payload that
                        // the loop reads.
                        updateSelectedAppliance(unionDeviceList.iotList)
                    }
                    val allClientIds = clientIdList.toHashSet()
                    // A missing mergeList counts as empty, which removes every local general
                    // device of the requested clients.
                    updateLocalDeviceListWhenSuccess(allClientIds, myDeviceList, unionDeviceList.mergeList?.list
                        ?: ArrayList(), listener)
                }
            }
        })
    }

    private fun onUpdateError(errorCode: Int, errorMsg: String?, listener: DeviceConnectionManager.DeviceLoadListener?) {
        mManager.saveAndNotifyList()
        listener?.onError(errorMsg)
    }

    /**
     * Items are matched by DlpDevice equality. Kept devices are updated, unmatched cloud entries
     * are created, and leftover local ones are removed.
     */
    private fun updateLocalDeviceListWhenSuccess(
        clientIds: Set<String>,
        myDeviceList: MutableList<BaseDevice>,
        cloudDeviceList: List<DlpDevice>,
        listener: DeviceConnectionManager.DeviceLoadListener?
    ) {
        Logger2.withTag(TAG).info("updateLocalDeviceList myDeviceList: $myDeviceList || cloudDeviceList: $cloudDeviceList")

        val allDeviceList = ArrayList<DlpDevice>()
        // Cloud entries count only when their client was requested and is still supported.
        for (device in cloudDeviceList) {
            if (clientIds.contains(device.clientId) &&
              mManager.findSupportedItemByClient(device.clientId) != null) {
                allDeviceList.add(device)
            }
        }
        // 将本地已有设备加入到新列表，同时处理本地不存在的设备
        val addedMap = LinkedHashMap<DlpDevice?, GeneralDevice>()
        // Local general devices of the requested clients are indexed by their DlpDevice. When two
        // share an equal DlpDevice, the later one wins.
        myDeviceList.filterIsInstance<GeneralDevice>()
          .filter { clientIds.contains(it.clientId) }
          .forEach { addedMap[it.dlpDevice] = it }
        // They are taken out here and re-added in cloud order further down, so they end up after
        // all unrelated devices.
        myDeviceList.removeAll { it is GeneralDevice && clientIds.contains(it.clientId) }
        if (allDeviceList.isNotEmpty()) {
            // A device gets the group name of the first control entry whose cuid equals its own.
            // Devices without a cuid are skipped.
            val controlDevices = DeviceConnectionManager.getInstance().getUnderControlPayload()?.controlDevices
            if (controlDevices != null && controlDevices.isNotEmpty()) {
                for (device in allDeviceList) {
                    val deviceCuid = device.cuid ?: continue
                    for ((cuid, groupName) in controlDevices) {
                        if (cuid == deviceCuid) {
                            device.groupName = groupName
                            break
                        }
                    }
                }
            }
        }

        val deviceList = mutableListOf<BaseDevice>()
        val deviceCreateList = mutableListOf<GeneralDevice>()
        val deviceUpdateList = mutableListOf<GeneralDevice>()
        for (device in allDeviceList) {
            if (addedMap.containsKey(device)) {
                // When the stored value is missing, the entry is skipped rather than recreated.
                val oldDevice = addedMap[device] ?: continue
                deviceList.add(oldDevice)
                deviceUpdateList.add(oldDevice)
            } else {
                // Cloud entries that createDevice rejects are silently left out.
                val newDevice = createDevice(device) ?: continue
                deviceList.add(newDevice)
                deviceCreateList.add(newDevice)
            }
        }

        //获取需要删除的设备,Map中剩余需要移除的设备
        val removeMap = LinkedHashMap<DlpDevice?, GeneralDevice>()
        // Local devices whose DlpDevice has no equal in the filtered cloud list become removals.
        for ((key, value) in addedMap) {
            if (!allDeviceList.contains(key)) {
                removeMap[key] = value
            }
        }

        val removeList: Collection<GeneralDevice> = removeMap.values
        myDeviceList.addAll(deviceList)

        for (device in deviceUpdateList) {
            // The stale dlpDevice is swapped for the fresh cloud object so that client info,
            // description, state and name come from the latest data.
            val index = allDeviceList.indexOf(device.dlpDevice)
            if (index >= 0) {
                val newClient = allDeviceList[index]
                device.dlpDevice = newClient
                applyClientInfo(device)
                applyStoryDescription(device)

                val state = getConnectionState(newClient)
                mManager.updateConnectionState(device, state)
                val name = getDeviceName(newClient)
                mManager.updateDeviceName(device, name)
            }
        }

        // These devices were already dropped from myDeviceList, and the manager removes them from
        // its own state.
        for (removeDevice in removeList) {
            mManager.removeDevice(removeDevice)
        }

        mManager.saveAndNotifyList()
        // Only newly created devices go to the listener. Updated ones do not.
        listener?.onSuccess(deviceCreateList)
    }

    /**
     * Remembers the first appliance selected in the old payload, installs iotList as the new
     * payload, re-marks appliances with the same applianceId as selected, and persists the result.
     */
    fun updateSelectedAppliance(iotList: MyIotApplianceListPayload) {
        val selectDevices = DeviceConnectionManager.getInstance().getUnderControlPayload()?.underControlDevices?.filter { it.isSelected }
        val selectedDevice = selectDevices?.getOrNull(0)
        val deviceManager = DeviceConnectionManager.getInstance()
        deviceManager.setUnderControlPayload(iotList)

        val payload = deviceManager.getUnderControlPayload()
        payload?.underControlDevices?.forEach { item ->
            if (item.applianceId == selectedDevice?.applianceId) {
                item.isSelected = true
            }
        }
        DeviceConnectionHelper.getInstance()
          .saveIotApplianceList(DeviceConnectionManager.getInstance().getUnderControlPayload())
    }

    /**
     * Converts a client type to its cloud device type through deviceTypeMap. createDevice depends
     * on this to find the device class.
     */
    fun getCloudType(clientType: String?): String? {
        return deviceTypeMap.getCloudType(clientType)
    }

    companion object {

        const val TAG = "GeneralDeviceManager"
    }
}
