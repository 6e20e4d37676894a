/*
 * Runs when the list scrolls to its end: an empty list triggers a fresh first-page load, a partly
 * loaded list asks for the next page, and a fully loaded list turns load-more off.
 */
package com.baidu.duer.superapp.device.voicenote

import com.baidu.android.skeleton.card.base.recyclerview.OnLoadMoreListener
import com.baidu.android.skeleton.card.base.recyclerview.XRecyclerView

internal class LoadMoreListener(private val view: XRecyclerView, private val activity: VoiceNoteListActivity): OnLoadMoreListener {
    override fun onLoadMore () {
        if (view.adapter!!.itemCount == 0) { // list is empty
            activity.loadNoteList(1, 20, true)
        } else if (view.adapter!!.itemCount < activity.total) {
            // Skips the request while a load is still running, so the same page is not asked for
            // twice.
            if (!activity.isLoading){
                activity.loadNoteList(activity.currentPage, 20, false)
            }
        } else {
            view.setLoadMoreEnabled(false)
        }
    }
}
