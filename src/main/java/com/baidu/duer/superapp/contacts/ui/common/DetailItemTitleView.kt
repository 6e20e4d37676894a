/*
 * Builds a settings-style row from an inflated layout with a title, an optional star, a trailing
 * arrow, a description, and optional divider lines above and below. The XML constructor reads the
 * title, star, arrow and divider styles from attributes into fields. It then calls init, which
 * inflates the layout, looks up the child views and applies those fields. The one-argument
 * constructor skips the attributes, so the field defaults apply. The update methods and setTitle
 * change single parts later, and they rely on init having already set the lateinit views.
 */
package com.baidu.duer.superapp.contacts.ui.common

import android.content.Context
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.baidu.duer.superapp.contacts.R

class DetailItemTitleView : ConstraintLayout {
    private lateinit var titleTV: TextView
    private lateinit var starView: View
    private lateinit var arrowView: View
    private lateinit var descTV: TextView
    private lateinit var topGapView: View
    private lateinit var topDividerView: View
    private lateinit var bottomGapView: View
    private lateinit var bottomDividerView: View

    /**
     * Read again by setEnabled, so the arrow shows only while the view is enabled and this is
     * true. It defaults to true when no attribute is given.
     */
    private var showArrow: Boolean = true

    private var title: String? = null

    private var showStar = false

    /**
     * topLine 0-none 1-fill 2-gap
     */
    private var topDivider: Int = 0

    /**
     * bottomLine 0-none 1-fill 2-gap
     */
    private var bottomDivider: Int = 0

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The TypedArray is recycled in the finally block, so it is released even if a read
        // throws, and every read must happen before that point.
        val arr: TypedArray = context.obtainStyledAttributes(
            attrs, R.styleable.contacts_setting_detail_item, 0, 0
        )
        try {
            title = arr.getString(R.styleable.contacts_setting_detail_item_contacts_title)
            showStar = arr.getBoolean(R.styleable.contacts_setting_detail_item_contacts_showStar, false)
            showArrow = arr.getBoolean(R.styleable.contacts_setting_detail_item_contacts_showArrow, true)
            topDivider = arr.getInt(R.styleable.contacts_setting_detail_item_contacts_topDivider, 0)
            bottomDivider = arr.getInt(R.styleable.contacts_setting_detail_item_contacts_bottomDivider, 0)
        } finally {
            arr.recycle()
        }
        // Must run after the attribute reads, because init applies the title, star, arrow and
        // divider values from the fields just filled.
        init()
    }

    fun init() {
        LayoutInflater.from(context).inflate(R.layout.contacts_detail_item_title_layout, this)

        titleTV = findViewById<TextView>(R.id.title)
        starView = findViewById(R.id.star)
        arrowView = findViewById(R.id.arrow)
        descTV = findViewById(R.id.desc)
        topGapView = findViewById(R.id.top_gap)
        topDividerView = findViewById(R.id.top_divider)
        bottomGapView = findViewById(R.id.bottom_gap)
        bottomDividerView = findViewById(R.id.bottom_divider)

        // A null or empty title leaves whatever text the inflated layout already gives the title
        // view.
        if (!TextUtils.isEmpty(title)) {
            titleTV.text = title
        }

        updateStar(showStar)
        updateArrow(showArrow)

        // Values outside 0 to 2 match no branch and leave the layout's own visibility. For
        // example, 2 shows both the gap view and the line, while 1 hides the gap and shows only
        // the line.
        when (topDivider) {
            // none
            0 -> {
                topDividerView.visibility = View.GONE
            }
            // fill
            1 -> {
                topGapView.visibility = View.GONE
                topDividerView.visibility = View.VISIBLE
            }
            // gap
            2 -> {
                topGapView.visibility = View.VISIBLE
                topDividerView.visibility = View.VISIBLE
            }
        }
        when (bottomDivider) {
            // none
            0 -> {
                updateBottomDividerToNone()
            }
            // fill
            1 -> {
                updateBottomDividerToFill()
            }
            // gap
            2 -> {
                updateBottomDividerToGap()
            }
        }
    }

    /**
     * Recomputes the arrow every time the enabled state changes, combining the new state with the
     * showArrow field.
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
        // Decides from the argument together with isEnabled, so a disabled row keeps the arrow
        // hidden even when true is passed.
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

    fun updateBottomDividerToGap() {
        bottomGapView.visibility = View.VISIBLE
        bottomDividerView.visibility = View.VISIBLE
    }

    fun updateDesc(desc: String?, enable: Boolean = true) {
        descTV.text = desc
        // A disabled description is dimmed to 30% opacity rather than hidden. The text is set
        // either way, and null clears it.
        descTV.alpha = if (enable) 1f else 0.3f
    }

    fun updateStar(showStar: Boolean) {
        if (showStar) {
            starView.visibility = View.VISIBLE
        } else {
            starView.visibility = View.GONE
        }
    }

    fun setTitle(title: String) {
        this.titleTV.text = title
    }

    fun updateBottomDividerToNone() {
        // Only the line is hidden; the bottom gap view keeps its current visibility.
        bottomDividerView.visibility = View.GONE
    }
}
