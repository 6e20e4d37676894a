/*
 * Mutable record of one entry in the video play history. It stores title, progress, source type,
 * ids, URL and type alongside position and length. Lengths are kept as numeric strings; isFinish
 * and isValidInfo parse and compare them to judge whether the entry is complete or usable. genId
 * derives an entry id by MD5-hashing an index string through HashUtils.
 */
package com.baidu.nadcore.player.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.baidu.nadcore.utils.HashUtils;

public class VideoPlayHistoryItemInfo {
    private static final String STR_0 = "0";

    public static final int SRC_TYPE_OLD = -1;
    public static final int SRC_TYPE_NORMAL = 0;
    public static final int SRC_TYPE_LOCAL = 2;
    public static final int SRC_TYPE_SHORT = 3;
    public static final int SRC_TYPE_RN = 4;
    public static final int SRC_TYPE_MINI_VIDEO = 5;

    // video type
    public static final String VIDEO_TYPE_MOVIE = "movie";
    public static final String VIDEO_TYPE_TVSHOW = "tvshow";
    public static final String VIDEO_TYPE_CARTOON = "cartoon";
    public static final String VIDEO_TYPE_COMIC = "comic";
    public static final String VIDEO_TYPE_TVPLAY = "tvplay";

    // 视频title
    private String mTitle;
    // 播放进度
    private String mPlayProgress;
    /**
     * Despite its name, this field holds the value that setEndPlayTime writes and getEndPlayTime
     * returns.
     */
    private long mStartPlayTime;
    // 视频来源
    private int mSourceType;

    private String mId;
    /**
     * 视频播放的位置
     */
    private String mVideoCurLength = STR_0;

    private int mPositionMs = 0;
    /**
     * 视频播放总时长
     */
    private String mVideoTotalLength = STR_0;
    private String mUrl;
    private String mVid;
    private String mVideoType;

    private String mIdx;

    /**
     * get unique id.
     *
     * @param idx source string of the id.
     * @return id for video play history, md5 of idx.
     */
    @Nullable
    public static String genId(@Nullable String idx) {
        // Null or empty input gives a null id instead of a hash of nothing.
        if (TextUtils.isEmpty(idx)) {
            return null;
        }

        return HashUtils.toMd5(idx, false);
    }

    public boolean isFinish() {
        try {
            // Both lengths must parse as longs; a non-numeric value is caught below and the result
            // is false.
            final long curLen = Long.parseLong(mVideoCurLength);
            final long totalLen = Long.parseLong(mVideoTotalLength);
            // Counts as finished only when the position is positive and equals the total. For
            // example, "120"/"120" is true, "0"/"0" is false and "119"/"120" is false.
            return curLen > 0 && curLen == totalLen;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isValidInfo() {
        // Valid entries need a URL, a progress value and a nonzero current length. The total
        // length must also differ from the exact texts "-1" and "0".
        return !TextUtils.isEmpty(getUrl()) && !TextUtils.isEmpty(getPlayProgress())
                && Long.parseLong(getVideoCurLength()) != 0 && !TextUtils.equals(getVideoTotalLength(), "-1")
                && !TextUtils.equals(getVideoTotalLength(), "0");
    }

    public long getEndPlayTime() {
        return mStartPlayTime;
    }

    public String getId() {
        return mId;
    }

    public String getIdx() {
        return mIdx;
    }

    public String getPlayProgress() {
        return mPlayProgress;
    }

    public int getSourceType() {
        return mSourceType;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getVid() {
        return mVid;
    }

    public String getVideoCurLength() {
        return mVideoCurLength;
    }

    public int getVideoPositionMs() {
        return mPositionMs;
    }

    public String getVideoTotalLength() {
        return mVideoTotalLength;
    }

    public String getVideoType() {
        return mVideoType;
    }

    public void setEndPlayTime(long endTime) {
        mStartPlayTime = endTime;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setIdx(String idx) {
        mIdx = idx;
    }

    public void setPlayProgress(String progress) {
        mPlayProgress = progress;
    }

    public void setSourceType(int sourceType) {
        mSourceType = sourceType;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setVid(String vid) {
        mVid = vid;
    }

    public void setVideoCurLength(String curLen) {
        mVideoCurLength = curLen;
    }

    public void setVideoPositionMs(int videoPositionMs) {
        mPositionMs = videoPositionMs;
    }

    public void setVideoTotalLength(String totalLen) {
        mVideoTotalLength = totalLen;
    }

    public void setVideoType(String videoType) {
        mVideoType = videoType;
    }

    @Override
    public String toString() {
        return "VideoPlayHistoryItemInfo [mTitle=" + mTitle + ", mPlayProgress=" + mPlayProgress
                + ", mStartPlayTime=" + mStartPlayTime + ", mSourceType=" + mSourceType
                + ", mId=" + mId + ", mVideoCurLength=" + mVideoCurLength
                + ", mPositionMs=" + mPositionMs + ", mVideoTotalLength=" + mVideoTotalLength
                + ", mVid=" + mVid + ", mVideoType=" + mVideoType
                + ", mIdx=" + mIdx + "]";
    }
}
