/*
 * Base for activities in this module. It throttles repeated clicks and lays content under a
 * transparent status bar whenever content is set. For subclasses that ask for device registration,
 * it registers them with DeviceTransManager and drives a state dialog through the lifecycle. It
 * also loads text from the cloud through Captain, orders language options, and checks connectivity
 * with a toast.
 */
package com.baidu.duer.superapp.trans;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.duer.superapp.device.dialog.StateDialogController;
import com.baidu.duer.superapp.device.util.ToastUtil;
import app.task.Captain;
import http.ApiRequest;
import http.HttpClient;
import network.Response;
import network.ResponseCallback;
import app.config9.LanguageTree;
import log.Logger;
import app.request.JsonRequest;
import app.util5.SystemUtils;

public abstract class BaseTransActivity extends Activity implements DeviceTransManager.TransStateListener {

    public static final String TAG = "BaseTransActivity";
    /**
     * 连续点击时间间隔的判断
     */
    public long lastClickTime = -1;
    public int minClickInterval = 800;//最小点击间隔时间
    /**
     * Returns true for a click within 800 ms of the last accepted one, and rejected clicks do not
     * reset the timer. Clicks at 1000, 1500 and 1801 ms return false, true and false, because 1801
     * is measured from 1000.
     */
    public boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime > minClickInterval) {
            lastClickTime = time;
            return false;
        }
        return true;
    }
    public int getStatusBarHeight() {
        int result = 0;
        // Reads the platform's status_bar_height dimension and returns 0 when that resource is not
        // found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    //云端拉取hint
    public void fetchCloudData(final ResultCallback2 callback, final String suffix) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // The URL is the module list base plus the suffix, built when the task runs rather
                // than when fetchCloudData is called.
                String hintUrl = ModuleListUrls.INSTANCE.getModuleListUrl() + suffix;
                ResponseCallback<String> responseCallback = new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Logger.tag(TAG).d("hintData onSuccess: " + response.getData());
                        callback.onSuccess(response.getData());
                    }

                    @Override
                    public void onFail(int i, Throwable throwable) {
                        // Failures reach the caller as the error code and the throwable's string
                        // form.
                        callback.onFail(i, throwable.toString());
                        Logger.tag(TAG).d("fetchCloud onFail code:" + i + ",e:" + throwable.toString());
                    }
                };
                ApiRequest<String> request = new JsonRequest<String>(String.class, hintUrl, responseCallback) {
                    @Override
                    public String getRequest() {
                        return super.getRequest();
                    }
                };
                request.setFlag(true);
                HttpClient.getInstance().send(request);
            }

        };
        Captain.getInstance().submitRunnable(task).start();
    }

    public interface ResultCallback2 {
        void onFail(int code, String str);

        void onSuccess(String str);
    }

    public abstract boolean needsDeviceRegistration(); // 是否注册设备

    public boolean isStatusBarEnabled() {
        return true;
    }

    public boolean shouldApplyStatusBar() {
        return true;
    }

    public boolean useLightStatusBar() {
        return true;
    }

    public void applyTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // Runs after the flags above. setStatusBarDark replaces the visibility flags rather than
        // adding to them, so the LAYOUT_STABLE flag set here does not survive.
        setStatusBarDark(useLightStatusBar());
    }

    @SuppressLint("NewApi")
    public void setStatusBarDark(boolean isDark) {
        // The light status bar flag exists only from Android M; earlier versions get a dark gray
        // bar color instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isDark) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }

        } else {
            getWindow().setStatusBarColor(getResources().getColor(android.R.color.darker_gray));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration and the dialog go together: only registering activities get a dialog, which
        // is why the later lifecycle methods null-check it.
        if (needsDeviceRegistration()) {
            DeviceTransManager.getInstance().addActivity(this.getClass());
            //初始化
            dialog = new StateDialogController();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters under the same condition as onCreate, so each add is paired with a remove
        // for the class.
        if (needsDeviceRegistration()) {
            DeviceTransManager.getInstance().removeActivity(this.getClass());
        }

        if (null != dialog) {
            dialog.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != dialog) {
            dialog.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (null != dialog) {
            // Pauses the dialog on stop rather than on pause, pairing with the resume in onResume.
            dialog.onPause();
        }
    }

    public StateDialogController dialog;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // Status bar setup runs after the content is set, on every call to this overload.
        if (shouldApplyStatusBar()) {
            applyTransparentStatusBar(this);
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);

        if (shouldApplyStatusBar()) {
            applyTransparentStatusBar(this);
        }
    }

    /**
     * 设置language先级
     */
    public void setLanguageOption(LanguageTree tree, int lan) {
        // Only 1 puts CHINESE first; any other value, including 0, puts ENGLISH first.
        if (lan == 1) {
            tree.linkNodes("CHINESE", "ENGLISH");
        } else {
            tree.linkNodes("ENGLISH", "CHINESE");
        }
    }

    public boolean checkNetwork() {
        // With no connection, the user sees a toast and the caller gets false.
        if (!SystemUtils.isNetworkConnected(this)) {
            ToastUtil.showBottomToast(this, this.getResources().getString(com.baidu.duer.superapp.device.R.string.device_tws_chat_network_available));
            return false;
        } else {
            return true;
        }
    }
}
