/* Stand-in for the Baidu sailor browser's web view (com.baidu.browser.sailor.BdSailorWebView; the T7 web kernel it
 * wraps is not here): the frame that holds a page's web view. */
package com.baidu.browser.sailor;

import android.content.Context;
import android.widget.FrameLayout;

public class BdSailorWebView extends FrameLayout {
    public BdSailorWebView(Context context) {
        super(context);
    }
}
