/*
 * Feeds a ViewPager from a list of fragments: getItem returns the fragment at the page index and
 * getCount the list size. The list passed in is kept as given, not copied, and setFragments
 * replaces it and tells the pager to refresh.
 */
package com.baidu.duer.superapp.audio.activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class SimpleViewPagerAdapter extends FragmentStatePagerAdapter {

    public ArrayList<Fragment> fragments = new ArrayList<>();


    public SimpleViewPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    public SimpleViewPagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void setFragments(ArrayList<Fragment> fragments){
        this.fragments = fragments;
        notifyDataSetChanged();
    }
}
