/*
 * Starts a tap-triggered voice request through the app component manager, but only when ASR is not
 * disabled and the record-audio permission is held. When the permission is missing, it asks for it
 * from the last tracked activity and starts the request from the grant callback instead.
 * asrRunning and scene are shared static state that this file never reads or writes.
 */
package com.baidu.duer.superapp.core.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.superapp.core.permission.PermissionUtils;
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback;

import component.AppComponentHolder;
import request.EventRequest;
import app.util5.SystemUtils;

public class AsrHelper {

    public static final String TAG = "AsrUtil";
    public static volatile boolean asrRunning = false;
    public static String scene = "home";

    public static void startAsr() {
        LogUtil.dc(TAG, " startAsr::");

        // Each call builds a fresh request marked as a TAP-triggered scene query and hands it to
        // the manager; asrRunning is not checked here.
        EventRequest request = new EventRequest.Builder().setTriggerMode("TAP").setQueryType("SCENE_QUERY").build();
        AppComponentHolder.getInstance().getManager().beginVoiceRequest2(request);
    }

    public static void startAsrIfPermitted(Context context) {
        if (SystemUtils.isAsrDisabled()) {
            return;
        }
        String[] recordAudioPermission = new String[]{Manifest.permission.RECORD_AUDIO};
        // The permission counts as granted only when the denied list for RECORD_AUDIO comes back
        // empty.
        boolean isGrant = PermissionUtils.getDeniedPermissions(context, recordAudioPermission).length == 0;
        if (!isGrant) {
            Activity activity = ActivityLifecycleManager.getInstance().getLastActivity();
            PermissionUtils.requestPermissions(activity, recordAudioPermission, new SuperPermissionCallback(activity) {
                @Override
                public void onGranted(String[] permissions) {
                    super.onGranted(permissions);
                    retryStartAsr();
                }
            });
            // Returns without starting; startAsr runs later only if onGranted fires, through
            // retryStartAsr.
            return;
        }
        startAsr();
    }

    public static void retryStartAsr() {
        startAsr();
    }

}
