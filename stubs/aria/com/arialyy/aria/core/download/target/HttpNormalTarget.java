/* Stand-in for the Aria download library (com.arialyy.aria): a download created before, by its task id. */
package com.arialyy.aria.core.download.target;

import com.arialyy.aria.core.download.Downloads;
import com.arialyy.aria.core.inf.IEntity;

public class HttpNormalTarget {
    private final long taskId;

    public HttpNormalTarget(long taskId) {
        this.taskId = taskId;
    }

    public boolean taskExists() {
        return Downloads.exists(taskId);
    }

    public int getTaskState() {
        return Downloads.exists(taskId) ? Downloads.state(taskId) : IEntity.STATE_OTHER;
    }

    public HttpNormalTarget ignoreCheckPermissions() {
        return this;
    }

    public void resume() {
        Downloads.resume(taskId);
    }

    public void cancel(boolean removeFile) {
        Downloads.cancel(taskId, removeFile);
    }

    public void removeRecord() {
        Downloads.removeRecord(taskId);
    }
}
