/*
 * Accepts a member's request for data authority and reports the outcome as a toast.
 * agreeUserApplyAuth first checks whether the requester already holds the first requested
 * authority. If not, it takes the split-privacy call, which it allows only for an admin login
 * user, or the per-rule edit call. Both network helpers post their toast on the main thread. They
 * treat a parsed status of 0 as success, and any other status, an unparsable body or a failure
 * callback as failure.
 */
@file:JvmName("CircleMessageProcessorKt")

package com.baidu.duer.superapp.member.service

import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.api.AuthorityRuleParam
import com.baidu.duer.superapp.member.api.CircleBaseResult
import com.baidu.duer.superapp.member.api.CircleNetworkApi
import com.baidu.duer.superapp.member.data.hasAdminAuth
import com.baidu.duer.superapp.member.data.hasAuth
import com.baidu.duer.superapp.member.utilities.getUserMember
import com.baidu.duer.superapp.member.utilities.loginUserId
import com.baidu.duer.superapp.service.member.MemberAuthType
import app.gateway.GatewayHelper
import http.Response2
import http.ResponseCallback2
import app.util5.SystemUtils

fun agreeUserApplyAuth(
    circleId: Long,
    userId: Long,
    authorities: List<AuthorityRuleParam>,
    msgId: String,
    isSplitPrivacy: Boolean) {
    // An empty list returns with no request and no toast, which also keeps first() below from
    // throwing.
    if (authorities.isEmpty()) {
        return
    }
    val context = BaseApplication.getAppContext()
    // 相应成员有请求数据权限的权限
    val circleUserAuth = getUserMember(circleId, userId)?.join?.hasAuth(MemberAuthType.fromAlias(authorities.first().authName)) == true
    // Only the first rule's authName is checked; if the requester already has it, the success
    // toast is shown and no request is sent.
    if (circleUserAuth) {
        SystemUtils.showShortToast(context, R.string.member_message_request_auth)
    } else {
        if (isSplitPrivacy) {
            // A missing member or join record for the login user counts as non-admin.
            val isAdmin =getUserMember(circleId, loginUserId)?.join?.hasAdminAuth() ?: false
            if (isAdmin) {
                agreeUserApplySplitPrivacyAuth(msgId)
            } else {
                SystemUtils.showShortToast(context, R.string.member_member_no_admin_auth)
            }
        } else {
            agreeUserApplyPrivacyAuth(circleId, userId, authorities, msgId)
        }
    }
}

// 同意数据权限
fun agreeUserApplyPrivacyAuth(
    circleId: Long,
    userId: Long,
    authorities: List<AuthorityRuleParam>,
    msgId: String? = null) {
    val context = BaseApplication.getAppContext()
    // The request carries the circle, the user and the full rule list; msgId may be null when no
    // message is being answered.
    CircleNetworkApi.editCircleUserAuth(circleId, userId, authorities, msgId, object: ResponseCallback2<GatewayResp>{
        override fun onSuccess(response: Response2<GatewayResp>) {
            val body = response.body()
            val result = GatewayHelper.parseResponse(body, CircleBaseResult::class.java)
            val status = result?.status
            // A null result or status compares unequal to 0, so an unparsable body shows the
            // failure toast.
            val isSuccess = status?.toInt() == 0
            // The toast is posted through runOnMainThread rather than shown directly from the
            // callback.
            SystemUtils.runOnMainThread {
                val resId = if (isSuccess) R.string.member_message_request_auth else R.string.member_message_request_auth_fail
                SystemUtils.showShortToast(context, resId)
            }
        }

        override fun onFail(code: Int, e: Throwable?) {
            SystemUtils.runOnMainThread {
                SystemUtils.showShortToast(context, R.string.member_message_request_auth_fail)
            }
        }
    })
}

/**
 * Accepts by message id alone; the circle, user and rules are not sent with this request.
 */
fun agreeUserApplySplitPrivacyAuth(msgId: String) {
    val context = BaseApplication.getAppContext()
    CircleNetworkApi.agreeUserApplyAuth(msgId, object: ResponseCallback2<GatewayResp>{
        override fun onSuccess(response: Response2<GatewayResp>) {
            val body = response.body()
            val result = GatewayHelper.parseResponse(body, CircleBaseResult::class.java)
            val status = result?.status
            val isSuccess = status?.toInt() == 0
            SystemUtils.runOnMainThread {
                val resId = if (isSuccess) R.string.member_message_request_auth else R.string.member_message_request_auth_fail
                SystemUtils.showShortToast(context, resId)
            }
        }

        override fun onFail(code: Int, e: Throwable?) {
            SystemUtils.runOnMainThread {
                SystemUtils.showShortToast(context, R.string.member_message_request_auth_fail)
            }
        }
    })
}
