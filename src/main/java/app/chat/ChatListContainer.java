package app.chat;

import android.content.Context;

import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger;
import com.baidu.android.skeleton.container.container.ListContainer;
import com.baidu.android.skeleton.fetcher.Fetcher;
import com.baidu.duer.superapp.chat.container.ChatLoadingWidget;
import com.baidu.duer.superapp.core.R;
import com.baidu.duer.superapp.core.view.CommonLoadMoreFooterWidget;
import com.baidu.duer.superapp.core.view.CommonRefreshHeaderWidget;

import refresh.LoadMoreView;
import refresh.RefreshHeader;
import home.list.ListContainerFetcher;

/**
 * The chat screen's message list ("chat.list", type 10001): the chat loading overlay, pull down for
 * older messages; ChatActivity sets the fetcher that loads the conversation.
 */
public class ChatListContainer extends ListContainer {

    @Override
    public int getLayoutResId() {
        return R.layout.common_list_container_layout;
    }

    @Override
    public int getContainerType() {
        return 10001;
    }

    @Override
    public LoadingTrigger customLoadingView(Context context) {
        return new ChatLoadingWidget(context);
    }

    @Override
    public RefreshHeader customPullToRefreshView(Context context) {
        return new CommonRefreshHeaderWidget(context);
    }

    @Override
    public LoadMoreView customLoadMoreView(Context context) {
        return new CommonLoadMoreFooterWidget(context);
    }

    @Override
    public Fetcher initFetcher() {
        return new ListContainerFetcher();
    }
}
