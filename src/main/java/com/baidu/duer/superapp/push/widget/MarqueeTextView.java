/*
 * A TextView whose focus is decided by marqueeEnabled rather than by real focus. TextView scrolls
 * a marquee only while it considers itself focused, so the text keeps scrolling without taking
 * focus. setMarqueeEnable switches ellipsizing between MARQUEE and END.
 */
package com.baidu.duer.superapp.push.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class MarqueeTextView extends TextView {


    /**
     * Starts as true without setting any ellipsize. The initial marquee mode must therefore come
     * from the layout, because setMarqueeEnable(true) does nothing while the flag is already true.
     */
    public boolean marqueeEnabled = true;

    public MarqueeTextView(Context context) {
        super(context);
    }


    public MarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMarqueeEnable(boolean enable) {
        if (marqueeEnabled != enable) {
            marqueeEnabled = enable;
            if (marqueeEnabled) {
                setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else {
                setEllipsize(TextUtils.TruncateAt.END);
            }
            // Forcing a window focus change makes TextView start or stop the marquee according to
            // the new flag.
            onWindowFocusChanged(marqueeEnabled);
        }
    }

    public boolean isMarqueeEnabled() {
        return marqueeEnabled;
    }

    @Override
    public boolean isFocused() {
        return marqueeEnabled;
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // The real focused argument is replaced by the flag, so gaining or losing focus cannot
        // stop the marquee.
        super.onFocusChanged(marqueeEnabled, direction, previouslyFocusedRect);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(marqueeEnabled);
    }
}
