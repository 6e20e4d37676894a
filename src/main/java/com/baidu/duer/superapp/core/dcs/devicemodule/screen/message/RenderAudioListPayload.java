package com.baidu.duer.superapp.core.dcs.devicemodule.screen.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;
import java.util.List;

/**
 * The voice service's Screen.RenderAudioList directive: one page of a track list (items, paging
 * links, total size) and the list's controls such as SORT.
 */
public class RenderAudioListPayload extends Payload implements Serializable {
    private String token;
    private String title;
    private String behavior;
    private String nextPageUrl;
    private String previousPageUrl;
    private int size;
    private List<AudioItemsBean> audioItems;
    private List<Control> controls;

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

    public String getBehavior() {
        return behavior;
    }

    public void setBehavior(String behavior) {
        this.behavior = behavior;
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

    /** Total number of items of the whole list, not of this page. */
    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public List<AudioItemsBean> getAudioItems() {
        return audioItems;
    }

    public void setAudioItems(List<AudioItemsBean> audioItems) {
        this.audioItems = audioItems;
    }

    public List<Control> getControls() {
        return controls;
    }

    public void setControls(List<Control> controls) {
        this.controls = controls;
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

    public static class AudioItemsBean implements Serializable {
        private String audioItemId;
        /** Shown as is in the list, e.g. "01". */
        private String numeration;
        private String title;
        private String titleSubtext1;
        private String titleSubtext2;
        private ImageBean image;
        private String url;
        private String favoriteUrl;
        private String unfavoriteUrl;
        private boolean isFavorited;

        public String getAudioItemId() {
            return audioItemId;
        }

        public void setAudioItemId(String audioItemId) {
            this.audioItemId = audioItemId;
        }

        public String getNumeration() {
            return numeration;
        }

        public void setNumeration(String numeration) {
            this.numeration = numeration;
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

        public String getTitleSubtext2() {
            return titleSubtext2;
        }

        public void setTitleSubtext2(String titleSubtext2) {
            this.titleSubtext2 = titleSubtext2;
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

        public String getFavoriteUrl() {
            return favoriteUrl;
        }

        public void setFavoriteUrl(String favoriteUrl) {
            this.favoriteUrl = favoriteUrl;
        }

        public String getUnfavoriteUrl() {
            return unfavoriteUrl;
        }

        public void setUnfavoriteUrl(String unfavoriteUrl) {
            this.unfavoriteUrl = unfavoriteUrl;
        }

        public boolean isFavorited() {
            return isFavorited;
        }

        public void setFavorited(boolean favorited) {
            isFavorited = favorited;
        }
    }

    /** A list control, e.g. name SORT with selectedValue ASC or DESC. */
    public static class Control implements Serializable {
        private String name;
        private String type;
        private String selectedValue;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSelectedValue() {
            return selectedValue;
        }

        public void setSelectedValue(String selectedValue) {
            this.selectedValue = selectedValue;
        }
    }
}
