package api;

/**
 * The owner of a download's progress counters (DownloadProgress.listener): the file download task.
 */
public interface ProgressListener {
}
