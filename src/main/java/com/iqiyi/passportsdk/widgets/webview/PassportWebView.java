/*
 * Connects a bridge web view to the native passport login state. A page call to passportLogin
 * either runs a native authGen request, whose code is sent back through the jsLogin handler when a
 * native auth cookie exists, or calls the subclass's goLogin; passportLogout clears the web cache
 * and cookies and then answers the page. WebReceiver's static sender brings logout, renew and
 * login broadcasts into the page through this view. authGen subscriptions are collected so
 * onDestroy can dispose them, and onDestroy also detaches the static sender, so the host must call
 * it.
 */
package com.iqiyi.passportsdk.widgets.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.CookieManager;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.iqiyi.passportsdk.api.Passport;
import com.iqiyi.passportsdk.request.api.PHttpLogin;
import com.iqiyi.passportsdk.request.requestbody.PPostAuthGen;
import com.iqiyi.passportsdk.request.responsebody.IResponseCallback;
import com.iqiyi.passportsdk.request.responsebody.PResponse;
import com.iqiyi.passportsdk.utils.L;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PassportWebView extends PBaseWebView {
    private static final String TAG = "PassportWebView";
    private Context context;
    private PJsHandler jsHandler;
    private IResponseCallback<PResponse<Object>> responseCallback;
    /**
     * Holds every authGen subscription so that onDestroy can dispose pending requests.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Called when the page asks to log in but no native auth cookie is stored; the subclass starts
     * native login.
     */
    public abstract void goLogin();

    private PJsHandler.IViewHandler viewHandler = new PJsHandler.IViewHandler() {
        @Override
        public void onLogin(CallBackFunction handler) {
            L.debug(TAG, "Receive web login.");
            if (!PsdkUtils.isEmpty(Passport.INSTANCE.loadAuthCookie())) {
                L.debug(TAG, "Native has login.");
                // The code goes to the page through the jsLogin JavaScript handler, not through
                // the page's CallBackFunction.
                nativeAuthGen(WebReceiver.JS_HANDLER_LOGIN, responseCallback);
            } else {
                loginFunc = handler;
                goLogin();
            }
        }

        @Override
        public void onLogout(CallBackFunction handler) {
            L.debug(TAG, "Receive web logout.");
            // History, HTTP cache and all cookies are wiped before the page is told logout
            // succeeded.
            cleanCache();
            handler.onCallBack("Logout successful.");
        }
    };

    private CallBackFunction loginFunc;

    /**
     * Installed as WebReceiver's static sender in init, so broadcasts reach the most recently
     * constructed instance.
     */
    private WebReceiver.IJsSender jsSender = new WebReceiver.IJsSender() {
        @Override
        public void jsLogout() {
            goJsLogout(WebReceiver.JS_HANDLER_LOGOUT);
        }

        @Override
        public void jsRenew() {
            goJsRenew(WebReceiver.JS_HANDLER_RENEW);
        }

        @Override
        public void recvLogin() {
            goRecvLogin(WebReceiver.JS_HANDLER_LOGIN);
        }
    };

    private void goJsLogout(final String handlerName) {
        L.debug(TAG + ":goJsLogout", handlerName);
        // Sends an empty payload to the page's jsLogout handler; the page's reply is only logged.
        callHandler(handlerName, "", new CallBackFunction() {
            @Override
            public void onCallBack(String s) {
                L.d("js_logout", s);
            }
        });
    }

    /**
     * Renew and login events both fetch a fresh auth code and differ only in the handler name the
     * code is sent to.
     */
    private void goJsRenew(final String handlerName) {
        L.debug(TAG + ":goJsRenew", handlerName);
        nativeAuthGen(handlerName, responseCallback);
    }

    private void goRecvLogin(final String handlerName) {
        L.debug(TAG + ":goRecvLogin", handlerName);
        nativeAuthGen(handlerName, responseCallback);
    }

    public PassportWebView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PassportWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PassportWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        jsHandler = new PJsHandler(viewHandler);
        // getLoginHandler builds a new PassBridge on each call, so the registered name and the
        // registered handler come from two separate but equal instances.
        registerHandler(jsHandler.getLoginHandler().name(), jsHandler.getLoginHandler());
        registerHandler(jsHandler.getLogoutHandler().name(), jsHandler.getLogoutHandler());

        // Replaces any sender set by another instance; onDestroy sets it back to null.
        WebReceiver.setJsSender(jsSender);
    }

    /**
     * 调用authGen接口，并将返回的code通过JS handler回传
     */
    private void nativeAuthGen(final String handlerName, final IResponseCallback<PResponse<Object>> responseCallback) {
        // doOnNext sits before observeOn, so the page call runs on whatever thread emits the
        // response, and only the Observer callbacks move to the main thread.
        PHttpLogin.authGen(new PPostAuthGen.PReqBody())
                .doOnNext(new Consumer<PResponse<Object>>() {
                    @Override
                    public void accept(PResponse<Object> response) throws JSONException {
                        // If the response code is "X", the page receives {"code":"X"}.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", response.code);
                        callHandler(handlerName, jsonObject.toString(), new CallBackFunction() {
                            @Override
                            public void onCallBack(String s) {
                                L.d(handlerName, s);
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PResponse<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracking the Disposable lets onDestroy cancel a request still in flight.
                        disposables.add(d);

                    }

                    @Override
                    public void onNext(PResponse<Object> response) {
                        L.debug(TAG + ":authGen", response.code + ":" + response.msg);
                        // This parameter shadows the field; callers pass the field's value at call
                        // time, which may be null.
                        if (responseCallback != null) {
                            responseCallback.onResult(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A JSONException thrown in doOnNext also lands here, and the page then
                        // gets no code.
                        L.error(TAG + ":authGen", e.toString());
                        if (responseCallback != null) {
                            responseCallback.onFailed(e);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends the serialized request body to the page under the given handler name instead of
     * calling the API natively.
     */
    private void webAuthGen(final String handlerName) {
        PPostAuthGen.PReqBody body = new PPostAuthGen.PReqBody();
        callHandler(handlerName, new Gson().toJson(body), new CallBackFunction() {
            @Override
            public void onCallBack(String s) {
                L.d(handlerName, s);
            }
        });
    }

    public void setResponseCallback(IResponseCallback<PResponse<Object>> responseCallback) {
        this.responseCallback = responseCallback;
    }

    public void cleanCache() {
        clearHistory();
        clearCache(true);
        // CookieManager is process-wide, so session cookies and then every cookie are removed for
        // all of the app's WebViews.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
    }

    public void onDestroy() {
        // Clears the static sender even if another instance set it later.
        WebReceiver.setJsSender(null);
        // clear disposes every tracked subscription, so pending authGen results no longer reach
        // responseCallback.
        disposables.clear();
    }
}
