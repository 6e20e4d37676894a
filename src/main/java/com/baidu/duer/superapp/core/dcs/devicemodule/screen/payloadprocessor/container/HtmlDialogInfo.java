/*
 * Extends DialogInfo with a URL string that is set once in the constructor and read back through
 * the getter, while the close flag goes to the superclass.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.screen.payloadprocessor.container;

import com.baidu.duer.superapp.core.container.DialogInfo;

public class HtmlDialogInfo extends DialogInfo {

    private String mUrl;

    public HtmlDialogInfo(boolean canClose, String url) {
        super(canClose);
        this.mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
