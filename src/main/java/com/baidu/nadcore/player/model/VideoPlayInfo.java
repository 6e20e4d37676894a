/*
 * Holds one video's play info: page and video URIs, title, progress, length, source and an
 * extension string, mostly stored as strings. Getters and setters read and write the public fields
 * directly. mVideoFrom and mExt have no setter, so they change only through the constructor or
 * direct field access.
 */
package com.baidu.nadcore.player.model;

public class VideoPlayInfo {

    public String mPageUri;

    public String mVideoWebUri;

    public String mVideoLocalUri;

    public String mTitle;

    public String mVideoProgress;

    public String mVideoLength;

    public String mVideoFrom;

    // 视频扩展信息
    public String mExt;

    public VideoPlayInfo(String pageUri, String videoWebUri, String videoLocalUri, String title,
            String videoProgress, String videoLength, String videoFrom) {
        mPageUri = pageUri;
        mVideoWebUri = videoWebUri;
        mVideoLocalUri = videoLocalUri;
        mTitle = title;
        mVideoProgress = videoProgress;
        mVideoLength = videoLength;
        mVideoFrom = videoFrom;
    }

    public VideoPlayInfo(String pageUri, String videoWebUri, String title, String from) {
        // The short form has no local URI and starts with progress and length both at "0".
        this(pageUri, videoWebUri, null, title, "0", "0", from);
    }


    public String getPageUri() {
        return mPageUri;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getVideoExt() {
        return mExt;
    }

    public String getVideoFrom() {
        return mVideoFrom;
    }

    public String getVideoLength() {
        return mVideoLength;
    }

    public String getVideoLocalUri() {
        return mVideoLocalUri;
    }

    public String getVideoProgress() {
        return mVideoProgress;
    }

    public String getVideoWebUri() {
        return mVideoWebUri;
    }


    public void setPageUri(String pageUri) {
        mPageUri = pageUri;
    }

    public void setTitle(String title) {
        mTitle = title;
    }


    public void setVideoLength(String length) {
        mVideoLength = length;
    }

    public void setVideoLocalUri(String videoLocalUri) {
        mVideoLocalUri = videoLocalUri;
    }

    public void setVideoProgress(String videoProgress) {
        mVideoProgress = videoProgress;
    }

    public void setVideoWebUri(String videoWebUri) {
        mVideoWebUri = videoWebUri;
    }

    /**
     * The output leaves out mExt, so two objects that differ only in their extension print the
     * same.
     */
    @Override
    public String toString() {
        return "VideoPlayInfo{" +
                "mPageUri='" + mPageUri + '\'' +
                ", mVideoWebUri='" + mVideoWebUri + '\'' +
                ", mVideoLocalUri='" + mVideoLocalUri + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mVideoProgress='" + mVideoProgress + '\'' +
                ", mVideoLength='" + mVideoLength + '\'' +
                ", mVideoFrom='" + mVideoFrom + '\'' +
                '}';
    }
}
