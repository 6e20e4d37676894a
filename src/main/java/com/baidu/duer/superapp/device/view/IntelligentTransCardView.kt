/*
 * Renders one card from a CardBean. The layout is inflated into this ConstraintLayout at
 * construction. Each child view is looked up lazily on first use, so the lookups in setData find
 * views that already exist. setData fills the title, subtitle, icon and button text. It shows a
 * help icon that opens the introduce link in a web activity, and it toggles the hint text by
 * hintType.
 */
package com.baidu.duer.superapp.device.view

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.card.entity.IntelligenceTransCardInfo
import com.bumptech.glide.Glide

class IntelligentTransCardView(context: Context) : ConstraintLayout(context) {

    /**
     * Each lookup runs on first access, after init has inflated the layout, so findViewById can
     * find the children.
     */
    private val mImage: ImageView by lazy { findViewById<ImageView>(R.id.item_icon) }
    private val mTitle: TextView by lazy {findViewById<TextView>(R.id.item_title) }
    private val mSubTitle: TextView by lazy { findViewById<TextView>(R.id.item_sub_title) }
    private val mHitText: TextView by lazy { findViewById<TextView>(R.id.item_hint_text) }
    private val mBtnStart: TextView by lazy { findViewById<TextView>(R.id.item_btn) }
    private val mHelpBtn: ImageView by lazy { findViewById<ImageView>(R.id.item_icon_help) }

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.device_card_intelligent_trans_item, this)

    }

    fun setData(item: IntelligenceTransCardInfo.CardBean){
        mTitle.text = item.title
        mSubTitle.text = item.subTitle
        Glide.with(context).load(item.icon).into(mImage)
        mBtnStart.text = item.button?.text
        // TextUtils.isEmpty treats null and empty alike, so either one hides the help icon.
        if (TextUtils.isEmpty(item.introduceLink)) {
            mHelpBtn.visibility = View.GONE
        } else  {
            mHelpBtn.visibility = View.VISIBLE
            // The listener is replaced on every setData call, so a reused view opens the latest
            // bean's link.
            mHelpBtn.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    val bundle = Bundle()
                    bundle.putString("web_url", item.introduceLink)
                    // The link goes under the web_url key, and navigation uses the application
                    // context.
                    ARouter.getInstance().build("/core/CommonWebActivity").with(bundle)
                        .navigation(context.applicationContext)
                }

            })

        }
        // The hint shows only for an exact "JALVOZO" match. Any other value, or null, hides it.
        if (item.hintType == "JALVOZO") {
            mHitText.visibility = View.VISIBLE
        } else {
            mHitText.visibility = View.GONE
        }

        // A new ButtonClickListener on each call binds the button to this item's link.
        mBtnStart.setOnClickListener(ButtonClickListener(item))

    }
}
