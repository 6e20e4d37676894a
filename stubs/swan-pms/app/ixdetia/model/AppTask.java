/* Stand-in for the swan PMS SDK's mini-program package record app.ixdetia.model.AppTask (package absent from the
 * first commit): a row of the "swan_mini_pkg" table (app.ixdetia.IxdeTiaTable): the app and bundle it belongs to,
 * its version, size, checksum, signature and download url; fromCursor reads the cursor's current row. */
package app.ixdetia.model;

import android.database.Cursor;

public class AppTask {
    private String appId;
    private String bundleId;
    private String versionName;
    private int versionCode;
    private long size;
    private String md5;
    private String sign;
    private String downloadUrl;

    public static AppTask fromCursor(Cursor cursor) {
        AppTask task = new AppTask();
        task.appId = cursor.getString(cursor.getColumnIndexOrThrow("app_id"));
        task.bundleId = cursor.getString(cursor.getColumnIndexOrThrow("bundle_id"));
        task.versionName = cursor.getString(cursor.getColumnIndexOrThrow("version_name"));
        task.versionCode = cursor.getInt(cursor.getColumnIndexOrThrow("version_code"));
        task.size = cursor.getLong(cursor.getColumnIndexOrThrow("size"));
        task.md5 = cursor.getString(cursor.getColumnIndexOrThrow("md5"));
        task.sign = cursor.getString(cursor.getColumnIndexOrThrow("sign"));
        task.downloadUrl = cursor.getString(cursor.getColumnIndexOrThrow("downloadUrl"));
        return task;
    }

    public String getAppId() {
        return appId;
    }

    public String getBundleId() {
        return bundleId;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public long getSize() {
        return size;
    }

    public String getMd5() {
        return md5;
    }

    public String getSign() {
        return sign;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
