/*
 * Base activity for the trans test screens, handling permissions, a session object, the back key
 * and the status bar. On create it asks for any missing runtime permissions and, when the subclass
 * answers true from needsTransSession, registers its class with DeviceTransManager and creates a
 * StateDialogController; onDestroy undoes both. While exitAllowed is false, the back key opens a
 * confirm dialog whose confirm button calls the subclass's stopTrans and then finishes. Each
 * setContentView override applies a transparent, layout-fullscreen status bar when
 * usesImmersiveStatusBar is true. onResume requests record permission and resumes the session, and
 * onStop pauses it.
 */
package com.baidu.duer.superapp.trans.test.trans;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.core.R;
import com.baidu.duer.superapp.device.dialog.StateDialogController;
import com.baidu.duer.superapp.device.util.ToastUtil;
import com.baidu.duer.superapp.trans.DeviceTransManager;

import java.util.ArrayList;
import java.util.List;

public abstract class GCTestBaseActivity extends Activity implements DeviceTransManager.TransStateListener {

    public static final int MODE_SINGLE = 1;

    public static final int MODE_DOUBLE = 2;

    /**
     * True lets the back key close the screen directly; a subclass sets it false while a test
     * runs, so back goes through showExitConfirm instead.
     */
    public boolean exitAllowed = true;

    /**
     * Non-null only between initTransSession and releaseTransSession, which is why every lifecycle
     * use checks for null first.
     */
    public StateDialogController session;

    @SuppressLint("NewApi")
    public void setStatusBarLight(boolean light) {
        // The light-status-bar flag exists from API 23 and makes the status icons dark; older
        // devices get a grey bar colour instead. setSystemUiVisibility replaces the whole flag
        // set, so LAYOUT_FULLSCREEN is passed again to keep content laid out under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (light) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } else {
            getWindow().setStatusBarColor(getResources().getColor(android.R.color.darker_gray));
        }
    }

    @Override
    public void onBackPressed() {
        if (exitAllowed) {
            super.onBackPressed();
        } else {
            showExitConfirm();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs for every subclass, before any session is created.
        requestMissingPermissions();
        if (needsTransSession()) {
            initTransSession();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseTransSession();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Record permission is requested on every resume; a failure message shows as a bottom
        // toast, and success needs no action.
        DeviceTransManager.getInstance().requestRecordPermission(this, new DeviceTransManager.TransPermissionCallback() {
            @Override
            public void onFail(String message) {
                ToastUtil.showBottomToast(GCTestBaseActivity.this, message);
            }

            @Override
            public void onSuccess() {

            }
        });
        if (session != null) {
            session.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with session.onResume in onResume, so the session is paused whenever the screen is
        // not visible.
        if (session != null) {
            session.onPause();
        }
    }

    public final void showExitConfirm() {
        // Confirm stops the running test and then finishes; cancel only dismisses the dialog,
        // leaving the test running.
        new CommonDialog.Builder(this)
                .setMessage("正在测试确认退出？")
                .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        stopTrans();
                        finish();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .setCancelable(true)
                .show();
    }

    public abstract void stopTrans();

    public abstract boolean needsTransSession();

    /**
     * Both checks only ask DeviceTransManager: ready means A2DP is connected, active means the
     * headset profile is connected.
     */
    public boolean isTransReady() {
        return DeviceTransManager.getInstance().isA2dpConnected();
    }

    public boolean isTransActive() {
        return DeviceTransManager.getInstance().isHeadsetConnected();
    }

    public boolean shouldKeepDeviceAwake() {
        return true;
    }

    public boolean isStatusBarLight() {
        return true;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Done after the content view is set, so the window decor already exists when its flags
        // change.
        if (usesImmersiveStatusBar()) {
            setupStatusBar(this);
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        if (usesImmersiveStatusBar()) {
            setupStatusBar(this);
        }
    }

    public boolean usesImmersiveStatusBar() {
        return true;
    }

    /**
     * Lays content out under a status bar painted fully transparent (colour 0).
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
     * setStatusBarLight then reapplies the flags with the icon style from isStatusBarLight.
     */
    public void setupStatusBar(Activity activity) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(0);
        setStatusBarLight(isStatusBarLight());
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimension by name; getIdentifier returns 0 when it is absent, and
        // the method then returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public final void requestMissingPermissions() {
        // Only the permissions not yet granted are requested, all in a single call; when every one
        // is granted, no dialog appears. 123 is the request code handed to the system.
        String[] permissions = new String[]{
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        List<String> missingPermissions = new ArrayList<>();

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }

        String[] missingArray = new String[missingPermissions.size()];
        if (!missingPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(this,
                    missingPermissions.toArray(missingArray), 123);
        }
    }

    public void initTransSession() {
        // The null guard keeps this idempotent, so a second call neither registers the class again
        // nor replaces the controller.
        if (session == null) {
            DeviceTransManager.getInstance().addActivity(getClass());
            session = new StateDialogController();
        }
    }

    public void releaseTransSession() {
        // Unregisters, releases and clears in that order; once the field is null, later calls do
        // nothing.
        if (session != null) {
            DeviceTransManager.getInstance().removeActivity(getClass());
            session.release();
            session = null;
        }
    }
}
