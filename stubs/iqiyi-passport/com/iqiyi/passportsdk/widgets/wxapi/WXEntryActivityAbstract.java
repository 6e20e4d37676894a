/* Stand-in for the video-service sign-in SDK (com.iqiyi.passportsdk, not served): the WeChat callback screen. WeChat (its SDK) is absent here, so no answer ever comes:
 * handleWechatResp is only called by the WeChat SDK, which never calls in; nobody signs in through it. */
package com.iqiyi.passportsdk.widgets.wxapi;

import android.app.Activity;
import android.os.Bundle;

public abstract class WXEntryActivityAbstract extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /** The WeChat sign-in answer: code 0 with the token, else the WeChat error code. */
    public abstract void handleWechatResp(int code, String token);
}
