/*
 * Extends the verification web view with a JavaScript bridge: page scripts call invoke with a JSON
 * string, the call is reposted to the view's UI thread, and invokeJson parses it and dispatches on
 * its "type" field to the IPassVerify listener. Only the close-page and set-title types are acted
 * on; unparsable JSON, a missing type or any other type is dropped. The listener comes from
 * setIPassVerify and may be null, in which case matching messages are parsed but ignored.
 */
package com.iqiyi.passportsdk.widgets.webverify;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.iqiyi.passportsdk.utils.L;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PassVerifyWebView extends VBaseWebView {
    private static final String TAG = "PassVerifyWebView";

    private IPassVerify iPassVerify;

    public PassVerifyWebView(Context context) {
        super(context);
        init();
    }

    public PassVerifyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PassVerifyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Each constructor runs this, so every instance exposes the bridge object to page scripts
        // as a global.
        addJavascriptInterface(new IqiyiJsBridge(), "IqiyiJsBridge");
    }

    public class IqiyiJsBridge {
        private IqiyiJsBridge() {}

        @JavascriptInterface
        public void invoke(final String json) {
            // JavascriptInterface methods run on a WebView background thread, so post moves the
            // work to the UI thread before the listener is touched.
            post(new Runnable() {
                @Override
                public void run() {
                    L.d(TAG, "success js callback：" + json);
                    invokeJson(json);
                }
            });
        }
    }

    private void invokeJson(String json) {
        JSONObject object = null;
        try {
            object = new JSONObject(json);
        } catch (JSONException e) {
            // Malformed JSON only prints a stack trace, and the message is ignored.
            e.printStackTrace();
            return;
        }

        String type = object.optString("type");

        if (PsdkUtils.isEmpty(type)) {
            L.e("invokeJson", "type is empty");
            return;
        }
        // If "request" is absent, optJSONObject returns null and onClosePage receives null.
        JSONObject obj = object.optJSONObject("request");

        switch (type) {
            case JSBRIDGE_CLOSE_PAGE:
                if (iPassVerify != null) {
                    iPassVerify.onClosePage(obj);
                }
                break;
            case JSBRIDGE_SET_TITLE:
                // The title is read from the top level, not from "request":
                // {"type":"JSBRIDGE_SET_TITLE","title":"A"} sets "A", and a missing title gives
                // "".
                String title = object.optString("title");
                if (iPassVerify != null) {
                    iPassVerify.setTitle(title);
                }
                break;
        }
    }

    public void setIPassVerify(IPassVerify iPassVerify) {
        this.iPassVerify = iPassVerify;
    }
}
