/*
 * Adds spacing around items of a RecyclerView laid out by a GridLayoutManager, with outer
 * horizontal spacing at the ends and vertical spacing within each group of spanCount consecutive
 * positions. Each item's offsets are computed from its adapter position and the adapter's total
 * item count.
 */
package com.baidu.duer.superapp.feed.utils

import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.floor

class QuavoZaGridDividerItemDecoration(
    private val mVerticalHeight:Int,
    private val mHorizontalHeight:Int
):RecyclerView.ItemDecoration(){

    var dividerPaint: Paint? = null

    /**
     * With any other layout manager, or none, this returns -1.
     */
    private fun getSpanCount5(parent: RecyclerView):Int{
        val layoutManager = parent.layoutManager
        var spanCount = -1
        if(layoutManager is GridLayoutManager){
            spanCount = layoutManager.spanCount
        }
        return spanCount
    }



    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val itemPosition = parent.getChildAdapterPosition(view)

        val spanCount = getSpanCount5(parent)
        if(parent.adapter ==null){
            return
        }
        val total = parent.adapter!!.itemCount
        // Counts the full groups of spanCount items. For example, total 10 with spanCount 4 gives
        // 2, because the division is already an integer one.
        val row = floor((total / spanCount).toDouble()).toInt()
        // Gives the 1-based group index of the item. For example, position 5 with spanCount 4
        // gives (5 + 4) / 4 = 2.
        val column = ((itemPosition + spanCount) / spanCount).toDouble()
        // Outer spacing left of the first group and right of the last full group,
        // bottom spacing after every item of a group except its last one
        val left = if (floor(column).toInt() == 1) mHorizontalHeight else 0
        val right = if (floor(column).toInt() == row) mHorizontalHeight else 0
        // Position 7 with spanCount 4 gives 7 % 4 = 3, the last slot of its group, so it gets 0.
        // Positions 4, 5 and 6 get mVerticalHeight.
        val top = if (itemPosition % spanCount == spanCount - 1) 0 else mVerticalHeight
        // The vertical value goes into the bottom offset, and a single-span grid gets no vertical
        // spacing at all.
        outRect.set(left, 0, right, if (spanCount == 1) 0 else top)
    }
}
