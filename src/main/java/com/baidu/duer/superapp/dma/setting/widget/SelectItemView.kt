/*
 * Inflates a dialog list row with a title, an optional subtitle and a selection mark, taking both
 * texts from the SelectItemView styleable attributes. After construction, only setItemSelected
 * changes the row, by showing or hiding the mark.
 */
package com.baidu.duer.superapp.dma.setting.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.duer.superapp.dma.setting.R

class SelectItemView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    /**
     * These lazy lookups first run inside init, after the layout has been inflated into this view,
     * so the ids can be found.
     */
    val mTitle: TextView by lazy { findViewById<TextView>(R.id.title) }
    val mSubTitle: TextView by lazy { findViewById<TextView>(R.id.sub_title) }
    val mSelectImage: ImageView by lazy { findViewById<ImageView>(R.id.item_selected) }

    init {
        LayoutInflater.from(this.context).inflate(R.layout.dma_setting_dialog_item, this)
        val a = context.theme.obtainStyledAttributes(
                attrs, R.styleable.SelectItemView, 0, 0)
        try {
            mTitle.text = a.getString(R.styleable.SelectItemView_title)
            val subTitle = a.getString(R.styleable.SelectItemView_subTitle)
            // A missing or empty subTitle attribute hides the subtitle with GONE, so it takes no
            // space in the row.
            if (subTitle.isNullOrEmpty()) {
                mSubTitle.visibility = View.GONE
            } else {
                mSubTitle.visibility = View.VISIBLE
                mSubTitle.text = subTitle
            }

        } finally {
            // The typed array is recycled even if reading an attribute throws.
            a.recycle()
        }
    }

    fun setItemSelected(selected: Boolean) {
        // Unselected rows use GONE, so the mark takes no space.
        mSelectImage.visibility = if (selected) View.VISIBLE else View.GONE
    }
}
