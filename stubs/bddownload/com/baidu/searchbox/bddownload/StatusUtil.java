/* Stand-in for the bddownload library's task status (com.baidu.searchbox.bddownload.StatusUtil): running, completed
 * (its file is there), or idle. */
package com.baidu.searchbox.bddownload;

public final class StatusUtil {
    public enum Status {
        RUNNING, COMPLETED, IDLE
    }

    private StatusUtil() {
    }

    public static Status getStatus(DownloadTask task) {
        if (task.isRunning()) {
            return Status.RUNNING;
        }
        return task.isCompleted() ? Status.COMPLETED : Status.IDLE;
    }
}
