/*
 * A centred, bold title. Its colour comes from the theme's first-level value, while its size is
 * fixed. It keeps BaseTextView's single-line, ellipsized layout.
 */
package com.iqiyi.loginui.customwidgets.textviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;

import com.iqiyi.loginui.api.PassportUI;

/**
 * 标题文字
 */
public class PTitleLevelTextView extends BaseTextView {

    public PTitleLevelTextView(Context context) {
        super(context);
        initView();
    }


    public PTitleLevelTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    public PTitleLevelTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        PassportUI ui = PassportUI.INSTANCE;
        setTextColor(ui.getThemeConfig().firstLevelTextColor());
        // A fixed 21 in scaled pixels rather than a theme size, so only the colour follows the
        // theme.
        setTextSize(21);
        setGravity(Gravity.CENTER);
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }
}
