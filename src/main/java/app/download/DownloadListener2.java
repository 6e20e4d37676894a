/*
 * Tracks per-task download state for a downloader callback and forwards progress, failure and end
 * events to one TaskListener. Each callback looks up a TaskInfo in the shared TaskCache and
 * ignores the event when no entry comes back. When this object is the cache's host, the cache gets
 * new entries from createTaskInfo. onConnected and onResumeFailed refresh the entry from a
 * BreakpointInfo, onProgress adds byte increments to the entry's atomic counter, and onTaskEnd and
 * onTaskCancel pass the entry to the listener's onEnd. The connected, resumable and finished flags
 * start as null and get default values on first use.
 */
package app.download;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import breakpoint.BreakpointInfo;

import com.baidu.searchbox.bddownload.b_2;
import com.baidu.searchbox.bddownload.core.cause.EndCause;
import com.baidu.searchbox.bddownload.core.cause.ResumeFailedCause;

import java.util.concurrent.atomic.AtomicLong;

public class DownloadListener2 implements ListenerAssist, TaskCache.Host<DownloadListener2.TaskInfo> {

    /**
     * Built by the no-arg constructor with this object as the cache's host.
     */
    public final TaskCache<TaskInfo> taskCache;
    /**
     * Optional; every forwarding call checks it for null, so events before setListener are dropped
     * instead of failing.
     */
    public TaskListener listener;

    public DownloadListener2() {
        this.taskCache = new TaskCache<>(this);
    }

    public void onTaskStart(b_2 task) {
        // Entries are looked up by the task and its breakpoint info from v(); a null result means
        // there is no entry and the event is ignored.
        final TaskInfo taskInfo = taskCache.get(task, task.v());
        if (taskInfo == null) return;

        // Null flags get defaults here: an entry that never connected starts unconnected but
        // marked finished.
        if (taskInfo.connected == null) taskInfo.connected = false;
        if (taskInfo.finished == null) taskInfo.finished = true;
        // If both flags are already true, as onConnected leaves them, finished is cleared so the
        // task counts as running again.
        if (taskInfo.connected && taskInfo
            .finished) {
            taskInfo.finished = false;
        }

        if (listener != null) {
            // Reports the entry's current snapshot, e.g. 3 blocks with 500 of 2000 bytes, through
            // onBlockProgress.
            listener.onBlockProgress(task, taskInfo.blockCount,
                    taskInfo.downloaded.get(), taskInfo.totalLength);
        }
    }

    public void onResumeFailed(b_2 task,
                                     @NonNull BreakpointInfo info,
                                     ResumeFailedCause cause) {
        final TaskInfo taskInfo = taskCache.get(task, info);
        if (taskInfo == null) return;

        // Refreshing first turns a null resumable into false, so the first resume failure of a new
        // entry is not reported; later ones are, because the lines below set resumable to true.
        taskInfo.updateFromInfo(info);

        if (taskInfo.resumable) {
            if (listener != null) {
                listener.onFailed(task, cause);
            }
        }
        // Leaves the entry resumable, unconnected and finished for the next attempt.
        taskInfo.resumable = true;
        taskInfo.connected = false;
        taskInfo.finished = true;
    }

    public void onConnected(b_2 task,
                                  @NonNull BreakpointInfo info) {

        final TaskInfo taskInfo = taskCache.get(task, info);
        if (taskInfo == null) return;

        taskInfo.updateFromInfo(info);

        // A live connection marks the entry resumable, so a later onResumeFailed will notify the
        // listener.
        taskInfo.resumable = true;
        taskInfo.connected = true;
        taskInfo.finished = true;
    }


    public void onProgress(b_2 task, long increaseBytes) {
        final TaskInfo taskInfo = taskCache.get(task, task.v());
        if (taskInfo == null) return;

        // Increments arrive as deltas and the atomic add keeps a running total even when callbacks
        // run on several threads, e.g. 1000 then 500 gives 1500 as the current offset.
        taskInfo.downloaded.addAndGet(increaseBytes);
        if (listener != null) {
            listener.onProgress(task, taskInfo.downloaded.get(), taskInfo.totalLength);
        }
    }

    public void onTaskEnd(b_2 task, EndCause cause,
                                @Nullable Exception realCause) {
        // Looks the entry up with find instead of get and forwards it unchanged to onEnd.
        final TaskInfo taskInfo = taskCache.find(task, task.v());

        if (listener != null) {
            listener.onEnd(task, cause, realCause, taskInfo);
        }

    }

    public void onTaskCancel(b_2 task) {
        // Cancelling takes the entry out of the cache before reporting a CANCELED end with no
        // exception.
        final TaskInfo info = taskCache.remove(task, null);
        if (listener != null) {
            listener.onEnd(task, EndCause.CANCELED, null, info);
        }
    }

    /**
     * Lets callers supply a prepared cache; unlike the no-arg constructor, it does not register
     * this object as the cache's host.
     */
    public DownloadListener2(TaskCache<TaskInfo> taskCache) {
        this.taskCache = taskCache;
    }

    @Override
    public TaskInfo createTaskInfo(int id) {
        // Host callback that builds a fresh entry with zeroed counters and null flags.
        return new TaskInfo(id);
    }

    public void setListener(@NonNull TaskListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isAlwaysRecoverAssistModel() {
        // The recover-assist flag lives in the cache, and these three methods only delegate to it.
        return this.taskCache.isAlwaysRecoverAssistModel();
    }

    @Override
    public void setAlwaysRecoverAssistModel(boolean alwaysRecoverAssistModel) {
        this.taskCache.setAlwaysRecoverAssistModel(alwaysRecoverAssistModel);
    }

    @Override
    public void setAlwaysRecoverAssistModelIfNotSet(boolean alwaysRecoverAssistModel) {
        this.taskCache.setAlwaysRecoverAssistModelIfNotSet(alwaysRecoverAssistModel);
    }

    public static class TaskInfo implements TaskCache.Entry {
        public final int id;
        /**
         * Byte count, atomic because onProgress adds to it while updateFromInfo may overwrite it.
         */
        public final AtomicLong downloaded = new AtomicLong();
        public long totalLength;
        public int blockCount;

        /**
         * Boxed so that null means not yet set; code must give a default before unboxing, as
         * onTaskStart and updateFromInfo do.
         */
        public Boolean connected;
        public Boolean resumable;
        /**
         * Volatile so that a change is seen by other threads reading the flag.
         */
        public volatile Boolean finished;

        public TaskInfo(int id) {
            this.id = id;
        }

        @Override
        public void updateFromInfo(@NonNull BreakpointInfo info) {
            // Copies the block count, total length and downloaded length from the breakpoint,
            // replacing progress counted so far.
            this.blockCount = info.getBlockCount();

            this.totalLength = info.getTotalLength();
            this.downloaded.set(info.getDownloadedLength());
            if (this.resumable == null) {
                this.resumable = false;
            }
            if (this.connected == null) {
                // An unset connected flag is inferred from progress: any downloaded bytes, e.g. 1,
                // means connected, and 0 means not.
                this.connected = downloaded.get() > 0;
            }
            if (this.finished == null) {
                this.finished = true;
            }

        }

        public long getTotalLength() {
            return totalLength;
        }

        @Override
        public int getId() {
            return id;
        }
    }

    /**
     * Receives the events forwarded above; offsets and lengths are byte counts no smaller than
     * zero.
     */
    public interface TaskListener {

        void onStart(@NonNull b_2 task, @NonNull TaskInfo info);

        void onProgress(@NonNull b_2 task,
                               @IntRange(from = 0) long currentOffset, @IntRange(from = 0) long totalLength);

        void onBlockProgress(@NonNull b_2 task, @IntRange(from = 0) int blockCount,
                @IntRange(from = 0) long currentOffset, @IntRange(from = 0) long totalLength);

        /**
         * @param task     the download task has stopped
         * @param cause    why the download task stopped
         * @param realCause exception
         * @param info 任务信息
         */
        void onEnd(@NonNull b_2 task, @NonNull EndCause cause,
                          @Nullable Exception realCause, @NonNull TaskInfo info);

        void onFailed(@NonNull b_2 task, @NonNull ResumeFailedCause cause);
    }

}
