package api;

/**
 * A download thread of the pool: runs until its session's blocks are done, and stops at cancel.
 */
public interface DownloadWorker extends Runnable {
    void cancel(boolean interrupt);
}
