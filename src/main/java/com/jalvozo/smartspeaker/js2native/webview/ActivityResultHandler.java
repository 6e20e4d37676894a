package com.jalvozo.smartspeaker.js2native.webview;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.ReactApplicationContext;

/**
 * Hands the results of the activities that the React context's current activity started (the
 * web view's camera and album pickers) to the receiver, by request code.
 */
class ActivityResultHandler implements ActivityEventListener {
    private final ActivityResultInterface mReceiver;

    ActivityResultHandler(ReactApplicationContext reactContext, ActivityResultInterface receiver) {
        mReceiver = receiver;
        reactContext.addActivityEventListener(this);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mReceiver.callback(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
    }
}
