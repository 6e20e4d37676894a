/*
 * Shows a tabbed pager of translation history, built from card info passed in the intent under
 * "card_info". Each card's button link is parsed for its "page" query parameter, and the three
 * known values each add a tab with a type and a title string. The pager creates one
 * TransHistoryFragment per tab. A MagicIndicator bound to the pager shows the tab titles with a
 * line indicator, and it is hidden when there are fewer than two cards.
 */
package com.baidu.duer.superapp.trans;

import android.content.Context;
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
import com.baidu.duer.superapp.device.card.entity.IntelligenceTransCardInfo;

import java.io.Serializable;
import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

@Route(path = "/trans/TransHistoryActivity")
public class TransHistoryActivity extends CommonTitleActivity {

    /**
     * Filled by buildTabs before initTabs runs. The pager adapter and the navigator adapter both
     * take their count and content from it.
     */
    private ArrayList<TransTabInfo> tabInfos;

    private MagicIndicator magicIndicator; // 指示器
    private SmoothScrollViewPager viewPager; // pager
    private View indicatorContainer;
    private IntelligenceTransCardInfo cardInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trans_history_activity);
        cardInfo = (IntelligenceTransCardInfo) getIntent().getSerializableExtra("card_info");
        buildTabs();
        initTabs();

        ImageView backImage = (ImageView) findViewById(com.baidu.duer.superapp.core.R.id.iv_setting_common_back);
        backImage.setImageResource(R.drawable.trans_back_dark);
    }

    private void buildTabs() {
        tabInfos = new ArrayList<>();
        // With no card info or no cards, the tab list stays empty, so the pager and indicator have
        // no pages.
        if (cardInfo == null || cardInfo.getCard() == null || cardInfo.getCard().size() <= 0) {
            return;
        }

        for (IntelligenceTransCardInfo.CardBean card : cardInfo.getCard()) {
            IntelligenceTransCardInfo.CardBean.ButtonBean button = card.getButton();
            if (button == null) {
                continue;
            }
            // A link whose "page" parameter is "translationHearing" adds a MEETING tab, for
            // example. Other values and cards without a button add nothing, and repeated page
            // values add repeated tabs.
            String link = button.getLink();
            String jumpPage = Uri.parse(link).getQueryParameter("page");
            if (TextUtils.equals("translationChatting", jumpPage)) {
                tabInfos.add(new TransTabInfo("CHAT", getResources().getString(com.baidu.duer.superapp.device.R.string.device_tws_trans_title_chat)));
            } else if (TextUtils.equals("translationDialogue", jumpPage)) {
                tabInfos.add(new TransTabInfo("DIALOGUE", getResources().getString(com.baidu.duer.superapp.device.R.string.device_tws_trans_title_dialogue)));
            } else if (TextUtils.equals("translationHearing", jumpPage)) {
                tabInfos.add(new TransTabInfo("MEETING", getResources().getString(com.baidu.duer.superapp.device.R.string.device_tws_trans_title_meeting)));
            }
        }
    }

    private void initTabs() {
        magicIndicator = (MagicIndicator) findViewById(R.id.trans_history_tab_indicator);
        viewPager = (SmoothScrollViewPager) findViewById(R.id.trans_history_tab_viewpager);
        indicatorContainer = findViewById(R.id.trans_history_tab_indicator_container);

        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        // 滑动指示器
        magicIndicator.setNavigator(createIndicatorNavigator());
        HistoryPagerAdapter adapter = new HistoryPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Binding keeps the indicator's selection and scroll in step with the pager's swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        // Counts cards, not built tabs. So null card info, or one card or none, hides the
        // indicator, while two cards show it even if one of them added no tab.
        final boolean hasOnlyOneTab = cardInfo != null
                && cardInfo.getCard() != null
                && cardInfo.getCard().size() > 1 ? false : true;

        // 卡片不足两个时隐藏
        if (hasOnlyOneTab) {
            indicatorContainer.setVisibility(View.GONE);
            magicIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * The state adapter can drop and recreate fragments. Each page is rebuilt from the tab type at
     * that position plus the whole card info.
     */
    private class HistoryPagerAdapter extends FragmentStatePagerAdapter {
        HistoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return TransHistoryFragment.newInstance(tabInfos.get(position).type, cardInfo);
        }

        @Override
        public int getCount() {
            return tabInfos.size();
        }
    }

    public static class TransTabInfo implements Serializable {

        public String title;
        public String type;

        /**
         * Arguments are taken in the order type, then title.
         */
        TransTabInfo(String type, String title) {
            this.title = title;
            this.type = type;
        }
    }

    private IPagerNavigator createIndicatorNavigator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            // Caches title views by position, so repeated getTitleView calls return the same view
            // and its click listener.
            private SparseArray<CustomPagerTextTitleView> titleViews = new SparseArray<>();

            @Override
            public int getCount() {
                return tabInfos.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setLineHeight(context.getResources().getDimension(com.baidu.duer.superapp.core.R.dimen.indicator_bottom_line_height));
                // A radius of half the line height gives the indicator line fully rounded ends.
                indicator.setRoundRadius(context.getResources().getDimension(com.baidu.duer.superapp.core.R.dimen.indicator_bottom_line_height) / 2);
                indicator.setColors(Color.parseColor("#3C77FC"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                CustomPagerTextTitleView textTitleView = titleViews.get(position);
                if (textTitleView == null) {
                    String tabTitle = tabInfos.get(position).title;
                    textTitleView = new CustomPagerTextTitleView(context);
                    // Normal and selected colours are the same, so selection shows only through
                    // the bold weight set in onSelected.
                    textTitleView.setNormalColor(Color.parseColor("#191D25"));
                    textTitleView.setSelectedColor(Color.parseColor("#191D25"));
                    textTitleView.setText(tabTitle);
                    textTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    textTitleView.setNormalSize(18);
                    textTitleView.setSelectedSize(18);
                    textTitleView.setPadding(context.getResources().getDimensionPixelSize(com.baidu.duer.superapp.core.R.dimen.indicator_text_padding),
                            0,
                            context.getResources().getDimensionPixelSize(com.baidu.duer.superapp.core.R.dimen.indicator_text_padding), 0);

                    titleViews.put(position, textTitleView);

                    textTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap on the tab already showing does nothing. Otherwise the pager
                            // moves to that page with a smooth scroll, and the indicator follows
                            // through the binding.
                            if (viewPager.getCurrentItem() != position) {
                                viewPager.setCurrentItem(position, true);
                            }
                        }
                    });
                    titleViews.put(position, textTitleView);
                }

                return textTitleView;
            }

        });
        return commonNavigator;
    }

    private static class CustomPagerTextTitleView extends SimplePagerTitleView implements IMeasurablePagerTitleView {
        private int selectedSize;
        private int normalSize;
        private ColorStateList normalColor;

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
            // Uses the normalColor field when set, and otherwise the parent's normal colour.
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

        public int getNormalSize() {
            return normalSize;
        }

        public void setNormalSize(int normalSize) {
            this.normalSize = normalSize;
        }

        public int getSelectedSize() {
            return selectedSize;
        }

        public void setSelectedSize(int selectedSize) {
            this.selectedSize = selectedSize;
        }


    }

    @Override
    public String getTitleName() {
        return getString(com.baidu.duer.superapp.device.R.string.device_trans_history_list);
    }

}
