/*
 * Runs an over-the-air upgrade for one package filter: it loads the pending package updates, asks
 * for confirmation, then verifies and installs or uninstalls each package in order through an
 * installer looked up by key. Each package step ends in onPackageResult. That call comes either
 * directly from the installer's return string or later from a PackageListener callback, and it
 * records a per-package result and then starts the next index or ends the run through
 * finishSuccess or onUpgradeFailed. A persisted "_upgrade_list" preference holds the
 * pending-report entry that beginUpgrade writes and that the end paths remove and report. finish
 * tears the command down and releases the latch that execute may be waiting on.
 */
package app.update;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.baidu.commonlib.interfaces.IUpgradeInterface;
import com.baidu.commonlib.interfaces.IUpgradeListener;
import com.baidu.commonlib.interfaces.IUpgradeListenerEx;
import com.baidu.otaplugin.commands.OtaCommand;
import com.baidu.otaplugin.infos.OtaInfo;

import java.io.File;
import java.security.MessageDigest;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import cdn.CdnCache;
import core.DigestVerifier;
import core.PackageCheckTask;
import common.ReportClient;
import log.OtaLogger;
import ota.core.OtaInfoCache;
import ota.core.TaskExecutor;
import ota.core.UpgradeRegistry;
import ota.upgrade.UpgradeTasks;
import ota.OtaUtils;
import ota.sdk.OtaInitializer;
import ota.sdk.OtaSdkHelper;
import prefs.PrefsStore;

/**
 * execute records its outcome in the inherited state: value holds an error code and tag holds its
 * reason, and isReady later turns these into a failure report.
 */
public class UpgradeCommand extends OtaCommand {
    /**
     * Minimum gap in milliseconds between forwarded progress callbacks, read from option 1 with a
     * default of 400; notifyProgress drops calls that arrive sooner.
     */
    public final int progressIntervalMs;

    /**
     * Installer listener bound to one task index, routing results for that index back to the
     * owning command; a fresh one is set before each install or uninstall call.
     */
    public static class PackageListener implements IUpgradeListener {
        public final int index;
        public final UpgradeCommand owner;

        public PackageListener(int i, UpgradeCommand uC) {
            this.index = i;
            this.owner = uC;
        }

        @Override
        public void onFailed(String str, int i, String str2) {
            // A failure ends the whole run, because failPackage records the reason and passes the
            // stop flag.
            this.owner.failPackage(this.index, i, str2);
        }

        @Override
        public void onSuccess(String str) {
            // Success is recorded with code 0, and the run continues with the next index unless
            // this was the last one.
            this.owner.onPackageResult(this.index, 0, "", false);
        }

        @Override
        public void onWriteDone(String str) {
            // Only a completed write of the system package that is also this command's filter is
            // acted on; writes for other packages are ignored, and a null info is only logged.
            UpgradeCommand top = this.owner;
            OtaInfo iI = top.info;
            if (iI == null) {
                OtaLogger.error("onItemWriteDone invalid call!");
            } else if (top.pkgFilter.equals(str) && "com.android.system".equals(str)) {
                // Marks the owner as waiting for reboot; onUpgradeFailed resets this flag to
                // false.
                PrefsStore.putBoolean(top.ownerKey + "_wait_reboot", true);
                OtaLogger.infoFormat("async upgrade done, wait for rebooting[%s]!", top.ownerKey);
                String str2 = top.pkgFilter;
                String str3 = top.ownerKey;
                ReportClient.StatEvent dVar = new ReportClient.StatEvent(1007, str3);
                dVar.put("taskid", top.taskId);
                dVar.put("newver", top.info.getRemoteVersion(top.pkgFilter));
                dVar.put("package", top.pkgFilter);
                dVar.put("curver", top.info.getVersion(top.pkgFilter));
                dVar.put("sessionid", top.info.getSessionId(top.pkgFilter));
                ReportClient.report(dVar);
                IUpgradeListener iUpgradeListener = top.listener;
                if (iUpgradeListener != null) {
                    iUpgradeListener.onWriteDone(str2);
                }
                // The run ends here without finishSuccess, so no success report is sent and the
                // "_upgrade_list" entry is left in place.
                top.finish();
            }
        }

        @Override
        public void onProgress(String str, String str2, int i) {
            // Throttled by notifyProgress before it reaches the outer listener.
            this.owner.notifyProgress(str, str2, i);
        }
    }

    /**
     * Semicolon-separated failure reasons, appended only by failPackage; any content makes the end
     * of the run a failure.
     */
    public final StringBuilder resultReasons = new StringBuilder();
    /**
     * Counted down by finish; execute blocks on it when the state reports paused, so that call
     * returns only after teardown.
     */
    public final CountDownLatch doneLatch;
    /**
     * Always false here; it is only passed to getTasks, while isOffline separately controls
     * offline behavior.
     */
    public final boolean offline;
    /**
     * Number of non-ignored tasks; onPackageResult treats index taskCount-1 as the last. It holds
     * 1 until execute sets it.
     */
    public int taskCount;
    /**
     * Set to null by finish, which turns any later finish call into a no-op.
     */
    public IUpgradeInterface installer;
    public IUpgradeListener listener;
    /**
     * Time of the last forwarded progress callback; it is reset to 0 after each package result so
     * the next progress event passes the throttle at once.
     */
    public long lastProgressTime;
    /**
     * Per-package result records grouped under keys "0", "1", and so on, with up to ten records
     * per group in arrival order.
     */
    public final JSONObject pkgResults = new JSONObject();
    /**
     * Count of results recorded so far, used to choose the group key.
     */
    public int resultCount;
    /**
     * Task id from the stored info, or the first task's id when that is empty.
     */
    public String taskId;
    /**
     * Non-ignored updates in execution order; the indices passed between methods refer to this
     * list.
     */
    public final List<UpgradeTasks.PackageUpdate> tasks;

    public UpgradeCommand(String str, String str2, IUpgradeListener iUpgradeListener, boolean z) {
        super(str, str2, z);
        CountDownLatch countDownLatch = new CountDownLatch(1);
        this.doneLatch = countDownLatch;
        this.tasks = new LinkedList<>();
        this.taskCount = 1;
        this.resultCount = 0;
        this.lastProgressTime = 0;
        this.offline = false;
        this.listener = iUpgradeListener;
        // Read here, and execute may replace it with the first task's id when it is empty.
        this.taskId = this.info.getTaskId(this.pkgFilter);
        // Integer.parseInt throws NumberFormatException if option 1 holds non-numeric text, which
        // fails construction.
        this.progressIntervalMs = Integer.parseInt(OtaInfoCache.getInstance().getOption(1, "400"));
        // Looked up by the first constructor argument; when it is null, finish skips all teardown.
        this.installer = UpgradeRegistry.getInstance().getUpgradeInterface(str);
    }

    @Override
    public boolean conflictsWith(OtaCommand otaCommand) {
        // Conflicts with an upgrade of the same package filter, or with any silence command
        // regardless of its package.
        return (otaCommand.getType().compareTo(OtaCommand.CmdType.Upgrade) == 0 && this.pkgFilter.compareTo(otaCommand.pkgFilter) == 0) || otaCommand.getType().compareTo(OtaCommand.CmdType.Silence) == 0;
    }

    @Override
    public void finish() {
        // The null check makes the teardown run once, since the first call sets installer to null.
        if (this.installer != null) {
            if (!this.state.isPaused()) {
                // Stored tasks are kept while the state reports paused and cleared otherwise.
                this.info.putTasks(this.pkgFilter, (List<UpgradeTasks.PackageUpdate>) null);
            }
            OtaUtils.clearDownloadTask(this.deviceId, this.ownerKey, this.pkgFilter);
            this.installer.setListener((IUpgradeListener) null);
            this.installer = null;
            this.listener = null;
            this.tasks.clear();
            // Releases execute if it is blocked on the latch.
            this.doneLatch.countDown();
            int length = this.pkgResults.length();
            if (OtaInitializer.debugMode) {
                OtaLogger.warnFormat("upgradeResult(%d-%s)", Integer.valueOf(length), this.pkgResults.toString());
            }
            // Blanks the persisted result detail that onPackageResult rewrites after every
            // package.
            PrefsStore.putString(this.ownerKey + this.pkgFilter + "pkg_result_detail", "");
            super.finish();
        }
    }

    @Override
    public void execute() {
        OtaLogger.infoFormat("upgrade-->%s,silent=%b", this.pkgFilter, this.persistent);
        // A null or empty list fails with code 21, which onUpgradeFailed treats as a parameter
        // error and logs without reporting.
        List<UpgradeTasks.PackageUpdate> tasks2 = this.info.getTasks(this.pkgFilter, this.offline);
        if (tasks2 == null || tasks2.isEmpty()) {
            this.state.tag = "invalid param";
            this.state.value = 21;
            this.state.status = 1;
            return;
        }
        long total = 0;
        // Ignored updates are dropped. total takes the size of the first system entry whose size
        // is non-zero, so two system entries sized 0 and then 500 give 500.
        for (UpgradeTasks.PackageUpdate upgradeTask : tasks2) {
            if (!upgradeTask.ignored) {
                // only the first system package decides the reported file size
                if (total == 0 && "com.android.system".equals(upgradeTask.packageName)) {
                    total = upgradeTask.fileSize;
                }
                this.tasks.add(upgradeTask);
            }
        }
        // When every update is ignored, the run fails with tag "empty list" and the same code 21.
        if (this.tasks.isEmpty()) {
            this.state.tag = "empty list";
            this.state.value = 21;
            this.state.status = 1;
            return;
        }
        if (TextUtils.isEmpty(this.taskId)) {
            this.taskId = this.tasks.get(0).taskId;
            OtaLogger.warnFormat("task flushed,backup=%s", this.taskId);
        }
        // Clears cached tasks for the final task id before beginUpgrade writes the new pending
        // entry.
        OtaUtils.removeCachedTasks(this.deviceId, this.ownerKey, this.taskId);
        this.taskCount = this.tasks.size();
        OtaLogger.infoFormat("upgradeSize=%d", Integer.valueOf(this.taskCount));
        // The 1003 report and the pending entry are written before confirmation is requested.
        beginUpgrade(this.taskCount, total);
        // Offline runs skip confirmation, and otherwise confirmUpgrade decides. Starting at index
        // 0 chains through the packages via onPackageResult.
        if (isOffline() || confirmUpgrade()) {
            this.state.status = 2;
            this.state.value = 0;
            upgradePackage(0);
        } else {
            // When declined, the state is reset and no package is touched.
            this.state.reset();
        }
        // When the state reports paused, the call blocks until finish counts the latch down; an
        // interruption is only printed.
        if (this.state.isPaused()) {
            try {
                this.doneLatch.await();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always false here, so reports mark the update type "0", confirmation is requested, and
     * failed files are deleted.
     */
    public boolean isOffline() {
        return false;
    }

    @Override
    public boolean isReady() {
        // A running state is turned into a failure with its stored code and tag, and a done state
        // into code 29 "user cancel"; both paths end in finish. The command is ready only when not
        // paused.
        if (this.state.isRunning()) {
            onUpgradeFailed(this.state.value, this.state.tag);
        } else if (this.state.isDone()) {
            onUpgradeFailed(29, "user cancel");
        }
        return !this.state.isPaused();
    }

    @Override
    public boolean allowsInterrupt() {
        return true;
    }

    @Override
    public OtaCommand.CmdType getType() {
        return OtaCommand.CmdType.Upgrade;
    }

    /**
     * Maps an update to the installer's type code: 3 for the system package, 2 for the factory
     * package, 1 for normal packages, 0 for file-only entries and -1 otherwise. The name checks
     * come first, so they win over the category checks.
     */
    public int getInstallType(UpgradeTasks.PackageUpdate packageUpdate) {
        if ("com.android.system".equals(packageUpdate.packageName)) {
            return 3;
        }
        if ("ota.factory.package".equals(packageUpdate.packageName)) {
            return 2;
        }
        if (OtaInfo.isNormalPackage(packageUpdate)) {
            return 1;
        }
        return OtaInfo.isFileOnly(packageUpdate) ? 0 : -1;
    }

    /**
     * Every failure goes through here with the stop flag set, so one failed package ends the run
     * and the collected reasons make the run a failure.
     */
    public final void failPackage(int i, int i2, String str) {
        this.resultReasons.append(str);
        this.resultReasons.append(";");
        onPackageResult(i, i2, str, true);
    }

    public void onPackageResult(int i, int i2, String str, boolean z) {
        // With a null info no result can be recorded, so the call is dropped after a warning.
        if (this.info == null) {
            OtaLogger.warn("object has been finalized");
            return;
        }
        // Lets the first progress event of the next package through without waiting.
        this.lastProgressTime = 0;
        UpgradeTasks.PackageUpdate packageUpdate = this.tasks.get(i);
        int i3 = this.resultCount;
        // The counter is post-incremented, so results 0 to 9 go to group "0" and the eleventh
        // result goes to group "1".
        this.resultCount = i3 + 1;
        // results are stored in groups of ten per key
        String str2 = Integer.toString(i3 / 10);
        try {
            // Appends to the existing group array or starts a new one; the put then stores the
            // group under the same key.
            JSONArray optJSONArray = this.pkgResults.optJSONArray(str2);
            if (optJSONArray == null) {
                optJSONArray = new JSONArray();
            }
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("pkg_name", packageUpdate.packageName);
            jSONObject.put("pkg_new_ver", packageUpdate.version);
            jSONObject.put("pkg_old_ver", this.info.getVersion(packageUpdate.packageName));
            jSONObject.put("pkg_reason", str);
            jSONObject.put("pkg_reason_code", i2);
            optJSONArray.put(jSONObject);
            this.pkgResults.put(str2, optJSONArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only successful results update stored versions: normal packages through onPackageChanged
        // and others through onFileChanged, with type 2 (the uninstall type) passed as the flag.
        if (i2 == 0) {
            boolean isNormalPackage = OtaInfo.isNormalPackage(packageUpdate);
            String str3 = packageUpdate.packageName;
            String str4 = packageUpdate.version;
            if (isNormalPackage) {
                this.info.onPackageChanged(str3, str4, "", packageUpdate.type == 2);
            } else {
                this.info.onFileChanged(str3, str4, packageUpdate.type == 2);
            }
        }
        // Persists the grouped results after each package so the detail remains until finish
        // blanks it.
        PrefsStore.putString(this.ownerKey + this.pkgFilter + "pkg_result_detail", this.pkgResults.toString());
        int i4 = i + 1;
        // The run ends on a stop request or after the last index; with 3 tasks, a result for index
        // 2 gives 3 == taskCount. The outcome depends on the collected reasons, not on this
        // result's code.
        if (z || i4 == this.taskCount) {
            if (this.resultReasons.length() == 0) {
                finishSuccess();
            } else {
                onUpgradeFailed(i2, this.resultReasons.toString());
            }
        } else {
            // The next package starts from inside this call, so when the installer returns results
            // directly, the packages run as nested calls.
            upgradePackage(i4);
        }
    }

    /**
     * Reports event 1003 and then writes the pending entry. The loop runs count/10 + 1 times, so
     * 25 tasks give 3 calls, and since each call replaces the entry for this filter, the list ends
     * with one entry.
     */
    public void beginUpgrade(int i, long j) {
        String str = this.pkgFilter;
        String str2 = this.ownerKey;
        OtaLogger.infoFormat("pid=%s-beginUpgrade:taskId=%s,local=%b", str2, this.taskId, Boolean.valueOf(isOffline()));
        ReportClient.StatEvent dVar = new ReportClient.StatEvent(1003, this.ownerKey);
        dVar.put("taskid", this.taskId);
        dVar.put("newver", this.info.getRemoteVersion(this.pkgFilter));
        dVar.put("updatetype", isOffline() ? "1" : "0");
        dVar.put("package", this.pkgFilter);
        dVar.put("curver", this.info.getVersion(this.pkgFilter));
        dVar.put("sessionid", this.info.getSessionId(this.pkgFilter));
        ReportClient.report(dVar);
        String remoteVersion = this.info.getRemoteVersion(str);
        String version = this.info.getVersion(str);
        int i2 = 0;
        while (i2 <= i / 10) {
            saveUpgradeTask(version, remoteVersion, j);
            i2++;
        }
    }

    public void onUpgradeFailed(int i, String str) {
        String str2;
        // Code 21 skips all reporting and list cleanup and only logs.
        if (i != 21) {
            int length = this.pkgResults.length();
            int i2 = 0;
            // The do-while runs once even with no result groups, so a failure before any package
            // still sends one report without detail; otherwise one report is sent per existing
            // group.
            do {
                JSONArray optJSONArray = this.pkgResults.optJSONArray(String.valueOf(i2));
                // Groups are read by index 0 to length-1, and a missing key is skipped while other
                // groups exist.
                if (optJSONArray != null || length == 0) {
                    str2 = optJSONArray != null ? optJSONArray.toString() : null;
                    String str4 = this.ownerKey;
                    String str5 = this.pkgFilter;
                    String str6 = this.taskId;
                    OtaLogger.warnFormat("pid=%s-upgrade fail:taskId=%s,pkg=%s,err=%d,reason=%s", str4, str6, str5, Integer.valueOf(i), str);
                    // Clears the reboot flag that PackageListener.onWriteDone sets.
                    PrefsStore.putBoolean(str4 + "_wait_reboot", false);
                    try {
                        String h = PrefsStore.getString("_upgrade_list");
                        JSONArray jSONArray = new JSONArray();
                        JSONArray jSONArray2 = new JSONArray(h);
                        for (int i3 = 0; i3 < jSONArray2.length(); i3++) {
                            JSONObject jSONObject = jSONArray2.getJSONObject(i3);
                            String optString = jSONObject.optString("package");
                            String optString2 = jSONObject.optString("pid");
                            String optString3 = jSONObject.optString("did");
                            // Keeps entries for other pids or packages and clears the download
                            // task of a matching entry using that entry's own device id; later
                            // iterations find the entry already removed.
                            if (!str4.equals(optString2) || !optString.equals(str5)) {
                                jSONArray.put(jSONObject);
                            } else {
                                OtaUtils.clearDownloadTask(optString3, str4, optString);
                            }
                        }
                        String jSONArray3 = jSONArray.toString();
                        PrefsStore.putString("_upgrade_list", jSONArray3);
                        OtaLogger.debugFormat("report1004 left:%s", jSONArray3);
                        ReportClient.StatEvent dVar = new ReportClient.StatEvent(1004, str4);
                        // Versions and the session come from the cached info for this owner key
                        // and its stored task, not from this command's info field.
                        OtaInfo iI = OtaInfoCache.getInstance().otaInfos.get(str4);
                        dVar.put("taskid", str6);
                        dVar.put("result", "1");
                        dVar.put("oldver", iI.getVersion(str5));
                        dVar.put("newver", iI.store.findTask(str5, true).version);
                        dVar.put("package", str5);
                        dVar.put("sessionid", iI.store.findTask(str5, true).sessionId);
                        // Locale.ROOT keeps the digits ASCII; code 24 renders as "[024]".
                        dVar.put("reason", String.format(Locale.ROOT, "[%03d]%s", Integer.valueOf(i), str));
                        if (!TextUtils.isEmpty(str2)) {
                            dVar.put("pkg_result_detail", str2);
                        }
                        ReportClient.report(dVar);
                        OtaLogger.info("report[1004],result=false");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                i2++;
            } while (i2 < length);
        } else {
            OtaLogger.warnFormat("pid=%s-Upgrade param error=%s", this.ownerKey, str);
        }
        // The listener and finish run for every code, including 21.
        IUpgradeListener iUpgradeListener = this.listener;
        if (iUpgradeListener != null) {
            iUpgradeListener.onFailed(this.pkgFilter, i, str);
        }
        finish();
    }

    public final void onInstallResult(int i, String str, boolean z) {
        // An empty return string means the operation completed synchronously with success.
        if (TextUtils.isEmpty(str)) {
            onPackageResult(i, 0, "", false);
            return;
        }
        OtaLogger.infoFormat("pid=%s-upgrade result:%s", this.ownerKey, str);
        // While pending, nothing is recorded, and the run advances only when the PackageListener
        // set before the call reports success or failure.
        if ("upgrade_pending".compareTo(str) == 0) {
            OtaLogger.infoFormat("pid=%s-upgrade pending:%s", this.ownerKey, str);
        } else {
            // A failed install gives 26 and a failed uninstall gives 27, chosen by the caller's
            // flag.
            failPackage(i, z ? 26 : 27, str);
        }
    }

    public final void installPackage(File file, int i, UpgradeTasks.PackageUpdate packageUpdate, boolean z) {
        // Bound to this index before the call so that asynchronous results route back to the right
        // task.
        this.installer.setListener(new PackageListener(i, this));
        if ("com.android.system".equals(packageUpdate.packageName)) {
            // For the system package, the download task is cleared before installing.
            OtaUtils.clearDownloadTask(this.deviceId, this.ownerKey, this.pkgFilter);
        }
        // The boolean forwarded from upgradePackage is the force-upgrade option.
        onInstallResult(i, this.installer.installPackageByType(packageUpdate.packageName, file.getAbsolutePath(), getInstallType(packageUpdate), z), true);
    }

    public final void deleteDownloadedFile(File file, String str) {
        // Offline runs keep their files; the log line carries the caller's reason and whether
        // deletion succeeded.
        if (!isOffline()) {
            OtaLogger.warnFormat("%s,delFile=%b", str, OtaUtils.deleteApkFiles(file));
        }
    }

    public void notifyProgress(String str, String str2, int i) {
        // With the default 400 ms and the last forwarded event at t=1000, an event at 1300 is
        // dropped and one at 1400 is forwarded. A lastProgressTime of 0 lets the first event
        // through.
        if (System.currentTimeMillis() - this.lastProgressTime >= ((long) this.progressIntervalMs)) {
            this.lastProgressTime = System.currentTimeMillis();
            IUpgradeListener iUpgradeListener = this.listener;
            if (iUpgradeListener != null) {
                iUpgradeListener.onProgress(str, str2, i);
            }
        }
    }

    public void saveUpgradeTask(String str, String str2, long j) {
        // Builds the pending entry for this owner and filter; put errors are only printed, which
        // leaves a partial entry.
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("did", this.deviceId);
            jSONObject.put("pid", this.ownerKey);
            jSONObject.put("state", true);
            jSONObject.put("taskid", this.taskId);
            jSONObject.put("oldver", str);
            jSONObject.put("newver", str2);
            jSONObject.put("package", this.pkgFilter);
            jSONObject.put("sessionid", this.info.getSessionId(this.pkgFilter));
            jSONObject.put("otafile", OtaUtils.buildFilePath(this.ownerKey, this.pkgFilter));
            jSONObject.put("filesize", j);
            jSONObject.put("offline", isOffline());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String h = PrefsStore.getString("_upgrade_list");
            JSONArray jSONArray = new JSONArray();
            if (!TextUtils.isEmpty(h)) {
                JSONArray jSONArray2 = new JSONArray(h);
                for (int i = 0; i < jSONArray2.length(); i++) {
                    JSONObject optJSONObject = jSONArray2.optJSONObject(i);
                    // Drops existing entries for the same package regardless of pid or device, and
                    // drops non-object items, before appending this entry.
                    if (optJSONObject != null && optJSONObject.optString("package").compareTo(this.pkgFilter) != 0) {
                        jSONArray.put(optJSONObject);
                    }
                }
            }
            jSONArray.put(jSONObject);
            PrefsStore.putString("_upgrade_list", jSONArray.toString());
        } catch (Exception e2) {
            OtaLogger.logException(e2);
        }
    }

    public final void upgradePackage(int i) {
        boolean z2;
        int i2;
        File file;
        int i3 = i;
        UpgradeTasks.PackageUpdate packageUpdate = this.tasks.get(i3);
        int i4 = packageUpdate.type;
        // The force-upgrade option for the filter is passed on as the silent flag for both install
        // and uninstall.
        boolean d = this.info.store.getBoolOption(this.pkgFilter, OtaInfo.KeyType.FORCE_UPGRADE, false);
        OtaLogger.infoFormat("UpgradeCmd:%d-%s,type=%d,silence=%b,taskId=%s", i3, packageUpdate.packageName, i4, d, this.taskId);
        // Type 2 updates are uninstalled and need no file or check.
        if (i4 == 2) {
            this.installer.setListener(new PackageListener(i3, this));
            onInstallResult(i3, this.installer.unInstallPackageByType(packageUpdate.packageName, getInstallType(packageUpdate), d), false);
            return;
        }
        // The file is expected at the path built from the owner key and package name; a missing
        // file fails with code 24.
        String absolutePath = OtaUtils.buildFilePath(this.ownerKey, packageUpdate.packageName);
        File file3 = new File(absolutePath);
        if (!file3.exists()) {
            failPackage(i3, 24, "package file is not exist:" + packageUpdate.packageName);
            return;
        }
        // Parallel checking needs the update to request it and option 10 not to be "0"; the
        // default "1" allows it.
        boolean z4 = packageUpdate.parallelCheck && "0".compareTo(OtaInfoCache.getInstance().getOption(10, "1")) != 0;
        CdnCache cdnCache = CdnCache.getInstance();
        boolean contains = cdnCache.taskIds.contains(packageUpdate.taskId);
        OtaLogger.infoFormat("task downloaded by cdn=%b", Boolean.valueOf(contains));
        // An update marked as a CDN file whose task id was downloaded by CDN is checked with
        // SHA-256 against the value from findSha256. Every other update uses SHA-1 against the
        // update's sha1 field.
        boolean z5 = packageUpdate.cdnFile && contains;
        String str = "SHA-256";
        if (!z5) {
            str = "SHA-1";
        }
        OtaLogger.infoFormat("normal=%b,method=%s", Boolean.valueOf(contains), str);
        String str2 = packageUpdate.sha1;
        if (z5) {
            str2 = OtaUtils.findSha256(this.deviceId, this.ownerKey, this.pkgFilter, packageUpdate.packageName);
        }
        // Parallel mode also requires a CDN-marked file to have been fetched by CDN; a CDN file
        // fetched another way takes the sequential path.
        boolean z6 = z4 && (contains || !packageUpdate.cdnFile);
        VerifyProgressListener checkListener = new VerifyProgressListener(this, packageUpdate);
        if (z6) {
            // digest check and package check run in parallel
            StringBuffer stringBuffer = new StringBuffer();
            try {
                // Both tasks append any error text to the shared buffer and count down the latch,
                // so an empty buffer after both means both passed. A two-thread pool is created
                // for this call and shut down afterwards.
                CountDownLatch countDownLatch = new CountDownLatch(2);
                TaskExecutor.getInstance();
                ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 0L, TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>(4));
                executor.submit(new DigestVerifier(countDownLatch, stringBuffer, file3, str2, str));
                executor.submit(new PackageCheckTask(countDownLatch, stringBuffer, file3, checkListener));
                countDownLatch.await();
                executor.shutdown();
                str2 = stringBuffer.toString();
            } catch (Exception e) {
                // Any exception here, including an interruption, becomes the error text and fails
                // the package.
                OtaLogger.warn(e.toString());
                str2 = e.toString();
            }
        } else {
            StringBuffer stringBuffer2 = new StringBuffer();
            // Sequential mode runs only the digest check, on this thread and without a latch; the
            // package check is skipped.
            DigestVerifier digestVerifier = new DigestVerifier((CountDownLatch) null, stringBuffer2, file3, str2, str);
            digestVerifier.run();
            str2 = stringBuffer2.toString();
        }
        // Non-empty text is a failure: text containing "sha" gives 22 and anything else gives 23.
        // The file is deleted before the failure is recorded.
        if (!str2.isEmpty()) {
            if (str2.contains("sha")) {
                i2 = 22;
            } else {
                i2 = 23;
            }
            deleteDownloadedFile(file3, str2);
            failPackage(i3, i2, str2);
        } else {
            // When option 11 is set, it is an extension appended to the file name. The file is
            // renamed to name+ext in the same directory, replacing any existing target, and the
            // original is kept if the rename fails.
            String ext = OtaInfoCache.getInstance().getOption(11, "");
            String str3 = "";
            if (!TextUtils.isEmpty(ext)) {
                if (TextUtils.isEmpty("")) {
                    str3 = file3.getParent();
                }
                File file4 = new File(str3, file3.getName() + ext);
                if (file4.exists()) {
                    file4.delete();
                }
                if (!file3.renameTo(file4)) {
                    file4 = file3;
                }
                OtaLogger.infoFormat("ext=%s,path=%s", ext, str3);
                file = file4;
            } else {
                file = file3;
            }
            if (OtaInfo.isNormalPackage(packageUpdate)) {
                String absolutePath2 = file.getAbsolutePath();
                // Flag 64 is PackageManager.GET_SIGNATURES; the SHA-256 of the first signature is
                // used only to confirm that the archive carries a usable signature.
                PackageInfo packageArchiveInfo = OtaSdkHelper.appContext.getPackageManager().getPackageArchiveInfo(absolutePath2, 64);
                byte[] signDigest = new byte[0];
                if (packageArchiveInfo == null) {
                    OtaLogger.warn("getApkSign:wrong apk");
                } else if (packageArchiveInfo.signatures == null) {
                    OtaLogger.warn("getApkSign:not signed apk");
                } else {
                    OtaLogger.logInfo("getApkSign:sign size:" + packageArchiveInfo.signatures.length);
                    Signature[] signatureArr = packageArchiveInfo.signatures;
                    if (signatureArr.length > 0) {
                        byte[] byteArray = signatureArr[0].toByteArray();
                        if (byteArray != null && byteArray.length != 0) {
                            try {
                                signDigest = MessageDigest.getInstance("SHA-256").digest(byteArray);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                signDigest = new byte[0];
                            }
                        }
                    }
                }
                // An unreadable or unsigned archive, or a failed digest, leaves an empty digest,
                // so the file is deleted and the package fails with code 23.
                if (TextUtils.isEmpty(OtaUtils.toHex(signDigest))) {
                    deleteDownloadedFile(file, "invalid apk file:" + packageUpdate.packageName);
                    z2 = false;
                } else {
                    z2 = true;
                }
            } else {
                // Non-normal packages skip the signature check.
                z2 = true;
            }
            if (z2) {
                installPackageFile(file, i, packageUpdate, d);
            } else {
                failPackage(i, 23, "invalid apk file");
            }
        }
    }

    public void installPackageFile(File file, int i, UpgradeTasks.PackageUpdate packageUpdate, boolean z) {
        OtaLogger.infoFormat("call installPackage:pid=%s", this.ownerKey);
        // Installs directly when the stored task was not installed locally or when the package is
        // the system package; otherwise the local package is uninstalled first.
        if (!this.info.store.findTask(this.pkgFilter, true).localInstalled || "com.android.system".equals(packageUpdate.packageName)) {
            installPackage(file, i, packageUpdate, z);
            return;
        }
        // remove the locally installed package first, then install the new one
        OtaLogger.infoFormat("uninstall local pkg=%s", packageUpdate.packageName);
        // The listener installs once the uninstall reports either success or failure, so a failed
        // uninstall does not stop the install.
        this.installer.setListener(new RollbackListener(new RollbackTask() {
            @Override
            public void run() {
                installPackage(file, i, packageUpdate, z);
            }
        }));
        // The uninstall's return string is not examined; only the listener callback moves the run
        // on.
        this.installer.unInstallPackageByType(packageUpdate.packageName, getInstallType(packageUpdate), true);
    }

    /**
     * Deferred action that RollbackListener runs after the uninstall.
     */
    public interface RollbackTask {
        void run();
    }

    public static class RollbackListener implements IUpgradeListener {
        public RollbackTask retry;

        public RollbackListener(RollbackTask aVar) {
            this.retry = aVar;
        }

        /**
         * Runs the stored action and then drops it.
         */
        public final void rollback() {
            this.retry.run();
            this.retry = null;
        }

        @Override
        public void onFailed(String str, int i, String str2) {
            OtaLogger.warnFormat("uninstall [%s] fail (for rollback)", str);
            rollback();
        }

        @Override
        public void onSuccess(String str) {
            OtaLogger.warnFormat("uninstall [%s] success (for rollback)", str);
            rollback();
        }

        /**
         * Progress and write events of the uninstall are ignored.
         */
        @Override
        public void onProgress(String str, String str2, int i) {
        }

        @Override
        public void onWriteDone(String str) {
        }
    }

    public final boolean confirmUpgrade() {
        // A negative comparison proceeds without asking, while zero and positive values go to an
        // extended listener's upgradeConfirm when one is present. A plain listener accepts only at
        // zero, so a positive value without an extended listener declines.
        int compareVersion = OtaCommand.compareVersion(this.ownerKey, this.taskId);
        boolean z = false;
        String str = this.ownerKey;
        OtaLogger.infoFormat("request confirm:pid=%s,state=%d,local=%b", str, Integer.valueOf(compareVersion), Boolean.valueOf(isOffline()));
        if (compareVersion < 0) {
            return true;
        }
        boolean needConfirm = compareVersion != 0;
        IUpgradeListener iUpgradeListener = this.listener;
        if (iUpgradeListener instanceof IUpgradeListenerEx) {
            z = ((IUpgradeListenerEx) iUpgradeListener).upgradeConfirm(compareVersion);
            OtaLogger.infoFormat("user confirm upgrade=%b", Boolean.valueOf(z));
        } else if (!needConfirm) {
            z = true;
        }
        return z;
    }

    public void finishSuccess() {
        // For multi-app filters, the filter itself is recorded at its remote version.
        boolean multiApp = this.info.isMultiApp(this.pkgFilter);
        OtaLogger.warnFormat("[%s] is multiApp=%b", this.pkgFilter, multiApp);
        if (multiApp) {
            OtaInfo iI = this.info;
            String str = this.pkgFilter;
            iI.onFileChanged(str, iI.getRemoteVersion(str), false);
        }
        int length = this.pkgResults.length();
        // Each result group triggers a pass over the pending list. Entries matching pid and
        // package are reported as successes with that group's detail, their CDN task ids are
        // removed and saved, and their download tasks are cleared. The first pass removes the
        // entry, so later groups find none.
        for (int i = 0; i < length; i++) {
            JSONArray optJSONArray = this.pkgResults.optJSONArray(String.valueOf(i));
            if (optJSONArray != null) {
                String jSONArray = optJSONArray.toString();
                String str2 = this.ownerKey;
                String str3 = this.pkgFilter;
                String h = PrefsStore.getString("_upgrade_list");
                // An empty list skips the cleanup.
                if (!TextUtils.isEmpty(h)) {
                    JSONArray jSONArray2 = new JSONArray();
                    try {
                        JSONArray jSONArray3 = new JSONArray(h);
                        for (int i2 = 0; i2 < jSONArray3.length(); i2++) {
                            JSONObject jSONObject = jSONArray3.getJSONObject(i2);
                            String optString = jSONObject.optString("did");
                            String optString2 = jSONObject.optString("pid");
                            String optString3 = jSONObject.optString("package");
                            String optString4 = jSONObject.optString("taskid");
                            if (!optString3.equals(str3) || !optString2.equals(str2)) {
                                jSONArray2.put(jSONObject);
                            } else {
                                OtaUtils.reportTaskSuccess(jSONObject, str2, jSONArray);
                                CdnCache cdnCache = CdnCache.getInstance();
                                if (!TextUtils.isEmpty(optString4)) {
                                    cdnCache.taskIds.remove(optString4);
                                    cdnCache.save();
                                }
                                OtaUtils.clearDownloadTask(optString, str2, str3);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        String jSONArray4 = jSONArray2.toString();
                        PrefsStore.putString("_upgrade_list", jSONArray4);
                        OtaLogger.debugFormat("report1004 left:%s", jSONArray4);
                    }
                }
            }
        }
        // The listener learns of success before finish tears the command down.
        IUpgradeListener iUpgradeListener = this.listener;
        if (iUpgradeListener != null) {
            iUpgradeListener.onSuccess(this.pkgFilter);
        }
        finish();
    }
}
