/*
 * List container that plugs the app's common loading widget, load-more footer and pull-to-refresh
 * header into the skeleton ListContainer and supplies a CommonListFetcher for its data.
 */
package com.baidu.duer.superapp.core.container;

import android.content.Context;

import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger;
import com.baidu.android.skeleton.container.container.ListContainer;
import com.baidu.android.skeleton.fetcher.Fetcher;
import com.baidu.duer.superapp.core.view.CommonLoadMoreFooterWidget;
import com.baidu.duer.superapp.core.view.CommonLoadingWidget;
import com.baidu.duer.superapp.core.view.CommonRefreshHeaderWidget;

import refresh.LoadMoreView;
import refresh.RefreshHeader;

public class CommonListContainer extends ListContainer {

    @Override
    public int getContainerType() {
        // Equals ContainerIds.TYPE_COMMON_LIST_CONTAINER, the id this class is declared under with
        // type "core.list", so the two must change together.
        return 1;
    }

    @Override
    public Fetcher initFetcher() {
        // Returns a new fetcher on every call.
        return new CommonListFetcher();
    }

    @Override
    public LoadingTrigger customLoadingView(Context context) {
        return new CommonLoadingWidget(context);
    }

    @Override
    public LoadMoreView customLoadMoreView(Context context) {
        return new CommonLoadMoreFooterWidget(context);
    }

    @Override
    public RefreshHeader customPullToRefreshView(Context context) {
        return new CommonRefreshHeaderWidget(context);
    }

}
