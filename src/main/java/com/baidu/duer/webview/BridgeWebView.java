package com.baidu.duer.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.webview.utils.NetWorkUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.util5.SystemUtils;

import bridge.BtStateEvent;
import bridge.AppPaths;
import bridge.StatusBarUtil2;
import com.baidu.duer.webview.controller.BridgeWebViewController;

import jsbridge.JsBridgeHandler;
import jsbridge.JsCallback;
import jsbridge.WebChromeListener;

import dispatch.JsBridge;
import dispatch.BridgeRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import logging.Logger2;

import bridgeutil.JsBridgeHelper;
import share.ShareHelper;

import com.baidu.duer.dcs.util.util.CommonUtil;
import com.baidu.duer.superapp.map.MapLocationManager;
import com.baidu.duer.share.ShareCallback;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

import component.AppComponentHolder;

import http.ApiRequest;
import http.HttpClient;
import http.Response2;
import http.ResponseCallback2;

/**
 * Implements JsBridge, whose sendData and handle are the entry points other code uses to push data
 * into the page and to run a named native action.
 */
@SuppressLint("SetJavaScriptEnabled")
public class BridgeWebView extends WebView implements StatusBarUtil2, JsBridge {

    public final String TAG = "BridgeWebView";
    public boolean pageLoading;
    /**
     * Script file the client injects on page finish and whenever a .css or .js resource loads.
     */
    public final String BRIDGE_JS_FILE = "WebViewJavascriptBridge.js";
    /**
     * Callbacks waiting for a page reply, keyed by the id buildMessage generates or by the id
     * loadJavascript extracts from its url. Each entry is removed right after its reply is
     * handled, so it runs at most once.
     */
    public Map<String, JsCallback> callbacks = new HashMap<>();
    /**
     * Handlers for page-initiated messages, keyed by handler name. A later registerHandler with
     * the same name replaces the earlier entry, and destroy sets the map to null.
     */
    public Map<String, JsBridgeHandler> messageHandlers = new HashMap<>();
    /**
     * Receives page messages that carry no handler name in fetchMessageQueue; setDefaultHandler
     * replaces it.
     */
    public JsBridgeHandler defaultHandler = new BtStateEvent();
    /**
     * When true, shouldInterceptRequest first offers each url to interceptLocalRequest;
     * setEnableAssetCache sets it.
     */
    public boolean mEnableAssetCache = false;
    /**
     * Messages sent before the first page finishes. onPageFinished delivers them and sets the list
     * to null, and from then on queueMessage delivers straight to the page.
     */
    public List<AppPaths> startupQueue = new ArrayList<>();
    /**
     * Incremented for each message that expects a reply, so reply ids stay distinct within this
     * view.
     */
    public long callbackCounter = 0;

    /**
     * The activity's root content frame, into which onShowCustomView places a full-screen view;
     * both this and the container stay null when the view is not created with an Activity context.
     */
    public FrameLayout contentView = null;
    public FrameLayout customViewContainer = null;

    /**
     * Optional observer of page start, finish, errors and url overrides; set by
     * setWebViewClientListen and released by destroy.
     */
    public WebViewClientListener webViewClientListener = null;
    public WebViewErrorListener webViewErrorListener = null;

    /**
     * Receives progress, title and file-chooser events forwarded by webChromeClient. While it is
     * null, progress and titles go nowhere and the default file chooser handling applies.
     */
    public WebChromeListener chromeClientListener;

    public WebChromeClient getWebViewChromeClient() {
        return webChromeClient;
    }

    /**
     * Url of the last finished page; onPageFinished compares each finished url with it to notice a
     * move to a different url.
     */
    public String currentUrl = "";

    /**
     * Url given to the first loadInitialUrl call, returned by getmLoadUrl.
     */
    public String lastLoadUrl = "";

    public String pendingUrl = "";

    public String pendingTitle = "";

    public BridgeClient webViewClient;

    public WebChromeClient webChromeClient;

    public String userAgent = null;

    public boolean needsBridgeInjection = true;

    public boolean pageFinished = false;

    public boolean bridgeInjected = false;

    /**
     * Guards loadInitialUrl so only its first call loads anything.
     */
    public boolean initialLoadDone = false;

    /**
     * All three constructors end in setupWebView, so every instance gets the same settings,
     * clients and handler table whichever inflation path creates it.
     */
    @SuppressWarnings("deprecation")
    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupWebView(context);
    }

    @SuppressWarnings("deprecation")
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupWebView(context);
    }

    public BridgeWebView(Context context) {
        super(context);
        setupWebView(context);
    }

    private void handleCallbackResponse(String url) {
        String functionName = JsBridgeHelper.getHandlerName(url);
        if (callbacks != null && callbacks.size() != 0) {
            JsCallback function = callbacks.get(functionName);
            String dataStr = JsBridgeHelper.getPayload(url);
            if (function != null) {

                Object dataObj = null;
                try {
                    if (!TextUtils.isEmpty(dataStr)) {
                        JSONTokener jsonTokener = new JSONTokener(dataStr);
                        dataObj = jsonTokener.nextValue();
                    }
                } catch (Exception e) {
                    Logger2.error(e, "get exception here");

                }
                function.onResult(dataObj);
                if (callbacks != null && callbacks.size() > 0) {
                    callbacks.remove(functionName);
                }
            }
        }
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "NewApi"})
    private void setupWebView(Context ctx) {
        registerDefaultHandlers();
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
        // Remote page debugging follows the app's debuggable flag, so only debuggable builds
        // expose it; the call is static and applies to every WebView in the process.
        WebView.setWebContentsDebuggingEnabled((ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        WebSettings settings = getSettings();
        // The setters share one try, so an exception in any of them skips those after it,
        // including the cookie setting, while the clients below are still installed.
        try {
            settings.setAllowFileAccess(false);
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);
            settings.setUseWideViewPort(true);
            settings.setDomStorageEnabled(true);
            settings.setLoadWithOverviewMode(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setPluginState(WebSettings.PluginState.ON);
            settings.setDatabaseEnabled(true);
            // Geolocation data is kept in the app's private "database" directory.
            settings.setGeolocationDatabasePath(ctx.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
            settings.setGeolocationEnabled(true);
            settings.setJavaScriptEnabled(true);
            settings.setMediaPlaybackRequiresUserGesture(false);
            // A page loaded over HTTPS cannot pull in HTTP subresources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        } catch (Exception e) {
            Logger2.error(e, "get exception here");

        }
        webViewClient = new BridgeClient();
        setWebViewClient(webViewClient);
        // The full-screen container is only built when the view lives in an Activity. Otherwise
        // contentView stays null, and onShowCustomView hides this view without adding the custom
        // one anywhere.
        if (ctx instanceof Activity) {
            contentView = (FrameLayout) ((Activity) ctx).getWindow().findViewById(android.R.id.content);
            customViewContainer = new FrameLayout(ctx);
            customViewContainer.setBackgroundColor(Color.BLACK);
        }

        webChromeClient = new WebChromeClient() {
            @SuppressLint("InlinedApi")
            @SuppressWarnings("deprecation")
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Hides this view and lays the page's full-screen view, for example a playing
                // video, over the activity's content area inside the black container. The
                // container is emptied first, so a repeated call leaves only the newest view in
                // it.
                JsBridgeHelper.setFullScreen(getContext(), Boolean.FALSE);
                BridgeWebView.this.setVisibility(View.GONE);
                if (contentView != null && customViewContainer != null) {
                    customViewContainer.removeAllViews();
                    customViewContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
                    contentView.addView(customViewContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
                }
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                // Reverses onShowCustomView: this view becomes visible again and the container is
                // taken off the content area, with the opposite flag passed to setFullScreen.
                JsBridgeHelper.setFullScreen(getContext(), Boolean.TRUE);
                BridgeWebView.this.setVisibility(View.VISIBLE);
                if (contentView != null) {
                    contentView.removeView(customViewContainer);
                }
                super.onHideCustomView();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (chromeClientListener != null) {
                    chromeClientListener.onProgressChanged(view, newProgress);
                }

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (chromeClientListener != null) {
                    chromeClientListener.onReceivedTitle(view, title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {


                // The returned boolean tells the WebView whether a chooser is being shown. Without
                // a listener, the default implementation decides.
                if (chromeClientListener != null) {
                    return chromeClientListener.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                } else {
                    return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }
            }
        };
        setWebChromeClient(webChromeClient);
    }


    /**
     * What each method of the supported-method table runs when the page calls it through the bridge script: the
     * call goes, with its data and the callback that answers the page, to the same permission check and dispatcher
     * as a url call.
     */
    public JsBridgeHandler noopHandler = new JsBridgeHandler() {
        @Override
        public void onJsCall(String name, Object data, JsCallback callback) {
            WebHandlerData message = new WebHandlerData();
            message.setHandlerName(name);
            message.setData(data);
            message.setCallback(callback);
            checkPermissionAndDispatch(message);
        }
    };

    private void registerDefaultHandlers() {
        // Registers noopHandler under each named entry of the supported-method array, so a page
        // call through the bridge script to any listed method reaches checkPermissionAndDispatch.
        // Entries that are not objects or have an empty name are skipped, and an exception on one
        // entry is logged without stopping the loop.
        JSONArray supportMethods = JsFunctionManager.getInstance().getJsFunctionArray(getContext());
        if (supportMethods != null && supportMethods.length() > 0) {
            int length = supportMethods.length();
            JSONObject method;
            String name;
            for (int i = 0; i < length; i++) {
                try {
                    method = supportMethods.optJSONObject(i);
                    if (method != null) {
                        name = method.optString("name");
                        if (!TextUtils.isEmpty(name)) {
                            registerHandler(name, noopHandler);
                        }
                    }
                } catch (Exception e) {
                    Logger2.error(e, "get exception here");

                }
            }
        }
    }

    /**
     * 拷贝
     */
    public final void copyText(WebHandlerData message) {
        // Puts the data's text on the system clipboard, shows a toast and answers the script
        // callback with 1. Only JSONObject data is handled. A missing text key copies an empty
        // string, because optString returns "".
        if (message == null) {
            return;
        }
        try {
            Object msgData = message.getData();
            JsCallback callback = message.getCallback();
            if (msgData instanceof JSONObject) {
                JSONObject data = (JSONObject) msgData;
                String text = data.optString("text");
                ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                ClipData clipData = ClipData.newPlainText("copytxt", text);
                cmb.setPrimaryClip(clipData);
                SystemUtils.showShortToast(getContext(), "已拷贝到剪切板");
                if (callback != null) {
                    callback.onResult(1);
                }
            }

        } catch (Exception e) {
            Logger2.error(e, "get exception here");

        }
    }

    /**
     * 调电话
     */
    public final void callTel(WebHandlerData message) {
        // Opens the dialer with the data as its uri, such as tel:123, without placing the call.
        // Only String data with an Activity context is handled, which is why no new-task flag is
        // set.
        if (message == null) {
            return;
        }
        try {
            Object msgData = message.getData();
            if (getContext() instanceof Activity && msgData instanceof String) {
                String data = (String) msgData;
                if (!TextUtils.isEmpty(data)) {
                    getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(data)));
                }
            }

        } catch (Exception e) {
            Logger2.error(e, "get exception here");

        }
    }

    public void dispatchLifecycleEvent(String methodName, Object data, JsCallback responseCallback) {
    }

    /**
     * Shares through the share helper and reports the outcome to the page through answer: 0 on
     * success, 1 on failure or cancel. With type "image" only img is shared; otherwise title,
     * content, url and img are shared as a web page. An empty title falls back to this view's
     * current page title.
     */
    public final void share(WebHandlerData message) {
        if (message == null) {
            return;
        }
        try {
            Object msgData = message.getData();

            if (getContext() instanceof Activity && msgData instanceof JSONObject) {
                final JSONObject data = (JSONObject) msgData;
                String title = data.optString("title");
                if (TextUtils.isEmpty(title)) {
                    title = getTitle();
                }
                final String content = data.optString("content");
                final String img = data.optString("img");
                final String url = data.optString("url");
                String type = data.optString("type");
                // the page hears 0 when the share went out, 1 when it failed or was cancelled, the codes the hosted
                // pages' share answers (guessed: the tree shows no web page's share answer)
                ShareCallback shareCallback = new ShareCallback() {
                    @Override
                    public void shareSuccess() {
                        answer(message, 0);
                    }

                    @Override
                    public void shareFailure(Exception e) {
                        answer(message, 1);
                    }

                    @Override
                    public void shareCancel() {
                        answer(message, 1);
                    }
                };
                // Any type other than "image", including a missing one, takes the web-page branch;
                // both branches use the same channel constant.
                if (!TextUtils.isEmpty(type) && "image".equals(type)) {
                    com.baidu.duer.share.ShareHelper.shareImage(getContext(), com.baidu.duer.share.ShareHelper.WECHAT, img, shareCallback);
                } else {
                    com.baidu.duer.share.ShareHelper.shareWebPage(getContext(), com.baidu.duer.share.ShareHelper.WECHAT, title, content, url, img, shareCallback);
                }
            }
        } catch (Exception e) {
            Logger2.error(e, "get exception here");

        }
    }

    /**
     * Hands the data, a uri string, to whichever activity handles ACTION_VIEW for it. It needs an
     * Activity context and non-empty String data. A failure such as no matching activity is only
     * logged.
     */
    public final void openExternalUrl(WebHandlerData message) {
        if (message == null) {
            return;
        }
        try {
            Context context = getContext();
            if (context instanceof Activity) {
                Object msgData = message.getData();
                if (msgData instanceof String) {
                    String data = (String) msgData;
                    if (!TextUtils.isEmpty(data)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(data));
                        context.startActivity(intent);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error(e, "get exception here");

        }
    }

    /**
     * Wraps a permitted message in a BridgeRequest and runs it through handle under its own
     * handler name; a message without a name is dropped.
     */
    public final void handleRequest(WebHandlerData message) {
        if (message != null && message.getHandlerName() != null) {
            handle(message.getHandlerName(), new BridgeRequest(message));
        }
    }

    /**
     * Stops the dialog client's speech channel; it reads no data and sends no answer.
     */
    public final void stopTts() {
        AppComponentHolder.getInstance().getDialogClient().stopSpeakChannel();
    }

    /**
     * Asks the dialog client to speak the data's query and answers 1 as soon as the request is
     * made, not when speech ends. Data that is not a JSONObject gets no answer.
     */
    public final void startTts(WebHandlerData message) {
        if (message == null) {
            return;
        }
        try {
            Object msgData = message.getData();
            if (msgData instanceof JSONObject) {
                AppComponentHolder.getInstance().getDialogClient().speakRequest(((JSONObject) msgData).optString("query"));
                answer(message, 1);
            }
        } catch (Exception e) {
            Logger2.error(e, "get exception here");

        }
    }

    /**
     * Shows an alert on the hosting Activity with the data's title and content, then answers 1. It
     * needs both an Activity context and JSONObject data.
     */
    public final void showAlert(WebHandlerData message) {
        if (message == null) {
            return;
        }
        try {
            Object msgData = message.getData();
            if (getContext() instanceof Activity && msgData instanceof JSONObject) {
                // title and content: the keys share reads (guessed: the tree shows no page's alert)
                JSONObject data = (JSONObject) msgData;
                CommonUtil.showAlert((Activity) getContext(), data.optString("title"), data.optString("content"));
                answer(message, 1);
            }
        } catch (Exception e) {
            Logger2.error(e, "get exception here");

        }
    }

    /**
     * Forwards to the dialog client's cancel call, just as endListen forwards to its end call;
     * neither reads the message nor answers.
     */
    public final void stopListen() {
        AppComponentHolder.getInstance().getDialogClient().cancelVoiceRequest2(null);
    }

    public final void endListen() {
        AppComponentHolder.getInstance().getDialogClient().endVoiceRequest2();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void destroy() {
        super.destroy();
        if (messageHandlers != null) {
            messageHandlers.clear();
        }
        messageHandlers = null;
        if (callbacks != null) {
            callbacks.clear();
        }
        webViewClientListener = null;
    }

    /**
     * Sends the query text to the dialog client as a chat query, read from a JSONObject or from a
     * Uri's query parameter. An empty or missing query sends nothing and gets no answer.
     */
    public final void sendMsgToChat(WebHandlerData message) {
        if (message == null) {
            return;
        }
        try {
            // the text under "query", as startTTS's data carries it (guessed: the tree shows neither the script's key
            // nor the sendMessage url's parameter)
            Object msgData = message.getData();
            String query = null;
            if (msgData instanceof JSONObject) {
                query = ((JSONObject) msgData).optString("query");
            } else if (msgData instanceof Uri) {
                query = ((Uri) msgData).getQueryParameter("query");
            }
            if (!TextUtils.isEmpty(query)) {
                AppComponentHolder.getInstance().getDialogClient().sendQuery2(query);
                answer(message, 1);
            }
        } catch (Exception e) {
            Logger2.error(e, "get exception here");

        }
    }

    /**
     * Runs an HTTP request for the page and answers it later from the request callback. For
     * example, {"url":U,"method":"POST","params":{"a":1}} adds a=1 as a post parameter and posts.
     * Any other method, or none, turns params into url parameters and sends a GET.
     */
    public final void httpRequest(WebHandlerData message) {
        if (message == null) {
            return;
        }
        try {
            Object msgData = message.getData();
            if (msgData instanceof JSONObject) {
                // url (as share reads it), method and params (guessed: the tree shows no page's request); the body
                // comes back as it is, a failure as {"status": code or -1, "msg": ...}
                JSONObject data = (JSONObject) msgData;
                ApiRequest<String> request = new ApiRequest<>(String.class, data.optString("url"), new ResponseCallback2<String>() {
                    @Override
                    public void onSuccess(Response2<String> response) {
                        answer(message, response.getData());
                    }

                    @Override
                    public void onFail(int code, Throwable e) {
                        try {
                            answer(message, new JSONObject().put("status", code).put("msg", String.valueOf(e)));
                        } catch (Exception ex) {
                            Logger2.error(ex, "get exception here");
                        }
                    }
                });
                // The method is compared ignoring case, so "POST" and "post" both post.
                boolean post = "post".equalsIgnoreCase(data.optString("method"));
                JSONObject params = data.optJSONObject("params");
                if (params != null) {
                    Iterator<String> keys = params.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        if (post) {
                            request.addPostParam(key, params.opt(key));
                        } else {
                            request.addUrlParam(key, params.opt(key));
                        }
                    }
                }
                if (post) {
                    HttpClient.getInstance().post(request);
                } else {
                    HttpClient.getInstance().get(request);
                }
            }
        } catch (Exception e) {
            Logger2.error(e, "get exception here");

        }
    }

    /**
     * Starts the location manager and asks it for a location. A non-null cached location is
     * answered at once. The listener answers again with the location it receives and then removes
     * itself, so the page may hear twice.
     */
    public final void getLocation(WebHandlerData message) {
        if (message == null) {
            return;
        }
        try {
            MapLocationManager.getInstance().start(getContext());   // as MapProvider.initLocation starts it
            BDLocation cachedLocation = MapLocationManager.getInstance().requestLocation(new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    MapLocationManager.getInstance().listeners.remove(this);   // one answer a fix, then no more
                    answerLocation(message, location);
                }
            });
            if (cachedLocation != null) {
                answerLocation(message, cachedLocation);
            }
        } catch (Exception e) {
            Logger2.error(e, "get exception here");

        }
    }

    /**
     * The fix as the page gets it: latitude and longitude (the keys the map's address requests send; guessed: the
     * tree shows no page's location answer).
     */
    private void answerLocation(WebHandlerData message, BDLocation location) {
        try {
            // Latitude and longitude are doubles, so the page receives them as JSON numbers.
            answer(message, new JSONObject().put("latitude", location.getLatitude()).put("longitude", location.getLongitude()));
        } catch (Exception e) {
            Logger2.error(e, "get exception here");

        }
    }

    /** Answers a call: to the script's callback, and to the page function a url call names. */
    private void answer(WebHandlerData message, Object result) {
        JsCallback callback = message.getCallback();
        if (callback != null) {
            callback.onResult(result);
        }
        String callbackName = message.getCallBackJs();
        if (!TextUtils.isEmpty(callbackName)) {
            // Strings are quoted with JSONObject.quote and other values are concatenated as their
            // toString. With callback name cb, result "ok" runs cb("ok"), result 1 runs cb(1), and
            // a JSONObject runs cb({...}) with a literal object.
            JsBridgeHelper.executeJs(this, callbackName + "(" + (result instanceof String ? JSONObject.quote((String) result) : result) + ")");
        }
    }

    /**
     * Answers the network state name in two forms. The script callback gets {"status": name}, and
     * the named page function gets the name as a single-quoted string, as in cb('NAME'). The name
     * is read separately for each.
     */
    public final void getNetworkStatus(WebHandlerData message) {
        if (message == null) {
            return;
        }
        try {
            JsCallback callback = message.getCallback();
            JSONObject response = new JSONObject();
            response.put("status", NetWorkUtil.getNetStateName(getContext()));
            if (callback != null) {
                callback.onResult(response);
            }
            String callbackName = message.getCallBackJs();
            if (!TextUtils.isEmpty(callbackName)) {
                JsBridgeHelper.executeJs(this, callbackName + "('" + NetWorkUtil.getNetStateName(getContext()) + "')");
            }

        } catch (Exception e) {
            Logger2.error(e, "get exception here");

        }
    }

    /**
     * Answers the script callback with a JSON array of every registered handler name, in HashMap
     * iteration order. With no callback, no handlers or an empty result, nothing is sent, and a
     * url call's page function is not answered here.
     */
    public final void listJsBridgeHandlers(WebHandlerData message) {
        if (message == null) {
            return;
        }
        try {
            JsCallback callback = message.getCallback();
            if (callback != null && messageHandlers != null && messageHandlers.size() > 0) {
                JSONArray data = new JSONArray();
                Set<Map.Entry<String, JsBridgeHandler>> entries = messageHandlers.entrySet();
                for (Map.Entry<String, JsBridgeHandler> entry : entries) {
                    if (entry != null) {
                        Object obj = entry.getKey();
                        if (obj instanceof String) {
                            data.put(obj);
                        }
                    }
                }
                if (data.length() > 0) {
                    callback.onResult(data);
                }
            }
        } catch (Exception e) {
            Logger2.error(e, "get exception here");

        }
    }

    /*
     * 检查是否登录
     */
    public final void checkLogin(WebHandlerData message) {
        // Answers {"is_login": 1} to the script callback and calls the named page function with
        // true; no stored state is read to build either answer.
        if (message == null) {
            return;
        }
        try {
            JsCallback callback = message.getCallback();
            JSONObject response = new JSONObject();
            response.put("is_login", 1);
            if (callback != null) {
                callback.onResult(response);
            }
            String callbackName = message.getCallBackJs();
            if (!TextUtils.isEmpty(callbackName)) {
                JsBridgeHelper.executeJs(this, callbackName + "(true);");
            }

        } catch (Exception e) {
            Logger2.error(e, "get exception here");

        }
    }

    @Override
    public void sendData(Object data) {
        // Sends data to the page with no handler name and no reply callback.
        sendData(data, null);
    }

    @Override
    public void sendData(Object data, JsCallback responseCallback) {
        buildMessage(null, data, responseCallback);
    }

    /**
     * These overloads send to a named page handler, optionally with data and a reply callback; all
     * of them go through buildMessage.
     */
    public void sendMessage(String handlerName) {
        buildMessage(handlerName, null, null);
    }

    public void sendMessage(String handlerName, Object data) {
        buildMessage(handlerName, data, null);
    }

    public void sendMessage(String handlerName, Object data, JsCallback callback) {
        buildMessage(handlerName, data, callback);
    }

    /**
     * Builds the outgoing message. A reply callback gets an id such as JAVA_CB_1_1234, made of the
     * incremented counter and then the thread's CPU time in milliseconds. The id is stored in
     * callbacks so the page's reply with that responseId finds it in fetchMessageQueue. Null data
     * or an empty name leaves that field unset.
     */
    public final void buildMessage(String handlerName, Object data, JsCallback callback) {
        AppPaths m = new AppPaths();
        if (data != null) {
            m.setData(data);
        }
        if (callback != null) {
            String callbackStr = String.format("JAVA_CB_%s", ++callbackCounter + "_" + SystemClock.currentThreadTimeMillis());
            if (callbacks != null) {
                callbacks.put(callbackStr, callback);
            }
            m.setCallbackId(callbackStr);
        }
        if (!TextUtils.isEmpty(handlerName)) {
            m.setHandlerName(handlerName);
        }
        queueMessage(m);
    }

    /**
     * Before the first page finishes, messages wait in startupQueue. After it, the queue is null
     * and each message goes straight to the page.
     */
    public final void queueMessage(AppPaths message) {
        if (startupQueue != null) {
            startupQueue.add(message);
        } else {
            deliverMessageToJs(message);
        }
    }

    /**
     * Serialises the message into a call to the bridge script's _handleMessageFromNative and runs
     * it. The command is run only when this is called on the main thread.
     */
    public final void deliverMessageToJs(AppPaths message) {
        String messageJSON = message.toJsonString();
        String javascriptCommand = String.format("javascript:WebViewJavascriptBridge._handleMessageFromNative(%s);", messageJSON);
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            JsBridgeHelper.executeJs(BridgeWebView.this, javascriptCommand);
        }
    }

    /**
     * Pulls the page's pending messages by running the script's _fetchQueue and handling the
     * reply. A message with a responseId answers an earlier native call: it goes to its callback,
     * which is then removed. Any other message is a page call, routed to the handler registered
     * for its name, or to defaultHandler when it has none. Nothing happens off the main thread.
     */
    public void fetchMessageQueue() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            String url = "javascript:WebViewJavascriptBridge._fetchQueue();";
            loadJavascript(url, new JsCallback() {

                @Override
                public void onResult(Object messageQueueString) {
                    List<AppPaths> messages = null;
                    try {
                        // A reply that cannot be parsed ends the whole batch after logging.
                        messages = AppPaths.parseList(messageQueueString);

                    } catch (Exception e) {
                        Logger2.error(e, "get exception here");
                        return;
                    }
                    if (messages == null || messages.size() == 0) {
                        return;
                    }
                    for (int i = 0; i < messages.size(); i++) {
                        AppPaths message = messages.get(i);

                        String responseId = message.getResponseId();
                        if (!TextUtils.isEmpty(responseId)) {
                            JsCallback function = null;
                            if (callbacks != null) {
                                function = callbacks.get(responseId);
                            }
                            Object responseData = message.getResponseData();
                            if (function != null) {
                                function.onResult(responseData);
                            }
                            if (callbacks != null && callbacks.size() > 0) {
                                callbacks.remove(responseId);
                            }
                        } else {
                            JsCallback responseFunction = null;

                            final String callbackId = message.getCallbackId();
                            if (!TextUtils.isEmpty(callbackId)) {
                                // The page's callbackId becomes the responseId of the reply
                                // message so the page can match it. queueMessage delivers the
                                // reply, or holds it until the first page finishes.
                                responseFunction = new JsCallback() {
                                    @Override
                                    public void onResult(Object data) {
                                        AppPaths responseMessage = new AppPaths();
                                        responseMessage.setResponseId(callbackId);
                                        responseMessage.setResponseData(data);
                                        queueMessage(responseMessage);
                                    }
                                };
                            } else {
                                // Without a callbackId the handler still gets a callback, so it
                                // can answer without a null check; that answer goes nowhere.
                                responseFunction = new JsCallback() {
                                    @Override
                                    public void onResult(Object data) {

                                    }
                                };
                            }
                            JsBridgeHandler handler;
                            if (!TextUtils.isEmpty(message.getHandlerName())) {
                                // A name with no registered handler leaves handler null, and the
                                // message is skipped.
                                handler = messageHandlers.get(message.getHandlerName());
                            } else {
                                handler = defaultHandler;
                            }
                            if (handler != null) {
                                handler.onJsCall(message.getHandlerName(), message.getData(), responseFunction);
                            }
                        }
                    }
                }
            });

        }
    }


    /**
     * Runs the javascript url and stores the callback in callbacks under the id the helper
     * extracts from that url. handleCallbackResponse looks replies up in the same map.
     */
    public void loadJavascript(String url, JsCallback callback) {
        loadUrl(url);
        if (callbacks != null) {
            callbacks.put(JsBridgeHelper.extractCallbackId(url),
                    callback);
        }
    }


    public void setDefaultHandler(JsBridgeHandler handler) {
        this.defaultHandler = handler;
    }

    /**
     * Handles an incoming message from the page onto the bridge. You must
     * register message handlers here ahead of time before calling them from
     * page
     *
     * @param handlerName The name of the handler that should hear BridgeWebView
     *                    message.
     * @param handler     Handles an incoming message from the page on the
     *                    bridge.
     */
    public void registerHandler(String handlerName, JsBridgeHandler handler) {
        // A null handler is ignored, so this cannot remove a name. A handler must be registered
        // before the page calls its name, or fetchMessageQueue skips the call.
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }


    @Override
    public void setDownloadListener(DownloadListener listener) {
        super.setDownloadListener(listener);
    }

    @Override
    public void handle(String name, BridgeRequest request) {
        // Maps the name to an action number, then runs the native method for that number. An
        // unknown name leaves action at -1, and the second switch ends at default with nothing
        // run. Example: "getNetwork" gives 4, which calls getNetworkStatus. Any exception from a
        // method is logged here.
        try {
            Context context = getContext();
            WebHandlerData message = request.getEvent();
            int action = -1;
            switch (name) {
                case "share":
                    action = 17;

                    break;
                case "alert":
                    action = 18;
                    break;
                case "debugMenu":
                    action = 19;
                    break;
                case "isLogin":
                    action = 20;
                    break;
                case "getLocation":
                    action = 21;
                    break;
                case "showloading":
                    action = 22;
                    break;
                case "hideloading":
                    action = 23;
                    break;
                case "openDiscoveryCenter":
                    action = 24;
                    break;
                case "openOrder":
                    action = 25;
                    break;
                case "openUserCenter":
                    action = 26;
                    break;
                case "openReminderCenter":
                    action = 27;
                    break;
                case "openHelp":
                    action = 28;
                    break;
                case "sendMsgToChat":
                    action = 29;
                    break;
                case "webview_onresume":
                    action = 0;
                    break;
                case "webview_onpause":
                    action = 1;
                    break;
                case "getSupportMethods":
                    action = 2;
                    break;
                case "httprequest":
                    action = 3;
                    break;
                case "getNetwork":
                    action = 4;
                    break;
                case "getClientInfo":
                    action = 5;
                    break;
                case "copy":
                    action = 6;
                    break;
                case "startTTS":
                    action = 7;
                    break;
                case "stopTTS":
                    action = 8;
                    break;
                case "startListen":
                    action = 9;
                    break;
                case "endListen":
                    action = 10;
                    break;
                case "stopListen":
                    action = 11;
                    break;
                case "startListenAutoEnd":
                    action = 12;
                    break;
                case "login":
                    action = 13;
                    break;
                case "logout":
                    action = 14;
                    break;
                case "ext_open_intent":
                    action = 15;
                    break;
                case "ext_call_tel":
                    action = 16;
                    break;
                default:
                    break;
            }
            switch (action) {
                case 0:
                    dispatchLifecycleEvent("onResume", null, null);
                    break;
                case 1:
                    dispatchLifecycleEvent("onPause", null, null);
                    break;
                case 2:
                    listJsBridgeHandlers(message);
                    break;
                case 3:
                    httpRequest(message);
                    break;
                case 4:
                    getNetworkStatus(message);
                    break;
                case 6:
                    copyText(message);
                    break;
                case 7:
                    startTts(message);
                    break;
                case 8:
                    stopTts();
                    break;
                case 10:
                    endListen();
                    break;
                case 11:
                    stopListen();
                    break;
                case 15:
                    openExternalUrl(message);
                    break;
                case 16:
                    callTel(message);
                    break;
                case 17:
                    share(message);
                    break;
                case 18:
                    showAlert(message);
                    break;
                case 20:
                    checkLogin(message);
                    break;
                case 21:
                    getLocation(message);
                    break;
                case 29:
                    sendMsgToChat(message);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Logger2.error(e, "get exception here");

        }


    }


    @Override
    public BridgeClient getWebViewClient() {
        // Returns the BridgeClient built in setupWebView, typed as such, so callers can reach
        // openIntentUri.
        return webViewClient;
    }


    /**
     * Routes navigation, loading and error events. Bridge urls and action urls are taken by the
     * host, page lifecycle and errors go to the listeners, and the bridge script is injected while
     * pages load.
     */
    public class BridgeClient extends WebViewClient {

        @Override
        public WebResourceResponse shouldInterceptRequest(final WebView view,
                                                          String url) {
            // With the asset cache on, a non-null local response is served and the rest of this
            // method is skipped.
            if (mEnableAssetCache) {
                WebResourceResponse localRequest = interceptLocalRequest(view, url);
                if (localRequest != null)
                    return localRequest;
            }

            try {
                // The url is percent-decoded before the default handling; a malformed escape
                // leaves it undecoded and is only logged.
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Logger2.error(e, "get exception here");

            } catch (IllegalArgumentException e) {
                Logger2.error(e, "get exception here");

            }
            // The default implementation returns null, so the WebView loads the resource itself.
            WebResourceResponse response = super.shouldInterceptRequest(view, url);
            return response;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                          WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            Logger2.tag("webview").d("onLoadResource::" + url);

            // Every resource url containing .css or .js, such as a script path ending in app.js,
            // triggers another injection of the bridge script. The script is therefore injected
            // repeatedly during a page load, not only at its end.
            if (url.contains(".css") || url.contains(".js")) {
                JsBridgeHelper.injectScript(view, BRIDGE_JS_FILE);
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger2.tag("webview").d("onPageStarted, url: " + url);
            pageLoading = false;
            if (webViewClientListener != null) {
                webViewClientListener.onPageStarted2(view,url,favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger2.tag("webview").d("onPageFinished, url: " + url);
            // The bridge script is injected before the startup queue is flushed, so the queued
            // _handleMessageFromNative calls run after it.
            JsBridgeHelper.injectScript(view, BRIDGE_JS_FILE);
            if (startupQueue != null) {
                // Only the first finished page delivers queued messages. The queue is then set to
                // null and never rebuilt, so later pages receive messages directly.
                for (AppPaths m : startupQueue) {
                    deliverMessageToJs(m);
                }
                startupQueue = null;
            }
            if (webViewClientListener != null) {
                webViewClientListener.onPageFinished2(view,url);
            }
            // A finish for a new url records it and sets needsBridgeInjection; a repeated finish
            // for the same url changes neither.
            if (url != null && !url.equals(currentUrl)) {
                needsBridgeInjection = true;
                currentUrl = url;
            }
            pageFinished = true;
            if (!bridgeInjected) {

            }

        }


        @Override
        public void onReceivedError(WebView webView, int errorCode, String description,
                                    String failingUrl) {
            // Reports to both listeners, whereas the newer overload below reports only to
            // webViewErrorListener.
            super.onReceivedError(webView, errorCode, description, failingUrl);
            if (webViewClientListener != null) {
                webViewClientListener.onReceivedError2(webView,errorCode,description,failingUrl);
            }
            if (webViewErrorListener != null) {
                webViewErrorListener.onLoadError(failingUrl);
            }
            Logger2.tag("webview").d("onReceivedError, failingUrl: " + failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
        }

        /**
         * Parses an intent: url and starts it in a new task; the flag is required when
         * getContext() is not an Activity. Adding CATEGORY_BROWSABLE and clearing component and
         * selector leaves only activities whose filters accept browsable intents. Any failure,
         * such as a malformed uri or no matching activity, returns false.
         */
        public final boolean openIntentUri(String url) {
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                return true;
            } catch (Exception e) {
            }
            return false;
        }


        @Override
        @TargetApi(23)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // This overload also fires for subresource errors. The url is that of the failed
            // request, null when missing, and it is logged and reported only when an error
            // listener is set.
            super.onReceivedError(view, request, error);
            if (webViewErrorListener != null) {
                String url = null;
                if (request != null && request.getUrl() != null) {
                    url = request.getUrl().toString();
                }
                Logger2.tag("webview").d("onReceivedError, failingUrl: " + url);
                webViewErrorListener.onLoadError(url);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Logger2.tag("webview").d("shouldOverrideUrlLoading::" + url);

            // UNKNOW means nobody decided, so the WebView's default decision applies at the end.
            LoadingWebStatus status = LoadingWebStatus.STATUS_UNKNOW;
            // Only the bridge scheme checks use the decoded form; everything else uses the raw url.
            String decodedUrl;
            try {
                decodedUrl = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Logger2.error(e, "get exception here");
                decodedUrl = url;
            } catch (IllegalArgumentException e) {
                Logger2.error(e, "get exception here");
                decodedUrl = url;
            }
            if (decodedUrl.startsWith("yy://return/")) {// 如果是返回数据
                handleCallbackResponse(decodedUrl);
                status = LoadingWebStatus.STATUS_TRUE;
            } else if (decodedUrl.startsWith("yy://")) {
                fetchMessageQueue();
                status = LoadingWebStatus.STATUS_TRUE;
            } else {
                if (webViewClientListener != null) {
                    status = webViewClientListener.shouldOverrideUrlLoading2(view, url);
                }
            }
            // An action url is taken whatever the listener said, but it is dispatched only when
            // nothing above took it already.
            WebHandlerData message = BridgeWebViewController.checkWebViewAction(url);
            if (message != null) {
                // another app's link opens once, as an intent; a link the host took already (the web page's tel:
                // link, which asks for the phone permission first) is not run a second time
                if ("ext_open_intent".equals(message.getHandlerName())) {
                    openIntentUri(url);
                } else if (status != LoadingWebStatus.STATUS_TRUE) {
                    checkPermissionAndDispatch(message);
                }
                status = LoadingWebStatus.STATUS_TRUE;

            } else if (!TextUtils.isEmpty(url)) {
                Uri parsedUri = Uri.parse(url);
                if (parsedUri != null) {
                    // Links in the app's own scheme are taken and never loaded as pages.
                    if ("xiaoduapp".equals(parsedUri.getScheme())) {
                        status = LoadingWebStatus.STATUS_TRUE;
                    }
                    String authority = parsedUri.getAuthority();


                    // For this authority, the username and path parameters are recorded through
                    // the share service when it is available; the recording leaves the status as
                    // it was.
                    if ("open_wxminiprogram".equals(authority)) {
                        String originId = parsedUri.getQueryParameter("username");
                        String path = parsedUri.getQueryParameter("path");
                        Logger2.tag(TAG).d(url + ":getAuthority:" + authority + "||" + originId + "||" + path);
                        ShareHelper shareService = Skeleton.getInstance().generateServiceInstance(ShareHelper.class);
                        if (shareService != null) {
                            shareService.saveLocalRecord(originId,path);
                        }

                    }
                }


            }
            if (LoadingWebStatus.STATUS_FALSE == status) {
                return false;
            } else if (LoadingWebStatus.STATUS_TRUE == status) {
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }
    }


    /**
     * Looks up the method's permission in the supported-method array: 3 when the method is not
     * listed, and 0 when it is listed without a permission key. With duplicate names the last
     * entry wins, since the loop does not stop. The message runs only if the current page url's
     * permission is not greater, so a page at 2 may call a method at 2 or 3 but not one at 1.
     */
    public final void checkPermissionAndDispatch(WebHandlerData message) {
        if (message != null) {
            int methodPermission = 3;
            String methodName = message.getHandlerName();
            JSONArray supportMethods = JsFunctionManager.getInstance().getJsFunctionArray(getContext());
            if (supportMethods != null && supportMethods.length() > 0) {
                int length = supportMethods.length();
                JSONObject method;
                String name;
                for (int i = 0; i < length; i++) {
                    try {
                        method = supportMethods.getJSONObject(i);
                        if (method != null) {
                            name = method.optString("name");
                            if (!TextUtils.isEmpty(name) && name.equals(methodName)) {
                                methodPermission = method.optInt("permission");
                            }
                        }
                    } catch (Exception e) {
                        Logger2.error(e, "get exception here");

                    }
                }
            }
            // The chosen permission and current url are stored on the message even when the call
            // is refused below.
            message.setPermission(methodPermission);
            message.setUrl(getUrl());
            if (BridgeWebViewController.getUrlPermission(getUrl()) <= methodPermission) {
                handleRequest(message);
            }
        }
    }

    /**
     * Returns null, so even with the asset cache on, each request falls through to normal loading
     * unless a subclass overrides this.
     */
    public WebResourceResponse interceptLocalRequest(WebView view, String url) {
        return null;
    }

    /**
     * Returns the field itself, so changes made through it affect dispatch; it is null after
     * destroy.
     */
    public Map<String, JsBridgeHandler> getJsBridgeHandlers() {
        return messageHandlers;
    }

    public void setEnableAssetCache(Boolean enable) {
        this.mEnableAssetCache = enable;
    }

    /**
     * Lets the host observe page start, finish and legacy errors, and take part in
     * shouldOverrideUrlLoading by returning a LoadingWebStatus.
     */
    public interface WebViewClientListener {
        void onPageStarted2(WebView view, String url, Bitmap favicon);

        void onPageFinished2(WebView view, String url);

        LoadingWebStatus shouldOverrideUrlLoading2(WebView view, String url);

        void onReceivedError2(WebView view, int errorCode, String description, String failingUrl);
    }

    public void setWebViewClientListen(WebViewClientListener listen) {
        this.webViewClientListener = listen;
    }

    /**
     * Notified with the failing url from both onReceivedError overloads.
     */
    public interface WebViewErrorListener {
        void onLoadError(String url);
    }

    public void setWebViewErrorListener(WebViewErrorListener listen) {
        this.webViewErrorListener = listen;
    }

    public String getmLoadUrl() {
        return lastLoadUrl;
    }

    /**
     * Loads a url without touching lastLoadUrl or initialLoadDone, so a later loadInitialUrl still
     * runs.
     */
    public void setupPlaceholder(String url) {
        loadUrl(url);
    }

    /**
     * Only the first call records and loads its url; synchronized on the view so two first calls
     * cannot both load.
     */
    public synchronized void loadInitialUrl(String url) {
        try {
            if (!initialLoadDone) {
                initialLoadDone = true;
                this.lastLoadUrl = url;
                loadUrl(url);
            }
        } catch (Exception e) {
            Logger2.error(e, "get exception here");

        }
    }

    /**
     * Answer of shouldOverrideUrlLoading2: FALSE lets the WebView load the url, TRUE means the
     * host handled it, and UNKNOW defers to the default decision.
     */
    public enum LoadingWebStatus {
        STATUS_FALSE, STATUS_TRUE, STATUS_UNKNOW,
    }

    public void setWebChromeClientListener(WebChromeListener listener) {
        chromeClientListener = listener;
    }


}
