/*
 * Static Android helpers for an avatar and call flow: bitmap conversion, cropping, scaling and
 * overlaying, launching the face-detection and crop screens, unit conversion, fade animations,
 * duration text, device and screen queries, and saving bitmaps to a public album directory. Every
 * launch helper reports back under REQUEST_CROP, which the caller's result handling must route.
 * Saving to the album goes through saveBitmapToFile and then a media scan. The class keeps no
 * state apart from two public Calendar fields and its constants.
 */
package app.call2;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.annotation.RequiresApi;

import com.baidu.duer.superapp.rtc.page.camera.FaceDetectionActivity;
import com.baidu.duer.superapp.rtc.page.camera.NewCropActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.List;

import log.Logger2;

public class AppUtils {

    /**
     * FILE_PREFIX is declared below but is a compile-time String constant, so it is inlined here
     * and the forward reference already holds its value during class initialisation.
     */
    public static final File PUBLIC_ALBUM_DIR = Environment.getExternalStoragePublicDirectory(AppUtils.FILE_PREFIX);
    public static final String BITMAP_FORMAT = ".jpg";
    public static final String FILE_PREFIX = "valvirex";

    public final static byte[] bitmapToBytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting; JPEG has no alpha, so transparent pixels lose
        // their transparency.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    public final static Bitmap bytesToBitmap(byte[] bytes) {
        // An empty array gives null without decoding, and undecodable bytes also give null from
        // BitmapFactory; a null array throws instead.
        if (bytes.length != 0) {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } else {
            return null;
        }

    }

    public static Bitmap cropToSquare(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The square's side is the shorter edge, and the longer edge is trimmed equally on both
        // sides. For 400x300, newWidth is 300, cropW is 50 and cropH clamps from -50 to 0, giving
        // the middle 300x300 region.
        int newWidth = (height > width ? width : height);
        int cropW = (width - height) / 2;
        cropW = (cropW < 0 ? 0 : cropW);
        int cropH = (height - width) / 2;
        cropH = (cropH < 0 ? 0 : cropH);
        Bitmap cropImg = Bitmap.createBitmap(bitmap, cropW, cropH, newWidth, newWidth, null, false);
        return cropImg;
    }

    /**
     * Request codes shared with PhotoHelper.handleActivityResult, which dispatches on them; every
     * face-detection and crop launch below returns under REQUEST_CROP.
     */
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_GALLERY = 2;
    public static final int REQUEST_CROP = 3;

    public static void startFaceDetection(Activity activity, String imagePath, String type) {
        // The path variant passes the image through the "key_image_path" extra, while
        // startFaceDetectionUri passes it as the intent data.
        Intent detectionIntent = new Intent(activity, FaceDetectionActivity.class);
        detectionIntent.setType(type);
        detectionIntent.putExtra("key_action", "uploadAvatar");
        detectionIntent.putExtra("key_image_path", imagePath);
        activity.startActivityForResult(detectionIntent, AppUtils.REQUEST_CROP);
    }

    public static void startFaceDetectionUri(Activity activity, Uri uri, String type) {
        Intent detectionIntent = new Intent(activity, FaceDetectionActivity.class);
        detectionIntent.setDataAndType(uri, type);
        detectionIntent.putExtra("key_action", "uploadAvatar");
        activity.startActivityForResult(detectionIntent, AppUtils.REQUEST_CROP);
    }

    public static void startCropUri(Activity activity, Uri uri, String type) {
        Intent cropIntent = new Intent(activity, NewCropActivity.class);
        cropIntent.setDataAndType(uri, type);
        activity.startActivityForResult(cropIntent, AppUtils.REQUEST_CROP);
    }

    public static void startCropPath(Activity activity, String imagePath, String type) {
        Intent cropIntent = new Intent(activity, NewCropActivity.class);
        cropIntent.setType(type);
        cropIntent.putExtra("key_image_path", imagePath);
        activity.startActivityForResult(cropIntent, AppUtils.REQUEST_CROP);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Opaque drawables use RGB_565 (2 bytes per pixel), all others ARGB_8888 to keep alpha.
        // The drawable needs a positive intrinsic size, because createBitmap rejects widths or
        // heights of zero or less.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static int dpToPx(Context context, float dps) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5, so 28.
        return (int) (dps * scale + 0.5f);
    }

    public static int pxToDp(Context context, float dps) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Divides by density and rounds the same way: 28 at density 2.75 gives 10.18 + 0.5, so 10.
        return (int) (dps / scale + 0.5f);
    }

    public static void showView(View view) {
        // showView enables the view even when fadeView returns early because the view is already
        // visible.
        fadeView(view, 0.0F, 1.0F, 400L);
        view.setEnabled(true);
    }

    public static void fadeView(View view, float startAlpha, float endAlpha, long duration) {
        // Only a view that is not yet VISIBLE is shown and animated, so repeated calls do not
        // restart the fade.
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        Animation animation = new AlphaAnimation(startAlpha, endAlpha);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    public static void hideView(View view) {
        // A view that is already INVISIBLE or GONE is left untouched. Otherwise it is disabled
        // before the fade starts, so it stops taking input at once.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        view.setEnabled(false);
        Animation animation = new AlphaAnimation(1.0F, 0.0F);
        animation.setDuration(400L);
        view.startAnimation(animation);
        view.setVisibility(View.GONE);
    }

    /**
     * Hours appear only when non-zero, and each field under 10 gets a leading zero: (0,5,7) gives
     * "05:07", (1,2,3) gives "01:02:03". Values are not normalised, so minute 75 prints as "75".
     */
    public static String formatDuration(long hour, long minute, long second) {
        StringBuffer sb = new StringBuffer();
        if (hour != 0) {
            if (hour < 10) {
                sb.append("0");
            }
            sb.append("" + hour);
            sb.append(":");
        }
        if (minute < 10) {
            sb.append("0");
            sb.append("" + minute);
        } else {
            sb.append("" + minute);
        }
        sb.append(":");
        if (second < 10) {
            sb.append("0");
            sb.append("" + second);
        } else {
            sb.append("" + second);
        }
        return sb.toString();
    }

    public static String identity(String text) {
        return text;
    }

    /**
     * Returns the telephony device id only when the telephony service exists, READ_PHONE_STATE is
     * granted and the id is non-empty; otherwise it falls back to Build.SERIAL.
     */
    public static String getDeviceId2(Context context) {
        Object systemService = context.getSystemService(Context.TELEPHONY_SERVICE);
        if (systemService instanceof TelephonyManager) {
            int permission = context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if (permission == PackageManager.PERMISSION_GRANTED) {
                String imei = ((TelephonyManager) systemService).getDeviceId();
                if (!TextUtils.isEmpty(imei)) {
                    return imei;
                }
            }
        }
        return Build.SERIAL;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean isNotificationAllowed(Context context) {
        boolean isAllowed = false;
        try {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            Class<?> appOpsClass = null;
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow",
                    new Class[] {Integer.TYPE, Integer.TYPE, String.class});
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            // The field is static, so the object passed to get is ignored.
            int value = (int) opPostNotificationValue.get(Integer.class);

            isAllowed = ((int) checkOpNoThrowMethod.invoke(mAppOps, new Object[] {value, uid, pkg}) == 0);
        } catch (ClassNotFoundException e) {
            Logger2.error(e, "get exception here");
        } catch (NoSuchMethodException e) {
            Logger2.error(e, "get exception here");
        } catch (NoSuchFieldException e) {
            Logger2.error(e, "get exception here");
        } catch (InvocationTargetException e) {
            Logger2.error(e, "get exception here");
        } catch (IllegalAccessException e) {
            Logger2.error(e, "get exception here");
        } catch (Exception e) {
            Logger2.error(e, "get exception here");
        }
        return isAllowed;
    }

    @Deprecated
    public static boolean isAppInForeground(Context context) {
        String packageName = context.getPackageName();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single most recent task is fetched, and the app counts as foreground when that
        // task's top activity belongs to this package; an empty list would make get(0) throw.
        List<ActivityManager.RunningTaskInfo> appTask = activityManager.getRunningTasks(1);
        ActivityManager.RunningTaskInfo task = appTask.get(0);
        ComponentName componentName = task.topActivity;
        if (componentName.getPackageName().equals(packageName)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isSupported() {
        return true;
    }

    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // True while the keyguard is showing and restricting input.
        return keyguardManager.inKeyguardRestrictedInputMode();
    }

    public static boolean saveBitmapToFile(Bitmap bitmap, File file) {
        // Returns false for null arguments and for any exception during creation or writing;
        // otherwise it returns what compress reports.
        if (bitmap == null || file == null) {
            return false;
        }

        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                return bitmap.compress(format, 100, out);
            } finally {
                // Closing in finally releases the stream even when compress throws.
                out.close();
            }
        } catch (Exception e) {
            return false;
        }
    }

    public static Bitmap scaleBitmap(Bitmap src, int dstWidth, int dstHeight) {
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        // Each axis is scaled on its own, so the aspect ratio changes unless the proportions
        // match: 200x100 to 100x100 gives scaleX 0.5 and scaleY 1.0. The final true enables
        // filtering.
        float scaleX = (float) dstWidth / (float) srcWidth;
        float scaleY = (float) dstHeight / (float) srcHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        return Bitmap.createBitmap(src, 0, 0, srcWidth, srcHeight, matrix, true);
    }

    public static Bitmap overlayBitmap(Bitmap src, Bitmap overlay, boolean isCenter) {
        if (src == null || overlay == null) {
            return null;
        }
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int overlayWidth = overlay.getWidth();
        int overlayHeight = overlay.getHeight();
        // The result always has src's size, so an overlay larger than src is clipped.
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(src, 0, 0, null);
        if (isCenter) {
            // For a 100x80 src and a 20x20 overlay, the centred position is (40,30) and the other
            // branch draws at the bottom-left corner (0,60).
            canvas.drawBitmap(overlay, srcWidth / 2 - overlayWidth / 2, srcHeight / 2 - overlayHeight / 2, null);
        } else {
            canvas.drawBitmap(overlay, 0, srcHeight - overlayHeight, null);
        }
        canvas.save();
        canvas.restore();
        return bitmap;
    }

    public static void unlockScreen(Context context) {
        KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // The keyguard lock disables the lock screen, and the wake lock taken with
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired; it is released straight away,
        // so it only triggers the wake-up.
        KeyguardManager.KeyguardLock mKeyguardLock = mKeyguardManager.newKeyguardLock("unLock");
        // Unlock the screen
        mKeyguardLock.disableKeyguard();
        // wake up
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock =
                powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
        wakeLock.acquire();
        wakeLock.release();
    }

    public static boolean saveBitmapToAlbum(final Context context, final Bitmap bitmap) {
        // A plain file with the album's name is deleted and replaced by a directory. mkdir creates
        // only the last path level, so the public storage root must already exist.
        if (PUBLIC_ALBUM_DIR.exists()) {
            if (!PUBLIC_ALBUM_DIR.isDirectory()) {
                PUBLIC_ALBUM_DIR.delete();
                if (!PUBLIC_ALBUM_DIR.mkdir()) { // create album dir
                    return false;
                }
            }
        } else {
            if (!PUBLIC_ALBUM_DIR.mkdir()) { // create album dir
                return false;
            }
        }

        // The name is the prefix plus the current epoch milliseconds plus ".jpg", so saves made in
        // different milliseconds do not collide.
        final File file = new File(PUBLIC_ALBUM_DIR, FILE_PREFIX + System.currentTimeMillis() + BITMAP_FORMAT);
        // The directory is prepared before this null check, so a null bitmap can still create the
        // album directory.
        if (null == bitmap) {
            return false;
        }

        boolean saveBitmap = AppUtils.saveBitmapToFile(bitmap, file);
        if (saveBitmap) {
            // Scanning the new file registers it with the media store so galleries list it; the
            // empty listener means the method returns before the scan finishes.
            MediaScannerConnection.scanFile(context, new String[] {file.getPath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });
            return true;
        } else {
            return false;
        }
    }

    public Calendar startCalendar;

    public Calendar endCalendar;

}
