/*
 * Downloads the update packages of one package filter, one after another, and reports progress,
 * results and statistics to a listener and a stat client. execute splits the filter's tasks into
 * pendingTasks and calls startDownload(0). Each started request carries a DownloadCallback; when
 * the file arrives, the callback checks its hash, adds the package size to doneBytes, and then
 * either starts the next index or, after the last one, stores the finished task and calls finish.
 * All callbacks of one command share doneBytes, totalBytes and resultDetails, so progress is
 * measured against the sum of all package sizes. A failure, pause or cancel ends the whole command
 * through notifyFailure or finish, and finish detaches every request listener.
 */
package app.update;

import android.text.TextUtils;

import com.baidu.commonlib.interfaces.IDownloadListener;
import com.baidu.commonlib.interfaces.IDownloadListenerEx;
import com.baidu.otaplugin.commands.OtaCommand;
import com.baidu.otaplugin.infos.OtaInfo;
import ota.upgrade.UpgradeTasks.PackageUpdate;
import common.ProgressCallback;
import common.ReportClient;
import common.ReportClient.StatEvent;
import download.DownloadManager;
import download.DownloadRequest;
import ota.OtaUtils;
import ota.core.OtaInfoCache;
import log.OtaLogger;
import job.DownloadJob;
import job.DownloadJobImpl;
import cdn.CdnCache;
import tracker.DownloadTask2;
import tracker.TaskRecord;
import app.device4.DeviceInfo2;
import app.device4.DeviceListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * execute writes early errors into the inherited state (tag, value 11, status 1) instead of
 * calling the listener. isReady later turns that state into listener callbacks.
 */
public class DownloadCommand extends OtaCommand {

    /**
     * Task id read from the OTA info for this filter; it tags every stat event this command sends.
     */
    public final String taskId;
    public DownloadCommand(String pid, String filter, int factor, boolean silent, IDownloadListener callback) {
        super(pid, filter, silent);
        // A non-positive thread count leaves the request's own thread setting untouched in
        // startDownload.
        this.threadCount = factor;
        listener = callback;
        taskId = info.getTaskId(filter);
        // Option 1 holds the block size as text, with default 500; a non-numeric value makes
        // Integer.parseInt throw here, in the constructor.
        String blockSize = OtaInfoCache.getInstance().getOption(1, "500");
        this.blockSize = Integer.parseInt(blockSize);
    }

    /**
     * Listener for one package's download; index is its position in pendingTasks. Going by the
     * code, onError handles a fully downloaded file, onResult a failure and onComplete a pause.
     * Each of these three sets owner to null, so every later event returns early or does nothing.
     */
    public static class DownloadCallback implements DeviceListener {
        public final int index;
        public final int progressInterval;
        public final PackageUpdate task;
        public final String filePath;
        /**
         * Volatile, so the null written when the download ends is visible to any thread that
         * delivers a later event.
         */
        public volatile DownloadCommand owner;
        /**
         * Set to true by onLevelChanged and never reset; once true, onProgress uses the scaling
         * that leaves room for the 5% preparation share.
         */
        public boolean prepared = false;
        /**
         * Expected size from the task; every progress share of this package is a fraction of it.
         */
        public final long fileBytes;

        public DownloadCallback(DownloadCommand ctx, int idx, PackageUpdate t, String fp, int interval) {
            owner = ctx;
            task = t;
            index = idx;
            filePath = fp;
            progressInterval = interval;
            fileBytes = task.size;
        }

        /**
         * Runs when the file is complete: verifies its digest, then either records success and
         * moves on, or deletes the file and fails the whole command.
         */
        @Override
        public void onError(long fileSize, long existSize, String sha256) {
            if(null==owner){
                OtaLogger.error("onFinished:context is null");
                return;
            }
            OtaLogger.infoFormat("[%d][%s] check sha,sha256=%d", index, task.packageName, sha256.length());

            String sha = "";
            String errString = "";
            File file = new File(filePath);
            // without a sha256 the package's SHA-1 is compared instead
            String remoteSha = sha256;
            // An empty sha256 switches both the expected value and the algorithm to the package's
            // SHA-1.
            if (TextUtils.isEmpty(sha256)) {
                remoteSha = task.sha1;
            }
            try {
                String calcSha = TextUtils.isEmpty(sha256) ? "SHA-1":"SHA-256";
                sha = OtaUtils.computeDigest(file, calcSha, new ProgressCallback() {
                    long lastReport = 0;
                    @Override
                    public void onProgress(double percent) {
                        // An existSize of zero or less suppresses all hash progress.
                        if (existSize <= 0)return;
                        long ts = System.currentTimeMillis();
                        // Reports at most once per progressInterval milliseconds; startDownload
                        // passes the blockSize value as this interval.
                        if ((ts - lastReport) < progressInterval)return;
                        lastReport = ts;
                        // Hashing fills the last 5% of the package. For fileBytes 1000 and percent
                        // 50: (95 + 2.5) / 100 * 1000 = 975, and reportProgress adds doneBytes to
                        // that.
                        long size = (long)(((95.0 + percent/20)/100.0)*fileBytes);
                        reportProgress(owner, size);
                    }
                });
            } catch (Exception ex) {
                // On failure sha stays empty, and this text becomes the failure message below.
                errString = ex.toString();

            }

            OtaLogger.infoFormat("[%d][%s] finished", index, task.packageName);
            String errMsg;
            // Passed to reportResult as needReport, so the success stat is sent only when
            // existSize was 0.
            boolean isFirstTask = existSize == 0;
            if (0 == remoteSha.compareToIgnoreCase(sha)) {
                long taskBytes = fileBytes;
                DownloadCommand ctx = owner;
                // The same entry this callback was built for in startDownload.
                PackageUpdate task2 = ctx.pendingTasks.get(index);
                // Code 0 goes into resultDetails for the stat sent after the last package.
                ctx.recordResult(task2, 0, "");
                // save file sha256
                if(!TextUtils.isEmpty(sha256)){
                    try {
                        JSONArray hashArray;
                        // The cache holds a JSON array with one object per filter, keyed by
                        // "package". Inside it, each package name maps to an object holding
                        // sha256. The matching object is updated in place, or a new one is
                        // appended.
                        String data = OtaUtils.getCacheString(ctx.deviceId, ctx.ownerKey, "SHA-256");
                        if(TextUtils.isEmpty(data)){
                            hashArray = new JSONArray();
                        }else{
                            hashArray = new JSONArray(data);
                        }
                        boolean isFound = false;
                        for (int i = 0; i < hashArray.length(); i++) {
                            JSONObject object = hashArray.optJSONObject(i);
                            if (null!=object && object.optString("package").equals(ctx.pkgFilter)) {
                                JSONObject obj = object.optJSONObject(task2.packageName);
                                if(null==obj){
                                    obj = new JSONObject();
                                    object.put(task2.packageName, obj);
                                }
                                obj.put("sha256", sha256);
                                isFound = true;
                                break;
                            }
                        }
                        if(!isFound){
                            JSONObject object = new JSONObject();
                            object.put("package",ctx.pkgFilter);
                            JSONObject obj = new JSONObject();
                            obj.put("sha256", sha256);
                            object.put(task2.packageName, obj);
                            hashArray.put(object);
                        }
                        data = hashArray.toString();
                        OtaUtils.putCacheString(ctx.deviceId, ctx.ownerKey,"SHA-256", data);
                        OtaLogger.debugFormat("storeSha256[%s,%s]=%s", ctx.ownerKey, ctx.pkgFilter, data);
                    } catch (Exception ex) {
                        // A cache failure is only logged; the package still counts as verified.
                        OtaLogger.logException(ex);
                    }
                }
                // Added only after verification, so progress for the next package starts from the
                // bytes of all verified ones.
                ctx.doneBytes += taskBytes;
                int i = index + 1;
                // True only after the last pending package: with three packages, the third has
                // index 2 and i becomes 3.
                if (i == ctx.taskCount) {
                    OtaInfo otaInfo = ctx.info;
                    String pkg = ctx.pkgFilter;
                    String ownerKey = otaInfo.productId;
                    String deviceId = otaInfo.deviceId;
                    try {
                        // TASK_DOWN keeps one record per filter, filled by fillTaskJson; a record
                        // with the same package is replaced, otherwise the new one is appended.
                        // The keys here come from the OtaInfo's productId and deviceId.
                        String json = OtaUtils.getCacheString(deviceId, ownerKey, "TASK_DOWN");
                        JSONArray array = TextUtils.isEmpty(json)?new JSONArray():new JSONArray(json);
                        JSONObject record = new JSONObject();
                        otaInfo.fillTaskJson(pkg, record);
                        boolean isFound = false;
                        for (int j = 0; j < array.length(); j++) {
                            String pkgName = array.getJSONObject(j).optString("package");
                            if (pkgName.equals(pkg)) {
                                array.put(j, record);
                                isFound = true;
                                break;
                            }
                        }
                        if(!isFound){
                            array.put(record);
                        }
                        json = array.toString();
                        OtaUtils.putCacheString(deviceId, ownerKey, "TASK_DOWN", json);
                        OtaLogger.debugFormat("storeDownloadTask[%s]=%s", ownerKey, json);
                    } catch (Exception ex) {
                        OtaLogger.logException(ex);
                    }
                    // Order is success stat, then listener, then finish, which clears the
                    // listeners of every request.
                    ctx.reportResult(true, isFirstTask, 0, "");
                    IDownloadListener dl = ctx.listener;
                    if (dl != null) {
                        dl.onFinished(ctx.pkgFilter);
                    }
                    ctx.finish();
                } else {
                    // Starts the next package; indexes run from 0 to taskCount - 1.
                    ctx.startDownload(i);
                }
            } else {
                // On a mismatch or hashing failure the file is deleted before the failure is
                // reported.
                boolean wasRemoved = OtaUtils.deleteApkFiles(file);
                OtaLogger.warnFormat("sha=%s,remoteSha=%s,del=%b", sha, remoteSha, wasRemoved);
                // An empty sha means hashing threw, so the exception text is used; otherwise the
                // message names the mismatch. Code 17 is reported either way.
                errMsg = TextUtils.isEmpty(sha) ? errString : "sha is not equal";
                reportFailure(this.owner, task, 17, errMsg);
            }
            owner = null;
        }

        /**
         * Reports statusCode and errinfo through reportFailure, which ends the whole command, not
         * just this package.
         */
        @Override
        public void onResult(int statusCode,String errinfo,long fileSize,long existSize) {
            OtaLogger.warnFormat("[%d][%s][%d][%s] failed", index, task.packageName, statusCode, errinfo);
            if(null!=owner){
                reportFailure(owner, task, statusCode, errinfo);
            }
            owner = null;
        }

        /**
         * Pause: calls the listener's onPaused and finishes the command, without recording a
         * result or clearing the stored task.
         */
        @Override
        public void onComplete() {
            OtaLogger.infoFormat("[%d][%s] paused", index, task.packageName);
            if(null!=owner){
                DownloadCommand ctx = owner;
                if(null!=ctx.listener) {
                    ctx.listener.onPaused(ctx.pkgFilter);
                }
                ctx.finish();
            }
            owner = null;
        }

        @Override
        public void onProgress(long current, long total) {
            if(null==owner) {
                OtaLogger.error("onProgress:context is null");
                return;
            }
            // Download bytes fill 95% of the package, or 85% after the 5% preparation share once
            // prepared. For fileBytes 1000 and current 1000, the unprepared result is 950 and the
            // prepared one is 850 + 50 = 900.
            double factor = prepared ? 0.85f:0.95f;
            double size = (double)current*factor;
            if(prepared)size+=(fileBytes*0.05);
            reportProgress(owner, (long)size);
        }

        @Override
        public void onStart() {
            OtaLogger.infoFormat("[%d][%s] pending", index, task.packageName);
            if(null==owner)return;
            DownloadCommand ctx = owner;
            // Only the first package signals onPending, so the listener sees one pending event per
            // command.
            if (index == 0) {
                IDownloadListener dl = ctx.listener;
                if (dl != null) {
                    dl.onPending(ctx.pkgFilter);
                }
            }
        }

        @Override
        public void onStop() {
            if(null==owner) {
                OtaLogger.error("onStart:context is null");
                return;
            }
            DownloadCommand ctx = owner;
            // Only the first package sends stat event 1006, with task id, versions and session;
            // from_cache is added only when the stored task was marked as from cache.
            if (index == 0) {
                String pid = ctx.ownerKey;
                StatEvent event = new StatEvent(1006, pid);
                event.put("taskid", ctx.taskId);
                String newVer = ctx.info.getRemoteVersion(ctx.pkgFilter);
                event.put("newver", newVer);
                event.put("package", ctx.pkgFilter);
                OtaInfo otaInfo = ctx.info;
                String curVer = otaInfo.getVersion(ctx.pkgFilter);
                event.put("curver", curVer);
                String sessionId = ctx.info.getSessionId(ctx.pkgFilter);
                event.put("sessionid", sessionId);
                if(otaInfo.store.findTask(ctx.pkgFilter, true).fromCache){
                    event.put("from_cache", "1");
                }
                ReportClient.report(event);
            }
        }

        @Override
        public void onLevelChanged(boolean levelChanged,float detail) {
            if(null==owner) {
                OtaLogger.error("onPrepare:context is null");
                return;
            }
            // Once any call reports a level change, prepared stays true.
            prepared = prepared || levelChanged;
            // While prepared, detail is a percent of the 5% preparation share: fileBytes 1000 and
            // detail 40 give 1000 * 0.05 * 40 / 100 = 20 bytes.
            if (prepared && detail > 0) {
                long size = (long)(((double)fileBytes*0.05*detail)/100);
                reportProgress(owner, size);
            } else {
                // Otherwise (not yet prepared, or detail 0) this is a prepare notice, and only
                // index 0 forwards onPrepare.
                OtaLogger.infoFormat("[%d][%s] prepare", index, task.packageName);
                DownloadCommand ctx = owner;
                int i = index;
                if(i==0){
                    IDownloadListener dl = ctx.listener;
                    if (dl != null) {
                        dl.onPrepare(ctx.pkgFilter);
                    }
                }
            }
        }
    }

    /**
     * Number of pending packages, set in execute; it stays 1 until then.
     */
    public int taskCount = 1;
    public final int blockSize;
    public final int threadCount;
    /**
     * Count of recordResult calls; its running value picks the bucket of each entry.
     */
    public int resultCount = 0;
    /**
     * Set in execute; reportResult measures the elapsed time from it.
     */
    public long startTime = 0;
    /**
     * Sum of all pending package sizes and the denominator of every progress report.
     */
    public long totalBytes = 0;
    /**
     * Sizes of packages whose hash matched; reportProgress adds it to the current package's share.
     */
    public long doneBytes = 0;
    public IDownloadListener listener;
    /**
     * Maps a bucket id ("0", "1", ...) to a JSON array of per-package results, with at most ten
     * per bucket.
     */
    public final JSONObject resultDetails = new JSONObject();
    /**
     * TaskRecord of each started package; cancel cancels each one.
     */
    public final Map<String, DownloadTask2> taskHandles = new HashMap<>();//package names
    /**
     * DownloadRequest of each started package, keyed by package name.
     */
    public final Map<String, DeviceInfo2> downloaders = new HashMap<>();
    /**
     * Packages with updType 0 or 1, in task order; a callback's index points into this list.
     */
    public final List<PackageUpdate> pendingTasks = new ArrayList<>();

    @Override
    public void cancel() {
        // startDownload also checks this flag before each next package, and then reports a pause
        // and finishes.
        cancelled = true;
        for (Map.Entry<String, DownloadTask2> entry : taskHandles.entrySet()) {
            DownloadTask2 task = entry.getValue();
            task.cancel();
        }
    }

    @Override
    public void finish() {
        // This class keeps the requests only in downloaders, so their listeners are cleared before
        // the map is emptied.
        for (Map.Entry<String, DeviceInfo2> entry : downloaders.entrySet()) {
            DeviceInfo2 downloader = entry.getValue();
            downloader.setListener(null);
        }
        downloaders.clear();
        taskHandles.clear();
        super.finish();
    }

    @Override
    public OtaCommand.CmdType getType() {
        return OtaCommand.CmdType.Download;
    }

    @Override
    public boolean conflictsWith(OtaCommand oc) {
        return oc.getType() == CmdType.Silence;
    }

    /**
     * Splits the filter's tasks and starts the first download. Errors are only written to state
     * for isReady to report.
     */
    @Override
    public void execute() {
        OtaLogger.infoFormat("download-->%s,silent=%b", this.pkgFilter, persistent);
        List<PackageUpdate> tasks = info.getTasks(this.pkgFilter, true);
        if (tasks == null||tasks.isEmpty()){
            state.tag = "invalid param";
            state.value = 11;
            state.status = 1;
            return;
        }
        if(cancelled){
            StateTracker stateTracker = state;
            stateTracker.tag = "canceled";
            stateTracker.value = 11;
            stateTracker.status = 1;
            return;
        }
        int index = 0;
        // rollback is read here only for the log line.
        boolean rollback = info.store.findTask(this.pkgFilter, true).rollback;
        OtaLogger.infoFormat("download-->%s,rollback=%b", this.pkgFilter, rollback);
        for (PackageUpdate task : tasks) {
            // Rollback tasks are skipped entirely; updType 2 tasks are counted in index but not
            // downloaded.
            if(task.rollback)continue;
            int updType = task.updType;
            if (updType == 2) {
                index++;
            } else if (updType == 0 || updType == 1) {
                pendingTasks.add(task);
            }else{
                state.tag = "invalid updType";
                state.value = 11;
                state.status = 1;
            }
        }
        // Stores the full list back, including the rollback and updType 2 tasks.
        info.putTasks(this.pkgFilter,tasks);
        startTime = System.currentTimeMillis();
        int size = pendingTasks.size();
        taskCount = size;
        if (size > 0) {
            for (PackageUpdate task : pendingTasks) {
                long size10 = task.size;
                totalBytes += size10;
            }
            this.state.status = 2;
            this.state.value = 0;
            OtaLogger.infoFormat("fileTotalBytes=%d", totalBytes);
            startDownload(0);
        } else if (index == 0) {
            state.tag = "version is not available";
            state.value = 11;
            state.status = 1;
        }
    }

    /**
     * A running state becomes notifyFailure with the stored value and tag. An idle state is
     * treated as success: onPrepare, a success stat, onFinished, then finish. Returns isDone as it
     * stands afterwards.
     */
    @Override
    public boolean isReady() {
        if(state.isRunning()) {
            notifyFailure(state.value, state.tag);
        }else if(state.isIdle()){
            IDownloadListener dl = listener;
            if (dl != null) {
                dl.onPrepare(pkgFilter);
            }
            reportResult(true, true, 0, "");
            dl = listener;
            if (dl != null) {
                dl.onFinished(pkgFilter);
            }
            finish();
        }
        return state.isDone();
    }

    /**
     * Returns true only when there is no neighbour. Otherwise the neighbour is cast to
     * DownloadCommand, which throws for any other type. If the neighbour's listener is null, or an
     * IDownloadListenerEx (first told onReplaced), it takes this command's listener and stops
     * being persistent; with any other listener nothing is handed over. In every case this state
     * is reset and false is returned.
     */
    @Override
    public boolean allowsInterrupt() {
        OtaCommand neighbor = findNeighbor(0);
        if(null==neighbor)return true;
        DownloadCommand ctx = (DownloadCommand) neighbor;
        IDownloadListener dl = ctx.listener;
        if(dl instanceof IDownloadListenerEx) {
            ((IDownloadListenerEx) dl).onReplaced(pkgFilter);
            ctx.listener = listener;
            ctx.persistent = false;
            OtaLogger.info("download listener replaced");
        } else if(null==dl){
            ctx.listener = listener;
            ctx.persistent = false;
            OtaLogger.info("download listener replaced");
        }
        OtaLogger.warn("download filtered");
        state.reset();
        return false;
    }

    public final void notifyFailure(int code, String errInfo) {
        // Code 11, the parameter error set by execute, is only logged and sends no stat; any other
        // code is reported as a failure stat.
        if (code != 11) {
            reportResult(false, true, code, errInfo);
        } else {
            OtaLogger.warnFormat("pid=%s-Download param error=%s", ownerKey, errInfo);
        }
        IDownloadListener dl = listener;
        if (dl != null) {
            dl.onFailed(pkgFilter, code, errInfo);
        }
        finish();
    }

    /**
     * Records the failed package, clears the filter's tasks in info and its stored download task,
     * then ends the command through notifyFailure.
     */
    public static void reportFailure(DownloadCommand ctx, PackageUpdate task, int code, String errString) {
        ctx.recordResult(task, code, errString);
        ctx.info.putTasks(ctx.pkgFilter,null);
        OtaUtils.clearDownloadTask(ctx.deviceId, ctx.ownerKey, ctx.pkgFilter);
        ctx.notifyFailure(code, errString);
    }

    public static void reportProgress(DownloadCommand ctx, long size) {
        // doneBytes turns the current package's bytes into overall bytes. With doneBytes 2000,
        // size 500 and totalBytes 4000, the listener gets 2500 of 4000 and the log shows 62.5.
        size += ctx.doneBytes;
        long total = ctx.totalBytes;
        float progress = ((float) size) * 1.0f / ((float) total);
        OtaLogger.infoFormat("[%s] progress=%f",ctx.pkgFilter,100.0f*progress);
        IDownloadListener dl = ctx.listener;
        if (dl != null) {
            dl.onProgress(ctx.pkgFilter,size,total);
        }
    }

    public final void recordResult(PackageUpdate item, int statusCode, String errInfo) {
        // results are grouped in buckets of ten packages
        int idx = resultCount++;
        int bucketId = idx/10;
        try {
            String id = String.valueOf(bucketId);
            JSONArray packageArray = resultDetails.optJSONArray(id);
            if(null==packageArray) {
                packageArray = new JSONArray();
            }
            JSONObject object = new JSONObject();
            object.put("pkg_name", item.packageName);
            object.put("pkg_new_ver", item.newVersion);
            String oldVersion = info.getVersion(item.packageName);
            object.put("pkg_old_ver", oldVersion);
            object.put("pkg_reason", errInfo);
            object.put("pkg_reason_code", statusCode);
            packageArray.put(object);
            resultDetails.put(String.valueOf(bucketId), packageArray);
        } catch (Exception e) {
            // A JSON failure drops only this entry; resultCount has already advanced.
            e.printStackTrace();
        }
    }

    public final void reportResult(boolean isSuccess, boolean needReport,int statusCode,String errInfo) {
        // A false needReport skips everything, including the success or error log.
        if(!needReport){
            OtaLogger.infoFormat("pid=%s-Download existedFile, don't report[%s]",ownerKey,taskId);
            return;
        }
        int errorCode = statusCode;
        long cost = System.currentTimeMillis()-startTime;
        String errString = errInfo;
        if (isSuccess) {
            OtaLogger.infoFormat("pid=%s-Download success:taskId=%s,cost=%ds", ownerKey, taskId, cost/1000);
        } else {
            OtaLogger.warnFormat("pid=%s-Download error:taskId=%s,err=%d,string=%s",ownerKey,taskId,errorCode,errString);
        }
        int resultCount = resultDetails.length();
        // Sends one stat event 1002 per bucket, each with the same command-level fields plus that
        // bucket's package details; with no recorded results nothing is sent.
        for(int i = 0;i<resultCount;i++) {
            StatEvent event = new StatEvent(1002, ownerKey);
            event.put("taskid", taskId);
            String newVer = info.getRemoteVersion(pkgFilter);
            event.put("newver", newVer);
            String result = isSuccess ? "0" : "1";
            event.put("result", result);
            event.put("package", pkgFilter);
            String curVer = info.getVersion(pkgFilter);
            event.put("curver", curVer);
            String sessionId = info.getSessionId(pkgFilter);
            event.put("sessionid", sessionId);
            boolean block = info.store.findTask(pkgFilter, true).fromCache;
            if (block) {
                event.put("from_cache", "1");
            }
            JSONArray packageArray = resultDetails.optJSONArray(String.valueOf(i));
            if (null!=packageArray) {
                event.put("pkg_result_detail", packageArray.toString());
            }
            // Both maps are keyed by package name but read by pkgFilter, so these extras appear
            // only when a started package has the filter's name.
            DownloadTask2 handle = taskHandles.get(pkgFilter);
            if (null!=handle) {
                handle.fillStat(event);
            }
            DeviceInfo2 downloader = downloaders.get(pkgFilter);
            if (null!=downloader) {
                event.put("file_bytes", String.valueOf(downloader.getElapsed()));
            }
            if (cost > 0) {
                event.put("time", String.valueOf(cost));
            }
            if (!TextUtils.isEmpty(errString)) {
                // The code is zero-padded to three digits, so code 17 gives "[017]sha is not
                // equal".
                String errMsg = String.format(Locale.ROOT, "[%03d]%s", errorCode, errString);
                event.put("reason", errMsg);
            }
            ReportClient.report(event);
        }
    }

    /**
     * Builds and starts the request for pendingTasks[idx]. execute calls it with 0, and a callback
     * calls it with the next index after a verified file.
     */
    public final void startDownload(int idx) {
        if(cancelled){
            IDownloadListener dl = listener;
            if (null != dl) {
                dl.onPaused(pkgFilter);
            }
            finish();
            return;
        }
        String alloc = OtaInfoCache.getInstance().getOption(9, "0");
        // Only option 9 equal to "1" turns readNetState off; any other value, including the
        // default "0", leaves it on.
        boolean readNetState = "1".compareTo(alloc) != 0;
        PackageUpdate pkg = pendingTasks.get(idx);
        String localFile = OtaUtils.buildFilePath(ownerKey, pkg.packageName);
        String url = pkg.url;
        DownloadRequest request = new DownloadRequest(url, readNetState, localFile);
        request.version = "3.2.9.160";
        if (pkg.encrypted) {
            // The secret is attached only to encrypted packages.
            request.secret = info.secret;
        }
        request.listener = new DownloadCallback(this, idx, pkg, localFile, blockSize);
        int factor = threadCount;
        if (factor > 0) {
            request.threadCount = factor;
        }
        // A parse failure in any option below is caught, and the settings after it are not
        // applied.
        try {
            request.blockSize = blockSize;
            String opt = OtaInfoCache.getInstance().getOption(2, "4000");
            // An empty option keeps the request's own default.
            if (opt.length() > 0) {
                request.connectTimeout = Integer.parseInt(opt);
            }
            opt = OtaInfoCache.getInstance().getOption(3, "8000");
            if (opt.length() > 0) {
                request.readTimeout = Integer.parseInt(opt);
            }
            opt = OtaInfoCache.getInstance().getOption(4, "3");
            if (opt.length() > 0) {
                request.retryCount = Integer.parseInt(opt);
            }
            // Only a positive size is passed on as the expected file size.
            if(pkg.size>0){
                request.fileSize = pkg.size;
            }
            String sLimit = OtaInfoCache.getInstance().getOption(19, "0");
            String pkgName = pkg.packageName;
            // The option 19 speed limit never applies to these two package names, and only
            // digit-only values are parsed.
            if (!"com.android.system".equals(pkgName)  && !"ota.factory.package".equals(pkgName)) {
                if (android.text.TextUtils.isDigitsOnly(sLimit)){
                    request.speedLimit = Long.parseLong(sLimit);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        OtaLogger.infoFormat("begin download:%s,taskid=%s", pkg.packageName, pkg.taskId);
        // The record's key is added to the CDN cache's task ids and saved before the job starts.
        TaskRecord handle = new TaskRecord(ownerKey, pkg.taskId);
        CdnCache cache = CdnCache.getInstance();
        cache.taskIds.add(handle.recordKey);
        cache.save();
        DeviceListener deviceListener = request.listener;
        // The manager receives the record's adapter, built around the DownloadCallback, as its
        // listener.
        request.listener = handle.new DownloadListenerAdapter(deviceListener);
        String managerKey = handle.managerKey;
        OtaLogger.infoFormat("download-%s", request.url);
        DownloadManager manager = DownloadManager.getInstance(managerKey);
        String downloadId;
        // Creating the job, starting it and reading its id all happen under the manager's lock, so
        // other code locking the same manager cannot run in between.
        synchronized (manager) {
            DownloadJob job = manager.createJob(request);
            manager.start(job);
            downloadId = ((DownloadJobImpl) job).getId();
        }
        // Handle and request are stored only after start, so cancel and finish reach only packages
        // that were actually started.
        handle.downloadId = downloadId;
        OtaLogger.infoFormat("downloadId=%s", downloadId);
        taskHandles.put(pkg.packageName, handle);
        downloaders.put(pkg.packageName, request);
    }
}
