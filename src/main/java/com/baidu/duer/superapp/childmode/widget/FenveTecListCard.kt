/*
 * Shows a titled list of plan items in a RecyclerView, or an empty message when the list is empty.
 * setType picks the heading and the empty text from a numeric type code. setListData switches
 * between the empty view and the list and hands the items to one FenveTecListAdapter kept for the
 * card's lifetime. Each non-empty call sets up the RecyclerView again, so the method can be called
 * repeatedly with new data.
 */
package com.baidu.duer.superapp.childmode.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.duer.superapp.childmode.R
import com.baidu.duer.superapp.childmode.adapter.FenveTecListAdapter
import com.baidu.duer.superapp.childmode.face.card.entity.FenveTecPlanItem

class FenveTecListCard(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private val mEmpty by lazy { findViewById<ConstraintLayout>(R.id.list_empty) }
    private val mRecyclerView by lazy { findViewById<RecyclerView>(R.id.habit_list_recyclerview) }
    /**
     * Created once and reused across setListData calls.
     */
    private val mRecyclerViewAdapter by lazy { FenveTecListAdapter() }
    private val mTitle by lazy { findViewById<TextView>(R.id.habit_list_title) }
    private val mEmptyContent by lazy { findViewById<TextView>(R.id.list_empty_title) }

    init {
        LayoutInflater.from(context).inflate(R.layout.childmode_habit_formation_list, this, true)
    }

    fun setListData(list: List<FenveTecPlanItem>) {
        if (list.isEmpty()) {
            mEmpty.visibility = View.VISIBLE
            mRecyclerView.visibility = View.GONE
        } else {
            mEmpty.visibility = View.GONE
            mRecyclerView.visibility = View.VISIBLE
            val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            // If the drawable lookup returns null, the decoration keeps the divider it reads from
            // the theme.
            context.getDrawable(R.drawable.childmode_habit_formation_divider)?.let {
                dividerItemDecoration.setDrawable(it)
            }
            // Prevents a new divider being stacked on every call; only the first call's decoration
            // is ever added.
            if (mRecyclerView.itemDecorationCount == 0) {
                mRecyclerView.addItemDecoration(dividerItemDecoration)
            }
            // A fresh layout manager is set on each call, with vertical scrolling turned off so
            // the rows do not scroll inside the card.
            mRecyclerView.layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            mRecyclerView.isNestedScrollingEnabled = false
            mRecyclerView.setHasFixedSize(true)
            mRecyclerView.isFocusable = false
            mRecyclerView.adapter = mRecyclerViewAdapter
            // The adapter is attached before its data is set, so the list is filled from this
            // call's items.
            mRecyclerViewAdapter.setData(list, false)
        }
    }

    fun setType(type: Int) {
        // Only codes 1, 2 and 10 are handled. Any other value leaves both texts as they were.
        when (type) {
            1 -> {
                mTitle.text = "进行中计划"
                mEmptyContent.text = "暂无进行中计划"
            }
            2 -> {
                mTitle.text = "已过期计划"
                mEmptyContent.text = "暂无已过期计划"
            }
            10 -> {
                mTitle.text = "已完成计划"
                mEmptyContent.text = "暂无已完成计划"
            }
        }
    }
}
