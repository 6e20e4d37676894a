/*
 * A relative layout showing one paragraph: a bold subtitle, content text below it, and an optional
 * progress column on the left made of a dot and a vertical line. init builds every child in code
 * and wires their relative positions through fixed ids. showProgress either hides the column or
 * registers a global-layout listener. On later layout passes that listener resizes the column and
 * its line from the view's measured height and the text line counts. The lineHeight, minHeight and
 * radius fields are shared between init and that listener.
 */
package com.iqiyi.loginui.customwidgets.unsubscribe;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.api.PassportUI;
import com.iqiyi.loginui.configs.ThemeConfig;
import com.iqiyi.loginui.customwidgets.textviews.PFirstLevelTextView;
import com.iqiyi.loginui.customwidgets.textviews.PSecondLevelTextView;
import com.iqiyi.loginui.utils.UIUtils;

/**
 * Custom view showing paragraph
 */
public class PParagraghView extends RelativeLayout {

    private PFirstLevelTextView subtitle;
    private PSecondLevelTextView content;
    private RelativeLayout progressLayout;
    private GradientDrawable circle;
    private View lineView;
    private View circleView;
    private ThemeConfig themeConfig;
    /**
     * Column height in px. init sets it to 55dp, and the layout listener later rewrites it and
     * compares it against the measured height.
     */
    private int lineHeight = 0;
    /**
     * Set to 69dp only when showProgress(true) is called. The listener uses it as the threshold
     * for a tall view.
     */
    private int minHeight = 0;
    /**
     * Both the dot's side length and its corner radius (8dp). It also sets the dot's top offset
     * and the amount trimmed from the line height.
     */
    private int radius = 0;

    public PParagraghView(Context context) {
        super(context);
        init();
    }

    public PParagraghView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PParagraghView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Reads the theme config from PassportUI, whose primary color fills the dot, then adds the
     * progress column, the subtitle and the content in that order.
     */
    private void init() {
        themeConfig = PassportUI.INSTANCE.getThemeConfig();
        progressLayout = new RelativeLayout(getContext());
        progressLayout.setId(R.id.p_left_progress_layout);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(progressLayout, layoutParams);

        radius = UIUtils.dp2px(getContext(), 8);
        circle = new GradientDrawable();
        circle.setColor(themeConfig.primaryColor());
        circle.setCornerRadius(radius);
        circleView = new View(getContext());
        circleView.setBackground(circle.getCurrent());
        circleView.setId(R.id.p_circle_dot);
        // The view is radius by radius, with corners rounded by the same radius, so it draws as a
        // dot in the primary color.
        LayoutParams cirleParams = new LayoutParams(radius, radius);
        cirleParams.topMargin = radius / 2;
        progressLayout.addView(circleView, cirleParams);

        lineView = new View(getContext());
        lineView.setBackground(getResources().getDrawable(R.drawable
                .p_unsubscribe_progress_divider_vertical));
        int lineWidth = UIUtils.dp2px(getContext(), 3);
        lineHeight = UIUtils.dp2px(getContext(), 55);
        LayoutParams lineParams = new LayoutParams(lineWidth, lineHeight);
        lineParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lineParams.addRule(RelativeLayout.BELOW, R.id.p_circle_dot);
        // The line starts one line-width (3dp) below the dot and is centered horizontally under
        // it.
        lineParams.topMargin = lineWidth;
        progressLayout.addView(lineView, lineParams);

        subtitle = new PFirstLevelTextView(getContext());
        subtitle.setId(R.id.p_subtitle);
        subtitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        subtitle.setSingleLine(false);
        subtitle.setLineSpacing(0f, 1.1f);
        subtitle.setTextSize(16f);
        LayoutParams titleLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The subtitle sits to the right of the progress column by id, so that column's id must be
        // set before this rule can resolve.
        titleLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.p_left_progress_layout);
        titleLayoutParams.leftMargin = UIUtils.dp2px(getContext(), 15);
        addView(subtitle, titleLayoutParams);

        content = new PSecondLevelTextView(getContext());
        content.setTextSize(13f);
        content.setSingleLine(false);
        content.setLineSpacing(0f, 1.1f);
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.BELOW, R.id.p_subtitle);
        // The content sits below the subtitle and is left-aligned with it, so it follows any
        // change to the subtitle's left margin.
        contentParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.p_subtitle);
        contentParams.topMargin = UIUtils.dp2px(getContext(), 5);
        addView(content, contentParams);
    }

    public void setContent(String contentTxt) {

        content.setText(contentTxt);
    }

    public void setSubtitle(String subtitleTxt) {

        subtitle.setText(subtitleTxt);
    }

    /**
     * Hiding uses GONE, so the column takes no space. The subtitle's 15dp left margin is then
     * zeroed so the text starts at the left edge.
     */
    public void showProgress(boolean isShow) {

        progressLayout.setVisibility(isShow ? VISIBLE : GONE);
        if (!isShow) {
            LayoutParams params = (LayoutParams) subtitle.getLayoutParams();
            params.leftMargin = 0;
            subtitle.setLayoutParams(params);
        } else {
            minHeight = UIUtils.dp2px(getContext(), 69);
            final int dividerHeight = UIUtils.dp2px(getContext(), 24);
            // This local 18dp per-line step shadows the lineHeight field. The field is therefore
            // always written as PParagraghView.this.lineHeight below.
            final int lineHeight = UIUtils.dp2px(getContext(), 18);
            // The listener is added on every call with true and stays registered, so it runs again
            // on each later global layout of this view.
            getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            int realHeight = getMeasuredHeight();
                            // The column is resized only when the measured height differs from the
                            // stored height.
                            if (PParagraghView.this.lineHeight != realHeight) {
                                // Example in dp: measured 100 is greater than 69 + 8, so the
                                // column becomes 100 + 24 = 124, and the line becomes 124 - 2·8 =
                                // 108.
                                if (realHeight > minHeight + radius) {
                                    PParagraghView.this.lineHeight = realHeight +
                                            dividerHeight;
                                } else {
                                    // For a short view, each extra text line adds 18dp. Measured
                                    // 60 with 3 content lines and 2 subtitle lines gives 60 + 36 +
                                    // 18 = 114. With one line each, the stored height is left
                                    // unchanged.
                                    if (content.getLineCount() > 1
                                            || subtitle.getLineCount() > 1) {
                                        PParagraghView.this.lineHeight = realHeight +
                                                lineHeight * (content.getLineCount() - 1);
                                        PParagraghView.this.lineHeight = PParagraghView.this.lineHeight +
                                                lineHeight * (subtitle.getLineCount() - 1);
                                    }
                                }
                                LayoutParams progressParams =
                                        (LayoutParams) progressLayout.getLayoutParams();
                                progressParams.height = PParagraghView.this.lineHeight;
                                progressLayout.setLayoutParams(progressParams);
                                LayoutParams lineParams = (LayoutParams) lineView
                                        .getLayoutParams();
                                // Taking off twice the radius leaves room for the dot and the
                                // spacing above the line within the column height.
                                lineParams.height = PParagraghView.this.lineHeight - radius *
                                        2;
                                lineView.setLayoutParams(lineParams);
                            }
                        }
                    }
            );
        }
    }
}
