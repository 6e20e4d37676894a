/*
 * Holds an audio list search result card: a title, the query and a list of items. Each item
 * carries a cover, counts, play and mini-program URLs, an H5 detail link and a provider. isInvalid
 * reports true for a null or empty list.
 */
package com.baidu.duer.superapp.search.card.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.android.skeleton.card.base.BaseItemData;

import java.io.Serializable;
import java.util.List;

public class SearchAudioListResultInfo extends BaseItemData {
    /**
     * 标题
     */
    public String title;

    public String currentQuery;

    public List<Item> list;

    @Override
    public boolean isInvalid() {
        return (list == null || list.isEmpty());
    }

    public static class Item implements Serializable {

        /**
         * 标题
         */
        public String title;

        /**
         * 歌手
         */
        public String artist;

        /**
         * 唱片数量
         */
        public int trackCount;

        /**
         * 播放数量
         */
        public double playCount;

        /**
         * 封面
         */
        public Image image;

        public String playUrl;

        /**
         * 小程序跳转的URL
         */
        public String miniProgramUrl;

        /**
         * 是否有效
         */
        public boolean isResourceAvailable;

        public DetailUrlAll detailUrlAll;

        /**
         * Reuses the Provider type from the unicast result entity, so both cards share its
         * name-plus-logo shape.
         */
        public SearchAudioUnicastResultInfo.Provider provider;

        public static class Image implements Serializable {
            public String src;
        }

        public static class DetailUrlAll implements Serializable {

            /**
             * fastjson binds the upper-case JSON key "H5" to this lower-case field.
             */
            @JSONField(name = "H5")
            public String h5;

        }
    }

}
