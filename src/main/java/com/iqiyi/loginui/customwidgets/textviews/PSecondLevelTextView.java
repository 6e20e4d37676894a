/*
 * A second-level heading. Each constructor applies the theme's second-level colour and size over
 * BaseTextView's single-line, ellipsized style.
 */
package com.iqiyi.loginui.customwidgets.textviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.iqiyi.loginui.api.PassportUI;

/**
 * 二级标题
 */
public class PSecondLevelTextView extends BaseTextView {


    public PSecondLevelTextView(Context context) {
        super(context);
        initView();
    }

    public PSecondLevelTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PSecondLevelTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The theme is read once at construction, so a later theme change does not reach an existing
     * view.
     */
    private void initView() {
        PassportUI ui = PassportUI.INSTANCE;
        setTextColor(ui.getThemeConfig().secondLevelTextColor());
        setTextSize(ui.getThemeConfig().secondLevelTextSize());
    }
}
