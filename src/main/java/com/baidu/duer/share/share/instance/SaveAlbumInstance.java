/*
 * Saves a shared image into the device gallery. shareImage checks that the image has a Bitmap or a
 * non-empty path/URL, then requests write-storage permission and, once granted, runs
 * saveImageAsync. That method reports shareRequest and inserts the image through MediaStore on a
 * background thread, downloading http sources first. Back on the main thread it either broadcasts
 * a media scan, shows a toast and reports success, or reports failure. Every outcome, denial
 * included, finishes the calling activity.
 */
package com.baidu.duer.share.share.instance;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.baidu.duer.share.R;
import com.baidu.duer.share.share.ShareImageObject;
import com.baidu.duer.superapp.core.permission.PermissionUtils;
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback;

import java.util.Objects;

import app.util5.SystemUtils;

import com.baidu.duer.share.ShareCallback;
import sharekit.ShareFileHelper;
import com.baidu.duer.share.share.ShareVideoObject;

public class SaveAlbumInstance implements ShareInstance {

    /**
     * The context is unused and the instance keeps no state.
     */
    public SaveAlbumInstance(Context context) {
    }

    @Override
    public void shareImage(final int platform, final ShareImageObject image, final Activity activity, final ShareCallback callback) {
        if (image != null &&
                (image.getBitmap() != null || !TextUtils.isEmpty(image.getPathOrUrl()))) {
            // Permission is requested on the calling activity. On denial the activity is finished
            // without calling the share callback.
            PermissionUtils.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new SuperPermissionCallback(activity) {
                        @Override
                        public void onGranted(String[] permissionGranted) {
                            saveImageAsync(image, activity, callback);
                        }

                        @Override
                        public void onDenied(String[] permissionsDenied,
                                             boolean isDeniedPermanently, boolean isAllPermissionsDeniedPermanently) {
                            super.onDenied(permissionsDenied, isDeniedPermanently, isAllPermissionsDeniedPermanently);
                            activity.finish();
                        }
                    });
        } else {
            // A null image, or one with neither a Bitmap nor a path, fails at once without asking
            // for permission.
            callback.shareFailure(new Exception("分享图片 输入空"));
            activity.finish();
        }

    }

    @Override
    public void share(int platform, String title, String text, String pathOrUrl, ShareImageObject imageObject, Activity activity, ShareCallback callback) {

    }

    @Override
    public void shareText(int platform, String text, Activity activity, ShareCallback callback) {

    }

    @Override
    public void shareMedia(int platform, String title, String text, ShareVideoObject shareVideoObject, Activity activity, ShareCallback callback) {

    }


    @Override
    public boolean isAvailable(Context context) {
        return true;
    }

    @Override
    public void handleActivityResult(Intent intent) {

    }

    @Override
    public void recycle() {

    }

    public final void saveImageAsync(final ShareImageObject image, final Activity activity, final ShareCallback callback) {
        new AsyncTask() {
            @Override
            public void onPreExecute() {
                callback.shareRequest();
            }

            @Override
            public Object doInBackground(Object[] objects) {
                try {
                    // Objects.hash of wall-clock time and uptime gives a varying int used as the
                    // image title. A negative result is negated so the title normally has no minus
                    // sign.
                    int id = Objects.hash(System.currentTimeMillis(), SystemClock.elapsedRealtime());
                    if (id < 0) {
                        id = -id;
                    }
                    // When both are set, the Bitmap takes priority over the path.
                    if (image.getBitmap() != null) {
                        return MediaStore.Images.Media.insertImage(activity.getContentResolver(), image.getBitmap(), Integer.toString(id), "from 小度");
                    } else {
                        String filePath = image.getPathOrUrl();
                        // Any value starting with http, including https, is downloaded to a local
                        // file first. Other values go to insertImage as local file paths.
                        if (filePath.startsWith("http")) {
                            filePath = ShareFileHelper.downloadImage(activity, image);
                        }
                        return MediaStore.Images.Media.insertImage(activity.getContentResolver(), filePath, Integer.toString(id), "from 小度");
                    }

                } catch (Exception e) {
                    // The exception is returned rather than thrown, so onPostExecute can tell it
                    // apart from the String URI or null that insertImage returns.
                    return e;
                }
            }

            @Override
            public void onPostExecute(Object object) {
                // null means insertImage returned no URI, so nothing was stored.
                if (object == null) {
                    callback.shareFailure(new Exception("分享图片 存储相册失败"));
                    //保存失败
                    activity.finish();
                    return;
                }

                // Unlike the null branch, this branch finishes the activity before reporting the
                // failure; the original throwable is wrapped as the cause.
                if (object instanceof Throwable) {
                    //保存失败
                    activity.finish();
                    callback.shareFailure(new Exception((Throwable) object));
                } else if (object instanceof String) {
                    // The String is the content URI returned by insertImage. The scan broadcast
                    // asks the media scanner to index it.
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse((String) object)));
                    SystemUtils.showShortToast(activity, activity.getString(R.string.share_save_success));
                    callback.shareSuccess();
                    activity.finish();
                }
            }
        }.execute();
    }

}
