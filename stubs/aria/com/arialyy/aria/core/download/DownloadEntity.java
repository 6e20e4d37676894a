/* Stand-in for the Aria download library (com.arialyy.aria): one download's record (id, url, file, state). */
package com.arialyy.aria.core.download;

import com.arialyy.aria.core.inf.IEntity;

public class DownloadEntity implements IEntity {
    private final long id;
    private final String url;
    private final String filePath;
    private volatile int state = STATE_WAIT;
    private volatile long fileSize;
    private volatile long currentProgress;

    DownloadEntity(long id, String url, String filePath) {
        this.id = id;
        this.url = url;
        this.filePath = filePath;
    }

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getState() {
        return state;
    }

    void setState(int state) {
        this.state = state;
    }

    /** The whole file's size in bytes; 0 while unknown. */
    public long getFileSize() {
        return fileSize;
    }

    /** Bytes of the file written so far. */
    public long getCurrentProgress() {
        return currentProgress;
    }

    void setProgress(long currentProgress, long fileSize) {
        this.currentProgress = currentProgress;
        this.fileSize = fileSize;
    }
}
