/*
 * Checks, requests and edits the logged-in user's per-feature authorisations inside a circle, and
 * offers circle lookups, message forwarding and refresh calls. Reads go through UserRepository on
 * CircleDatabase, with the circle taken from a given device or from getCircleId(). When
 * isPrivacySplitEnable is false for that circle, each specific auth type is treated as PRIVACY.
 * Requests and edits go through CircleNetworkApi. An edit the server answers with status 0 is
 * written back into the local join row on the database write executor, so later hasAuth and
 * getAuthLiveData reads see it. Dialogs use the last tracked activity, and toasts use the
 * application context.
 */
package com.baidu.duer.superapp.member.service

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import callback.ResultCallback2 as ResultCallback
import com.baidu.android.skeleton.Skeleton
import com.baidu.android.skeleton.annotation.service.Service
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.api.CircleBaseResult
import com.baidu.duer.superapp.member.api.CircleNetworkApi
import com.baidu.duer.superapp.member.data.CircleDatabase
import com.baidu.duer.superapp.member.data.CircleRepository
import com.baidu.duer.superapp.member.data.DeviceRepository
import com.baidu.duer.superapp.member.data.JoinMemberRepository
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.data.UserRepository
import com.baidu.duer.superapp.member.data.hasAuth
import com.baidu.duer.superapp.member.ui.invite.stat.WelvoNoStat
import com.baidu.duer.superapp.member.utilities.getCircleId
import com.baidu.duer.superapp.member.utilities.getCircleIds
import com.baidu.duer.superapp.member.utilities.isPrivacySplitEnable
import com.baidu.duer.superapp.member.utilities.getLoginDumiId
import com.baidu.duer.superapp.member.utilities.getLoginUserId
import com.baidu.duer.superapp.member.utilities.isVirtual
import com.baidu.duer.superapp.service.member.CircleSearchInfo
import com.baidu.duer.superapp.service.member.MemberAuthType
import com.baidu.duer.superapp.service.member.UserSearchInfo
import app.gateway.GatewayHelper
import logging.Logger
import http.Response2 as Response
import http.ResponseCallback2 as ResponseCallback
import member.CircleProvider
import app.util5.SystemUtils

/**
 * Registered through the annotation as the CircleProvider implementation. It keeps no instance
 * fields, so each call re-reads the circle id, the login ids and the database.
 */
@Service(declare = CircleProvider::class)
internal class CircleProviderImpl : CircleProvider {

    companion object {
        private const val TAG = "CircleProvider"
    }

    /**
     * The circle id is captured here, before the dialog opens, so Send uses the circle of the
     * device chosen now. A missing device gives circle 0, which makes sendApplyAuthReq show the
     * failure toast without any network call. Without a last activity, only the log line runs.
     */
    override fun applyAuth(clientId: String?, deviceId: String?, authType: MemberAuthType?) {
        // Both ids must be non-empty to look up a specific device; an empty string falls back to
        // the selected device.
        val device = if (!clientId.isNullOrEmpty() && !deviceId.isNullOrEmpty()) {
            DeviceConnectionManager.getInstance().findDevice(clientId, deviceId)
        } else {
            DeviceConnectionManager.getInstance().selectedDevice
        }
        val circleId = device?.let { getCircleId(it) } ?: 0L
        val dumiId = getLoginDumiId()
        Logger.tag(TAG)
            .info("applyAuth invoked, authName:${authType?.name}, circleId:$circleId, dumiId:$dumiId")
        val activity = ActivityLifecycleManager.getInstance().lastActivity
        activity?.let {
            val title = String.format(
                activity.getString(R.string.member_apply_split_auth_title_format),
                getAuthName(authType)
            )
            // For SMART_CAPTURE the message uses the short name, while the title still uses the
            // full name from getAuthName.
            val content = String.format(
                activity.getString(R.string.member_apply_split_auth_content_format),
                if (authType == MemberAuthType.SMART_CAPTURE) {
                    activity.getString(R.string.member_smart_capture_auth_short_name)
                } else {
                    getAuthName(authType)
                }
            )
            // Send reports "3001" and issues the request, and Cancel reports "3002". After show(),
            // "1001" is reported whichever button is later pressed.
            CommonDialog.Builder(activity).setTitle(title).setMessage(content).setPositiveButton(
                R.string.member_apply_split_auth_send
            ) {
                sendApplyAuthReq(authType, circleId, dumiId)
                WelvoNoStat.reportAuthType("3001", authType)
            }.setNegativeButton(
                R.string.member_apply_split_auth_cancel
            ) {
                WelvoNoStat.reportAuthType("3002", authType)
            }.setCancelable(true).setCanceledOnTouchOutside(true).show()
            WelvoNoStat.reportAuthType("1001", authType)
        }
    }

    /**
     * Unlike applyAuth, this overload takes the circle from getCircleId() rather than from a
     * device.
     */
    override fun sendApplyAuthReq(authType: MemberAuthType?) {
        val circleId = getCircleId()
        val dumiId = getLoginDumiId()
        sendApplyAuthReq(authType, circleId, dumiId)
    }

    /**
     * The split check uses the current circle, not a device-derived id. With split disabled, every
     * type is named as the generic privacy auth. With split enabled, null, PRIVACY and unlisted
     * types fall to the same generic name.
     */
    private fun getAuthName(authType: MemberAuthType?): String {
        val circleId = getCircleId()
        val resId = if (isPrivacySplitEnable(circleId)) {
            when (authType) {
                MemberAuthType.HOME_SEE -> R.string.member_home_see_auth
                MemberAuthType.SMART_CAPTURE -> R.string.member_smart_capture_auth
                MemberAuthType.DROP_IN -> R.string.member_drop_in_auth
                MemberAuthType.REMOTE_CONTROL -> R.string.member_remote_control_auth
                MemberAuthType.PARENT_CONTROL -> R.string.member_parent_control_auth
                MemberAuthType.WATCH_LISTEN -> R.string.member_main_list_auth_watch_listen
                MemberAuthType.WATCH_SET -> R.string.member_main_list_auth_watch_set
                else -> R.string.member_privacy_auth
            }
        } else {
            R.string.member_privacy_auth
        }
        return BaseApplication.getAppContext().getString(resId)
    }

    /**
     * The member row is read on the calling thread, and only the field change and updateJoin run
     * on databaseWriteExecutor. If there is no member or no join row, nothing is written.
     */
    private fun persistAuth(
        circleId: Long,
        dumiId: Long,
        authType: MemberAuthType,
        enable: Boolean?
    ) {
        val context = BaseApplication.getAppContext()
        val userDao = CircleDatabase.getInstance(context).userDao()
        val circleUserJoinDao = CircleDatabase.getInstance(context).circleUserJoinDao()
        val userRepository = UserRepository.getInstance(userDao, circleUserJoinDao)
        val userMember = UserRepository
            .getInstance(userDao, circleUserJoinDao)
            .getUserMemberWithUserId(circleId, dumiId)
        CircleDatabase.databaseWriteExecutor.execute {
            userMember?.join?.let { join ->
                when (authType) {
                    // HOME_SEE is stored in the welvoNoAuth column.
                    MemberAuthType.HOME_SEE -> join.welvoNoAuth = enable
                    MemberAuthType.SMART_CAPTURE -> join.smartCaptureAuth = enable

                    MemberAuthType.DROP_IN -> join.dropInAuth = enable
                    MemberAuthType.REMOTE_CONTROL -> join.remoteControlAuth = enable
                    MemberAuthType.PARENT_CONTROL -> join.parentControlAuth = enable
                    MemberAuthType.WATCH_LISTEN -> join.watchListenAuth = enable
                    MemberAuthType.WATCH_SET -> join.watchSetAuth = enable
                    MemberAuthType.PRIVACY -> join.privacyAuth = enable!!
                    else -> {
                        Unit
                    }
                }
                userRepository.updateJoin(join)
            }
        }
    }

    /**
     * Every path ends in exactly one toast, except a success whose body does not parse. The toast
     * is posted to the main thread because the network callbacks may run elsewhere.
     */
    private fun sendApplyAuthReq(authType: MemberAuthType?, circleId: Long, dumiId: Long) {
        val successResId = R.string.member_member_detail_apply_auth_success
        val failedResId = R.string.member_member_detail_apply_auth_failed
        // Non-positive ids, such as the 0 fallback from applyAuth, are rejected before any
        // request.
        if (authType == null || circleId <= 0 || dumiId <= 0) {
            SystemUtils.runOnMainThread {
                SystemUtils.showShortToast(
                    BaseApplication.getAppContext(),
                    failedResId
                )
            }
            return
        }
        // With split disabled, a DROP_IN request is sent as PRIVACY.alias, so the server sees a
        // single combined permission.
        val authStr = if (isPrivacySplitEnable(circleId)) {
            authType.alias
        } else {
            MemberAuthType.PRIVACY.alias
        }
        CircleNetworkApi.requestCircleUserAuth(circleId, dumiId, authStr, object :
            ResponseCallback<GatewayResp> {
            override fun onSuccess(respData: Response<GatewayResp>) {
                // If the body does not parse, the run block is skipped and no toast appears. Any
                // parsed status other than 0 or 9002 shows the failure toast.
                GatewayHelper.parseResponse(respData.body(), CircleBaseResult::class.java)
                    ?.run {
                        var resId = failedResId
                        // status 9002 is reported as success as well
                        if (status == 0 || status == 9002) {
                            resId = successResId
                        }
                        SystemUtils.runOnMainThread {
                            SystemUtils.showShortToast(
                                BaseApplication.getAppContext(),
                                resId
                            )
                        }
                    }
            }

            // The failure code and exception are ignored; only the failure toast is shown.
            override fun onFail(code: Int, e: Throwable?) {
                SystemUtils.runOnMainThread {
                    SystemUtils.showShortToast(
                        BaseApplication.getAppContext(),
                        failedResId
                    )
                }
            }
        })
    }

    /**
     * A null type returns at once without calling the callback. The login user id is sent as the
     * dumiId argument.
     */
    override fun editAuth(
        authType: MemberAuthType?,
        value: Boolean,
        callback: (ResultCallback<String>)?
    ) {
        authType ?: return
        val circleId = getCircleId()
        val dumiId = getLoginUserId()
        // The same type that is sent to the server is later persisted. With split disabled, a
        // success therefore updates the local privacyAuth column.
        val realAuthType = if (isPrivacySplitEnable(circleId)) {
            authType
        } else {
            MemberAuthType.PRIVACY
        }
        CircleNetworkApi.editCircleUserAuth(circleId, dumiId, realAuthType.alias, value, callback = object :
            ResponseCallback<GatewayResp> {
            override fun onSuccess(respData: Response<GatewayResp>) {
                // Status 0 persists the value first, then reports (true, 0). Any other status
                // reports (false, -1). If parsing fails, the callback is never invoked.
                GatewayHelper.parseResponse(respData.body(), CircleBaseResult::class.java)
                    ?.run {
                        if (status == 0) {
                            persistAuth(
                                circleId,
                                dumiId,
                                realAuthType,
                                value
                            )
                            callback?.onResult(true, null, 0, null)
                        } else {
                            callback?.onResult(false, null, -1, null)
                        }
                    }
            }

            // The transport failure code is passed through unchanged.
            override fun onFail(code: Int, e: Throwable?) {
                callback?.onResult(false, null, code, null)
            }
        })
    }

    /**
     * Only null ids fall back to the selected device. Empty strings still go to findDevice, unlike
     * applyAuth. A missing device yields circle 0 and therefore false.
     */
    override fun hasAuth(clientId: String?, deviceId: String?, authType: MemberAuthType?): Boolean {
        val device = if (clientId != null && deviceId != null) {
            DeviceConnectionManager.getInstance().findDevice(clientId, deviceId)
        } else {
            DeviceConnectionManager.getInstance().selectedDevice
        }
        return hasAuth(authType, device?.let { getCircleId(it) } ?: 0L, getLoginUserId())
    }

    override fun hasAuth(authType: MemberAuthType?): Boolean {
        return hasAuth(authType, getCircleId(), getLoginUserId())
    }

    /**
     * Returns false unless the type is non-null, both ids are positive and a join row exists.
     * Example: circleId 0 returns false without a database read. Example: with split disabled and
     * a DROP_IN query, the join's PRIVACY value is returned.
     */
    override fun hasAuth(authType: MemberAuthType?, circleId: Long, userId: Long): Boolean {
        Logger.tag(TAG).error("hasAuth authType:$authType,circleId:$circleId,userId:$userId")
        var auth: Boolean? = null
        if (authType != null && circleId > 0 && userId > 0) {
            // this.hasAuth is the imported extension on the join row, not this provider's
            // overload.
            auth = getUserMember(circleId, userId)?.join?.run {
                if (isPrivacySplitEnable(circleId)) {
                    this.hasAuth(authType)
                } else {
                    this.hasAuth(MemberAuthType.PRIVACY)
                }
            }
            if (auth == null) {
                Logger.tag(TAG).error("hasAuth getUserMember is null")
            }
        }
        return auth ?: false
    }

    /**
     * Circle and user ids are read once, when this is called. A null type maps to PRIVACY, and
     * with split disabled every type is read as PRIVACY.
     */
    override fun getAuthLiveData(authType: MemberAuthType?): LiveData<Boolean> {
        // The split flag is evaluated inside the mapping, so it is re-read on each emission of the
        // source. A missing member or join maps to false.
        val context = BaseApplication.getAppContext()
        val userDao = CircleDatabase.getInstance(context).userDao()
        val circleUserJoinDao = CircleDatabase.getInstance(context).circleUserJoinDao()
        val circleId = getCircleId()
        val source = UserRepository
            .getInstance(userDao, circleUserJoinDao)
            .getUserMemberById(circleId, getLoginUserId())
        return Transformations.map(source) { userMember ->
            val realAuthType = if (isPrivacySplitEnable(circleId)) {
                authType ?: MemberAuthType.PRIVACY
            } else {
                MemberAuthType.PRIVACY
            }
            userMember?.join?.hasAuth(realAuthType) ?: false
        }
    }

    /**
     * Returns the member synchronously from the repository on the calling thread, or null if the
     * user is not in that circle.
     */
    fun getUserMember(circleId: Long, userId: Long): UserMember? {
        val context = BaseApplication.getAppContext()
        val userDao = CircleDatabase.getInstance(context).userDao()
        val circleUserJoinDao = CircleDatabase.getInstance(context).circleUserJoinDao()
        val userRepository = UserRepository.getInstance(userDao, circleUserJoinDao)
        val userMember = userRepository.getUserMemberWithUserId(
            circleId = circleId,
            userId = userId
        )
        return userMember
    }

    override fun hasAdminAuth(): Boolean {
        return hasAdminAuth(getCircleId())
    }

    /**
     * With split enabled, admin rights require both isManager and adminAuth; otherwise isManager
     * alone decides. A missing member gives false.
     */
    override fun hasAdminAuth(circleId: Long): Boolean {
        var hasAdmin = false
        val userMember = getUserMember(circleId, getLoginUserId())
        userMember?.join?.run {
            hasAdmin = if (isPrivacySplitEnable(circleId)) {
                isManager && adminAuth
            } else {
                isManager
            }
        }
        return hasAdmin
    }

    /**
     * Parent control is checked against the device's circle, while the watch checks below use the
     * current circle.
     */
    override fun canUseParentControl(clientId: String?, deviceId: String?): Boolean {
        return hasAuth(clientId, deviceId, MemberAuthType.PARENT_CONTROL)
    }

    override fun canUseWatchListen(): Boolean {
        return hasAuth(MemberAuthType.WATCH_LISTEN)
    }

    override fun canUseWatchSet(): Boolean {
        return hasAuth(MemberAuthType.WATCH_SET)
    }

    override fun processMessage(type: Int, payload: String?) {
        CircleMessageProcessor.getInstance().processMessage(type, payload)
    }

    override fun processUnreadMessage(
        msgId: Long,
        msgIdString: String?,
        desc: String?,
        type: Int,
        payload: String?
    ) {
        // Messages with a non-positive id or type, or a null payload, are dropped without any log
        // or callback.
        if (msgId > 0 && type > 0 && payload != null)
            CircleUnreadMessageProcessor.getInstance()
                .processMessage(msgId, msgIdString, desc, type, payload)
    }

    /**
     * Only triggers the network refresh; nothing is returned to the caller.
     */
    override fun refreshMemberList(circleId: Long) {
        CircleNetworkApi.memberList(BaseApplication.getAppContext(), circleId)
    }

    override fun refreshUserMusicFavoriteCount(circleId: Long?, dumiProfileId: String?) {
        if (circleId != null && dumiProfileId != null) {
            CircleNetworkApi.getUserMusicFavoriteCount(
                BaseApplication.getAppContext(),
                circleId = circleId,
                dumiProfileId = dumiProfileId
            )
        }
    }

    /**
     * The member is found by profile id. For a virtual user, the login dumi id replaces the
     * member's own. If no member matches, or either argument is null, no request is made.
     */
    override fun refreshUserMusicFavoriteSwitch(circleId: Long?, dumiProfileId: String?) {
        if (circleId != null && dumiProfileId != null) {
            val context = BaseApplication.getAppContext()
            val userDao = CircleDatabase.getInstance(context).userDao()
            val circleUserJoinDao = CircleDatabase.getInstance(context).circleUserJoinDao()
            val userMember = UserRepository
                .getInstance(userDao, circleUserJoinDao)
                .getUserMemberWithDumiProfileId(circleId, dumiProfileId)
            if (userMember != null) {
                CircleNetworkApi.memberListForUser(
                    context,
                    circleId = circleId,
                    dumiId = if (userMember.user.isVirtual()) getLoginDumiId() else userMember.user.dumiId,
                    dumiProfileId = dumiProfileId
                )
            }
        }
    }

    override fun getCallUrlByCircleId(circleId: Long): String? {
        val context = BaseApplication.getAppContext()
        val circleDao = CircleDatabase.getInstance(context).circleDao()
        return CircleRepository.getInstance(circleDao).getCallUrlByCircleId(circleId)
    }

    /**
     * Counts unread join-member entries of kind "request" for the circle.
     */
    override fun getApplyJoinUnreadCount(circleId: Long): Int {
        val context = BaseApplication.getAppContext()
        val db = CircleDatabase.getInstance(context)
        return JoinMemberRepository.getInstance(
            db.joinMemberDao(),
            db.circleJoinMemberJoinDao()
        ).getJoinMemberUnreadCount(circleId, "request")
    }

    /**
     * Success reports (true, 0) without reading the response body.
     */
    override fun applyJoinCircle(number: String, callback: ResultCallback<String>) {
        val dumiId = getLoginUserId()
        CircleNetworkApi.joinCircle(dumiId, number, object : ResponseCallback<GatewayResp> {
            override fun onSuccess(respData: Response<GatewayResp>) {
                callback.onResult(true, null, 0, null)
            }

            override fun onFail(code: Int, e: Throwable?) {
                // Failure passes on the failure code. The exception is not passed on.
                callback.onResult(false, null, code, null)
            }
        })
    }

    /**
     * A null raw response gives null; otherwise the gateway body is parsed into CircleSearchInfo.
     */
    override fun searchCircleWithNumberSync(number: String): CircleSearchInfo? {
        return CircleNetworkApi.searchCircleWithNumberSync(number)?.let {
            GatewayHelper.parseResponse(it, CircleSearchInfo::class.java)
        }
    }

    /**
     * With split disabled, remote control is allowed with no lookup. With split enabled, the
     * stored REMOTE_CONTROL flag for the current circle decides.
     */
    override fun canUseRemoteControl(): Boolean {
        return if (isPrivacySplitEnable(getCircleId())) {
            hasAuth(MemberAuthType.REMOTE_CONTROL)
        } else {
            true
        }
    }

    /**
     * Reads the current circle synchronously and returns its callUrl.
     */
    override fun searchCurrentCircleUrl(): String? {
        val circleId = getCircleId()
        val circleDao = CircleDatabase.getInstance(BaseApplication.getAppContext()).circleDao()
        return CircleRepository.getInstance(circleDao)
            .getCircleSync(circleId).callUrl

    }

    /**
     * A null phone returns null without a network call.
     */
    override fun searchUserWithPhoneSync(phone: String?): UserSearchInfo? {
        return phone?.run {
            CircleNetworkApi.searchUserWithPhoneSync(this)?.let {
                GatewayHelper.parseResponse(it, UserSearchInfo::class.java)
            }
        }
    }

    /**
     * Shows a tip with a single acknowledge button. It does nothing beyond the log if no activity
     * is tracked.
     */
    override fun showGrantAuthTip(authType: MemberAuthType?) {
        Logger.tag(TAG).info("showGrantAuthTip invoked, authName:${authType?.alias}")
        val activity = ActivityLifecycleManager.getInstance().lastActivity
        activity?.let {
            val content = String.format(
                activity.getString(R.string.member_grant_privacy_auth_tip_format),
                getAuthName(authType)
            )
            CommonDialog.Builder(activity).setMessage(content).setPositiveButton(
                R.string.member_grant_privacy_auth_known, null
            ).setCancelable(true).setCanceledOnTouchOutside(true).show()
        }
    }

    /**
     * Two phases. First, if any id belongs to a circle (looked up as a device id) where the login
     * user has admin rights, the result is false at once. Otherwise, each of the user's circles is
     * checked against each id: a user count above 1 or a device count above 0 returns true. An
     * empty list returns false. Each id must be a decimal number, since toLong throws otherwise.
     */
    override fun userIsAllCircle(userIds: List<String>): Boolean {
        val context = BaseApplication.getAppContext()
        val circleDao = CircleDatabase.getInstance(context).circleDao()
        val circleIds = getCircleIds()
        val dumiId = getLoginUserId()

        val userDao = CircleDatabase.getInstance(context).userDao()
        val circleUserJoinDao = CircleDatabase.getInstance(context).circleUserJoinDao()
        val userRepository = UserRepository.getInstance(userDao, circleUserJoinDao)

        val deviceDao = CircleDatabase.getInstance(context).deviceDao()
        val circleDeviceJoinDao = CircleDatabase.getInstance(context).circleDeviceJoinDao()
        val deviceRepository = DeviceRepository.getInstance(deviceDao, circleDeviceJoinDao)
        // Inside this loop, dumiId names each entry of userIds; the outer login id is used only in
        // the second loop.
        userIds.forEach { dumiId ->
            val circles = circleDao.getCircleByDeviceId(dumiId)
            // Admin rights are checked through the registered CircleProvider service instance,
            // which re-reads the member row for each circle.
            circles.forEach loop@{ circle ->
                val isManager = Skeleton.getInstance()
                    .generateServiceInstance(CircleProvider::class.java).hasAdminAuth(circle.circleId)
                if (isManager) {
                    Logger.tag(TAG)
                        .error("userIsAllCircle 当前会话包含当前用户为管理员设备 -> false")
                    return false
                }
            }
        }

        // The thresholds differ. For example, if isUserNumberInCircle returns 1 for a circle, that
        // alone does not match, and the device count is checked next.
        circleIds.forEach { circleId ->
            userIds.forEach { deviceId ->
                if (userRepository.isUserNumberInCircle(
                        circleId,
                        dumiId,
                        deviceId.toLong()
                    ) > 1
                ) {
                    Logger.tag(TAG)
                        .error("userIsAllCircle 当前会话包含同一家庭圈用户 -> true")
                    return true
                }
                if (deviceRepository.isDeviceNumberInCircle(
                        circleId,
                        deviceId.toLong()
                    ) > 0
                ) {
                    Logger.tag(TAG)
                        .error("userIsAllCircle 当前会话包含同一家庭圈设备 -> true")
                    return true
                }
            }
        }
        Logger.tag(TAG)
            .error("userIsAllCircle 当前会话未包含同一家庭圈设备/用户 -> false")
        return false
    }
}
