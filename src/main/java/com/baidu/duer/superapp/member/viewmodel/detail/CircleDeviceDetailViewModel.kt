/*
 * Holds the state for one device's detail screen inside a circle: the device record read from the
 * local database through a repository, whether the viewer is a manager, and a screen layout
 * derived from both. Name, nickname and auth edits are written locally first and then sent to the
 * server; the old value is written back if the request fails or returns a nonzero status. Avatar
 * changes are stored only after the server returns a non-empty avatar, and deletion waits for
 * server success before removing the local join. Every local write runs on the database write
 * executor and uses the current deviceMember value, so it does nothing until that value has
 * loaded. Failures are reported as a string resource id in toastMsgResId, which the screen clears
 * with onToastShowed.
 */
package com.baidu.duer.superapp.member.viewmodel.detail

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.gateway.GatewayHelper

import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.api.CircleAvatarResult
import com.baidu.duer.superapp.member.api.CircleBaseResult
import com.baidu.duer.superapp.member.api.CircleNetworkApi
import com.baidu.duer.superapp.member.data.CircleDatabase
import com.baidu.duer.superapp.member.data.DeviceDao
import com.baidu.duer.superapp.member.data.DeviceMember
import com.baidu.duer.superapp.member.data.DeviceRepository
import com.baidu.duer.superapp.member.utilities.DeviceDetailViewType
import com.baidu.duer.superapp.member.utilities.LoadingState
import com.baidu.duer.superapp.member.utilities.getDeviceDetailViewType
import com.baidu.duer.superapp.service.member.MemberAuthType

import http.Response2
import http.ResponseCallback2

import logging.Logger

/**
 * circleId and userDeviceId are fixed for the life of the instance; instances are created through
 * the nested factory so these arguments can be passed.
 */
class CircleDeviceDetailViewModel(application: Application,
                                  val circleId: Long,
                                  val userDeviceId: Long)
    : AndroidViewModel(application) {

    private val deviceRepository: DeviceRepository
    val deviceMember: LiveData<DeviceMember>
    val isManagerVisit: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    /**
     * Emits only once both sources hold values, whichever arrives last. For example, if
     * setManagerVisit(true) runs before the database row loads, the first source returns early,
     * and the second source computes the type when deviceMember arrives.
     */
    val viewType: MediatorLiveData<DeviceDetailViewType> = MediatorLiveData()
    val loadingState: MutableLiveData<LoadingState> = MutableLiveData<LoadingState>()
    val deleteResult: MutableLiveData<Boolean> = MutableLiveData()
    val toastMsgResId: MutableLiveData<Int?> = MutableLiveData()

    init {
        // Both DAOs come from the same database singleton, so the repository's reads and writes
        // share one database.
        val deviceDao: DeviceDao = CircleDatabase.getInstance(application).deviceDao()
        val circleDeviceJoinDao = CircleDatabase.getInstance(application).circleDeviceJoinDao()
        deviceRepository = DeviceRepository.getInstance(deviceDao, circleDeviceJoinDao)
        deviceMember = deviceRepository.getDeviceMember(circleId, userDeviceId)
        viewType.addSource(isManagerVisit) {
            if (it != null) {
                // Returns early while the device row has not loaded yet; the deviceMember source
                // fills in the value later.
                val isLocal = deviceMember.value?.join?.isLocal ?: return@addSource
                viewType.value = getDeviceDetailViewType(it, isLocal)
            }
        }
        viewType.addSource(deviceMember) {
            if (it != null) {
                val isVisit = isManagerVisit.value ?: return@addSource
                viewType.value = getDeviceDetailViewType(isVisit, it.join.isLocal)
            }
        }
    }

    /**
     * Changes the loaded join object in place and writes it back. For auth types other than
     * PRIVACY and DROP_IN, the join is written unchanged.
     */
    private fun persistAuth(authType: MemberAuthType, authValue: Boolean) {
        Logger.getLogger("member-module").log("persistAuth, authName:${authType.name}, authValue:$authValue")
        CircleDatabase.databaseWriteExecutor.execute {
            // The join is read when the executor runs the task, not when the task is queued, so a
            // missing row skips the write without any error.
            val join = deviceMember.value?.join ?: return@execute
            when (authType) {
                MemberAuthType.PRIVACY -> join.privacyAuth = authValue
                MemberAuthType.DROP_IN -> join.dropInAuth = authValue
                else -> {}
            }
            deviceRepository.updateJoin(join)
        }
    }

    /**
     * Stores the avatar value given by the server response; updateAvatar does not write it locally
     * beforehand.
     */
    private fun persistAvatar(avatar: String?) {
        CircleDatabase.databaseWriteExecutor.execute {
            val device = deviceMember.value?.device ?: return@execute
            device.avatar = avatar
            deviceRepository.updateDevice(device)
        }
    }

    /**
     * Removes only the local join row for this circle, not the device row.
     */
    private fun persistDelete() {
        CircleDatabase.databaseWriteExecutor.execute {
            val exitJoin = deviceMember.value?.join ?: return@execute
            deviceRepository.deleteJoin(exitJoin)
        }
    }

    private fun persistName(name: String?) {
        CircleDatabase.databaseWriteExecutor.execute {
            val device = deviceMember.value?.device ?: return@execute
            device.displayName = name
            deviceRepository.updateDevice(device)
        }
    }

    private fun persistNickname(nickname: String?) {
        CircleDatabase.databaseWriteExecutor.execute {
            val join = deviceMember.value?.join ?: return@execute
            join.nickname = nickname
            deviceRepository.updateJoin(join)
        }
    }

    /**
     * LOADING is set with setValue, so delete must be called on the main thread. The callbacks use
     * postValue because they may run on another thread. The local join is removed only after the
     * server reports success.
     */
    fun delete() {
        loadingState.value = LoadingState.LOADING
        CircleNetworkApi.deleteDeviceOrExit(circleId, userDeviceId, object : ResponseCallback2<GatewayResp> {
            override fun onFail(code: Int, e: Throwable?) {
                deleteResult.postValue(false)
                loadingState.postValue(LoadingState.NONE)
            }

            override fun onSuccess(response: Response2<GatewayResp>) {
                deleteResult.postValue(true)
                loadingState.postValue(LoadingState.NONE)
                persistDelete()
            }
        })
    }

    fun setManagerVisit(isManagerVisit: Boolean) {
        Logger.getLogger("member-module").log("setManagerVisit, isManagerVisit:$isManagerVisit")
        this.isManagerVisit.value = isManagerVisit
    }

    fun updateAuth(authType: MemberAuthType, authValue: Boolean) {
        Logger.getLogger("member-module").log("updateAuth, authName:${authType.name}, authValue:$authValue")
        // The original value is read before the local write so a failure can restore it. If the
        // join has not loaded, the original counts as false.
        val join = deviceMember.value?.join
        val original = when (authType) {
            MemberAuthType.PRIVACY -> join?.privacyAuth == true
            MemberAuthType.DROP_IN -> join?.dropInAuth == true
            else -> false
        }
        // Applied locally first; reverted to the original value when the request fails
        persistAuth(authType, authValue)
        CircleNetworkApi.editCircleDeviceAuth(circleId, userDeviceId, authType.alias, authValue,
                object : ResponseCallback2<GatewayResp> {
                    override fun onFail(code: Int, e: Throwable?) {
                        persistAuth(authType, original)
                        toastMsgResId.postValue(R.string.member_member_detail_auth_failed)
                    }

                    override fun onSuccess(response: Response2<GatewayResp>) {
                        // If the body cannot be parsed, the method returns here, so the local
                        // change stays and no toast is shown.
                        val circleBaseResult = GatewayHelper.parseResponse(response.body(), CircleBaseResult::class.java) ?: return
                        // A null status is treated as success; only a non-null, nonzero status
                        // rolls back.
                        if (circleBaseResult.status != null && circleBaseResult.status != 0) {
                            persistAuth(authType, original)
                            toastMsgResId.postValue(R.string.member_member_detail_auth_failed)
                        }
                    }
                })
    }

    fun updateAvatar(avatar: String?) {
        // Passing null for the name leaves the name out, so this request changes only the avatar.
        CircleNetworkApi.editDeviceInfo(userDeviceId, null, avatar, object : ResponseCallback2<GatewayResp> {
            override fun onFail(code: Int, e: Throwable?) {
                toastMsgResId.postValue(R.string.member_member_detail_avatar_failed)
            }

            override fun onSuccess(response: Response2<GatewayResp>) {
                val circleAvatarResult = GatewayHelper.parseResponse(response.body(), CircleAvatarResult::class.java) ?: return
                // A non-empty avatar in the result counts as success whatever the status. Without
                // one, status 230050 selects the illegal-avatar message and any other non-null
                // status selects the generic failure. A null status with no avatar does nothing.
                if (!circleAvatarResult.avatar.isNullOrEmpty()) {
                    persistAvatar(circleAvatarResult.avatar)
                } else if (circleAvatarResult.status != null) {
                    if (circleAvatarResult.status == 230050) {
                        toastMsgResId.postValue(R.string.member_device_detail_avatar_illegal)
                    } else {
                        toastMsgResId.postValue(R.string.member_member_detail_avatar_failed)
                    }
                }
            }
        })
    }

    fun updateName(name: String) {
        updateName(name, null)
    }

    /**
     * The callback gets false on network failure or a nonzero status and true otherwise. It is
     * never called if the body cannot be parsed.
     */
    fun updateName(name: String, callback: ((Boolean) -> Unit)?) {
        // This may be null if the row has not loaded or has no name; a rollback then writes null
        // back.
        val original = deviceMember.value?.device?.displayName
        persistName(name)
        CircleNetworkApi.editDeviceInfo(userDeviceId, name, null, object : ResponseCallback2<GatewayResp> {
            override fun onFail(code: Int, e: Throwable?) {
                persistName(original)
                toastMsgResId.postValue(R.string.member_member_detail_name_failed)
                callback?.invoke(false)
            }

            override fun onSuccess(response: Response2<GatewayResp>) {
                val bt = GatewayHelper.parseResponse(response.body(), CircleBaseResult::class.java) ?: return
                if (bt.status != null && bt.status != 0) {
                    persistName(original)
                    // Status 230049 selects the illegal-name message instead of the generic one.
                    if (bt.status == 230049) {
                        toastMsgResId.postValue(R.string.member_member_detail_name_illegal)
                    } else {
                        toastMsgResId.postValue(R.string.member_member_detail_name_failed)
                    }
                    callback ?: return
                    callback.invoke(false)
                    return
                }
                callback?.invoke(true)
            }
        })
    }

    /**
     * Clearing the id stops the same message from showing again when an observer attaches again
     * later.
     */
    fun onToastShowed() {
        toastMsgResId.value = null
    }

    /**
     * Follows the same write-first pattern as updateAuth, restoring the original nickname on
     * failure or a nonzero status.
     */
    fun updateNickname(nickname: String) {
        val original = deviceMember.value?.join?.nickname
        persistNickname(nickname)
        CircleNetworkApi.editCircleDeviceNickname(circleId, userDeviceId, nickname, object : ResponseCallback2<GatewayResp> {
            override fun onFail(code: Int, e: Throwable?) {
                persistNickname(original)
                toastMsgResId.postValue(R.string.member_member_detail_nickname_failed)
            }

            override fun onSuccess(response: Response2<GatewayResp>) {
                val circleBaseResult = GatewayHelper.parseResponse(response.body(), CircleBaseResult::class.java) ?: return
                if (circleBaseResult.status != null && circleBaseResult.status != 0) {
                    persistNickname(original)
                    toastMsgResId.postValue(R.string.member_member_detail_nickname_failed)
                }
            }
        })
    }

    /**
     * Passes the fixed circle and device ids into the view model, which the default factory cannot
     * supply.
     */
    class CircleDeviceDetailViewModelFactory(
            val application: Application,
            val circleId: Long,
            val userDeviceId: Long)
        : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Always builds this view model, whatever modelClass is requested; the unchecked cast
            // assumes the caller asked for this class.
            return CircleDeviceDetailViewModel(application, circleId, userDeviceId) as T
        }
    }
}
