/*
 * Exposes the app configuration service by forwarding each call to the ConfigManager singleton,
 * which is fetched anew on every call rather than held in a field. Most methods hand back LiveData
 * that callers observe for the loaded or refreshed value. queryDidpModel is the one synchronous
 * read, returning whatever model ConfigManager has cached or null.
 */
package com.baidu.duer.superapp.config.provider

import androidx.lifecycle.LiveData
import com.baidu.android.skeleton.annotation.service.Service
import com.baidu.duer.superapp.config.ConfigManager
import com.baidu.duer.superapp.service.config.model.AppConf
import com.baidu.duer.superapp.service.config.model.ClientTypeConf
import com.baidu.duer.superapp.service.config.model.DidpModel
import com.baidu.duer.superapp.service.config.model.OobeConfig
import config.AppConfService

/**
 * Registers this class under AppConfService so the skeleton service lookup returns it for that
 * interface.
 */
@Service(
    declare = AppConfService::class
)
class ConfigProviderImpl : AppConfService {
    /**
     * A computed getter, so each read asks ConfigManager again instead of keeping a LiveData in
     * this object.
     */
    override val oobeConfig: LiveData<OobeConfig>
        get() = ConfigManager.getInstance().loadOobeConfig()

    override fun getDidpModel(needRefresh: Boolean): LiveData<DidpModel> {
        return ConfigManager.getInstance().loadCurrentDidpModel(needRefresh)
    }

    override fun getClientTypeConf(clientType: String): LiveData<ClientTypeConf> {
        return ConfigManager.getInstance().getClientTypeConfig(clientType)
    }

    override fun refreshConfig(needRefresh: Boolean) {
        ConfigManager.getInstance().refreshDevices(needRefresh)
    }

    override fun getAppConf(): LiveData<AppConf> {
        return ConfigManager.getInstance().getAppConfLiveData()
    }

    /**
     * Same loader as the device variant, with a null device id so only the client id selects the
     * model.
     */
    override fun getDidpModelByClient(clientId: String, needRefresh: Boolean): LiveData<DidpModel> {
        return ConfigManager.getInstance().loadDidpModel(clientId, null, needRefresh)
    }

    override fun getDidpModelByDevice(clientId: String, deviceId: String, needRefresh: Boolean): LiveData<DidpModel> {
        return ConfigManager.getInstance().loadDidpModel(clientId, deviceId, needRefresh)
    }

    /**
     * Does not load or refresh anything; a null result means ConfigManager has no cached model for
     * this client and device pair.
     */
    override fun queryDidpModel(clientId: String, deviceId: String?): DidpModel? {
        return ConfigManager.getInstance().getCachedDidpModel(clientId, deviceId)
    }
}
