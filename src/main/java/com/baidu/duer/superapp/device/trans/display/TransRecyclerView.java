/*
 * A RecyclerView that swaps visibility with a separate empty view depending on its adapter's
 * contents, and can report whether it is scrolled to the bottom. setAdapter moves a single data
 * observer onto the new adapter. Each insert, removal or full change then recomputes which of the
 * two views is visible.
 */
package com.baidu.duer.superapp.device.trans.display;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class TransRecyclerView extends RecyclerView {
    private View mEmptyView;
    /**
     * The adapter the observer is registered on, kept so it can be unregistered when the adapter
     * is replaced.
     */
    private Adapter mObservedAdapter;
    private AdapterDataObserver adapterDataObserver = new AdapterDataObserver() {
        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyViewVisibility();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyViewVisibility();
        }

        @Override
        public void onChanged() {
            updateEmptyViewVisibility();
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

    /**
     * This does not refresh visibility itself. The empty view first takes effect at the next
     * setAdapter call or data change.
     */
    public void setEmptyView(View emptyView) {
        this.mEmptyView = emptyView;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mObservedAdapter != null) {
            mObservedAdapter.unregisterAdapterDataObserver(adapterDataObserver);
            mObservedAdapter = null;
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterDataObserver);
            mObservedAdapter = adapter;
        }
        updateEmptyViewVisibility();
    }

    public boolean isScrolledToBottom() {
        // True once the visible extent plus the offset reaches the range. For example, range 1000,
        // extent 400 and offset 600 gives true.
        return computeVerticalScrollExtent() + computeVerticalScrollOffset() >= computeVerticalScrollRange();
    }

    private void updateEmptyViewVisibility() {
        Adapter adapter = getAdapter();
        // Only BaseRecyclerAdapter provides getHeaderCount and getFooterCount. With any other
        // adapter, or with no empty view, both views keep their current visibility.
        if (mEmptyView == null || !(adapter instanceof BaseRecyclerAdapter)) {
            return;
        }
        BaseRecyclerAdapter baseRecyclerAdapter = (BaseRecyclerAdapter) adapter;
        // The list counts as empty when the item count equals headers plus footers. In that case
        // this view is hidden and the empty view is shown.
        boolean showEmptyView = baseRecyclerAdapter.getItemCount() == baseRecyclerAdapter.getHeaderCount()
                + baseRecyclerAdapter.getFooterCount();
        mEmptyView.setVisibility(showEmptyView ? View.VISIBLE : View.GONE);
        setVisibility(showEmptyView ? View.GONE : View.VISIBLE);
    }
}
