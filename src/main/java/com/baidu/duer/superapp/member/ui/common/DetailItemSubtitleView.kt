/*
 * Settings row that inflates a layout with title, subtitle, description, an optional arrow and top
 * and bottom divider pieces. The XML constructor reads title, subtitle, the arrow flag and two
 * divider modes from styled attributes before calling init(), which applies them. The one-argument
 * constructor keeps the defaults: no texts, arrow shown and divider mode 0. After construction,
 * callers change the description, subtitle and arrow through updateDesc, updateSubtitle and
 * setEnabled.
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

class DetailItemSubtitleView : ConstraintLayout {

    // view references
    private lateinit var titleTV: TextView
    private lateinit var subtitleTV: TextView
    private lateinit var arrowView: View
    private lateinit var descTV: TextView

    // divider paddings
    private lateinit var topGapView: View
    private lateinit var topDividerView: View
    private lateinit var bottomGapView: View
    private lateinit var bottomDividerView: View

    /**
     * 配置变量
     */

    private var title: String? = null
    private var subtitle: String? = null
    private var showArrow: Boolean = true
    /**
     * Divider mode: 0 hides the divider, 1 shows the divider without the gap, and 2 shows both.
     * Other values leave the inflated visibilities untouched.
     */
    private var topDivider: Int = 0
    private var bottomDivider: Int = 0

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        context.obtainStyledAttributes(attrs, R.styleable.member_setting_detail_item, 0, 0).apply {
            try {
                title = getString(R.styleable.member_setting_detail_item_member_title)
                subtitle = getString(R.styleable.member_setting_detail_item_member_subtitle)
                showArrow = getBoolean(R.styleable.member_setting_detail_item_member_showArrow, true)
                topDivider = getInt(R.styleable.member_setting_detail_item_member_topDivider, 0)
                bottomDivider = getInt(R.styleable.member_setting_detail_item_member_bottomDivider, 0)
            } finally {
                // Recycling in finally releases the TypedArray even if reading an attribute
                // throws.
                recycle()
            }
        }
        // init() must run after the attributes are read, because it applies the fields set above.
        init()
    }

    private fun init() {
        // Inflating with this view as root attaches the layout's children directly, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.member_detail_item_subtitle_layout, this)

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

        // An empty or null title keeps whatever text the inflated layout already has.
        if (!TextUtils.isEmpty(title)) {
            titleTV.text = title
        }

        if (!TextUtils.isEmpty(subtitle)) {
            subtitleTV.text = subtitle
        }

        when (topDivider) {
            0 -> {
                // Mode 0 leaves the gap view at its inflated visibility and hides only the divider
                // line.
                topDividerView.visibility = View.GONE
            }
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
            0 -> {
                bottomDividerView.visibility = View.GONE
            }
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
        // The arrow reappears only if showArrow allows it, so enabling never reveals an arrow that
        // was turned off in XML.
        if (enabled && showArrow) {
            arrowView.visibility = View.VISIBLE
        } else {
            arrowView.visibility = View.GONE
        }
    }

    fun updateDesc(desc: String?, enable: Boolean) {
        descTV.text = desc
        // A disabled description is dimmed to 30% opacity; this does not change the view's enabled
        // state.
        val alpha = if (enable) 1.0f else 0.3f
        descTV.alpha = alpha
    }

    fun updateSubtitle(subtitle: String) {
        subtitleTV.text = subtitle
    }
}
