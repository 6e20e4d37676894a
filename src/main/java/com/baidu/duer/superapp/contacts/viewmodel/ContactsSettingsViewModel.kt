package com.baidu.duer.superapp.contacts.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.Transformations
import app.circle.config.ConfigRepository
import app.config8.CircleConfig
import app.contacts.AUTO_UPLOAD_DUER_PHONE
import app.contacts.SHOW_FAMILY_MEMBERS
import app.contacts.SHOW_MY_DEVICES
import app.gateway.GatewayHelper
import com.baidu.duer.superapp.contacts.api.BlacklistInfoList
import com.baidu.duer.superapp.contacts.api.ContactSwitchStatusInfo
import com.baidu.duer.superapp.contacts.api.GetBlacklistType
import com.baidu.duer.superapp.contacts.api.GetContactSwitchResult
import com.baidu.duer.superapp.contacts.api.SetContactSwitchResult
import com.baidu.duer.superapp.contacts.api.UserPhoneDataInfo
import com.baidu.duer.superapp.contacts.api.UserPhoneDataResult
import com.baidu.duer.superapp.contacts.bean.BlacklistContentInfo
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.show.api.CircleDeviceApi
import com.baidu.duer.superapp.show.api.DeviceConfigKeys
import com.baidu.duer.superapp.show.data.ConfigDatabase
import http.Response2
import http.ResponseCallback2
import network.Response
import network.ResponseCallback
import videocall.contacts.ContactsNetworkApi

/**
 * The contacts settings page: the user's phone data (for the phone service entry), the three contact switches,
 * the user's devices in a circle that can refuse strangers' calls with each circle's refusal (the circle device
 * config's allowStranger, false = refused), and the blacklist entries of the user and the devices. Each loads once
 * when the page asks for it.
 */
class ContactsSettingsViewModel(application: Application) : AndroidViewModel(application) {

    private val userPhoneData = MutableLiveData<UserPhoneDataInfo?>()
    private val switchStatus = MutableLiveData<ContactSwitchStatusInfo?>()
    private val devices = MutableLiveData<List<GeneralDevice>>()
    private val blacklist = MutableLiveData<List<BlacklistContentInfo>?>()
    private val configRepository = ConfigRepository(ConfigDatabase.getDatabase(application).getConfigDao())

    fun getUserPhoneData(): LiveData<UserPhoneDataInfo?> {
        ContactsNetworkApi.getUserPhoneData(object : ResponseCallback2<UserPhoneDataResult> {
            override fun onSuccess(response: Response2<UserPhoneDataResult>) {
                userPhoneData.postValue(response.body()?.data)
            }

            override fun onFail(code: Int, e: Throwable?) {}
        })
        return userPhoneData
    }

    fun getSwitchStatus(): LiveData<ContactSwitchStatusInfo?> {
        ContactsNetworkApi.getContactSwitch(object : ResponseCallback2<GetContactSwitchResult> {
            override fun onSuccess(response: Response2<GetContactSwitchResult>) {
                response.body()?.data?.switch_status?.let { switchStatus.postValue(it) }
            }

            override fun onFail(code: Int, e: Throwable?) {}
        })
        return switchStatus
    }

    /** The user's devices that stand in a circle and have a number a stranger can call. */
    fun getDevices(): LiveData<List<GeneralDevice>> {
        val list = DeviceConnectionManager.getInstance().getDeviceList()
            .filterIsInstance<GeneralDevice>()
            .filter { it.getCircleId() != null && !it.getDuerNumber().isNullOrEmpty() }
        devices.value = list
        list.forEach { device ->
            ConfigDatabase.DATABASE_EXECUTOR.execute { CircleDeviceApi.fetchConfig(device.getCircleId().toString(), null) }
        }
        return devices
    }

    /** Each circle's refusal of strangers' calls, by circle id, as the circle configs cached hold it. */
    fun getStrangerPermissions(): LiveData<Map<String, Boolean>> =
        Transformations.map(configRepository.observeAllConfigs()) { configs ->
            configs.associate { it.circleId to (it.configMapValue[DeviceConfigKeys.ALLOW_STRANGER] == "false") }
        }

    fun getBlacklist(): LiveData<List<BlacklistContentInfo>?> {
        ContactsNetworkApi.getBlacklist(GetBlacklistType.ALL_DEVICE, null, object : ResponseCallback2<GatewayResp> {
            override fun onSuccess(response: Response2<GatewayResp>) {
                GatewayHelper.parseResponse(response.body(), BlacklistInfoList::class.java)?.contacts?.let {
                    blacklist.postValue(it)
                }
            }

            override fun onFail(code: Int, e: Throwable?) {}
        })
        return blacklist
    }

    fun updateShowMyDevices(show: Boolean) {
        ContactsNetworkApi.setContactSwitch(SHOW_MY_DEVICES, show, SwitchCallback { it.showMyDevices = show })
    }

    fun updateShowFamilyMembers(show: Boolean) {
        ContactsNetworkApi.setContactSwitch(SHOW_FAMILY_MEMBERS, show, SwitchCallback { it.showFamilyMembers = show })
    }

    fun updateAutoUploadDuerPhone(upload: Boolean) {
        ContactsNetworkApi.setContactAutoSync(upload, SwitchCallback { it.autoUploadDuerPhone = upload })
    }

    /**
     * Refuses (reject) or allows strangers' calls on the circle's devices; once the server has taken it, the
     * cached circle config holds the new value, which the stranger list observes.
     */
    fun setAllowStranger(circleId: String, reject: Boolean) {
        val device = devices.value?.firstOrNull { it.getCircleId().toString() == circleId } ?: return
        val allow = !reject
        CircleDeviceApi.updateConfig(circleId, device.getUserDeviceId() ?: 0L, DeviceConfigKeys.ALLOW_STRANGER, allow,
            object : ResponseCallback<GatewayResp> {
                override fun onSuccess(response: Response<GatewayResp>) {
                    if (response.body()?.status != 0) return
                    ConfigDatabase.DATABASE_EXECUTOR.execute {
                        val config = configRepository.findConfig(circleId) ?: CircleConfig(circleId, 0L, HashMap())
                        config.configMapValue[DeviceConfigKeys.ALLOW_STRANGER] = allow.toString()
                        configRepository.saveConfig(config)
                    }
                }

                override fun onFail(code: Int, e: Throwable?) {}
            })
    }

    /** A switch the server has set shows in the status; a refused one leaves the status as it was. */
    private inner class SwitchCallback(private val apply: (ContactSwitchStatusInfo) -> Unit) :
        ResponseCallback2<SetContactSwitchResult> {
        override fun onSuccess(response: Response2<SetContactSwitchResult>) {
            if (response.body()?.data?.is_ok != true) return
            val status = switchStatus.value ?: ContactSwitchStatusInfo()
            apply(status)
            switchStatus.postValue(status)
        }

        override fun onFail(code: Int, e: Throwable?) {}
    }

    class ContactsSettingsViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = ContactsSettingsViewModel(application) as T
    }
}
