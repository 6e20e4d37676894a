/*
 * Requests storage permissions and formats byte counts for progress text. Only write permission is
 * checked, and when it is missing both read and write are requested with code 1. That code comes
 * back in the activity's permission result callback.
 */
package app.storage2;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.text.DecimalFormat;

public class StorageUtils {

    public static final int REQUEST_STORAGE_CODE = 1;
    public static String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Requests storage permissions when write access is not granted yet.
     */
    public static void requestStoragePermissions(Activity activity) {
        int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, REQUEST_STORAGE_CODE);
        }
    }

    public static final DecimalFormat SIZE_FORMAT = new DecimalFormat("0.00");

    public static String formatSizes(long downloadSize, long totalItemSize) {
        StringBuilder sb = new StringBuilder();
        // Both counts are divided by 1024 * 1024 and shown with two decimals. For example, 1572864
        // and 10485760 bytes give "1.50M/10.00M".
        sb.append(SIZE_FORMAT.format(downloadSize / (1024.0f * 1024.0f))).append("M")
                .append("/").append(SIZE_FORMAT.format(totalItemSize / (1024.0f * 1024.0f))).append("M");
        return sb.toString();
    }
}
