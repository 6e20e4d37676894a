/* Stand-in for the Bytedance content-feed SDK (com.bytedance.sdk.dp, not served; ad and content SDKs are not
 * rebuilt): the settings of a draw widget (ad code id, ad offset, close button,
 * listener). */
package com.bytedance.sdk.dp;

import android.view.View;

public class DPWidgetDrawParams {
    public String adCodeId;
    public int adOffset;
    public boolean hideClose;
    public View.OnClickListener closeListener;
    public IDPDrawListener listener;

    public static DPWidgetDrawParams obtain() {
        return new DPWidgetDrawParams();
    }

    public DPWidgetDrawParams adCodeId(String adCodeId) {
        this.adCodeId = adCodeId;
        return this;
    }

    public DPWidgetDrawParams adOffset(int adOffset) {
        this.adOffset = adOffset;
        return this;
    }

    public DPWidgetDrawParams hideClose(boolean hideClose, View.OnClickListener closeListener) {
        this.hideClose = hideClose;
        this.closeListener = closeListener;
        return this;
    }

    public DPWidgetDrawParams listener(IDPDrawListener listener) {
        this.listener = listener;
        return this;
    }
}
