/*
 * Turns a user info callback into a coroutine result. A non-empty uid resumes the continuation
 * with it. An empty uid or a failure resumes it with a RuntimeException, whose message is
 * "errorCode:errMsg" on failure.
 */
package com.baidu.duer.superapp.voicenote

import android.text.TextUtils
import com.baidu.duer.superapp.service.user.BaiduUserInfo
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import account.UserInfoCallback

class UidCallback(val continuation: Continuation<String>)
    : UserInfoCallback {
    override fun onSuccess(baiduUserInfo: BaiduUserInfo) {
        if (!TextUtils.isEmpty(baiduUserInfo.uid)) {
            continuation.resume(baiduUserInfo.uid)
        } else {
            continuation.resumeWithException(RuntimeException("getUid error"))
        }
    }

    override fun onFail(errorCode: Int, errMsg: String) {
        continuation.resumeWithException(RuntimeException("$errorCode:$errMsg"))
    }
}
