/*
 * A second list page, for trans history content, that uses the same refresh header, load-more
 * footer, layout and ListContainerFetcher types as TransHistoryContainer under its own page id
 * from ContainerIds.
 */
package app.trans;

import android.content.Context;

import androidx.annotation.NonNull;

import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger;
import com.baidu.android.skeleton.container.container.ListContainer;
import com.baidu.android.skeleton.fetcher.Fetcher;
import com.baidu.duer.superapp.core.R;
import com.baidu.duer.superapp.core.view.CommonLoadMoreFooterWidget;
import com.baidu.duer.superapp.core.view.CommonRefreshHeaderWidget;
import com.baidu.duer.superapp.trans.container.TransHistoryWidget;

import home.list.ListContainerFetcher;
import refresh.LoadMoreView;
import refresh.RefreshHeader;

/**
 * @description container for trans history content
 */
public class TransHistoryContentContainer extends ListContainer {
    @Override
    public int getContainerType() {
        // Ties this container to the ContainerIds entry whose annotation names it, with the type
        // trans.history_content.list.
        return ContainerIds.transHistoryContentList;
    }

    @NonNull
    @Override
    public RefreshHeader customPullToRefreshView(Context context) {
        return new CommonRefreshHeaderWidget(context);
    }

    @NonNull
    @Override
    public LoadMoreView customLoadMoreView(Context context) {
        return new CommonLoadMoreFooterWidget(context);
    }

    @NonNull
    @Override
    public LoadingTrigger customLoadingView(Context context) {
        // Unlike TransHistoryContainer, this builds a fresh TransHistoryWidget on each call, and
        // this container sets no entries or click listener on it.
        return new TransHistoryWidget(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.common_list_container_layout;
    }

    @Override
    public Fetcher initFetcher() {
        return new ListContainerFetcher();
    }
}
