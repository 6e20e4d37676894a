/*
 * Backs a circle member's detail screen by exposing that member's locally stored user and
 * circle-join records as LiveData and pushing edits to the server. Name, birthday, role and
 * nickname edits are written locally first on the database write executor and then sent out; a
 * failed call or a nonzero status writes the previous value back and posts a string resource id
 * for a toast. Avatar edits instead wait for the server to return the stored avatar before
 * anything is persisted. Avatar, name and birthday edits for virtual users go through the
 * virtual-user endpoint and all others through account endpoints, and successful avatar or name
 * changes are also forwarded to a service obtained from Skeleton.
 */
package com.baidu.duer.superapp.member.viewmodel.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.api.CircleAvatarResult
import com.baidu.duer.superapp.member.api.CircleBaseResult
import com.baidu.duer.superapp.member.api.CircleNetworkApi
import com.baidu.duer.superapp.member.api.CircleUserVirtualInfo
import com.baidu.duer.superapp.member.data.CircleDatabase
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.data.UserRepository
import com.baidu.duer.superapp.member.utilities.getLoginDumiId
import com.baidu.duer.superapp.member.utilities.isVirtual
import com.baidu.duer.superapp.member.utilities.isVirtualUser

import app.gateway.GatewayHelper

import http.Response2
import http.ResponseCallback2

import app.config8.UnicomBindApi

class CircleUserInfoViewModel(
    val circleId: Long,
    val userId: Long,
    val profileId: String?
) : ViewModel() {

    /**
     * Loaded from the repository, so its value can still be null right after construction; every
     * update method reads the current user or join from it.
     */
    val userMember: LiveData<UserMember>
    /**
     * Posted with postValue because the network callbacks may run off the main thread; null means
     * nothing is pending, and onToastShowed resets it to null.
     */
    val toastMsgResId = MutableLiveData<Int?>()

    private val userRepository: UserRepository

    /**
     * Both DAOs come from the same database singleton, and the repository is a shared instance
     * rather than one per view model.
     */
    init {
        val context = BaseApplication.getContext()
        val userDao = CircleDatabase.getInstance(context).userDao()
        val circleUserJoinDao = CircleDatabase.getInstance(context).circleUserJoinDao()
        userRepository = UserRepository.getInstance(userDao, circleUserJoinDao)
        userMember = userRepository.getUserMemberById(circleId, userId, profileId)
    }

    /**
     * Runs on the database write executor and reads the user from userMember at execution time,
     * not at call time, then mutates that object in place and writes it back; if nothing is loaded
     * yet the write is skipped. The other persist methods follow the same pattern.
     */
    private fun persistAvatar(model: CircleUserInfoViewModel, avatar: String?) {
        CircleDatabase.databaseWriteExecutor.execute {
            val user = model.userMember.value?.user
            user?.let {
                it.avatar = avatar
                model.userRepository.updateUser(it)
            }
        }
    }

    private fun persistName(model: CircleUserInfoViewModel, name: String?) {
        CircleDatabase.databaseWriteExecutor.execute {
            val user = model.userMember.value?.user
            user?.let {
                it.displayName = name
                model.userRepository.updateUser(it)
            }
        }
    }

    private fun persistBirthday(model: CircleUserInfoViewModel, birthday: String?) {
        CircleDatabase.databaseWriteExecutor.execute {
            val user = model.userMember.value?.user
            user?.let {
                it.birthday = birthday
                model.userRepository.updateUser(it)
            }
        }
    }

    /**
     * Same pattern as the user fields, but the role lives on the circle-join record, so it is
     * written through updateJoin.
     */
    private fun persistRole(model: CircleUserInfoViewModel, role: String?) {
        CircleDatabase.databaseWriteExecutor.execute {
            val join = model.userMember.value?.join
            join?.let {
                it.role = role
                model.userRepository.updateJoin(it)
            }
        }
    }

    private fun persistNickname(model: CircleUserInfoViewModel, nickname: String?) {
        CircleDatabase.databaseWriteExecutor.execute {
            val join = model.userMember.value?.join
            join?.let {
                it.nickname = nickname
                model.userRepository.updateJoin(it)
            }
        }
    }

    /**
     * Nothing is written locally before the call: the avatar is stored only once the server
     * answers with a non-empty avatar, and the server's value is stored, not newAvatar. If no user
     * is loaded, no request is sent at all.
     */
    fun updateAvatar(newAvatar: String?) {
        val callback = object : ResponseCallback2<GatewayResp> {
            override fun onFail(status: Int, throwable: Throwable?) {
                toastMsgResId.postValue(R.string.member_member_detail_avatar_failed)
            }

            override fun onSuccess(response: Response2<GatewayResp>) {
                val avatarResult =
                    GatewayHelper.parseResponse(response.data, CircleAvatarResult::class.java)
                if (avatarResult != null) {
                    // An empty avatar counts as a failure only when a status is present: one
                    // specific status selects the "illegal" message and any other the generic
                    // failure. With no status, or if parsing returns null, no toast is posted and
                    // nothing is stored.
                    if (avatarResult.avatar.isNullOrEmpty()) {
                        if (avatarResult.status != null) {
                            when (avatarResult.status) {
                                230050 -> {
                                    toastMsgResId.postValue(R.string.member_member_detail_avatar_illegal)
                                }
                                else -> {
                                    toastMsgResId.postValue(R.string.member_member_detail_avatar_failed)
                                }
                            }
                        }
                    } else {
                        persistAvatar(this@CircleUserInfoViewModel, avatarResult.avatar)
                        notifyAvatarOrNameChanged(avatarResult.avatar)
                    }
                }
            }
        }
        // Virtual users are edited through the circle endpoint on behalf of the logged-in account
        // and identified by their profile id; other users update their own portrait.
        userMember.value?.user?.let {
            if (it.isVirtual()) {
                CircleNetworkApi.editVirtualUser(
                    circleId,
                    getLoginDumiId(),
                    it.dumiProfileId,
                    CircleUserVirtualInfo().apply {
                        avatar = newAvatar
                    },
                    callback
                )
            } else {
                CircleNetworkApi.editUserPortrait(newAvatar, callback)
            }
        }
    }

    /**
     * Optimistic update: the new name is persisted before the request, and the name captured here
     * is restored on failure. If no user is loaded, oldName is null and no request is sent, while
     * the queued local write also finds no user and does nothing.
     */
    fun updateName(newName: String) {
        val oldName = userMember.value?.user?.displayName
        persistName(this, newName)
        val callback = object : ResponseCallback2<GatewayResp> {
            override fun onFail(status: Int, throwable: Throwable?) {
                persistName(this@CircleUserInfoViewModel, oldName)
                toastMsgResId.postValue(R.string.member_member_detail_name_failed)
            }

            override fun onSuccess(response: Response2<GatewayResp>) {
                val baseResult =
                    GatewayHelper.parseResponse(response.data, CircleBaseResult::class.java)
                if (baseResult != null) {
                    val status = baseResult.status
                    // A missing status is treated as success. Only then is the name forwarded
                    // through notifyAvatarOrNameChanged, with the avatar left null.
                    if (status == null || status == 0) {
                        notifyAvatarOrNameChanged(name = newName)
                    } else {
                        persistName(this@CircleUserInfoViewModel, oldName)
                        when (baseResult.status) {
                            230049 -> toastMsgResId.postValue(R.string.member_member_detail_name_illegal)
                            else -> toastMsgResId.postValue(R.string.member_member_detail_name_failed)
                        }
                    }
                }
            }
        }
        userMember.value?.user?.let {
            if (it.isVirtual()) {
                CircleNetworkApi.editVirtualUser(
                    circleId,
                    getLoginDumiId(),
                    it.dumiProfileId,
                    CircleUserVirtualInfo().apply {
                        nickname = newName
                    },
                    callback
                )
            } else {
                CircleNetworkApi.editUserInfo(newName, null, callback)
            }
        }
    }

    /**
     * formativeBirthday is the display string stored locally and sent for virtual users, while
     * timeMillis is used for the account endpoint. For example, 946684800000 ms is sent as
     * 946684800.
     */
    fun updateBirthday(timeMillis: Long, formativeBirthday: String) {
        val oldBirthday = userMember.value?.user?.birthday
        persistBirthday(this, formativeBirthday)
        val callback = object : ResponseCallback2<GatewayResp> {
            override fun onFail(status: Int, throwable: Throwable?) {
                persistBirthday(this@CircleUserInfoViewModel, oldBirthday)
                toastMsgResId.postValue(R.string.member_member_detail_birthday_failed)
            }

            override fun onSuccess(response: Response2<GatewayResp>) {
                val baseResult =
                    GatewayHelper.parseResponse(response.data, CircleBaseResult::class.java)
                if (baseResult != null) {
                    val status = baseResult.status
                    // As with the other edits, only a present, nonzero status rolls back. A null
                    // parse result leaves the optimistic value in place, and success triggers no
                    // further notification.
                    if (status != null && status != 0) {
                        persistBirthday(this@CircleUserInfoViewModel, oldBirthday)
                        toastMsgResId.postValue(R.string.member_member_detail_birthday_failed)
                    }
                }
            }
        }
        // Unlike the name and avatar edits, this check runs even if no user is loaded; in that
        // case the profile id passed below is null.
        if (isVirtualUser(userMember.value?.user?.type)) {
            CircleNetworkApi.editVirtualUser(
                circleId,
                getLoginDumiId(),
                userMember.value?.user?.dumiProfileId,
                CircleUserVirtualInfo().apply {
                    birthday = formativeBirthday
                },
                callback
            )
        } else {
            // the account API takes the birthday in seconds
            CircleNetworkApi.editUserInfo(null, timeMillis / 1000, callback)
        }
    }

    /**
     * Role always goes through the virtual-user endpoint, even for real users. For those, their
     * own dumiId is used, falling back to 0 when no user is loaded.
     */
    fun updateRole(newRole: String) {
        val oldRole = userMember.value?.join?.role
        persistRole(this, newRole)
        // virtual users are edited on behalf of the logged-in account
        val editUserId =
            userMember.value?.user.let { user -> if (user != null && user.isVirtual()) getLoginDumiId() else user?.dumiId ?: 0L }
        CircleNetworkApi.editVirtualUser(circleId, editUserId,
            userMember.value?.user?.dumiProfileId,
            CircleUserVirtualInfo().apply {
                family_role = newRole
            }, object : ResponseCallback2<GatewayResp> {
                override fun onFail(status: Int, throwable: Throwable?) {
                    persistRole(this@CircleUserInfoViewModel, oldRole)
                    toastMsgResId.postValue(R.string.member_member_detail_role_failed)
                }

                override fun onSuccess(response: Response2<GatewayResp>) {
                    val baseResult =
                        GatewayHelper.parseResponse(response.data, CircleBaseResult::class.java)
                    if (baseResult != null) {
                        val status = baseResult.status
                        if (status != null && status != 0) {
                            persistRole(this@CircleUserInfoViewModel, oldRole)
                            toastMsgResId.postValue(R.string.member_member_detail_role_failed)
                        }
                    }
                }
            })
    }

    /**
     * Uses the constructor's userId rather than the loaded record's ids, so the request is sent
     * even before userMember has a value. Only the local write depends on the join being loaded.
     */
    fun updateNickname(nickname: String) {
        val oldNickname = userMember.value?.join?.nickname
        persistNickname(this, nickname)
        CircleNetworkApi.editCircleUserNickname(
            circleId,
            userId,
            nickname,
            object : ResponseCallback2<GatewayResp> {
                override fun onFail(status: Int, throwable: Throwable?) {
                    persistNickname(this@CircleUserInfoViewModel, oldNickname)
                    toastMsgResId.postValue(R.string.member_member_detail_nickname_failed)
                }

                override fun onSuccess(response: Response2<GatewayResp>) {
                    val baseResult =
                        GatewayHelper.parseResponse(response.data, CircleBaseResult::class.java)
                    if (baseResult != null) {
                        val status = baseResult.status
                        if (status != null && status != 0) {
                            persistNickname(this@CircleUserInfoViewModel, oldNickname)
                            toastMsgResId.postValue(R.string.member_member_detail_nickname_failed)
                        }
                    }
                }
            })
    }


    /**
     * Does nothing if Skeleton cannot produce a UnicomBindApi instance. Otherwise it passes the
     * user's dumiId as a string, or null if none is loaded, together with whichever of name and
     * avatar was supplied.
     */
    private fun notifyAvatarOrNameChanged(
        avatar: String? = null,
        name: String? = null
    ) {
        Skeleton.getInstance().generateServiceInstance(
            UnicomBindApi::class.java
        )?.let {
            it.unbindDevice(
                userMember.value?.user?.dumiId?.toString(), name, avatar
            )
        }
    }

    /**
     * Uses setValue, so it must be called on the main thread, unlike the postValue calls in the
     * callbacks.
     */
    fun onToastShowed() {
        toastMsgResId.value = null
    }

    class CircleUserDetailViewModelFactory(
        val circleId: Long,
        val userId: Long,
        val profileId: String?
    ) : ViewModelProvider.Factory {

        /**
         * Ignores modelClass and always builds CircleUserInfoViewModel, so the unchecked cast only
         * holds when that class is requested.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CircleUserInfoViewModel(circleId, userId, profileId) as T
        }
    }
}
