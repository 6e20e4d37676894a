package com.baidu.duer.superapp.core.container;

import android.content.Context;

import com.baidu.android.skeleton.card.base.recyclerview.LoadMoreTrigger;
import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger;
import com.baidu.android.skeleton.card.base.recyclerview.PullToRefreshTrigger;
import com.baidu.android.skeleton.container.container.ListContainer;
import com.baidu.android.skeleton.fetcher.Fetcher;
import com.baidu.duer.superapp.core.view.CommonLoadMoreFooterWidget;
import com.baidu.duer.superapp.core.view.CommonLoadingWidget;
import com.baidu.duer.superapp.core.view.CommonRefreshHeaderWidget;

/**
 * List container that plugs CommonListFetcher and the common loading, load-more and
 * pull-to-refresh widgets into ListContainer.
 */
public class CommonListContainer extends ListContainer {

    @Override
    public int typeId() {
        // Must equal TYPE_COMMON_LIST_CONTAINER in ContainerIds.
        return 1;
    }

    @Override
    protected Fetcher initFetcher() {
        // Each container builds its own fetcher.
        return new CommonListFetcher();
    }

    @Override
    protected LoadingTrigger customLoadingView(Context context) {
        return new CommonLoadingWidget(context);
    }

    @Override
    protected LoadMoreTrigger customLoadMoreView(Context context) {
        return new CommonLoadMoreFooterWidget(context);
    }

    @Override
    protected PullToRefreshTrigger customPullToRefreshView(Context context) {
        return new CommonRefreshHeaderWidget(context);
    }

}
