/*
 * Counts the outcome of one batch of uploads. reset starts a batch with its total, then each file
 * reports either a success with its result or a failure. isUploading and isCompleted compare the
 * total against the reports, and the fs ids of successful files accumulate in report order. The
 * space-limit and notified flags are plain state that callers set and read, and reset clears them.
 */
package com.baidu.duer.superapp.album.vo;

import com.baidu.duer.superapp.album.api.HomeAlbumPostUploadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传进度的状态
 */

public class UploadProgressState {
    private int totalCount;
    private int successedCount;
    private int failedCount;
    /**
     * Returned directly by getFsids, so callers see later additions and the clear done by reset.
     */
    private List<String> fsids = new ArrayList<>();
    private boolean hasSpaceLimitError;
    private boolean isNotified;

    public UploadProgressState() {
    }

    public void reset(int totalCount) {
        this.totalCount = totalCount;
        this.successedCount = 0;
        this.failedCount = 0;
        this.fsids.clear();
        this.hasSpaceLimitError = false;
        this.isNotified = false;
    }

    public void increaseSuccessedCount(HomeAlbumPostUploadInfo info) {
        successedCount++;
        fsids.add(info.fs_id);
    }

    public void increaseFailedCount() {
        failedCount++;
    }

    public boolean isUploading() {
        // With a zero total both checks are false. For example, a total of 3 with 2 successes and
        // 1 failure is completed, not uploading.
        return totalCount > 0 && totalCount > (successedCount + failedCount);
    }

    public boolean isCompleted() {
        return totalCount > 0 && totalCount == (successedCount + failedCount);
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getSuccessedCount() {
        return successedCount;
    }

    public int getFailedCount() {
        return failedCount;
    }

    public List<String> getFsids() {
        return fsids;
    }

    public boolean hasSpaceLimitError() {
        return hasSpaceLimitError;
    }

    public void setSpaceLimitError(boolean spaceLimitError) {
        hasSpaceLimitError = spaceLimitError;
    }

    public boolean isNotified() {
        return isNotified;
    }

    public void setNotified(boolean notified) {
        isNotified = notified;
    }

    @Override
    public String toString() {
        return "UploadProgressState{" +
                "totalCount=" + totalCount +
                ", successedCount=" + successedCount +
                ", failedCount=" + failedCount +
                '}';
    }
}
