/*
 * Builds a tabbed container: a ViewPager whose pages are ContainerFragments, one per ContainerInfo
 * in the MultiTabInfo list, with a line-indicator tab strip. onCreateView reads the tab list and
 * tags every page's info with an instance manager group named after this container's hash code. It
 * then builds the adapter and navigator and selects the starting tab; onDestroyView finishes the
 * live page fragments and drops that group. Page selections go to registered TabSelectedListeners
 * and are posted as sticky IndexEvents on the default EventBus. Lifecycle calls reach only the
 * current page's fragment, found through the adapter's fragments map.
 */
package com.baidu.duer.superapp.core.container;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.android.skeleton.container.base.BaseContainer;
import com.baidu.android.skeleton.container.base.ContainerInfo;
import com.baidu.android.skeleton.container.container.ListContainer;
import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.duer.superapp.core.R;
import com.baidu.duer.superapp.core.container.info.MultiTabInfo;
import com.baidu.duer.superapp.core.event.IndexEvent;
import com.baidu.duer.superapp.core.event.ScrollEvent;
import com.baidu.duer.superapp.core.view.SmoothScrollViewPager;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import container.Container2;
import instance.InstanceManager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import org.greenrobot.eventbus.EventBus;

/**
 * 带有多个tab的通用容器实现。
 *
 */
public class MultiTabContainer extends BaseContainer implements ViewPager.OnPageChangeListener {

    /**
     * Creates a new ContainerFragment for each position and keeps the live ones in fragments,
     * keyed by position. getItem adds an entry and destroyItem removes it, so the map holds only
     * the pages the pager currently keeps.
     */
    public static class MultiTabListAdapter extends FragmentStatePagerAdapter {
        public List<ContainerInfo> infos;
        public SparseArray<ContainerFragment> fragments;

        public MultiTabListAdapter(FragmentManager fm, List<ContainerInfo> infos) {
            super(fm);
            this.infos = infos;
            // The size is only an initial capacity; entries are added as pages are created.
            this.fragments = new SparseArray<>(this.infos.size());
        }

        /**
         * Only fragments still in the map are finished; pages the pager already destroyed are not
         * touched.
         */
        public void finishAll(){
            for (int i = 0;i < fragments.size();i++){
                ContainerFragment fragment = fragments.valueAt(i);
                if(fragment != null){
                    fragment.finish();
                }
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            this.fragments.remove(position);
        }

        @Override
        public Fragment getItem(int position) {
            ContainerFragment ret = ContainerFragment.create(infos.get(position));
            this.fragments.put(position, ret);
            return ret;
        }

        public Fragment getFragmentAt(int index) {
            // Returns null for a position whose page is not alive.
            return this.fragments.get(index);
        }

        @Override
        public int getCount() {
            return this.infos.size();
        }

        @Override
        public Parcelable saveState() {
            return super.saveState();
        }
    }

    public interface TabSelectedListener {

        /**
         * tab被选中时回调
         *
         * @param index
         * @param tabInfo
         */
        void onTabSelected(int index, MultiTabInfo tabInfo);
    }

    /**
     * Set in onCreateView from the container info. The navigator and onPageSelected read it, so
     * they must not run before onCreateView.
     */
    public MultiTabInfo tabInfo;
    /**
     * 根布局
     */
    public ViewGroup rootView;
    public MagicIndicator indicator;
    public SmoothScrollViewPager viewPager;
    public MultiTabListAdapter adapter;
    public IPagerNavigator navigator;
    /**
     * Created on the first addTabListener call and null until then.
     */
    public List<TabSelectedListener> tabListeners;

    @Override
    public int getContainerType() {
        return 2;
    }

    /** How many pages on each side of the current one the pager keeps. */
    public int getPageLimit() {
        return 1;
    }

    public MultiTabListAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * 添加到tab的listener
     *
     * @param listener
     */
    public void addTabListener(TabSelectedListener listener) {
        if (this.tabListeners == null) {
            this.tabListeners = new ArrayList<>();
        }

        // A listener already registered is not added again, so it is notified once per selection.
        if (!this.tabListeners.contains(listener)) {
            this.tabListeners.add(listener);
        }
    }

    /**
     * 移除tab的listener
     *
     * @param listener
     */
    public void removeTabListener(TabSelectedListener listener) {
        if (this.tabListeners != null) {
            this.tabListeners.remove(listener);
        }
    }

    /**
     * 通过外部触发选择某个tab
     *
     * @param index
     */
    public void selectTab(int index) {
        // With three tabs, indices 0 to 2 move the pager, while -1 and 3 are ignored. adapter must
        // already exist, so this works only after onCreateView.
        if (index < 0 || index >= this.adapter.getCount()) {
            return;
        }

        this.viewPager.setCurrentItem(index);
    }

    /**
     * 获取布局名称
     *
     * @return
     */
    public int getLayoutResId() {
        return R.layout.common_multi_tab_list_container_layout;
    }

    /**
     * 创建navigator
     *
     * @return 创建navigator
     */
    public IPagerNavigator createNavigator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            // Caches title views by index, so repeated getTitleView calls return the same view
            // with its click listener.
            SparseArray<SimplePagerTitleView> titleViews = new SparseArray<>();

            @Override
            public int getCount() {
                return tabInfo.list.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = titleViews.get(index);
                if (titleView == null) {
                    // The cast requires each tab's data to be a ListInfo; its title becomes the
                    // tab label.
                    final ListInfo info = (ListInfo) tabInfo.list.get(index).getData();

                    ColorTransitionPagerTitleView temp
                            = new ColorTransitionPagerTitleView(context);
                    temp.setNormalColor(Color.parseColor("#AAB2BD"));
                    temp.setSelectedColor(Color.parseColor("#2D333B"));
                    temp.setText(info.title);
                    temp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
                    temp.setMinWidth(100);
                    temp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping the tab that is already selected posts a ScrollEvent instead
                            // of changing page; tapping another tab smooth-scrolls to it.
                            if (viewPager.getCurrentItem() == index) {
                                EventBus.getDefault().post(new ScrollEvent(1));
                            } else {
                                viewPager.setCurrentItem(index, true);
                            }
                        }
                    });
                    titleView = temp;
                    titleViews.put(index, titleView);
                }
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(
                        context.getResources().getDimension(R.dimen.indicator_bottom_line_width));
                indicator.setLineHeight(
                        context.getResources().getDimension(R.dimen.indicator_bottom_line_height));
                indicator.setColors(Color.parseColor("#333333"));
                return indicator;
            }
        });
        return commonNavigator;
    }

    @Override
    public View onCreateView(Bundle savedInstanceState) {
        tabInfo = (MultiTabInfo) mInfo.getData();

        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(getLayoutResId(), null);
        indicator = (MagicIndicator) rootView.findViewById(R.id.multi_tab_indicator);

        viewPager = (SmoothScrollViewPager) rootView.findViewById(R.id.multi_tab_viewpager);
        viewPager.setOffscreenPageLimit(getPageLimit());
        FragmentManager fragmentManager;

        // Pages hosted inside a fragment use its child fragment manager. If that call throws, or
        // there is no fragment, the activity's support fragment manager is used.
        if (mFragment != null) {
            try {
                fragmentManager = mFragment.getChildFragmentManager();
            } catch (Exception ex) {
                fragmentManager = mActivity.getSupportFragmentManager();
            }
        } else {
            fragmentManager = mActivity.getSupportFragmentManager();
        }

        for (ContainerInfo info : tabInfo.list) {
            info.setUseInstanceManager(true);
            // The group name is this container's hash code as a string, so 12345 becomes "12345".
            // onDestroyView removes the same group, so all pages of this container share one group
            // and release it together.
            info.setInstanceMangerGroup(String.valueOf(this.hashCode()));
        }
        adapter = new MultiTabListAdapter(fragmentManager, tabInfo.list);
        viewPager.setAdapter(adapter);
        navigator = createNavigator();
        indicator.setNavigator(navigator);
        ViewPagerHelper.bind(indicator, viewPager);
        // The initial selection is made before this container is added as page listener, so it
        // does not reach onPageSelected; the sticky IndexEvent is posted explicitly instead.
        viewPager.setCurrentItem(tabInfo.index);
        EventBus.getDefault().postSticky(new IndexEvent(1, tabInfo.index));
        // On one device model matched by Build.MODEL, posted runnables move the pager to the last
        // page and then back to page 0. They run after the listener is attached, so both moves
        // notify listeners, and the pager ends on page 0 whatever tabInfo.index was.
        if ("OPPO R9s".equals(android.os.Build.MODEL)) {
            indicator.post(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(adapter.getCount() - 1);
                    viewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(0);
                            EventBus.getDefault().postSticky(new IndexEvent(1, 0));
                        }
                    });
                }
            });
        }

        viewPager.addOnPageChangeListener(this);

        return rootView;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Fragments are finished before their instance group is removed and before the page
        // listener is detached.
        adapter.finishAll();
        InstanceManager.getInstance().removeGroup(String.valueOf(MultiTabContainer.this.hashCode()));
        viewPager.removeOnPageChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(
            int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (tabListeners != null) {
            for (TabSelectedListener listener : tabListeners) {
                if (listener != null) {
                    listener.onTabSelected(position, tabInfo);
                }
            }
        }
        // Posted sticky so that a subscriber registering later still receives the latest selected
        // index.
        EventBus.getDefault().postSticky(new IndexEvent(1, position));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the current page's fragment gets the call. It must be alive in the adapter map and
        // its container must report isCreated, so a page whose container was never created is
        // skipped.
        if (this.adapter.fragments.get(this.viewPager.getCurrentItem()) != null) {
            ContainerFragment fragment = this.adapter.fragments.get(
                    this.viewPager.getCurrentItem());
            if (fragment.getContainer() != null && fragment.getContainer().isCreated()) {
                fragment.onFragmentPause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.adapter.fragments.get(this.viewPager.getCurrentItem()) != null) {
            ContainerFragment fragment = this.adapter.fragments.get(
                    this.viewPager.getCurrentItem());
            if (fragment.getContainer() != null && fragment.getContainer().isCreated()) {
                fragment.onFragmentResume();
            }
        }
    }

    /**
     * 保存需要加固的数据
     *
     * @param outState
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (this.adapter.fragments.get(this.viewPager.getCurrentItem()) != null) {
            ContainerFragment fragment = this.adapter.fragments.get(
                    this.viewPager.getCurrentItem());
            if (fragment.getContainer() != null && fragment.getContainer().isCreated()) {
                fragment.onFragmentStart();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (this.adapter.fragments.get(this.viewPager.getCurrentItem()) != null) {
            ContainerFragment fragment = this.adapter.fragments.get(
                    this.viewPager.getCurrentItem());
            if (fragment.getContainer() != null && fragment.getContainer().isCreated()) {
                fragment.onFragmentStop();
            }
        }
    }

    @Override
    public void setDependency(List<Container2> dep) {
        super.setDependency(dep);
    }

    /**
     * Returns null when the current page has no live fragment. The cast assumes that page's
     * container is a ListContainer, and the container itself may be null.
     */
    public ListContainer getCurrentListContainer() {
        if (this.adapter.fragments.get(this.viewPager.getCurrentItem()) != null) {
            return (ListContainer) this.adapter.fragments.get(
                    this.viewPager.getCurrentItem()).getContainer();
        }
        return null;
    }

}
