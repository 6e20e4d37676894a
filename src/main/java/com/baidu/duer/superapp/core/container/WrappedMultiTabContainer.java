/*
 * Builds the tab strip for a multi-tab container: a navigator whose adapter makes one title per
 * entry in tabInfo.list, either an image title or a text title that turns bold when selected, plus
 * a rounded line indicator under the selected tab. Title views are built once per position and
 * cached. Each view gets a click handler that switches the pager to its tab and reports a
 * statistics event, or posts a ScrollEvent when that tab is already current. Both nested view
 * classes implement the measurable title interface, so the wrap-content indicator can size itself
 * to their content.
 */
package com.baidu.duer.superapp.core.container;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.duer.superapp.core.R;
import com.baidu.duer.superapp.core.container.info.CommonListInfo;
import com.baidu.duer.superapp.core.event.ScrollEvent;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.core.view.FixedNavigator;

import java.util.HashMap;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;

import app.util5.DensityUtils2;

public class WrappedMultiTabContainer extends MultiTabContainer {

    @Override
    public IPagerNavigator createNavigator() {
        FixedNavigator commonNavigator = new FixedNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            // Cache of title views keyed by tab position; a view and its click listener are
            // created only on the first request for that position and are reused after that.
            public SparseArray<IPagerTitleView> views = new SparseArray<>();
            @Override
            public int getCount() {
                // Tab count follows tabInfo.list; each entry's getData() must be a ListInfo,
                // because getTitleView casts it.
                return tabInfo.list.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                IPagerTitleView pagerTitleView = views.get(position);
                if (pagerTitleView == null) {
                    final ListInfo info = (ListInfo) tabInfo.list.get(position).getData();
                    View titleView;
                    // Image titles are used only when the data is a CommonListInfo with
                    // isImageIndicator set; any other ListInfo gets a text title.
                    if (info instanceof CommonListInfo && ((CommonListInfo) info).isImageIndicator) {
                        final CustomPagerImageTitleView customPagerImageTitleView = new CustomPagerImageTitleView(context);
                        // onSelected and onDeselected hold drawable resource ids that are swapped
                        // in when the selection changes.
                        customPagerImageTitleView.setSelectedImage(((CommonListInfo) info).onSelected);
                        customPagerImageTitleView.setDeselectedImage(((CommonListInfo) info).onDeselected);
                        pagerTitleView = customPagerImageTitleView;
                        views.put(position, pagerTitleView);
                        titleView = customPagerImageTitleView;
                    } else {
                        CustomPagerTextTitleView customPagerTitleView = new CustomPagerTextTitleView(context);
                        titleView = customPagerTitleView;
                        pagerTitleView = customPagerTitleView;
                        // With these arguments only the pressed-and-enabled state maps to
                        // translucent white (0x99FFFFFF); every other state resolves to white, so
                        // deselected text dims only while it is pressed.
                        customPagerTitleView.setNormalColor(createColorStateList(Color.WHITE, 0x99FFFFFF, Color.WHITE, Color.WHITE));
                        customPagerTitleView.setSelectedColor(Color.parseColor("#FFFFFF"));
                        customPagerTitleView.setText(info.title);
                        customPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                        // Normal and selected sizes both equal the initial 18dp, so selection
                        // changes only the color and weight, not the text size.
                        customPagerTitleView.setNormalSize(18);
                        customPagerTitleView.setSelectedSize(18);
                        customPagerTitleView.setPadding(context.getResources()
                                        .getDimensionPixelSize(R.dimen.indicator_text_padding), 0,
                                context.getResources().getDimensionPixelSize(R.dimen.indicator_text_padding), 0);
                        views.put(position, customPagerTitleView);
                    }

                    // The listener goes on the cached view, so it is set once per position, and
                    // position and info are captured from this first call.
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 点击当前tab时发送滚动事件，否则切换tab并上报
                            if (viewPager.getCurrentItem() == position) {
                                EventBus.getDefault().post(new ScrollEvent(1));
                            } else {
                                viewPager.setCurrentItem(position, true);
                                HashMap<String, String> value = new HashMap<>();
                                value.put("title", info.title);
                                // The only payload is the tab title under the key "title".
                                StatisticsUtil.reportEvent("c0001300011", value);
                            }
                        }
                    });
                }
                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_WRAP_CONTENT sizes the line from each title's content bounds, which is why
                // both title classes implement IMeasurablePagerTitleView.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(context.getResources().getDimension(R.dimen.indicator_bottom_line_height));
                // A radius of half the line height fully rounds the ends, e.g. a 4px line gets a
                // 2px radius.
                indicator.setRoundRadius(context.getResources().getDimension(R.dimen.indicator_bottom_line_height) / 2F);


                indicator.setColors(Color.parseColor("#08E2FC"));
                return indicator;
            }
        });
        return commonNavigator;
    }

    /**
     * Entries are matched in order and the first state set the view satisfies wins. E.g. pressed
     * and enabled picks pressed; enabled only picks normal; disabled but focused picks focused;
     * disabled and unfocused with window focus picks unable; anything else falls to the empty set
     * and gets normal.
     */
    public final ColorStateList createColorStateList(int normal, int pressed, int focused, int unable) {
        int[] colors = new int[]{pressed, focused, normal, focused, unable, normal};
        int[][] states = new int[6][];
        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
        states[2] = new int[]{android.R.attr.state_enabled};
        states[3] = new int[]{android.R.attr.state_focused};
        states[4] = new int[]{android.R.attr.state_window_focused};
        // The empty set matches every state, so it must stay last as the fallback.
        states[5] = new int[]{};
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }

    @Override
    public int getPageLimit() {
        return 5;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.common_wrapped_multi_tab_container_layout;
    }

    /**
     * Tab title that shows only an image: it sets the selected or deselected drawable resource on
     * selection changes, and it reports content bounds inset by its horizontal padding so the
     * indicator can size to them.
     */
    public static class CustomPagerImageTitleView extends FrameLayout implements IMeasurablePagerTitleView {
        public ImageView indicatorImage;
        public int selectedImageRes;
        public int deselectedImageRes;
        public int horizontalPadding;
        public CustomPagerImageTitleView(Context context) {
            super(context, null);
            initView(context);
        }

        public final void initView(Context context) {
            indicatorImage = new ImageView(context);// 指示器显示区域
            indicatorImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The image is 18dp tall and pinned to the bottom of the frame, whose height onMeasure
            // forces to 26dp.
            LayoutParams indicatorImageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtils2.dp2px(getContext(), 18));
            indicatorImageParams.gravity = Gravity.BOTTOM;
            addView(indicatorImage, indicatorImageParams);
            // The same 10dp value is used for the padding and for the content bounds below, so the
            // indicator spans only the space inside the padding.
            horizontalPadding = UIUtil.dip2px(context, 10);
            setPadding(horizontalPadding, 0, horizontalPadding, 0);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Any positive selected-image id fixes the size at 70dp by 26dp; with no selected
            // image (id 0) the measured width is kept and only the height is forced to 26dp.
            if (selectedImageRes > 0) {
                setMeasuredDimension(DensityUtils2.dp2px(getContext(), 70), DensityUtils2.dp2px(getContext(), 26));
            } else {
                setMeasuredDimension(getMeasuredWidth(), DensityUtils2.dp2px(getContext(), 26));
            }
        }

        @Override
        public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

        }

        @Override
        public void onDeselected(int index, int totalCount) {
            indicatorImage.setImageResource(deselectedImageRes);
        }

        @Override
        public void onSelected(int index, int totalCount) {
            indicatorImage.setImageResource(selectedImageRes);
        }

        @Override
        public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

        }

        @Override
        public int getContentBottom() {
            return getBottom();
        }

        @Override
        public int getContentLeft() {
            // The left and right content edges exclude the 10dp padding; the top and bottom are
            // the full view edges.
            return getLeft() + horizontalPadding;
        }

        @Override
        public int getContentRight() {
            return getRight() - horizontalPadding;
        }

        @Override
        public int getContentTop() {
            return getTop();
        }

        public void setDeselectedImage(int deselectedImageRes) {
            this.deselectedImageRes = deselectedImageRes;
        }

        public void setSelectedImage(int selectedImageRes) {
            this.selectedImageRes = selectedImageRes;
        }
    }

    /**
     * Text title that switches color, dp size and weight between normal and selected; a size is
     * applied only when it is greater than zero.
     */
    public static class CustomPagerTextTitleView extends SimplePagerTitleView implements IMeasurablePagerTitleView {
        public int normalSize;
        public int selectedSize;
        public ColorStateList normalColor;

        public CustomPagerTextTitleView(Context context) {
            super(context);
        }

        public int getNormalSize() {
            return normalSize;
        }

        public int getSelectedSize() {
            return selectedSize;
        }

        public void setNormalColor(ColorStateList normalColor) {
            this.normalColor = normalColor;
        }

        public void setNormalSize(int normalSize) {
            this.normalSize = normalSize;
        }

        @Override
        public void onDeselected(int index, int totalCount) {
            // A ColorStateList set through setNormalColor takes precedence over the plain
            // mNormalColor inherited from SimplePagerTitleView.
            if (normalColor != null) {
                setTextColor(normalColor);
            } else {
                setTextColor(mNormalColor);
            }
            // A size of 0, the default, leaves the current text size untouched.
            if (normalSize > 0) {
                this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, normalSize);
            }

            this.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        @Override
        public void onSelected(int index, int totalCount) {
            setTextColor(mSelectedColor);
            if (selectedSize > 0) {
                this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, selectedSize);
            }
            this.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        public void setSelectedSize(int selectedSize) {
            this.selectedSize = selectedSize;
        }
    }

}
