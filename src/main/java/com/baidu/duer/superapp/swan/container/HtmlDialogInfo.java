/*
 * Dialog description that adds a URL, read back through getUrl, to the backable flag passed to
 * DialogInfo.
 */
package com.baidu.duer.superapp.swan.container;

import com.baidu.duer.superapp.core.container.DialogInfo;

public class HtmlDialogInfo extends DialogInfo {
    private String mUrl;

    public HtmlDialogInfo(boolean backable, String url) {
        super(backable);
        mUrl = url;
    }


    public String getUrl() {
        return mUrl;
    }
}
