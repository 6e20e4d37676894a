/*
 * A settings row with a title, an optional description, an arrow and a divider. The arrow appears
 * only while the view is enabled and the showArrow attribute allows it. The setEnabled override
 * keeps that in sync when the enabled state changes later.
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

class UserDetailItemTitleView : ConstraintLayout {

    private lateinit var titleTV: TextView
    private lateinit var descTV: TextView
    private lateinit var arrowView: View
    private lateinit var dividerView: View

    private var showArrow: Boolean = true
    private var showDivider: Boolean = true

    private var title: String? = null

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Shares the styleable set with the switch row, but reads only title, showArrow and
        // showDivider, both flags defaulting to true.
        val b = context.obtainStyledAttributes(attrs, R.styleable.member_setting_detail_item, 0, 0)
        try {
            title = b.getString(R.styleable.member_setting_detail_item_member_title)
            showArrow = b.getBoolean(R.styleable.member_setting_detail_item_member_showArrow, true)
            showDivider = b.getBoolean(R.styleable.member_setting_detail_item_member_showDivider, true)
        } finally {
            b.recycle()
        }
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.member_user_detail_item_title_layout, this)

        titleTV = findViewById(R.id.title)
        descTV = findViewById(R.id.desc)
        arrowView = findViewById(R.id.arrow)
        dividerView = findViewById(R.id.divider)

        // An empty or missing title leaves whatever text the inflated layout already holds.
        if (!TextUtils.isEmpty(title)) {
            titleTV.text = title
        }
        updateArrow()
        updateDivider(showDivider)
    }

    /**
     * Both conditions are needed: showArrow=true but disabled hides the arrow, as does enabled
     * with showArrow=false.
     */
    private fun updateArrow() {
        if (isEnabled && showArrow) {
            arrowView.visibility = View.VISIBLE
        } else {
            arrowView.visibility = View.GONE
        }
    }

    override fun setEnabled(enabled: Boolean) {
        // Calls super first so updateArrow reads the new isEnabled value.
        super.setEnabled(enabled)
        updateArrow()
    }

    /**
     * Takes the flag as an argument and does not update the stored showDivider.
     */
    fun updateDivider(showDivider: Boolean) {
        if (showDivider) {
            dividerView.visibility = View.VISIBLE
        } else {
            dividerView.visibility = View.GONE
        }
    }

    /**
     * Passing null clears the description.
     */
    fun updateDesc(desc: String?) {
        descTV.text = desc
    }
}
