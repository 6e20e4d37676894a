/*
 * Runs the app's one-time startup work: it takes the application context, makes sure a directory
 * exists on external storage, and starts the statistics service. initOnce guards that work with
 * double-checked locking on a static lock and a per-instance volatile flag, so each helper
 * instance runs initStatsAndStorage at most once. When external storage is not mounted, a notice
 * dialog is shown instead of creating the directory. The static helpers check the selected
 * device's type and launch a VIEW intent. initCrabSdk configures CrabSDK with the two static keys
 * and a fixed set of extension fields.
 */
package com.baidu.smartspeaker.xiaoduspeaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.baidu.crabsdk.CrabSDK;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.mobstat.StatService;

import java.io.File;
import java.util.HashMap;

public class AppInitHelper {
    public Context appContext;
    /**
     * Volatile so that the unlocked first check in initOnce sees a true written under the lock by
     * another thread.
     */
    public volatile boolean initialized = false;
    public static  String crabAppKey="YOUR_CRAB_APP_KEY";
    public static String crabJsAppKey="YOUR_CRAB_JS_APP_KEY";
    /**
     * Static, so every instance shares this one lock, while the flag it guards belongs to each
     * instance.
     */
    public static volatile Object initLock = new Object();
    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * The first check skips the lock once init is done. The second check, inside the lock, stops a
     * thread that waited on the lock from running init again. The flag is set only after
     * initStatsAndStorage returns, so if it throws, a later call tries again.
     */
    public void initOnce(Activity mainActivity) {
        if (initialized) {
            return;
        }
        synchronized (initLock) {
            if (initialized) {
                return;
            }
            initStatsAndStorage(mainActivity);
            initialized = true;
        }
    }

    public void release() {
    }

    public static boolean isDeviceType(String deviceType) {
        // With no selected device this returns false; otherwise the match is left to the device's
        // containsType.
        BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
        return device != null && device.containsType(deviceType);
    }

    /**
     * 启动viewIntent
     */
    public static boolean startViewIntent(Context context, Uri intentUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(intentUri);
        // NEW_TASK is required when the context is not an Activity, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Checking for a handler first avoids ActivityNotFoundException; the caller gets false
        // when nothing can open the URI.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
            return true;
        }

        return false;
    }

    public final void ensureStorageDirectory(Activity mainActivity) {
        // Storage counts as usable only in the MEDIA_MOUNTED state.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 不存在外部存储
            if (mainActivity == null || mainActivity.isFinishing() || mainActivity.isDestroyed()) {
                return;
            }
            new AlertDialog.Builder(mainActivity)
                    .setTitle(com.jalvozo.smartspeaker.R.string.prompt)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setMessage(com.jalvozo.smartspeaker.R.string.no_storage_and_exit)
                    .setPositiveButton(com.baidu.duer.superapp.core.R.string.confirm,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The confirm button only dismisses the dialog.
                                    dialog.dismiss();
                                }
                            }).show();
        } else {
            File mExternalStorageDirectory = Environment.getExternalStorageDirectory();
            // If the external root is /storage/emulated/0, the directory becomes
            // /storage/emulated/0/baidu_speaker.
            File file = new File(mExternalStorageDirectory.getAbsoluteFile() + "/baidu_speaker");
            if (!file.exists() || file.isFile()) {
                file.mkdir();
            }
        }
    }
    /**
     * The activity must be non-null because its Application is passed to CrabSDK.init. The JS key
     * and extension fields are handed over before init is called.
     */
    public final void initCrabSdk(Activity mainActivity){
        CrabSDK.setJsAppkey(crabJsAppKey);
        //扩展字段
        HashMap<String,String> sa = new HashMap<>();
        sa.put("appVN","0.57.8");
        sa.put("channel","android");

        CrabSDK.jsAppLife(sa);
        CrabSDK.init(mainActivity.getApplication(), crabAppKey);
    }

    public final void initStatsAndStorage(Activity mainActivity) {
        // appContext is assigned first because StatService.start below is given this field.
        appContext = BaseApplication.Companion.getAppContext();
        ensureStorageDirectory(mainActivity);
        StatService.start(appContext);
    }
}
