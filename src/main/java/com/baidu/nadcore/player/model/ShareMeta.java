/*
 * Pairs a media type with a source for sharing. The constants are predefined media-type strings.
 * newInstance is the only place that sets the two private fields, and no setter exists, so a
 * ShareMeta's values are fixed once it is created.
 */
package com.baidu.nadcore.player.model;

public class ShareMeta {

    public static final String SHARE_META_DEFAULT = "light_baidumedia";
    public static final String SHARE_META_FEED = "light_feedvideo";
    public static final String SHARE_META_FEED_LAND = "light_feedvideo_land";
    public static final String SHARE_META_PLAYER = "light_feedvideo_player";
    public static final String SHARE_META_PLAYER_TOP = "light_feedvideo_player_top";
    public static final String SHARE_META_PLAYER_LAND = "light_feedvideo_player_land";
    public static final String SHARE_META_LANDSCAPE_BAR = "landscape_page_bar";

    private String mMediaType;
    private String mSource;

    public static ShareMeta newInstance(String mediaType, String source) {
        ShareMeta result = new ShareMeta();
        result.mMediaType = mediaType;
        result.mSource = source;
        return result;
    }

    public String getMediaType() {
        return mMediaType;
    }

    public String getSource() {
        return mSource;
    }

}
