/*
 * Implements the per-product update agent. Each public operation checks its arguments and replaces
 * an empty package name with the system package name. It then wraps the request in a command
 * object and hands it to the shared CommandDispatcher, so the actual check, download, interrupt
 * and install work runs elsewhere. State lives in shared singletons keyed by productId:
 * OtaInfoCache holds the product's OtaInfo, UpgradeRegistry holds the custom installer, and
 * PrefsStore holds the persisted flags and pending upgrade records. Construction must come first,
 * because it stores the OtaInfo that the other methods look up, and it also schedules a one-off
 * usage report shortly after.
 */
package ota.core;

import android.os.Build;
import android.text.TextUtils;

import com.baidu.commonlib.interfaces.ICheckUpdateListener;
import com.baidu.commonlib.interfaces.ICheckUpdateListenerEx;
import com.baidu.commonlib.interfaces.IDownloadListener;
import com.baidu.commonlib.interfaces.IOtaAgent;
import com.baidu.commonlib.interfaces.ISystemInfo;
import com.baidu.commonlib.interfaces.IUpgradeInterface;
import com.baidu.commonlib.interfaces.IUpgradeListener;
import com.baidu.otaplugin.infos.OtaInfo;

import app.update.CheckExistCommand;
import app.update.CheckUpdateCommand;
import app.update.CommandDispatcher;
import app.update.DownloadCommand;
import app.update.InterruptCommand;
import app.update.LocalUpgradeCommand;
import app.update.UpgradeCommand;
import ota.upgrade.UpgradeTasks;
import common.ReportClient;
import prefs.PrefsStore;
import log.OtaLogger;
import ota.OtaUtils;
import ota.sdk.OtaSdkHelper;
import cdn.CdnCache;

import java.io.File;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtaAgentImpl implements IOtaAgent {
    /**
     * Key for every lookup in the shared caches, and the product id attached to every command this
     * agent dispatches.
     */
    public final String productId;
    /**
     * Stores the product's OtaInfo before scheduling the report, so the task that runs 100 ms
     * later can find it; a later constructor call with the same pid replaces that OtaInfo.
     */
    public OtaAgentImpl(String did, String pid, String sharedKey, ISystemInfo systemInfo) {
        productId = pid;
        OtaInfoCache.getInstance().saveOtaInfo(did, pid, sharedKey, systemInfo);
        TaskExecutor.DelayedTask task = new TaskExecutor.DelayedTask(new Runnable() {
            @Override
            public void run() {
                UpgradeRegistry reg = UpgradeRegistry.getInstance();
                String productId = pid;
                OtaInfo info = OtaInfoCache.getInstance().getOtaInfo(productId);
                // The info may be missing by the time the task runs; in that case nothing is
                // reported.
                if(info == null) {
                    OtaLogger.error("ota info is null");
                    return;
                }
                // Serialises the request meta fields, those added through addReqMetaField, as the
                // delivery payload; only its length is logged.
                String properCache = new JSONObject(info.properties).toString();
                ReportClient.StatEvent event = new ReportClient.StatEvent(1005, productId);
                OtaLogger.infoFormat("reportDAU metaData=%d", properCache.length());
                event.put("delivery", properCache);
                // Option 0 from PrefsStore, defaulting to "1" when it was never set.
                String switchValue = OtaInfoCache.getInstance().getOption(0, "1");
                event.put("switch", switchValue);
                event.put("android", Build.VERSION.RELEASE);
                event.put("android_sdk", Build.VERSION.SDK_INT + "");

                // Storage is measured in the parent directory of the path that the system package
                // would use.
                String path = OtaUtils.buildFilePath(productId, "com.android.system");
                File f = new File(path).getParentFile();
                // File.getFreeSpace gives 0 when the path does not name an existing partition.
                long freeSpace = f.getFreeSpace();

                JSONObject objSpace = new JSONObject();
                try {
                    objSpace.put("free", freeSpace);
                    // listFiles gives null when the directory cannot be read, and then only the
                    // free space is sent.
                    File[] subFiles = f.listFiles();
                    if(subFiles != null) {
                        // Maps each entry name to its size; for example, a 10-byte file a and a
                        // directory b holding 5 bytes give {"free":N,"a":10,"b":5}.
                        for(File sub : subFiles) {
                            if(sub.isDirectory()) {
                                objSpace.put(sub.getName(), reg.getDirSize(sub));
                            } else if(sub.isFile()) {
                                objSpace.put(sub.getName(), sub.length());
                            } else {
                                // An entry that is neither a file nor a directory goes through
                                // getDirSize, which yields -1 when it cannot list the entry.
                                objSpace.put(sub.getName(), reg.getDirSize(sub));
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                String cacheSpace = objSpace.toString();
                OtaLogger.infoFormat("cacheSpace=%s", cacheSpace);
                event.put("space", cacheSpace);
                JSONArray pkgs = info.getLocalPackages(false);
                // app_info is attached only when there is at least one local package.
                if(pkgs.length() > 0) {
                    event.put("app_info", pkgs.toString());
                }
                OtaLogger.infoFormat("reportDAU pid=%s", productId);
                ReportClient.report(event);
            }

        }, 100L);
        // scheduleTasks runs the report once on its own thread; the constructor returns without
        // waiting for it.
        TaskExecutor.getInstance().scheduleTasks(task);
    }

    @Override
    public void addExtMetaData(String key, String value) {
        OtaInfo info = OtaInfoCache.getInstance().getOtaInfo(productId);
        // Throws NullPointerException when the agent's info is absent; a value that is not a JSON
        // object is logged and ignored, leaving jsonCache unchanged.
        Objects.requireNonNull(info);
        try {
            JSONObject data = new JSONObject(value);
            info.jsonCache.put(key, data);
        } catch (JSONException e) {
            OtaLogger.warn(e.toString());
        }
    }

    @Override
    public void addReqMetaField(String key, String value) {
        OtaInfo info = OtaInfoCache.getInstance().getOtaInfo(productId);
        OtaLogger.infoFormat("[%s]addReqMetaField key=%s,val=%s", info.productId, key, value);
        // Stored as a plain string and later sent in the delivery field of the usage report.
        info.properties.put(key, value);
    }

    @Override
    public void checkUpdate(boolean noLimit, ICheckUpdateListener listener) {
        if (listener == null) {
            OtaLogger.error("checkUpdate:null object");
            return;
        }

        // The non-silent check with an empty app list; the fourth argument is false here and true
        // in checkUpdateSilent.
        CheckUpdateCommand command = new CheckUpdateCommand(productId, "", noLimit, false, listener);
        CommandDispatcher.getInstance().putCommand(command);
    }

    @Override
    public void checkUpdateByList(boolean noLimit, List<String> appList, ICheckUpdateListener listener) {
        if (listener == null) {
            OtaLogger.error("checkUpdate:null object");
            return;
        }

        String apps = "";
        if(appList != null) {
            // Builds a semicolon-terminated list without the system package; for example, [x,
            // com.android.system, y] gives "x;y;". A null or empty list, or one holding only the
            // system package, gives "".
            if(appList.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for(String pkg : appList) {
                    if("com.android.system".equals(pkg)) continue;
                    builder.append(pkg).append(";");
                }
                apps = builder.toString();
            }
        }

        // Uses the four-argument constructor, which takes no silent flag.
        CheckUpdateCommand command = new CheckUpdateCommand(productId, apps, noLimit, listener);
        CommandDispatcher.getInstance().putCommand(command);
    }

    @Override
    public void checkUpdateSilent(boolean noLimit, ICheckUpdateListener l) {
        if (l == null) {
            OtaLogger.error("checkUpdate:null object");
            return;
        }

        CheckUpdateCommand command = new CheckUpdateCommand(productId, "", noLimit, true, l);
        CommandDispatcher.getInstance().putCommand(command);
    }

    @Override
    public void downLoad(String packageName, IDownloadListener l) {
        if (l == null) {
            OtaLogger.error("downLoad:null object");
            return;
        }

        if (TextUtils.isEmpty(packageName)) {
            packageName = "com.android.system";
        }

        // Tag 0 is the default for the tagged overload, which repeats both checks.
        downLoad(packageName, l, 0);
    }

    @Override
    public void downLoadAbort(String packageName) {
        boolean isEmpty = TextUtils.isEmpty(packageName);
        if (isEmpty) {
            packageName = "com.android.system";
        }

        // Only queues an interrupt for this one package; it does not wait for the download to
        // stop.
        InterruptCommand interruptCommand = new InterruptCommand(productId, packageName);
        CommandDispatcher.getInstance().putCommand(interruptCommand);
    }

    @Override
    public void downLoadAbortAll() {
        OtaInfo info = OtaInfoCache.getInstance().getOtaInfo(productId);
        // Sends one interrupt per task in the product's store, mapping an empty pkg to the system
        // package; an empty task list sends nothing.
        List<UpgradeTasks> tasks = info.store.tasks;
        for(UpgradeTasks task : tasks) {
            String pkg = task.pkg;
            if (TextUtils.isEmpty(pkg)) {
                pkg = "com.android.system";
            }

            InterruptCommand interruptCommand = new InterruptCommand(productId, pkg);
            CommandDispatcher.getInstance().putCommand(interruptCommand);
        }
    }

    @Override
    public void downLoadAll(IDownloadListener listener) {
        if (listener == null) {
            OtaLogger.error("downLoad:null object");
            return;
        }
        OtaInfo info = OtaInfoCache.getInstance().getOtaInfo(productId);
        List<UpgradeTasks> tasks = info.store.tasks;
        // Each task becomes its own DownloadCommand sharing the same listener; empty pkg values
        // are defaulted inside downLoad.
        for(UpgradeTasks task : tasks) {
            downLoad(task.pkg, listener, 0);
        }
    }

    @Override
    public String getSdkInfo() {
        OtaInfo otaInfo = OtaInfoCache.getInstance().getOtaInfo(productId);
        String vendorVersion = otaInfo.version;
        JSONObject object = new JSONObject();
        try {
            // The result holds vendor_version from the product's OtaInfo and an sdk_version fixed
            // in code.
            object.put("vendor_version", vendorVersion);
            object.put("sdk_version", "3.2.9.160");
        } catch (JSONException e) {
            OtaLogger.logException(e);
        }
        return object.toString();
    }

    @Override
    public void reportUpgrade(String packageName, String version) {
        if (TextUtils.isEmpty(packageName)) {
            packageName = "com.android.system";
        }
        OtaLogger.infoFormat("reportUpgrade [%s]", packageName);

        // When the product's info is present, a non-empty version replaces its stored version;
        // when it is absent, a system-package report sets OtaSdkHelper.sdkVersion instead, even to
        // an empty value.
        OtaInfo info = OtaInfoCache.getInstance().getOtaInfo(productId);
        if(info != null) {
            if(!TextUtils.isEmpty(version)) info.version = version;
        } else {
            if(packageName.equals("com.android.system")) {
                OtaSdkHelper.sdkVersion = version;
            }
        }
        // Clears the product's wait-for-reboot flag whether or not any record below matches.
        PrefsStore.putBoolean(productId+"_wait_reboot", false);
        String list = PrefsStore.getString("_upgrade_list");
        if(!TextUtils.isEmpty(list)) {
            // records of this package are reported and dropped, the others are kept
            JSONArray selected = new JSONArray();
            try {
                JSONArray array = new JSONArray(list);
                for(int index = 0; index<array.length(); index++) {
                    try {
                    JSONObject sub = array.getJSONObject(index);
                    String did = sub.optString("did");
                    String pid = sub.optString("pid");
                    String pkg = sub.optString("package");
                    String taskId = sub.optString("taskid");
                    // A record matches only when both its package and pid equal this call's
                    // package and productId, and its own did is used for the clean-up calls. For
                    // example, with records (P, system) and (P, x), reporting system leaves only
                    // the (P, x) record saved.
                    if(pkg.equals(packageName) && pid.equals(productId)) {
                        OtaUtils.reportUpgradeResult(sub, productId, true);
                        CdnCache cdnCache = CdnCache.getInstance();
                        Objects.requireNonNull(cdnCache);
                        // A task id is removed from the CDN cache, and the cache saved, only when
                        // the record has one.
                        if (!TextUtils.isEmpty(taskId)) {
                            cdnCache.taskIds.remove(taskId);
                            cdnCache.save();
                        }
                        OtaUtils.clearDownloadTask(did, productId, packageName);
                        OtaUtils.removeCachedTasks(did, productId, taskId);
                    } else {
                        selected.put(sub);
                    }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        selected.put(array.opt(index));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs even when the list itself fails to parse. An unreadable list becomes "[]".
                list = selected.toString();
                PrefsStore.putString("_upgrade_list", list);
                OtaLogger.debugFormat("report1004 left:%s", list);
            }
        }
    }
    @Override
    public void setCustomUpgrade(IUpgradeInterface inst) {
        UpgradeRegistry reg = UpgradeRegistry.getInstance();
        String key = productId;
        Objects.requireNonNull(reg);
        // Registers inst as this product's installer and replaces any earlier one;
        // getUpgradeInterface falls back to a new DefaultUpgrader when none is set. An empty
        // productId or a null inst only logs.
        if(TextUtils.isEmpty(key) || inst == null) {
            OtaLogger.error("set custom_upgrade_inst error");
        } else {
            reg.customUpgrades.put(key, inst);
        }
    }

    @Override
    public void upgrade(String packageName, IUpgradeListener l) {
        if (TextUtils.isEmpty(packageName)) {
            packageName = "com.android.system";
        }

        // The listener is passed on unchecked, unlike in the download and check methods.
        UpgradeCommand upgradeCommand = new UpgradeCommand(productId, packageName, l, false);
        CommandDispatcher.getInstance().putCommand(upgradeCommand);
    }

    @Override
    public void upgradeAll(IUpgradeListener listener) {
        OtaInfo info = OtaInfoCache.getInstance().getOtaInfo(productId);
        List<UpgradeTasks> tasks = info.store.tasks;
        // Creates one UpgradeCommand per stored task and passes task.pkg as stored, without the
        // empty-name default.
        for(UpgradeTasks task : tasks) {
            UpgradeCommand upgradeCommand = new UpgradeCommand(productId, task.pkg, listener, false);
            CommandDispatcher.getInstance().putCommand(upgradeCommand);
        }
    }

    @Override
    public void upgradeLocal(String sourcePath, IUpgradeListener l) {
        // Always targets the system package; sourcePath and the listener are passed on unchecked.
        LocalUpgradeCommand localUpgradeCommand = new LocalUpgradeCommand(productId, "com.android.system", sourcePath, l);
        CommandDispatcher.getInstance().putCommand(localUpgradeCommand);
    }

    @Override
    public void checkUpdate(String packageName, ICheckUpdateListenerEx ex, boolean noLimit) {
        if(ex == null) {
            OtaLogger.error("checkUpdateEx:null object");
            return;
        }
        if (TextUtils.isEmpty(packageName)) {
            packageName = "com.android.system";
        }
        // The extended check queues a CheckExistCommand rather than a CheckUpdateCommand; the
        // silent flag is false here and true in the next method.
        CheckExistCommand command = new CheckExistCommand(productId, packageName, noLimit, false, ex);
        CommandDispatcher.getInstance().putCommand(command);
    }

    @Override
    public void checkUpdateSilent(String packageName, ICheckUpdateListenerEx ex, boolean noLimit) {
        if(ex == null) {
            OtaLogger.error("checkUpdateEx:null object");
            return;
        }
        if (TextUtils.isEmpty(packageName)) {
            packageName = "com.android.system";
        }

        CheckExistCommand checkExistCommand = new CheckExistCommand(productId, packageName, noLimit, true, ex);
        CommandDispatcher.getInstance().putCommand(checkExistCommand);
    }

    @Override
    public void downLoad(String packageName, IDownloadListener l, int tag) {
        if(l == null) {
            OtaLogger.error("downLoad:error param");
            return;
        }

        if (TextUtils.isEmpty(packageName)) {
            packageName = "com.android.system";
        }

        // Every download entry point ends here, and the fourth argument is false for each of them.
        DownloadCommand downloadCommand = new DownloadCommand(productId, packageName, tag, false, l);
        CommandDispatcher.getInstance().putCommand(downloadCommand);
    }

    @Override
    public void downLoadAll(IDownloadListener listener, int tag) {
        // Has no listener check of its own; with a null listener, each task reaches the check in
        // downLoad and only logs.
        OtaInfo info = OtaInfoCache.getInstance().getOtaInfo(productId);
        List<UpgradeTasks> tasks = info.store.tasks;
        for(UpgradeTasks task : tasks) {
            downLoad(task.pkg, listener, tag);
        }
    }

    @Override
    public String getProductId() {
        return productId;
    }
}
