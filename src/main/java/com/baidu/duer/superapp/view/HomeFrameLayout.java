/*
 * A FrameLayout whose constructors each set the top padding to the status bar height from
 * DensityUtils2, so children start below the status bar.
 */
package com.baidu.duer.superapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util5.DensityUtils2;

/**
 * 首页使用的FrameLayout
 */

public class HomeFrameLayout extends FrameLayout {

    public HomeFrameLayout(@NonNull Context context) {
        super(context);
        // This runs after super, so it replaces any padding from XML attributes and sets left,
        // right and bottom padding to zero.
        setPadding(0, DensityUtils2.getStatusBarHeight(getContext()), 0, 0);
    }

    public HomeFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setPadding(0, DensityUtils2.getStatusBarHeight(getContext()), 0, 0);
    }

    public HomeFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setPadding(0, DensityUtils2.getStatusBarHeight(getContext()), 0, 0);
    }

    public HomeFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                           int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setPadding(0, DensityUtils2.getStatusBarHeight(getContext()), 0, 0);
    }
}
