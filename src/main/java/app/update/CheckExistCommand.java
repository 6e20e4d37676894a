/*
 * Update check that wraps the caller's ICheckUpdateListenerEx in a CheckExistListener and can
 * confirm that a package's downloaded files are already present and intact. After a remote success
 * the listener builds the task JSON for the one pid; with checkLocal it hands the pid's tasks to a
 * LocalTaskVerifier on a background thread. After a remote failure with checkLocal, it reloads the
 * cached "TASK_DOWN" JSON, merges it into the cached OtaInfo and runs the same verifier, but only
 * when a task file exists on disk and compareVersion returns 0. The verifier checks each file's
 * digest, records the verified tasks in info.store.verifiedTasks and reports success with an
 * existence flag. Any other failure is forwarded to externalListener.onFail.
 */
package app.update;

import android.text.TextUtils;

import com.baidu.commonlib.interfaces.ICheckUpdateListener;
import com.baidu.commonlib.interfaces.ICheckUpdateListenerEx;
import com.baidu.otaplugin.commands.OtaCommand;
import com.baidu.otaplugin.infos.OtaInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import log.OtaLogger;
import ota.OtaUtils;
import ota.core.OtaInfoCache;
import ota.core.TaskExecutor;
import ota.upgrade.UpgradeTasks.PackageUpdate;

/**
 * 产品逻辑: 当不在<strong>强制检测</strong>模式下,允许直接检测本地任务。如果本地任务已存在且正确，则直接返回true；
 */

public class CheckExistCommand extends CheckUpdateCommand {

    /**
     * @param packageName 包名
     * @param pid         客户端ID
     * @param checkLocal  当远程检测失败时，是否检测本地任务是否已经存在
     * @param _silence    是否是后台行为
     * @param listener    更新检测回调
     */
    public CheckExistCommand(final String packageName, final String pid, final boolean checkLocal, final boolean _silence, final ICheckUpdateListenerEx listener) {
        // Force is fixed to false, so the parent constructor sets strict mode only when pid is
        // non-empty.
        super(packageName, pid, false, _silence, new CheckExistListener(packageName, pid, checkLocal, listener));
    }

    /**
     * Adapts the parent's ICheckUpdateListener callbacks to the pid-aware ICheckUpdateListenerEx
     * callbacks, adding the local-file checks.
     */
    public static class CheckExistListener implements ICheckUpdateListener {
        public final String packageName;
        public final ICheckUpdateListenerEx externalListener;
        public final String pid;
        public final boolean checkLocal;
        public final OtaInfo info;
        public final String downloadDir;

        public CheckExistListener(final String _pkg, final String _pid, final boolean _local, final ICheckUpdateListenerEx _listener) {
            packageName = _pkg;
            externalListener = _listener;
            pid = _pid;
            checkLocal = _local;
            // The OtaInfo is fetched once at construction and shared by both callbacks and the
            // verifier, so they all see what mergeTasks changes.
            info = OtaInfoCache.getInstance().getOtaInfo(_pkg);
            // Used as the first argument of getCacheString and findSha256.
            downloadDir = info.getDeviceId();
        }

        @Override
        public void onFail(final int code, final String msg) {
            OtaLogger.info("checkExist:fail");
            // Without checkLocal the remote failure is forwarded with its original code and
            // message.
            if (!checkLocal) {
                externalListener.onFail(pid, code, msg);
            } else {
                OtaLogger.info("then checkLocal");
                JSONArray localTask = null;
                // An empty cached string or one that fails to parse leaves localTask null, which
                // ends in onFail.
                final String s = OtaUtils.getCacheString(downloadDir, packageName, "TASK_DOWN");
                if (!TextUtils.isEmpty(s)) {
                    OtaLogger.debugFormat("loadDownloadTasks[%s]=%s", packageName, s);
                    try {
                        localTask = new JSONArray(s);
                    } catch (Exception e) {
                        OtaLogger.warn(e.toString());
                    }
                }
                if (localTask == null) {
                    OtaLogger.warn("checkExist:localTask is null");
                    externalListener.onFail(pid, code, msg);
                } else {
                    final List<String> _tasks = new ArrayList<>();
                    // The local tasks must be merged into info before getTaskId, buildTaskJson and
                    // getTasks run, because all three read from info.
                    info.mergeTasks(null, localTask, _tasks);
                    final String taskId = info.getTaskId(pid);
                    final ArrayList<String> pids = new ArrayList<>();
                    pids.add(pid);
                    // The JSON covers only this pid; an empty result means there is nothing to
                    // report.
                    final String buildTaskJson = info.buildTaskJson(pids);
                    if (TextUtils.isEmpty(buildTaskJson)) {
                        externalListener.onFail(pid, code, msg);
                    } else {
                        final List<PackageUpdate> tasks = info.getTasks(pid, true);
                        if (!tasks.isEmpty()) {
                            boolean hasDownloadFile = false;
                            // One file on disk is enough to continue; the loop stops at the first
                            // one found.
                            for (PackageUpdate update : tasks) {
                                final String filePath = OtaUtils.buildFilePath(packageName, update.fileName);
                                if (new File(filePath).exists()) {
                                    hasDownloadFile = true;
                                    break;
                                }
                            }
                            if (hasDownloadFile) {
                                // Only a result of 0 leads on to verification; any other value
                                // reports the original failure.
                                final int taskState = OtaCommand.compareVersion(packageName, taskId);
                                OtaLogger.infoFormat("checkExist:taskState=%d", taskState);
                                if (taskState == 0) {
                                    // The verifier ends in externalListener.onSuccess, so a failed
                                    // remote check can still produce a success callback that
                                    // carries the locally built JSON.
                                    TaskExecutor.getInstance().runInBackground(new LocalTaskVerifier(tasks, buildTaskJson));
                                } else {
                                    externalListener.onFail(pid, code, msg);
                                }
                            } else {
                                OtaLogger.infoFormat("checkExist:[%s]'s file is not exist", pid);
                                externalListener.onFail(pid, code, msg);
                            }
                        } else {
                            externalListener.onFail(pid, code, msg);
                        }
                    }
                }
            }
        }

        @Override
        public void onSuccess(final String response) {
            OtaLogger.infoFormat("checkExist:success,then check [%s]'s existing[%b]", pid, checkLocal);
            final ArrayList<String> pids = new ArrayList<>();
            pids.add(pid);
            final String buildTaskJson = info.buildTaskJson(pids);
            if (TextUtils.isEmpty(buildTaskJson)) {
                // Goes through this listener's own onFail, so with checkLocal an empty JSON still
                // falls back to the local-task check, here with code 3.
                onFail(3, "no response");
            } else if (!checkLocal) {
                // Without checkLocal, success is reported at once with the existence flag false,
                // and no file is read.
                externalListener.onSuccess(pid, buildTaskJson, false);
            } else {
                final List<PackageUpdate> tasks = info.getTasks(pid, true);
                if (tasks.isEmpty()) {
                    // Example: with checkLocal and no tasks for the pid, onFail(3, "no response")
                    // runs and then tries the cached "TASK_DOWN" tasks.
                    onFail(3, "no response");
                } else {
                    TaskExecutor.getInstance().runInBackground(new LocalTaskVerifier(tasks, buildTaskJson));
                }
            }
        }

        /**
         * Runs on a TaskExecutor background thread, so externalListener.onSuccess is also called
         * from that thread.
         */
        public class LocalTaskVerifier implements Runnable {
            public final List<PackageUpdate> tasks;
            public final String response;

            public LocalTaskVerifier(final List<PackageUpdate> _tasks, final String _response) {
                tasks = _tasks;
                response = _response;
            }

            @Override
            public void run() {
                // Starts as true and is cleared at the first file that fails its check, which also
                // ends the loop.
                boolean isExist = true;
                int doneCount = 0;
                for (final PackageUpdate update : tasks) {
                    // Tasks with status 2 are counted in doneCount and skip the digest check.
                    if (update.status == 2) {
                        doneCount++;
                    } else {
                        // 从远程任务中查找同名文件的摘要
                        String rem = "";
                        // The expected SHA-1 comes from the remote task's file with exactly the
                        // same name; if no name matches, rem stays empty.
                        for (final PackageUpdate remote : CheckExistListener.this.info.store.findTask(CheckExistListener.this.pid, true).files) {
                            if (remote.fileName.compareTo(update.fileName) == 0) {
                                rem = remote.sha1;
                                break;
                            }
                        }
                        String digestLike = "SHA-1";
                        if (update.useSha256) {
                            // For SHA-256 files the expected value is taken from findSha256
                            // instead, and any SHA-1 value found above is replaced.
                            rem = OtaUtils.findSha256(CheckExistListener.this.downloadDir, CheckExistListener.this.packageName, CheckExistListener.this.pid, update.fileName);
                            digestLike = "SHA-256";
                        }
                        // An empty expected digest counts as a failed check, so such a file can
                        // never pass.
                        boolean isChecked = !TextUtils.isEmpty(rem);
                        // check emptiness
                        if (isChecked) {
                            final String path = OtaUtils.buildFilePath(CheckExistListener.this.packageName, update.fileName);
                            OtaLogger.infoFormat("checkExist: begin check[%s]'s %s", path, digestLike);
                            final File file = new File(path);
                            final String local = OtaUtils.computeDigest(file, digestLike, null);
                            // The hex digests are compared ignoring case, and the file must also
                            // exist.
                            isChecked = (local.compareToIgnoreCase(rem) == 0 && file.exists());
                            OtaLogger.infoFormat("check %s: local=%s,rem=%s", digestLike, local, rem);
                        }
                        if (!isChecked) {
                            isExist = false;
                            break;
                        }
                    }
                }
                // 全部任务已完成或文件均校验通过时，记录该任务列表
                if (tasks.size() == doneCount || isExist) {
                    isExist = true;
                    // Stores a fresh getTasks result for the pid, not the list that was just
                    // iterated.
                    CheckExistListener.this.info.store.verifiedTasks.put(CheckExistListener.this.pid, CheckExistListener.this.info.getTasks(CheckExistListener.this.pid, true));
                }
                OtaLogger.infoFormat("checkExist onSuccess[%b]", isExist);
                // response is the single-pid JSON built by the caller of this verifier.
                CheckExistListener.this.externalListener.onSuccess(CheckExistListener.this.pid, this.response, isExist);
            }
        }
    }
}
