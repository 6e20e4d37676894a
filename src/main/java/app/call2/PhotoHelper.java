/*
 * Runs the avatar-picking flow: a two-item dialog offers camera or gallery, the camera path first
 * requests any missing camera and storage permissions, and each pick is started for a result.
 * handleActivityResult then routes camera and gallery results into face detection via AppUtils,
 * and the REQUEST_CROP result's "avatar" bytes go to an AvatarCallback. The static cameraFile is
 * written by launchCamera and read back when the camera result arrives, so both must run in the
 * same process. The rest are bitmap-loading helpers that decode bounds, pick a sample size, decode
 * and apply EXIF rotation.
 */
package app.call2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.baidu.duer.superapp.commonui.SelectDialog;
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback;
import com.baidu.duer.superapp.core.permission.PermissionUtils;
import com.valvirex.vulture.business.camera.CameraActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.obvovik.call.R;

import router.Router2;
import log.Logger2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class PhotoHelper {

    public static interface AvatarCallback {
        /**
         * Receives the byte array from the "avatar" extra of a successful REQUEST_CROP result; it
         * is not called when that extra is missing.
         */
        void onAvatarSelected(byte[] avatar);
    }

    public static final String TEMP_PHOTO_NAME = "temp_photo.jpg";

    /**
     * Shared between launchCamera and handleActivityResult; it is only reassigned when storage is
     * mounted, so otherwise it keeps any earlier value, or null.
     */
    public static File cameraFile;

    public static void requestCameraPermission(final Activity activity) {
        // Only permissions not yet granted are requested. When none are missing, the camera starts
        // at once; otherwise it starts from the grant callback.
        String[] requestPermissions = PermissionUtils.getDeniedPermissions(
                activity,
                new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        if (requestPermissions.length > 0) {
            PermissionUtils.requestPermissions(activity, requestPermissions, new SuperPermissionCallback(activity) {

                @Override
                public void onGranted(String[] permissions) {
                    PhotoHelper.launchCameraFromPermission(activity);
                }
            });
        } else {
            launchCamera(activity);
        }
    }

    public static void launchCameraFromPermission(Activity activity) {
        launchCamera(activity);
    }

    public static void showPickDialog(final Activity activity) {
        String[] items = new String[2];
        // Each label is followed by "::" and a number, and those numbers 1 and 2 are the same
        // values the callback below compares index against.
        items[0] = activity.getResources().getString(R.string.from_camera) + "::" + 1;
        items[1] = activity.getResources().getString(R.string.from_local_gallery) + "::" + 2;

        SelectDialog selectDialog = new SelectDialog(activity, items, new SelectDialog.SelectCallback() {

            @Override
            public void onSelected(int index) {
                if (index == 1) {
                    PhotoHelper.requestCameraPermission(activity);
                } else if (index == 2) {
                    PhotoHelper.openGalleryPicker(activity);
                }
            }
        }, null);
    }

    public static void launchCamera(Activity activity) {
        Intent cameraIntent = new Intent(activity, CameraActivity.class);
        // Without mounted storage no EXTRA_OUTPUT is set, and the camera result is later rejected
        // with the sdcard toast.
        if (isSdCardMounted()) {
            cameraFile = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_NAME);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        }

        activity.startActivityForResult(cameraIntent, AppUtils.REQUEST_CAMERA);
    }

    public static void openGalleryPicker(Activity activity) {
        // Opens the album selection route with directReturn set; its result arrives under
        // REQUEST_GALLERY with the chosen path in "singleResult".
        Router2.getInstance().build("/album/PhoneAlbumSelectActivity").withBoolean("directReturn", true)
                .navigation(activity, AppUtils.REQUEST_GALLERY);
    }

    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data,
            AvatarCallback avatarCallback) {
        // Camera and gallery results both feed face detection, which reports under REQUEST_CROP.
        // Results that are not RESULT_OK and unknown request codes are ignored.
        if (requestCode == AppUtils.REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                if (isSdCardMounted() && cameraFile != null && Uri.fromFile(cameraFile) != null) {
                    // The same temp file written by the camera is handed on as a file Uri, tagged
                    // "type_camera".
                    AppUtils.startFaceDetectionUri(activity, Uri.fromFile(cameraFile), "type_camera");
                } else {
                    CallErrorToast.showToast(R.string.sdcard_not_found);
                }
            }
        } else if (requestCode == AppUtils.REQUEST_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                byte[] buffer = data.getByteArrayExtra("avatar");
                if (buffer != null) {
                    if (null != avatarCallback) {
                        avatarCallback.onAvatarSelected(buffer);
                    }
                }
            }
        } else if (requestCode == AppUtils.REQUEST_GALLERY) {
            if (resultCode == Activity.RESULT_OK) {
                String filePath = data.getStringExtra("singleResult");

                // The gallery path goes to face detection through the path extra and is tagged
                // "type_gallery".
                AppUtils.startFaceDetection(activity, filePath, "type_gallery");
            }
        }

    }

    public static BitmapFactory.Options decodeBoundsFromFile(final String imagePath)
            throws FileNotFoundException, IOException {
        final BitmapFactory.Options option = new BitmapFactory.Options();
        // With inJustDecodeBounds only outWidth and outHeight are filled in, and no pixels are
        // allocated.
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, option);
        return option;
    }

    public static BitmapFactory.Options decodeBoundsFromUri(Context context, Uri uri)
            throws FileNotFoundException, IOException {
        final BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        InputStream input = context.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(input, null, option);
        input.close();
        return option;
    }

    /**
     * Loads the bitmap through Glide with both memory and disk caching off, resized to width by
     * height, and delivers it to target asynchronously.
     */
    public static void loadImageInto(Context context, String pathName, int width, int height, SimpleTarget target){
         Glide.with(context)
                .asBitmap()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .load(pathName)
                .override(width, height)
                .into(target);
    }

    @Deprecated
    public static Bitmap loadBitmapFromPath(String imagePath, int reqWidth, int reqHeight) {
        // Steps: read the EXIF rotation, decode the bounds, compute the sample size, decode the
        // reduced bitmap, then rotate it. Any exception is logged and the result is null, or the
        // unrotated bitmap if rotation fails.
        Bitmap bitmap = null;
        try {
            int degree = 0;
            if (imagePath != null) {
                degree = readExifRotation(imagePath);
            }

            final BitmapFactory.Options options = decodeBoundsFromFile(imagePath);

            int sampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);

            bitmap = decodeSampledBitmapFromFile(imagePath, sampleSize);
            if (degree != 0) {
                bitmap = rotateBitmap(bitmap, degree);
            }

        } catch (Exception e) {
            Logger2.error(e, "get exception here");
        }
        return bitmap;
    }

    @Deprecated
    public static Bitmap loadBitmapFromUri(Context context, Uri uri, int reqWidth, int reqHeight, int degree) {
        Bitmap bitmap = null;
        try {
            final BitmapFactory.Options options = decodeBoundsFromUri(context, uri);
            int sampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);

            bitmap = decodeSampledBitmapFromUri(context, uri, sampleSize);
            if (degree != 0) {
                bitmap = rotateBitmap(bitmap, degree);
            }
        } catch (Exception e) {
            Logger2.error(e, "get exception here");
        }
        return bitmap;
    }

    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String path = uri.toString();
        if (path.startsWith("file://")) {
            return path.substring(path.indexOf("file://") + "file://".length(), path.length());
        } else {
            String[] projection = {MediaStore.Images.Media.DATA};

            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            try {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();

                return cursor.getString(column_index);
            } finally {
                cursor.close();
            }
        }
    }

    public static Bitmap decodeSampledBitmapFromFile(String imagePath, int sampleSize)
            throws FileNotFoundException, IOException {
        final BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = false;
        // inSampleSize n decodes roughly one pixel in n per axis, cutting memory by about n
        // squared.
        option.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(imagePath, option);
    }

    public static Bitmap decodeSampledBitmapFromUri(Context context, Uri uri, int sampleSize)
            throws FileNotFoundException, IOException {
        final BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = false;
        option.inSampleSize = sampleSize;
        InputStream input = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, option);
        input.close();
        return bitmap;
    }

    public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;

        // Images already within the requested size keep 1. Otherwise the smaller ratio is used, so
        // the decoded image stays at least as large as requested in one dimension: 4000x3000 for
        // 1000x1000 gives heightRatio 3, widthRatio 4, so 3.
        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and
            // width
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

            // A ratio that rounds to 1 still becomes 2, so an oversized image is always reduced:
            // 1200x900 for 1000x1000 rounds to 1 and becomes 2. BitmapFactory rounds sample sizes
            // down to a power of two, so 3 behaves as 2.
            if (inSampleSize == 1) {
                inSampleSize = 2;
            }
        }

        return inSampleSize;
    }

    public static int readExifRotation(String path) {
        int orientation = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            // Only the three plain rotation tags map to degrees; normal, mirrored and transposed
            // orientations, and read errors, give 0.
            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            Logger2.error(e, "get exception here");
        }
        return orientation;
    }

    public static Bitmap rotateBitmap(Bitmap source, int angle) {
        Bitmap bitmap = null;
        // An angle of 0 returns null rather than the source, which is why callers only call this
        // when the degree is non-zero.
        if (angle != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(angle);
            bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        }
        return bitmap;
    }

    public static boolean isSdCardMounted() {
        // Only the MEDIA_MOUNTED state counts, so read-only or absent storage reports false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }
}
