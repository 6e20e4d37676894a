/*
 * Adds swipe-to-refresh on top of the mini-player list, using a layout that contains
 * swipe_refresh_layout. The swipe layout is set up only when the list info enables
 * pull-to-refresh. A pull calls the onPullToRefresh hook, then requestWhenReplaceData. The gesture
 * may start only when the list is at its top. When an AppBarLayout encloses the container, the app
 * bar must also not be shifted up. initPullToRefresh is overridden with an empty body, and the
 * refresh gesture comes from this swipe layout.
 */
package home.list;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.duer.superapp.core.R;
import com.baidu.duer.superapp.core.view.AdvanceSwipeRefreshLayout;
import com.google.android.material.appbar.AppBarLayout;

public class PullToRefreshListContainer extends MiniPlayerListContainer {
    public AdvanceSwipeRefreshLayout swipeRefreshLayout;

    @Override
    public int getLayoutResId() {
        return R.layout.common_pull_to_refresh_list_container;
    }

    @Override
    public void initPullToRefresh(Context context) {
    }

    /**
     * Empty hook that runs before the replace-data request on every pull.
     */
    public void onPullToRefresh() {
    }

    @Override
    public void initView() {
        super.initView();
        if (this.mListInfo.isPullToRefreshEnable()) {
            this.swipeRefreshLayout = (AdvanceSwipeRefreshLayout) this.mRoot.findViewById(R.id.swipe_refresh_layout);
            this.swipeRefreshLayout.setEnabled(true);
            // Start and end are pixel offsets, so the spinner starts 100 px above the top and
            // settles 50 px below it.
            this.swipeRefreshLayout.setProgressViewOffset(true, -100, 50);
            this.swipeRefreshLayout.setProgressViewEndTarget(false, 180);
            this.swipeRefreshLayout.setColorSchemeColors(-16776961);
            // A drag of 200 px is needed before a refresh starts.
            this.swipeRefreshLayout.setDistanceToTriggerSync(200);
            this.swipeRefreshLayout.setOnChildScrollUpCallback(null);
            this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    PullToRefreshListContainer.this.onPullToRefresh();
                    PullToRefreshListContainer.this.requestWhenReplaceData();
                }
            });
            final View appBarLayout = findAppBarLayout();
            // This replaces the null set above. The list counts as scrolled while its content can
            // still move up, so a downward swipe starts a refresh only at the top.
            this.swipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
                @Override
                public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
                    // canScrollVertically(-1) is true while the content can still scroll toward
                    // its top. A null child is treated as already at the top.
                    return child != null && child.canScrollVertically(-1);
                }
            });
            if (appBarLayout != null) {
                // Skip the refresh gesture while the app bar is partly collapsed
                this.swipeRefreshLayout.setOnPreInterceptTouchEventDelegate(new AdvanceSwipeRefreshLayout.PreInterceptTouchDelegate() {
                    @Override
                    public boolean intercept(MotionEvent motionEvent) {
                        // A negative top means the app bar has moved up, so the swipe layout is
                        // told to skip intercepting the touch.
                        return appBarLayout.getTop() < 0;
                    }
                });
            }
        }
    }

    /**
     * Walks every ancestor and keeps the last match, so the outermost AppBarLayout is returned, or
     * null when there is none.
     */
    public View findAppBarLayout() {
        ViewParent parent = this.mRoot.getParent();
        View appBarLayout = null;
        while (parent != null) {
            if (parent instanceof AppBarLayout) {
                appBarLayout = (View) parent;
            }
            parent = parent.getParent();
        }
        return appBarLayout;
    }
}
