/*
 * Holds content-type codes for videos and the key name under which the type is passed.
 * mContentType is the only instance state.
 */
package com.baidu.nadcore.player.model;

/**
 * Meta info for video.
 */
public class VideoMeta {
    // 短视频
    public static final String VIDEO_CONTENT_SHORT = "0";
    // 长视频
    public static final String VIDEO_CONTENT_LONG = "1";
    // 广告
    public static final String VIDEO_CONTENT_AD = "2";
    // 合作长视频
    public static final String VIDEO_CONTENT_LONG_COOP = "3";
    // 小视频
    public static final String VIDEO_CONTENT_MINI = "4";

    // key
    public static final String VTYPE = "vType";

    /**
     * A new VideoMeta counts as short-video content until this field is reassigned.
     */
    public String mContentType = VIDEO_CONTENT_SHORT;
}
