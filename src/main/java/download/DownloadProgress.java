/*
 * Holds a listener, retry and thread limits, and mutable counters for the state, errors and timing
 * of one download; FileDownloadTask builds it with a thread limit of 6 and the session's retry
 * count.
 */
package download;

import api.ProgressListener;

public class DownloadProgress {
    public final ProgressListener listener;
    public int state = 0;
    public int errorCount = 0;
    public long startTime = 0;
    public long lastTime = 0;
    public long elapsedTime = 0;
    public final int retryLimit;
    public final int threadLimit;

    public DownloadProgress(ProgressListener listener, int threadLimit, int retryCount) {
        this.listener = listener;
        this.retryLimit = retryCount;
        this.threadLimit = threadLimit;
    }

}
