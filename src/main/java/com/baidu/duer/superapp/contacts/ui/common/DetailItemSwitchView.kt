/*
 * A settings row with a title, a colored, auto-sizing subtitle with an optional icon, a switch
 * control, and top and bottom gap/divider pairs. The XML constructor reads attributes into private
 * fields before init inflates the layout and applies them. Taps on the subtitle text, its icon or
 * the switch all go through onClick to one Callback registered by setCallback. The switch state is
 * the selected flag of its view. A tap does not change that flag, so the callback owner calls
 * setSwitchOn, and getSwitcherState reads the flag back.
 */
package com.baidu.duer.superapp.contacts.ui.common

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat

import com.baidu.duer.superapp.contacts.R

class DetailItemSwitchView : ConstraintLayout, View.OnClickListener {

    private var title: String? = null
    private var subtitle: String? = null
    /**
     * getColor falls back to this value when the attribute is absent, and the code-only
     * constructor keeps it as is.
     */
    private var subtitleColor = Color.parseColor("#A0A2A5")
    private var subtitleIcon: Drawable? = null
    private var topDivider = 0
    private var bottomDivider = 0
    /**
     * Null until setCallback is called; clicks before then do nothing because onClick uses safe
     * calls.
     */
    private var listener: Callback? = null

    lateinit var titleTV: TextView
    lateinit var subtitleTV: TextView
    lateinit var subtitleIconIV: ImageView
    lateinit var switchView: View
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
            subtitleColor = typedArray.getColor(R.styleable.contacts_setting_detail_item_contacts_subtitle_color, subtitleColor)
            subtitleIcon = typedArray.getDrawable(R.styleable.contacts_setting_detail_item_contacts_subtitle_icon)
            topDivider = typedArray.getInt(R.styleable.contacts_setting_detail_item_contacts_topDivider, 0)
            bottomDivider = typedArray.getInt(R.styleable.contacts_setting_detail_item_contacts_bottomDivider, 0)
        } finally {
            typedArray.recycle()
        }
        init()
    }

    constructor(context: Context?) : super(context) {
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.contacts_detail_item_switch_layout, this)
        titleTV = findViewById(R.id.title)
        subtitleTV = findViewById(R.id.subtitle)
        subtitleIconIV = findViewById(R.id.subtitle_icon)
        switchView = findViewById(R.id.switcher)
        topGapView = findViewById(R.id.top_gap)
        topDividerView = findViewById(R.id.top_divider)
        bottomGapView = findViewById(R.id.bottom_gap)
        bottomDividerView = findViewById(R.id.bottom_divider)
        if (!TextUtils.isEmpty(title)) {
            titleTV.text = title
        }
        if (!TextUtils.isEmpty(subtitle)) {
            subtitleTV.text = subtitle
        }
        // Applied unconditionally, so the default color takes effect even when no attribute set
        // one.
        subtitleTV.setTextColor(subtitleColor)

        // The icon view is shown only when a drawable came from XML; otherwise it is GONE and
        // takes no space.
        if (subtitleIcon != null) {
            subtitleIconIV.visibility = View.VISIBLE
            subtitleIconIV.setImageDrawable(subtitleIcon)
        } else {
            subtitleIconIV.visibility = View.GONE
        }

        // 0: no divider, 1: divider without gap, 2: gap and divider
        when (topDivider) {
            // Mode 0 hides only the divider and leaves the gap at its layout visibility; values
            // outside 0 to 2 change neither view.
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

        // Subtitle text shrinks from 13 dip down to 9 dip in 1 dip steps to fit its bounds. For
        // example, a subtitle that overflows at 13 dip is tried at 12, then 11, and so on.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                subtitleTV, 9, 13, 1, TypedValue.COMPLEX_UNIT_DIP)

        // This view is the single click listener for all three children, and onClick tells them
        // apart by reference.
        subtitleTV.setOnClickListener(this)
        subtitleIconIV.setOnClickListener(this)
        switchView.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Text and icon are treated as one target, so both report onSubtitleClick.
        if (v == subtitleTV || v == subtitleIconIV) {
            listener?.onSubtitleClick()
        } else if (v == switchView) {
            listener?.onSwitchClick()
        }
    }

    fun setTitle(title: CharSequence) {
        titleTV.text = title
    }

    fun setSwitchOn(isOn: Boolean) {
        // Only flips the selected flag; it does not invoke the callback.
        switchView.isSelected = isOn
    }

    fun getSwitcherState(): Boolean {
        return switchView.isSelected
    }

    fun setCallback(callback: Callback) {
        listener = callback
    }

    interface Callback {
        fun onSubtitleClick()
        fun onSwitchClick()
    }
}
