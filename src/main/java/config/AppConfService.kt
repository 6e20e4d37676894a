package config

import androidx.lifecycle.LiveData
import com.baidu.duer.superapp.service.config.model.AppConf
import com.baidu.duer.superapp.service.config.model.ClientTypeConf
import com.baidu.duer.superapp.service.config.model.DidpModel
import com.baidu.duer.superapp.service.config.model.OobeConfig

/**
 * The app's cloud config service (app conf, per-client-type conf, the device's DIDP model, OOBE config), bound
 * by ConfigProviderRegistrar to com.baidu.duer.superapp.config.provider.ConfigProviderImpl and had through
 * Skeleton.generateServiceInstance(AppConfService::class.java).
 */
interface AppConfService {
    val oobeConfig: LiveData<OobeConfig>

    /** The DIDP model of the selected device; needRefresh asks the cloud again. */
    fun getDidpModel(needRefresh: Boolean): LiveData<DidpModel>

    fun getClientTypeConf(clientType: String): LiveData<ClientTypeConf>

    fun refreshConfig(needRefresh: Boolean)

    fun getAppConf(): LiveData<AppConf>

    fun getDidpModelByClient(clientId: String, needRefresh: Boolean): LiveData<DidpModel>

    fun getDidpModelByDevice(clientId: String, deviceId: String, needRefresh: Boolean): LiveData<DidpModel>

    /** The cached DIDP model of one device, or null when none is cached. */
    fun queryDidpModel(clientId: String, deviceId: String?): DidpModel?

    /** The cached DIDP model of one device (callers' short form of queryDidpModel). */
    fun getDidpModel(clientId: String?, deviceId: String?): DidpModel? =
        if (clientId == null) null else queryDidpModel(clientId, deviceId)

    fun getDidpModel(clientId: String, needRefresh: Boolean): LiveData<DidpModel> =
        getDidpModelByClient(clientId, needRefresh)

    fun getDidpModel(clientId: String, deviceId: String, needRefresh: Boolean): LiveData<DidpModel> =
        getDidpModelByDevice(clientId, deviceId, needRefresh)
}
