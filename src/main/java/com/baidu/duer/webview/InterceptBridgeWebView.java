package com.baidu.duer.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * A bridge web view that can keep its touch drags: with drag enabled, the parents (a pager, a scrolling list) don't
 * take a gesture that starts in the page, so the page's own sliders and swipes get it.
 */
public class InterceptBridgeWebView extends BridgeWebView {

    public boolean enableWebviewDrag = false;

    public InterceptBridgeWebView(Context context) {
        super(context);
    }

    public InterceptBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptBridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEnableWebviewDrag(boolean enable) {
        this.enableWebviewDrag = enable;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (enableWebviewDrag) {
            ViewParent parent = getParent();
            if (parent != null) {
                int action = event.getActionMasked();
                parent.requestDisallowInterceptTouchEvent(
                        action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
            }
        }
        return super.onTouchEvent(event);
    }
}
