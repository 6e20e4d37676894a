/*
 * Dialog that keeps the host activity's system UI visibility flags in step with its own window. It
 * captures the activity's flags at construction and reapplies them to both the activity and dialog
 * decor views on show, on focus changes and when the system bars come back. It stops listening on
 * dismiss. Reapplication is skipped when hasNavBar decided a navigation bar is present.
 */
package com.iqiyi.loginui.customwidgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.iqiyi.loginui.customwidgets.dialog.content.ISystemState;

public class CustomDialog extends Dialog implements ISystemState {
    private Activity activity;
    public boolean hasNavigationBar = false;
    private int hideSystemUiVisibility = 0;

    public CustomDialog(Context context) {
        super(context);
        // The context must be an Activity; any other Context throws ClassCastException here.
        activity = (Activity)context;
        setHasNavigationBar(activity);
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        activity = (Activity)context;
        setHasNavigationBar(activity);
    }

    private boolean hasNavBar(Activity activity) {
        // Looks up the platform's config_showNavigationBar boolean by name; an id of 0 means it
        // was not found, which counts as no navigation bar.
        int id = activity.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            boolean hasNav = activity.getResources().getBoolean(id);
            // Counts as present only when the flags equal exactly SYSTEM_UI_FLAG_LIGHT_STATUS_BAR,
            // not merely include it.
            return hasNav && (activity.getWindow().getDecorView().getSystemUiVisibility() == View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        return false;
    }

    @Override
    public void onOrientationChanged(int orientation) {
    }

    @Override
    public void onSystemUIChanged(int visibility) {
        // Stored so later hideSystemUiVisibility calls reapply these flags; applied here even when
        // a navigation bar was detected.
        hideSystemUiVisibility = visibility;
        if(activity != null) {
            activity.getWindow().getDecorView().setSystemUiVisibility(hideSystemUiVisibility);
        }
        getWindow().getDecorView().setSystemUiVisibility(hideSystemUiVisibility);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        hideSystemUiVisibility();
    }

    public void setHasNavigationBar(Activity activity) {
        this.activity = activity;
        this.hasNavigationBar = hasNavBar(this.activity);
        this.hideSystemUiVisibility = this.activity.getWindow().getDecorView().getSystemUiVisibility();
        // The one-shot listener waits for the fullscreen flag to clear, that is, for the system
        // bars to reappear, then restores the saved flags and removes itself.
        if(this.hideSystemUiVisibility != View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) {
            this.activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        hideSystemUiVisibility();
                        CustomDialog.this.activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
                    }
                }
            });
        }
    }

    public void hideSystemUiVisibility() {
        // Nothing is reapplied when a navigation bar was detected.
        if(!hasNavigationBar) {
            if(activity != null) {
                activity.getWindow().getDecorView().setSystemUiVisibility(hideSystemUiVisibility);
            }
            getWindow().getDecorView().setSystemUiVisibility(hideSystemUiVisibility);
        }
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show so the dialog's window decor exists and receives the flags.
        hideSystemUiVisibility();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if(activity != null) {
            // Detaches the activity listener in case the bars never reappeared while the dialog
            // was showing.
            activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
        }
    }
}
