/* Stand-in for the video-service sign-in SDK UI (com.iqiyi.loginui, not served): a centred text line of the theme's second level. */
package com.iqiyi.loginui.customwidgets.textviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

public class PCenterTextView extends BaseTextView {
    public PCenterTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public PCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public PCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
    }
}
