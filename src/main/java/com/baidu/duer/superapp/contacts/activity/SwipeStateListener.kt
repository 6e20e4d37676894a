/*
 * Keeps CallHistoryFragment.mSwipedPosition in step with one bound row's swipe layout. Opening
 * records this row's position and, after the layout posts, rebinds the list so the other rows
 * close. Closing clears the position only if it still names this row.
 */
package com.baidu.duer.superapp.contacts.activity

import com.chauthai.swipereveallayout.SwipeRevealLayout

class SwipeStateListener constructor(
    val fragment: CallHistoryFragment,
    val position: Int,
    val holder: CallHistoryFragment.CallHistoryViewHolder,
    val adapter: CallHistoryFragment.CallHistoryAdapter
) : SwipeRevealLayout.SimpleSwipeListener() {
    override fun onClosed(view: SwipeRevealLayout?) {
        if (fragment.mSwipedPosition == position) {
            fragment.mSwipedPosition = -1
        }
    }

    override fun onOpened(view: SwipeRevealLayout?) {
        if (fragment.mSwipedPosition != position) {
            fragment.mSwipedPosition = position
            holder.swipeLayout?.let {
                holder.swipeLayout?.post {
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
