/*
 * Payload of the LaunchBrowser directive; the browser module reads url through getUrl and never
 * reads token.
 */
package com.baidu.duer.superapp.browser.devicemodule.message;

import com.baidu.duer.dcs.util.message.Payload;

public class LaunchBrowserPayload extends Payload {

    public String url;
    public String token;

    public String getUrl() {
        return url;
    }
}
