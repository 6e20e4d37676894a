/*
 * Supplies a ViewPager with pages taken from a list of ListPagerView objects. Each view is used as
 * its own page object, so isViewFromObject can compare by identity. Every page index passes
 * through clampIndex before the list is read.
 */
package com.baidu.pass.ecommerce.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.baidu.pass.ecommerce.view.addressdialog.ListPagerView;

import java.util.List;

public class AddrListPagerAdapter extends PagerAdapter {

    public static final int pageCount = 4;
    public List<ListPagerView> views;

    public AddrListPagerAdapter(List<ListPagerView> views) {
        this.views = views;
    }

    /**
     * Bounds a position to the list: with three views, -2 becomes 0 and 5 becomes 2; a null list
     * yields 0.
     */
    public final int clampIndex(int position) {
        if (views == null) {
            return 0;
        }
        if (position < 0) {
            position = 0;
        }
        if (position >= views.size()) {
            position = views.size() - 1;
        }
        return position;
    }

    @Override
    public int getCount() {
        // The count is fixed at pageCount whatever the list size, so indexes past the end of the
        // list are mapped by clampIndex to its last view.
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        position = clampIndex(position);
        container.removeView(views.get(position));
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int index = clampIndex(position);
        container.addView(views.get(index));
        return views.get(index);
    }
}
