/*
 * Hosts a pager of tabs and switches between them in response to bus events. It registers on the
 * default EventBus when its view is created and unregisters when the view is destroyed, so
 * selection events are only handled while a view exists. A ListItemSelectEvent selects the tab
 * whose name matches and, if the last tracked activity is not one whose simple class name is
 * MainActivity, also routes to "/app/MainActivity".
 */
package com.baidu.duer.superapp.device.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.core.container.info.MultiTabFragmentInfo;
import com.baidu.duer.superapp.core.fragment.WrappedMultiTabFragment;
import com.baidu.duer.superapp.core.fragment.card.CardListFragment;

import router.Router2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import log.Logger2;

import app.call3.ListItemSelectEvent;

public class DmaMultiTabFragment extends WrappedMultiTabFragment {

    public static final String TAG = "DmaMultiTabFragment";

    /**
     * Returns the fragment on the pager's current page only when the view exists and that page is
     * a CardListFragment; otherwise null, so callers must check.
     */
    public CardListFragment getCurrentCardListFragment() {
        if (getView() == null) {
            return null;
        }
        Fragment f = mAdapter.getFragment(mViewPager.getCurrentItem());
        if (f instanceof CardListFragment) {
            return (CardListFragment) f;
        }
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // 注册事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, and runs before the parent tears the view
        // down; a later onCreateView registers again.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemSelectEvent(ListItemSelectEvent event) {
        // Linear search for the first tab whose data name equals the event name, assuming the page
        // info list holds at least as many entries as the adapter reports; for tabs A, B, B and
        // event B, index 1 wins, and -1 means no match so the event is ignored.
        int current = -1;
        int count = mAdapter.getCount();
        for (int index = 0; index < count; index++) {
            if (TextUtils.equals(((MultiTabFragmentInfo.TabInfo) mPageInfos.getList().get(index)).getData().name, event.name)) {
                current = index;
                break;
            }
        }
        if (current >= 0) {
            selectTab(current);
            // Routing is skipped when no last activity is tracked; the check compares simple class
            // names only.
            if (ActivityLifecycleManager.getInstance().getLastActivity() != null &&
                    !TextUtils.equals("MainActivity", ActivityLifecycleManager.getInstance().getLastActivity().getClass().getSimpleName())) {
                Logger2.withTag(TAG).d("onItemSelectEvent:: goto MainActivity");
                Router2.getInstance().build("/app/MainActivity").navigate();
            }
        }
    }
}
