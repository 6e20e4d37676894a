/*
 * Shows a settings row with a title, a subtitle, an optional description, an arrow and a divider,
 * all inside an inflated layout. The two-argument constructor loads attribute values into fields
 * before init binds the views and applies them. Arrow visibility depends on both the showArrow
 * attribute and the enabled state, so setEnabled re-evaluates it.
 */
package com.baidu.duer.superapp.member.ui.common

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.duer.superapp.member.R

class UserDetailItemSubtitleView : ConstraintLayout {

    private var title: String? = null
    private var subtitle: String? = null
    /**
     * True by default, both in the one-argument constructor and when the attribute is absent from
     * XML.
     */
    private var showArrow: Boolean = true
    private var showDivider: Boolean = true

    private lateinit var titleTV: TextView
    private lateinit var subtitleTV: TextView
    private lateinit var arrowView: View
    private lateinit var descTV: TextView
    private lateinit var dividerView: View

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        // Load attributes
        val array = context.obtainStyledAttributes(
            attrs, R.styleable.member_setting_detail_item, 0, 0
        )
        try {
            title = array.getString(R.styleable.member_setting_detail_item_member_title)
            subtitle = array.getString(R.styleable.member_setting_detail_item_member_subtitle)
            showArrow = array.getBoolean(R.styleable.member_setting_detail_item_member_showArrow, true)
            showDivider = array.getBoolean(R.styleable.member_setting_detail_item_member_showDivider, true)
        } finally {
            array.recycle()
        }
        init()
    }

    /**
     * Title and subtitle are applied only when non-empty; otherwise the layout's own text stays.
     * The desc text is never set here, only through updateDesc.
     */
    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.member_user_detail_item_subtitle_layout, this)
        titleTV = findViewById(R.id.title)
        subtitleTV = findViewById(R.id.subtitle)
        arrowView = findViewById(R.id.arrow)
        descTV = findViewById(R.id.desc)
        dividerView = findViewById(R.id.divider)

        if (!TextUtils.isEmpty(title)) {
            titleTV.text = title
        }
        if (!TextUtils.isEmpty(subtitle)) {
            subtitleTV.text = subtitle
        }

        updateArrow()
        updateDivider()
    }

    /**
     * The arrow shows only when the row is enabled and showArrow is true. GONE removes its space,
     * so a disabled row with showArrow true has no arrow gap.
     */
    private fun updateArrow() {
        if (isEnabled && showArrow) {
            arrowView.visibility = View.VISIBLE
        } else {
            arrowView.visibility = View.GONE
        }
    }

    private fun updateDivider() {
        if (showDivider) {
            dividerView.visibility = View.VISIBLE
        } else {
            dividerView.visibility = View.GONE
        }
    }

    /**
     * Without this re-check, the arrow would keep the visibility it had when init ran.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        updateArrow()
    }

    /**
     * A null desc clears the text.
     */
    fun updateDesc(desc: String?) {
        descTV.text = desc
    }

    fun updateSubtitle(subtitle: String) {
        subtitleTV.text = subtitle
    }
}
