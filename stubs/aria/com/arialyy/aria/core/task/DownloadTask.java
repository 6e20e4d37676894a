/* Stand-in for the Aria download library (com.arialyy.aria): the task handed to the listeners. */
package com.arialyy.aria.core.task;

import com.arialyy.aria.core.download.DownloadEntity;

public class DownloadTask {
    private final DownloadEntity entity;

    public DownloadTask(DownloadEntity entity) {
        this.entity = entity;
    }

    public DownloadEntity getEntity() {
        return entity;
    }

    /** Share of the file written, 0 to 100; 0 while the size is unknown. */
    public int getPercent() {
        long size = entity.getFileSize();
        return size > 0 ? (int) (entity.getCurrentProgress() * 100 / size) : 0;
    }
}
