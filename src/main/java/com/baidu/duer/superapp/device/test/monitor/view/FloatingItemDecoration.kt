/*
 * Decorates a vertical RecyclerView list: rows whose position has a title get a filled header band
 * with the title text above them, and every other row gets a thin divider above it. getItemOffsets
 * reserves the gap above each row, and onDraw paints into that gap through drawVertical, so both
 * must agree on the title positions and heights. headerHeight starts at 0, so setTitleHeight and
 * setTitles must be called before layout for headers to take space. The dp and sp sizes are
 * converted to pixels once, in init.
 */
package com.baidu.duer.superapp.device.test.monitor.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import androidx.recyclerview.widget.RecyclerView
import java.util.HashMap

/**
 * 在带标题的项上方绘制标题栏，其余项上方绘制分割线
 */
class FloatingItemDecoration(val context: Context,
                             @ColorInt dividerColor: Int,
                             @Dimension dividerPadding: Float,
                             @Dimension dividerHeight: Float
) : RecyclerView.ItemDecoration() {

    private var divider: Drawable = ColorDrawable(dividerColor)
    /**
     * Maps a list position to its header text; a position present here gets a header instead of a
     * divider.
     */
    private val titles: MutableMap<Int, String> = HashMap()
    private var dividerHeight: Int
    private var dividerPadding: Int
    private var headerHeight = 0 // 所有的header布局高度一致
    private var headerPaint: Paint
    private var titlePaint: Paint
    /**
     * textHeight spans the font from top to bottom, and textBaseline is how far the font reaches
     * below the baseline; both are used to center the title vertically.
     */
    private var textHeight = 0f
    private var textBaseline = 0f
    /**
     * Replaces all titles rather than merging them; nothing here invalidates the list, so changes
     * show at its next layout and draw.
     */
    fun setTitles(titles: Map<Int, String>?) {
        this.titles.clear()
        this.titles.putAll(titles!!)
    }

    fun drawVertical(c: Canvas, parent: RecyclerView) {
        val itemLeft = parent.paddingLeft
        val itemRight = parent.width - parent.paddingRight
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            if (!titles.containsKey(params.viewLayoutPosition)) {
                // The divider fills the dividerHeight gap that getItemOffsets reserved above the
                // child's top margin, inset by dividerPadding on both sides.
                val top = child.top - params.topMargin - dividerHeight
                val right: Int = itemRight - dividerPadding
                val height: Int = dividerHeight
                divider.setBounds(itemLeft + dividerPadding, top, right, top + height)
                divider.draw(c)
            } else {
                val top = child.top - params.topMargin - headerHeight
                val bottom = top + headerHeight
                c.drawRect(
                    itemLeft.toFloat(),
                    top.toFloat(),
                    itemRight.toFloat(),
                    bottom.toFloat(),
                    headerPaint
                )
                // The title starts 10dp from the left edge and is centered vertically: with
                // headerHeight 100, textHeight 40, bottom 500 and textBaseline 8, y = 500 - 30 - 8
                // = 462, so the glyphs span 430 to 470, leaving 30 px above and 30 px below inside
                // the band.
                c.drawText(
                    titles[params.viewLayoutPosition]!!,
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        10f,
                        context.resources.displayMetrics
                    ),
                    bottom - (headerHeight - textHeight) / 2 - textBaseline,
                    titlePaint
                )
            }
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildViewHolder(view).adapterPosition
        if (titles.containsKey(position)) {
            // Kotlin's indexed set on Rect gives left 0, top headerHeight, right 0 and bottom 0,
            // pushing the row down to leave room for the header.
            outRect[0, headerHeight, 0] = 0
        } else {
            outRect[0, dividerHeight, 0] = 0
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        drawVertical(c, parent)
    }

    fun setTitleHeight(titleHeight: Int) {
        headerHeight = titleHeight
    }

    init {
        titlePaint = Paint()
        titlePaint.isAntiAlias = true
        // The title is 16sp bold black; its font metrics are read right after this, so they match
        // this size.
        titlePaint.textSize =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                16f,
                context.resources.displayMetrics
            )
        titlePaint.typeface = Typeface.DEFAULT_BOLD
        titlePaint.color = Color.BLACK
        val fontMetrics = titlePaint.fontMetrics
        textHeight = fontMetrics.bottom - fontMetrics.top
        textBaseline = fontMetrics.bottom
        headerPaint = Paint()
        headerPaint.isAntiAlias = true
        headerPaint.color = Color.parseColor("#F4F6F9")
        // The constructor's dp values become whole pixels, truncated by toInt; for example, 0.5dp
        // at density 3 gives 1.5, stored as 1 px.
        this.dividerPadding =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dividerPadding,
                context.resources.displayMetrics
            ).toInt()
        this.dividerHeight =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dividerHeight,
                context.resources.displayMetrics
            ).toInt()
    }
}
