/*
 * A list-row view that inflates its own layout with a title, a description and a single divider.
 * The attribute constructor reads the title and a divider flag, and init applies them after
 * inflation. Callers later set the description through updateDesc.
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

class MainListItemTitleView : ConstraintLayout {
    private lateinit var titleTV: TextView
    private lateinit var descTV: TextView
    private lateinit var dividerView: View

    private var title: String? = null
    private var showDivider = true

    /**
     * Without attributes, no title is applied and the divider stays visible.
     */
    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.member_main_list_item, 0, 0)
        try {
            title = ta.getString(R.styleable.member_main_list_item_member_item_title)
            showDivider = ta.getBoolean(R.styleable.member_main_list_item_member_item_showDivider, true)
        } finally {
            // Recycling in finally returns the typed array even if reading an attribute fails.
            ta.recycle()
        }
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.member_main_list_item_title_layout, this)
        titleTV = findViewById(R.id.title)
        descTV = findViewById(R.id.desc)
        dividerView = findViewById(R.id.divider)

        // A null or empty title keeps the layout's own title text.
        if (!TextUtils.isEmpty(title)) {
            titleTV.text = title
        }

        // GONE rather than INVISIBLE, so a hidden divider takes no space in the constraint layout.
        dividerView.visibility = if (showDivider) View.VISIBLE else View.GONE
    }

    /**
     * A null description clears the text.
     */
    fun updateDesc(desc: String?) {
        descTV.text = desc
    }

}
