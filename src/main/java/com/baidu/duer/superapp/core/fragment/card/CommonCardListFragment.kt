/*
 * A card-list fragment that fetches through CommonCardListFetcher and supplies the app's own
 * layout and its loading, load-more and pull-to-refresh widgets. It can also show a divider above
 * the first card. The divider is built lazily in addDivider and kept in the divider field.
 * Attaching and removing both go through mRecyclerView.post, so the companion helpers change the
 * RecyclerView's decorations only in a later main-thread message, after any layout pass already
 * under way.
 */
package com.baidu.duer.superapp.core.fragment.card

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.baidu.android.skeleton.card.base.CardCreatorRegistry
import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger
import com.baidu.android.skeleton.card.divider.FirstPositionDivider
import com.baidu.android.skeleton.fetcher.Fetcher
import com.baidu.duer.superapp.core.R
import com.baidu.duer.superapp.core.view.CommonLoadMoreFooterWidget
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.core.view.CommonRefreshHeaderWidget
import app.card2.DividerCardCreator
import refresh.LoadMoreView
import refresh.RefreshHeader

open class CommonCardListFragment : CardListFragment() {
    override fun initFetcher(): Fetcher {
        return CommonCardListFetcher()
    }

    /**
     * Created once by addDivider and then reused; assigning a decoration here before addDivider
     * makes that decoration the one attached.
     */
    var divider: RecyclerView.ItemDecoration? = null

    override fun getLayoutResId(): Int {
        return R.layout.common_list_container_layout
    }

    /**
     * Each widget factory returns null when no context is given, so no widget object is built in
     * that case.
     */
    override fun customLoadMoreView(context: Context?): LoadMoreView? {
        return if (context == null) {
            null
        } else CommonLoadMoreFooterWidget(context)
    }

    override fun customLoadingView(context: Context?): LoadingTrigger? {
        return if (context == null) {
            null
        } else CommonLoadingWidget(context)
    }

    override fun customPullToRefreshView(context: Context?): RefreshHeader? {
        return if (context == null) {
            null
        } else CommonRefreshHeaderWidget(context)
    }

    fun addDivider() {
        // With no activity attached, no divider is created and nothing is posted.
        if (activity == null) {
            return
        }
        if (divider == null) {
            divider = FirstPositionDivider(activity, 8)
        }
        mRecyclerView.post { attachDivider(this@CommonCardListFragment) }
    }

    protected fun updateDivider() {
        // Only the view type at position 0 is checked. The divider is added when that card's
        // creator asks for one at the first position; otherwise nothing is removed.
        val itemViewType = adapter.getItemViewType(0)
        val dividerCardCreator =
            CardCreatorRegistry.getInstance().createCreator(itemViewType) as DividerCardCreator?
        if (dividerCardCreator != null && dividerCardCreator.needDividerWhenFirstPos()) {
            addDivider()
        }
    }

    fun removeDivider() {
        mRecyclerView.post { detachDivider(this@CommonCardListFragment) }
    }

    companion object {
        private fun attachDivider(fragment: CommonCardListFragment) {
            // Only index 0 is compared because attachDivider inserts there; if the divider is
            // already first, nothing is added, so repeated posts do not stack copies.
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

        private fun detachDivider(fragment: CommonCardListFragment) {
            val divider = fragment.divider
            if (divider != null) {
                // A null divider skips removal, but offsets are still recomputed.
                fragment.mRecyclerView.removeItemDecoration(divider)
            }
            fragment.mRecyclerView.invalidateItemDecorations()
        }
    }
}
