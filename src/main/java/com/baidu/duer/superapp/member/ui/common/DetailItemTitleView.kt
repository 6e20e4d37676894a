/*
 * A settings-style detail row that inflates its own layout and shows a title, an optional star, an
 * arrow, a description and configurable top and bottom dividers. The attribute constructor reads
 * the row's settings from XML, and init then inflates the child views and applies those settings.
 * The arrow is visible only while the view is enabled and arrows are requested. The public update
 * methods let callers change the description, arrow and bottom divider after construction.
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

class DetailItemTitleView : ConstraintLayout {
    private lateinit var titleTV: TextView
    private lateinit var starView: View
    private lateinit var arrowView: View
    private lateinit var descTV: TextView
    private lateinit var topGapView: View
    private lateinit var topDividerView: View
    private lateinit var bottomGapView: View
    private lateinit var bottomDividerView: View

    private var title: String? = null
    private var showStar = false
    private var showArrow = true
    private var topDivider: Int = 0
    private var bottomDivider: Int = 0

    /**
     * Without attributes, the defaults apply: no title, no star, arrow requested, and divider mode
     * 0 at top and bottom.
     */
    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.member_setting_detail_item, 0, 0)
        try {
            title = ta.getString(R.styleable.member_setting_detail_item_member_title)
            showStar = ta.getBoolean(R.styleable.member_setting_detail_item_member_showStar, false)
            showArrow = ta.getBoolean(R.styleable.member_setting_detail_item_member_showArrow, true)
            topDivider = ta.getInt(R.styleable.member_setting_detail_item_member_topDivider, 0)
            bottomDivider = ta.getInt(R.styleable.member_setting_detail_item_member_bottomDivider, 0)
        } finally {
            // Recycling in finally returns the typed array even if reading an attribute throws.
            ta.recycle()
        }
        // Init must run after the attributes are read, because it applies them to the freshly
        // inflated views.
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.member_detail_item_title_layout, this)
        titleTV = findViewById(R.id.title)
        starView = findViewById(R.id.star)
        arrowView = findViewById(R.id.arrow)
        descTV = findViewById(R.id.desc)
        topGapView = findViewById(R.id.top_gap)
        topDividerView = findViewById(R.id.top_divider)
        bottomGapView = findViewById(R.id.bottom_gap)
        bottomDividerView = findViewById(R.id.bottom_divider)

        // A null or empty title keeps whatever text the inflated layout already has.
        if (!TextUtils.isEmpty(title)) {
            titleTV.text = title
        }
        updateStar(showStar)
        updateArrow(showArrow)

        // divider modes: 0 = none, 1 = fill, 2 = gap; other values leave the layout as inflated
        when(topDivider) {
            // Mode 0 hides only the divider line and leaves the top gap view as inflated.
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

        when(bottomDivider) {
            // Bottom modes reuse the public helpers, so XML setup and later calls produce the same
            // visibility.
            0 -> updateBottomDividerToNone()
            1 -> {
                updateBottomDividerToFill()
            }
            2 -> updateBottomDividerToGap()
        }
    }

    private fun updateStar(showStar: Boolean) {
        if (showStar) {
            starView.visibility = View.VISIBLE
        } else {
            starView.visibility = View.GONE
        }
    }

    /**
     * The arrow is recomputed from the showArrow field, which only the attributes set. A later
     * setEnabled call therefore overrides what updateArrow last applied; for example,
     * updateArrow(false) followed by setEnabled(true) shows the arrow again.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (enabled && showArrow) {
            arrowView.visibility = View.VISIBLE
        } else {
            arrowView.visibility = View.GONE
        }
    }

    fun updateArrow(showArrow: Boolean) {
        // Both conditions are needed: a disabled row keeps the arrow hidden even when showArrow is
        // true.
        if (isEnabled && showArrow) {
            arrowView.visibility = View.VISIBLE
        } else {
            arrowView.visibility = View.GONE
        }
    }

    fun updateBottomDividerToFill() {
        bottomGapView.visibility = View.GONE
        bottomDividerView.visibility = View.VISIBLE
    }

    /**
     * The gap style shows the gap view together with the divider, while fill hides the gap.
     */
    fun updateBottomDividerToGap() {
        bottomGapView.visibility = View.VISIBLE
        bottomDividerView.visibility = View.VISIBLE
    }

    fun updateDesc(desc: String?, enable: Boolean) {
        descTV.text = desc
        // Dimming depends only on the enable argument, not on the view's own enabled state, so
        // callers must pass them consistently.
        descTV.alpha = if (enable) 1.0f else 0.3f
    }

    fun updateBottomDividerToNone() {
        bottomDividerView.visibility = View.GONE
    }

}
