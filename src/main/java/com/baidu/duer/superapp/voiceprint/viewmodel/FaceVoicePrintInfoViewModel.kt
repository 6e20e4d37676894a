/*
 * Backs a screen that shows and edits one circle member's face-print and voice-print state. It
 * exposes the circle, the voice-print config and the member as repository LiveData, and derives
 * the view type and page type from them through switchMap chains. It also posts one-shot events
 * for the UI: toasts, loading state, the voice limit and add success. Voice-print switches go
 * through CircleNetworkApi, while face-id updates go as a DLP event to the selected device, with
 * the ack arriving through a read listener registered in init and removed in onCleared. Both write
 * the new status locally before the reply and restore it on failure, and a shared requesting flag
 * allows only one such request at a time.
 */
package com.baidu.duer.superapp.voiceprint.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.socket.client.ResultCallback2
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.dlp.DlpClientManager
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.dlp.client.IOnReadListener
import com.baidu.duer.superapp.dlp.model.DlpMessageModel
import com.baidu.duer.superapp.member.api.CircleBaseResult
import com.baidu.duer.superapp.member.api.CircleNetworkApi
import com.baidu.duer.superapp.member.api.CircleUserVirtualInfo
import com.baidu.duer.superapp.member.data.Circle
import com.baidu.duer.superapp.member.data.CircleDatabase
import com.baidu.duer.superapp.member.data.CircleRepository
import com.baidu.duer.superapp.member.data.DIDPConfigRepository
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.data.UserRepository
import com.baidu.duer.superapp.member.data.VoicePrintConfigRepository
import com.baidu.duer.superapp.member.data.hasFacePrint
import com.baidu.duer.superapp.member.data.hasVoicePrint
import com.baidu.duer.superapp.member.data.isFacePrintEnable
import com.baidu.duer.superapp.member.data.isVoicePrintEnable
import com.baidu.duer.superapp.member.utilities.LoadingState
import com.baidu.duer.superapp.member.utilities.UserDetailViewType
import com.baidu.duer.superapp.member.utilities.getLoginDumiId
import com.baidu.duer.superapp.member.utilities.getLoginUserId
import com.baidu.duer.superapp.member.utilities.getUserDetailViewType
import com.baidu.duer.superapp.member.utilities.isManagerVisit
import com.baidu.duer.superapp.member.utilities.isOwner
import com.baidu.duer.superapp.member.utilities.isReal
import com.baidu.duer.superapp.member.utilities.isVirtual
import com.baidu.duer.superapp.voiceprint.R
import com.baidu.duer.superapp.voiceprint.dlp.UpdateFaceIdAckPayload
import com.baidu.duer.superapp.voiceprint.dlp.UpdateFaceIdPayload
import com.baidu.duer.superapp.voiceprint.util.FaceVoicePrintPageType
import com.baidu.evnonex.libdlp.bean.Header
import com.baidu.evnonex.libdlp.bean.Payload
import com.baidu.evnonex.libdlp.bean.ToServer
import app.gateway.GatewayHelper
import logging.Logger
import http.Response2
import http.ResponseCallback2
import app.config8.UnicomBindApi as DeviceBindApi
import app.voiceprint2.VoicePrintConstants

/**
 * Holds a target member named by userId or userProfileId; when neither is given, the target is the
 * logged-in user.
 */
class FaceVoicePrintInfoViewModel(
    application: Application,
    val circleId: Long,
    val userId: Long,
    val userProfileId: String?
) : AndroidViewModel(application) {

    /**
     * Supplies the circle's voice-print config, whose leftNum setVoicePrintEnabled adjusts by one
     * on each switch.
     */
    private val voicePrintConfigRepository =
        VoicePrintConfigRepository.getInstance(
            CircleDatabase.getInstance(application).voicePrintConfigDao()
        )

    private val userRepository = UserRepository.getInstance(
        CircleDatabase.getInstance(application).userDao(),
        CircleDatabase.getInstance(application).circleUserJoinDao()
    )

    val circle = CircleRepository.getInstance(
        CircleDatabase.getInstance(application).circleDao()
    ).getCircle(circleId)

    val voicePrintConfig =
        voicePrintConfigRepository.getConfig(circleId)

    /**
     * A positive userId or a non-empty profile id selects that member. Otherwise the logged-in
     * user's row is observed and the circle member list is also requested from the network; the
     * LiveData is returned at once either way.
     */
    val userMember: LiveData<UserMember> = if (userId > 0 || !userProfileId.isNullOrEmpty()) {
        userRepository.getUserMemberById(circleId, userId, userProfileId)
    } else {
        val liveData = userRepository.getUserMemberById(
            circleId, getLoginUserId()
        )
        CircleNetworkApi.memberList(application, circleId)
        liveData
    }

    /**
     * Returning null while the member is absent leaves this LiveData without a source, so it emits
     * nothing until a member arrives.
     */
    val userDetailViewType: LiveData<UserDetailViewType?> = Transformations.switchMap(userMember) { member ->
        if (member == null) null else
            MutableLiveData<UserDetailViewType?>().apply {
                value = getUserDetailViewType(isOwner(), member.user)
            }
    }

    /**
     * mode and userMember.value are read only when userDetailViewType emits, so setting mode
     * afterwards does not recompute the page. Example: with mode "face", no face print and an
     * edit-or-virtual-manage type, the result is WELCOME. A null or other mode takes the voice
     * branch.
     */
    val pageType = Transformations.switchMap(userDetailViewType) { type ->
        if (type == null) null else
            MutableLiveData<FaceVoicePrintPageType>().apply {
                val isManageOrEditViewType =
                    VoicePrintConstants.isManageOrEditViewType(type)
                val isEditOrVirtualManageViewType =
                    VoicePrintConstants.isEditOrVirtualManageViewType(type)
                val hasFacePrint =
                    userMember.value?.join?.hasFacePrint() == true
                val hasVoicePrint =
                    userMember.value?.join?.hasVoicePrint() == true
                value = if (TextUtils.equals("face", mode)) {
                    when {
                        // MANAGE needs an existing print, WELCOME needs its absence, and every
                        // other combination falls back to VISIT.
                        hasFacePrint && isManageOrEditViewType -> FaceVoicePrintPageType.MANAGE
                        !hasFacePrint && isEditOrVirtualManageViewType -> FaceVoicePrintPageType.WELCOME
                        else -> FaceVoicePrintPageType.VISIT
                    }
                } else {
                    when {
                        hasVoicePrint && isManageOrEditViewType -> FaceVoicePrintPageType.MANAGE
                        !hasVoicePrint && isEditOrVirtualManageViewType -> FaceVoicePrintPageType.WELCOME
                        else -> FaceVoicePrintPageType.VISIT
                    }
                }
            }
    }

    /**
     * Emits nothing until the circle row exists, then emits whether the current visit counts as a
     * manager visit for that circle.
     */
    val isManagerVisit = Transformations.switchMap(circle) { currentCircle ->
        if (currentCircle == null) null else
            MutableLiveData<Boolean>().apply {
                value = isManagerVisit(currentCircle)
            }
    }

    val voiceRecordEnable = DIDPConfigRepository.getInstance(
        CircleDatabase.getInstance(application).didpConfigDao()
    ).isVoicePrintEnable(circleId)

    /**
     * Seeded once in init from the selected device; it is not updated afterwards.
     */
    val device = MutableLiveData<BaseDevice>()
    val toastMsgResId = MutableLiveData<Int>()
    val voiceLimitReached = MutableLiveData<Boolean>()
    val loadingState = MutableLiveData<LoadingState>()
    val addUserSuccess = MutableLiveData<Boolean>()
    @set:JvmName("updateMode")
    var mode: String? = null
    /**
     * Shared guard for updateFaceId and switchVoicePrint; while one request is pending, both calls
     * return without doing anything. It is cleared by the voice callback, the face ack, or
     * FacePrintCallback.onFail.
     */
    private var requesting = false
    /**
     * Face status captured by updateFaceId before its local change; an error ack restores it.
     */
    private var faceIdPreEnabled = false
    /**
     * Held in a field so the same instance can be removed in onCleared.
     */
    private val messageListener = IOnReadListener { onDlpMessage(it) }

    init {
        device.value = DeviceConnectionManager.getInstance().selectedDevice
        // Must be balanced by removeOuterReadListener in onCleared, or the manager keeps this view
        // model alive.
        DlpClientManager.getInstance().addOuterReadListener(messageListener)
    }

    private fun onDlpMessage(dlpMessage: DlpMessageModel?) {
        if (dlpMessage == null) {
            return
        }
        Logger.tag(TAG).debug("onread message:$dlpMessage")
        // Reads the currently selected device rather than the device LiveData, so only messages
        // whose clientId and sn match that device are handled.
        val device = DeviceConnectionManager.getInstance().selectedDevice
        if (device != null && TextUtils.equals(device.clientId, dlpMessage.clientId)
                && TextUtils.equals(device.sn, dlpMessage.deviceId)) {
            handleUpdateAck(dlpMessage.event?.payload)
        }
    }

    /**
     * On success it signals addUserSuccess and asks the server for the member list again; a
     * failure only clears the loading state.
     */
    fun addVirtualUser() {
        loadingState.postValue(LoadingState.LOADING)
        CircleNetworkApi.addVirtualUser(
            circleId,
            userProfileId,
            object : ResponseCallback2<GatewayResp> {
                override fun onSuccess(response: Response2<GatewayResp>) {
                    loadingState.postValue(LoadingState.NONE)
                    addUserSuccess.postValue(true)
                    CircleNetworkApi.memberList(
                        BaseApplication.getAppContext(),
                        circleId
                    )
                }

                override fun onFail(errCode: Int, e: Throwable?) {
                    loadingState.postValue(LoadingState.NONE)
                }
            }
        )
    }

    /**
     * Does nothing for a missing circle or member, a user who is not real, or a manager join. Null
     * optional fields are sent as empty strings, and join must be non-null here or the !! throws.
     */
    fun authVoicePrint(
        circle: Circle?,
        userMember: UserMember?
    ) {
        if (circle == null || userMember == null
                || !userMember.user.isReal()
                || userMember.join!!.isManager) {
            return
        }
        CircleNetworkApi.authVoicePrint(
            DlpClientManager.getInstance().clientId,
            userMember.user.callUrl ?: "",
            circle.number ?: "",
            circle.dumiId,
            circle.callUrl ?: ""
        )
    }

    /**
     * On success the local voice-print status becomes UNDO and the member is fetched again from
     * the server; on failure a delete-failed toast is posted.
     */
    fun deleteVoicePrint() {
        loadingState.postValue(LoadingState.LOADING)
        CircleNetworkApi.deleteVoicePrint(
            circleId,
            userMember.value?.user?.dumiProfileId,
            object : ResponseCallback2<String> {
                override fun onSuccess(response: Response2<String>) {
                    loadingState.postValue(LoadingState.NONE)
                    undoVoicePrint()
                    refreshMember()
                }

                override fun onFail(errCode: Int, e: Throwable?) {
                    loadingState.postValue(LoadingState.NONE)
                    toastMsgResId.postValue(
                        R.string.facevoiceprint_detail_delete_failed_voice
                    )
                }
            })
    }

    /**
     * False for a null profile id; otherwise true when the repository finds a member with this
     * dumi profile id in the circle.
     */
    fun hasDumiMember(): Boolean {
        return if (userProfileId == null) false else userRepository.getUserMemberWithDumiProfileId(
            circleId,
            userProfileId
        ) != null
    }

    /**
     * Resets the one-shot event so observers do not react again; setValue requires the main
     * thread.
     */
    fun clearVoiceLimit() {
        voiceLimitReached.value = null
    }

    fun onToastShowed() {
        toastMsgResId.value = null
    }

    /**
     * Changes the join on the calling thread and writes it on the database write executor. The
     * three status setters below follow the same pattern.
     */
    fun undoFaceId() {
        userMember.value
            ?.join
            ?.let { join ->
                join.faceIdStatus = "UNDO"
                CircleDatabase.databaseWriteExecutor.execute {
                    userRepository.updateJoin(join)
                }
            }
    }

    fun enableFaceId() {
        userMember.value
            ?.join
            ?.let { join ->
                join.faceIdStatus = "ENABLE"
                CircleDatabase.databaseWriteExecutor.execute {
                    userRepository.updateJoin(join)
                }
            }
    }

    fun undoVoicePrint() {
        userMember.value
            ?.join
            ?.let { join ->
                join.voicePrintStatus = "UNDO"
                CircleDatabase.databaseWriteExecutor.execute {
                    userRepository.updateJoin(join)
                }
            }
    }

    fun enableVoicePrint() {
        userMember.value?.join?.let { join ->
            join.voicePrintStatus = "ENABLE"
            CircleDatabase.databaseWriteExecutor.execute {
                userRepository.updateJoin(join)
            }
        }
    }

    /**
     * Unregisters the DLP listener added in init.
     */
    override fun onCleared() {
        super.onCleared()
        DlpClientManager.getInstance().removeOuterReadListener(messageListener)
    }

    /**
     * Drops the call while any face or voice request is pending. ENABLE and DISABLE update the
     * local status before sending; other actions such as DELETE leave it unchanged. The guard
     * stays set until an ack is handled or sending fails.
     */
    fun updateFaceId(action: String) {
        if (requesting) {
            return
        }
        requesting = true
        val join = userMember.value?.join
        // A missing join counts as not enabled.
        val preEnabled = join != null && join.isFacePrintEnable()
        faceIdPreEnabled = preEnabled
        val model = ToServer(
            Header(
                "dlp.extensions.faceid_registration",
                "UpdateFaceId"
            ),
            UpdateFaceIdPayload(
                userProfileId,
                circleId.toString(),
                action
            )
        )
        if (TextUtils.equals("ENABLE", action)) {
            setFaceIdEnabled(true)
        } else if (TextUtils.equals("DISABLE", action)) {
            setFaceIdEnabled(false)
        }
        // Send success only logs; the outcome arrives later as an UpdateFaceIdAckPayload through
        // onDlpMessage.
        DlpClientManager.getInstance().sendEventToCurrentDevice(
            model,
            FacePrintCallback(action, this, preEnabled)
        )
    }

    /**
     * Clears the shared requesting guard before the ids are checked, so an ack for another circle
     * or profile also unblocks new requests. For such an ack preEnabled is read when it arrives,
     * after any local change made by updateFaceId, so restoring it writes back the status the join
     * holds now; an error ack restores the status updateFaceId captured before its change.
     */
    private fun handleUpdateAck(payload: Payload?) {
        // Other payload types from the device are ignored without touching the guard.
        if (payload !is UpdateFaceIdAckPayload) {
            return
        }
        requesting = false
        val join = userMember.value?.join
        val preEnabled = join != null && join.isFacePrintEnable()
        val ackPayload = payload
        Logger.tag(TAG)
            .debug(
                "UpdateFaceIdAckPayload, status: " + ackPayload.status
                        + " errorMessage:" + ackPayload.errorMessage + " "
            )
        if (!TextUtils.equals(
                ackPayload.circleId,
                circleId.toString()
            ) || !TextUtils.equals(ackPayload.userProfileId, userProfileId)
        ) {
            setFaceIdEnabled(preEnabled)
            Logger.tag(TAG)
                .debug("circleIds: " + circleId + ", " + ackPayload.circleId + "userProfileIds: " + userProfileId + ", " + ackPayload.userProfileId)
            return
        }
        // Only an ack for this circle and profile ends the loading state.
        loadingState.postValue(LoadingState.NONE)
        // A non-empty errorMessage restores the status held before the request. Otherwise "UNDO"
        // marks the face as unregistered, "ENABLE" enables it, and any other status, null
        // included, stores "UNABLE".
        if (!TextUtils.isEmpty(ackPayload.errorMessage)) {
            setFaceIdEnabled(faceIdPreEnabled)
        } else {
            val status = payload.status
            if (TextUtils.equals("UNDO", status)) {
                undoFaceId()
            } else if (TextUtils.equals("ENABLE", status)) {
                setFaceIdEnabled(true)
            } else {
                setFaceIdEnabled(false)
            }
        }
    }

    /**
     * Virtual users are addressed with the logged-in user's dumi id plus their own profile id;
     * real users use their own dumi id. Nothing is requested while the member is absent.
     */
    fun refreshMember() {
        userMember.value?.user?.run {
            val dumiId = if (isVirtual()) getLoginDumiId() else dumiId
            CircleNetworkApi.memberListForUser(
                getApplication(),
                circleId,
                dumiId,
                dumiProfileId
            )
        }
    }

    /**
     * Stores the name locally first, then sends it: virtual users through editVirtualUser with the
     * nickname, others through editUserInfo. If the member is absent, no request is sent and the
     * callback is never invoked.
     */
    fun rename(
        newName: String,
        callback: ResponseCallback2<GatewayResp>
    ) {
        persistName(newName)
        userMember.value?.user?.run {
            if (isVirtual()) {
                CircleNetworkApi.editVirtualUser(
                    circleId,
                    getLoginDumiId(),
                    dumiProfileId,
                    CircleUserVirtualInfo().apply {
                        nickname = newName
                    },
                    callback
                )
            } else {
                CircleNetworkApi.editUserInfo(newName, callback = callback)
            }
        }
    }

    /**
     * Updates the switch locally before the server answers. Example: with leftNum 3 and voicePrint
     * true, the local write leaves 2; a non-zero status or a failure restores the previous off
     * state and brings leftNum back to 3.
     */
    fun switchVoicePrint(voicePrint: Boolean) {
        if (requesting) {
            return
        }
        requesting = true
        val preEnabled =
            userMember.value?.join?.isVoicePrintEnable() == true
        setVoicePrintEnabled(voicePrint)
        val isVirtual = userMember.value?.user?.isVirtual() == true
        val dumiId =
            if (isVirtual) getLoginDumiId() else userMember.value?.user?.dumiId ?: 0L
        val dumiProfileId = userMember.value?.user?.dumiProfileId
        val info = CircleUserVirtualInfo()
        // 1 requests on and 2 requests off.
        info.voiceprint_switch = if (voicePrint) 1 else 2
        CircleNetworkApi.editVirtualUser(
            circleId,
            dumiId,
            dumiProfileId,
            info,
            object : ResponseCallback2<GatewayResp> {
                override fun onSuccess(response: Response2<GatewayResp>) {
                    requesting = false
                    GatewayHelper
                        .parseResponse(response.data, CircleBaseResult::class.java)
                        ?.let { result ->
                            // a non-zero status means the server rejected the change, so the local switch is reverted
                            if (result.status != null
                                && result.status != 0) {
                                setVoicePrintEnabled(preEnabled)
                                // Status 110010 on an enable request also posts voiceLimitReached,
                                // alongside the revert.
                                if (result.status == 110010
                                    && voicePrint) {

                                    voiceLimitReached.postValue(true)
                                }
                            }
                        }
                }

                override fun onFail(errCode: Int, e: Throwable?) {
                    requesting = false
                    setVoicePrintEnabled(
                        preEnabled
                    )
                }
            }
        )
    }

    /**
     * Passes the member's dumi id as a string, with the given name and avatar, to the
     * DeviceBindApi service's unbindDevice. Nothing happens when no service instance is returned.
     */
    fun notifyAvatarOrNameChanged(
        avatar: String? = null,
        name: String? = null
    ) {
        Skeleton.getInstance()
            .generateServiceInstance(
                DeviceBindApi::class.java
            )
            ?.unbindDevice(
                userMember.value?.user?.dumiId?.toString(),
                name,
                avatar
            )
    }

    /**
     * Creates the view model from the four constructor values whatever modelClass is asked for;
     * the cast is unchecked.
     */
    class VoicePrintInfoViewModelFactory(
        val application: Application,
        val circleId: Long,
        val userId: Long,
        val userProfileId: String?
    ) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return FaceVoicePrintInfoViewModel(
                application,
                circleId,
                userId,
                userProfileId
            ) as T
        }
    }

    /**
     * Reads the member and writes the changed name on the database write executor, so a member
     * that is still absent when the task runs is skipped.
     */
    fun persistName(name: String?) {
        CircleDatabase.databaseWriteExecutor.execute {
            this.userMember.value?.user?.run {
                this.displayName = name
                userRepository.updateUser(this)
            }
        }
    }

    /**
     * userMember.value is read when the task runs on the executor, not when this is called. false
     * stores "UNABLE".
     */
    private fun setFaceIdEnabled(enable: Boolean) {
        CircleDatabase.databaseWriteExecutor.execute {
            if (enable) {
                userMember.value?.join?.let { join ->
                    join.faceIdStatus = "ENABLE"
                    userRepository.updateJoin(join)
                }
            } else {
                userMember.value?.join?.let { join ->
                    join.faceIdStatus = "UNABLE"
                    userRepository.updateJoin(join)
                }
            }
        }
    }

    /**
     * Each switch moves leftNum by one in the opposite direction: enable decrements it and disable
     * increments it. It does nothing when the config is not loaded yet.
     */
    private fun setVoicePrintEnabled(enable: Boolean) {
        CircleDatabase.databaseWriteExecutor.execute {
            if (enable) {
                userMember.value?.join?.let { join ->
                    join.voicePrintStatus = "ENABLE"
                    userRepository.updateJoin(join)
                }
                voicePrintConfig.value?.let { voicePrintConfig ->
                    voicePrintConfig.leftNum = voicePrintConfig.leftNum - 1
                    voicePrintConfigRepository.updateConfig(
                        voicePrintConfig
                    )
                }
            } else {
                userMember.value?.join?.let { join ->
                    join.voicePrintStatus = "UNABLE"
                    userRepository.updateJoin(join)
                }
                voicePrintConfig.value?.let { voicePrintConfig ->
                    voicePrintConfig.leftNum = voicePrintConfig.leftNum + 1
                    voicePrintConfigRepository.updateConfig(
                        voicePrintConfig
                    )
                }
            }
        }
    }

    /**
     * 入口
     * @param mode
     */
    fun setMode(mode: String) {
        this.mode = mode
    }

    /**
     * Reports only whether sending the DLP event succeeded; the device's answer comes separately
     * as an ack.
     */
    class FacePrintCallback(
        private val action: String,
        private val viewModel: FaceVoicePrintInfoViewModel,
        private val previousFaceIdEnabled: Boolean
    ) : ResultCallback2 {

        override fun onSuccess() {
            Logger.tag(TAG)
                .info("handleFacePrint, action: $action success")
        }

        /**
         * A failed send never produces an ack, so the guard and loading state are cleared here and
         * the face status held before the request is restored. Only DELETE also posts the
         * delete-failed toast.
         */
        override fun onFail(
            errCode: String,
            errMsg: String
        ) {
            Logger.tag(TAG).error(
                "handleFacePrint, action: " + action + " fail, "
                        + errCode + ", " + errMsg
            )
            viewModel.requesting = false
            viewModel.loadingState.postValue(LoadingState.NONE)
            viewModel.setFaceIdEnabled(previousFaceIdEnabled)
            if (TextUtils.equals("DELETE", action)) {
                viewModel.toastMsgResId.postValue(
                    R.string.facevoiceprint_detail_delete_failed_voice
                )
            }
        }
    }

    companion object {

        /**
         * Logger tag used by the view model and FacePrintCallback.
         */
        const val TAG = "FaceVoicePrintInfoViewModel"
    }
}
