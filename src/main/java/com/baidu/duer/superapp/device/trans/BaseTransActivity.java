/*
 * Supplies the shared lifecycle and window behavior for the translation screens. On creation, a
 * subclass whose isDeviceRequired returns true is pushed onto the DeviceTransManager activity
 * stack and gets a StateDialogController, which then receives onResume, onStop and onDestroy; the
 * same check pops the class on destroy. Each setContentView call reapplies a transparent,
 * edge-to-edge status bar while isFullScreen returns true. Helpers give the status bar height, a
 * 600 ms click debounce, a network check with a toast and a language pair choice.
 */
package com.baidu.duer.superapp.device.trans;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.duer.superapp.dcs.framework.DcsManager;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.trans.controller.StateDialogController;
import com.baidu.duer.superapp.device.trans.configuration.LanguageConfig;
import com.baidu.duer.superapp.device.trans.display.TransToast;
import com.baidu.duer.superapp.utils.ToastUtils;

/**
 * activity基础类
 */
public abstract class BaseTransActivity extends Activity implements DeviceTransManager.ConnectStateListener {
    /**
     * 设备状态监听
     */
    protected StateDialogController mStateDialogController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // isDeviceRequired is asked again in onDestroy, so it must give the same answer for the
        // whole life of the activity or the push and pop go out of balance.
        if (isDeviceRequired()) {
            DeviceTransManager.getInstance().pushActivity(getClass());
            this.mStateDialogController = new StateDialogController();
        }

        DeviceManager.getInstance().onTransActivityCreated();

        // Any speech the DCS SDK is playing stops whenever a translation screen is created.
        DcsManager.getInstance().getDcsSdk().stopSpeaker();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Applied after the content is set, and by both overloads, so every layout change gets the
        // full-screen window again.
        if (isFullScreen()) {
            fullScreen(this);
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        if (isFullScreen()) {
            fullScreen(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null when isDeviceRequired returned false, so the controller calls are skipped.
        if (mStateDialogController != null) {
            mStateDialogController.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mStateDialogController != null) {
            mStateDialogController.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isDeviceRequired()) {
            DeviceTransManager.getInstance().popActivity(getClass());
        }
        if (mStateDialogController != null) {
            mStateDialogController.onDestroy();
        }
    }

    protected void setLanguagePair(LanguageConfig config, int languageFlag) {
        // Flag 1 makes Chinese the source and English the target; any other value, 0 included,
        // gives the reverse.
        if (languageFlag == 1) {
            config.setLanguages("CHINESE", "ENGLISH");
        } else {
            config.setLanguages("ENGLISH", "CHINESE");
        }
    }

    protected int getStatusBarHeight() {
        int result = 0;
        // Looks the platform dimension up by name; getIdentifier returns 0 when it is absent, and
        // the method then returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    protected void fullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            // 5.0以上 使用全透明状态栏
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets content draw under the status bar, which
            // is why subclasses offset their title by getStatusBarHeight.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // On API 23 and up, setFontSystemBar sets the whole visibility value again, so only
            // LAYOUT_FULLSCREEN and possibly LIGHT_STATUS_BAR remain after this call.
            setFontSystemBar(isSystemBarToDarkFont());
        }
    }

    @SuppressLint("NewApi")
    protected void setFontSystemBar(boolean fontToBlack) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //改变文字颜色
            if (fontToBlack == true) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } else {
            // Below API 23 the light status bar flag does not exist, so fontToBlack is ignored and
            // the bar gets the platform dark gray instead.
            getWindow().setStatusBarColor(getResources().getColor(android.R.color.darker_gray));
        }
    }

    protected abstract boolean isDeviceRequired();

    protected boolean isFullScreen() {
        return true;
    }

    protected boolean isFitsSystemWindows(){
        return true;
    }

    protected boolean isSystemBarToDarkFont() {
        return true;
    }

    /**
     * lastClickTime starts at -1, so the first call always sees a gap far above 600 ms.
     */
    private int clickIntervalMillis = 600;//点击间隔600毫秒
    private long lastClickTime = -1;

    /**
     * 是否快速点击
     */
    protected boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long gap = currentTime - lastClickTime;
        // Example: an accepted click at t=1000 sets lastClickTime; a call at t=1300 returns true
        // without updating it, and one at t=1700 is accepted, since the window counts from the
        // last accepted click.
        if (gap > clickIntervalMillis) {
            lastClickTime = currentTime;
            return false;
        } else {
            return true;
        }
    }

    protected boolean checkNetworkAvailable() {
        // Shows a toast and returns false when there is no connection, so callers can simply stop
        // on false.
        if (!ToastUtils.isConnected(this)) {
            TransToast.show(this, getResources().getString(R.string.device_tws_chat_network_available));
            return false;
        }
        return true;
    }

}
