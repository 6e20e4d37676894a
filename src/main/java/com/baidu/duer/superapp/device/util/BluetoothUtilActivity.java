/*
 * Runs a chain of checks before a Bluetooth operation and reports the outcome to one static
 * BleUtils.PairCallback. launch stores the callback and asks for fine location permission from the
 * last activity tracked by ActivityLifecycleManager; once granted, this activity is started in a
 * new task. onCreate then requests Bluetooth runtime permissions when BluetoothPermissionHelper
 * requires them, checks write-settings access on the 6.0 release, checks that location services
 * are on, and finally that the adapter is enabled, with system screens returning through
 * onActivityResult. The activity's branches end in finishWithSuccess or finishWithError, which
 * notify the callback and finish. Because the callback is static, a second launch replaces the
 * first caller's callback.
 */
package com.baidu.duer.superapp.device.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;

import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.permission.BluetoothPermissionHelper;
import com.baidu.duer.superapp.core.permission.PermissionCallback;
import com.baidu.duer.superapp.core.permission.PermissionUtils;
import com.baidu.duer.superapp.device.R;

import app.util5.SystemUtils;

/**
 * Desc: 判断当前设备是否具备权限 & 是否开启蓝牙 & 是否开启位置服务
 */
public class BluetoothUtilActivity extends Activity {

    /**
     * Request codes that let onActivityResult tell the enable-Bluetooth, location-settings and
     * write-settings screens apart.
     */
    public static final int REQUEST_ENABLE_BLUETOOTH = 0x01;
    public static final int REQUEST_LOCATION_SETTINGS = 0x02;
    public static final int REQUEST_WRITE_SETTINGS = 0x03;

    /**
     * Static and shared by every instance; only launch assigns it and finishing does not clear it,
     * so later results report to the last callback stored.
     */
    public static BleUtils.PairCallback resultCallback;

    /**
     * The callback must be stored before the check, because the denial callbacks read it through
     * getResultCallback.
     */
    public static void launch(BleUtils.PairCallback callback) {
        resultCallback = callback;
        checkLocationPermission();
    }

    /**
     * When no activity is tracked, returns without calling the callback. Otherwise the permission
     * is requested against that activity, and a grant continues through relaunch, which opens this
     * activity.
     */
    public static void checkLocationPermission() {
        String[] permissions = {"android.permission.ACCESS_FINE_LOCATION"};
        Activity currentActivity = ActivityLifecycleManager.getInstance().getLastActivity();
        if (currentActivity == null) {
            return;
        }

        String[] missedPermissions = PermissionUtils.getDeniedPermissions(
                currentActivity, permissions);
        // Example: if ACCESS_FINE_LOCATION is already granted, getDeniedPermissions returns an
        // empty array and startSelf runs directly with no prompt.
        if (missedPermissions.length > 0) {
            PermissionUtils.requestPermissions(currentActivity, permissions, new PermissionCallback() {
                @Override
                public void onGranted(String[] grantedPermissions) {
                    relaunch();
                }

                @Override
                public void onDenied(String[] deniedPermissions, boolean hasNeverAsk,
                                     boolean needCore) {
                    // These callbacks run in a static context, so the message is read from the
                    // application context rather than an activity.
                    if (getResultCallback() != null) {
                        getResultCallback().onFail(BaseApplication.Companion.getAppContext().getString(
                                R.string.device_request_location_permission_failed));
                    }
                }

                // A rationale request is handled the same way as a denial: the flow fails with the
                // location-permission message.
                @Override
                public void showRationale(String[] deniedPermissions) {
                    if (getResultCallback() != null) {
                        getResultCallback().onFail(BaseApplication.Companion.getAppContext().getString(
                                R.string.device_request_location_permission_failed));
                    }
                }
            });
        } else {
            startSelf();
        }
    }

    /**
     * Started from the application context, which is not an activity, so FLAG_ACTIVITY_NEW_TASK is
     * needed for startActivity.
     */
    public static void startSelf() {
        Intent intent = new Intent(BaseApplication.Companion.getAppContext(), BluetoothUtilActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.Companion.getAppContext().startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar();
        // Bluetooth runtime permissions come first; write-settings is only checked after they are
        // granted, via retryWriteSettingsCheck, or when none are required.
        if (BluetoothPermissionHelper.isRequired(BaseApplication.instance)) {
            requestBluetoothPermission();
        } else {
            checkWriteSettings();
        }
    }

    /**
     * WRITE_SETTINGS is checked only on API 23 with the release string exactly "6.0"; for example,
     * a 6.0.1 device also reports SDK 23 but goes straight to the location check.
     */
    public final void checkWriteSettings() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M && "6.0".equals(Build.VERSION.RELEASE)) {
            if (!Settings.System.canWrite(getApplicationContext())) {
                requestWriteSettingsPermission();
            } else {
                checkLocationAndBluetooth();
            }
        } else {
            checkLocationAndBluetooth();
        }
    }

    /**
     * Shows a dialog leading to the system write-settings screen; the answer returns in
     * onActivityResult under REQUEST_WRITE_SETTINGS. Cancelling, or a device without that screen,
     * fails the flow with the write-settings message.
     */
    public final void requestWriteSettingsPermission() {
        new CommonDialog.Builder(this)
                .setTitle(R.string.device_request_permission_title)
                .setMessageRes(R.string.device_request_write_settings_permission)
                .setPositiveButton(R.string.device_permission_setting, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent manageWritePermission = new Intent(
                                    "android.settings.action.MANAGE_WRITE_SETTINGS");
                            // The package URI makes the settings screen open the page for this
                            // app.
                            Uri uri = Uri.parse("package:" + getApplicationContext()
                                    .getPackageName());
                            manageWritePermission.setData(uri);
                            startActivityForResult(manageWritePermission, REQUEST_WRITE_SETTINGS);
                        } catch (ActivityNotFoundException ignored) {
                            failWithMessage(BluetoothUtilActivity.this, getResources().getString(
                                    R.string.device_request_write_settings_permission_failed));
                        }
                    }
                })
                .setNegativeButton(com.baidu.duer.superapp.core.R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        failWithMessage(BluetoothUtilActivity.this, getResources().getString(
                                R.string.device_request_write_settings_permission_failed));
                    }
                })
                .show();
    }

    /**
     * Asks for the Bluetooth permissions PermissionUtils decides are needed; a grant continues
     * with checkWriteSettings, while a denial or a rationale request fails with the
     * Bluetooth-permission message.
     */
    public final void requestBluetoothPermission() {
        PermissionUtils.requestBluetoothPermissionsIfNeeded(BluetoothUtilActivity.this,
                new PermissionCallback() {
                    @Override
                    public void onGranted(String[] grantedPermissions) {
                        retryWriteSettingsCheck(BluetoothUtilActivity.this);
                    }

                    @Override
                    public void onDenied(String[] deniedPermissions, boolean hasNeverAsk,
                                         boolean needCore) {
                        failWithMessage(BluetoothUtilActivity.this, getResources().getString(
                                R.string.device_request_bluetooth_permission_fail));
                    }

                    @Override
                    public void showRationale(String[] deniedPermissions) {
                        failWithMessage(BluetoothUtilActivity.this, getResources().getString(
                                R.string.device_request_bluetooth_permission_fail));
                    }
                });
    }

    /**
     * Starts a new instance instead of continuing an existing one; used after the location
     * permission is granted from another activity.
     */
    public static void relaunch() {
        BluetoothUtilActivity.startSelf();
    }

    /**
     * Dispatches on the request code; codes other than the three constants are ignored and leave
     * the activity open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // From the enable-Bluetooth prompt: RESULT_OK is success, and any other result fails with
        // the open-error message.
        if (requestCode == REQUEST_ENABLE_BLUETOOTH) {
            if (resultCode != RESULT_OK) {
                failBluetoothOpen();
            } else {
                finishWithSuccess();
            }
        } else if (requestCode == REQUEST_LOCATION_SETTINGS) {
            // The location-settings screen's result code is not used; location is read again to
            // decide.
            if (BleUtils.isLocationEnabled(getApplicationContext())) {
                checkBluetoothEnabled();
            } else {
                finishWithError(getResources().getString(
                        R.string.device_enable_location_failed));
            }
        } else if (requestCode == REQUEST_WRITE_SETTINGS) {
            // Re-checks canWrite on return; the SDK guard keeps the call off releases before M,
            // where Settings.System.canWrite does not exist.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && Settings.System.canWrite(getApplicationContext())) {
                checkLocationAndBluetooth();
            } else {
                finishWithError(getResources().getString(
                        R.string.device_request_write_settings_permission_failed));
            }
        }
    }

    /**
     * Static wrapper used from the permission callback to run checkWriteSettings on the given
     * instance.
     */
    public static void retryWriteSettingsCheck(BluetoothUtilActivity activity) {
        activity.checkWriteSettings();
    }

    /**
     * Only location is checked here; the Bluetooth check follows from checkLocationEnabled.
     */
    public final void checkLocationAndBluetooth() {
        checkLocationEnabled();
    }

    /**
     * If location services are off, shows a dialog leading to location settings, whose result
     * returns under REQUEST_LOCATION_SETTINGS; cancelling, or a device without that screen, fails
     * with the location message.
     */
    public final void checkLocationEnabled() {
        if (BleUtils.isLocationEnabled(getApplicationContext())) {
            // 确保定位开启后再开启蓝牙扫描
            checkBluetoothEnabled();
        } else {
            new CommonDialog.Builder(this)
                    .setTitle(R.string.device_request_permission_title)
                    .setMessageRes(R.string.device_enable_location)
                    .setPositiveButton(R.string.device_permission_setting, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent gpsInterface = new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(gpsInterface, REQUEST_LOCATION_SETTINGS);
                            } catch (ActivityNotFoundException ignored) {
                                failWithMessage(BluetoothUtilActivity.this, getResources().getString(
                                        R.string.device_enable_location_failed));
                            }
                        }
                    })
                    .setNegativeButton(com.baidu.duer.superapp.core.R.string.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            failWithMessage(BluetoothUtilActivity.this, getResources().getString(
                                    R.string.device_enable_location_failed));
                        }
                    })
                    .show();
        }
    }

    public final void checkBluetoothEnabled() {
        // A null default adapter is handled like a disabled one and goes through the enable
        // request.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            requestEnableBluetooth();
        } else {
            finishWithSuccess();
        }
    }

    /**
     * The system prompt is started only if some activity resolves the intent, and its answer comes
     * back under REQUEST_ENABLE_BLUETOOTH.
     */
    public final void requestEnableBluetooth() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // When nothing handles the enable intent, a toast is shown and the flow ends with an
        // error.
        if (getPackageManager().resolveActivity(
                enableBtIntent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BLUETOOTH);
        } else {
            SystemUtils.showShortToast(this, R.string.device_bt_open_reject_refer);
            failBluetoothOpen();
        }
    }

    /**
     * Lets content lay out under the status and navigation bars and makes the status bar
     * transparent.
     */
    public final void setTransparentStatusBar() {
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View
                .SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Shared failure used when Bluetooth cannot be turned on, either from the prompt result or
     * when no prompt exists.
     */
    public final void failBluetoothOpen() {
        finishWithError(getResources().getString(R.string.device_bt_open_error));
    }

    /**
     * Notifies the callback, if one is set, before finishing; the activity finishes even when no
     * callback is set.
     */
    public final void finishWithError(String message) {
        if (resultCallback != null) {
            resultCallback.onFail(message);
        }
        finish();
    }

    public final void finishWithSuccess() {
        if (resultCallback != null) {
            resultCallback.onSuccess();
        }
        finish();
    }

    /**
     * Static helper the anonymous listeners use to reach finishWithError on the given instance.
     */
    public static void failWithMessage(BluetoothUtilActivity activity, String message) {
        activity.finishWithError(message);
    }

    /**
     * Read by the static location-permission callbacks, which have no activity instance.
     */
    public static BleUtils.PairCallback getResultCallback() {
        return resultCallback;
    }
}
