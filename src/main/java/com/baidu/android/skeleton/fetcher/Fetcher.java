package com.baidu.android.skeleton.fetcher;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.android.skeleton.container.container.ListContainer;

import java.util.List;

/**
 * Loads the cards of a list page by page for a ListContainer or a card list fragment. The owner sets the context,
 * itself and the page to load, then calls fetch; the fetcher reports through the callback and keeps whether a
 * fetch is running and whether a next page exists.
 */
public abstract class Fetcher {
    private Context context;
    private ListContainer listContainer;
    private Fragment fragment;
    private int page;
    private volatile boolean fetching;
    private volatile boolean hasNextPage = true;

    /**
     * Fetches the current page. By default it hands the work to fetch(OnFetchListener), for fetchers written
     * against that listener.
     */
    public void fetch(final FetchCallback callback) {
        fetch(new OnFetchListener() {
            @Override
            public void onSuccess(List<CommonItemInfo> cards) {
                callback.onSuccess(cards);
            }

            @Override
            public void onFailed(int rc) {
                callback.onFailed(rc);
            }
        });
    }

    /** Fetches the current page for a listener; fetchers override this or fetch(FetchCallback). */
    public void fetch(OnFetchListener listener) {
    }

    /** Forgets the paging state, so the next fetch starts again from the first page. */
    public void reset() {
        page = 0;
        hasNextPage = true;
        fetching = false;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public ListContainer getListContainer() {
        return listContainer;
    }

    public void setListContainer(ListContainer listContainer) {
        this.listContainer = listContainer;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isFetching() {
        return fetching;
    }

    public void setIsFetching(boolean fetching) {
        this.fetching = fetching;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
