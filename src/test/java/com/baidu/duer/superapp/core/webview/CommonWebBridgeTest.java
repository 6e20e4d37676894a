package com.baidu.duer.superapp.core.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebViewClient;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.webview.BridgeWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import app.bootstrap.UserServiceRegistrar;

/**
 * A page in the app's web screen reaches the app as the bridge script does: it loads yy://__QUEUE_MESSAGE__/, the app
 * asks for the queue, the script hands it back as yy://return/_fetchQueue/..., and the answer is evaluated back into
 * the page under the call's id. A tel: link, or a call of ext_call_tel, starts the phone call once; another app's
 * link opens that app once.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonWebBridgeTest {
    private CommonWebActivity page;
    private BridgeWebView web;
    private ShadowWebView shadowWeb;
    private WebViewClient client;

    @Before
    public void setUp() {
        HostApplication.install();
        new UserServiceRegistrar().register();   // the page's fragment preloads the account, as the user module binds it
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, CommonWebActivity.class).putExtra("web_url", "https://page.example/help");
        page = Robolectric.buildActivity(CommonWebActivity.class, intent).create().start().get();
        shadowOf(Looper.getMainLooper()).idle();
        web = page.webFragment.getWebView();
        shadowWeb = shadowOf(web);
        client = shadowWeb.getWebViewClient();
        client.onPageFinished(web, "https://page.example/help");   // the page has loaded: the app injects the script
        assertTrue(shadowWeb.getLastEvaluatedJavascript().contains("window.WebViewJavascriptBridge = {"));
    }

    private void pageCalls(String queue) {
        assertTrue(client.shouldOverrideUrlLoading(web, "yy://__QUEUE_MESSAGE__/"));
        assertEquals("javascript:WebViewJavascriptBridge._fetchQueue();", shadowWeb.getLastLoadedUrl());
        client.shouldOverrideUrlLoading(web, "yy://return/_fetchQueue/" + Uri.encode(queue));
    }

    @Test
    public void aPageCallsANativeMethodThroughTheScriptAndGetsItsAnswer() {
        pageCalls("[{\"handlerName\":\"copy\",\"data\":{\"text\":\"小度在家\"},\"callbackId\":\"cb_1_1\"}]");

        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("小度在家", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("WebViewJavascriptBridge._handleMessageFromNative({\"responseId\":\"cb_1_1\",\"responseData\":1});",
                shadowWeb.getLastEvaluatedJavascript());
    }

    @Test
    public void aUrlCallIsAnsweredUnderItsCallbackName() {
        assertTrue(client.shouldOverrideUrlLoading(web, "xiaoduapp://getNetStatus?callback=onNet"));

        assertTrue(shadowWeb.getLastEvaluatedJavascript(), shadowWeb.getLastEvaluatedJavascript().startsWith("onNet('"));
    }

    @Test
    public void aTelLinkOrCallStartsThePhoneCallOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ShadowActivity shadowPage = shadowOf(page);

        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
        Intent call = shadowPage.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
        assertNull(shadowPage.getNextStartedActivity());

        pageCalls("[{\"handlerName\":\"ext_call_tel\",\"data\":\"tel:10010\"}]");
        call = shadowPage.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10010", call.getDataString());
        assertNull(shadowPage.getNextStartedActivity());
    }

    @Test
    public void anotherAppsLinkOpensOnce() {
        ShadowActivity shadowPage = shadowOf(page);

        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://dl/scan"));

        assertEquals("weixin://dl/scan", shadowPage.getNextStartedActivity().getDataString());
        assertNull(shadowPage.getNextStartedActivity());
    }
}
