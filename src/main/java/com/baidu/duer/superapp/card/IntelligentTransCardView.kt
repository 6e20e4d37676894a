/*
 * Renders one card entry as a ConstraintLayout that inflates its own layout in init and fills it
 * from a CardBean in setData. The child views are looked up lazily on first use, so they resolve
 * only after init has inflated the layout into this view. setData sets the texts and icon and
 * shows a help icon only when an introduce link exists. It also toggles a hint by hintType and
 * wires clicks to companion functions. The help icon opens the introduce link on a web page route,
 * and the main button opens the button's link through UrlRouter.
 */
package com.baidu.duer.superapp.card

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.duer.superapp.R
import com.baidu.duer.superapp.device.card.entity.IntelligenceTransCardInfo
import com.bumptech.glide.Glide
import router.Router2
import router.UrlRouter

class IntelligentTransCardView constructor(context: Context) : ConstraintLayout(context) {
    // region private field
    private val mImage: ImageView by lazy { findViewById<ImageView>(R.id.item_icon) }

    private val mTitle: TextView by lazy { findViewById<TextView>(R.id.item_title) }

    private val mSubTitle: TextView by lazy { findViewById<TextView>(R.id.item_sub_title) }

    private val mHitText: TextView by lazy { findViewById<TextView>(R.id.item_hint_text) }

    private val mBtnStart: TextView by lazy { findViewById<TextView>(R.id.item_btn) }

    private val mHelpBtn: ImageView by lazy { findViewById<ImageView>(R.id.item_icon_help) }
    // endregion

    // region static method
    companion object {

        fun openIntroduceLink(item: IntelligenceTransCardInfo.CardBean, cardView: IntelligentTransCardView, view: View?) {
            val bundle = Bundle()
            bundle.putString("web_url", item.introduceLink)
            // The URL travels under the "web_url" key, and navigation uses the application context
            // rather than the card's context.
            Router2.getInstance().build("/core/CommonWebActivity").with(bundle).navigation(cardView.context.applicationContext)
        }

        fun openButtonLink(
            item: IntelligenceTransCardInfo.CardBean,
            view: View?
        ) {
            // When the item has no button, a null link is passed to the router.
            UrlRouter.getInstance().open(item.button?.link)
        }
    }
    // endregion

    // region init
    init {
        LayoutInflater.from(context).inflate(R.layout.app_trans_card_intelligent_item, this)
    }
    // endregion

    // region public method
    fun release() {

    }

    fun setData(item: IntelligenceTransCardInfo.CardBean) {
        mTitle.text = item.title

        mSubTitle.text = item.subTitle

        Glide.with(context).load(item.icon).into(mImage)

        mBtnStart.text = item.button?.text

        // isEmpty treats null and "" alike, so either hides the help icon.
        if(TextUtils.isEmpty(item.introduceLink)) {
            mHelpBtn.visibility = View.GONE
        } else {
            mHelpBtn.visibility = View.VISIBLE
            mHelpBtn.setOnClickListener {
                openIntroduceLink(item,this,it)
            }
        }
        // 提示文本展示
        if(item.hintType == "JALVOZO") {
            // Only an exact match on that hintType shows the hint; null or any other value takes
            // the else branch and hides it.
            mHitText.visibility = View.VISIBLE
        } else{
            mHitText.visibility = View.GONE
        }

        // Each setData call replaces the previous listener, so a rebound card opens the latest
        // item's link.
        mBtnStart.setOnClickListener {
            openButtonLink(item,it)
        }
    }
    // endregion

}
