/*
 * Receives the QPlay deep-link callback. It brings up the home activity, reports the incoming
 * scheme, URI and host to statistics, acts on the host, and finishes at once. Each callback sends
 * event a0000200035 exactly once, using the string "null" for a missing URI or host, so the event
 * always carries all three keys. Host "open" goes to QPlayManager.handleOpenCallback, and host
 * "login" shows a success or failure toast. Any other host is only reported.
 */
package com.baidu.duer.superapp.qplay.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.duer.superapp.core.log.AudioLog;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.qplay.QPlayManager;
import com.baidu.duer.superapp.qplay.R;

import java.util.HashMap;

import app.util5.SystemUtils;

import app.music.MusicUtils;

/**
 * QPlay回调的activity
 */
public class QPlayCallbackActivity
        extends Activity {

    public static final String TAG = "QPlayCallbackActivity";

    public final void handleCallback() {
        Intent intent = getIntent();
        String scheme = intent.getScheme();
        Uri uri = intent.getData();
        HashMap<String, String> params = new HashMap<>();
        params.put("scheme", scheme);
        if (uri == null) {
            params.put("uri", "null");
            params.put("host", "null");
            StatisticsUtil.onEvent("a0000200035", params);
            return;
        }
        params.put("uri", uri.toString());
        AudioLog.d(TAG, "scheme =" + scheme + " uri " + uri.toString());
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            params.put("host", "null");
            StatisticsUtil.onEvent("a0000200035", params);
            return;
        }
        params.put("host", host);
        StatisticsUtil.onEvent("a0000200035", params);

        if (TextUtils.equals(host, "open")) {
            QPlayManager.getInstance().handleOpenCallback();
        } else if (TextUtils.equals(host, "login")) {
            String loginType = uri.getQueryParameter("qmlogin");
            // Only a qmlogin value of 1 counts as success; a missing parameter yields null and
            // shows the failure toast.
            if ("1".equalsIgnoreCase(loginType)) {
                SystemUtils.showShortToast(this, R.string.qplay_music_login_sucess);
            } else {
                SystemUtils.showShortToast(this, R.string.qplay_music_login_failed);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MusicUtils.startHomeActivity(this);
        handleCallback();
        AudioLog.d(TAG, "QPlayCallbackActivity ");
        finish();
    }

}
