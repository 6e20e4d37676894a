/*
 * Exposes the runtime device's bound-device list and connection flag as LiveData. loadData posts
 * the flag and, when it is true, starts a paged fetch on IO coroutines that follows next_index
 * until it is zero, collecting pages in a private accumulator and then posting a copy. Main-thread
 * EventBus callbacks reload after a connect, clear the list on freeze or destroy, and merge
 * single-device updates; those callbacks and deletions edit the posted list in place and repost
 * it. onCleared unregisters from EventBus and cancels the fetch scope.
 */
package com.baidu.duer.superapp.dma.setting.dualconnection.viewmodel

import org.greenrobot.eventbus.EventBus

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.alibaba.fastjson.JSON
import com.baidu.duer.dma.ConnectionState
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.event.BondDeviceStateChangeEvent
import com.baidu.duer.superapp.device.runtime.provider.TwsDeviceProviderImp
import com.baidu.duer.superapp.dma.setting.dualconnection.model.BondDeviceListModel
import com.baidu.duer.superapp.dma.setting.dualconnection.model.BondDeviceModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import logging.Logger2

import com.baidu.duer.superapp.device.event.BtDeviceStateEvent

class BondDeviceListViewModel : ViewModel() {

    //已绑定设备列表
    val deviceListLiveData = MutableLiveData<BondDeviceListModel>()

    //连接状态
    val connectedLiveData = MutableLiveData<Boolean>()

    /**
     * SupervisorJob keeps one failed fetch from cancelling the scope.
     */
    private val fetchScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Collects pages across recursive fetches. A copy of this instance is what gets posted, once
     * the last page has been appended.
     */
    private val tempBondDevices: BondDeviceListModel by lazy {
        // Reused across loads and emptied only when a fetch starts at index 0.
        BondDeviceListModel().also {
            it.deviceModelList = ArrayList()
        }
    }

    /**
     * 删除设备
     */
    fun deleteHistoryBondDevice(mac: String) {
        // Acts only for a TwsDeviceProviderImp provider, and edits the list only inside the
        // provider's callback.
        Logger2.tag(TAG).info("deleteHistoryBondDevice:$mac")
        (DeviceManager.getInstance().runtimeDevice?.getProvider() as? TwsDeviceProviderImp)
            ?.deleteHistoryBondDeviceInPeripheral(mac) {
                Logger2.tag(TAG).info("deleteHistoryBondDevice success:$mac")
                //从当前列表中移除
                deviceListLiveData.value?.deviceModelList?.let { list ->
                    list.find { it.mac == mac }?.let { dev ->
                        list.remove(dev)
                        // Reposts the instance just edited in place; an unknown mac posts nothing.
                        deviceListLiveData.postValue(deviceListLiveData.value)
                    }
                }
            }
    }

    // 获取已绑定设备列表
    private fun fetchBondDeviceList(index: Int) {
        // Each page runs in its own coroutine, launched by the previous page.
        Logger2.tag(TAG).info("fetchDeviceList::index== $index")
        val provider = DeviceManager.getInstance().runtimeDevice?.getProvider() as? TwsDeviceProviderImp
        provider?.let {
            fetchScope.launch {
                val jsonStr: String = it.getBondDeviceList(index)
                Logger2.tag(TAG).info("fetchDeviceList::json::$jsonStr")
                // An empty reply, a page without device_list or a parse failure ends the chain
                // with nothing posted.
                if (jsonStr.isNotEmpty()) {
                    try {
                        val listModel: BondDeviceListModel? =
                            JSON.parseObject(jsonStr, BondDeviceListModel::class.java)
                        listModel?.let { model: BondDeviceListModel ->
                            model.deviceModelList?.let { list ->
                                if (index == 0) {
                                    // Index 0 marks a fresh load, discarding pages from an earlier
                                    // one.
                                    tempBondDevices.reset()
                                }

                                tempBondDevices.nextBondDeviceIndex = model.nextBondDeviceIndex
                                tempBondDevices.currentBondDeviceIndex = index
                                tempBondDevices.deviceModelList?.addAll(list)
                                // Example: index 0 returns next_index 5, so page 5 is fetched; it
                                // returns 0, and a copy of both pages with currentBondDeviceIndex
                                // 5 is posted.
                                if (model.nextBondDeviceIndex == 0) {
                                    // A copy, so the next load's reset does not empty the observed
                                    // value.
                                    deviceListLiveData.postValue(BondDeviceListModel().also { copy ->
                                        copy.deviceModelList = ArrayList(tempBondDevices.deviceModelList.orEmpty())
                                        copy.nextBondDeviceIndex = tempBondDevices.nextBondDeviceIndex
                                        copy.currentBondDeviceIndex = tempBondDevices.currentBondDeviceIndex
                                    })
                                } else {
                                    fetchBondDeviceList(tempBondDevices.nextBondDeviceIndex)
                                }
                            }
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    fun loadData() {
        Logger2.tag(TAG).info("loadData")
        DeviceManager.getInstance().runtimeDevice?.getProvider()?.apply {
            // The flag is posted either way; the list is fetched only when it is true.
            val isAutoPlay = isAutoPlay()
            connectedLiveData.postValue(isAutoPlay)
            if (isAutoPlay) {
                fetchBondDeviceList(0)
            }
        }
    }


    init {
        // Paired with unregister in onCleared; the Subscribe methods receive nothing without it.
        EventBus.getDefault().register(this)
    }

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
        fetchScope.cancel()
    }


    private val handler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBTDeviceStateEvent(event: BtDeviceStateEvent) {
        when (event.state) {
            ConnectionState.CONNECTED -> {
                handler.postDelayed({
                    loadData()
                }, 1000)
            }

            ConnectionState.FROZEN, ConnectionState.DESTROYED -> {
                connectedLiveData.postValue(false)
                // Resets the current value in place, so observers get an empty list and zeroed
                // indices.
                deviceListLiveData.value?.let {
                    it.reset()
                    deviceListLiveData.postValue(it)
                }
            }

            else -> {
                //跳过所有不处理的状态
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBondDeviceStateChangeEvent(event: BondDeviceStateChangeEvent) {
        Logger2.tag(TAG).info("onBondDeviceStateChangeEvent")
        // The event's first component is parsed as one device's JSON.
        val model = JSON.parseObject(
            event.component1(),
            BondDeviceModel::class.java
        )
        // Nothing happens when no list has been posted yet.
        deviceListLiveData.value?.deviceModelList?.let { list ->
            var isUpdate = false
            for (it in list) {
                // A mac match updates only the two connection fields, keeping name and type.
                if (it.mac == model.mac) {
                    it.connectStatus = model.connectStatus
                    it.connectCount = model.connectCount
                    Logger2.tag(TAG).info("onBondDeviceStateChangeEvent update::${it.mac}")
                    isUpdate = true
                    break
                }
            }

            if (!isUpdate) {
                //最后一个顶出添加
                if (list.size >= MAX_DEVICE_COUNT) {
                    list.removeAt(list.size - 1)
                }
                list.add(model)
            }
            deviceListLiveData.postValue(deviceListLiveData.value)
        }
    }

    companion object {
        private const val TAG = "BondDeviceListViewModel"
        /**
         * Applies only to devices added by state events; fetched pages are not capped.
         */
        public const val MAX_DEVICE_COUNT = 8 // 已绑定设备最大数量
    }
}
