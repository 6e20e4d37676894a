/*
 * Adapts the bddownload DownloadTask engine to IAdDownloader. startDownload builds a task for the
 * URL, attaches an AdDownloadSpeedListener that wraps the caller's callback, and stores the task
 * in mTasks under its id. pauseDownload and resumeDownload look tasks up there by that id. The
 * listener turns engine events into callback calls: infoReady into onStart, progress into
 * onProgress, and taskEnd into onSuccess, onPause with a percentage, or onError.
 */
package com.baidu.nadcore.download.proxy.bddownload;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.nadcore.core.AdRuntime;
import com.baidu.nadcore.download.proxy.IAdDownloader;
import com.baidu.nadcore.download.proxy.IAdDownloaderCallback;
import com.baidu.nadcore.download.utils.DemoUtil;
import com.baidu.nadcore.safe.MapUtils;
import com.baidu.searchbox.bddownload.DownloadTask;
import com.baidu.searchbox.bddownload.StatusUtil;
import com.baidu.searchbox.bddownload.core.cause.EndCause;

import listener.DownloadListener;

import assist.DownloadRecord;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import speed.ProgressController;

import util.ByteFormatter;

import breakpoint.BlockInfo;
import breakpoint.DownloadInfo;

import setup.DownloadInitializer;

public class SdkDownloadProxy implements IAdDownloader {
    private static final String TAG = "SdkDownloadProxy";

    /**
     * Tasks keyed by engine task id and filled by startDownload; a task whose id is already
     * present replaces the earlier entry.
     */
    private final HashMap<Integer, DownloadTask> mTasks = new HashMap<>();

    public SdkDownloadProxy() {
        // AdRuntime.applicationContext() must be an Application instance, or this cast throws
        // ClassCastException.
        DownloadInitializer.init((Application) AdRuntime.applicationContext());
    }

    @Override
    public STATE getDownloadState(int resourceId) {
        // Returns null for every id, so callers must handle a null state.
        return null;
    }

    @Override
    public void cancelDownload(int id) {

    }

    @Override
    public void pauseDownload(int downloadId) {
        // Unknown ids and tasks without a listener are ignored; the listener's taskEnd reports a
        // CANCELED end through onPause.
        DownloadTask downloadTask = MapUtils.get(mTasks, downloadId);
        if (downloadTask != null && downloadTask.getListener() != null) {
            downloadTask.cancel();
        }
    }

    @Override
    public void resumeDownload(int downloadId, String url, IAdDownloaderCallback callback) {
        DownloadTask downloadTask = MapUtils.get(mTasks, downloadId);
        // A known task that is IDLE is reused: it gets the start mark again and a new listener
        // that wraps this callback. In every other case, including an unknown id, a fresh download
        // of url starts under a new id.
        if (downloadTask != null && StatusUtil.getStatus(downloadTask) == StatusUtil.Status.IDLE) {
            downloadTask.addMark("mark-task-started");
            downloadTask.setListener(new AdDownloadSpeedListener(callback));
            return;
        }

        startDownload(url, callback);
    }


    @Override
    public int startDownload(String url, IAdDownloaderCallback callback) {
        AdDownloadSpeedListener speedListener = null;
        File targetDir = DemoUtil.getParentFile(AdRuntime.applicationContext());
        // Files go under the directory that DemoUtil.getParentFile returns for the application
        // context.
        DownloadTask task = new DownloadTask.Builder(url, targetDir)
                .setAutoCallback(false)
                .build();

        speedListener = new AdDownloadSpeedListener(callback);
        // If the built task already carries a listener, that task is cancelled before the new
        // listener is set.
        if (task.getListener() != null) {
            task.cancel();
        }
        task.setListener(speedListener);
        task.addMark("mark-task-started");
        MapUtils.put(mTasks, task.getId(), task);
        return task.getId();
    }

    @Override
    public void resumeDownload(int downloadId) {
    }

    @Override
    public boolean canDownloadResume(int downloadId) {
        return false;
    }

    /**
     * Engine listener that keeps the total length from infoReady and the latest offset from
     * progress, so taskEnd can compute a pause percentage. The wrapped callback is called without
     * a null check, so it must be non-null.
     */
    public static class AdDownloadSpeedListener extends DownloadListener {

        private IAdDownloaderCallback customListener;

        public AdDownloadSpeedListener(IAdDownloaderCallback customListener) {
            this.customListener = customListener;
        }

        private String readableTotalLength;
        private long totalLength;
        private long currentOffset;

        @Override
        public void taskStart(@NonNull DownloadTask task) {

        }

        @Override
        public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {

        }

        @Override
        public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {

        }

        @Override
        public void infoReady(@NonNull DownloadTask task, @NonNull DownloadInfo info, boolean fromBreakpoint, @NonNull DownloadRecord.ResumeInfo model) {
            this.totalLength = info.getTotalLength();
            readableTotalLength = ByteFormatter.format(totalLength, true);
            customListener.onStart(totalLength, task.getFile());
        }

        @Override
        public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset, @NonNull ProgressController blockSpeed) {

        }

        @Override
        public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull ProgressController taskSpeed) {
            final String readableOffset = ByteFormatter.format(currentOffset, true);
            final String progressStatus = readableOffset + "/" + readableTotalLength;

            taskSpeed.refresh();

            this.currentOffset = currentOffset;
            customListener.onProgress(task.getId(), currentOffset, totalLength);
        }

        @Override
        public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info, @NonNull ProgressController blockSpeed) {

        }

        @Override
        public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull ProgressController taskSpeed) {
            task.cleanup();
            if (cause == EndCause.COMPLETED) {
                customListener.onSuccess(task.getId());
            } else if (cause == EndCause.CANCELED) {
                // Example: offset 3,000,000 of 12,000,000 gives 0.25, reported as 25; the int cast
                // truncates, so 99.9 becomes 99.
                double ratio = (double) currentOffset / (double) totalLength;
                customListener.onPause(task.getId(), (int) (ratio * 100.0D));
            } else if (cause == EndCause.ERROR) {
                customListener.onError();
            } else {
                // Any end cause other than COMPLETED, CANCELED or ERROR is also reported as
                // onError.
                customListener.onError();
            }


        }
    }
}
