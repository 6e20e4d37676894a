package com.baidu.android.skeleton.card.base.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import refresh.LoadMoreView;
import refresh.RefreshHeader;

/**
 * The card list's RecyclerView: it wraps the adapter set by setXAdapter in a WrapperAdapter that adds a refresh
 * header, a header and a footer container and a load-more footer. Near the end of the list it asks the
 * OnLoadMoreListener for the next page (when load-more is on and the footer can load); a refresh
 * (setRefreshing(true) while pull-to-refresh is on) is reported to the OnPullToRefreshListener.
 */
public class XRecyclerView extends RecyclerView {

    /** The load-more listener under the name callers of this view use. */
    public interface OnLoadMoreListener extends com.baidu.android.skeleton.card.base.recyclerview.OnLoadMoreListener {
    }

    private final RefreshHeaderLayout refreshHeaderContainer;
    private final LinearLayout headerContainer;
    private final LinearLayout footerContainer;
    private final LoadMoreFooterLayout loadMoreFooterContainer;
    private View refreshHeaderView;
    private View loadMoreFooterView;
    private boolean loadMoreEnabled;
    private boolean pullToRefreshEnabled;
    private boolean refreshing;
    private com.baidu.android.skeleton.card.base.recyclerview.OnLoadMoreListener onLoadMoreListener;
    private OnPullToRefreshListener onPullToRefreshListener;
    private WrapperAdapter wrapperAdapter;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeaderContainer = new RefreshHeaderLayout(context);
        refreshHeaderContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        headerContainer = new LinearLayout(context);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        headerContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footerContainer = new LinearLayout(context);
        footerContainer.setOrientation(LinearLayout.VERTICAL);
        footerContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        loadMoreFooterContainer = new LoadMoreFooterLayout(context);
        loadMoreFooterContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addOnScrollListener(new OnLoadMoreScrollListener() {
            @Override
            public void onLoadMore(RecyclerView recyclerView) {
                triggerLoadMore();
            }
        });
    }

    private void triggerLoadMore() {
        if (!loadMoreEnabled || refreshing || onLoadMoreListener == null) {
            return;
        }
        if (loadMoreFooterView instanceof LoadMoreView) {
            if (!((LoadMoreView) loadMoreFooterView).canLoad()) {
                return;
            }
        } else if (loadMoreFooterView instanceof LoadMoreTrigger) {
            LoadMoreTrigger trigger = (LoadMoreTrigger) loadMoreFooterView;
            if (!trigger.canLoadMore()) {
                return;
            }
            trigger.onLoading();
        }
        onLoadMoreListener.onLoadMore();
    }

    /** Sets the list's own adapter; the view shows it inside its header and footer wrapper. */
    public void setXAdapter(RecyclerView.Adapter adapter) {
        wrapperAdapter = new WrapperAdapter(adapter, refreshHeaderContainer, headerContainer, footerContainer,
                loadMoreFooterContainer);
        setAdapter(wrapperAdapter);
    }

    public RecyclerView.Adapter getXAdapter() {
        return wrapperAdapter == null ? null : wrapperAdapter.innerAdapter;
    }

    public LinearLayout getHeaderContainer() {
        return headerContainer;
    }

    public LinearLayout getFooterContainer() {
        return footerContainer;
    }

    public void addHeaderView(View view) {
        headerContainer.addView(view);
    }

    public void addFooterView(View view) {
        footerContainer.addView(view);
    }

    public void setRefreshHeaderView(View view) {
        refreshHeaderContainer.removeAllViews();
        refreshHeaderView = view;
        if (view != null) {
            refreshHeaderContainer.addView(view);
        }
    }

    public View getRefreshHeaderView() {
        return refreshHeaderView;
    }

    public void setLoadMoreFooterView(View view) {
        loadMoreFooterContainer.removeAllViews();
        loadMoreFooterView = view;
        if (view != null) {
            loadMoreFooterContainer.addView(view);
        }
    }

    public void setLoadMoreFooterView(int layoutRes) {
        setLoadMoreFooterView(android.view.LayoutInflater.from(getContext()).inflate(layoutRes,
                loadMoreFooterContainer, false));
    }

    public View getLoadMoreFooterView() {
        return loadMoreFooterView;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        loadMoreFooterContainer.setVisibility(enabled ? VISIBLE : GONE);
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        pullToRefreshEnabled = enabled;
    }

    public boolean isPullToRefreshEnabled() {
        return pullToRefreshEnabled;
    }

    public void setOnLoadMoreListener(com.baidu.android.skeleton.card.base.recyclerview.OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setOnPullToRefreshListener(OnPullToRefreshListener listener) {
        onPullToRefreshListener = listener;
    }

    /** Starts (true) or ends (false) a refresh; starting one tells the pull-to-refresh listener. */
    public void setRefreshing(boolean refreshing) {
        boolean start = refreshing && !this.refreshing;
        this.refreshing = refreshing;
        RefreshHeader header = refreshHeaderView instanceof RefreshHeader ? (RefreshHeader) refreshHeaderView : null;
        ViewGroup.LayoutParams lp = refreshHeaderContainer.getLayoutParams();
        if (start && pullToRefreshEnabled) {
            if (header != null) {
                header.onRefresh();
                lp.height = header.getRefreshingStatusHeight();
                refreshHeaderContainer.setLayoutParams(lp);
            }
            if (onPullToRefreshListener != null) {
                onPullToRefreshListener.onRefresh();
            }
        } else if (!refreshing) {
            if (header != null) {
                header.onComplete();
                header.onReset();
            }
            lp.height = 0;
            refreshHeaderContainer.setLayoutParams(lp);
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Tells the cards on screen that the page paused. */
    public void onPause() {
        for (ViewHolder holder : visibleHolders()) {
            wrapperAdapter.onRecyclerViewOnPause(holder);
        }
    }

    public void onResume() {
        for (ViewHolder holder : visibleHolders()) {
            wrapperAdapter.onRecyclerViewOnResume(holder);
        }
    }

    public void onStop() {
        for (ViewHolder holder : visibleHolders()) {
            wrapperAdapter.onRecyclerViewOnStop(holder);
        }
    }

    public void onDestroy() {
        for (ViewHolder holder : visibleHolders()) {
            wrapperAdapter.onDestroy(holder);
        }
        onLoadMoreListener = null;
        onPullToRefreshListener = null;
    }

    private java.util.List<ViewHolder> visibleHolders() {
        java.util.List<ViewHolder> holders = new java.util.ArrayList<>();
        if (wrapperAdapter == null) {
            return holders;
        }
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if (holder != null) {
                holders.add(holder);
            }
        }
        return holders;
    }

    public void pause() {
        onPause();
    }

    public void resume() {
        onResume();
    }

    public void stop() {
        onStop();
    }

    public void destroy() {
        onDestroy();
    }
}
