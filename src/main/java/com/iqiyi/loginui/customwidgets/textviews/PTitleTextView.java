/*
 * Title-bar text. The colour and size come from the PassportUI title bar config rather than the
 * theme, and are applied after BaseTextView's single-line, ellipsized setup.
 */
package com.iqiyi.loginui.customwidgets.textviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.iqiyi.loginui.api.PassportUI;

public class PTitleTextView extends BaseTextView {
    private Context context;

    public PTitleTextView(Context context) {
        super(context);
        init(context);
    }

    public PTitleTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PTitleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Each constructor keeps its context here and applies the config once, so a later config
     * change does not restyle this view.
     */
    private void init(Context context) {
        this.context = context;
        PassportUI ui = PassportUI.INSTANCE;
        setTextColor(ui.getTitleBarConfig().titleTextColor());
        setTextSize(ui.getTitleBarConfig().titleTextSize());
    }
}
