/*
 * Checks and requests Android runtime permissions through DbManager and reports the outcome to a
 * two-method Listener. The has* methods pass a permission list to DbManager.checkAll. The request*
 * methods build an AudioRouter callback and start a DbManager request tagged with a request code.
 * Each callback ignores other codes and checks the permissions again on success. On any failure it
 * calls listener.onFailed, then shows a DbManager.createDialog dialog with a settings and a cancel
 * button and a message about the missing permission.
 */
package com.baidu.evnonex.common.permission;

import android.Manifest;
import android.content.Context;

import permissionlib.AudioRouter;
import permissionlib.DbManager;

import com.baidu.evnonex.common.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    /**
     * Request codes tag each request so its callback can pick out its own result. Each request*
     * method compares the code it gets back with the one it started, and requestPermission takes
     * the caller's code instead of one of these.
     */
    private static final int REQUEST_CODE_LOCATION = 100;
    private static final int REQUEST_CAMERA_AND_SD = 101;
    private static final int REQUEST_READ_PHONE_STATE = 102;

    /**
     * Receives the final outcome of a request* call; each callback with a matching code makes
     * exactly one call to it.
     */
    public interface Listener {
        void onFailed();

        void onSucceed();
    }

    public static boolean hasReadPhoneStatePermission(Context context) {
        return hasPermission(context, Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean hasCameraAndSdPermission(Context context) {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Camera and external-storage read are checked together, so the answer covers the pair,
        // not either one alone.
        return DbManager.checkAll(context, permissions);
    }

    public static boolean hasLocationPermission(Context context) {
        final List<String> permissions = new ArrayList<>();
        // Only coarse location is checked, the same single permission requestLocationPermission
        // asks for.
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        return DbManager.checkAll(context, permissions);
    }

    public static boolean hasPermission(Context context, String...permissions) {
        return DbManager.checkAll(context, permissions);
    }

    /**
     * Uses the generic flow in requestPermission, with request code 102 and the phone-state
     * message for the dialog.
     */
    public static void requestReadPhoneStatePermission(Context context, Listener listener) {
        requestPermission(context, REQUEST_READ_PHONE_STATE, new String[]{Manifest.permission.READ_PHONE_STATE}, R.string.request_mobile_state_permission, listener);
    }

    public static void requestCameraAndSdPermission(final Context context, final Listener listener) {
        AudioRouter callback = new AudioRouter() {
            @Override
            public void onSucceed(int requestCode, List<String> grantPermissions) {
                // A success report is checked again with hasCameraAndSdPermission, so if only one
                // of the two was granted the listener still gets onFailed and the dialog is shown.
                if(requestCode == REQUEST_CAMERA_AND_SD) {
                    if (hasCameraAndSdPermission(context)) {
                        listener.onSucceed();
                    } else {
                        listener.onFailed();

                        // listener.onFailed runs before the dialog is built, so the caller has
                        // already heard of the failure even if showing the dialog throws.
                        DbManager.createDialog(context, R.style.Theme_Transparent_Background_Dialog, R.string.permission_setting, R.string.permission_cancel)
                                .setMessage(R.string.request_camera_permission).show();
                    }
                }
            }

            @Override
            public void onFailed(int requestCode, List<String> grantPermission) {
                if(requestCode == REQUEST_CAMERA_AND_SD) {
                    listener.onFailed();

                    DbManager.createDialog(context, R.style.Theme_Transparent_Background_Dialog, R.string.permission_setting, R.string.permission_cancel)
                            .setMessage(R.string.request_camera_permission).show();
                }
            }
        };
        // The outcome reaches the listener only through the callback above, never through a return
        // value.
        DbManager.request(context).requestCode(REQUEST_CAMERA_AND_SD).permissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE).callback(callback).start();
    }

    public static void requestLocationPermission(final Context context, final Listener listener) {
        AudioRouter callback = new AudioRouter() {
            @Override
            public void onSucceed(int requestCode, List<String> grantPermissions) {
                if(requestCode == REQUEST_CODE_LOCATION) {
                    if (hasLocationPermission(context)) {
                        listener.onSucceed();
                    } else {
                        listener.onFailed();

                        // Unlike the onFailed path below, this dialog also sets a title.
                        DbManager.createDialog(context, R.style.Theme_Transparent_Background_Dialog, R.string.permission_setting, R.string.permission_cancel)
                                .setTitle(R.string.permission_title_permission_failed).setMessage(R.string.request_location_permission).show();
                    }
                }
            }

            @Override
            public void onFailed(int requestCode, List<String> grantPermission) {
                if(requestCode == REQUEST_CODE_LOCATION) {
                    listener.onFailed();

                    DbManager.createDialog(context, R.style.Theme_Transparent_Background_Dialog, R.string.permission_setting, R.string.permission_cancel)
                            .setMessage(R.string.request_location_permission).show();
                }
            }
        };
        DbManager.request(context).requestCode(REQUEST_CODE_LOCATION).permissions(
                Manifest.permission.ACCESS_COARSE_LOCATION).callback(callback).start();

    }

    /**
     * Generic form of the two methods above. The callback acts only when the reported code equals
     * requestCode. permissions is used both for the request and for the recheck on success, and
     * msg is the string resource shown in the dialog.
     */
    public static void requestPermission(final Context context, final int requestCode, final String[] permissions, final int msg, final Listener listener) {
        AudioRouter callback = new AudioRouter() {
            @Override
            public void onSucceed(int code, List<String> list) {
                if (code == requestCode) {
                    // Every permission in the array is checked again, so a partial grant counts as
                    // failure.
                    if (hasPermission(context, permissions)) {
                        listener.onSucceed();
                    } else {
                        listener.onFailed();
                        DbManager.createDialog(
                                context,
                                R.style.Theme_Transparent_Background_Dialog,
                                R.string.permission_setting,
                                R.string.permission_cancel)
                                .setMessage(msg).show();
                    }
                }
            }

            @Override
            public void onFailed(int code, List<String> list) {
                if (code == requestCode) {
                    listener.onFailed();
                    DbManager.createDialog(
                            context,
                            R.style.Theme_Transparent_Background_Dialog,
                            R.string.permission_setting,
                            R.string.permission_cancel)
                            .setMessage(msg).show();
                }
            }
        };
        DbManager.request(context).requestCode(requestCode).permissions(permissions)
                .callback(callback).start();
    }

}
