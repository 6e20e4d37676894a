package listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.bddownload.DownloadTask;
import com.baidu.searchbox.bddownload.core.cause.EndCause;

import java.util.List;
import java.util.Map;

import assist.DownloadRecord;
import breakpoint.BlockInfo;
import breakpoint.DownloadInfo;
import speed.ProgressController;

/**
 * Told each step of one download task, in order: the task starts, each block connects, the
 * task's info is ready, progress (per block and for the whole task, with its speed), each block
 * ends, and the task ends with its cause.
 */
public abstract class DownloadListener {
    public abstract void taskStart(@NonNull DownloadTask task);

    public abstract void connectStart(@NonNull DownloadTask task, int blockIndex,
                                      @NonNull Map<String, List<String>> requestHeaderFields);

    public abstract void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode,
                                    @NonNull Map<String, List<String>> responseHeaderFields);

    public abstract void infoReady(@NonNull DownloadTask task, @NonNull DownloadInfo info, boolean fromBreakpoint,
                                   @NonNull DownloadRecord.ResumeInfo model);

    public abstract void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset,
                                       @NonNull ProgressController blockSpeed);

    public abstract void progress(@NonNull DownloadTask task, long currentOffset, @NonNull ProgressController taskSpeed);

    public abstract void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info,
                                  @NonNull ProgressController blockSpeed);

    public abstract void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause,
                                 @NonNull ProgressController taskSpeed);
}
