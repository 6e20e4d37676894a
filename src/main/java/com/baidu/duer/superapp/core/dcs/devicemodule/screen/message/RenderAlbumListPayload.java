package com.baidu.duer.superapp.core.dcs.devicemodule.screen.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;
import java.util.List;

/**
 * The voice service's Screen.RenderAlbumList directive: one page of albums (e.g. the favourites
 * shelf) with its paging link.
 */
public class RenderAlbumListPayload extends Payload implements Serializable {
    private String token;
    private String title;
    private String nextPageUrl;
    private String previousPageUrl;
    private int size;
    private List<AlbumItemsBean> albums;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public void setNextPageUrl(String nextPageUrl) {
        this.nextPageUrl = nextPageUrl;
    }

    public String getPreviousPageUrl() {
        return previousPageUrl;
    }

    public void setPreviousPageUrl(String previousPageUrl) {
        this.previousPageUrl = previousPageUrl;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public List<AlbumItemsBean> getAlbums() {
        return albums;
    }

    public void setAlbums(List<AlbumItemsBean> albums) {
        this.albums = albums;
    }

    public static class ImageBean implements Serializable {
        private String src;

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }
    }

    public static class AlbumItemsBean implements Serializable {
        private String albumId;
        private String title;
        private String titleSubtext1;
        private ImageBean image;
        private String url;
        private String unfavoriteUrl;
        /** Boxed: an album without the key counts as available. */
        private Boolean resourceAvailable;

        public String getAlbumId() {
            return albumId;
        }

        public void setAlbumId(String albumId) {
            this.albumId = albumId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitleSubtext1() {
            return titleSubtext1;
        }

        public void setTitleSubtext1(String titleSubtext1) {
            this.titleSubtext1 = titleSubtext1;
        }

        public ImageBean getImage() {
            return image;
        }

        public void setImage(ImageBean image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUnfavoriteUrl() {
            return unfavoriteUrl;
        }

        public void setUnfavoriteUrl(String unfavoriteUrl) {
            this.unfavoriteUrl = unfavoriteUrl;
        }

        public boolean isResourceAvailable() {
            return resourceAvailable == null || resourceAvailable;
        }

        public void setResourceAvailable(Boolean resourceAvailable) {
            this.resourceAvailable = resourceAvailable;
        }
    }
}
