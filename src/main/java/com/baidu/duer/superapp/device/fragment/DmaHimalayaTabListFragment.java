/*
 * Reloads the tab's data when a NameEvent names this list, matching the event name against the
 * list title; with no list info or a different title the event is ignored, and onResume only
 * defers to the parent.
 */
package com.baidu.duer.superapp.device.fragment;

import android.text.TextUtils;

import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.duer.superapp.core.event.NameEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("ALL")
public class DmaHimalayaTabListFragment extends DmaTabListFragment {


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThirdPartyAccountChangedEvent(NameEvent event) {
        ListInfo listInfo = getListInfo();
        if (listInfo == null || !TextUtils.equals(listInfo.title, event.name)) {
            return;
        }
        requestWhenReplaceData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
