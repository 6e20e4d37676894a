/*
 * Lays out a dialog body with a title area, a content area and a bottom button area under a
 * divider, all children of the inflated layout. The child fields are bound in onFinishInflate, so
 * the view must come from XML and finish inflating before any setter runs. Callers fill the
 * sections through setTitleView, setContentView and setButtons, and toggle the bottom section with
 * showCancelSection, showDivider and setBottomStyle.
 */
package com.iqiyi.loginui.customwidgets.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.R2;
import com.iqiyi.loginui.api.PassportUI;
import com.iqiyi.loginui.configs.ThemeConfig;
import com.iqiyi.loginui.customwidgets.textviews.PFirstLevelTextView;

public class DialogView extends RelativeLayout {

    @BindView(R2.id.title)
    public RelativeLayout mTitleContainer;
    @BindView(R2.id.content_container)
    public RelativeLayout mContentContainer;
    @BindView(R2.id.cancelButtonContainer)
    public RelativeLayout mCancelContainer;
    @BindView(R2.id.cancel_button)
    public PFirstLevelTextView mCancelTextView;
    @BindView(R2.id.divider)
    public View divider;

    private ThemeConfig themeConfig;

    private boolean isBottomStyle;

    public DialogView(Context context) {
        super(context);
    }

    public DialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public View getCancelContainer() {
        return mCancelContainer;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Binding must come first, since mCancelTextView is used just below and every setter needs
        // the bound fields.
        ButterKnife.bind(this);
        themeConfig = PassportUI.INSTANCE.getThemeConfig();
        // Without a theme config the cancel text keeps its layout color.
        if (themeConfig != null) {
            mCancelTextView.setTextColor(themeConfig.primaryColor());
        }

        setBackground(getContext().getResources().getDrawable(R.drawable.bg_common_dialog));
    }

    /**
     * True hides the divider and replaces the drawable background with plain white; false only
     * records the flag and leaves divider and background as they are.
     */
    public void setBottomStyle(boolean isBottomStyle) {
        this.isBottomStyle = isBottomStyle;
        if (isBottomStyle){
            showDivider(false);
            setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Clears the container first, so each call leaves just the given view, at full width and
     * wrapped height. It also shows the divider, even after setBottomStyle(true) hid it.
     */
    public void setButtons(View buttons) {
        showDivider(true);
        mCancelContainer.setVisibility(View.VISIBLE);
        mCancelContainer.removeAllViews();
        mCancelContainer.addView(buttons, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setCancelButtonText(String text) {
        mCancelTextView.setText(text);
    }

    /**
     * Null hides the content area. A view is added centered at full width, and earlier children
     * stay in the container.
     */
    public void setContentView(View view) {
        if (view == null) {
            mContentContainer.setVisibility(GONE);
        } else {
            mContentContainer.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(CENTER_HORIZONTAL);
            mContentContainer.addView(view, params);
        }
    }

    public void setContentViewPadding(int left, int top, int right,int bottom){
        mContentContainer.setPadding(left,top,right,bottom);
    }

    public void setTitleView(View titleView) {
        if (titleView != null) {
            mTitleContainer.setVisibility(VISIBLE);
            mTitleContainer.addView(titleView);
        } else {
            mTitleContainer.setVisibility(GONE);
        }
    }

    public void showCancelSection(boolean show) {
        showDivider(show);
        mCancelContainer.setVisibility(show ? VISIBLE : GONE);
    }

    public void showDivider(boolean show) {
        divider.setVisibility(show ? VISIBLE : GONE);
    }
}
