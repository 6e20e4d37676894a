/*
 * Tracks whether child-privacy consent is allowed, shows a consent dialog when it is not, and
 * keeps this flag in step with a server and a default preference. The shared state is one volatile
 * flag that starts at true. syncFromServer fills it from the cached preference, or from a GET
 * request when no preference is stored. grantConsent and denyConsent set the flag and post it, and
 * the preference is cached only after a successful reply. showPrivacyDialog reports its outcome
 * through ChildPrivacyCallback, and the dialog text has two clickable spans that open the
 * agreement and policy pages in-app.
 */
package com.baidu.duer.superapp.core.child;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.R;
import com.baidu.duer.superapp.core.webview.helper.WebLauncher;

import app.util5.PrefsUtils;

import app.request.JsonRequest;

import http.ApiRequest;
import http.HttpClient;
import http.ResponseCallback2;
import http.ResponseUtils;
import http.Response2;

import logging.Logger2;

/**
 * 儿童隐私：授权弹窗辅助类
 */
public class ChildPrivacyHelper {

    public static final String logTag = "ChildPrivacyHelper";

    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    public static volatile ChildPrivacyHelper instance;

    /**
     * Starts true, so isAllowed reports consent and showPrivacyDialog shows nothing until a stored
     * or server value of false arrives. It is also written inside request callbacks.
     */
    public volatile boolean allowChildPrivacy = true;

    public static ChildPrivacyHelper getInstance() {
        if (instance == null) {
            synchronized (ChildPrivacyHelper.class) {
                if (instance == null) {
                    instance = new ChildPrivacyHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The flag changes at once; the preference is written later, and only by the success callback
     * in pushToServer.
     */
    public void grantConsent() {
        allowChildPrivacy = true;
        pushToServer();
    }

    public final void denyConsent() {
        allowChildPrivacy = false;
        pushToServer();
    }

    public boolean isAllowed() {
        return allowChildPrivacy;
    }

    /**
     * When the flag is true, onAlreadyAllowed runs and no dialog is built. Otherwise the buttons
     * record the answer before notifying the callback, which may be null.
     */
    public void showPrivacyDialog(Activity activity, ChildPrivacyCallback callback) {
        if (isAllowed()) {
            if (callback != null) {
                callback.onAlreadyAllowed();
            }
            return;
        }
        new CommonDialog.Builder(activity)
                .setTitle(R.string.core_child_privacy_dialog_title)
                .setMessage(buildPrivacyMessage())
                .setPositiveButton(R.string.core_child_privacy_dialog_confirm, v -> onAgreeClicked(callback, v))
                .setNegativeButton(R.string.core_child_privacy_dialog_cancel, v -> onRefuseClicked(callback, v))
                .show();
    }

    /**
     * Consent is stored and posted before onGranted runs, so the callback already sees isAllowed()
     * as true.
     */
    private void onAgreeClicked(ChildPrivacyCallback callback, View v) {
        grantConsent();
        if (callback != null) {
            callback.onGranted();
        }
    }

    /**
     * As in onAgreeClicked, the flag is already false when onDenied runs.
     */
    private void onRefuseClicked(ChildPrivacyCallback callback, View v) {
        denyConsent();
        if (callback != null) {
            callback.onDenied();
        }
    }

    /**
     * Resets the flag to its default of true and deletes the cached preference, so the next
     * syncFromServer asks the server again. Nothing is posted.
     */
    public void revokeConsent() {
        allowChildPrivacy = true;
        PrefsUtils.removeDefaultPref(BaseApplication.Companion.getAppContext(), "key_child_privacy");
    }

    /**
     * Both link texts are found with indexOf in the full message, so each must appear in it; the
     * span goes on the first occurrence.
     */
    public final CharSequence buildPrivacyMessage() {
        Context context = BaseApplication.Companion.getAppContext();
        String content = context.getString(R.string.core_child_privacy_dialog_message);
        SpannableString spannableString = new SpannableString(content);

        // Overriding onClick replaces URLSpan's default view of its URL with an in-app page opened
        // through WebLauncher.
        URLSpan span1 = new URLSpan(lawUrl) {
            @Override
            public void onClick(View widget) {
                openLawPage();
            }
        };
        String text1 = context.getString(R.string.core_child_privacy_dialog_message_span1);
        int startIndex = content.indexOf(text1);
        // SPAN_INCLUSIVE_EXCLUSIVE grows the span with text inserted at its start but not at its
        // end; a 6-character link text found at index 10 covers 10 to 16.
        spannableString.setSpan(span1, startIndex, startIndex + text1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        URLSpan span2 = new URLSpan(privacyLawUrl) {
            @Override
            public void onClick(View widget) {
                openPrivacyLawPage();
            }
        };
        String text2 = context.getString(R.string.core_child_privacy_dialog_message_span2);
        int endIndex = content.indexOf(text2);
        spannableString.setSpan(span2, endIndex, endIndex + text2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * 打开儿童服务协议页面
     */
    public void openLawPage() {
        WebLauncher
                .INSTANCE
                .launchWithUrl(BaseApplication.Companion.getAppContext(), lawUrl, null);
    }

    /**
     * 打开儿童隐私政策页面
     */
    public void openPrivacyLawPage() {
        WebLauncher
                .INSTANCE
                .launchWithUrl(BaseApplication.Companion.getAppContext(), privacyLawUrl, null);
    }

    public static final String lawUrl = "https://help.example/law/child.html";
    public static final String privacyLawUrl = "https://help.example/privacylaw/child.html";


    /**
     * onAlreadyAllowed runs when no dialog is needed; onGranted or onDenied runs after the
     * matching button.
     */
    public static interface ChildPrivacyCallback {
        void onGranted();

        void onDenied();

        void onAlreadyAllowed();
    }

    public void syncFromServer() {
        // A stored preference wins and no request is sent; only its absence triggers the network
        // check.
        if (PrefsUtils.hasDefaultPref(BaseApplication.Companion.getAppContext(), "key_child_privacy")) {
            allowChildPrivacy = PrefsUtils.getDefaultPref(BaseApplication.Companion.getAppContext(), "key_child_privacy", true);
            return;
        }

        JsonRequest<String> jsonRequest = new JsonRequest<>(String.class,
                "/assistantapp/v1/proxy/get?server=child_calendar&path=/childlaunchpad/api/checkChildPrivacy",
                new ResponseCallback2<String>() {
                    @Override
                    public void onSuccess(@NonNull Response2<String> response) {
                        // A failed response, a missing data object or a missing allowChildPrivacy
                        // key leaves both the flag and the preference as they were.
                        if (!ResponseUtils.isSuccess(response)) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = JSON.parseObject(response.getBody());
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (null == data) {
                                return;
                            }
                            Boolean allowChildPrivacyFromServer = data.getBoolean("allowChildPrivacy");
                            if (allowChildPrivacyFromServer != null) {
                                allowChildPrivacy = allowChildPrivacyFromServer;
                                // Once this is cached, later calls to syncFromServer return early
                                // from the preference.
                                PrefsUtils.putDefaultPref(BaseApplication.Companion.getAppContext(), "key_child_privacy", allowChildPrivacy);
                            }
                        } catch (Exception e) {
                            // Malformed JSON is logged and ignored, and the current flag is kept.
                            Logger2.tag(logTag).log("sync parse fail");
                        }
                    }

                    @Override
                    public void onFail(int errorCode, Throwable throwable) {
                        Logger2.tag(logTag).log("sync onFail");
                    }
                });
        HttpClient.getInstance().sendGet(jsonRequest);
    }

    public final void pushToServer() {
        // Copied now, so the body sent and the value cached later match even if the flag changes
        // before the reply.
        final boolean allowed = allowChildPrivacy;
        ApiRequest apiRequest = new JsonRequest<>(String.class,
                "/assistantapp/v1/proxy/post?server=child_calendar&path=/childlaunchpad/api/setChildPrivacy",
                new ResponseCallback2<String>() {
                    @Override
                    public void onSuccess(@NonNull Response2<String> response) {
                        Logger2.tag(logTag).log("updateToServer onSuccess");
                        if (ResponseUtils.isSuccess(response)) {
                            // A failed post leaves the preference unwritten, so if none was stored
                            // yet, syncFromServer will still ask the server.
                            PrefsUtils.putDefaultPref(BaseApplication.Companion.getAppContext(), "key_child_privacy", allowed);
                        }
                    }

                    @Override
                    public void onFail(int errorCode, Throwable throwable) {
                        Logger2.tag(logTag).log("updateToServer onFail");
                    }
                });

        // After denyConsent the body is {"payload":{"allowChildPrivacy":false}}.
        JSONObject requestJson = new JSONObject();
        requestJson.put("allowChildPrivacy", allowed);
        JSONObject body = new JSONObject();
        body.put("payload", requestJson);
        apiRequest.setBody(body.toString());
        HttpClient.getInstance().sendPost(apiRequest);
    }
}
