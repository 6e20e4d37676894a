/*
 * A settings row that inflates a fixed layout holding a title, subtitle, description, an optional
 * arrow and top and bottom gap/divider pairs. The XML constructor reads styled attributes into
 * private fields and then calls init, which finds the child views and applies those fields. The
 * code-only constructor skips attribute reading, so the arrow stays shown and both dividers stay
 * hidden. Afterwards, callers set subtitle and description text directly, and setEnabled ties
 * arrow visibility to both the enabled state and showArrow.
 */
package com.baidu.duer.superapp.contacts.ui.common

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.baidu.duer.superapp.contacts.R

/**
 * Detail Item with subtitle type view
 */
class DetailItemSubtitleView : ConstraintLayout {

    private var title: String? = null
    private var subtitle: String? = null
    private var topDivider = 0
    private var bottomDivider = 0
    /**
     * Defaults to true, so the arrow stays unless the attribute turns it off; setEnabled checks it
     * again later.
     */
    private var showArrow = true

    lateinit var titleTV: TextView
    lateinit var subtitleTV: TextView
    lateinit var arrowView: View
    lateinit var descTV: TextView
    lateinit var topGapView: View
    lateinit var topDividerView: View
    lateinit var bottomGapView: View
    lateinit var bottomDividerView: View

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.contacts_setting_detail_item, 0, 0)
        try {
            title = typedArray.getString(R.styleable.contacts_setting_detail_item_contacts_title)
            subtitle = typedArray.getString(R.styleable.contacts_setting_detail_item_contacts_subtitle)
            showArrow = typedArray.getBoolean(R.styleable.contacts_setting_detail_item_contacts_showArrow, true)
            topDivider = typedArray.getInt(R.styleable.contacts_setting_detail_item_contacts_topDivider, 0)
            bottomDivider = typedArray.getInt(R.styleable.contacts_setting_detail_item_contacts_bottomDivider, 0)
        } finally {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            typedArray.recycle()
        }
        // Must run after the attributes are read, because init applies title, subtitle, showArrow
        // and divider values to the inflated views.
        init()
    }

    constructor(context: Context?) : super(context) {
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.contacts_detail_item_subtitle_layout, this)
        titleTV = findViewById(R.id.title)
        subtitleTV = findViewById(R.id.subtitle)
        arrowView = findViewById(R.id.arrow)
        if (!showArrow) {
            arrowView.visibility = View.GONE
        }
        descTV = findViewById(R.id.desc)
        topGapView = findViewById(R.id.top_gap)
        topDividerView = findViewById(R.id.top_divider)
        bottomGapView = findViewById(R.id.bottom_gap)
        bottomDividerView = findViewById(R.id.bottom_divider)
        // A missing or empty title leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(title)) {
            titleTV.text = title
        }
        if (!TextUtils.isEmpty(subtitle)) {
            subtitleTV.text = subtitle
        }
        // 0: no divider, 1: divider without gap, 2: gap and divider
        when (topDivider) {
            // Mode 0 hides only the divider and leaves the gap at its layout visibility; any value
            // other than 0, 1 or 2 changes neither view.
            0 -> topDividerView.visibility = View.GONE
            1 -> {
                topGapView.visibility = View.GONE
                topDividerView.visibility = View.VISIBLE
            }
            2 -> {
                topGapView.visibility = View.VISIBLE
                topDividerView.visibility = View.VISIBLE
            }
        }
        when (bottomDivider) {
            0 -> bottomDividerView.visibility = View.GONE
            1 -> {
                bottomGapView.visibility = View.GONE
                bottomDividerView.visibility = View.VISIBLE
            }
            2 -> {
                bottomGapView.visibility = View.VISIBLE
                bottomDividerView.visibility = View.VISIBLE
            }
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The arrow shows only while enabled and when showArrow is set.
        arrowView.visibility = if (enabled && showArrow) View.VISIBLE else View.GONE
    }

    fun updateSubtitle(subtitle: String) {
        subtitleTV.text = subtitle
    }

    fun updateDesc(desc: String?, enable: Boolean) {
        descTV.text = desc
        // The description is dimmed to 30% opacity when enable is false, but the view's own
        // enabled state is left unchanged.
        descTV.alpha = if (enable) 1.0f else .3f
    }
}
