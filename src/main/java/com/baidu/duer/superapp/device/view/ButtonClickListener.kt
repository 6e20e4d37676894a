/*
 * Routes a click to the card button's link through UrlRouter; with no button, open receives null.
 */
package com.baidu.duer.superapp.device.view

import android.view.View
import router.UrlRouter
import com.baidu.duer.superapp.device.card.entity.IntelligenceTransCardInfo

internal class ButtonClickListener(private val bean: IntelligenceTransCardInfo.CardBean) : View.OnClickListener {

    override fun onClick(v: View?) {
        UrlRouter.getInstance().open(bean.button?.link)
    }
}
