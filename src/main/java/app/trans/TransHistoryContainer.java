/*
 * A list page for trans history that builds a TransHistoryWidget from the card info held by
 * DeviceTransManager, returns it as the loading view and routes its entry taps to guide screens.
 * initView must run before customLoadingView, because the latter returns the widget field set
 * there. The divider methods manage a single FirstPositionDivider on the RecyclerView:
 * refreshDividerForFirstPosition asks the creator of the first item's view type whether a divider
 * is wanted and, if so, calls addFirstPositionDivider, while removeDivider takes it off again.
 */
package app.trans;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.skeleton.card.base.CardCreatorRegistry;
import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger;
import com.baidu.android.skeleton.card.divider.FirstPositionDivider;
import com.baidu.android.skeleton.container.container.ListContainer;
import com.baidu.android.skeleton.fetcher.Fetcher;
import com.baidu.duer.superapp.core.R;
import com.baidu.duer.superapp.core.view.CommonLoadMoreFooterWidget;
import com.baidu.duer.superapp.core.view.CommonRefreshHeaderWidget;
import com.baidu.duer.superapp.device.card.entity.IntelligenceTransCardInfo;
import com.baidu.duer.superapp.trans.DeviceTransManager;
import com.baidu.duer.superapp.trans.container.TransHistoryWidget;

import app.card2.DividerCardCreator;
import home.list.ListContainerFetcher;
import refresh.LoadMoreView;
import refresh.RefreshHeader;
import router.Router2;

/**
 * @description container for trans history
 */
public class TransHistoryContainer extends ListContainer {
    public TransHistoryWidget historyWidget;
    public RecyclerView.ItemDecoration divider;

    @Override
    public void initView() {
        super.initView();
        IntelligenceTransCardInfo cardInfo = DeviceTransManager.getInstance().getCardInfo();
        historyWidget = new TransHistoryWidget(getContext());
        historyWidget.updateTransEntries(cardInfo);
        historyWidget.setOnTransClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped view's tag selects the guide screen. A missing or non-String tag does
                // nothing, as does any string other than MEETING, CHAT or DIALOGUE.
                Object tag = view.getTag();
                if (!(tag instanceof String)) {
                    return;
                }
                switch ((String) tag) {
                    case "MEETING":
                        Router2.getInstance().build("/trans/MeetingGuideActivity").navigation();
                        // After navigating, this page's activity is finished, so the history
                        // screen is not left on the back stack behind the guide.
                        getActivity().finish();
                        break;
                    case "CHAT":
                        Router2.getInstance().build("/trans/ChatGuideActivity").navigation();
                        getActivity().finish();
                        break;
                    case "DIALOGUE":
                        Router2.getInstance().build("/trans/DialogueGuideActivity").navigation();
                        getActivity().finish();
                        break;
                }
            }
        });
    }

    @Override
    public int getContainerType() {
        return ContainerIds.transHistoryList;
    }

    @Override
    public RefreshHeader customPullToRefreshView(Context context) {
        return new CommonRefreshHeaderWidget(context);
    }

    @Override
    public LoadMoreView customLoadMoreView(Context context) {
        return new CommonLoadMoreFooterWidget(context);
    }

    /**
     * Returns the same widget instance built in initView rather than a new one, so it is null if
     * initView has not run yet.
     */
    @Override
    public LoadingTrigger customLoadingView(Context context) {
        return historyWidget;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.common_list_container_layout;
    }

    @Override
    public Fetcher initFetcher() {
        return new ListContainerFetcher();
    }

    /**
     * remove合并的分割线
     */
    public void removeDivider() {
        // Removal is posted to the RecyclerView's queue, so it runs later on the UI thread instead
        // of immediately. invalidateItemDecorations then makes the list recompute item offsets.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.removeItemDecoration(divider);
                mRecyclerView.invalidateItemDecorations();
            }
        });
    }

    /**
     * 首项插入分割线
     */
    public void addFirstPositionDivider() {
        // The divider is created once and then reused, so the identity check below and
        // removeDivider both refer to the same object.
        if (divider == null) {
            divider = new FirstPositionDivider(getActivity(), 8);
        }
        // If the divider already sits at index 0, nothing is posted, which keeps repeated calls
        // from stacking the same decoration.
        if (mRecyclerView.getItemDecorationCount() > 0
                && mRecyclerView.getItemDecorationAt(0) == divider) {
            return;
        }
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Inserting at index 0 puts this decoration ahead of any others, which is the
                // position the check above looks at.
                mRecyclerView.addItemDecoration(divider, 0);
                mRecyclerView.invalidateItemDecorations();
            }
        });
    }

    /**
     * 当首项增加分割线时，需要根据通过判断是否需要添加分割线来处理
     */
    public void refreshDividerForFirstPosition() {
        // The view type at position 0 picks the card creator from the registry. The result is cast
        // to DividerCardCreator, so the creator registered for that type must be one.
        int cardType = getAdapter().getItemViewType(0);
        DividerCardCreator dividerCardCreator = (DividerCardCreator) CardCreatorRegistry
                .getInstance().createCreator(cardType);
        if (dividerCardCreator == null) {
            return;
        }
        // This only ever adds the divider; it never removes one when the first card does not need
        // it.
        if (dividerCardCreator.needDividerWhenFirstPos()) {
            addFirstPositionDivider();
        }
    }
}
