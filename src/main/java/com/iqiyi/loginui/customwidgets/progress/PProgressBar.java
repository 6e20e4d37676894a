/*
 * Horizontal progress bar with the module's own background and progress drawables. All three
 * constructors pass the platform horizontal style attribute and then replace the drawables.
 */
package com.iqiyi.loginui.customwidgets.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.iqiyi.loginui.R;

public class PProgressBar extends ProgressBar {

    public PProgressBar(Context context) {
        // The horizontal style attribute is passed so the bar is horizontal even when created from
        // code with no attributes.
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        initView();
    }

    public PProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        initView();
    }

    public PProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        initView();
    }

    private void initView() {
        this.setBackground(getResources().getDrawable(R.drawable.p_progress_background));
        this.setProgressDrawable(getResources().getDrawable(R.drawable.p_progress_horizontal));
    }
}
