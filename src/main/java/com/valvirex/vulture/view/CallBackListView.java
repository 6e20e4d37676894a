/*
 * Extends ListView to log measure and layout passes and to notify an optional LayoutCallback after
 * every layout. This lets other code react once the list's children have been positioned.
 */
package com.valvirex.vulture.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import java.util.logging.Logger;

public class CallBackListView extends ListView {

    private Logger LOGGER = Logger.getLogger("NotificationActivityLog");

    LayoutCallback layoutCallback ;


    public CallBackListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutCallBack(LayoutCallback callback) {
        LOGGER.info("setLayoutCallback ");
        layoutCallback = callback ;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LOGGER.info("onMeasure ");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        LOGGER.info("onLayout callback list view ");
        super.onLayout(changed, l, t, r, b);

        // Runs after super.onLayout, so child positions are final when the callback fires. It can
        // fire on every layout pass, not only when changed is true.
        if (layoutCallback != null) {
            layoutCallback.notifyLayout();
        }
    }

    public interface LayoutCallback {
        void notifyLayout();
    }
}
