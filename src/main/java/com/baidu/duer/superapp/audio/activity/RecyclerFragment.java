/*
 * Base fragment showing a RecyclerView inside a SwipeRefreshLayout, leaving layout and paging to
 * subclasses through getLayoutId, createLayoutManager, isLoadMoreEnabled, loadMore and
 * onListScrolled. onCreateView inflates the layout and builds the list and refresh views;
 * onActivityCreated then attaches the adapter. The adapter is created by whichever of
 * setFooterData, appendData or onActivityCreated runs first, so footer and header items can be
 * added before the view exists. A scroll listener asks for more items as the end nears.
 */
package com.baidu.duer.superapp.audio.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.duer.superapp.audio.R;
import com.baidu.duer.superapp.audio.factory.bean.BaseData;
import com.baidu.duer.superapp.audio.factory.bean.FooterData;
import com.baidu.duer.superapp.core.BaseFragment;

import java.util.ArrayList;

public class RecyclerFragment extends BaseFragment {
    public RecyclerListAdapter adapter;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Bound to the main looper, so anything posted runs on the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public RecyclerListAdapter getAdapter() {
        return adapter;
    }

    public int getLayoutId() {
        return R.layout.fragment_layout;
    }

    private void onRefresh() {
        startRefreshing();
    }

    /**
     * Default is two vertical staggered columns; a subclass may return a LinearLayoutManager, the
     * other case the scroll check handles.
     */
    public RecyclerView.LayoutManager createLayoutManager() {
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    public boolean isLoadMoreEnabled() {
        return true;
    }


    /**
     * Uses adapter without a null check, so call only after onActivityCreated, appendData or
     * setFooterData has created it.
     */
    public void setData(ArrayList<BaseData> data) {
        adapter.setData(data);
    }



    public void clearData() {
        getAdapter().clear();
    }


    /**
     * Hook reached from the scroll listener, possibly on every scroll event while the end is near,
     * so an override has to tolerate repeated calls.
     */
    public void loadMore(int lastVisibleItem) {

    }

    public void onListScrolled(@NonNull RecyclerView recyclerView,
                                  int dx,
                                  int dy) {

    }

    public void initSwipeRefresh(View rootView) {
        refreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        // The spinner travels from offset -100 px to 50 px, rests at 180 px after release, and a
        // 200 px pull triggers a refresh.
        refreshLayout.setProgressViewOffset(true, -100, 50);
        refreshLayout.setProgressViewEndTarget(false, 180);
        refreshLayout.setColorSchemeColors(Color.BLUE);
        refreshLayout.setDistanceToTriggerSync(200);
        // Pull-to-refresh starts disabled; it works only after setRefreshEnabled(true).
        setRefreshEnabled(false);
        refreshLayout.setOnRefreshListener(this::onRefresh);
    }

    public final void initRecyclerView(View rootView) {
        recyclerView = rootView.findViewById(R.id.recycler);
        layoutManager = createLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        initSwipeRefresh(rootView);
        // isLoadMoreEnabled is read once here, so changing its result later has no effect on this
        // view.
        if (isLoadMoreEnabled()) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    onListScrolled(recyclerView, dx, dy);
                    int totalCount = getLayoutManager(RecyclerFragment.this).getItemCount();

                    // The positions array has spanCount slots, as findLastVisibleItemPositions
                    // needs. It reads the last column.
                    if (getLayoutManager(RecyclerFragment.this) instanceof StaggeredGridLayoutManager) {
                        int spanCount = ((StaggeredGridLayoutManager) getLayoutManager(RecyclerFragment.this)).getSpanCount();
                        int[] positions = new int[spanCount];
                        ((StaggeredGridLayoutManager) getLayoutManager(RecyclerFragment.this)).findLastVisibleItemPositions(positions);
                        int findLastVisibleItemPosition = positions[spanCount - 1];
                        // More is requested when fewer than two rows remain past the last visible
                        // item: with 2 spans, last position 17 and 20 items, 20 < 17 + 4 asks for
                        // more.
                        if (totalCount < findLastVisibleItemPosition + spanCount * 2) {
                            loadMore(findLastVisibleItemPosition);
                        }

                    } else if (getLayoutManager(RecyclerFragment.this) instanceof LinearLayoutManager) {
                        int findLastVisibleItemPosition = ((LinearLayoutManager) getLayoutManager(RecyclerFragment.this)).findLastVisibleItemPosition();
                        // The linear case triggers within one item of the end: with 20 items,
                        // position 19 gives 21 > 20 and loads, while position 18 gives 20 and does
                        // not.
                        if (findLastVisibleItemPosition + 2 > totalCount) {
                            loadMore(findLastVisibleItemPosition);
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });
        }
    }


    /**
     * Reached from a pull through onRefresh; here it only turns the spinner on.
     */
    public void startRefreshing() {
        setRefreshing(true);
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshLayout.setEnabled(enabled);
    }

    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    public void setFooterData(FooterData data){
        if (adapter == null) {
            adapter = new RecyclerListAdapter(getContext());
        }
        adapter.setFooter(data);
    }

    public void appendData(BaseData data) {
        if (adapter == null) {
            adapter = new RecyclerListAdapter(getContext());
        }
        adapter.addHeaderData(data);
    }

    /**
     * Static accessor the anonymous listener uses; null until initRecyclerView has run.
     */
    public static RecyclerView.LayoutManager getLayoutManager(RecyclerFragment fragment) {
        return fragment.layoutManager;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // recyclerView exists because onCreateView ran first; the adapter may already hold items
        // added before the view.
        if (adapter == null) {
            adapter = new RecyclerListAdapter(getContext());
        }
        recyclerView.setAdapter(adapter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initRecyclerView(view);
        return view;
    }
}
