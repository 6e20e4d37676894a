package com.baidu.duer.superapp.core.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebViewClient;

import com.baidu.duer.dcs.api.IDialogStateListener.DialogState;
import com.baidu.duer.dcs.api.IVoiceRequestListener;
import com.baidu.duer.dcs.util.http.HttpConfig;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.map.MapLocationManager;
import com.baidu.duer.superapp.user.UserManager;
import com.baidu.duer.webview.BridgeWebView;
import com.baidu.duer.webview.JsFunctionManager;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import app.bootstrap.AppServiceRegistrar;
import app.bootstrap.DeviceProviderRegistrar;
import app.bootstrap.UserServiceRegistrar;
import app.evnonex.DuerSdkManager;
import component.AppComponentHolder;

/**
 * A page in the app's web screen reaches the app as the bridge script does: it loads yy://__QUEUE_MESSAGE__/, the app
 * asks for the queue, the script hands it back as yy://return/_fetchQueue/..., and the answer is evaluated back into
 * the page under the call's id. A tel: link, or a call of ext_call_tel, opens the dialer with the number once, and
 * the user places the call; another app's link opens that app once; a method kept for the app's own pages does not run
 * for another page. The bridge's own speech, listening, chat, alert, location, HTTP and share calls reach the voice
 * SDK, the dialog, the location client, the server and the share module.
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

    /** The page calls name with data through the script; the answer evaluated into the page once the main thread ran. */
    private String answerTo(String name, String data) {
        pageCalls("[{\"handlerName\":\"" + name + "\",\"data\":" + data + ",\"callbackId\":\"cb_" + name + "\"}]");
        ShadowLooper.idleMainLooper();
        return shadowWeb.getLastEvaluatedJavascript();
    }

    /** Lets the voice SDK's and the HTTP client's threads answer onto the main thread until done (at most 5 s). */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aPagesSpeechListeningChatAlertLocationRequestAndShareAreCarriedOut() throws Exception {
        Field held = AppComponentHolder.class.getDeclaredField("manager");
        held.setAccessible(true);
        Object before = held.get(AppComponentHolder.getInstance());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        new DeviceProviderRegistrar().initialize();
        new AppServiceRegistrar().register();                              // as AppInitModule.onInject does
        UserManager.getInstance().setContext(app);
        List<String> asked = new ArrayList<>();   // the listening calls, which the speech stand-in ends at its own pace
        AppComponentHolder.getInstance().init(new DuerSdkManager() {       // as the application's services start
            @Override
            public void endVoiceRequest2() {
                asked.add("end");
                super.endVoiceRequest2();
            }

            @Override
            public void cancelVoiceRequest2(IVoiceRequestListener listener) {
                asked.add("cancel");
                super.cancelVoiceRequest2(listener);
            }
        }, app);
        DuerSdkManager sdk = DuerSdkManager.getInstance();
        HttpConfig.setAccessToken("token-web");                            // as the voice SDK's login leaves it
        List<String> sent = new ArrayList<>();
        sdk.dcsSdk.getInternalApi().addRequestBodySentListener(body -> sent.add(body.toJsonBody()));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/scores", exchange -> {
            byte[] body = ("scores of " + exchange.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            assertTrue(answerTo("startTTS", "{\"query\":\"今天晴\"}").contains("\"responseData\":1"));
            answerTo("sendMsgToChat", "{\"query\":\"播放儿歌\"}");
            assertTrue(sent.toString(), sent.toString().contains("SpeakRequested") && sent.toString().contains("今天晴")
                    && sent.toString().contains("TextInput") && sent.toString().contains("播放儿歌"));

            sdk.dcsSdk.fireDialogState(DialogState.SPEAKING);              // the answer is being spoken
            ShadowLooper.idleMainLooper();
            answerTo("stopTTS", "{}");
            assertEquals(DialogState.IDLE, sdk.getDialogState());
            answerTo("endListen", "{}");
            answerTo("stopListen", "{}");
            assertEquals(Arrays.asList("end", "cancel"), asked);

            answerTo("alert", "{\"title\":\"提示\",\"content\":\"已保存\"}");
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("提示", shadowOf(alert).getTitle().toString());
            assertEquals("已保存", shadowOf(alert).getMessage().toString());
            alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(alert.isShowing());

            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(39.9);
            fix.setLongitude(116.4);
            shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
            assertTrue(answerTo("getLocation", "{}").contains("\"responseData\":{\"latitude\":39.9,\"longitude\":116.4}"));

            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/scores";
            answerTo("httprequest", "{\"url\":\"" + url + "\",\"method\":\"get\",\"params\":{\"class\":3}}");
            idleUntil(() -> shadowWeb.getLastEvaluatedJavascript().contains("cb_httprequest"));
            assertTrue(shadowWeb.getLastEvaluatedJavascript().contains("\"responseData\":\"scores of class=3\""));

            // WeChat is not installed here: the share module answers that the share failed
            assertTrue(answerTo("share", "{\"title\":\"小度\",\"url\":\"https://page.example/s\"}")
                    .contains("{\"responseId\":\"cb_share\",\"responseData\":1}"));
        } finally {
            server.stop(0);
            sdk.release();
            HttpConfig.setAccessToken("");
            held.set(AppComponentHolder.getInstance(), before);   // later tests start with the holder they had
            MapLocationManager.instance = null;                    // and a location client of their own
        }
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
    public void aMethodKeptForTheAppsOwnPagesDoesNotRunForAnotherPage() throws Exception {
        Field held = JsFunctionManager.class.getDeclaredField("instance");
        held.setAccessible(true);
        held.set(null, new JsFunctionManager() {   // copy is kept for the company's pages, as a method table can say
            @Override
            public JSONArray getJsFunctionArray(Context context) {
                return new JSONArray().put(new JSONObject(Map.of("name", "copy", "permission", 2)));
            }
        });
        try {
            pageCalls("[{\"handlerName\":\"copy\",\"data\":{\"text\":\"小度在家\"},\"callbackId\":\"cb_1_1\"}]");

            ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
            assertFalse(clipboard.hasPrimaryClip());
        } finally {
            held.set(null, null);   // later tests read the app's own table again
        }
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
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
        assertNull(shadowPage.getNextStartedActivity());

        pageCalls("[{\"handlerName\":\"ext_call_tel\",\"data\":\"tel:10010\"}]");
        call = shadowPage.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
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

    @Test
    public void theScreenResumesWithNoAudioPlayerThere() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebActivity.class)
                .putExtra("web_url", "https://page.example/help");
        CommonWebActivity resumed = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the play icon is updated 900 ms after resuming

        assertFalse(resumed.isFinishing());
    }
}
