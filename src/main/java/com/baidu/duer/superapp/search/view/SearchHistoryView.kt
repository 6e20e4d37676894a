/*
 * Shows search history entries as wrapping text chips and folds them to FOLD_LINES lines behind an
 * expand button. Assigning data clears the expanded flag and rebuilds; rebuildItems inflates one
 * TextView per entity, then posts foldLines so it runs once layout has produced flexLines. When
 * there are more lines than FOLD_LINES, foldLines trims trailing children and appends the button,
 * and when expanded it only appends the fold button. The button flips expanded and rebuilds, so
 * fold state is the only state kept between rebuilds.
 */
package com.baidu.duer.superapp.search.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.search.R
import com.google.android.flexbox.FlexLine
import com.google.android.flexbox.FlexboxLayout
import app.search.db.SearchHistoryEntity

class SearchHistoryView : FlexboxLayout {

    companion object {
        /**
         * Number of flex lines left visible while collapsed; more lines than this trigger folding.
         */
        const val FOLD_LINES = 2
    }

    /**
     * FlexboxLayout values 0, 1 and 2 select row direction, wrapping and dividers between items,
     * using the two history divider drawables.
     */
    init {
        flexDirection = 0
        flexWrap = 1
        showDividerVertical = 2
        dividerDrawableVertical =
            context.resources.getDrawable(R.drawable.search_history_divider_vertical, null)
        showDividerHorizontal = 2
        dividerDrawableHorizontal =
            context.resources.getDrawable(R.drawable.search_history_divider_horizontal, null)
    }

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Assigning any list, even the same one, collapses the view and rebuilds all chips; null
     * leaves it empty.
     */
    var data: List<SearchHistoryEntity>? = null
        set(value) {
            field = value
            resetAndRebuild()
        }

    /**
     * Receives the clicked chip and its entity; the expand button never calls it, and a null
     * listener makes chip clicks do nothing.
     */
    var onItemClickListener: ((View, SearchHistoryEntity) -> Unit)? = null

    /**
     * Survives expand-button clicks but is reset to false by every data assignment.
     */
    private var expanded = false

    /**
     * Appended as the last child after the chips; its icon reflects the current state, and a click
     * flips expanded and rebuilds everything from data.
     */
    private fun addExpandButton() {
        val view =
            LayoutInflater.from(context).inflate(R.layout.search_history_expand_item, this, false)
        view.findViewById<ImageView>(R.id.iv_image).apply {
            setImageResource(if (expanded) R.drawable.search_history_fold else R.drawable.search_history_expand)
        }
        view.setOnClickListener {
            expanded = !expanded
            rebuildItems()
        }
        addView(view)
    }

    private fun foldLines() {
        if (expanded) {
            addExpandButton()
        } else if (flexLines.size > FOLD_LINES) {
            // Keep only the items of the first FOLD_LINES lines, one fewer if the expand button does not fit
            var i = 0
            var count = 0
            while (i++ < FOLD_LINES) {
                count += flexLines[i - 1].c()
            }
            // Worked case: lines whose c() values are 4 and 3 give count 7; without room it
            // becomes 6, and with 10 children views 6 to 9 are removed before the button is added.
            if (!hasRoomForExpand(flexLines[FOLD_LINES - 1])) {
                count--
            }
            // The range check keeps removeViews from running with a count of -1 or one at or past
            // the number of children.
            if (count in 0 until childCount) {
                removeViews(count, childCount - count)
            }
            addExpandButton()
        }
    }

    /**
     * Room exists only when content width minus the line's e() value minus button width and margin
     * is strictly positive; 1000 - 800 - 200 = 0 means no room.
     */
    private fun hasRoomForExpand(flexLine: FlexLine): Boolean {
        val resources = BaseApplication.getAppContext().resources
        val expandSpace = resources.getDimensionPixelSize(R.dimen.search_history_expand_width) +
                resources.getDimensionPixelSize(R.dimen.search_history_expand_item_margin)
        val width = width - paddingLeft - paddingRight
        val lineWidth = flexLine.e()
        return width - lineWidth - expandSpace > 0
    }

    private fun resetAndRebuild() {
        expanded = false
        rebuildItems()
    }


    /**
     * Removing all views also drops any earlier expand button, so folding always starts from the
     * full list.
     */
    private fun rebuildItems() {
        removeAllViews()
        val entities = data ?: return
        for (entity in entities) {
            val view =
                LayoutInflater.from(context).inflate(R.layout.search_history_item, this, false)
            // The item layout's root must be a TextView, otherwise this cast throws.
            val textview = view as TextView
            textview.text = entity.query ?: ""
            textview.setOnClickListener { onItemClickListener?.invoke(it, entity) }
            addView(view)
        }
        // flexLines and width are filled in by layout, so folding waits for a posted run instead
        // of reading them right after addView.
        post { foldLines() }
    }

}
