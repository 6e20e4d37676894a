/* Stand-in for the video-service sign-in SDK (com.iqiyi.passportsdk, not served): the slide-verification page's events. */
package com.iqiyi.passportsdk.widgets.webverify;

import org.json.JSONObject;

public interface IPassVerify {
    void onClosePage(JSONObject obj);

    void setTitle(String title);
}
