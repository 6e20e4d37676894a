/*
 * A CommonNavigator that decides, each time an adapter is set, whether the titles fit on the
 * screen. With six or more titles, each one is measured. If the widest title times the count, plus
 * the side padding, exceeds the screen width, the navigator scrolls and the titles get extra side
 * padding. Otherwise adjust mode spreads the titles across the width.
 */
package com.baidu.duer.superapp.core.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

import app.util5.DensityUtils2;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 定制{@link CommonNavigator}子控件的逻辑.
 */
public class AutoAdjustNavigator extends CommonNavigator {

    /**
     * Read once when the view is constructed, so a later rotation or resize does not update it.
     */
    public int screenWidth = DensityUtils2.getScreenWidth(
            getContext());

    /**
     * The side padding adjustItemsToFit chose for the titles, -1 when they keep their own. It is
     * put on the titles the navigator builds, in setAdapter and when it is attached.
     */
    private int titlePadding = -1;

    public AutoAdjustNavigator(Context context) {
        super(context);
    }

    @Override
    public void setAdapter(CommonNavigatorAdapter adapter) {
        // 自动调整每个子控件, 使适应于当前屏幕宽度

        titlePadding = -1;
        // Runs before super.setAdapter so the adjust mode is already chosen when the adapter is
        // passed on; titlePadding is reset just above so that a padding from a previous adapter is
        // not reused.
        boolean adjustItemsToFit = adjustItemsToFit(adapter);
        setAdjustMode(adjustItemsToFit);

        super.setAdapter(adapter);
        // The title container may not be built yet at this point, so padTitles is also run after
        // attaching.
        padTitles();
    }

    @Override
    public void onAttachToMagicIndicator() {
        super.onAttachToMagicIndicator();
        // Titles built during attachment get the chosen padding here.
        padTitles();
    }

    private void padTitles() {
        LinearLayout titles = getTitleContainer();
        if (titlePadding < 0 || titles == null) {
            return;
        }
        for (int index = 0; index < titles.getChildCount(); index++) {
            titles.getChildAt(index).setPadding(titlePadding, 0, titlePadding, 0);
        }
    }

    /**
     * @return true: 总宽度不越界, 无需滚动 <br/> false: 可滚动
     */
    public final boolean adjustItemsToFit(final CommonNavigatorAdapter adapter) {

        if (adapter == null || adapter.getCount() == 0) {
            // With nothing to measure, the current mode is kept.
            return isAdjustMode();
        }

        int itemCount = adapter.getCount();
        if (itemCount <= 5) {
            return true;
        }

        int maxWidth = Integer.MIN_VALUE;
        int minWidth = Integer.MAX_VALUE;
        for (int index = 0; index < adapter.getCount(); index++) {
            // Title views are created here only to be measured, with wrap-content width, and are
            // not added to the navigator.
            View view = (View) adapter.getTitleView(getContext(), index);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            measureChild(view, getMeasuredWidthAndState(), getMeasuredHeightAndState());
            final int itemWidth = view.getMeasuredWidth();
            maxWidth = maxWidth <= itemWidth ? itemWidth : maxWidth;
            minWidth = minWidth >= itemWidth ? itemWidth : minWidth;
        }

        itemCount = adapter.getCount();
        // 总宽度越界, 需适当调整
        if (maxWidth * itemCount + getRightPadding() + getLeftPadding() > screenWidth) {
            // 求出最大项与最小项的差值的一半, 差越大, 两边padding越大
            final int shrink = (maxWidth - minWidth) / 2;
            // For example, 7 titles, widest 150 px, narrowest 90 px, no padding, screen 1000 px:
            // 150×7 = 1050 > 1000, so shrink is 30, titlePadding becomes 90, and returning false
            // turns adjust mode off.
            titlePadding = 60 + shrink;
            return false;
        }

        return true;
    }
}
