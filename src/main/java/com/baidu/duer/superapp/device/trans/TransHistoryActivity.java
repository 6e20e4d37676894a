/*
 * Screen that shows translation history in tabs, one per translation mode found in the card info
 * passed with the intent. onCreate reads the card_info extra, and loadTabs turns each card's
 * button link into a tab according to its page query parameter. setupTabs binds a tab indicator
 * and a view pager, and both read the shared tabs list. Each page is a TransHistoryFragment built
 * for its tab's type, and title views show the selected tab in bold; the tab bar is hidden when
 * there is at most one card.
 */
package com.baidu.duer.superapp.device.trans;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.view.SmoothScrollViewPager;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.card.entity.IntelligenceTransCardInfo;

import java.io.Serializable;
import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

@Route(path = "/device/TransHistoryActivity")
public class TransHistoryActivity extends CommonTitleActivity {
    private SmoothScrollViewPager tabPager;
    private MagicIndicator tabIndicator;
    private View tabIndicatorContainer;
    private ArrayList<TransTabInfo> tabs;

    /**
     * May be null when the extra is absent; loadTabs and setupTabs both check for that.
     */
    private IntelligenceTransCardInfo cardInfo;

    /**
     * One tab: type is the key handed to the fragment (CHAT, DIALOGUE or MEETING), and title is
     * the shown label.
     */
    public static class TransTabInfo implements Serializable {

        String type;
        String title;

        public TransTabInfo(String type, String title) {
            this.title = title;
            this.type = type;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_trans_history);
        Intent intent = getIntent();
        cardInfo = (IntelligenceTransCardInfo)intent.getSerializableExtra("card_info");
        // loadTabs must run before setupTabs, because the navigator and pager adapters size
        // themselves from tabs.
        loadTabs();
        setupTabs();
        ImageView iv_back = findViewById(R.id.iv_setting_common_back);
        iv_back.setImageResource(R.drawable.device_trans_back_dark);
    }

    private void setupTabs() {
        tabIndicator = (MagicIndicator) findViewById(R.id.trans_history_tab_indicator);
        tabPager = (SmoothScrollViewPager) findViewById(R.id.trans_history_tab_viewpager);
        tabIndicatorContainer = findViewById(R.id.trans_history_tab_indicator_container);
        // Keeps one page on each side of the current page alive.
        tabPager.setOffscreenPageLimit(1);
        tabIndicator.setNavigator(createNavigator());
        TransHistoryPagerAdapter adapter = new TransHistoryPagerAdapter(getSupportFragmentManager());
        tabPager.setAdapter(adapter);
        // Links the indicator to the pager so that swipes move the selection and underline, and
        // indicator changes move the pager.
        ViewPagerHelper.bind(tabIndicator, tabPager);
        // The test counts cards, not tabs; with zero or one card the whole bar is gone and the
        // pager shows its page alone.
        boolean needHideTitleContainer = cardInfo == null || cardInfo.getCard() == null
            || cardInfo.getCard().size() <= 1;
        if ( needHideTitleContainer) {
            tabIndicatorContainer.setVisibility(View.GONE);
            tabIndicator.setVisibility(View.GONE);
        }
    }

    private void loadTabs() {
        tabs = new ArrayList<>();
        // Cards without a button add no tab, and neither do links whose page value matches none of
        // the three names; tabs keep the card order. Example: a link carrying
        // page=translationHearing yields a MEETING tab.
        if (cardInfo != null && cardInfo.getCard() != null && cardInfo.getCard().size()>0) {
            for (IntelligenceTransCardInfo.CardBean cardBean:cardInfo.getCard()) {
                IntelligenceTransCardInfo.CardBean.ButtonBean button = cardBean.getButton();
                if (button == null) {
                    continue;
                }
                Uri uri = Uri.parse(button.getLink());
                String page = uri.getQueryParameter("page");
                if (TextUtils.equals("translationChatting", page)) {
                    tabs.add(new TransTabInfo(
                        "CHAT",
                        getResources().getString(R.string.device_tws_trans_title_chat)));
                } else if (TextUtils.equals("translationDialogue", page)) {
                    tabs.add(new TransTabInfo(
                        "DIALOGUE",
                        getResources().getString(R.string.device_tws_trans_title_dialogue)));
                } else if (TextUtils.equals("translationHearing", page)) {
                    tabs.add(new TransTabInfo(
                        "MEETING",
                        getResources().getString(R.string.device_tws_trans_title_meeting)));
                }
            }
        }
    }

    protected net.lucode.hackware.magicindicator.abs.IPagerNavigator createNavigator() {
        CommonNavigator mCurNavigator = new CommonNavigator(this);
        CommonNavigatorAdapter adapter = new CommonNavigatorAdapter() {

            // Caches each title view by index, so one view is built per tab and then reused.
            private SparseArray<CustomPagerTextTitleView> titleViews = new SparseArray<>();

            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CustomPagerTextTitleView titleView = titleViews.get(index);
                if (titleView == null) {
                    String title = tabs.get(index).title;
                    CustomPagerTextTitleView pagerTitleView = new CustomPagerTextTitleView(context);
                    // Normal and selected colors are the same, so the selected tab stands out only
                    // through the bold face set in onSelected.
                    pagerTitleView.setNormalColor(Color.parseColor("#191D25"));
                    pagerTitleView.setSelectedColor(Color.parseColor("#191D25"));
                    pagerTitleView.setText(title);
                    pagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    pagerTitleView.setNormalSize(18);
                    pagerTitleView.setSelectedSize(18);
                    // Equal horizontal padding from the shared indicator dimension, with no
                    // vertical padding.
                    pagerTitleView.setPadding(
                        context.getResources().
                            getDimensionPixelSize(com.baidu.duer.superapp.core.R.dimen.indicator_text_padding),
                        0, context.getResources().
                            getDimensionPixelSize(com.baidu.duer.superapp.core.R.dimen.indicator_text_padding),
                        0);
                    titleViews.put(index, pagerTitleView);
                    titleView = pagerTitleView;
                    pagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clicking the current tab does nothing; clicking any other tab
                            // smooth-scrolls the pager there, and the bound indicator follows.
                            if (tabPager.getCurrentItem() != index) {
                                tabPager.setCurrentItem(index, true);
                            }
                        }
                    });
                    titleViews.put(index, titleView);
                }
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator lineIndicator = new LinePagerIndicator(context);
                lineIndicator.setMode(1);
                lineIndicator.setLineHeight(
                    context.getResources().getDimension(com.baidu.duer.superapp.core.R.dimen.indicator_bottom_line_height));
                // The radius is half the line height, which gives the underline fully rounded
                // ends.
                lineIndicator.setRoundRadius((context.getResources()
                    .getDimension(com.baidu.duer.superapp.core.R.dimen.indicator_bottom_line_height)) / 2);
                lineIndicator.setColors(Color.parseColor("#3C77FC"));
                return lineIndicator;
            }

        };
        mCurNavigator.setAdapter(adapter);
        return mCurNavigator;
    }

    @Override
    protected String getTitleName() {
        return getString(R.string.device_trans_history_list);
    }

    /**
     * Builds a new TransHistoryFragment for each position from that tab's type and the full card
     * info; the page count follows tabs.
     */
    private class TransHistoryPagerAdapter extends FragmentStatePagerAdapter {

        public TransHistoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return TransHistoryFragment.newInstance(tabs.get(position).type,cardInfo);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

    }

    /**
     * Title view whose selected state uses the selected color, bold face and selectedSize, and
     * whose deselected state uses normal face and normalSize. A size of zero or less leaves the
     * text size unchanged.
     */
    public static class CustomPagerTextTitleView extends SimplePagerTitleView implements IMeasurablePagerTitleView {

        protected int selectedSize;
        protected int normalSize;
        protected ColorStateList normalColor;

        public CustomPagerTextTitleView(Context context) {
            super(context);
        }

        @Override
        public void onSelected(int index, int totalCount) {
            setTextColor(mSelectedColor);
            if (selectedSize > 0) {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, selectedSize);
            }
            setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        @Override
        public void onDeselected(int index, int totalCount) {
            // A ColorStateList in normalColor takes precedence over the plain normal color
            // inherited from the base class.
            if (normalColor != null) {
                setTextColor(normalColor);
            } else {
                setTextColor(mNormalColor);
            }
            if (normalSize > 0) {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, normalSize);
            }
            setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        public int getSelectedSize() {
            return selectedSize;
        }

        public void setSelectedSize(int selectedSize) {
            this.selectedSize = selectedSize;
        }

        public int getNormalSize() {
            return normalSize;
        }

        public void setNormalSize(int normalSize) {
            this.normalSize = normalSize;
        }

    }

}
