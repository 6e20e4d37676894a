/*
 * Card tab list that reloads its data after a CheckedEvent, deferring the reload to the next
 * resume when the event is unchecked, and retypes a leading carousel banner.
 */
package com.baidu.duer.superapp.device.fragment;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.core.event.CheckedEvent;
import com.baidu.duer.superapp.core.fragment.card.CommonMultiTabCardListFragment;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import log.Logger2;

@SuppressWarnings("ALL")
public class DmaTabListFragment extends CommonMultiTabCardListFragment {

    public static final String TAG = "DmaTabListContainer";
    /**
     * Set by an unchecked CheckedEvent and cleared in onResume before the reload, so any number of
     * deferred events yields one refresh.
     */
    public boolean needsRefreshOnResume = false;

    @Override
    public void onItemInfos(@NotNull List<? extends CommonItemInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            CommonItemInfo item = list.get(i);
            // Only the item at index 0 is retyped; carousel banners further down keep their type.
            if (i == 0 && "operation.RenderCarouselBanner".equals(item.getType())) {
                // 首个轮播 banner 改为透明 banner
                item.setType("operation.TransparentBanner");
                item.setTypeId(5313);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsRefreshOnResume) {
            Logger2.withTag(TAG).d("onResume requestWhenReplaceData");
            needsRefreshOnResume = false;
            requestWhenReplaceData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTransOrderFinishEvent(CheckedEvent event) {
        Logger2.withTag(TAG).d("onTransOrderFinishEvent: " + event.checked);
        // A checked event reloads at once, even while paused; otherwise the reload waits for
        // onResume.
        if (event.checked) {
            requestWhenReplaceData();
        } else {
            needsRefreshOnResume = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
