package com.baidu.duer.superapp.core.webview.helper;

import android.app.Activity;

import com.baidu.duer.superapp.core.child.ChildPrivacyHelper;

/**
 * Asks for the child privacy consent when a web screen loads a page of the child services (their addresses hold
 * "childlaunchpad", the path ChildPrivacyHelper's own requests use); a refusal closes the screen.
 */
public class ChildPrivacyRedirector {

    private static final String CHILD_PATH = "childlaunchpad";

    private final Activity activity;

    public ChildPrivacyRedirector(Activity activity) {
        this.activity = activity;
    }

    public void onUrlLoaded(String url) {
        if (url == null || !url.contains(CHILD_PATH) || activity.isFinishing()) {
            return;
        }
        ChildPrivacyHelper.getInstance().showPrivacyDialog(activity, new ChildPrivacyHelper.ChildPrivacyCallback() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied() {
                activity.finish();
            }

            @Override
            public void onAlreadyAllowed() {
            }
        });
    }
}
