/*
 * Circular indeterminate progress bar. Each constructor replaces the indeterminate drawable with
 * the module's spinner, sized to a 79 dp square converted through UIUtils.dp2px.
 */
package com.iqiyi.loginui.customwidgets.progress;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.utils.UIUtils;

public class PCircleProgressBar extends ProgressBar {

    public PCircleProgressBar(Context context) {
        super(context);
        initView();
    }

    public PCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PCircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        Drawable indeterminateDrawable = getResources().getDrawable(R.drawable.p_circle_progress);
        int width = UIUtils.dp2px(getContext(),79);
        // The bounds are set explicitly so the drawable is drawn at the square size computed
        // above.
        indeterminateDrawable.setBounds(0, 0, width, width);
        setIndeterminateDrawable(indeterminateDrawable);
    }
}
