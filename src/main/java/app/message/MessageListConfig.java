/*
 * Configures the message list container on top of the divider list. It supplies a loading widget
 * whose empty state shows a message-specific image and text. It reports the container ID declared
 * in MessageContainer. The request lifecycle hooks only pass through to the parent.
 */
package app.message;

import android.content.Context;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger;
import com.baidu.duer.superapp.core.view.CommonLoadingWidget;
import com.baidu.duer.superapp.message.R;

import java.util.List;

import home.list.DividerListContainer;

public class MessageListConfig extends DividerListContainer {

    @Override
    public LoadingTrigger customLoadingView(Context context) {
        CommonLoadingWidget loadingWidget = new CommonLoadingWidget(context);
        loadingWidget.setEmptyContent(R.drawable.message_msg_list_empty, context.getString(R.string.message_message_list_empty), null);
        return loadingWidget;
    }

    @Override
    public int getContainerType() {
        return MessageContainer.MESSAGE_LIST_CONTAINER_ID;
    }

    @Override
    public void onPreRequest(int pn) {
        super.onPreRequest(pn);
    }

    @Override
    public void onRequestFailed(int pn, int errorType) {
        super.onRequestFailed(pn, errorType);
    }

    @Override
    public void onRequestSuccess(int pn, List<CommonItemInfo> items) {
        super.onRequestSuccess(pn, items);
    }
}
