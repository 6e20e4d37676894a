/*
 * Holds one image or video for the preview screen: the constructors fix a source type and either a
 * Uri or a URL with an optional thumbnail, while selection, the video flag, file format and the
 * backing PhoneAlbumMediaItem are set afterwards through setters.
 */
package com.baidu.duer.superapp.album.vo;

import android.net.Uri;

import androidx.annotation.Keep;

@Keep
public class ImagePreviewItem {
    /**
     * The constant passed as type tells readers which source field to use; the constructors store
     * it without checking it against the value they are given.
     */
    public static final int TYPE_URI = 1;
    public static final int TYPE_URL = 2;
    public static final int TYPE_PATH = 3;

    private int type;
    /**
     * Set only by the Uri constructor, so it is null for items built from a URL.
     */
    private Uri uri;
    private String url;
    private String fileFormat;
    private String thumbnailUrl;
    private boolean isVideo;
    private boolean isSelected;
    private PhoneAlbumMediaItem mediaItem;

    public ImagePreviewItem(int type, Uri uri) {
        this.type = type;
        this.uri = uri;
    }

    public ImagePreviewItem(int type, String url) {
        this.type = type;
        this.url = url;
    }

    public ImagePreviewItem(int type, String url, String thumbnailUrl) {
        this.type = type;
        this.url = url;
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getFileFormat() {
        return fileFormat;
    }

    public PhoneAlbumMediaItem getMediaItem() {
        return mediaItem;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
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

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setFileFormat(String format) {
        this.fileFormat = format;
    }

    public void setMediaItem(PhoneAlbumMediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }
}
