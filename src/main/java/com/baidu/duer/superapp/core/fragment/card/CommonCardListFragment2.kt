/*
 * A home card list that fetches through CommonCardListFetcher, uses the common loading widget and
 * can place a divider above the first card. Two kinds of divider can be requested, but both share
 * the single divider field, so whichever add call first finds it null fixes the kind. Attaching
 * and removing are posted to mRecyclerView, so they run in a later main-thread message. The
 * companion helpers insert the divider at decoration index 0, skip the insert if it is already
 * there, and then recompute offsets.
 */
package com.baidu.duer.superapp.core.fragment.card

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.baidu.android.skeleton.card.base.CardCreatorRegistry
import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger
import com.baidu.android.skeleton.card.divider.FirstPositionDivider
import com.baidu.android.skeleton.fetcher.Fetcher
import com.baidu.duer.superapp.core.card.divider.NewFirstPositionDivider
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import app.card2.DividerCardCreator

/**
 * @desc 带有分割线的卡片列表快速接入类
 */
open class CommonCardListFragment2 : HomeCardListFragment() {

    override fun initFetcher(): Fetcher {
        return CommonCardListFetcher()
    }

    /**
     * Shared by addDivider and addNewDivider. If addDivider runs first, a later addNewDivider
     * still attaches the FirstPositionDivider, and the reverse also holds.
     */
    var divider: RecyclerView.ItemDecoration? = null

    override fun customLoadingView(context: Context?): LoadingTrigger? {
        return if (context == null) {
            null
        } else CommonLoadingWidget(context)
    }


    fun addDivider() {
        // With no activity attached, no divider is created and nothing is posted.
        if (activity == null) {
            return
        }
        if (divider == null) {
            divider = FirstPositionDivider(activity, 8)
        }
        mRecyclerView.post { attachDivider(this@CommonCardListFragment2) }
    }

    protected fun addNewDivider() {
        if (activity == null) {
            return
        }
        if (divider == null) {
            // Built without a context, unlike the FirstPositionDivider in addDivider.
            divider = NewFirstPositionDivider()
        }
        mRecyclerView.post { attachNewDivider(this@CommonCardListFragment2) }
    }

    protected fun updateDivider() {
        // Only the view type at position 0 is checked, and only addDivider is called from here;
        // when the creator does not ask for a first-position divider, nothing is removed.
        val itemViewType = adapter.getItemViewType(0)
        val dividerCardCreator =
            CardCreatorRegistry.getInstance().createCreator(itemViewType) as DividerCardCreator?
        if (dividerCardCreator != null && dividerCardCreator.needDividerWhenFirstPos()) {
            addDivider()
        }
    }

    fun removeDivider() {
        mRecyclerView.post { detachDivider(this@CommonCardListFragment2) }
    }

    companion object {
        private fun attachDivider(fragment: CommonCardListFragment2) {
            // Only index 0 is compared because the divider is inserted there; if it is already
            // first, nothing is added, so repeated posts do not stack copies.
            val itemDecoration: RecyclerView.ItemDecoration? = if (fragment.mRecyclerView.itemDecorationCount > 0) fragment.mRecyclerView.getItemDecorationAt(0) else null
            val divider = fragment.divider
            if (itemDecoration == divider) {
                return
            }
            if (divider != null) {
                fragment.mRecyclerView.addItemDecoration(divider, 0)
            }
            // Makes the RecyclerView recompute item offsets, so the change applies to views that
            // are already laid out.
            fragment.mRecyclerView.invalidateItemDecorations()
        }

        private fun attachNewDivider(fragment: CommonCardListFragment2) {
            // Follows the same check-then-insert steps as attachDivider, on whatever decoration
            // the shared field holds.
            val itemDecoration: RecyclerView.ItemDecoration? = if (fragment.mRecyclerView.itemDecorationCount > 0) fragment.mRecyclerView.getItemDecorationAt(0) else null
            val divider = fragment.divider
            if (itemDecoration == divider) {
                return
            }
            if (divider != null) {
                fragment.mRecyclerView.addItemDecoration(divider, 0)
            }
            fragment.mRecyclerView.invalidateItemDecorations()
        }

        private fun detachDivider(fragment: CommonCardListFragment2) {
            val divider = fragment.divider
            // A null divider skips removal, but offsets are still recomputed.
            if (divider != null) {
                fragment.mRecyclerView.removeItemDecoration(divider)
            }
            fragment.mRecyclerView.invalidateItemDecorations()
        }
    }
}
