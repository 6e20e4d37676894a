package com.baidu.duer.superapp.capture.activity

import com.baidu.duer.superapp.capture.CaptureHelper
import com.baidu.duer.superapp.capture.widget.BuyVipDialog
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.service.capture.CapturePromotionVipInfo
import router.Router

// Action of the buy-VIP dialog; the event reported depends on where the dialog was opened from
internal fun buyVipDialogAction(source: String): (BuyVipDialog) -> Unit = {
    when (source) {
        "save" -> StatisticsUtil.onEvent("c0201202013")
        "firstEnter" -> StatisticsUtil.onEvent("c0201202012")
    }
    CaptureHelper.openVipPurchase()
}

// Action of the promotion dialog: opens the introduction page if one is given
internal fun guidePopVipDialogAction(data: CapturePromotionVipInfo.Data): (BuyVipDialog) -> Unit = {
    if (!data.introduceClickUrl.isNullOrEmpty()) {
        // Reported only when an introduction URL exists; shares its event id with the "firstEnter"
        // buy-VIP action.
        StatisticsUtil.onEvent("c0201202012")
        Router.getInstance().build("/core/CommonWebActivity")
                .withString("web_url", data.introduceClickUrl)
                .withInt("webview_type", 1)
                .navigation()
    }
}
