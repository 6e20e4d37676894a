/* Stand-in for the swan mini-program host's floating view com.baidu.swan.apps.res.ui.FullScreenFloatView (not in the
 * first commit): the root of the floating-view layouts (aiapps_fullscreen_floatview, ..._button) that
 * ui.FullScreenFloatViews inflates and adds over a page; the host's dragging is not here, so it stays where its
 * container lays it out. */
package com.baidu.swan.apps.res.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FullScreenFloatView extends FrameLayout {
    public FullScreenFloatView(Context context) {
        super(context);
    }

    public FullScreenFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
