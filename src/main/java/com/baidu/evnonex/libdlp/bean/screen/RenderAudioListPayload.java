/*
 * Describes one page of an audio list for rendering: its title, token, item count, list and item
 * kinds, links to the neighbouring pages, and the items themselves. Each ListItem carries its own
 * id, number, titles, image, play url, payment type, and urls for favoriting, unfavoriting or
 * deleting it. The outer class has getters but no setters.
 */
package com.baidu.evnonex.libdlp.bean.screen;

import com.baidu.evnonex.libdlp.bean.Payload;

import java.util.List;

/**
 * 音频播放列表构造信息
 */
public class RenderAudioListPayload extends Payload {

    /**
     * Kept as free text; no enum constrains it, unlike the list and item types below.
     */
    private String behavior;
    /**
     * 下一页音频列表
     */
    private String nextPageUrl;
    /**
     * 上一页音频列表
     */
    private String previousPageUrl;
    /**
     * 音频列表中item的数量
     */
    private long size;
    /**
     * 音频列表的标题
     */
    private String title;
    /**
     * 唯一标识音频列表
     */
    private String token;
    /**
     * 音频列表的类型，收藏列表或非收藏列表
     */
    private AudioListType audioListType;
    /**
     * 音频项条目的类型
     */
    private AudioItemType audioItemType;
    /**
     * 音频项列表
     */
    private List<ListItem> audioItems;

    /**
     * A nested enum is implicitly static, so it can be used without a payload instance.
     */
    public enum AudioListType {
        /**
         * 收藏列表
         */
        FAVORITE_AUDIO_TYPE,

        /**
         * 普通播放列表
         */
        NORMAL_AUDIO_TYPE
    }

    /**
     * Inner, non-static class, so creating one with new needs an enclosing RenderAudioListPayload
     * instance.
     */
    public class ListItem {
        /**
         * 定义唯一音频项ID
         */
        private String audioItemId;
        /**
         * 如果有播放历史记录，则可以删除播放历史记录
         */
        private String deleteUrl;
        /**
         * 收藏或设置为喜爱的音频
         */
        private String favoriteUrl;
        /**
         * 获取音频项的图片信息
         */
        private ImageStructure image;
        /**
         * 收藏或设置为喜爱的flag
         */
        private boolean isFavorited;
        /**
         * 唯一定义音频列表中的数字编号
         */
        private long numeration;
        /**
         * 音频标题
         */
        private String title;
        /**
         * UI上的音频具体描述
         */
        private String titleSubtext1;
        /**
         * UI上的音频具体描述
         */
        private String titleSubtext2;
        /**
         * 取消收藏或不喜爱的音频
         */
        private String unfavoriteUrl;
        /**
         * 音频url
         */
        private String url;
        /**
         * 音频付费类型
         */
        private PaymentType paymentType;

        public String getAudioItemId() {
            return audioItemId;
        }

        public String getDeleteUrl() {
            return deleteUrl;
        }

        public String getFavoriteUrl() {
            return favoriteUrl;
        }

        public ImageStructure getImage() {
            return image;
        }

        /**
         * Primitive long, so an item without a number reads as 0.
         */
        public long getNumeration() {
            return numeration;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleSubtext1() {
            return titleSubtext1;
        }

        public String getTitleSubtext2() {
            return titleSubtext2;
        }

        public String getUnfavoriteUrl() {
            return unfavoriteUrl;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Named after the field rather than with a get prefix; the flag defaults to false when
         * unset.
         */
        public boolean isFavorited() {
            return isFavorited;
        }
    }

    /**
     * Inner class that holds a single url, read and set through its accessors.
     */
    public class Source {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public String getBehavior() {
        return behavior;
    }

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public String getPreviousPageUrl() {
        return previousPageUrl;
    }

    /**
     * Primitive long: an absent size reads as 0, and nothing here ties it to the length of
     * audioItems.
     */
    public long getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    public String getToken() {
        return token;
    }

    /**
     * Returns the held list itself, not a copy, so changes by the caller affect this payload; null
     * if never filled.
     */
    public List<ListItem> getAudioItems() {
        return audioItems;
    }

    public AudioListType getAudioListType() {
        return audioListType;
    }

    public AudioItemType getAudioItemType() {
        return audioItemType;
    }

}
