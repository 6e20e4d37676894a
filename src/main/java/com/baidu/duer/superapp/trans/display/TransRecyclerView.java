/*
 * Shows either itself or a separate empty view, depending on whether its adapter holds any data
 * rows. One data observer watches the current adapter and moves to the new one whenever an adapter
 * is set. Visibility is recomputed on full changes, inserts and removals. Only adapters derived
 * from BaseRecyclerAdapter are checked, and nothing is toggled until an empty view is set.
 */
package com.baidu.duer.superapp.trans.display;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class TransRecyclerView extends RecyclerView {

    public View emptyView;
    /**
     * Adapter the observer is registered on, kept so the observer can be unregistered when the
     * adapter is replaced.
     */
    public RecyclerView.Adapter observedAdapter;
    /**
     * Only events that can change the row count trigger a refresh. Range changes and moves keep
     * the default empty handling.
     */
    public AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            refreshEmptyState(TransRecyclerView.this);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            refreshEmptyState(TransRecyclerView.this);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            refreshEmptyState(TransRecyclerView.this);
        }
    };

    public TransRecyclerView(Context context) {
        super(context);
    }

    public TransRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TransRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static void refreshEmptyState(TransRecyclerView recyclerView) {
        recyclerView.updateEmptyState();
    }

    public final void updateEmptyState() {
        RecyclerView.Adapter<?> adapter = getAdapter();
        if (emptyView != null && adapter instanceof BaseRecyclerAdapter) {
            BaseRecyclerAdapter adapter1 = (BaseRecyclerAdapter) adapter;
            // only header and footer left: show the empty view instead of the list
            boolean emptyViewVisible = adapter1.getItemCount() == (adapter1.getHeaderCount() + adapter1.getFooterCount());
            // With no items the count is 2 (header plus footer), so the empty view shows and the
            // list hides.
            emptyView.setVisibility(emptyViewVisible ? View.VISIBLE : View.GONE);
            setVisibility(emptyViewVisible ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterAdapterDataObserver(dataObserver);
            observedAdapter = null;
        }
        super.setAdapter(adapter);
        // The observer keeps visibility in step with later changes.
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
            observedAdapter = adapter;
        }
        // Sets the right visibility at once, because setting an adapter fires no observer event.
        updateEmptyState();
    }

    /**
     * Does not refresh visibility; it takes effect on the next setAdapter call or counted data
     * change.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public boolean isAtBottom() {
        // True when the visible extent reaches the end of the scroll range. For example, extent
        // 800 plus offset 1200 reaches a range of 2000.
        boolean atBottom = (computeVerticalScrollExtent() + computeVerticalScrollOffset()) >= (computeVerticalScrollRange());
        return atBottom;
    }
}
