/*
 * Backs the voiceprint screens for one circle member. It exposes repository LiveData for the
 * circle, the member and the circle's voiceprint count, and derives the page type through two
 * chained switchMaps: member, then detail view type, then MANAGE, WELCOME or VISIT. Register,
 * switch and delete call CircleApi and report back through the MutableLiveData fields for loading,
 * toast, conflict and success. They also write the member's voicePrintStatus and the remaining
 * count to the database on CircleDatabase.executor. switchVoicePrint applies the change locally
 * before the server answers and rolls it back when the server rejects it.
 */
package com.baidu.duer.superapp.voiceprint.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.dlp.DlpClientManager
import com.baidu.duer.superapp.core.gateway.GatewayParser
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.member.api.CircleApi
import com.baidu.duer.superapp.member.api.CircleBaseResult
import com.baidu.duer.superapp.member.api.CircleUserVirtualInfo
import com.baidu.duer.superapp.member.data.Circle
import com.baidu.duer.superapp.member.data.CircleDatabase
import com.baidu.duer.superapp.member.data.CircleFlagRepository
import com.baidu.duer.superapp.member.data.CircleMemberInfo
import com.baidu.duer.superapp.member.data.CircleRepository
import com.baidu.duer.superapp.member.data.MemberChecks
import com.baidu.duer.superapp.member.data.UserRepository
import com.baidu.duer.superapp.member.data.VirtualInfoRepository
import com.baidu.duer.superapp.member.data.VoicePrintCount
import com.baidu.duer.superapp.member.utilities.CircleUtils
import com.baidu.duer.superapp.member.utilities.CircleUtils2
import com.baidu.duer.superapp.member.utilities.LoadingState
import com.baidu.duer.superapp.member.utilities.MemberUtils
import com.baidu.duer.superapp.member.utilities.UserDetailViewType
import com.baidu.duer.superapp.network.HttpResponse
import com.baidu.duer.superapp.network.ResponseCallback
import com.baidu.duer.superapp.voiceprint.R
import com.baidu.duer.superapp.voiceprint.util.VoicePrintPageType
import com.baidu.duer.superapp.voiceprint.util.VoicePrintUtils

/**
 * 声纹信息相关 ViewModel
 */
class VoicePrintInfoViewModel constructor(
    application: Application,
    val circleId: Long,
    val userId: Long,
    val userProfileId: String?
) : AndroidViewModel(application) {
    private val virtualInfoRepository = VirtualInfoRepository.getInstance(CircleDatabase.getDatabase(application).virtualInfoDao())
    private val userRepository = UserRepository.getInstance(CircleDatabase.getDatabase(application).userDao(), CircleDatabase.getDatabase(application).profileDao())
    val circleInfoLiveData = CircleRepository.getInstance(CircleDatabase.getDatabase(application).circleDao()).getCircle(circleId)
    /**
     * Holds the circle's voiceprint quota. updateVoicePrintStatus mutates its remainingCount in
     * place.
     */
    val virtualInfoLiveData: LiveData<VoicePrintCount?> = virtualInfoRepository.getVoicePrintCount(circleId)
    /**
     * Assigned in the init block below. Kotlin runs initializers in declaration order, so that
     * block must stay above detailViewTypeLiveData, which reads this field.
     */
    val userInfoLiveData: LiveData<CircleMemberInfo?>

    init {
        // 初始化 UserInfo
        userInfoLiveData =
            if (userId <= 0) {
                // With no usable userId and no profile id, the screen falls back to the signed-in
                // user's own member row and asks the server to refresh the circle's members. A
                // non-empty profile id still goes through findMemberInfo with the non-positive
                // userId.
                if (userProfileId.isNullOrEmpty()) {
                    userRepository.getMemberInfo(circleId, CircleUtils2.getCurrentUserId()).apply {
                        CircleApi.refreshCircleMember(application, circleId)
                    }
                } else {
                    userRepository.findMemberInfo(circleId, userId, userProfileId)
                }
            } else {
                // 正常情况
                userRepository.findMemberInfo(circleId, userId, userProfileId)
            }
    }

    /**
     * When the member row is null the lambda returns null, so this LiveData keeps its previous
     * value instead of emitting.
     */
    val detailViewTypeLiveData = Transformations.switchMap(userInfoLiveData) { userInfo ->
        userInfo?.let {
            MutableLiveData<UserDetailViewType>().apply {
                val isOwner = CircleUtils.isOwner()
                value = CircleUtils2.getDetailViewType(isOwner, it.circleMember)
            }
        }
    }

    // 当前的页面类型
    val pageTypeLiveData: LiveData<VoicePrintPageType?> = Transformations.switchMap(detailViewTypeLiveData) { detailViewType ->
        detailViewType?.let {
            MutableLiveData<VoicePrintPageType?>().apply {
                val hasVpPermission = VoicePrintUtils.hasVoicePrintPermission(detailViewType)
                val canShowVpButton = VoicePrintUtils.canShowVoicePrintButton(detailViewType)

                // Reads userInfoLiveData's current value directly rather than through the
                // switchMap chain. It relies on that value being set by the time the detail type
                // is emitted.
                val hasVoicePrint = userInfoLiveData.value?.memberDetail?.let {
                    MemberChecks.hasVoicePrint(it)
                } ?: false
                // For example, a member with a voiceprint whose view type lacks the voiceprint
                // permission lands on VISIT, not MANAGE. A member without one gets WELCOME only if
                // the button may be shown.
                value = when {
                    hasVoicePrint && hasVpPermission -> {
                        VoicePrintPageType.MANAGE
                    }
                    !hasVoicePrint && canShowVpButton -> {
                        VoicePrintPageType.WELCOME
                    }
                    else -> {
                        VoicePrintPageType.VISIT
                    }
                }
            }
        }
    }

    /**
     * Passes the circle row to CircleUtils2.getCircleFlag each time it changes; a null circle
     * emits nothing.
     */
    val circleFlagLiveData = Transformations.switchMap(circleInfoLiveData) { circle ->
        circle?.let {
            MutableLiveData<Boolean?>().apply {
                value = CircleUtils2.getCircleFlag(circle)
            }
        }
    }

    val enabledLiveData = CircleFlagRepository.getInstance(CircleDatabase.getDatabase(application).circleFlagDao()).getFlag(circleId)

    val deviceLiveData = MutableLiveData<BaseDevice?>()
    val toastResLiveData = MutableLiveData<Int?>()
    val conflictLiveData = MutableLiveData<Boolean?>()
    val loadingLiveData = MutableLiveData<LoadingState?>()
    val enableSuccessLiveData = MutableLiveData<Boolean?>()

    init {
        // 初始化当前设备
        deviceLiveData.value = DeviceManager.getInstance().getCurrentDevice()
    }

    // 转到用户详情页面
    fun navigateToUserDetail() {
        userInfoLiveData.value?.circleMember?.let {
            // The signed-in user is opened with the current dumiId from CircleUtils2 instead of
            // the dumiId stored on the member row.
            val dumiId = if (MemberUtils.isCurrentUser(it)) CircleUtils2.getCurrentDumiId() else it.dumiId
            CircleApi.openUserDetail(getApplication<Application>(), circleId, dumiId, it.dumiProfileId)
        }
    }

    fun startVoicePrintCall(circle: Circle?, member: CircleMemberInfo?) {
        // Returns silently, with no event to the UI, when data is missing, the member is not
        // callable, or the member detail is disabled.
        if(circle == null || member == null
            || !MemberUtils.isCallable(member.circleMember)) {
            return
        }
        if(member.memberDetail.isDisabled) {
            return
        }
        // Missing identifiers are sent as empty strings rather than aborting the call.
        val visitorId = DlpClientManager.getInstance().uuid ?: ""
        val aliasId = member.circleMember.callUrl ?: ""
        val number = circle.number ?: ""
        // This local circleId shadows the constructor property and holds the circle's callUrl, not
        // its numeric id.
        val circleId = circle.callUrl?:""
        CircleApi.placeCall(visitorId, aliasId, number, circle.dumiId, circleId)
    }

    fun markVoicePrintEnabled() {
        // Mutates the cached member object before the database write runs on the executor.
        userInfoLiveData.value?.memberDetail?.let {
            it.voicePrintStatus = "ENABLE"
            CircleDatabase.executor.execute { userRepository.updateMember(it) }
        }
    }

    // UserProfileId 是否  已经 存在了
    fun hasUserProfile(): Boolean {
        // Runs the findProfile lookup on the calling thread. A null userProfileId yields false
        // without a lookup.
        return userProfileId?.let {
            userRepository.findProfile(circleId, it)
        } != null
    }

    // 录入声纹
    fun registerVoicePrint() {
        // The loading state is cleared in both callbacks. A failure posts no toast.
        loadingLiveData.postValue(LoadingState.LOADING)
        CircleApi.registerVoicePrint(circleId, userProfileId, object : ResponseCallback<GatewayResp>() {
            override fun onSuccess(response: HttpResponse<GatewayResp>) {
                loadingLiveData.postValue(LoadingState.NONE)
                enableSuccessLiveData.postValue(true)
                // Refreshing the circle members lets the stored member row pick up the new
                // voiceprint status from the server.
                CircleApi.refreshCircleMember(BaseApplication.appContext, circleId)
            }

            override fun onFail(code: Int, e: Throwable?) {
                loadingLiveData.postValue(LoadingState.NONE)
            }
        })
    }

    private var switchInProgress = false
    // 声纹开关
    fun switchVoicePrint(enable: Boolean) {
        // Drops repeated taps while a request is pending. The flag is cleared in both callbacks.
        if (switchInProgress) {
            return
        }
        switchInProgress = true
        // Captured before the local update so a rejected request can restore it. It counts as
        // false when the member detail is missing.
        val currentEnabled = userInfoLiveData.value?.memberDetail?.let {
            MemberChecks.isVoicePrintEnabled(it)
        } ?: false
        // Applied before the network request.
        updateVoicePrintStatus(enable)

        val dumiId = if (userInfoLiveData.value?.circleMember?.let { MemberUtils.isCurrentUser(it) } == true) {
            CircleUtils2.getCurrentDumiId()
        } else {
            // Falls back to 0 when the member row is missing.
            userInfoLiveData.value?.circleMember?.dumiId?:0L
        }

        val dumiProfileId = userInfoLiveData.value?.circleMember?.dumiProfileId
        val fakeVirtualInfo = CircleUserVirtualInfo()
        // The switch field is 1 for on and 2 for off.
        fakeVirtualInfo.voiceprint_switch = if (!enable) 2 else 1
        CircleApi.updateVoicePrintSwitch(circleId, dumiId, dumiProfileId, fakeVirtualInfo, object : ResponseCallback<GatewayResp>() {
            override fun onSuccess(response: HttpResponse<GatewayResp>) {
                switchInProgress = false
                // A null status or 0 counts as accepted and keeps the local change. If the
                // response cannot be parsed, nothing is rolled back.
                GatewayParser.parse(response.data, CircleBaseResult::class.java)?.let { baseResult ->
                    if (baseResult.getStatus() == null || baseResult.getStatus() == 0) {
                        return
                    }
                    // Any other status restores the earlier state. Only status 110010 on an enable
                    // request also posts to conflictLiveData.
                    updateVoicePrintStatus(currentEnabled)
                    if (baseResult.getStatus() != null && baseResult.getStatus() == 110010 && enable) {
                        conflictLiveData.postValue(true)
                    }
                }
            }

            override fun onFail(code: Int, e: Throwable?) {
                switchInProgress = false
                // A transport failure always rolls back the local change, whatever enable was.
                updateVoicePrintStatus(currentEnabled)
            }
        })
    }

    // 删除声纹
    fun deleteVoicePrint() {
        loadingLiveData.postValue(LoadingState.LOADING)
        val dumiProfileId = userInfoLiveData.value?.circleMember?.dumiProfileId
        CircleApi.deleteVoicePrint(circleId, dumiProfileId, object : ResponseCallback<String>() {
            override fun onSuccess(response: HttpResponse<String>) {
                loadingLiveData.postValue(LoadingState.NONE)
                // On success the local status becomes UNDO and the screen moves on to the member's
                // detail page. Only failures post a toast.
                markVoicePrintUndone()
                navigateToUserDetail()
            }

            override fun onFail(code: Int, e: Throwable?) {
                loadingLiveData.postValue(LoadingState.NONE)
                toastResLiveData.postValue(R.string.voiceprint_detail_delete_failed)
            }
        })
    }

    fun clearToast() {
        // Uses setValue, so it must be called on the main thread. The next toast needs a fresh
        // post.
        toastResLiveData.value = null
    }

    fun clearConflict() {
        conflictLiveData.value = null
    }

    // 更新声纹状态
    private fun updateVoicePrintStatus(enable: Boolean) {

        // 保存到数据库
        CircleDatabase.executor.execute {
            // Runs on the executor thread and reads the LiveData values from there. For a
            // remaining count of 3, enabling stores 2 and a rollback to disabled stores 3 again.
            if (enable) {
                userInfoLiveData.value?.memberDetail?.let {
                    it.voicePrintStatus = "ENABLE"
                    userRepository.updateMember(it)
                }
                virtualInfoLiveData.value?.let {
                    it.remainingCount = it.remainingCount - 1
                    virtualInfoRepository.updateVoicePrintCount(it)
                }
            } else {
                userInfoLiveData.value?.memberDetail?.let {
                    it.voicePrintStatus = "UNABLE"
                    userRepository.updateMember(it)
                }
                virtualInfoLiveData.value?.let {
                    it.remainingCount = it.remainingCount + 1
                    virtualInfoRepository.updateVoicePrintCount(it)
                }
            }
        }
    }

    // 标记删除有声纹状态
    private fun markVoicePrintUndone() {
        userInfoLiveData.value?.memberDetail?.let {
            // Marks the voiceprint as deleted in the local row. The count in virtualInfoLiveData
            // is left unchanged.
            it.voicePrintStatus = "UNDO"
            CircleDatabase.executor.execute { userRepository.updateMember(it) }
        }
    }

    // factory
    class VoicePrintInfoViewModelFactory(val application: Application, val circleId: Long, val userId: Long, val userProfileId: String?) : ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always builds a VoicePrintInfoViewModel, so the unchecked cast
         * holds only when that class is requested.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return VoicePrintInfoViewModel(application, circleId, userId, userProfileId) as T
        }
    }
}
