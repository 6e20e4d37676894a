/*
 * Maps the three Weibo SDK share outcomes onto ShareHelper's success, failure and cancel reports.
 * On error it logs the code, message and detail, and passes the same text inside an Exception.
 */
package com.baidu.duer.share.share.instance

import com.baidu.duer.share.ShareHelper
import com.sina.weibo.sdk.common.UiError
import com.sina.weibo.sdk.share.WbShareCallback
import logging.Logger2

class WeiboShareCallback : WbShareCallback {
    override fun onComplete() {
        ShareHelper.shareSuccess()
    }

    override fun onError(e: UiError) {
        Logger2.getLogger("weiboshare").log(
            ("handleResult onError errorCode=" + e.errorCode + "  errorMessage=" + e.errorMessage
                    + "  errorDetail=" + e.errorDetail)
        )
        ShareHelper.shareFailure(Exception("errorCode=" + e.errorCode + "  errorMessage=" + e.errorMessage + "  errorDetail=" + e.errorDetail))
    }

    override fun onCancel() {
        ShareHelper.shareCancel()
    }
}
