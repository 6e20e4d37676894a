/*
 * Help text that uses the theme's second-level colour and size over BaseTextView's single-line,
 * ellipsized style. These are the same values PSecondLevelTextView applies.
 */
package com.iqiyi.loginui.customwidgets.textviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.iqiyi.loginui.api.PassportUI;

/**
 * 帮助文字
 */
public class PHelpTextView extends BaseTextView {

    public PHelpTextView(Context context) {
        super(context);
        initView();
    }

    public PHelpTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PHelpTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The values are read once per construction, and setTextSize treats the size as scaled pixels.
     */
    private void initView() {
        PassportUI ui = PassportUI.INSTANCE;
        setTextColor(ui.getThemeConfig().secondLevelTextColor());
        setTextSize(ui.getThemeConfig().secondLevelTextSize());
    }
}
