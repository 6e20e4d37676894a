package com.baidu.duer.superapp.qplay.helper

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.duer.superapp.core.event.EmptyEvent
import com.baidu.duer.superapp.qplay.TmeHandler
import com.baidu.duer.superapp.qplay.bean.AlraViaResult
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import logging.Logger

/**
 * H5方式授权
 * "loginType": "H5", //授权方式
 */
class TmeH5Authorizer(tmeType: TmePlatformType, tmeConfig: TmeHandler.TmeConfig, isGetBenefit: Boolean, private val loginUrl: String?, listener: AuthorizeListener?)
    : TmeAuthorizer(tmeType, tmeConfig, isGetBenefit, listener) {

    init {
        EventBus.getDefault().register(this)
    }

    override val loginType: String get() = TmeConstants.LOGIN_TYPE_H5

    /**
     * A null or empty loginUrl fails at once with ERROR_CODE_1001 and opens no page. Otherwise the
     * URL is passed under the "web_url" key.
     */
    override fun authorize(cxt: Context) {
        if (loginUrl.isNullOrEmpty()) {
            notifyTmeAuthorizeFail(TmeConstants.ERROR_CODE_1001)
            return
        }
        ARouter.getInstance().build("/core/CommonWebActivity").withString("web_url", loginUrl).navigation()
    }

    override fun release() {
        super.release()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Called on the main thread. Any non-null EmptyEvent is reported as a success, with an empty
     * AlraViaResult and the manual close reason. A null event is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeDialog(event: EmptyEvent?) {
        event ?: run {
            Logger.e("TmeHandler", "no event on Netease event")
            return
        }
        notifyTmeAuthorizeSuccess(AlraViaResult(), TmeConstants.CLOSE_REASON_MANUAL)
    }
}
