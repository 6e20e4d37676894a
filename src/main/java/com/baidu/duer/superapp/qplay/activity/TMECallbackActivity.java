/*
 * Receives the authorization callback deep link for three music services and forwards it to
 * QuickLoginManager by URI path. The path /qqmusic, /kgmusic or /kwmusic selects the numeric type
 * passed to handleCallback, together with the URI and the original intent. Any other path, or a
 * missing URI, is ignored. onCreate then always posts an AuthCallbackEvent on the default
 * EventBus, even when nothing was dispatched, and finishes so the activity never stays on screen.
 */
package com.baidu.duer.superapp.qplay.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.quicklogin.QuickLoginManager;
import org.greenrobot.eventbus.EventBus;

/**
 * TME的QQ音乐，酷狗音乐、酷我音乐的authorize回调
 */
public class TMECallbackActivity
        extends Activity {

    /**
     * 回调scheme
     */
    public static final String SCHEME_CALLBACK = "exampleapp://tme.auth.callback";
    /**
     * QQ音乐回调后的path
     */
    public static final String PATH_QQMUSIC = "/qqmusic";
    /**
     * 酷狗音乐回调后的path
     */
    public static final String PATH_KGMUSIC = "/kgmusic";
    /**
     * 酷我音乐回调后的path
     */
    public static final String PATH_KWMUSIC = "/kwmusic";

    /**
     * Full callback addresses are the scheme followed by a path; for example, URL_QQMUSIC is
     * SCHEME_CALLBACK followed by /qqmusic, which is the same path dispatchCallback compares.
     */
    public static final String URL_QQMUSIC = SCHEME_CALLBACK + PATH_QQMUSIC;
    public static final String URL_KGMUSIC = SCHEME_CALLBACK + PATH_KGMUSIC;
    public static final String URL_KWMUSIC = SCHEME_CALLBACK + PATH_KWMUSIC;

    public final void dispatchCallback() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data == null) {
            return;
        }
        // Only the path is compared, so query parameters on the callback do not change which
        // branch runs.
        String path = data.getPath();
        if (PATH_QQMUSIC.equals(path)) {
            QuickLoginManager.getInstance().handleCallback(2, data, intent);
        } else if (PATH_KGMUSIC.equals(path)) {
            QuickLoginManager.getInstance().handleCallback(1, data, intent);
        } else if (PATH_KWMUSIC.equals(path)) {
            QuickLoginManager.getInstance().handleCallback(3, data, intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dispatchCallback();
        EventBus.getDefault().post(new AuthCallbackEvent());
        finish();
    }

    public class AuthCallbackEvent {

    }

}
