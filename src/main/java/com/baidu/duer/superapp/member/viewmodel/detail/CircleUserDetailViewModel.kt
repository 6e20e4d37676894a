/*
 * Backs a screen showing one member of a circle. At construction it binds the member's user and
 * membership row and the music favorite count from the local database, and starts a network
 * refresh of that count. The member actions (auth toggles, the music favorite switch, WeChat
 * unbinding) first write the new value locally on the database write executor, then call the
 * server, and restore the saved old value and post a failure string resource if the call fails or
 * returns a non-zero status. Delete and exit instead wait for the server before removing the local
 * membership row. Screens observe the LiveData fields and call onToastShowed or clearWelvoNoRes
 * after handling a one-shot value.
 */
package com.baidu.duer.superapp.member.viewmodel.detail

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.gateway.GatewayHelper
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.api.AuthorityRuleParam
import com.baidu.duer.superapp.member.api.CircleBaseResult
import com.baidu.duer.superapp.member.api.CircleNetworkApi
import com.baidu.duer.superapp.member.api.CircleUserVirtualInfo
import com.baidu.duer.superapp.member.data.CircleDatabase
import com.baidu.duer.superapp.member.data.MusicFavoriteCountInfo
import com.baidu.duer.superapp.member.data.MusicFavoriteCountInfoRepository
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.data.UserRepository
import com.baidu.duer.superapp.member.utilities.LoadingState
import com.baidu.duer.superapp.member.utilities.getLoginDumiId
import com.baidu.duer.superapp.member.utilities.isVirtual
import com.baidu.duer.superapp.service.member.MemberAuthType
import http.ResponseCallback2
import http.Response2
import logging.Logger2

/**
 * circleId and userId pick the membership to show; profileId selects the music favorite count and,
 * when non-null, triggers its network refresh.
 */
class CircleUserDetailViewModel(val circleId: Long, val userId: Long,
                                val profileId: String?) : ViewModel() {
    /**
     * Comes from the repository and stays null until the row loads, so actions that read
     * userMember.value send nothing or fall back to defaults before then.
     */
    val userMember: LiveData<UserMember>

    private val userRepository: UserRepository

    val musicFavoriteCountInfo: LiveData<MusicFavoriteCountInfo>

    /**
     * Set to LOADING synchronously by deleteUser and put back to NONE from the network callbacks
     * with postValue.
     */
    val loadingState = MutableLiveData<LoadingState>()

    /**
     * Gets true on success or false on failure; only one of deleteResult and exitResult is posted
     * per call, chosen by the exit flag of deleteUser.
     */
    val deleteResult = MutableLiveData<Boolean>()
    val exitResult = MutableLiveData<Boolean>()
    /**
     * Holds a string resource id for a pending toast; null means nothing is waiting, and
     * onToastShowed resets it after display.
     */
    val toastMsgResId = MutableLiveData<Int?>()

    /**
     * 允许查看家庭分享结果
     */
    val circleAuthRes = MutableLiveData<Boolean?>()

    init {
        val context = BaseApplication.getAppContext()
        val db = CircleDatabase.getInstance(context)
        val userDao = db.userDao()
        val circleUserJoinDao = db.circleUserJoinDao()
        userRepository = UserRepository.getInstance(userDao, circleUserJoinDao)

        userMember = userRepository.getUserMemberById(circleId, userId, profileId)

        val favoriteInfoDao = db.musicFavoriteCountInfoDao()
        // A null profileId is queried here as an empty string, while the network refresh below is
        // only started when profileId is non-null.
        musicFavoriteCountInfo = MusicFavoriteCountInfoRepository.getInstance(favoriteInfoDao).getCountInfo(circleId,
            profileId ?: "")

        profileId?.let {
            // The call's return value is not used here.
            CircleNetworkApi.getUserMusicFavoriteCount(context, circleId, profileId)
        }
    }

    /**
     * Resets circleAuthRes to null so an observer does not act on the same result twice.
     */
    fun clearWelvoNoRes() {
        circleAuthRes.value = null
    }

    fun delete() {
        deleteUser(false)
    }

    fun exit() {
        deleteUser(true)
    }

    /**
     * Virtual users are removed with the logged-in dumi id plus their profile id; other users are
     * removed by circleId and userId. The local row is only removed after the server succeeds, so
     * a failure leaves local data unchanged.
     */
    private fun deleteUser(exit: Boolean) {
        loadingState.value = LoadingState.LOADING
        val callback = object : ResponseCallback2<GatewayResp> {
            override fun onSuccess(response: Response2<GatewayResp>) {
                if (exit) {
                    exitResult.postValue(true)
                } else {
                    deleteResult.postValue(true)
                }
                loadingState.postValue(LoadingState.NONE)
                // Runs after the results are posted; it removes the membership row on the write
                // executor, which the userMember LiveData may then reflect.
                persistDelete(this@CircleUserDetailViewModel)
            }

            override fun onFail(code: Int, e: Throwable?) {
                if (exit) {
                    exitResult.postValue(false)
                } else {
                    deleteResult.postValue(false)
                }
                loadingState.postValue(LoadingState.NONE)
            }
        }
        val value = userMember.value

        // apply returns the user itself, so the run branch below executes only when userMember has
        // no value or no user; then no request is sent and loading is cleared at once.
        value?.user?.apply {
            if (this.isVirtual()) {
                CircleNetworkApi.deleteVirtualUser(circleId, getLoginDumiId(), this.dumiProfileId, callback)
            } else {
                CircleNetworkApi.deleteUserOrExit(circleId, userId, callback)
            }
        } ?: run { loadingState.value = LoadingState.NONE }
    }

    /**
     * Updates one permission flag of the member optimistically and reverts it if the server
     * rejects the change.
     */
    fun updateAuth(authType: MemberAuthType, authValue: Boolean) {
        Logger2.tag("member-module").info("updateAuth, authName:${authType.name}, authValue:$authValue")

        // Captured before persistAuth because that method changes the join object in place; for
        // example, if PRIVACY is true and the user turns it off, a failed call writes true back.
        // Unlisted types, or a missing join, count as false.
        val oldValue = when (authType) {
            MemberAuthType.PRIVACY -> {
                userMember.value?.join?.privacyAuth == true
            }
            MemberAuthType.HOME_SEE-> {
                userMember.value?.join?.welvoNoAuth == true
            }
            MemberAuthType.SMART_CAPTURE-> {
                userMember.value?.join?.smartCaptureAuth== true
            }
            MemberAuthType.DROP_IN-> {
                userMember.value?.join?.dropInAuth== true
            }
            MemberAuthType.REMOTE_CONTROL-> {
                userMember.value?.join?.remoteControlAuth== true
            }
            MemberAuthType.PARENT_CONTROL-> {
                userMember.value?.join?.parentControlAuth== true
            }
            MemberAuthType.WATCH_LISTEN-> {
                userMember.value?.join?.watchListenAuth== true
            }
            MemberAuthType.WATCH_SET-> {
                userMember.value?.join?.watchSetAuth== true
            }
            else -> false
        }

        // Local state changes before the request, so the UI reflects the new value while the
        // request is in flight.
        persistAuth(this@CircleUserDetailViewModel, authType, authValue)

        CircleNetworkApi.editCircleUserAuth(circleId, userId, authType.alias, authValue,
            callback = object : ResponseCallback2<GatewayResp> {
                override fun onSuccess(response: Response2<GatewayResp>) {
                    val circleBaseResult = GatewayHelper.parseResponse(
                        response.body(), CircleBaseResult::class.java)
                    // Rollback happens only for a parsed body with a non-null, non-zero status; an
                    // unparsable body or a null status is treated as success and the new value
                    // stays.
                    if (null != circleBaseResult) {
                        circleBaseResult.status?.let {
                            if (circleBaseResult.status != 0) {
                                persistAuth(this@CircleUserDetailViewModel, authType, oldValue)
                                toastMsgResId.postValue(R.string.member_member_detail_auth_failed)
                            }
                        }
                    }
                }

                override fun onFail(code: Int, e: Throwable?) {
                    persistAuth(this@CircleUserDetailViewModel, authType, oldValue)
                    toastMsgResId.postValue(R.string.member_member_detail_auth_failed)
                }
            })
    }

    /**
     * Does nothing until userMember has loaded. The switch is sent as 1 for on and 2 for off, so
     * turning it on stores and sends 1, and a failure restores the previous stored code.
     */
    fun updateMusicFavoriteSwitch(switchValue: Boolean) {
        userMember.value?.let { userMember ->
            val oldSwitchValue = userMember.join.musicFavoriteSwitch
            val newSwitchValue = if (switchValue) 1 else 2
            persistMusicFavoriteSwitch(userMember, this, newSwitchValue)
            // Virtual users are edited under the logged-in dumi id; real users under their own
            // dumiId. The profile id is sent in both cases.
            val dumiId = if (userMember.user.isVirtual()) {
                getLoginDumiId()
            } else {
                userMember.user.dumiId
            }
            CircleNetworkApi.editVirtualUser(circleId, dumiId, userMember.user.dumiProfileId,
                CircleUserVirtualInfo().apply {
                    personal_collect_switch = newSwitchValue
                }, object : ResponseCallback2<GatewayResp> {
                override fun onSuccess(response: Response2<GatewayResp>) {
                    val circleBaseResult = GatewayHelper.parseResponse(
                        response.body(), CircleBaseResult::class.java)
                    if (null != circleBaseResult) {
                        circleBaseResult.status?.let {
                            if (circleBaseResult.status != 0) {
                                // Reuses the same userMember snapshot captured when the call
                                // started, not the current LiveData value.
                                persistMusicFavoriteSwitch(userMember, this@CircleUserDetailViewModel, oldSwitchValue)
                                toastMsgResId.postValue(R.string.member_member_detail_music_favorite_failed)
                            }
                        }
                    }
                }

                override fun onFail(code: Int, e: Throwable?) {
                    persistMusicFavoriteSwitch(userMember, this@CircleUserDetailViewModel, oldSwitchValue)
                    toastMsgResId.postValue(R.string.member_member_detail_music_favorite_failed)
                }
            })
        }
    }

    fun onToastShowed() {
        toastMsgResId.value = null
    }

    /**
     * Sends a permission request for the member and changes no local state; the outcome only
     * appears as a toast.
     */
    fun applyAuth(authType: MemberAuthType) {
        Logger2.tag("member-module").info("applyAuth, authName:${authType.name}")

        // This local userId hides the constructor property; it is the loaded user's dumiId, or 0
        // while userMember has no value.
        val userId = userMember.value?.user?.dumiId ?: 0L

        CircleNetworkApi.requestCircleUserAuth(circleId, userId, authType.alias, object : ResponseCallback2<GatewayResp> {
            override fun onSuccess(response: Response2<GatewayResp>) {
                val circleBaseResult = GatewayHelper.parseResponse(
                    response.body(), CircleBaseResult::class.java)
                if (null != circleBaseResult) {
                    // Status 0 and 9002 both show the success message and any other status the
                    // failure message; an unparsable body shows nothing.
                    val msgResId = when (circleBaseResult.status) {
                        0 -> R.string.member_member_detail_apply_auth_success
                        9002 -> R.string.member_member_detail_apply_auth_success
                        else -> R.string.member_member_detail_apply_auth_failed
                    }
                    toastMsgResId.postValue(msgResId)
                }
            }

            override fun onFail(code: Int, e: Throwable?) {
                toastMsgResId.postValue(R.string.member_member_detail_apply_auth_failed)
            }
        })
    }

    /**
     * The userMember value is read when the executor runs the task, not when this method is
     * called.
     */
    private fun persistDelete(viewModel: CircleUserDetailViewModel) {
        CircleDatabase.databaseWriteExecutor.execute {
            val value = viewModel.userMember.value
            if (null != value) {
                value.join?.let {
                    viewModel.userRepository.deleteJoin(it)
                }
            }
        }
    }

    /**
     * Sets the field matching authType on the join row and saves it; unlisted types still call
     * updateJoin with the row unchanged. Nothing happens if userMember or its join is null at run
     * time.
     */
    private fun persistAuth(
        viewModel: CircleUserDetailViewModel,
        authType: MemberAuthType,
        authValue: Boolean
    ) {
        CircleDatabase.databaseWriteExecutor.execute {
            val value = viewModel.userMember.value
            if (null != value) {
                value.join?.let {
                    when (authType) {
                        MemberAuthType.PRIVACY -> it.privacyAuth = authValue
                        MemberAuthType.HOME_SEE -> it.welvoNoAuth = authValue
                        MemberAuthType.SMART_CAPTURE -> it.smartCaptureAuth = authValue
                        MemberAuthType.DROP_IN -> it.dropInAuth = authValue
                        MemberAuthType.REMOTE_CONTROL -> it.remoteControlAuth = authValue
                        MemberAuthType.PARENT_CONTROL -> it.parentControlAuth = authValue
                        MemberAuthType.WATCH_LISTEN -> it.watchListenAuth = authValue
                        MemberAuthType.WATCH_SET -> it.watchSetAuth = authValue
                        else -> {
                        }
                    }

                    viewModel.userRepository.updateJoin(it)
                }
            }
        }
    }

    /**
     * Writes into the join of the given snapshot rather than re-reading the LiveData, so a
     * rollback targets the same row the change was made on.
     */
    private fun persistMusicFavoriteSwitch(userMember: UserMember,
                                           viewModel: CircleUserDetailViewModel, switch: Int) {
        CircleDatabase.databaseWriteExecutor.execute {
            userMember.join.musicFavoriteSwitch = switch
            viewModel.userRepository.updateJoin(userMember.join)
        }
    }

    /**
     * On success the circle's member list is reloaded with the given context; failures are ignored
     * and nothing is posted to the UI.
     */
    fun inviteUser(context: Context, authorities: List<AuthorityRuleParam>) {
        CircleNetworkApi.inviteUser(circleId, userId, authorities, object : ResponseCallback2<GatewayResp> {
            override fun onSuccess(response: Response2<GatewayResp>) {
                CircleNetworkApi.joinMemberList(context, circleId)
            }

            override fun onFail(code: Int, e: Throwable?) {
                // 什么都不做
            }
        })
    }

    /**
     * Sets the wechat field of the loaded user, which may be null, and saves the user on the write
     * executor.
     */
    private fun persistWechat(viewModel: CircleUserDetailViewModel, wechat: String?) {
        CircleDatabase.databaseWriteExecutor.execute {
            val value = viewModel.userMember.value
            if (null != value) {
                value.user?.let {
                    it.wechat = wechat
                    viewModel.userRepository.updateUser(it)
                }
            }
        }
    }

    /**
     * Keeps the current wechat value for rollback, clears it locally, then asks the server to
     * unbind; a failure or non-zero status restores the kept value and posts a toast.
     */
    fun relieveWechatAssociate() {
        val user = userMember.value?.user
        val cacheWechat = user?.wechat
        persistWechat(this@CircleUserDetailViewModel, null)

        // Same id rule as the music favorite switch; a user that has not loaded yet is sent as 0.
        val dumiId = if (userMember.value?.user?.isVirtual() == true) {
            getLoginDumiId()
        } else {
            userMember.value?.user?.dumiId ?: 0
        }

        val profileId = userMember.value?.user?.dumiProfileId

        CircleNetworkApi.unbindWechat(circleId, dumiId, profileId, object : ResponseCallback2<GatewayResp> {
            override fun onSuccess(response: Response2<GatewayResp>) {
                val circleBaseResult = GatewayHelper.parseResponse(
                    response.body(), CircleBaseResult::class.java)
                if (null != circleBaseResult) {
                    circleBaseResult.status?.let {
                        if (circleBaseResult.status != 0) {
                            persistWechat(this@CircleUserDetailViewModel, cacheWechat)
                            toastMsgResId.postValue(R.string.member_member_detail_wechat_failed)
                        }
                    }
                }
            }

            override fun onFail(code: Int, e: Throwable?) {
                persistWechat(this@CircleUserDetailViewModel, cacheWechat)
                toastMsgResId.postValue(R.string.member_member_detail_wechat_failed)
            }
        })
    }

    /**
     * Builds its own repository and queries by the given ids rather than this instance's circleId
     * and userId; the row is returned directly, not through LiveData.
     */
    fun getUserMember(circleId: Long, userId: Long): UserMember? {
        val context = BaseApplication.getAppContext()
        val db = CircleDatabase.getInstance(context)
        val userDao = db.userDao()
        val circleUserJoinDao = db.circleUserJoinDao()
        val userRepository = UserRepository.getInstance(userDao, circleUserJoinDao)
        return userRepository.getUserMemberWithUserId(circleId, userId)
    }

    /**
     * Lets ViewModelProvider construct the view model with the three arguments; modelClass is not
     * checked, and the instance is cast to the requested type.
     */
    class CircleUserDetailViewModelFactory(val circleId: Long, val userId: Long,
                                           val profileId: String?
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CircleUserDetailViewModel(circleId, userId, profileId) as T
        }
    }
}
