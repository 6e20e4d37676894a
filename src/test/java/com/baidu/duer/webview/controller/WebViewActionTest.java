package com.baidu.duer.webview.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import com.baidu.duer.webview.WebHandlerData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * How the bridge web view reads a link a page opens: the app's own actions, a share sheet's options, a phone number,
 * another app's scheme (opened as an intent), and plain web pages (left to the view).
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActionTest {

    @Test
    public void shareOptionsAreReadUnderTheNamesTheShareHandlerReads() throws Exception {
        String options = "{\"shareTitle\":\"Morning\",\"shareDes\":\"A song\",\"linkUrl\":\"https://example.org/s\","
                + "\"imageUrl\":\"https://example.org/i.png\",\"type\":\"image\"}";
        WebHandlerData action = BridgeWebViewController.checkWebViewAction("baidushare://share?options=" + Uri.encode(options));

        assertEquals("share", action.getHandlerName());
        JSONObject data = (JSONObject) action.getData();
        assertEquals("Morning", data.getString("title"));
        assertEquals("A song", data.getString("content"));
        assertEquals("https://example.org/s", data.getString("url"));
        assertEquals("https://example.org/i.png", data.getString("img"));
        assertEquals("image", data.getString("type"));
    }

    @Test
    public void appActionsCarryTheirCallbackAndQueryValues() throws Exception {
        WebHandlerData login = BridgeWebViewController.checkWebViewAction("xiaoduapp://user?action=isLogin&isLoginCallBack=onLogin");
        assertEquals("isLogin", login.getHandlerName());
        assertEquals("onLogin", login.getCallBackJs());

        WebHandlerData open = BridgeWebViewController.checkWebViewAction(
                "xiaoduapp://opennewweb?action=opennewurl&url=" + Uri.encode("https://example.org/next"));
        assertEquals("openurl", open.getHandlerName());
        assertEquals("https://example.org/next", ((JSONObject) open.getData()).getString("url"));

        // an action its host does not know is not handled at all
        assertNull(BridgeWebViewController.checkWebViewAction("xiaoduapp://jalvozo.baidu.com?action=unknown"));
    }

    @Test
    public void phoneNumbersAndOtherAppsSchemesAreActionsButWebPagesAreNot() {
        WebHandlerData tel = BridgeWebViewController.checkWebViewAction("tel:10086");
        assertEquals("ext_call_tel", tel.getHandlerName());
        assertEquals("tel:10086", tel.getData());

        WebHandlerData other = BridgeWebViewController.checkWebViewAction("weixin://dl/scan");
        assertEquals("ext_open_intent", other.getHandlerName());
        assertEquals("weixin://dl/scan", other.getData());

        assertNull(BridgeWebViewController.checkWebViewAction("https://example.org/page"));
        assertNull(BridgeWebViewController.checkWebViewAction(""));
    }
}
