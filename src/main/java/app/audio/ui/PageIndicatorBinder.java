/*
 * Connects a tab strip of page titles to a ViewPager. The constructor binds the pager; bindTitles
 * then builds a navigator whose adapter creates one title view per RecommendRenderInfo, a line
 * indicator, and tab clicks that move the pager. Tab clicks read the viewPager field at click
 * time, so calling bindViewPager again redirects existing tabs to the new pager.
 */
package app.audio.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.baidu.duer.superapp.audio.bean.RecommendRenderInfo;
import com.baidu.duer.superapp.core.R;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class PageIndicatorBinder {

    public final Activity activity;
    public final MagicIndicator indicator;
    public ViewPager viewPager;

    public PageIndicatorBinder(Activity activity, MagicIndicator indicator, ViewPager viewPager) {
        this.activity = activity;
        this.indicator = indicator;
        bindViewPager(viewPager);
    }

    /**
     * Each call installs a fresh CommonNavigator with its own empty title cache, replacing
     * whatever navigator the indicator had before; the adapter reads the titles list itself, so
     * getCount follows its size.
     */
    public void bindTitles(final ArrayList<RecommendRenderInfo> titles) {
        final CommonNavigator commonNavigator = new CommonNavigator(activity);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            // Keyed by tab position, so each position builds its view once and later requests
            // return the same instance with its styling and listener.
            public final SparseArray<IPagerTitleView> titleCache = new SparseArray<>();

            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                IPagerTitleView currentTitle = titleCache.get(index);
                if (currentTitle == null) {
                    RecommendRenderInfo title = titles.get(index);
                    SimplePagerTitleView titleView = new SimplePagerTitleView(activity);
                    // ARGB colour: alpha 0xcc (204 of 255, about 80% opaque) white for unselected
                    // tabs, solid white for the selected one.
                    titleView.setNormalColor(Color.parseColor("#ccffffff"));
                    titleView.setSelectedColor(Color.WHITE);
                    titleView.setText(title.getTitle());
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    titleView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.indicator_text_padding), 0, context.getResources().getDimensionPixelSize(R.dimen.indicator_text_padding), 0);
                    titleCache.put(index, titleView);
                    titleView.setOnClickListener(view -> selectIndex(index, view));
                    currentTitle = titleView;
                }
                return currentTitle;
            }

            private void selectIndex(int index, View view) {
                // Skips the call when the tab is already current, so tapping the selected tab does
                // nothing; otherwise the pager scrolls there with animation.
                if (viewPager != null && viewPager.getCurrentItem() != index) {
                    viewPager.setCurrentItem(index, true);
                }
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed width set below instead of matching the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(context.getResources().getDimension(R.dimen.indicator_bottom_line_height));
                // A radius of half the line height rounds the ends into semicircles, e.g. a 4 px
                // line gets a 2 px radius.
                indicator.setRoundRadius(context.getResources().getDimension(R.dimen.indicator_bottom_line_height) / 2);
                indicator.setLineWidth(context.getResources().getDimension(R.dimen.core_app_indicator_width));
                indicator.setColors(Color.parseColor("#3C77FC"));
                return indicator;
            }

        });
        indicator.setNavigator(commonNavigator);
    }

    public void bindViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Ties the indicator to this pager so the highlighted tab follows swipes, the counterpart
        // of tab clicks that move the pager.
        ViewPagerHelper.bind(indicator, this.viewPager);
    }
}
