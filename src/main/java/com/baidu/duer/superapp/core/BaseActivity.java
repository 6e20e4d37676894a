/*
 * Base activity that, on each setContentView, applies full-screen system-bar styling and adds a
 * floating ASR button to the content view. The button's dragged position persists in default
 * preferences, and its visibility follows the selected device from DeviceConnectionManager. The
 * activity listens for device events from onCreate until onDestroy, and hands each incoming intent
 * to an ActionManager whose pending timeout is cancelled on destroy. Every resource lookup is
 * routed through SystemUtils.
 */
package com.baidu.duer.superapp.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.commonui.FloatingButton;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.DeviceListener;
import com.baidu.duer.superapp.core.device.DeviceManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.utils.AsrHelper;

import app.util5.DensityUtils2;
import app.util5.PrefsUtils;
import app.util5.SystemUtils;

import java.util.List;

import logging.Logger2;

public class BaseActivity extends FragmentActivity implements DeviceListener {
    private static final String TAG = "BaseActivity";
    /**
     * Stays null until the first addFloatingButton call, which comes from setContentView or
     * onResume.
     */
    private FloatingButton mAsrButton;
    private ActionManager actionManager;

    /**
     * 判断是否开启全屏
     */
    public boolean isFullScreen() {
        return true;
    }

    /**
     * 内容根视图是否设置 fitsSystemWindows
     */
    public boolean isFitsSystemWindows() {
        return true;
    }

    /**
     * Android M以后，修改状态栏为黑色
     *
     * @return true:黑色 false:白色
     */
    public boolean isSystemBarToDarkFont() {
        return true;
    }

    public boolean hasIdleWakeupOpt() {
        return false;
    }

    /**
     * Called from both setContentView overloads and from onResume, so the null check keeps a
     * single button, and later calls only reapply the saved position and visibility.
     */
    private void addFloatingButton() {
        if (mAsrButton == null) {
            mAsrButton = new FloatingButton(this);
            int bottomMargin = this.getResources().getDimensionPixelSize(
                    com.baidu.duer.superapp.commonui.R.dimen.common_ui_floating_btn_bottom_margin);

            mAsrButton.setImageResource(com.baidu.duer.superapp.commonui.R.drawable.common_ui_tts_hint_icon);
            mAsrButton.setPositionListener(new FloatingButton.PositionListener() {
                @Override
                public void onPositionChanged(int x, int y) {
                    // Stores the position after each move, so every activity built on this class
                    // restores the same spot in setAsrButtonPos.
                    PrefsUtils.putDefaultPref(getApplicationContext(), "key_asr_btn_x_pos", x);
                    PrefsUtils.putDefaultPref(getApplicationContext(), "key_asr_btn_y_pos", y);
                }
            });
            mAsrButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AsrHelper.startAsrIfPermitted(getApplicationContext());
                }
            });

            ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewGroup layout = findViewById(android.R.id.content);
            layout.addView(mAsrButton, layoutParams);

            int asrButtonWidth = this.getResources().getDimensionPixelSize(com.baidu.duer.superapp.commonui.R.dimen
                    .common_ui_asr_btn_width);
            // The default position sits one button width plus the margin above the bottom edge, at
            // the right edge. For example, a 40 px margin and a 120 px width give 160, placing y
            // at screenHeight - 160 and x at screenWidth - 120.
            int asrButtonBottomDistance = bottomMargin + asrButtonWidth;
            mAsrButton.setBottomDistance(asrButtonBottomDistance);
            mAsrButton.setX(DensityUtils2.getScreenWidth(getBaseContext()) - asrButtonWidth);
            mAsrButton.setY(DensityUtils2.getScreenHeight(getBaseContext()) - asrButtonBottomDistance);
        }
        setAsrButtonPos();

        checkFloatingButton();
    }

    /**
     * Applies the same rule as checkFloatingButton, but to the device passed in, which
     * onDeviceSelected supplies as the old device. INVISIBLE keeps the button's layout space.
     */
    private void changeBtnVisible(BaseDevice oldDevice) {
        boolean visible = false;
        if (isShowFloatingButton()) {
            visible = whetherShownWithDevice(oldDevice);
        }
        if (mAsrButton != null) {
            mAsrButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * A manager is kept only while the given intent carried a handled action, so onDestroy
     * cancels only a scheduled timeout.
     */
    private void checkAndDealAction(Intent intent) {
        if (actionManager == null) {
            actionManager = new ActionManager();
        }
        boolean handleResult = actionManager.handleAction(intent);
        if (!handleResult) {
            actionManager = null;
        }
    }

    private void setAsrButtonPos() {
        // -1 is the default when nothing is saved. An adjusted result of -1 keeps the current
        // coordinate, which on first creation is the default right-bottom spot.
        int x = PrefsUtils.getDefaultPref(getApplicationContext(), "key_asr_btn_x_pos", -1);
        int y = PrefsUtils.getDefaultPref(getApplicationContext(), "key_asr_btn_y_pos", -1);

        int resultX = (int) mAsrButton.adjustX(x);
        if (resultX != -1) {
            mAsrButton.setX(resultX);
        }

        int resultY = (int) mAsrButton.adjustY(y);
        if (resultY != -1) {
            mAsrButton.setY(resultY);
        }
    }

    /**
     * Does nothing before the button exists. Otherwise it shows the button only when both the
     * general gate and the device rule pass for the currently selected device.
     */
    public void checkFloatingButton() {
        if (mAsrButton != null) {
            boolean visible = false;
            if (isShowFloatingButton()) {
                DeviceConnectionManager connectionManager = DeviceConnectionManager.getInstance();
                BaseDevice baseDevice = connectionManager.getSelectedDevice();
                visible = whetherShownWithDevice(baseDevice);
            }
            mAsrButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void fullScreen(Activity activity) {
        // The first child of android.R.id.content is the root of the set content view, and it is
        // null when nothing has been added.
        View mDecorView = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        if (mDecorView != null) {
            mDecorView.setFitsSystemWindows(isFitsSystemWindows());
        }
        setDefaultSystemBar();
        setFontSystemBar(isSystemBarToDarkFont());
    }

    /**
     * Returns true when no device is selected or the selected device is offline. For an online
     * device, it returns true only in a debuggable build with the debug_mode_show_asr_bt
     * preference set.
     */
    public boolean isShowFloatingButton() {
        DeviceConnectionManager connectionManager = DeviceConnectionManager.getInstance();
        BaseDevice baseDevice = connectionManager.getSelectedDevice();

        if (baseDevice != null
                && Skeleton.getInstance().generateServiceInstance(DeviceManager.class).isDeviceOnline(baseDevice)) {
            // 触发调试的逻辑
            if (SystemUtils.isDebuggable()) {
                return PrefsUtils.getDefaultPref(this, "debug_mode_show_asr_bt", false);
            }
            // 如果不是调试模式，不显示 button
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The stack is read after super.onBackPressed. When one tracked activity remains and it is
        // not MainActivity, the app routes to /app/MainActivity.
        Activity topActivity = ActivityLifecycleManager.getInstance().getLastActivity();
        int stackSize = ActivityLifecycleManager.getInstance().getActivityStackSize();
        // 栈顶不是MainActivity，则跳转到MainActivity
        if (stackSize == 1 && topActivity != null && !TextUtils.equals("com.baidu.duer.superapp.MainActivity", topActivity
                .getClass().getName())) {
            Logger2.tag(TAG).d("onBackPressed:: goto MainActivity");
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/MainActivity").navigation();
        }
    }

    @Override
    public void onConnectionStateChanged(BaseDevice baseDevice) {
        // In a debuggable build with the preference set, an online device in connection state 2
        // shows the button. isShowFloatingButton also returns true in that case, so
        // showFloatingButton lets the call through.
        if (SystemUtils.isDebuggable()
                && baseDevice != null
                && Skeleton.getInstance().generateServiceInstance(DeviceManager.class).isDeviceOnline(baseDevice)
                && baseDevice.getConnectionState() == 2
                && PrefsUtils.getDefaultPref(this, "debug_mode_show_asr_bt", false)) {
            showFloatingButton(true);
        } else {
            // A bluetooth_dma device that is offline in state 2 defers to isShowFloatingButton,
            // which is true for an offline device. Every other case hides the button.
            if (baseDevice != null
                    && "bluetooth_dma".equals(baseDevice.getType())
                    && !Skeleton.getInstance().generateServiceInstance(DeviceManager.class).isDeviceOnline(baseDevice)
                    && baseDevice.getConnectionState() == 2) {
                showFloatingButton(isShowFloatingButton());
            } else {
                showFloatingButton(false);
            }
        }
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeDeviceListener in onDestroy, so that DeviceConnectionManager stops
        // calling back into a destroyed activity.
        DeviceConnectionManager.getInstance().addDeviceListener(this);
        checkAndDealAction(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DeviceConnectionManager.getInstance().removeDeviceListener(this);
        // Non-null only when the latest intent carried a handled action, so at most one scheduled
        // timeout needs cancelling.
        if (actionManager != null) {
            actionManager.cancel();
        }
    }

    @Override
    public void onDeviceListChanged(List<BaseDevice> devices) {
    }

    @Override
    public void onDeviceListLoaded(List<BaseDevice> devices) {
    }

    @Override
    public void onDeviceNameChanged(BaseDevice device) {

    }

    @Override
    public void onDeviceSelected(@androidx.annotation.Nullable BaseDevice oldDevice, @androidx.annotation.Nullable
            BaseDevice newDevice, @NonNull Boolean fromUser) {
        changeBtnVisible(oldDevice);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() stays the launching intent (subclasses that want the new one set it), so
        // the new intent is handed over itself.
        checkAndDealAction(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the saved position and recomputes visibility on every resume, since another
        // screen may have moved the button or changed the device while this one was paused.
        addFloatingButton();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // System-bar styling is applied before the button is added, and both happen after the
        // content view is in place.
        if (isFullScreen()) {
            fullScreen(this);
        }
        addFloatingButton();
    }

    @SuppressLint("NewApi")
    public void setDefaultSystemBar() {
        // Lets content lay out behind the status bar with a white bar colour.
        // setSystemUiVisibility replaces the whole flag value rather than adding to it.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(option);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.parseColor("#ffffff"));
    }

    @SuppressLint("NewApi")
    public void setFontSystemBar(boolean isDark) {
        int option;
        // On M and later, the flags set here replace those from setDefaultSystemBar, leaving
        // LAYOUT_FULLSCREEN plus LIGHT_STATUS_BAR (dark icons) or LAYOUT_FULLSCREEN alone. Earlier
        // releases only get a gray bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isDark) {
                option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                getWindow().getDecorView().setSystemUiVisibility(option);
            } else {
                option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                getWindow().getDecorView().setSystemUiVisibility(option);
            }
        } else {
            getWindow().setStatusBarColor(getResources().getColor(android.R.color.darker_gray));
        }
    }

    /**
     * A request to show or hide takes effect only while isShowFloatingButton is true. When that
     * gate is false, the visibility stays as it was.
     */
    public void showFloatingButton(boolean isShow) {
        if (mAsrButton != null && isShowFloatingButton()) {
            mAsrButton.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Returns true for a bluetooth_dma device that is offline in connection state 2. For an online
     * device, it returns the debug preference, but only in a debuggable build. A null device gives
     * false.
     */
    public boolean whetherShownWithDevice(BaseDevice device) {
        if (device != null && "bluetooth_dma".equals(device.getType())
                && !Skeleton.getInstance().generateServiceInstance(DeviceManager.class).isDeviceOnline(device)
                && device.getConnectionState() == 2) {
            return true;
        }

        if (SystemUtils.isDebuggable() && device != null && Skeleton.getInstance().generateServiceInstance(DeviceManager
                .class).isDeviceOnline(device)) {
            return PrefsUtils.getDefaultPref(this,
                    "debug_mode_show_asr_bt", false);
        }
        return false;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        if (isFullScreen()) {
            fullScreen(this);
        }
        addFloatingButton();
    }

    @Override
    public Resources getResources() {
        // Also covers the dimens used to size and place the floating button.
        return SystemUtils.getResources(super.getResources());
    }
}
