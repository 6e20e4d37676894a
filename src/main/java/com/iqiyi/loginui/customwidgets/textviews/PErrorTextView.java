/*
 * A text view for error messages. After BaseTextView's setup, each constructor replaces the colour
 * and size with the theme's error values and keeps the single-line, ellipsized layout.
 */
package com.iqiyi.loginui.customwidgets.textviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.iqiyi.loginui.api.PassportUI;

public class PErrorTextView extends BaseTextView {

    public PErrorTextView(Context context) {
        super(context);
        initView();
    }

    public PErrorTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PErrorTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * setTextSize(float) reads the theme size as scaled pixels.
     */
    private void initView(){
        PassportUI ui = PassportUI.INSTANCE;
        setTextColor(ui.getThemeConfig().errorTextColor());
        setTextSize(ui.getThemeConfig().errorTextSize());
    }
}
