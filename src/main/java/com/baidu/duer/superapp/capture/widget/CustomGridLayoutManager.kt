/*
 * Lays out RecyclerView items as a grid just as GridLayoutManager does, except that any Exception
 * from the layout pass is caught and dropped without logging or rethrowing.
 */
package com.baidu.duer.superapp.capture.widget

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Grid layout manager that ignores exceptions thrown while laying out its children.
 **/
class CustomGridLayoutManager(
    context: Context?,
    spanCount: Int,
    orientation: Int,
    reverseLayout: Boolean
) : GridLayoutManager(context, spanCount, orientation, reverseLayout) {

    @SuppressLint("LongLogTag")
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        // Errors such as OutOfMemoryError are not Exceptions, so they still propagate to the
        // caller.
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
        }
    }

    companion object {
        const val TAG: String = "CustomGridLayoutManager"
    }
}
