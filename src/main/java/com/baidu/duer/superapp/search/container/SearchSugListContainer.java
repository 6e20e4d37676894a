package com.baidu.duer.superapp.search.container;

import android.content.Context;

import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger;
import com.baidu.android.skeleton.container.container.ListContainer;
import com.baidu.android.skeleton.fetcher.Fetcher;
import com.baidu.duer.superapp.search.view.SearchSugLoadingWidget;

import home.list.ListContainerFetcher;
import refresh.LoadMoreView;
import refresh.RefreshHeader;

/**
 * The suggestion list under the search box ("search.sug_list"): one page of suggestion cards for the text typed,
 * with its own loading view and no pull-to-refresh or load-more. The search screen hands it the fetcher that asks
 * for the suggestions (setFetcher); the generic list fetcher stands in otherwise.
 */
public class SearchSugListContainer extends ListContainer {

    @Override
    public Fetcher initFetcher() {
        return new ListContainerFetcher();
    }

    @Override
    public LoadingTrigger customLoadingView(Context context) {
        return new SearchSugLoadingWidget(context);
    }

    @Override
    public LoadMoreView customLoadMoreView(Context context) {
        return null;
    }

    @Override
    public RefreshHeader customPullToRefreshView(Context context) {
        return null;
    }
}
