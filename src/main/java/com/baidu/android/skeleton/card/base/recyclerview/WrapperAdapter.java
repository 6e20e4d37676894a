/*
 * Wraps an inner adapter and frames its rows with four fixed rows: a refresh header at position 0,
 * a header container at 1, the inner items from 2, then a footer container and a load-more footer.
 * Inner change notifications are relayed with positions shifted by 2. The container rows get their
 * own extreme view types and holder classes, so grid and staggered-grid layouts can make them full
 * width. Binding, window detach and the pause, resume, stop and destroy calls reach the inner
 * adapter only for its own holders.
 */
package com.baidu.android.skeleton.card.base.recyclerview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.baidu.android.skeleton.card.base.BaseListAdapter;

public class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The four container types sit at the ends of the int range. Inner view types must avoid these
     * values, or getItemViewType and onCreateViewHolder would treat an inner row as a container.
     */
    public static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;

    public static final int TYPE_HEADER = Integer.MIN_VALUE + 1;

    public static final int TYPE_FOOTER = Integer.MAX_VALUE - 1;
    public static final int TYPE_LOAD_MORE = Integer.MAX_VALUE;

    /**
     * invalid type obtained from {@link RecyclerView.ViewHolder#getItemViewType()}
     */
    public static final int TYPE_INVALID = -1;

    public final RecyclerView.Adapter innerAdapter;

    /**
     * Each container view is a single object, and every holder created for its type wraps this
     * same view.
     */
    public final RefreshHeaderLayout refreshHeader;
    public final LinearLayout headerContainer;
    public final LinearLayout footerContainer;
    public final LoadMoreFooterLayout loadMoreFooter;

    /**
     * Inner positions are shifted by 2 for the refresh header and header container. Example: when
     * the inner adapter inserts 3 items at 0, wrapper positions 2 to 4 are announced. Moves are
     * reported as a full data change instead of a shifted move.
     */
    public RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + 2, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + 2, itemCount, payload);
        }

        public void onChanged() {
            notifyDataSetChanged();
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + 2, itemCount);
        }

        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + 2, itemCount);
        }

    };

    public WrapperAdapter(RecyclerView.Adapter innerAdapter,
                          RefreshHeaderLayout refreshHeader,
                          LinearLayout headerContainer,
                          LinearLayout footerContainer,
                          LoadMoreFooterLayout loadMoreFooter) {
        this.innerAdapter = innerAdapter;
        this.refreshHeader = refreshHeader;
        this.headerContainer = headerContainer;
        this.footerContainer = footerContainer;
        this.loadMoreFooter = loadMoreFooter;
        // From here on, every inner notification is relayed through dataObserver.
        innerAdapter.registerAdapterDataObserver(dataObserver);
    }

    /**
     * Always the inner count plus the four container rows; an empty inner adapter still gives 4
     * rows.
     */
    @Override
    public int getItemCount() {
        // refresh header + header container + item count + footer container + load more footer
        return 4 + innerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 5 inner items: 0 is the refresh header and 1 the header. Positions 2 to 6
        // take the inner types of inner positions 0 to 4, 7 is the footer and 8 is load more. Any
        // other position yields TYPE_INVALID.
        if (position == 0) {
            return TYPE_REFRESH_HEADER;
        } else if (position == 1) {
            return TYPE_HEADER;
        } else if (1 < position && position < (2 + innerAdapter.getItemCount())) {
            return innerAdapter.getItemViewType(position - 2);
        } else if (position == (2 + innerAdapter.getItemCount())) {
            return TYPE_FOOTER;
        } else if (position == (3 + innerAdapter.getItemCount())) {
            return TYPE_LOAD_MORE;
        } else {
            return TYPE_INVALID;
        }
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        innerAdapter.onAttachedToRecyclerView(recyclerView);

        // Only a GridLayoutManager already set when the adapter attaches gets this lookup. It
        // wraps the existing lookup: container rows span all columns, inner rows ask the old
        // lookup with the inner position, and without an old lookup they take one span.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup originalLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The adapter is read from the RecyclerView and cast on each call, so the
                    // RecyclerView must still hold a WrapperAdapter.
                    WrapperAdapter adapter = ((WrapperAdapter) recyclerView.getAdapter());
                    int type = adapter.getItemViewType(position);
                    if (isSpecialViewTypeOf(WrapperAdapter.this, type)) {
                        return gridLayoutManager.getSpanCount();
                    } else if (originalLookup != null) {
                        // Example: wrapper position 4 is inner position 2.
                        return originalLookup.getSpanSize(position - 2);
                    }
                    return 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Container rows are never bound, since their views are the fixed containers given to the
        // constructor. Inner rows are bound at their position less 2.
        if (1 < position && position < (2 + innerAdapter.getItemCount())) {
            innerAdapter.onBindViewHolder(holder, position - 2);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_REFRESH_HEADER) {
            return new RefreshHeaderContainerViewHolder(refreshHeader);
        } else if (viewType == TYPE_HEADER) {
            return new HeaderContainerViewHolder(headerContainer);
        } else if (viewType == TYPE_FOOTER) {
            return new FooterContainerViewHolder(footerContainer);
        } else if (viewType == TYPE_LOAD_MORE) {
            return new LoadMoreFooterContainerViewHolder(loadMoreFooter);
        } else {
            // Every non-container type, TYPE_INVALID included, is created by the inner adapter.
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    /**
     * Forwarded only for holders of inner rows. The inner adapter must be a BaseListAdapter, or
     * the cast throws ClassCastException. The pause, resume and stop methods below follow the same
     * rule.
     */
    public void onDestroy(RecyclerView.ViewHolder holder) {
        if (isValidViewType(holder.getItemViewType()) && !isContainerViewHolder(holder)) {
            ((BaseListAdapter) innerAdapter).onDestroy(holder);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        innerAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    public void onRecyclerViewOnPause(RecyclerView.ViewHolder holder) {
        if (isValidViewType(holder.getItemViewType()) && !isContainerViewHolder(holder)) {
            ((BaseListAdapter) innerAdapter).onRecyclerViewOnPause(holder);
        }
    }

    public void onRecyclerViewOnResume(RecyclerView.ViewHolder holder) {
        if (isValidViewType(holder.getItemViewType()) && !isContainerViewHolder(holder)) {
            ((BaseListAdapter) innerAdapter).onRecyclerViewOnResume(holder);
        }
    }

    public void onRecyclerViewOnStop(RecyclerView.ViewHolder holder) {
        if (isValidViewType(holder.getItemViewType()) && !isContainerViewHolder(holder)) {
            ((BaseListAdapter) innerAdapter).onRecyclerViewOnStop(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Container holders are set to full span when the layout is a staggered grid and are not
        // passed on; every other holder goes to the inner adapter.
        if (isValidViewType(holder.getItemViewType()) && isContainerViewHolder(holder)) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            // set holder full span for staggered grid layout
            if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
            }
        } else {
            innerAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Unlike attach, detach skips holders whose type is TYPE_INVALID as well as container
        // holders.
        if (isValidViewType(holder.getItemViewType()) && !isContainerViewHolder(holder)) {
            innerAdapter.onViewDetachedFromWindow(holder);
        }
    }

    /**
     * Static form of isSpecialViewType, called from the grid span lookup.
     */
    public static boolean isSpecialViewTypeOf(WrapperAdapter adapter, int viewType) {
        return adapter.isSpecialViewType(viewType);
    }

    public final boolean isSpecialViewType(int viewType) {
        return viewType == TYPE_REFRESH_HEADER
                || viewType == TYPE_HEADER
                || viewType == TYPE_FOOTER
                || viewType == TYPE_LOAD_MORE;
    }

    public final boolean isValidViewType(int viewType) {
        return viewType != TYPE_INVALID;
    }

    /**
     * Tests the holder's class rather than its view type, so it recognises the container rows
     * built by onCreateViewHolder.
     */
    public final boolean isContainerViewHolder(RecyclerView.ViewHolder holder) {
        return holder instanceof RefreshHeaderContainerViewHolder
                || holder instanceof HeaderContainerViewHolder
                || holder instanceof FooterContainerViewHolder
                || holder instanceof LoadMoreFooterContainerViewHolder;
    }

    /**
     * One holder class per container row, so isContainerViewHolder can tell container holders from
     * inner ones.
     */
    public static class RefreshHeaderContainerViewHolder extends RecyclerView.ViewHolder {

        public RefreshHeaderContainerViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderContainerViewHolder extends RecyclerView.ViewHolder {

        public HeaderContainerViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FooterContainerViewHolder extends RecyclerView.ViewHolder {

        public FooterContainerViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class LoadMoreFooterContainerViewHolder extends RecyclerView.ViewHolder {

        public LoadMoreFooterContainerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
