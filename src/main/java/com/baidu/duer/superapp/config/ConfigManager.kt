package com.baidu.duer.superapp.config

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.service.config.model.AppConf
import com.baidu.duer.superapp.service.config.model.ClientTypeConf
import com.baidu.duer.superapp.service.config.model.DidpModel
import com.baidu.duer.superapp.service.config.model.OobeConfig
import com.baidu.duer.superapp.service.device.model.JoinInfo
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import log.Logger2

/**
 * 配置管理器。
 *
 * 整合了远程 HTTP 拉取、本地磁盘缓存和内存缓存。
 */
class ConfigManager {

    private val repository = ConfigRepository()

    companion object {
        private const val TAG = "ConfigRepository"


        @Volatile
        private var instance: ConfigManager? = null

        fun getInstance(): ConfigManager {
            // The volatile read skips the lock once the instance is set; the second check inside
            // the lock stops two racing threads from each creating one.
            return instance ?: synchronized(this) {
                instance ?: ConfigManager().also { instance = it }
            }
        }
    }

    /** 当前缓存的 AppConf */
    var appConf: AppConf = AppConf()

    /**
     * 加载全部设备的 DidpModel。
     *
     * @param needRefresh true 时同时发起远程 HTTP 请求刷新数据
     */
    fun refreshDevices(needRefresh: Boolean) {
        // The returned LiveData is ignored here, so this call only fills the repository caches
        // when needRefresh triggers a fetch.
        DeviceConnectionManager.getInstance().deviceListCopy.forEach {
            loadDidpModel(
                it.clientId,
                it.sn,
                needRefresh
            )
        }
    }

    /**
     *  获取指定 clientType 的配置。
     *
     * 扫描全部 [DisplayDeviceGroup][com.baidu.duer.superapp.service.device.model.DisplayDeviceGroup] 的设备，
     * 找到第一个匹配 clientType 且 joinInfo 非空的设备对象，
     * 用该 joinInfo 构建 [ClientTypeConf]
     *
     * @param clientType 产品客户端类型
     * @return 包含 ClientTypeConf 的 LiveData
     */
    fun getClientTypeConfig(clientType: String): LiveData<ClientTypeConf> {
        var joinInfo: JoinInfo? = null
        for (group in DeviceConnectionManager.getInstance().getDisplayDeviceGroups()) {
            // The first device with a matching clientType and a joinInfo in each group is used; if
            // there is none, the next group is tried.
            val device = group.deviceList.firstOrNull { it.clientType == clientType && it.joinInfo != null }
            joinInfo = device?.joinInfo
            if (joinInfo != null) {
                break
            }
        }
        // joinInfo stays null when no group yields one.
        val clientTypeConf = ClientTypeConf(clientType, joinInfo)
        // This is a one-time snapshot; later device changes are not pushed to it.
        return MutableLiveData(clientTypeConf)
    }

    /**
     * 加载指定设备的 DidpModel（泛型配置模型）。
     * 先返回本地缓存，若 [needRefresh] 为 true 则异步发起 HTTP 请求刷新数据。
     */
    fun loadDidpModel(clientId: String, deviceId: String?, needRefresh: Boolean): LiveData<DidpModel> {
        val localData = repository.getDidpModel(clientId, deviceId)
        // supportedDevice is looked up again on every read, for cached and fetched models alike.
        val liveData = if (localData != null) {
            localData.supportedDevice =
                DeviceConnectionManager.getInstance().findSupportedItem(clientId)
            MutableLiveData(localData)
        } else {
            // Nothing cached: observers see no value until a refresh posts one, and never if there
            // is no refresh or it fails.
            MutableLiveData<DidpModel>()
        }
        if (needRefresh) {
            // GlobalScope.launch without a dispatcher runs off the main thread, so postValue is
            // used rather than setValue.
            GlobalScope.launch {
                try {
                    val model = repository.fetchDidpModel(clientId, deviceId)
                    model.supportedDevice = DeviceConnectionManager.getInstance().findSupportedItem(clientId)
                    liveData.postValue(model)
                } catch (e: Exception) {
                    // 刷新失败时保留本地缓存数据
                }
            }
        }
        return liveData
    }

    
    /**
     * 加载当前选中设备的 DidpModel，等同于 [loadDidpModel] 传入选中设备参数。
     */
    fun loadCurrentDidpModel(needRefresh: Boolean): LiveData<DidpModel> {
        val selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice()
            ?: return MutableLiveData()
        return loadDidpModel(selectedDevice.clientId, selectedDevice.sn, needRefresh)
    }

    /**
     * 获取本地缓存中的 DidpModel（不发起 HTTP 请求）。
     *
     * @param clientId 设备 clientId
     * @param deviceId 设备 devId
     * @return 已缓存的 DidpModel 实例或 null
     */
    fun getCachedDidpModel(clientId: String, deviceId: String?): DidpModel? {
        val model = repository.getDidpModel(clientId, deviceId)
        model?.supportedDevice =
            DeviceConnectionManager.getInstance().findSupportedItem(clientId)
        return model
    }

    /**
     * 异步拉取 OOBE 引导配置。
     * 从远程 HTTP 获取 OOBE 配置。
     */
    fun loadOobeConfig(): LiveData<OobeConfig> {
        val liveData = MutableLiveData<OobeConfig>()
        GlobalScope.launch {
            try {
                val model = repository.fetchOobeConfig()
                liveData.postValue(model)
            } catch (e: Exception) {
                // The failure is only logged; the LiveData never receives a value.
                Logger2.withTag(TAG).info("Exception: data = $e")
            }
        }
        return liveData
    }

    /**
     * 获取 AppConf 的 LiveData。
     */
    fun getAppConfLiveData(): LiveData<AppConf> {
        // A new LiveData wraps the current appConf on each call; assigning appConf later does not
        // update earlier instances.
        return MutableLiveData(appConf)
    }

}
