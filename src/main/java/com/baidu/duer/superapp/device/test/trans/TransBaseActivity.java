/*
 * Base for the translation test screens. It asks for missing runtime permissions, can create a
 * headset-state dialog controller, and lays content out under a transparent status bar. Subclasses
 * choose through shouldShowStateDialog whether onCreate builds the controller. Through
 * canExitDirectly they choose whether Back leaves at once or first asks, in which case
 * releaseTestResources runs before finish. The controller is registered with DeviceTransManager
 * when created, and dismissStateDialog (called from onDestroy) unregisters and destroys it;
 * onResume and onStop are passed to it while it exists.
 */
package com.baidu.duer.superapp.device.test.trans;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.trans.DeviceTransManager;
import com.baidu.duer.superapp.device.trans.engine.StateDialogController;
import com.baidu.duer.superapp.device.trans.display.TransToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音识别测试基础Activity
 */
public abstract class TransBaseActivity extends Activity
        implements DeviceTransManager.ConnectStateListener {

    protected static final int STATE_NORMAL = 1;
    protected static final int STATE_TESTING = 2;

    /**
     * 是否可以直接退出页面，false 时返回键需要确认退出
     */
    protected boolean canExitDirectly = true;

    /**
     * 耳机连接状态对话框控制器
     */
    protected StateDialogController mStateDialogController;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestRequiredPermissions();
        if (shouldShowStateDialog()) {
            showStateDialog();
        }
    }

    /**
     * 检查必要的权限
     */
    private void requestRequiredPermissions() {
        // Only permissions not yet granted are requested, so the system prompt lists just the
        // missing ones. If all are granted, no request is made.
        String[] requiredPermissions = {
                "android.permission.RECORD_AUDIO", "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.INTERNET", "android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE"};
        List<String> permissions = new ArrayList<String>();
        for (String permission : requiredPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(permission);
            }
        }

        // An array sized to the list lets toArray fill it in place.
        String[] array = new String[permissions.size()];
        if (!permissions.isEmpty()) {
            // 不检查结果返回
            ActivityCompat.requestPermissions(this, permissions.toArray(array), 123);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Record permission is asked for again on every resume. Success needs no action; on
        // failure the message is shown as a toast.
        DeviceTransManager.getInstance().requestRecordPermission(this,
                new DeviceTransManager.TransStartCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFail(String txt) {
                        TransToast.show(TransBaseActivity.this, txt);
                    }
                });

        // Forwarded only while a controller exists, that is, between showStateDialog and
        // dismissStateDialog.
        if (mStateDialogController != null) {
            mStateDialogController.onResume();
        }
    }

    @Override
    public void onBackPressed() {
        // canExitDirectly false means a test is running, so Back asks for confirmation instead of
        // finishing.
        final boolean testing = !canExitDirectly;
        if (testing) {
            confirmExit();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 退出确认
     */
    private void confirmExit() {
        // Cancelling or dismissing leaves the page open and the test running. Only the positive
        // button releases resources and finishes.
        new CommonDialog.Builder(this)
                .setMessage("正在测试确认退出？")
                .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 释放的业务处理
                        releaseTestResources();

                        // 关闭当前页面
                        finish();
                    }
                })
                .setNegativeButton(R.string.cancel, (View.OnClickListener) null)
                .setCancelable(true)
                .show();
    }

    /**
     * 正在测试时退出，释放测试相关的业务资源
     */
    protected abstract void releaseTestResources();

    /**
     * 页面初始化时候，是否要检查耳机状态
     *
     * @return true要检查
     */
    protected abstract boolean shouldShowStateDialog();

    /**
     * @return true由系统控制(默认，适用于大部分纯色背景页面), false自己控制
     */
    protected boolean isFitsSystemWindows() {
        return true;
    }

    /**
     * @return true沉浸式状态栏，false普通模式
     */
    protected boolean isFullScreen() {
        return true;
    }

    /**
     * @return true系统状态栏字体：深色， false 反之
     */
    protected boolean isSystemBarToDarkFont() {
        return true;
    }

    /**
     * 创建耳机连接状态对话框控制器
     */
    public void showStateDialog() {
        // The null check makes repeat calls do nothing, so the class is pushed once, matching the
        // single pop in dismissStateDialog.
        if (mStateDialogController == null) {
            DeviceTransManager.getInstance().pushActivity(this.getClass());
            mStateDialogController = new StateDialogController();
        }
    }

    /**
     * 销毁耳机连接状态对话框控制器
     */
    public void dismissStateDialog() {
        // Does nothing when no controller exists, so onDestroy can call it even if the subclass
        // never showed the dialog or has already dismissed it.
        if (mStateDialogController != null) {
            DeviceTransManager.getInstance().popActivity(this.getClass());
            mStateDialogController.onDestroy();
            mStateDialogController = null;
        }
    }

    /**
     * @return true 耳机A2DP已连接
     */
    public boolean isDeviceReady() {
        return DeviceTransManager.getInstance().isA2dpConnected();
    }

    /**
     * @return true Dma已连接
     */
    public boolean isTransSupported() {
        return DeviceTransManager.getInstance().isDmaConnected();
    }


    @Override
    public void setContentView(int layoutResID) {
        // Full-screen flags are applied after the content is set, on every call of either
        // overload.
        super.setContentView(layoutResID);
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
    protected void onStop() {
        super.onStop();
        if (mStateDialogController != null) {
            mStateDialogController.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissStateDialog();
    }

    /**
     * Looks up the platform status_bar_height dimension by name. getIdentifier gives 0 when it is
     * not found, and the method then returns 0.
     */
    protected int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 使当前视图全屏，状态栏透明
     *
     * @param activity 需要设置的activity
     */
    protected void fullScreen(Activity activity) {
        // Below API 21 the window is left unchanged.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();

            // 内容延伸到状态栏下
            View decorView = window.getDecorView();
            // LAYOUT_FULLSCREEN lets content draw under the status bar, and LAYOUT_STABLE keeps
            // the insets steady as bars show or hide.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);

            // 重置系统栏透明
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, added just before, is what lets the window color
            // the status bar. Transparent lets the content beneath show through.
            window.setStatusBarColor(Color.TRANSPARENT);

            // 系统栏白色背景设置深色字体
            setFontSystemBar(isSystemBarToDarkFont());
        }
    }

    /**
     * 动态系统栏字体
     *
     * @param isFontDark 字体是否设置暗色
     */
    @SuppressLint("NewApi")
    protected void setFontSystemBar(boolean isFontDark) {
        // setSystemUiVisibility replaces the whole flag set, so LAYOUT_FULLSCREEN is passed again
        // to keep content under the bar. LIGHT_STATUS_BAR needs API 23, so older systems instead
        // get a gray bar, replacing the transparent one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isFontDark) {
                // 深色字体
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                // 浅色字体
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } else {
            // 灰色状态栏
            getWindow().setStatusBarColor(getResources().getColor(android.R.color.darker_gray));
        }
    }

}
