/*
 * Pages through a fixed list of ready-made views. When a page is instantiated, its view is added
 * to the container and returned as the page key, so isViewFromObject matches by identity.
 * destroyItem removes the view at that position again.
 */
package com.baidu.duer.superapp.feed.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class RankListViewPagerAdapter extends PagerAdapter {
    public List<View> views;

    public RankListViewPagerAdapter(List<View> list) {
        this.views = list;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(this.views.get(position));
        return this.views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(this.views.get(position));
    }

    @Override
    public int getCount() {
        return this.views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
