/*
 * Static helpers for an OTA update client: a stable device id, version comparison, package and
 * process lookups, file digests, a string cache in a shared map, install-result reporting and APK
 * file paths. Cache entries live in shareMap under deviceId + mac + keyName, so shareMap must be
 * assigned before the cache methods run, and otaDir and apkDir before path building. The task list
 * goes through saveTaskCheck, which stamps it with the save time, then loadTaskCache, which can
 * refuse stale copies, and removeCachedTasks, which filters and re-saves it. reportUpgradeResult
 * decides whether an install took effect, sends event 1004 reports through ReportClient and can
 * broadcast the outcome to this app.
 */
package ota;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.otaplugin.infos.OtaInfo;
import com.baidu.sharememory.ShareMap;
import com.baidu.sharememory.ShareQueue;

import common.ProgressCallback;
import common.ProgressListener;
import common.ReportClient;
import common.VersionCode;

import prefs.PrefsStore;

import log.OtaLogger;

import ota.core.OtaInfoCache;
import ota.sdk.OtaSdkHelper;

import report2.CacheImportTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public final class OtaUtils {
  public static Context appContext;
  /**
   * Directory for system image files built by buildFilePath; volatile so a value set on one thread
   * is seen by others.
   */
  public static volatile String otaDir;
  /**
   * Directory for per-package .apk files built by buildFilePath.
   */
  public static volatile String apkDir;
  public static boolean initialized;
  /**
   * Backing store for getCacheString, putCacheString and saveTaskBuffer; those calls throw
   * NullPointerException until it is assigned.
   */
  public static ShareMap shareMap;
  public static String reportUrl = "aHR0cHM6Ly9vdGEuYmFpZHUuY29tL2FwaS9kZXZyZXBvcnQ=";
  /**
   * In-memory copy of the device id; once non-empty, getUniqueId returns it without reading
   * PrefsStore.
   */
  public static String uniqueId;
  public static String lastError = "";
  public static int retryCount;
  public static boolean debugMode;
  public static String hostHeader;

  /**
   * Resolves the id in three steps: the cached field, then the "unique_id" preference, then a
   * fresh derivation that is saved back, so the same id survives restarts even if build fields
   * later change.
   */
  public static String getUniqueId() {
    if (!TextUtils.isEmpty(uniqueId)) {
      return uniqueId;
    }
    uniqueId = PrefsStore.getString("unique_id");
    if (TextUtils.isEmpty(uniqueId)) {
      // Seven digits follow "35", each the last digit of a build field's length; for example a
      // MODEL of 12 characters contributes 2. Devices with equal field lengths get the same
      // prefix.
      String s1 = "35" +
          (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
          (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
          (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) +
          (Build.PRODUCT.length() % 10);
      String s2;
      try {
        Class<?> cls = Build.class;
        // SERIAL is read by reflection; any failure, including a null value whose toString throws,
        // falls back to the literal "serial", so such devices share that half of the id.
        Field field = cls.getField("SERIAL");
        s2 = field.get(null).toString();
      } catch (Exception e) {
        OtaLogger.warnFormat("generateId:%s", e.toString());
        s2 = "serial";
      }
      // Each hashCode is an int widened to long for the UUID's high and low halves, so the id is
      // deterministic for identical inputs rather than random.
      UUID uuid = new UUID(s1.hashCode(), s2.hashCode());
      uniqueId = uuid.toString();
      PrefsStore.putString("unique_id", uniqueId);
    }
    return uniqueId;
  }

  /**
   * 比较版本字符串大小
   */
  public static int compareVersions(final String ver1, final String ver2) {
    // The first differing part decides: 1.2.3 against 1.3.0 stops at index 1 and returns -1, and
    // no difference returns 0. The loop runs over ver1's part count and indexes ver2 with it, so
    // ver2 must parse to at least as many parts as ver1.
    int result = 0;
    VersionCode vc1 = new VersionCode(ver1);
    VersionCode vc2 = new VersionCode(ver2);
    for (int i = 0; i < vc1.parts.length; i++) {
      if (vc1.parts[i] > vc2.parts[i]) {
        result = 1;
        break;
      } else if (vc1.parts[i] < vc2.parts[i]) {
        result = -1;
        break;
      }
    }
    return result;
  }

  public static String formatVersion(final String version) {
    // Normalizes a version by round-tripping it through VersionCode, so the result is that class's
    // text form.
    VersionCode versionCode = new VersionCode(version);
    return versionCode.toString();
  }

  /**
   * 获取指定应用信息
   */
  public static PackageInfo getPackageInfo(final Context ctx, final String packageName) {
    // A null context or empty name returns null without a lookup; a lookup that throws, such as
    // for a package that is not installed, is logged and also yields null.
    if (ctx == null || TextUtils.isEmpty(packageName)) {
      OtaLogger.error("object is null");
      return null;
    }

    PackageManager pm = ctx.getPackageManager();
    PackageInfo packageInfo = null;
    try {
      packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
    } catch (Exception e) {
      OtaLogger.warn(e.toString());
    }
    return packageInfo;
  }

  /**
   * 获取进程名称
   */
  public static String getProcessName(final Context ctx) {
    // Finds the running-process entry whose pid matches this process; a missing service, a null
    // list or no match all give an empty string rather than null.
    ActivityManager manager = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
    if (manager == null) {
      return "";
    }
    List<ActivityManager.RunningAppProcessInfo> pids = manager.getRunningAppProcesses();
    if (pids == null) {
      return "";
    }
    for (ActivityManager.RunningAppProcessInfo processInfo : pids) {
      if (processInfo.pid == android.os.Process.myPid()) {
        if (processInfo.processName != null) {
          return processInfo.processName;
        }
      }
    }
    return "";
  }

  /**
   * 计算应用的Sha1值
   */
  public static String getApkSha1(final PackageInfo object) {
    long start = System.currentTimeMillis();
    String digest = "";

    // Hashes the installed APK at sourceDir; if that file is absent the digest stays empty. The
    // log line includes the elapsed milliseconds.
    File file = new File(object.applicationInfo.sourceDir);
    if (file.exists()) {
      digest = computeDigest(file, "SHA-1", new ProgressListener());
    }
    OtaLogger.infoFormat("[%s]getFileSha=%s(%d)", object.packageName, digest, System.currentTimeMillis() - start);
    return digest;
  }

  /**
   * 计算指定文件摘要
   * @param file  指定文件
   * @param algorithm 摘要算法
   * @param listener 进度回调
   */
  public static String computeDigest(File file, String algorithm, ProgressCallback listener) {
    MessageDigest messageDigest = null;
    try {
      // An unknown algorithm name and a file that cannot be opened both return an empty string, so
      // callers cannot tell them apart.
      messageDigest = MessageDigest.getInstance(algorithm);
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }

    FileInputStream fis = null;
    try {
      fis = new FileInputStream(file);
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }

    final int read_len = 1024 * 100;
    final double real_interval = 100.0;
    double interval = real_interval;
    byte[] buffer = new byte[read_len];
    int len = 0;
    double percent = 0.0;

    // Progress is spread over the expected number of 100 KiB reads: a 250 KiB file gives total =
    // ceil(2.44) = 3 and interval about 33.3, so three reads reach about 100. Files up to one
    // chunk keep interval 100. Short reads can change the count, so percent is an estimate that
    // may stop below or pass 100.
    double total = Math.ceil(file.length() * 1.0 / read_len);
    if (total > 1) {
      interval = real_interval / total;
    }
    try {
      while ((len = fis.read(buffer)) != -1) {
        messageDigest.update(buffer, 0, len);
        percent += interval;
        if (listener != null) {
          listener.onProgress(percent);
        }
      }
    } catch (IOException e) {
      // A read error ends the loop; the stream is still closed and the hex of the bytes hashed so
      // far is returned.
      e.printStackTrace();
    } finally {
      try {
        fis.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return toHex(messageDigest.digest());
  }

  /**
   * 查找相应sha256值
   */
  public static String findSha256(final String product, final String mac, final String pkgName, final String sha1) {
    // The SHA-256 cache entry is a JSON array of objects holding a "package" name and, keyed by an
    // APK's SHA-1, an object with "sha256". Only the first entry for pkgName is checked; a missing
    // SHA-1 key, an empty cache or a parse error all return an empty string.
    String array = getCacheString(product, mac, "SHA-256");
    if (TextUtils.isEmpty(array)) {
      return "";
    }
    try {
      JSONArray array1 = new JSONArray(array);
      for (int i = 0; i < array1.length(); i++) {
        JSONObject obj = array1.optJSONObject(i);
        if (obj != null && obj.optString("package").equals(pkgName)) {
          JSONObject obj2 = obj.optJSONObject(sha1);
          if (obj2 == null) {
            return "";
          }
          return obj2.optString("sha256");
        }
      }
    } catch (Exception e) {
      OtaLogger.logException(e);
    }
    return "";
  }

  public static String toHex(byte[] rawByte) {
    StringBuilder builder = new StringBuilder();
    for (Byte b : rawByte) {
      // Adding 0x100 forces three hex digits and substring(1) drops the leading 1, so every byte
      // yields exactly two: 0x0A becomes "10a", then "0a".
      builder.append(Integer.toString(0x100 + (b & 0xFF), 16).substring(1));
    }
    return builder.toString().toLowerCase();
  }

  public static JSONObject buildUpgradeDetail(final String pkgName, final String newVer,
                                              final String oldVer, final boolean appUpgrade) {
    JSONObject obj = new JSONObject();
    try {
      obj.put("pkg_name", pkgName);
      obj.put("pkg_new_ver", newVer);
      obj.put("pkg_old_ver", oldVer);
      // A real upgrade gets an empty reason and code "0"; otherwise the fixed text and code 26 are
      // recorded.
      obj.put("pkg_reason", appUpgrade ? "" : "version's not change");
      obj.put("pkg_reason_code", appUpgrade ? "0" : String.valueOf(26));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return obj;
  }

  /**
   * 从文件恢复队列
   */
  public static void startQueueThread(final File traceFile, final ShareQueue queue) {
    // A new thread is started only when the trace file exists; otherwise the queue is left as is.
    if (traceFile.exists()) {
      new Thread(new CacheImportTask(traceFile, queue)).start();
    }
  }

  /**
   * Keeps a product's merged task list (its buffer), encrypted with the product's secret, for the next merge.
   */
  public static void saveTaskBuffer(final String bufferName, final byte[] key, final JSONArray tasks) {
    shareMap.edit().putString(bufferName, com.baidu.otaso.lib.AESLib.encryptWithKey(tasks.toString(), key));
  }

  public static String getCacheString(final String deviceId, final String mac, final String keyName) {
    // Keys are plain concatenation with no separator, e.g. device "P1", mac "AA" and key
    // "TASK_DOWN" give "P1AATASK_DOWN"; a missing key reads as an empty string.
    return shareMap.getString(deviceId + mac + keyName, "");
  }

  public static void putCacheString(final String deviceId, final String mac, final String keyName, final String value) {
    shareMap.edit().putString(deviceId + mac + keyName, value);
  }

  /**
   * 清除下载任务
   */
  public static void clearDownloadTask(final String deviceId, final String mac, final String pkgName) {
    try {
      // An empty TASK_DOWN list returns at once, so the SHA-256 list below is then left untouched
      // as well.
      String info = getCacheString(deviceId, mac, "TASK_DOWN");
      if (TextUtils.isEmpty(info)) {
        return;
      }
      JSONArray array;
      if (!TextUtils.isEmpty(info)) {
        array = new JSONArray(info);
      } else {
        array = new JSONArray();
      }
      JSONArray tlist = new JSONArray();
      // getJSONObject throws on a non-object entry, which skips the TASK_DOWN rewrite; the catch
      // then lets the SHA-256 cleanup still run.
      for (int i = 0; i < array.length(); i++) {
        JSONObject object = array.getJSONObject(i);
        if (!object.optString("package").equals(pkgName)) {
          tlist.put(object);
        }
      }
      String left;
      // An empty remainder is stored as an empty string rather than "[]", so the TextUtils.isEmpty
      // checks in readers treat it as no list.
      if (tlist.length() > 0) {
        left = tlist.toString();
      } else {
        left = "";
      }
      putCacheString(deviceId, mac, "TASK_DOWN", left);
      OtaLogger.debugFormat("clearDownloadTask[%s,%s],left=%s", mac, pkgName, left);
    } catch (Exception e) {
      OtaLogger.logException(e);
    }
    String sha256s = getCacheString(deviceId, mac, "SHA-256");
    if (!TextUtils.isEmpty(sha256s)) {
      try {
        JSONArray dlArray = new JSONArray();
        JSONArray array = new JSONArray(sha256s);
        for (int i = 0; i < array.length(); i++) {
          // Entries that are not objects are dropped along with those for pkgName.
          JSONObject obj = array.optJSONObject(i);
          if (obj == null) {
            continue;
          }
          if (obj.optString("package").equals(pkgName)) {
            continue;
          }
          dlArray.put(obj);
        }
        String left;
        if (dlArray.length() > 0) {
          left = dlArray.toString();
        } else {
          left = "";
        }
        putCacheString(deviceId, mac, "SHA-256", left);
        OtaLogger.debugFormat("clearSha256[%s,%s],left=%s", mac, pkgName, left);
      } catch (Exception e) {
        OtaLogger.logException(e);
      }
    }
  }

  /**
   * 上报安装结果
   */
  public static void reportResult1004(String product, String pack, String taskId, String oldver,
                                      String curver, String newver, String package_sessionId, String result_detail, boolean install_result) {
    // Event 1004 carries result "0" for success and "1" for failure; the detail field is added
    // only when non-empty.
    ReportClient.StatEvent stat = new ReportClient.StatEvent(1004, product);
    stat.put("taskid", taskId);
    stat.put("oldver", oldver);
    stat.put("curver", curver);
    stat.put("newver", newver);
    stat.put("result", install_result ? "0" : "1");
    stat.put("package", pack);
    stat.put("sessionid", package_sessionId);
    if (!TextUtils.isEmpty(result_detail)) {
      stat.put("pkg_result_detail", result_detail);
    }
    ReportClient.report(stat);
    OtaLogger.infoFormat("report[1004],result=%b", install_result);
  }

  /**
   * 保存刷新任务信息(这个方法每次都会将整个任务列表保存到缓存)
   */
  public static void saveTaskCheck(final String product, final String mac, final JSONArray array) {
    try {
      JSONObject object = new JSONObject();
      object.put("ls", array);
      // The save time in "tm" lets loadTaskCache reject copies older than its limit; each call
      // replaces the whole entry.
      object.put("tm", System.currentTimeMillis());
      putCacheString(product, mac, "TASK_CHECK", object.toString());
    } catch (Exception e) {
      OtaLogger.warn(e.toString());
    }
  }

  public static void removeCachedTasks(final String product, final String mac, final String... ids) {
    // Loaded without the age check, so removal works on any cached list; when nothing is cached,
    // nothing is rewritten.
    final byte[] bytes = loadTaskCache(product, mac, false);
    if (bytes == null || bytes.length <= 0) {
      return;
    }
    JSONArray right = new JSONArray();
    List<String> excludeList = new LinkedList<String>(Arrays.asList(ids));
    try {
      JSONArray array = new JSONArray(new String(bytes));
      for (int i = 0; i < array.length(); i++) {
        JSONObject object = array.optJSONObject(i);
        if (object == null) {
          continue;
        }
        String taskId = object.optString("taskid");
        if (excludeList.contains(taskId)) {
          OtaLogger.infoFormat("remove task[%s] from cache", taskId);
          continue;
        }
        right.put(object);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // If parsing fails partway, whatever was kept so far, possibly nothing, is still saved; saving
    // also resets the timestamp to now, making the list fresh for a later age check.
    saveTaskCheck(product, mac, right);
  }

  /**
   * 上报安装成功的情况
   */
  public static void reportTaskSuccess(final JSONObject object, final String deviceId, final String reason) {
    String taskId = object.optString("taskid");
    String oldverReport = object.optString("oldver");
    String installPkg = object.optString("package");
    String sessionId = object.optString("sessionid");

    String newVerOrig = "";
    String curVerOrig = "";
    // Versions come from the device's cached OtaInfo; when none is cached or a lookup returns
    // null, they are sent as empty strings. The result is always reported as success.
    OtaInfo otaInfo = OtaInfoCache.getInstance().otaInfos.get(deviceId);
    if (otaInfo != null) {
      newVerOrig = otaInfo.getRemoteVersion(installPkg);
      curVerOrig = otaInfo.getVersion(installPkg);
    }
    if (curVerOrig == null) {
      curVerOrig = "";
    }
    if (newVerOrig == null) {
      newVerOrig = "";
    }
    ReportClient.StatEvent stat = new ReportClient.StatEvent(1004, deviceId);
    stat.put("taskid", taskId);
    stat.put("oldver", oldverReport);
    stat.put("curver", curVerOrig);
    stat.put("newver", newVerOrig);
    stat.put("result", "0");
    stat.put("package", installPkg);
    stat.put("sessionid", sessionId);
    if (!TextUtils.isEmpty("")) {
      stat.put("installer_version", "");
    }
    if (!TextUtils.isEmpty(reason)) {
      stat.put("pkg_result_detail", reason);
    }
    ReportClient.report(stat);
    OtaLogger.info("report[1004],result=true");
  }

  public static String getReportUrl() {
    return reportUrl;
  }

  public static boolean checkSpace2(final long length, long extra, String dirPath) {
    OtaLogger.infoFormat("call checkSpace(%d+%d)", length, extra);
    // A zero or negative length needs no space and passes without touching the disk.
    if (length <= 0) {
      return true;
    }

    boolean enough;
    File dir = new File(dirPath);
    // Walks up to the nearest existing directory so free space can be read for a path not yet
    // created; the path must lie under an existing directory, since getParentFile returns null
    // past the root.
    while (!dir.isDirectory()) {
      dir = dir.getParentFile();
    }
    double needMb = (length + extra) * 1.0 / 1024 / 1024;
    double spaceMb = dir.getFreeSpace() * 1.0 / 1024 / 1024;
    // Free space must be strictly greater than the need: 100 MB needed with 100 MB free counts as
    // not enough.
    if (Double.compare(needMb, spaceMb) < 0) {
      enough = true;
    } else {
      enough = false;
    }
    if (enough) {
      OtaLogger.infoFormat("enough space:need=%f MB,space=%f MB", needMb, spaceMb);
    } else {
      OtaLogger.warnFormat("no enough space:need=%f MB,space=%f MB", needMb, spaceMb);
    }
    return enough;
  }

  /**
   * 删除文件及同目录下以点开头的同名文件
   * @param file 检查的文件
   */
  public static boolean deleteApkFiles(File file) {
    // Both deletes are always attempted; true means at least one file was removed.
    boolean d1 = file.delete();
    boolean d2 = new File(file.getParentFile(), "." + file.getName()).delete();
    return d1 || d2;
  }

  /**
   * 上报安装结果
   * @param toastError 是否发送结果广播
   * @return 返回安装结果(true成功)
   */
  public static boolean reportUpgradeResult(JSONObject object, String deviceId, final boolean toastError) {
    String taskId = object.optString("taskid", "");
    String oldverReport = object.optString("oldver", "");
    String newverReport = object.optString("newver", "");
    String installPkg = object.optString("package", "");
    String sessionId = object.optString("sessionid", "");

    // The system image uses the package name "com.android.system"; without cached OtaInfo its
    // current version falls back to the SDK version, while other packages get an empty string.
    boolean sysOta = "com.android.system".equals(installPkg);
    String curVerReport = "";
    OtaInfo otaInfo = OtaInfoCache.getInstance().otaInfos.get(deviceId);
    if (otaInfo != null) {
      curVerReport = otaInfo.getVersion(installPkg);
    } else {
      if (sysOta) {
        curVerReport = OtaSdkHelper.sdkVersion;
      }
    }
    if (curVerReport == null) {
      curVerReport = "";
    }

    boolean realUpgrade = false;
    boolean rebootRefresh = false;
    // When option 110 names this device, success means the current version equals the reported new
    // version; otherwise success means it differs from the old one. Both use exact string
    // comparison, so "1.0" and "1.00" count as different.
    String productInRom = OtaInfoCache.getInstance().getOption(110, "");
    if (productInRom.equals(deviceId)) {
      OtaLogger.infoFormat("report1004:pkg=%s,taskId=%s,rmtVer=%s,curver=%s", installPkg, taskId, newverReport, curVerReport);
      if (curVerReport.compareTo(newverReport) == 0) {
        realUpgrade = true;
      }
    } else {
      OtaLogger.infoFormat("report1004:pkg=%s,taskId=%s,oldver=%s,curver=%s", installPkg, taskId, oldverReport, curVerReport);
      if (curVerReport.compareTo(oldverReport) != 0) {
        realUpgrade = true;
      }
    }

    String otaAppName = OtaSdkHelper.appContext.getPackageName();
    OtaLogger.infoFormat("otaAppName=[%s]", otaAppName);
    boolean appUpgrade = installPkg.equals(otaAppName);
    // An empty new version for a package other than this app, the system image or
    // "ota.factory.package" marks an interrupted install: the method returns false with no report
    // and no broadcast, and stored details stay in PrefsStore.
    if (TextUtils.isEmpty(newverReport) && !installPkg.equals(otaAppName)
        && (!sysOta && !"ota.factory.package".equals(installPkg))) {
      rebootRefresh = true;
    }

    if (rebootRefresh) {
      OtaLogger.warnFormat("[%s] interrupted when installing(%b)", installPkg, realUpgrade);
      return false;
    }

    // When this app itself was the target, its installed version and SHA-1 are read again and
    // passed to onPackageChanged so the cache holds the new state.
    if (appUpgrade && otaInfo != null) {
      OtaLogger.warn("otaApp upgraded");
      PackageInfo otaPackageInfo = OtaUtils.getPackageInfo(OtaSdkHelper.appContext, otaAppName);
      if (otaPackageInfo != null) {
        String sha1 = OtaUtils.getApkSha1(otaPackageInfo);
        String versionName = formatVersion(otaPackageInfo.versionName);
        //upgrade done,persist new version
        otaInfo.onPackageChanged(otaAppName, versionName, sha1, false);
      }
    }
    // Stored detail is read once and then cleared, as is the "_app_upgrade_detail" key, so a later
    // call for the same device and package finds nothing and builds its own detail.
    String package_sessionId = deviceId + installPkg + "pkg_result_detail";
    String result_detail = PrefsStore.getString(package_sessionId);
    PrefsStore.putString(package_sessionId, "");
    package_sessionId = deviceId + installPkg + "_app_upgrade_detail";
    PrefsStore.putString(package_sessionId, "");
    if (TextUtils.isEmpty(result_detail)) {
      // Without stored detail, a single report goes out whose detail is a one-element array built
      // from this result.
      String upgradeDetail = "";
      try {
        JSONArray array = new JSONArray();
        JSONObject obj = buildUpgradeDetail(installPkg, curVerReport, oldverReport, realUpgrade);
        array.put(obj);
        upgradeDetail = array.toString();
      } catch (Exception e) {
        e.printStackTrace();
      }
      reportResult1004(deviceId, installPkg, taskId, oldverReport, curVerReport, newverReport, sessionId, upgradeDetail, realUpgrade);
    } else {
      try {
        // Stored detail is an object keyed "0", "1" and so on, each holding an array; keys 0 up to
        // its size minus one are checked and one report is sent per array found. For
        // {"0":[a],"1":[b]} two reports go out, and for this app or the system image the second
        // array gets this package's own detail appended.
        JSONObject object1 = new JSONObject(result_detail);
        int maxCount = object1.length();
        for (int i = 0; i < maxCount; i++) {
          JSONArray array = object1.optJSONArray(String.valueOf(i));
          if (array != null) {
            /**
             * we need to report app upgrade info
             */
            if (i == maxCount - 1 && (otaAppName.equals(installPkg) || sysOta)) {
              OtaLogger.warnFormat("reboot report1004 pkg(%s-%b)", installPkg, realUpgrade);
              array.put(buildUpgradeDetail(installPkg, curVerReport, oldverReport, realUpgrade));
            }
            reportResult1004(deviceId, installPkg, taskId, oldverReport, curVerReport, newverReport, sessionId, array.toString(), realUpgrade);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    if (toastError) {
      try {
        String message = "";
        if (!realUpgrade) {
          message = "version's not updated";
        }
        Intent intent = new Intent("ota_upgrade_broadcast");
        // The broadcast is limited to this app's package and carries a JSON string with result,
        // reason, package and device id; the reason is empty on success.
        intent.setPackage(OtaSdkHelper.appContext.getPackageName());
        JSONObject o = new JSONObject();
        o.put("result", realUpgrade);
        o.put("reason", message);
        o.put("package", installPkg);
        o.put("pid", deviceId);
        intent.putExtra("ota_upgrade_data", o.toString());
        OtaSdkHelper.appContext.sendBroadcast(intent);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return realUpgrade;
  }

  public static byte[] loadTaskCache(final String product, final String mac, final boolean checkTTL) {
    String task = getCacheString(product, mac, "TASK_CHECK");
    // Every failure path returns an empty array, never null.
    byte[] data = new byte[0];
    if (TextUtils.isEmpty(task)){
      return data;
    }

    try {
      JSONObject object = new JSONObject(task);
      JSONArray array = object.optJSONArray("ls");
      long tm = object.optLong("tm");
      if (array == null || array.length() == 0 || tm == 0) {
        return data;
      }
      long now = System.currentTimeMillis();
      long df = now - tm;
      OtaLogger.infoFormat("checkTTL=%b,diff=%d(now=%d,tm=%d)", checkTTL, df, now, tm);
      // With checkTTL the list is refused when saved more than 500 ms ago or stamped in the
      // future: saved at 1000 and read at 1600 gives df 600 and an empty result.
      if (checkTTL && (df > 500 || df < 0)) {
        return data;
      }
      // The list becomes bytes in the platform default charset, which removeCachedTasks also uses
      // to decode it.
      return array.toString().getBytes();
    } catch (Exception e) {
      OtaLogger.warn(e.toString());
    }
    return data;
  }

  public static String urlEncode(final String str) {
    String dst = str;
    try {
      // After encoding, ':' and '/' are restored and '+' becomes %20, so "a b:c/d" comes out as
      // "a%20b:c/d". If encoding throws, the input is returned unchanged.
      dst = URLEncoder.encode(str, "utf-8").replace("%3A", ":").replace("%2F", "/").replace("+", "%20");
    } catch (Exception e) {
      OtaLogger.warn(e.toString());
    }
    return dst;
  }

  public static String buildFilePath(final String deviceId, final String pkgName) {
    String fileName;
    // The system image goes to otaDir as <deviceId>_com.android.system.ota; other packages go to
    // apkDir with '/' replaced by '_', so device "P1" and package "x/y" give apkDir/P1_x_y.apk.
    if (pkgName.equals("com.android.system")) {
      fileName = otaDir + File.separator + deviceId + "_" + pkgName + ".ota";
    } else {
      String fixedPkgName = pkgName;
      if (pkgName.contains("/")) {
        fixedPkgName = pkgName.replaceAll("/", "_");
      }
      fileName = apkDir + File.separator + deviceId + "_" + fixedPkgName + ".apk";
    }
    return fileName;
  }

  public static String bytesToHexString(byte[] src){
    StringBuilder stringBuilder = new StringBuilder();
    // Null or empty input gives an empty string; values below 0x10 get a leading 0 so each byte is
    // two digits.
    if (src == null || src.length <= 0) {
      return "";
    }
    for (byte aSrc : src) {
      int v = aSrc & 0xFF;
      String hv = Integer.toHexString(v);
      if (hv.length() < 2) {
        stringBuilder.append(0);
      }
      stringBuilder.append(hv);
    }
    return stringBuilder.toString().toLowerCase();
  }

  public static Context getContext() {
    // Returns appContext as assigned, which is null until something sets it.
    return appContext;
  }
}
