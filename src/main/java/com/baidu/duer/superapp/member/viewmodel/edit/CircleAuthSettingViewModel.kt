/*
 * Backs the screen that edits one permission kind for the members of a circle. Construction picks
 * the title, description and label string resources from the given permission kind and builds the
 * repository from the shared circle database. updateAuth and updateAuths first write the new
 * values to the local database on its write executor and then send the same change to the server.
 * On a non-zero status or a failed request, they write back the values captured beforehand.
 * Results reach the UI through the LiveData fields, which the network callbacks fill with
 * postValue.
 */
package com.baidu.duer.superapp.member.viewmodel.edit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.gateway.GatewayHelper
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.api.AuthorityRuleParam
import com.baidu.duer.superapp.member.api.CircleBaseResult
import com.baidu.duer.superapp.member.api.CircleNetworkApi
import com.baidu.duer.superapp.member.data.CircleDatabase
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.data.UserRepository
import com.baidu.duer.superapp.member.utilities.isVirtual
import com.baidu.duer.superapp.service.member.MemberAuthType
import http.Response2 as Response
import http.ResponseCallback2 as ResponseCallback
import logging.Logger

/**
 * circleId identifies the circle in every edit request; authType fixes the three text resources at
 * construction, while the update methods take their own kind on each call.
 */
class CircleAuthSettingViewModel(
    val circleId: Long,
    val authType: MemberAuthType
) : ViewModel() {
    /**
     * Built once in init from the app-context database; the companion's persist helpers reach it
     * through the model passed to them.
     */
    private val userRepository: UserRepository
    val titleResId: LiveData<Int>
    val descResId: LiveData<Int>
    val labelResId: LiveData<Int>
    /**
     * Holds the string resource id of an error or tip toast; onToastShowed resets it to null once
     * shown.
     */
    val toastMsgResId = MutableLiveData<Int>()
    /**
     * Carries the member's display name after a request that switched a permission on; switching
     * one off never posts here.
     */
    val toastSuccessRes = MutableLiveData<String?>()
    /**
     * Receives a non-zero server status or a request failure code; updateAuths also posts status 0
     * here on success, so observers must tell the outcome by the value.
     */
    val updateAuthFailCode = MutableLiveData<Int>()

    init {
        val context = BaseApplication.getAppContext()
        val userDao = CircleDatabase.getInstance(context).userDao()
        val circleUserJoinDao = CircleDatabase.getInstance(context).circleUserJoinDao()
        userRepository = UserRepository.getInstance(userDao, circleUserJoinDao)
        // Any kind not listed, such as PRIVACY, falls back to the HOME_SEE texts; the description
        // and label mappings below do the same.
        titleResId = MutableLiveData(
            when (authType) {
                MemberAuthType.HOME_SEE -> R.string.member_home_see_auth_setting_title
                MemberAuthType.SMART_CAPTURE -> R.string.member_smart_capture_auth_setting_title
                MemberAuthType.DROP_IN -> R.string.member_drop_in_auth_setting_title
                MemberAuthType.REMOTE_CONTROL -> R.string.member_remote_control_auth_setting_title
                MemberAuthType.PARENT_CONTROL -> R.string.member_parent_control_auth_setting_title
                MemberAuthType.WATCH_LISTEN -> R.string.member_watch_listen_auth_setting_title
                MemberAuthType.WATCH_SET -> R.string.member_watch_set_auth_setting_title
                else -> R.string.member_home_see_auth_setting_title
            }
        )
        descResId = MutableLiveData(
            when(authType) {
                MemberAuthType.HOME_SEE -> R.string.member_home_see_auth_setting_desc
                MemberAuthType.SMART_CAPTURE -> R.string.member_smart_capture_auth_setting_desc
                MemberAuthType.DROP_IN -> {
                    // Read once when the model is built, so a device selected afterwards does not
                    // change the description.
                    if (DeviceConnectionManager.getInstance().isSelectedDeviceSupported()) {
                        R.string.member_drop_in_auth_setting_desc_aircostdown
                    } else R.string.member_drop_in_auth_setting_desc
                }
                MemberAuthType.REMOTE_CONTROL -> R.string.member_remote_control_auth_setting_desc
                MemberAuthType.PARENT_CONTROL -> R.string.member_parent_control_auth_setting_desc
                MemberAuthType.WATCH_LISTEN -> R.string.member_auth_set_watch_listen_desc
                MemberAuthType.WATCH_SET -> R.string.member_auth_set_watch_set_desc
                else -> R.string.member_home_see_auth_setting_desc
            }
        )
        labelResId = MutableLiveData(
            when (authType) {
                MemberAuthType.HOME_SEE -> R.string.member_home_see_auth_setting_label
                MemberAuthType.SMART_CAPTURE -> R.string.member_smart_capture_auth_setting_label
                MemberAuthType.DROP_IN -> R.string.member_drop_in_auth_setting_label
                MemberAuthType.REMOTE_CONTROL -> R.string.member_remote_control_auth_setting_label
                MemberAuthType.PARENT_CONTROL -> R.string.member_parent_control_auth_setting_label
                MemberAuthType.WATCH_LISTEN -> R.string.member_watch_listen_auth_setting_label
                MemberAuthType.WATCH_SET -> R.string.member_watch_set_auth_setting_label
                else -> R.string.member_home_see_auth_setting_label
            }
        )
    }

    /**
     * The authType parameter, not the constructor's, chooses which field is edited. For example, a
     * manager given PARENT_CONTROL returns after posting the manager tip, and a virtual member
     * returns after the virtual tip. In those cases nothing reaches the database or the server,
     * and the manager check wins when both apply.
     */
    fun updateAuth(userMember: UserMember, authType: MemberAuthType, authValue: Boolean) {
        Logger.tag("member-module")
            .log(
                "updateAuth, userId:" + userMember.user.userId +
                ", authName:" + authType.name + ", authValue:" + authValue
            )

        // 需要特判场景：
        // 1. 如果设置家长控制对象是管理员，不能设置，返回错误Toast提示；
        // 2. 如果是虚拟成员，不能设置，返回错误Toast提示；
        if (userMember.join.isManager && authType == MemberAuthType.PARENT_CONTROL) {
            toastMsgResId.postValue(R.string.member_auth_setting_manager_parent_control_tip)
            return
        }
        if (userMember.user.isVirtual()) {
            toastMsgResId.postValue(R.string.member_auth_setting_virtual_tip)
            return
        }
        // Read before persistAuth is queued, because the write executor mutates this same join
        // object; this is the value written back on failure. Kinds outside the listed ones give
        // null.
        val oldValue = when(authType) {
            MemberAuthType.HOME_SEE ->userMember.join.welvoNoAuth
            MemberAuthType.SMART_CAPTURE ->userMember.join.smartCaptureAuth
            MemberAuthType.DROP_IN ->userMember.join.dropInAuth
            MemberAuthType.REMOTE_CONTROL ->userMember.join.remoteControlAuth
            MemberAuthType.PARENT_CONTROL ->userMember.join.parentControlAuth
            MemberAuthType.WATCH_LISTEN ->userMember.join.watchListenAuth
            MemberAuthType.WATCH_SET ->userMember.join.watchSetAuth
            MemberAuthType.PRIVACY ->userMember.join.privacyAuth
            else -> null
        }
        // Optimistic write: the local row takes the new value before the server has answered.
        persistAuth(this, userMember, authType, authValue)
        // The server receives authType.alias, the same key persistAuths matches entries against.
        CircleNetworkApi.editCircleUserAuth(circleId, userMember.user.userId,
            authType.alias, authValue, callback = object : ResponseCallback<GatewayResp> {
            override fun onSuccess(response: Response<GatewayResp>) {
                val result = GatewayHelper.parseResponse(response.body, CircleBaseResult::class.java)
                if (result != null) {
                    // True exactly when status is present and not zero. A null status falls
                    // through to the success branch, and only a null parsed result posts nothing
                    // at all.
                    if (result.status != null &&
                        (result.status == null || result.status != 0)
                    ) {
                        // Restores the field to the value captured before the request, then posts
                        // the failure toast and the server status.
                        persistAuth(this@CircleAuthSettingViewModel, userMember, authType, oldValue)
                        toastMsgResId.postValue(R.string.member_member_detail_auth_failed)
                        updateAuthFailCode.postValue(result.status)
                    } else if (authValue) {
                        toastSuccessRes.postValue(userMember.user?.displayName)
                    }
                }
            }

            // A request-level failure is handled like a rejected edit: the local value is
            // restored, and the code is posted alongside the failure toast.
            override fun onFail(code: Int, e: Throwable?) {
                persistAuth(this@CircleAuthSettingViewModel, userMember, authType, oldValue)
                updateAuthFailCode.postValue(code)
                toastMsgResId.postValue(R.string.member_member_detail_auth_failed)
            }
        })
    }

    /**
     * Sends a batch of permissions in one request. It applies no manager or virtual checks and
     * posts no toast, so the outcome arrives only through updateAuthFailCode.
     */
    fun updateAuths(userMember: UserMember, authorities: List<AuthorityRuleParam>) {
        // Snapshot of the current values, taken before persistAuths mutates join. The `== true`
        // test maps a null value to false, so a rollback writes false where nothing was set
        // before.
        val oldAuthorites = listOf(AuthorityRuleParam(MemberAuthType.PRIVACY.alias,
            (userMember.join?.privacyAuth == true)),
            AuthorityRuleParam(MemberAuthType.HOME_SEE.alias, userMember.join?.welvoNoAuth == true),
            AuthorityRuleParam(MemberAuthType.SMART_CAPTURE.alias, userMember.join?.smartCaptureAuth == true),
            AuthorityRuleParam(MemberAuthType.DROP_IN.alias, userMember.join?.dropInAuth == true),
            AuthorityRuleParam(MemberAuthType.REMOTE_CONTROL.alias, userMember.join?.remoteControlAuth == true),
            AuthorityRuleParam(MemberAuthType.PARENT_CONTROL.alias, userMember.join?.parentControlAuth == true),
            AuthorityRuleParam(MemberAuthType.WATCH_LISTEN.alias, userMember.join?.watchListenAuth == true),
            AuthorityRuleParam(MemberAuthType.WATCH_SET.alias, userMember.join?.watchSetAuth == true))
        // Optimistic batch write; the snapshot above is what a failed request restores.
        persistAuths(userMember, this@CircleAuthSettingViewModel, authorities)
        CircleNetworkApi.editCircleUserAuth(circleId, userMember.user.userId,
            authorities, callback = object : ResponseCallback<GatewayResp> {
            override fun onSuccess(response: Response<GatewayResp>) {
                val result = GatewayHelper.parseResponse(response.body, CircleBaseResult::class.java)
                if (result != null) {
                    // A non-zero status restores the snapshot and posts that status. Status 0 is
                    // posted too, as the success signal, while a null status or null result posts
                    // nothing.
                    if (result.status != null &&
                        (result.status == null || result.status != 0)
                    ) {
                        persistAuths(userMember, this@CircleAuthSettingViewModel, oldAuthorites)
                        updateAuthFailCode.postValue(result.status)
                    } else if (result.status != null && result.status == 0) {
                        updateAuthFailCode.postValue(result.status)
                    }
                }
            }

            // Restores the snapshot and posts the request failure code; no toast is shown for
            // batch edits.
            override fun onFail(code: Int, e: Throwable?) {
                persistAuths(userMember, this@CircleAuthSettingViewModel, oldAuthorites)
                updateAuthFailCode.postValue(code)
            }
        })
    }

    /**
     * Uses setValue, so it must be called on the main thread. Clearing matters because LiveData
     * redelivers its latest value, so a re-attached observer would show the same toast again.
     */
    fun onToastShowed() {
        toastMsgResId.value = null
    }

    /**
     * Lets ViewModelProvider build the model with the circle id and permission kind as constructor
     * arguments.
     */
    class CircleAuthSettingViewModelFactory(
        val circleId: Long,
        val authType: MemberAuthType
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is never checked; the unchecked cast assumes callers ask for this model
            // type.
            return CircleAuthSettingViewModel(circleId, authType) as T
        }
    }

    companion object {
        /**
         * authValue is nullable so that updateAuth can write back a null oldValue when rolling
         * back.
         */
        private fun persistAuth(
            model: CircleAuthSettingViewModel,
            userMember: UserMember,
            authType: MemberAuthType,
            authValue: Boolean?
        ) {
            // The body runs on the database write executor, so the caller returns before the row
            // changes, and the in-memory join is modified on that thread as well.
            CircleDatabase.databaseWriteExecutor.execute {
                // 在数据库写线程中更新成员对应权限
                val join = userMember.join
                // Each branch sets one field on the shared join object; an unmatched kind leaves
                // the fields alone, but updateJoin still rewrites the row.
                when (authType) {
                    MemberAuthType.HOME_SEE -> join!!.welvoNoAuth = authValue
                    MemberAuthType.SMART_CAPTURE -> join!!.smartCaptureAuth = authValue
                    MemberAuthType.DROP_IN -> join!!.dropInAuth = authValue
                    MemberAuthType.REMOTE_CONTROL -> join!!.remoteControlAuth = authValue
                    MemberAuthType.PARENT_CONTROL -> join!!.parentControlAuth = authValue
                    MemberAuthType.WATCH_LISTEN -> join!!.watchListenAuth = authValue
                    MemberAuthType.WATCH_SET -> join!!.watchSetAuth = authValue
                    MemberAuthType.PRIVACY -> join!!.privacyAuth = authValue!!
                    else -> {}
                }
                model.userRepository.updateJoin(join)
            }
        }

        /**
         * Applies each entry whose authName equals a kind's alias and skips names that match none.
         * A later entry for the same name overwrites an earlier one. A null join skips the whole
         * write, including updateJoin.
         */
        private fun persistAuths(userMember: UserMember, model: CircleAuthSettingViewModel, authorities: List<AuthorityRuleParam>) {
            CircleDatabase.databaseWriteExecutor.execute {
                // 在数据库写线程中批量更新成员权限
                val join = userMember.join
                if (join != null) {
                    for (authority in authorities) {
                        when {
                            authority.authName == MemberAuthType.HOME_SEE.alias -> {
                                join.welvoNoAuth = authority.authValue
                            }
                            authority.authName == MemberAuthType.SMART_CAPTURE.alias -> {
                                join.smartCaptureAuth = authority.authValue
                            }
                            authority.authName == MemberAuthType.DROP_IN.alias -> {
                                join.dropInAuth = authority.authValue
                            }
                            authority.authName == MemberAuthType.REMOTE_CONTROL.alias -> {
                                join.remoteControlAuth = authority.authValue
                            }
                            authority.authName == MemberAuthType.PARENT_CONTROL.alias -> {
                                join.parentControlAuth = authority.authValue
                            }
                            authority.authName == MemberAuthType.WATCH_LISTEN.alias -> {
                                join.watchListenAuth = authority.authValue
                            }
                            authority.authName == MemberAuthType.WATCH_SET.alias -> {
                                join.watchSetAuth = authority.authValue
                            }
                        }
                    }
                    // One database update after all entries are applied, rather than one per
                    // entry.
                    model.userRepository.updateJoin(join)
                }
            }
        }
    }
}
