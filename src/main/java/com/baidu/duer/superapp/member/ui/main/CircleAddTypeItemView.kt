/*
 * Custom ConstraintLayout that inflates a row layout with an icon, title and subtitle, filled from
 * the member_add_type_item styled attributes when it is inflated from XML. Both constructors end
 * in init, which finds the child views and overwrites the layout's defaults only for values that
 * were given.
 */
package com.baidu.duer.superapp.member.ui.main

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.baidu.duer.superapp.member.R

class CircleAddTypeItemView : ConstraintLayout {
    /**
     * Zero means no icon attribute, so init keeps the layout's own image.
     */
    private var icon = 0
    private var title: String? = null
    private var subtitle: String? = null

    private lateinit var iconView: ImageView
    private lateinit var titleTV: TextView
    private lateinit var subtitleTV: TextView

    /**
     * Built from code, no attributes are read, so the layout shows its defaults.
     */
    constructor(context: Context?) : super(context) {
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.member_add_type_item_layout, this)
        iconView = findViewById(R.id.icon)
        titleTV = findViewById(R.id.title)
        subtitleTV = findViewById(R.id.subtitle)
        if (icon != 0) {
            iconView.setImageResource(icon)
        }
        if (!TextUtils.isEmpty(title)) {
            titleTV.text = title
        }
        if (!TextUtils.isEmpty(subtitle)) {
            subtitleTV.text = subtitle
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The attributes are read into the fields before init runs, because init is what applies
        // them; recycle sits in finally so the TypedArray is returned even if reading throws.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.member_add_type_item, 0, 0)
        try {
            icon = ta.getResourceId(R.styleable.member_add_type_item_member_add_type_item_icon, 0)
            title = ta.getString(R.styleable.member_add_type_item_member_add_type_item_title)
            subtitle = ta.getString(R.styleable.member_add_type_item_member_add_type_item_subtitle)
        } finally {
            ta.recycle()
        }
        init()
    }

}
