/*
 * Item shown in a preview, holding either a local Uri or a remote url with an optional thumbnail,
 * plus a video flag. The constructor used decides which fields are set and the rest stay null.
 * type is stored as given and is not checked against them.
 */
package com.baidu.duer.superapp.album.vo;

import android.net.Uri;

public class PreviewItem {

    public static final int TYPE_URI = 1;
    public static final int TYPE_URL = 2;

    private int type;
    private Uri uri;
    private String url;
    private String thumbnailUrl;
    /**
     * Defaults to false, and only setVideo changes it.
     */
    private boolean isVideo;

    public PreviewItem(int type, Uri uri) {
        this.type = type;
        this.uri = uri;
    }

    public PreviewItem(int type, String url) {
        this.type = type;
        this.url = url;
    }

    public PreviewItem(int type, String url, String thumbnailUrl) {
        this.type = type;
        this.url = url;
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getType() {
        return type;
    }

    public Uri getUri() {
        return uri;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

}
