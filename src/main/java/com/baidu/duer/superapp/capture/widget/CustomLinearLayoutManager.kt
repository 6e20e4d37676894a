/*
 * Lays out RecyclerView items in a line just as LinearLayoutManager does, except that any
 * Exception from the layout pass is caught and dropped without logging or rethrowing.
 */
package com.baidu.duer.superapp.capture.widget

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Linear layout manager that ignores exceptions thrown while laying out its children.
 **/
open class CustomLinearLayoutManager(context: Context?, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {
    @SuppressLint("LongLogTag")
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        // Errors such as OutOfMemoryError are not Exceptions, so they still propagate.
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
        }
    }

    companion object {
        const val TAG = "CustomLinearLayoutManager"
    }
}
