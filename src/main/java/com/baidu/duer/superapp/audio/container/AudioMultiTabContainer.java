/*
 * Multi-tab audio container that builds its tab strip from the tab list held by the base class. It
 * supplies its container type code and layout, and after the base view is created it keeps two
 * pages on each side of the current one. The navigator runs in adjust mode with no indicator.
 * Title views are cached per index; a selected title grows and shows an image. Clicking a title
 * switches pages, or, when that tab is already current, posts a ScrollEvent on the default
 * EventBus.
 */
package com.baidu.duer.superapp.audio.container;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.duer.superapp.audio.R;
import com.baidu.duer.superapp.core.container.MultiTabContainer;
import com.baidu.duer.superapp.core.event.ScrollEvent;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import org.greenrobot.eventbus.EventBus;

public class AudioMultiTabContainer extends MultiTabContainer {

    @Override
    public int getContainerType() {
        return 2006;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.audio_multi_tab_list_container_layout;
    }


    @Override
    public View onCreateView(Bundle savedInstanceState) {
        View view = super.onCreateView(savedInstanceState);
        // A limit of 2 keeps up to two pages on each side of the current one alive, so switching
        // between nearby tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        return view;
    }

    @Override
    public CommonNavigator createNavigator() {
        CommonNavigator navigator = new CommonNavigator(getContext());
        // In adjust mode the titles divide the navigator's width instead of scrolling.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {

            // Caches one title view per index, so repeated getTitleView calls return the same view
            // with its listeners. Entries are only added, never cleared, so a cached view keeps
            // the title it was built with.
            private final SparseArray<CommonPagerTitleView> titleViews = new SparseArray<>();

            @Override
            public int getCount() {
                // Reads the base class's tabInfo on every call, so the count follows that list's
                // current size.
                return tabInfo.list.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null means no indicator is drawn; the selected tab is shown by the
                // title's own size and image instead.
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView titleView = titleViews.get(index);
                if (titleView != null) {
                    return titleView;
                }

                titleView = new CommonPagerTitleView(getContext());
                titleView.setContentView(R.layout.audio_pager_tab_indicator_layout);
                // The local tabInfo shadows the container field, so the outer field is reached
                // through AudioMultiTabContainer.this. Each tab item's data must be a ListInfo, or
                // the cast throws.
                ListInfo tabInfo = (ListInfo) AudioMultiTabContainer.this.tabInfo.list.get(index).getData();
                final TextView titleText = (TextView) titleView.findViewById(R.id.title_text);
                final View titleImg = titleView.findViewById(R.id.title_img);
                // 15sp matches the deselected size set below, so new titles start with the
                // unselected look.
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
                titleText.setText(tabInfo.title);
                titleText.setTextColor(Color.BLACK);
                // index is captured for each title, so each click reports its own tab position.
                titleText.setOnClickListener(v -> onTabClick(index, v));

                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {


                    // Selection switches between 18sp with the image shown and 15sp with the image
                    // gone. onEnter and onLeave do nothing, so the change is not gradual during a
                    // swipe.
                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
                        titleImg.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
                        titleImg.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }
                });


                titleViews.put(index, titleView);

                return titleView;
            }
        });
        return navigator;
    }

    /**
     * A tap on the current tab posts ScrollEvent(1) to subscribers instead of switching pages; a
     * tap on any other tab moves to it with smooth scrolling.
     */
    private void onTabClick(int position, View view) {
        if (viewPager.getCurrentItem() == position) {
            EventBus.getDefault().post(new ScrollEvent(1));
        } else {
            viewPager.setCurrentItem(position, true);
        }
    }

}
