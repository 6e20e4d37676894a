/*
 * Relays EQ settings between a cloud repository and the connected earbuds, which are reached
 * through TwsDeviceProviderImp. loadEqSettingFromCloud first reads the firmware switch, then loads
 * the user's EQ entries for every product. It keeps the entries for the current productId,
 * publishes them through LiveData, and calls checkIfNeedSyncDataToFirmware, which pushes the data
 * to the firmware when the cloud and firmware UUIDs differ. saveAndUseNewEqResult builds one entry
 * per sample rate under a shared new UUID, replaces this product's entries and uploads the whole
 * list through sendSettingToCloud. The methods share sn, productId, allEqData and
 * firmwareSwitchState, and a mutex keeps firmware uploads from interleaving.
 */
package com.baidu.duer.superapp.equalizer.vm

import android.annotation.SuppressLint
import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.base.BaseViewModel
import com.baidu.duer.superapp.device.base.UnPeekLiveData
import com.baidu.duer.superapp.device.runtime.provider.TwsDeviceProviderImp
import com.baidu.duer.superapp.equalizer.EqDataRepository
import com.baidu.duer.superapp.equalizer.bean.EqData
import com.baidu.eareq.EqResult
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.Logger2
import app.statistics2.StatisticsEvents

/**
 * Description: 云端和固件SDK 之间的EQ数据中转
 */
@SuppressLint("StaticFieldLeak")
class EqGlobalViewModel : BaseViewModel {
    /**
     * Set true only when the cloud load succeeds; reset to false when the serial number changes or
     * the load fails.
     */
    var eqLoaded = false
    /**
     * Last switch value read from the firmware or set through setSwitchToPeripheral; null when no
     * TWS provider was available, and read as false in checkIfNeedSyncDataToFirmware.
     */
    var firmwareSwitchState: Boolean? = null
    /**
     * EQ entries for all of the user's products as loaded from the cloud; sendSettingToCloud
     * uploads this whole list, not just the current product's entries.
     */
    var allEqData: MutableList<EqData>? = null

    /**
     * Each construction overwrites the companion's instance, so the most recently created view
     * model is the one reachable globally.
     */
    constructor(application: Application) : super(application) {
        instance = this
        Logger2.tag(tag).log("EQ:::::  EqGlobalViewModel init ")
    }

    val tag = "EqGlobalViewModel"
    /**
     * Holds only the current product's entries, one per sample rate, and is posted null when that
     * product has none.
     */
    val eqDataList = MutableLiveData<List<EqData>>()
    private val eqSwitchStateLazy: Lazy<UnPeekLiveData<Boolean>> = lazy {
        UnPeekLiveData.UnPeekLiveDataBuilder<Boolean>().build()
    }
    private val userHasEqLazy: Lazy<UnPeekLiveData<Boolean>> = lazy {
        UnPeekLiveData.UnPeekLiveDataBuilder<Boolean>().build()
    }
    val eqSwitchState: UnPeekLiveData<Boolean> get() = eqSwitchStateLazy.value
    val userHasEq: UnPeekLiveData<Boolean> get() = userHasEqLazy.value
    /**
     * Both values are set by loadEqSettingFromCloud; productId filters entries on load and tags
     * new entries in saveAndUseNewEqResult.
     */
    var sn: String? = null
    var productId: String? = null
    /**
     * Held by syncDataToPeripheral so two launched syncs cannot send their entries to the firmware
     * at the same time.
     */
    val mutex = Mutex()

    /**
     * 接口保存在云端,修改切换状态
     * @param switchState Boolean  修改的 开关状态
     */
    fun sendSettingToCloud(switchState: Boolean) {
        Logger2.tag(tag).log("EQ:::::  sendSettingToCloudAndFirmware switchState = $switchState")
        // Assigning value rather than posting means this must be called on the main thread; the UI
        // state updates even when allEqData is null and nothing is uploaded.
        eqSwitchState.value = switchState
        allEqData?.apply {
            CoroutineScope(Dispatchers.Main).launch {
                // Only the current product's entries get the new switch state, but every product's
                // entries are sent; only RuntimeException is caught.
                forEach {
                    if (it.productId == productId) {
                        it.switchState = switchState
                    }
                }
                try {
                    val dmaUserSettingResult = EqDataRepository.setEqSettingToCloud(this@apply)
                    Logger2.tag(tag).log("EQ:::::  sendSettingToCloudAndFirmware setEqSettingToCloud  dmaUserSettingResult = $dmaUserSettingResult")
                } catch (e: RuntimeException) {
                    Logger2.tag(tag).log("EQ:::::  sendSettingToCloudAndFirmware setEqSettingToCloud failed = $e")
                }
            }
        }
    }

    /**
     * 调节固件EQ开关，
     * @param switchState 开关状态
     */
    fun setSwitchToPeripheral(switchState: Boolean) {
        // Recorded before the coroutine starts, so it holds even when the launch returns early
        // below.
        firmwareSwitchState = switchState
        CoroutineScope(Dispatchers.Main).launch {
            val cloudUuid = findCloudUuid(eqDataList.value)
            // With no cloud UUID the firmware switch is left untouched, for turning off as well as
            // on.
            if (cloudUuid.isEmpty()) return@launch
            val twsDeviceProvider = DeviceManager.getInstance().runtimeDevice?.getProvider() as TwsDeviceProviderImp?
                ?: return@launch
            // UUIDs are compared only when enabling; disabling just flips the firmware switch.
            if (switchState) {
                val firmwareUuid = try {
                    twsDeviceProvider.getSoundEffectsUUID()
                } catch (e: Exception) {
                    null
                }
                Logger2.tag("tag").log("EQ::::: setSwitchToFirmware cloudUUID = $cloudUuid   固件 uuid = $firmwareUuid ")
                // TextUtils.equals treats a null firmware UUID as different, so a failed read
                // forces a sync, e.g. cloud "abc" against null gives true.
                val syncDataToPeripheral = !TextUtils.equals(cloudUuid, firmwareUuid)
                if (syncDataToPeripheral) {
                    Logger2.tag("tag").log("EQ::::: uuid 不同  向固件同步数据 ")
                    syncDataToPeripheral(cloudUuid, eqDataList.value, twsDeviceProvider)
                }

            }
            twsDeviceProvider.setSoundEffectsSwitch(switchState)
        }
    }

    /**
     * 同步数据到固件
     * @param cloudUuid String
     * @param twsDeviceProvider TwsDeviceProviderImp
     */
    private suspend fun syncDataToPeripheral(
        cloudUuid: String,
        eqDatas: List<EqData>?,
        twsDeviceProvider: TwsDeviceProviderImp
    ) {
        eqDatas?.apply {
            // A null or empty list returns before the lock is taken or the loading flag is shown.
            if (isEmpty()) return@apply
            mutex.withLock {
                showLoading.postValue(true)
                try {
                    // sampleRate is parsed as an integer; a parse or send exception lands in the
                    // catch, skips the remaining entries and the UUID write, so the firmware UUID
                    // stays unequal and the next check retries.
                    forEach {
                        EqDataRepository.sendEqDataToFirmware(
                            it.toEqResult(),
                            Integer.parseInt(it.sampleRate),
                            twsDeviceProvider
                        )
                    }
                    twsDeviceProvider.setSoundEffectsUUID(cloudUuid)
                } catch (e: Exception) {
                    Logger2.tag(tag).log("EQ:::::  syncDataToPeripheral error = $e")
                } finally {
                    // The loading flag is cleared whether the sends succeeded or failed.
                    showLoading.postValue(false)
                }
            }
        }

    }

    /**
     * 检查是否需要同步数据到固件
     * @param eqDatas List<EqData>? 当前产品的Eq设置数据
     */
    private fun checkIfNeedSyncDataToFirmware(eqDatas: List<EqData>?) {
        Logger2.tag(tag).log("EQ:::::  checkIfNeedSyncDataToFirmware  savedfirmwareSwitchState = $firmwareSwitchState")
        // The published switch follows the firmware state, not the cloud entries; when the
        // firmware switch is off or unknown, no sync happens even if the cloud has data enabled.
        eqSwitchState.postValue(firmwareSwitchState ?: false)
        Logger2.tag("Tag").log("EQ:::::   DeviceAppServerStatistics.onSettingsSwitchStatus SOUNDEFFECTS = ${firmwareSwitchState ?: false}")
        StatisticsEvents.reportSettingSwitchStatus("SOUNDEFFECTS", firmwareSwitchState ?: false)
        if (firmwareSwitchState != true) {
            return
        }
        val cloudUuid = findCloudUuid(eqDatas)
        if (cloudUuid.isEmpty()) {
            return
        }
        Logger2.tag(tag).log("EQ:::::  checkIfNeedSyncDataToFirmware cloud uuid = $cloudUuid")
        CoroutineScope(Dispatchers.Main).launch {
            val twsDeviceProvider = DeviceManager.getInstance().runtimeDevice?.getProvider() as TwsDeviceProviderImp?
                ?: return@launch
            val firmwareUuid = try {
                twsDeviceProvider.getSoundEffectsUUID()
            } catch (e: Exception) {
                null
            }
            Logger2.tag(tag).log("EQ:::::  checkIfNeedSyncDataToFirmware  Firmware UUID = $firmwareUuid  固件开关 = $firmwareSwitchState ")
            val syncDataToPeripheral = !(TextUtils.equals(cloudUuid, firmwareUuid))
            if (syncDataToPeripheral) {// uuid 不同，更新固件的数据
                Logger2.tag(tag).log("EQ:::::  checkIfNeedSyncDataToFirmware 开始同步数据")
                syncDataToPeripheral(cloudUuid, eqDatas, twsDeviceProvider)
            }
        }
    }

    /**
     * 从云端加载当前设备的EQ设置
     * @param sn String 设备序列号
     * @param productId String 产品id
     */
    fun loadEqSettingFromCloud(sn: String, productId: String) {
        Logger2.tag(tag).log("EQ:::::  EqGlobalViewModel loadEqSettingFromCloud sn = $sn")
        // The first call finds this.sn null and resets nothing; later calls reset only when the
        // serial number differs.
        this.sn?.let {
            if (it != sn) {
                //设备发生变化,重置所有状态
                Logger2.tag(tag).log("EQ:::::  EqGlobalViewModel loadEqSettingFromCloud sn 发生变化 sn = $sn")
                eqLoaded = false
                userHasEq.postValue(false)
                eqSwitchState.postValue(false)
                eqDataList.postValue(null)
            }
        }
        this.sn = sn
        this.productId = productId
        // The firmware state is read before the cloud request so checkIfNeedSyncDataToFirmware can
        // use it in the success callback; with no provider it becomes null.
        CoroutineScope(Dispatchers.Main).launch {
            //1.先尝试获取Firmware的EQ 设置状态
            val twsDeviceProvider = DeviceManager.getInstance().runtimeDevice?.getProvider() as TwsDeviceProviderImp?
            firmwareSwitchState = twsDeviceProvider?.getSoundEffectsSwitch()
            //2.在尝试 获取云端的EQ设置数据，
            EqDataRepository.loadEqSettingFromCloud(onSuccess = { eqData ->
                Logger2.tag(tag).log("EQ:::::  EqGlobalViewModel loadEqSettingFromCloud ---success ")
                eqLoaded = true
                allEqData = eqData?.toMutableList()
                Logger2.tag(tag).log("EQ:::::  EqGlobalViewModel loadEqSettingFromCloud ---usersAllEqData size=${allEqData?.size} ")
                val eqDatas = mutableListOf<EqData>()
                allEqData?.forEach {
                    Logger2.tag(tag).log("EQ:::::  loadEqSettingFromCloud --- data.productId=${it.productId} currentProductId = $productId")
                    Logger2.tag(tag).log("EQ:::::  usersAllEqData forEach data = $it")
                    if (it.productId == productId) {
                        eqDatas.add(it)
                    }
                }
                if (eqDatas.isNotEmpty()) {
                    Logger2.tag(tag).log("EQ:::::  loadEqSettingFromCloud ---eqDatas.isNotEmpty()")
                    eqDataList.postValue(eqDatas)
                    userHasEq.postValue(true)
                    //3. 比较 获取到的EQ数据和固件中，如果不同，则需要同步数据到固件中
                    val isAnyDataSwitchStateTrue = eqDatas.any { it.switchState }
                    if (isAnyDataSwitchStateTrue) {// 如果有对应切换状态为true 的值
                        checkIfNeedSyncDataToFirmware(eqDatas)
                    } else {
                        eqSwitchState.postValue(false)
                        Logger2.tag("Tag").log("EQ:::::   DeviceAppServerStatistics.onSettingsSwitchStatus SOUNDEFFECTS = false")
                        StatisticsEvents.reportSettingSwitchStatus("SOUNDEFFECTS", false)
                    }
                    // Returning here skips the reset below, which only runs when this product has
                    // no entries.
                    return@loadEqSettingFromCloud
                } else {
                    Logger2.tag(tag).log("EQ:::::  loadEqSettingFromCloud ---eqDatas  Empty()!!!") // 否则重置数据
                }
                userHasEq.postValue(false)
                eqSwitchState.postValue(false)
                eqDataList.postValue(null)
                Logger2.tag("Tag").log("EQ:::::   DeviceAppServerStatistics.onSettingsSwitchStatus SOUNDEFFECTS = false")
                StatisticsEvents.reportSettingSwitchStatus("SOUNDEFFECTS", false)
            }, onError = {
                Logger2.tag(tag).log("EQ:::::  EqGlobalViewModel loadEqSettingFromCloud  ---error ")
                eqLoaded = false
            })
        }
    }

    /**
     * 查找 云端的EQ 数据的uuid
     * @param eqDatas List<EqData>? 云端的EQ 数据
     * @return String
     */
    private fun findCloudUuid(eqDatas: List<EqData>?): String {
        // The last entry with a non-empty UUID wins, e.g. UUIDs [null, "a", "b"] give "b"; entries
        // saved together all share one UUID anyway.
        var result = ""
        if (eqDatas.isNullOrEmpty()) return result
        eqDatas.forEach {
            if (!it.uuid.isNullOrEmpty()) {
                result = it.uuid!!
            }
        }
        return result
    }

    /**
     * 保存Eq到云端，和固件
     * @param eqResult_44100 EqResult  44100 采样率的EQ结果
     * @param eqResult_48000 EqResult  48000 采样率的EQ结果
     * @param eqResult_96000 EqResult  96000 采样率的EQ结果，可为空
     */
    fun saveAndUseNewEqResult(
        eqResult_44100: EqResult?,
        eqResult_48000: EqResult?,
        eqResult_96000: EqResult?
    ) {
        // Both the 44100 and 48000 results are required, otherwise the call does nothing; the
        // 96000 result is optional.
        if (eqResult_44100 != null && eqResult_48000 != null) {
            Logger2.tag(tag).log("EQ:::::  saveAndUseNewEqresult ")
            // The fresh UUID tags every entry in this set and is written to the firmware, so a
            // later UUID comparison finds them equal.
            val uuid: String = UUID.randomUUID().toString()
            Logger2.tag(tag).log("EQ:::::  saveAndUseNewEqresult uuid = $uuid")
            val twsDeviceProvider = DeviceManager.getInstance().runtimeDevice?.getProvider() as
                    TwsDeviceProviderImp?
            if (twsDeviceProvider != null) {
                // Writes the UUID and turns the switch on asynchronously; this is skipped entirely
                // when no TWS provider is present.
                CoroutineScope(Dispatchers.Main).launch {
                    twsDeviceProvider.setSoundEffectsUUID(uuid)
                    twsDeviceProvider.setSoundEffectsSwitch(true)
                }
            }
            val result = EqData()
            result.uuid = uuid
            result.copyFromEqresult(eqResult_44100)
            result.sampleRate = "44100"
            result.productId = productId
            val result1 = EqData()
            result1.uuid = uuid
            result1.copyFromEqresult(eqResult_48000)
            result1.sampleRate = "48000"
            result1.productId = productId

            val results = mutableListOf<EqData>()
            results.add(result)
            results.add(result1)
            if (eqResult_96000 != null) {
                val result2 = EqData()
                result2.uuid = uuid
                result2.copyFromEqresult(eqResult_96000)
                result2.sampleRate = "96000"
                result2.productId = productId
                results.add(result2)
            }

            // Removes the current product's old entries so each product keeps one set, e.g. three
            // for P and two for Q plus two new for P leaves Q's two and the new two.
            if (allEqData == null) {
                allEqData = mutableListOf()
            } else {
                allEqData!!.apply {
                    val iterator = iterator()
                    while (iterator.hasNext()) {
                        val next = iterator.next()
                        if (next.productId == productId) {
                            iterator.remove()
                        }
                    }
                }
            }
            allEqData!!.addAll(results)
            // Set directly, so this method must run on the main thread.
            eqDataList.value = results
            userHasEq.value = true //设置true
            // Marks the new entries enabled, updates the switch state and uploads every product's
            // entries.
            sendSettingToCloud(true)
        }
    }

    companion object {
        /**
         * Static reference to the latest view model, filled in by the constructor.
         */
        var instance: EqGlobalViewModel? = null
    }
}
