/*
 * Shows an icon with a count badge. The icon resource comes from the optional settings_kingIcon
 * attribute. init inflates the layout and caches the badge view, and setPointCount later updates
 * the badge's text and visibility.
 */
package com.baidu.duer.superapp.business.settings.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.duer.superapp.business.settings.R

class SettingMessageItemView : ConstraintLayout {
    private var pointView: TextView? = null
    /**
     * Stays 0 when built without attributes and becomes -1 when the attribute is absent; init
     * applies it only when positive.
     */
    private var mKingIconResId: Int = 0

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.settings_KingItem, 0, 0)
        try {
            mKingIconResId = ta.getResourceId(R.styleable.settings_KingItem_settings_kingIcon, -1)
        } finally {
            ta.recycle()
        }

        // Must run after the attribute is read, because init checks mKingIconResId to decide
        // whether to set the icon.
        init()
    }

    fun init() {
        LayoutInflater.from(context).inflate(R.layout.settings_message_point_layout, this)
        val iconView = findViewById<View>(R.id.icon) as ImageView
        pointView = findViewById<View>(R.id.point) as TextView
        if (mKingIconResId > 0) {
            iconView.setImageResource(mKingIconResId)
        }

    }

    /**
     * Counts above 99 collapse to "99+", so 150 shows "99+" and 7 shows "7". Zero or negative
     * makes the badge INVISIBLE, which keeps its layout space. Relies on init having set
     * pointView.
     */
    fun setPointCount(count: Int) {
        if (count > 0) {
            if (count > 99) {
                pointView!!.text = "99+"
            } else {
                pointView!!.text = count.toString()
            }

            pointView!!.visibility = View.VISIBLE
        } else {
            pointView!!.visibility = View.INVISIBLE
        }

    }


    fun release() {

    }
}
