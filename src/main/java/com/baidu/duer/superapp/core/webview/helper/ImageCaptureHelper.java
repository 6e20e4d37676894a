/*
 * Builds camera and file-chooser intents for a WebView's file upload requests, and records where a
 * captured photo will be written. handleFileChooser sends a request either to the page's own
 * chooser intent (request code 1) or, when capture is enabled or intercepted, to
 * startCameraCapture with code 2 for images or 5 for video. startCameraCapture checks the CAMERA
 * permission first, asks for it when it is missing, and launches the camera from the grant
 * callback. createCaptureIntent sets the public imageDir, captureFile and captureUri fields as a
 * side effect, so getCaptureFile and getCaptureUri are meaningful only after it has run, and each
 * new image capture overwrites them. saveBitmapToTempFile writes a JPEG to a fixed temp.jpg in the
 * same cache subdirectory.
 */
package com.baidu.duer.superapp.core.webview.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.webkit.WebChromeClient;

import androidx.core.content.FileProvider;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.permission.PermissionUtils;
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback;

import router.Router2;

import logging.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public class ImageCaptureHelper {

    /**
     * These three fields are set only by createCaptureIntent for marks 2 and 4. They stay null
     * until then and are replaced on every image capture.
     */
    public File imageDir;
    public File captureFile;
    public Uri captureUri;

    /**
     * Compresses the bitmap as JPEG at quality 70 into the fixed file temp.jpg, so each call
     * overwrites the previous result. Returns null if any step throws.
     */
    public File saveBitmapToTempFile(Bitmap bm) {
        File img = new File(BaseApplication.Companion.getAppContext().getExternalCacheDir() + "/image");
        if (!img.exists()) {
            img.mkdirs();
        }
        File f = new File(img, "temp.jpg");
        FileOutputStream fos = null;
        try {
            if (!f.isFile()) {
                f.createNewFile();
            }
            fos = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            fos.flush();
            fos.close();
            return f;
        } catch (Exception e) {
            Logger2.error(e, e.toString());
        } finally {
            // The finally block still closes the stream when compress or flush throws before the
            // explicit close runs.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    public void startCameraCapture(Activity activity, int requestCode) {
        String[] requireList = new String[1];
        requireList[0] = Manifest.permission.CAMERA;
        // The permission counts as granted when getDeniedPermissions returns an empty array for
        // the single CAMERA entry.
        boolean isAllGranted = PermissionUtils.getDeniedPermissions(activity, requireList).length == 0;

        if (!isAllGranted) {
            // When the permission is missing, the camera is launched only from onGranted after the
            // request completes.
            SuperPermissionCallback permissionCallback = new SuperPermissionCallback(activity) {

                @Override
                public void onGranted(String[] permissions) {
                    try {
                        if (activity != null) {
                            Intent intent = createCaptureIntent(requestCode);
                            // resolveActivity skips the launch when no installed app handles the
                            // intent, which avoids an ActivityNotFoundException.
                            if (intent != null && intent.resolveActivity(
                                                                              BaseApplication.Companion.getAppContext().getPackageManager()) !=null) {
                                activity.startActivityForResult(intent, requestCode);
                            }
                        }
                    } catch (Exception e) {
                        Logger2.error(e, "get exception here");
                    }
                }
            };
            PermissionUtils.requestPermissions(activity, requireList, permissionCallback);
        } else {
            if (activity != null) {
                Intent intent = createCaptureIntent(requestCode);
                if (intent != null && intent.resolveActivity(BaseApplication.Companion.getAppContext().getPackageManager()) !=null) {
                    activity.startActivityForResult(intent, requestCode);
                }

            }
        }
    }

    /**
     * The request codes tell the results apart: 1 for the generic chooser, 2 for photo capture and
     * 5 for video capture. The code that receives the activity result has to use the same values.
     */
    public void handleFileChooser(final Activity activity, final WebChromeClient.FileChooserParams fileChooserParams, boolean interceptCamera) {
        if (activity == null) {
            return;
        }
        try {
            // The page's own chooser intent is used only when the page did not ask for capture and
            // interceptCamera is false.
            if (!fileChooserParams.isCaptureEnabled() && !interceptCamera) {
                Intent intent = fileChooserParams.createIntent();
                activity.startActivityForResult(intent, 1);
            } else {
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                if (acceptTypes.length > 0 && acceptTypes[0].equals("image/*")) {
                    startCameraCapture(activity,2);
                }
                if (acceptTypes.length > 0 && acceptTypes[0].equals("video/*")) {
                    startCameraCapture(activity,5);
                }
            }
        } catch (Exception e) {
            Logger2.error(e, "fetchImage Exception " + e.toString());
        }
    }

    /**
     * Navigates to the album picker route with directReturn set to true, and hands flag to
     * navigation together with the activity.
     */
    public void openAlbum(Activity activity, int flag) {
        if (activity == null) {
            return;
        }
        Router2.getInstance().build("/album/PhoneAlbumSelectActivity").withBoolean("directReturn", true).navigation(activity, flag);
    }

    /**
     * Marks 2 and 4 build an image-capture intent that writes to a new timestamped file. Mark 5
     * builds a plain video-capture intent with no output URI. Any other mark, or a failure while
     * preparing the file or URI, returns null.
     */
    public final Intent createCaptureIntent(int mark) {
        Intent intent = null;
        if (mark == 2 || mark == 4) {
            // 创建存储图片的文件
            imageDir = new File(BaseApplication.Companion.getAppContext().getExternalCacheDir() + "/image");
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }
            // The millisecond timestamp prefix gives each capture its own file; for example, time
            // 123456 yields 123456temp.jpg.
            Long currentTime = Calendar.getInstance().getTimeInMillis();
            String time = String.valueOf(currentTime);
            captureFile = new File(imageDir, time + "temp.jpg");  // android中图片的完整路径
            try {
                if (!captureFile.isFile()) {
                    captureFile.createNewFile();
                }
                captureUri = null;
                // Android 7.0 及以上通过 FileProvider 获取 Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The authority is the package name plus ".webprovider". If no FileProvider
                    // with that authority covers the cache path, getUriForFile throws, the catch
                    // logs it, and the method returns null.
                    String webprovider = BaseApplication.Companion.getAppContext().getPackageName() + ".webprovider";
                    captureUri = FileProvider.getUriForFile(BaseApplication.Companion.getAppContext(), webprovider, captureFile);
                }
                // Below Android N, a file URI is used directly.
                if (captureUri == null) {
                    captureUri = Uri.fromFile(captureFile);  // Uri格式    android中的文件完整路径的格式
                }
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);   // 表面和调用系统相机的
                // These non-standard extras ask the camera app for the front-facing camera; apps
                // that don't read these keys ignore them.
                intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
                intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);

                // With EXTRA_OUTPUT set, the camera writes the full-size image to captureUri
                // instead of returning a thumbnail in the result.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            } catch (Exception e) {
                Logger2.error(e, e.toString());
            }
        } else if (mark == 5) {
            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        }
        return intent;
    }

    /**
     * Behaves like handleFileChooser without camera interception, so capture happens only when the
     * page itself requests it.
     */
    public void openFileChooser(Activity activity, WebChromeClient.FileChooserParams fileChooserParams) {
        handleFileChooser(activity, fileChooserParams, false);
    }

    public File getCaptureFile() {
        return captureFile;
    }

    public Uri getCaptureUri() {
        return captureUri;
    }
}
