/* Stand-in for the video-service sign-in SDK UI (com.iqiyi.loginui, not served): the pager of sign-in ways. */
package com.iqiyi.loginui.customwidgets.thirdlogin;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class PThirdsLoginViewPager extends ViewPager {
    public PThirdsLoginViewPager(Context context) {
        super(context);
    }

    public PThirdsLoginViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
