/*
 * Downloads an update apk into the external cache as update.apk, reports progress and outcome to
 * JS as device events, then opens the system installer. downloadAndInstallApk fills in a missing
 * size from the installed apk's own file and starts FileDownloader. The listener's callbacks emit
 * the progress, error and completed events. Before an ACTION_VIEW install intent is started, the
 * file must exist and be non-empty, match the MD5 when one is given, and pass ApkVerifier. Each
 * failed step emits an error event and stops.
 */
package com.jalvozo.smartspeaker.js2native.system;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.util7.ApkVerifier;

import com.baidu.crabsdk.CrabSDK;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.io.File;
import java.util.List;

import com.jalvozo.tools.FileDownloader;
import storage.Md5Util;

public class ApkInstaller extends ReactContextBaseJavaModule {

  private final static String TAG = ApkInstaller.class.getSimpleName();
  /**
   * Event names JS subscribes to. Progress carries percent, error carries code and msg, and
   * completed carries no payload.
   */
  private static final String RN_MSG_DOWNLOAD_APK_PROGRESS = "download_apk_progress";
  private static final String RN_MSG_DOWNLOAD_APK_COMPLETED = "download_apk_completed";
  private static final String RN_MSG_DOWNLOAD_APK_ERROR = "download_apk_error";
  private ReactApplicationContext mReactContext;

  private Context mContext = null;

  public ApkInstaller(ReactApplicationContext reactContext) {
    super(reactContext);
    mReactContext = reactContext;
    mContext = reactContext.getApplicationContext();
  }

  @Override
  public String getName() {
    return "ApkInstaller";
  }

  /**
   * Grants read and write on the content URI to each activity that resolves the install intent, so
   * the installer can open a file from this app's cache. It must run after setDataAndType, because
   * the query resolves the intent by its data and type.
   */
  private static void grantUriPermission(Context context, Uri fileUri, Intent intent) {
    List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    for (ResolveInfo resolveInfo : resInfoList) {
      String packageName = resolveInfo.activityInfo.packageName;
      context.grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
  }

  /**
   * Nothing is returned to JS directly; every outcome is an event, so JS has to be listening
   * before the call.
   */
  @ReactMethod
  public void downloadAndInstallApk(String apkUrl, int apkSize, final String apkFileMd5) {

    final File cache = mContext.getExternalCacheDir();
    // Null when external storage is unavailable. Error code -9 is emitted and nothing is
    // downloaded.
    if(cache == null) {
      WritableMap params = new WritableNativeMap();
      params.putInt("code", -9);
      params.putString("msg", "getExternalFilesDir   failed!");
      mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(RN_MSG_DOWNLOAD_APK_ERROR, params);
      return;
    }

    final String apkFileLocalPath = cache.getAbsolutePath() + "/update.apk";
    File apkFile = new File(apkFileLocalPath);
    // A leftover update.apk is deleted so the download writes to a fresh file.
    if (apkFile.exists()) {
      apkFile.delete();
    }
    // Without a known size, fall back to the size of the installed apk
    String tempFilePath = null;
    if (apkSize <= 0) {
      PackageManager pm = mContext.getPackageManager();
      try {
        // Scans the installed applications for this app's own package and takes the length of its
        // publicSourceDir. An installed apk of 25165824 bytes makes apkSize 25165824. On an
        // exception, the non-positive size passed in is kept.
        List<ApplicationInfo> packageInfoList = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (int i=0; i<packageInfoList.size(); ++i) {
          ApplicationInfo info = packageInfoList.get(i);
          if (info.packageName.equals(mContext.getPackageName())) {
            tempFilePath = info.publicSourceDir;
            File tempFile = new File(tempFilePath);
            apkSize = (int)tempFile.length();
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
        CrabSDK.uploadException(e);
      }
    }
    FileDownloader.downloadFile(apkUrl, apkFileLocalPath, apkSize, new FileDownloader.DownloadListener() {
      @Override
      public void onDownloadProgress(long currentLen, long totalLen) {
        // Computed in float and truncated. 512 of 2048 bytes gives 25, and 2047 of 2048 gives
        // 99.95, reported as 99.
        int percent = (int)(100.f * (1.0f * currentLen / totalLen));

        WritableMap params = new WritableNativeMap();
        params.putInt("percent", percent);
        mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(RN_MSG_DOWNLOAD_APK_PROGRESS, params);
      }

      @Override
      public void onDownloadError(int code, String msg) {
        WritableMap params = new WritableNativeMap();
        params.putInt("code", code);
        params.putString("msg", msg);
        mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(RN_MSG_DOWNLOAD_APK_ERROR, params);
      }

      @Override
      public void onDownloadCompleted(String filePath) {
        // Sent before any check, so JS can receive completed followed by an error event for the
        // same download. A null filePath ends the flow right after this event.
        mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(RN_MSG_DOWNLOAD_APK_COMPLETED, null);
        if (filePath != null) {
          File tempFile = new File(filePath);
          if (!tempFile.exists() || !tempFile.isFile() || tempFile.length() <= 0) {
            WritableMap params = new WritableNativeMap();
            params.putInt("code", -9);
            params.putString("msg", "apk file not exist!");
            mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(RN_MSG_DOWNLOAD_APK_ERROR, params);
            return;
          }

          // Expected SHA-256 signature of the downloaded apk
          String auth_key = "1678962bafc213ea1670e4c04dcc57e56a2de440bbc7d575c2675acb8e75c9bc";
          // With no MD5 given, bFileOK stays true and the signature check below decides alone.
          // Otherwise the file's digest must match ignoring case, so an uppercase hex MD5 is
          // accepted.
          boolean bFileOK = true;
          if (apkFileMd5 != null) {
            bFileOK = false;
            String mdString = Md5Util.md5(new File(filePath), false);
            if (mdString != null && mdString.equalsIgnoreCase(apkFileMd5)) {
              bFileOK = true;
            }
          }
          if (!bFileOK) {
            WritableMap params = new WritableNativeMap();
            params.putInt("code", -10);
            params.putString("msg", "apk file check md5 failed!");
            mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(RN_MSG_DOWNLOAD_APK_ERROR, params);
            return;
          }

          // Runs only after the MD5 step passes. Both checks fail with code -10 and differ only in
          // msg.
          ApkVerifier apkVerifier = new ApkVerifier(tempFile, mReactContext, auth_key);
          bFileOK = apkVerifier.verify();
          if (!bFileOK) {
            WritableMap params = new WritableNativeMap();
            params.putInt("code", -10);
            params.putString("msg", "apk file check sha256Sig failed!");
            mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(RN_MSG_DOWNLOAD_APK_ERROR, params);
            return;
          }

          Intent intent = new Intent(Intent.ACTION_VIEW);
          // Needed because the activity is started from the application context, not from an
          // activity.
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", tempFile);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            grantUriPermission(mContext, uri, intent);
          } else {
            Uri uri = Uri.parse("file://" + filePath);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
          }
          try {
            if (mContext != null) {
              mContext.startActivity(intent);
            }
          } catch (Exception e) {
            e.printStackTrace();
            CrabSDK.uploadException(e);
          }
        }
      }
    });
  }
}
