/*
 * Tracks one batch of album uploads: init sets the expected total, each result bumps the success
 * or failure counter, and isCompleted or isUploading compare the processed count with that total.
 * Each success also records its fs_id, a space-limit flag can be raised separately, and reset
 * clears all of it.
 */
package com.baidu.duer.superapp.album.vo;

import androidx.annotation.Keep;

import com.baidu.duer.superapp.album.api.FamilyAlbumPostUploadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册添加进度页面，进度状态管理类
 */
@Keep
public class AlbumUploadProgressState {
    private int totalCount;
    private int successedCount;
    private int failedCount;
    /**
     * Filled only by increaseSuccessedCount, in the order results arrive.
     */
    private List<String> fsids;
    private boolean hasSpaceLimitError;

    public AlbumUploadProgressState() {
        this.fsids = new ArrayList<>();
    }

    /**
     * 成功个数+1
     */
    public void increaseSuccessedCount(FamilyAlbumPostUploadInfo result) {
        successedCount++;
        fsids.add(result.fs_id);
    }

    /**
     * Resets first so counts from an earlier batch never carry into the new one.
     */
    public void init(int totalCount) {
        reset();
        this.totalCount = totalCount;
    }

    public void reset() {
        totalCount = 0;
        successedCount = 0;
        failedCount = 0;
        fsids.clear();
        hasSpaceLimitError = false;
    }

    public int getFailedCount() {
        return failedCount;
    }

    /**
     * Returns the internal list itself, so a later reset or init empties what the caller holds.
     */
    public List<String> getFsids() {
        return fsids;
    }

    public int getSuccessedCount() {
        return successedCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public boolean hasSpaceLimitError() {
        return hasSpaceLimitError;
    }

    /**
     * 失败个数+1
     */
    public void increaseFailedCount() {
        failedCount++;
    }

    /**
     * 判断是否全部处理完成
     */
    public boolean isCompleted() {
        // Example: total 3 with 2 successes and 1 failure is complete; with total 0, as before
        // init, both this and isUploading return false.
        return totalCount > 0 && totalCount == successedCount + failedCount;
    }

    public boolean isUploading() {
        return totalCount > 0 && totalCount > successedCount + failedCount;
    }

    public void setSpaceLimitError(boolean hasSpaceLimitError) {
        this.hasSpaceLimitError = hasSpaceLimitError;
    }

    @Override
    public String toString() {
        return "AlbumUploadProgressState{" +
                "totalCount=" + totalCount +
                ", successedCount=" + successedCount +
                ", failedCount=" + failedCount +
                '}';
    }
}
