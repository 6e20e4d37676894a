package api;

/**
 * The file download task that a download session belongs to: its workers report the end of the download to it,
 * with the task states (2 done, 3 paused, 4 failed).
 */
public interface DownloadListener2 {
    void notifyState(int state);

    void finish(int state);
}
