/*
 * Holds one device's OTA state: its identity, the system version and an UpgradeStore that keeps
 * the current upgrade tasks plus preference maps of installed package versions, SHA-1 values and
 * file versions. mergeTasks rebuilds store.tasks from a server response plus buffered session
 * tasks, writes per-package settings and saves the merged list, while fillTaskJson writes a task
 * back out under the same keys. buildTaskJson and buildAllTasksJson serialize the current tasks
 * for callers. getPackageVersions and getLocalPackages report installed versions, filling missing
 * preferences from the package manager, and onPackageChanged and onFileChanged keep those
 * preferences in step with installs and removals.
 */
package com.baidu.otaplugin.infos;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import log.OtaLogger;
import ota.OtaUtils;
import ota.core.OtaInfoCache;
import ota.sdk.OtaInitializer;
import ota.sdk.OtaSdkHelper;
import ota.upgrade.UpgradeStore;
import ota.upgrade.UpgradeTasks;
import common.ProgressListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OtaInfo {
    public final String deviceId;
    public final String productId;
    public String version;
    public final byte[] secret;
    public final String model;
    public final UpgradeStore store;

    /**
     * The constant names become preference keys through toString in taskSettings, so renaming a
     * constant changes which stored value is read.
     */
    public enum KeyType {
        WIFI_UPGRADE,
        BATTERY_MIN,
        FORCE_UPGRADE,
        SCHEDULE_UPGRADE,
        TIME_BEGIN,
        TIME_END,
        SILENCE_OPTION,
    };

    /**
     * An update counts as file-only when its kind is "file" or "multi_file", its format is "file",
     * or it targets any package other than the system package with mode 0.
     */
    public static boolean isFileOnly(UpgradeTasks.PackageUpdate update) {
        return  update.kind.equals("file") || update.kind.equals("multi_file") || update.format.equals("file") ||
                (!"com.android.system".equals(update.packageName) && update.mode == 0);
    }

    /**
     * A normal package is one that is neither the system package, nor the factory package, nor
     * file-only by isFileOnly.
     */
    public static boolean isNormalPackage(UpgradeTasks.PackageUpdate update) {
        return  !"com.android.system".equals(update.packageName) &&
                !"ota.factory.package".equals(update.packageName) &&
                !isFileOnly(update);
    }

    /**
     * Returns false when the store has no task for the package.
     */
    public boolean isMultiApp(final String pkg) {
        UpgradeTasks task = store.findTask(pkg, false);
        return task != null ? "multi_app".equals(task.packageType) : false;
    }

    public OtaInfo(final String device, final String product, byte[] sec, final String system, final String cpu, final String model) {
        deviceId = device;
        productId = product;
        secret = sec;
        this.model = model;
        version = system;
        // The version is normalized with formatVersion only when option 13 equals "0", which is
        // also the default when the option is absent; any other value keeps the raw system string.
        String opt = OtaInfoCache.getInstance().getOption(13, "0");
        if ("0".equals(opt)) {
            version = OtaUtils.formatVersion(system);
        }

        // The ps flag logs only whether the secret is non-null and its length is a multiple of 16,
        // so a 32-byte secret gives true; the secret bytes themselves are never logged.
        OtaLogger.infoFormat("did=%s,pid=%s,ver=%s,m=%s,cpu=%s,ps=%b", deviceId, productId, system, model, cpu, sec != null && (sec.length & 0xf) == 0);
        // properties is already non-null here, because Java runs field initializers before the
        // constructor body even though the field is declared at the end of the class.
        properties.put("android", Build.VERSION.RELEASE);
        properties.put("android_sdk", String.valueOf(Build.VERSION.SDK_INT));
        store = new UpgradeStore(OtaSdkHelper.getAppContext(), deviceId, productId, sec);
    }

    /**
     * Serializes only tasks whose package appears in taskList, that are not limited and that have
     * a task id. An empty list, no matching tasks or any exception all yield "", and an exception
     * also drops whatever had already been built.
     */
    public String buildTaskJson(List<String> taskList) {
        String result = "";
        if (!taskList.isEmpty() && !store.tasks.isEmpty()) {
            try {
                JSONArray array = new JSONArray();
                for (UpgradeTasks task : store.tasks) {
                    if (taskList.contains(task.pkg) && !task.limit) {
                        if (TextUtils.isEmpty(task.taskId)) {
                            OtaLogger.warn("task is null");
                            continue;
                        }
                        if (task.pkg.equals("com.android.system")) {
                            String remoteVer = task.version;
                            String localVer = OtaSdkHelper.sdkVersion;
                            // A system task is included only when its remote version compares
                            // strictly greater than the SDK version; an equal version is logged
                            // and skipped.
                            if (OtaUtils.compareVersions(remoteVer, localVer) <= 0) {
                                OtaLogger.errorFormat("remote[%s] is not greater than local[%s]", remoteVer, localVer);
                                continue;
                            }
                        }
                        JSONObject json = new JSONObject();
                        json.put("package", task.pkg);
                        json.put("version", task.version);
                        json.put("info", task.info);
                        json.put("taskid", task.taskId);
                        if (task.tplMap != null) {
                            json.put("tpl_map", task.tplMap);
                        }
                        if (!TextUtils.isEmpty(task.iconUrl)) {
                            json.put("icon_url", task.iconUrl);
                        }
                        json.put("label", task.label);
                        json.put("package_type", task.packageType);
                        // A null userData is sent as an empty "detail" string rather than being
                        // omitted.
                        String userData = task.userData == null ? "" : task.userData.toString();
                        json.put("detail", userData);
                        json.put("filesize", task.getFileSize());
                        json.put("updtype", task.getUpdateType());
                        json.put("silence_option", store.getIntOption(task.pkg, KeyType.SILENCE_OPTION, -1));
                        array.put(json);
                    }
                }
                if (array.length() != 0) {
                    result = array.toString();
                }
            } catch (Exception e) {
                OtaLogger.warn(e.toString());
            }
        }
        return result;
    }

    public List<UpgradeTasks.PackageUpdate> getTasks(final String pkg, final boolean force) {
        // With force the file list comes from the stored task; otherwise it comes from the
        // packageLists map filled by putTasks, which returns null for a package that was never
        // put.
        return force ? store.findTask(pkg, true).files : store.packageLists.get(pkg);
    }

    /**
     * Input names are separated by ';', for example "a;b", and the system package is skipped. An
     * exception stops the loop, and the entries collected so far are returned.
     */
    public JSONArray getPackageVersions(final String nameList) {
        String input[] = nameList.split(";");
        List<String> packageNames = new ArrayList<>(Arrays.asList(input));
        Context ctx = OtaSdkHelper.appContext;
        JSONArray array = new JSONArray();
        try {
            for (String name : packageNames) {
                if (name.equals("com.android.system")) {
                    continue;
                }
                JSONObject json = new JSONObject();
                json.put("package", name);
                // A version found in filePrefs is reported without any sha1 key; only packages
                // missing there fall back to packagePrefs and shaPrefs.
                String ver = store.filePrefs.getString(name, "");
                if (TextUtils.isEmpty(ver)) {
                    ver = store.packagePrefs.getString(name, "");
                    String sha1 = store.shaPrefs.getString(name, "");
                    if (TextUtils.isEmpty(ver) || TextUtils.isEmpty(sha1)) {
                        PackageInfo info = OtaUtils.getPackageInfo(ctx, name);
                        ver = info == null ? "0.0.0.0" : OtaUtils.formatVersion(info.versionName);
                        sha1 = info == null ? "" : OtaUtils.getApkSha1(info);
                        OtaLogger.infoFormat("[%s]getPackageInfo[ver=%s,sha=%s]", name, ver, sha1);
                        store.packagePrefs.edit().putString(name, ver);
                        store.shaPrefs.edit().putString(name, sha1);
                    }
                    json.put("sha1", sha1);
                }
                json.put("ver", ver);
                array.put(json);
            }
        } catch (Exception e) {
            OtaLogger.warn(e.toString());
        }
        return array;
    }

    /**
     * Merges tasks in this order: remote tasks with a non-empty task id first, then buffered
     * tasks, then the system task is moved last and store.tasks is rebuilt. When tasksBuf is
     * non-null, taskClear must also be non-null, because its size is logged.
     */
    public JSONArray mergeTasks(final JSONArray remoteTasks, final JSONArray tasksBuf, final List<String> taskClear) {
        JSONArray merged = new JSONArray();
        LinkedList<String> remoteIds = new LinkedList<>();
        if (remoteTasks != null) {
            for (int i = 0; i < remoteTasks.length(); i++) {
                JSONObject json = remoteTasks.optJSONObject(i);
                if (json != null) {
                    String taskId = json.optString("taskid");
                    if (!TextUtils.isEmpty(taskId)) {
                        remoteIds.add(taskId);
                        merged.put(json);
                    }
                }
            }
        }
        int remoteCount = remoteIds.size();
        OtaLogger.infoFormat("task from net=%d", remoteCount);
        if (tasksBuf != null) {
            OtaLogger.infoFormat("bufSize=%d,clearSize=%d", tasksBuf.length(), taskClear.size());
            for (int i = 0; i < tasksBuf.length(); i++) {
                JSONObject json = tasksBuf.optJSONObject(i);
                if (json != null) {
                    String taskId = json.optString("taskid");
                    // A buffered task is dropped when it is listed in taskClear or when a remote
                    // task has the same id, so the remote copy wins.
                    if (taskId.length() > 0 && !taskClear.contains(taskId) && !remoteIds.contains(taskId)) {
                        try {
                            json.put("from_session", true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        merged.put(json);
                    }
                }
            }
        }
        // The session count is derived from the two sizes; for example, 3 remote tasks and a
        // merged length of 5 log 2 tasks from the session.
        OtaLogger.infoFormat("task from session=%d", merged.length() - remoteCount);

        // 将系统包任务与末尾任务交换位置
        JSONObject systemTask = null;
        // Only the first entry with the system package is found; systemIndex becomes -1 when none
        // is present.
        int systemIndex = 0;
        while (true) {
            if (systemIndex >= merged.length()) {
                systemIndex = -1;
                break;
            }
            JSONObject json = merged.optJSONObject(systemIndex);
            if (json != null && "com.android.system".equals(json.optString("package"))) {
                systemTask = json;
                break;
            }
            systemIndex++;
        }
        try {
            int last = merged.length() - 1;
            // The system entry is swapped with the last entry rather than rotated, so [sys, A, B]
            // becomes [B, A, sys]; a single-entry list or a system entry that is already last is
            // left as is.
            if (systemTask != null && last > 0 && systemIndex != last) {
                JSONObject lastTask = merged.optJSONObject(last);
                merged.put(last, systemTask);
                merged.put(systemIndex, lastTask);
            }
        } catch (Exception e) {
            e.printStackTrace();
            OtaLogger.error(e.toString());
        }

        // store.tasks is emptied before parsing, so an exception part way through leaves only the
        // tasks parsed before it, while the full merged array is still saved below.
        store.tasks.clear();
        try {
            for (int index = 0; index < merged.length(); index++) {
                JSONObject json = merged.getJSONObject(index);
                String pkg = json.getString("package");
                // An empty package name is treated as the system package.
                if (TextUtils.isEmpty(pkg)) {
                    pkg = "com.android.system";
                }
                UpgradeTasks task = new UpgradeTasks();
                task.pkg = pkg;
                task.taskUpdateTime = json.optString("task_update_time");
                task.fromSession = json.optBoolean("from_session");
                task.packageType = json.optString("package_type", "");
                task.taskId = json.getString("taskid");
                task.info = json.getString("info");
                task.iconUrl = json.optString("icon_url");
                task.label = json.optString("label");
                task.tplMap = json.optJSONObject("tpl_map");
                task.userData = json.optJSONObject("userdata");
                task.version = json.getString("version");
                task.limit = json.optBoolean("limit", false);
                // The limit flag is copied into the task but cleared in the JSON, so the saved
                // buffer no longer carries it on the next merge.
                if (task.limit) {
                    json.put("limit", false);
                }
                task.sessionId = json.optString("sessionid", "");
                if (task.sessionId.isEmpty()) {
                    // The generated id is the current milliseconds with the index appended as
                    // text; for example, time 5000 and index 12 give "500012".
                    task.sessionId = "" + System.currentTimeMillis() + index;
                    json.put("sessionid", task.sessionId);
                    OtaLogger.infoFormat("set sessionid=%s [%s]", task.sessionId, task.taskId);
                }
                // cache_time is set only when it is missing or 0, as an eight-digit yyyyMMdd
                // number in the default time zone, so a task keeps the day it was first cached
                // across later merges.
                if (json.optLong("cache_time", 0L) == 0L) {
                    long cacheTime = Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale.ROOT)
                            .format(Long.valueOf(System.currentTimeMillis())));
                    json.put("cache_time", cacheTime);
                    OtaLogger.infoFormat("set cache_time=%d [%s]", cacheTime, task.taskId);
                }
                JSONObject rollback = json.optJSONObject("rollback");
                if (rollback != null) {
                    task.rollback = true;
                    task.rollbackTaskId = rollback.getString("taskid");
                    task.rollbackType = rollback.getInt("type");
                }
                task.pcdnAvailable = json.optInt("pcdn_available", 0) == 1;
                JSONObject fileSet = json.optJSONObject("fileset");
                // A "fileset" object takes precedence over files listed directly in the task JSON;
                // a task whose parse returns no files is left out of store.tasks but stays in the
                // saved merged array.
                if ((fileSet != null ? task.parseFileSet(fileSet) : task.parseFiles(json)) > 0) {
                    store.tasks.add(task);
                    // "battery" is read with getInt, so a kept task without it throws and ends the
                    // loop for all remaining entries.
                    int battery = json.getInt("battery");
                    boolean wifi = json.optBoolean("wifi");
                    boolean force = json.optBoolean("forceupgrade");
                    boolean schedule = json.optBoolean("scheduleupgrade");
                    if (!TextUtils.isEmpty(pkg)) {
                        store.taskSettings(pkg).putInt(KeyType.BATTERY_MIN.toString(), battery);
                    }
                    store.setBoolOption(pkg, KeyType.FORCE_UPGRADE, force);
                    store.setBoolOption(pkg, KeyType.WIFI_UPGRADE, wifi);
                    store.setBoolOption(pkg, KeyType.SCHEDULE_UPGRADE, schedule);
                    // The time window is written only for scheduled tasks and the silence option
                    // only for forced ones; otherwise earlier values in taskSettings are not
                    // overwritten here.
                    if (schedule) {
                        String begin = json.optString("timescope_start");
                        String end = json.optString("timescope_end");
                        if (!TextUtils.isEmpty(pkg)) {
                            store.taskSettings(pkg).putString(KeyType.TIME_BEGIN.toString(), begin);
                        }
                        if (!TextUtils.isEmpty(pkg)) {
                            store.taskSettings(pkg).putString(KeyType.TIME_END.toString(), end);
                        }
                    }
                    if (force) {
                        int silenceOption = json.optInt("silence_option", -1);
                        if (!TextUtils.isEmpty(pkg)) {
                            store.taskSettings(pkg).putInt(KeyType.SILENCE_OPTION.toString(), silenceOption);
                        }
                    }
                }
            }
        } catch (Exception e) {
            OtaLogger.warn(e.toString());
        }
        // In debug mode the full merged JSON is logged; otherwise only the count of kept tasks is
        // logged.
        if (OtaInitializer.debugMode) {
            OtaLogger.debugFormat("newAppList=%s", merged.toString());
        } else {
            OtaLogger.infoFormat("newAppList=%d", store.tasks.size());
        }
        OtaUtils.saveTaskBuffer(store.bufferName, store.bufferKey, merged);
        return merged;
    }

    /**
     * Reports installed packages from packagePrefs first, filling a missing version or SHA-1 from
     * the package manager, and then appends file entries from filePrefs with a version only. hash
     * controls whether sha1 is included for the installed packages.
     */
    public JSONArray getLocalPackages(boolean hash) {
        JSONArray array = new JSONArray();
        try {
            Context ctx = OtaSdkHelper.appContext;
            String pkgNames[] = store.packagePrefs.keys();
            if (pkgNames != null) {
                for (String name : pkgNames) {
                    JSONObject json = new JSONObject();
                    json.put("package", name);

                    String ver = store.packagePrefs.getString(name, "");
                    String sha1 = store.shaPrefs.getString(name, "");
                    if (TextUtils.isEmpty(ver) || TextUtils.isEmpty(sha1)) {
                        PackageInfo info = OtaUtils.getPackageInfo(ctx, name);
                        ver = info == null ? "0.0.0.0" : OtaUtils.formatVersion(info.versionName);
                        sha1 = info == null ? "" : OtaUtils.getApkSha1(info);
                        OtaLogger.infoFormat("[%s]getPackageInfo[ver=%s,sha=%s]", name, ver, sha1);
                        store.packagePrefs.edit().putString(name, ver);
                        store.shaPrefs.edit().putString(name, sha1);
                    }
                    if (hash)
                        json.put("sha1", sha1);
                    json.put("ver", ver);
                    array.put(json);
                }
            }

            pkgNames = store.filePrefs.keys();
            if (pkgNames != null) {
                for (String name : pkgNames) {
                    JSONObject json = new JSONObject();
                    json.put("package", name);
                    String ver = store.filePrefs.getString(name, "0.0.0.0");
                    json.put("ver", ver);
                    array.put(json);
                }
            }
        } catch (Exception e) {
            OtaLogger.warn(e.toString());
        }
        return array;
    }

    /**
     * A removal drops both the version and the SHA-1 entry. An install with an empty sha computes
     * the SHA-1 of the APK at sourceDir and logs how long it took, and it stores "" when the
     * package or its file is not found.
     */
    public void onPackageChanged(final String pkg, final String ver, String sha, boolean removed) {
        if (removed) {
            OtaLogger.infoFormat("app uninstalled[%s]", pkg);
            store.packagePrefs.edit().remove(pkg);
            store.shaPrefs.edit().remove(pkg);
        } else {
            if (TextUtils.isEmpty(sha)) {
                Context ctx = OtaSdkHelper.appContext;
                long begin = System.currentTimeMillis();
                PackageInfo info = OtaUtils.getPackageInfo(ctx, pkg);
                sha = "";
                if (info != null) {
                    final File file = new File(info.applicationInfo.sourceDir);
                    if (file.exists()) {
                        sha = OtaUtils.computeDigest(file, "SHA-1", new ProgressListener());
                    }
                }
                OtaLogger.infoFormat("[%s]getFileSha=%s(%d)", pkg, sha, System.currentTimeMillis() - begin);
            }
            OtaLogger.infoFormat("app installed[%s-%s-%s]", pkg, ver, sha);
            store.packagePrefs.edit().putString(pkg, ver);
            store.shaPrefs.edit().putString(pkg, sha);
        }
    }

    /**
     * Keeps filePrefs in step with file installs and removals, keyed by the package name.
     */
    public void onFileChanged(final String pkg, final String ver, boolean removed) {
        if (removed) {
            OtaLogger.infoFormat("file deleted[%s]", pkg);
            store.filePrefs.edit().remove(pkg);
        } else {
            OtaLogger.infoFormat("file installed[%s-%s]", pkg, ver);
            store.filePrefs.edit().putString(pkg, ver);
        }
    }

    public void putTasks(final String pkg, final List<UpgradeTasks.PackageUpdate> files) {
        store.packageLists.put(pkg, files);
    }

    /**
     * Writes the task under the same keys that mergeTasks reads, with its files wrapped in a
     * "fileset" object under "list", so the result can be fed back into a later merge. If no task
     * exists, json is left untouched.
     */
    public void fillTaskJson(final String pkg, JSONObject json) {
        UpgradeTasks task = store.findTask(pkg, false);
        if (task != null) {
            try {
                json.put("package", task.pkg);
                json.put("version", task.version);
                if (task.tplMap != null) {
                    json.put("tpl_map", task.tplMap);
                }
                json.put("label", task.label);
                json.put("icon_url", task.iconUrl);
                json.put("info", task.info);
                json.put("taskid", task.taskId);
                json.put("userdata", task.userData);
                json.put("task_update_time", task.taskUpdateTime);
                json.put("sessionid", task.sessionId);
                json.put("package_type", task.packageType);
                json.put("pcdn_available", task.pcdnAvailable ? 1 : 0);

                json.put("battery", store.getIntOption(pkg, KeyType.BATTERY_MIN, 0));
                json.put("wifi", store.getBoolOption(pkg, KeyType.WIFI_UPGRADE, false));
                json.put("forceupgrade", store.getBoolOption(pkg, KeyType.FORCE_UPGRADE, false));
                json.put("scheduleupgrade", store.getBoolOption(pkg, KeyType.SCHEDULE_UPGRADE, false));
                // The time window is read only for a non-empty package name; otherwise an empty
                // string is written.
                json.put("timescope_start", TextUtils.isEmpty(pkg) ? "" : store.taskSettings(pkg).getString(KeyType.TIME_BEGIN.toString(), ""));
                json.put("timescope_end", TextUtils.isEmpty(pkg) ? "" : store.taskSettings(pkg).getString(KeyType.TIME_END.toString(), ""));
                json.put("silence_option", store.getIntOption(pkg, KeyType.SILENCE_OPTION, -1));

                if (task.rollback) {
                    JSONObject taskJson = new JSONObject();
                    taskJson.put("taskid", task.rollbackTaskId);
                    taskJson.put("type", task.rollbackType);
                    json.put("rollback", taskJson);
                }

                JSONObject setJson = new JSONObject();
                setJson.put("list", task.getFileList());
                json.put("fileset", setJson);
            } catch (Exception e) {
                OtaLogger.warn(e.toString());
            }
        }
    }

    public String getVersion(final String pkg) {
        if ("com.android.system".equals(pkg)) {
            return version;
        }
        UpgradeTasks task = store.findTask(pkg, false);
        boolean isFile = task != null ? "multi_app".equals(task.packageType) : false;
        return isFile ? store.filePrefs.getString(pkg, "0.0.0.0") : store.packagePrefs.getString(pkg, "0.0.0.0");
    }

    public String getRemoteVersion(final String pkg) {
        // The task is used without a null check, so it must exist for pkg; the same holds for
        // getSessionId and getTaskId.
        UpgradeTasks task = store.findTask(pkg, true);
        return task.version;
    }

    public String getSessionId(final String pkg) {
        UpgradeTasks task = store.findTask(pkg, true);
        return task.sessionId;
    }

    public String getTaskId(final String pkg) {
        UpgradeTasks task = store.findTask(pkg, true);
        return task.taskId;
    }

    /**
     * Applies the same limit and system-version filters as buildTaskJson, but to every task with
     * no package list or task-id check, and returns "" when nothing qualifies or an exception
     * occurs.
     */
    public String buildAllTasksJson() {
        if (!store.tasks.isEmpty()) {
            try {
                JSONArray taskList = new JSONArray();
                for (UpgradeTasks task : store.tasks) {
                    if (task.limit) {
                        continue;
                    }
                    if (task.pkg.equals("com.android.system")) {
                        String remoteVer = task.version;
                        String localVer = OtaSdkHelper.sdkVersion;
                        if (OtaUtils.compareVersions(remoteVer, localVer) <= 0) {
                            OtaLogger.errorFormat("remote[%s] is not greater than local[%s]", remoteVer, localVer);
                            continue;
                        }
                    }
                    JSONObject updList = new JSONObject();
                    updList.put("package", task.pkg);
                    updList.put("version", task.version);
                    if (task.tplMap != null) {
                        updList.put("tpl_map", task.tplMap);
                    }
                    updList.put("package_type", task.packageType);
                    if (!TextUtils.isEmpty(task.iconUrl)) {
                        updList.put("icon_url", task.iconUrl);
                    }
                    updList.put("label", task.label);
                    updList.put("info", task.info);
                    updList.put("taskid", task.taskId);
                    String userData = task.userData == null ? "" : task.userData.toString();
                    updList.put("detail", userData);
                    updList.put("filesize", task.getFileSize());
                    updList.put("updtype", task.getUpdateType());
                    updList.put("silence_option", store.getIntOption(task.pkg, KeyType.SILENCE_OPTION, -1));

                    taskList.put(updList);
                }
                if (taskList.length() != 0) {
                    return taskList.toString();
                }
            } catch (Exception e) {
                OtaLogger.warn(e.toString());
            }
        }
        return "";
    }

    public String getChannel() {
        // Returns an empty string when no "channel" property has been set.
        String value = properties.get("channel");
        return value == null ? "" : value;
    }

    public String getDeviceId() {
        return deviceId;
    }
    public String getProductId() {
        return productId;
    }

    public final Map<String, String> properties = new ConcurrentHashMap<>();
    public final Map<String, JSONObject> jsonCache = new ConcurrentHashMap<>();
}
