/*
 * Runs a runtime permission request through a short-lived transparent Activity and reports back
 * through a one-shot callback. launch hops to the main thread, and startPermissionRequest stores
 * the callback in the static pendingCallbacks map under a fresh UUID before starting the Activity
 * with that id. onCreate then asks the system for the permissions, onRequestPermissionsResult
 * finishes the Activity, and onDestroy looks the id up and fires the callback. The callback learns
 * only that the request ended, not its outcome, so callers must re-check grants themselves.
 */
package com.baidu.duer.superapp.core.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.util5.SystemUtils;

public class PermissionActivity extends Activity {
    public static final int REQUEST_CODE = 273;

    public static final String EXTRA_REQUEST_PERMISSIONS = "key_request_permissions";
    public static final String EXTRA_REQUEST_ID = "key_request_id";

    public static interface ResultCallback2 {
        public void onResult();
    }

    public String requestId;
    /**
     * Shared by every instance and keyed by request id; an entry lives from startPermissionRequest
     * until deliverResult or a failed launch removes it.
     */
    public static Map<String, ResultCallback2> pendingCallbacks = new HashMap<>();

    public static void launch(final Context context, final String[] permissions, final ResultCallback2 callback) {
        SystemUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                startPermissionRequest(callback, context, permissions);
            }
        });
    }

    public static void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View
                .SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void startPermissionRequest(ResultCallback2 callback, Context context, String[] permissions) {
        // A null callback means nobody would hear the result, so no Activity is started at all.
        if (callback == null) {
            return;
        }

        String requestId = UUID.randomUUID().toString();
        pendingCallbacks.put(requestId, callback);

        try {
            Intent intent = new Intent(context, PermissionActivity.class);
            intent.putExtra(EXTRA_REQUEST_PERMISSIONS, permissions);
            intent.putExtra(EXTRA_REQUEST_ID, requestId);
            // NEW_TASK lets a non-Activity context, such as the application, start this Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // If the Activity cannot be started, the entry is dropped and the callback runs at
            // once, so the caller is not left waiting.
            pendingCallbacks.remove(requestId);
            callback.onResult();
        }
    }

    public final void deliverResult() {
        ResultCallback2 callback = pendingCallbacks.get(requestId);
        if (callback != null) {
            callback.onResult();
            pendingCallbacks.remove(requestId);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar(this);

        requestId = getIntent().getStringExtra(EXTRA_REQUEST_ID);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_REQUEST_PERMISSIONS);

        // Below API 23, or with no permissions, there is nothing to ask, so the Activity finishes
        // straight away and onDestroy still delivers the callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions != null && permissions.length != 0) {
            try {
                requestPermissions(permissions, REQUEST_CODE);
            } catch (Exception e) {
            }
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        deliverResult();
    }
}
