/*
 * List container that uses the common list layout, the common loading, refresh-header and
 * load-more widgets, and ListContainerFetcher for its data. It can put a divider decoration ahead
 * of every other decoration. checkFirstPositionDivider adds it when the card creator for the first
 * item's view type asks for one. It reports container type 1.
 */
package home.list;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.skeleton.card.base.CardCreatorRegistry;
import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger;
import com.baidu.android.skeleton.card.divider.FirstPositionDivider;
import com.baidu.android.skeleton.container.container.ListContainer;
import com.baidu.android.skeleton.fetcher.Fetcher;
import com.baidu.duer.superapp.core.R;
import com.baidu.duer.superapp.core.view.CommonLoadMoreFooterWidget;
import com.baidu.duer.superapp.core.view.CommonLoadingWidget;
import com.baidu.duer.superapp.core.view.CommonRefreshHeaderWidget;

import app.card2.DividerCardCreator;
import refresh.LoadMoreView;
import refresh.RefreshHeader;

@Deprecated
public class DividerListContainer extends ListContainer {
    /**
     * Created once and then reused, so removeFirstPositionDivider removes the same instance that
     * was added.
     */
    public RecyclerView.ItemDecoration itemDecoration;

    @Override
    public int getLayoutResId() {
        return R.layout.common_list_container_layout;
    }

    // Container type id, as declared in ContainerRegistry
    @Override
    public int getContainerType() {
        return 1;
    }

    @Override
    public LoadingTrigger customLoadingView(Context context) {
        return new CommonLoadingWidget(context);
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

    public void addFirstPositionDivider() {
        if (this.itemDecoration == null) {
            this.itemDecoration = new FirstPositionDivider(getActivity(), 8);
        }
        // The divider is added only when slot 0 does not already hold it, which stops repeated
        // calls from stacking copies. The change is posted to the RecyclerView's queue instead of
        // being made inline.
        if (this.mRecyclerView.getItemDecorationCount() == 0 || this.mRecyclerView.getItemDecorationAt(0) != this.itemDecoration) {
            this.mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // Index 0 puts the divider before every other decoration, which is the slot
                    // the check above inspects.
                    DividerListContainer.this.mRecyclerView.addItemDecoration(DividerListContainer.this.itemDecoration, 0);
                    DividerListContainer.this.mRecyclerView.invalidateItemDecorations();
                }
            });
        }
    }

    public void removeFirstPositionDivider() {
        this.mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                DividerListContainer.this.mRecyclerView.removeItemDecoration(DividerListContainer.this.itemDecoration);
                DividerListContainer.this.mRecyclerView.invalidateItemDecorations();
            }
        });
    }

    public void checkFirstPositionDivider() {
        // Only position 0 is looked at. A null creator means no divider, and any other creator
        // returned for that type must be a DividerCardCreator for the cast to succeed.
        int type = getAdapter().getItemViewType(0);
        DividerCardCreator dividerCardCreator = (DividerCardCreator) CardCreatorRegistry.getInstance().createCreator(type);
        if (dividerCardCreator != null && dividerCardCreator.needDividerWhenFirstPos()) {
            addFirstPositionDivider();
        }
    }
}
