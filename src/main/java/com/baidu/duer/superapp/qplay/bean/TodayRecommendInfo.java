/*
 * Holds one recommendation item: a cover image, a title, a description, a player link and a song
 * list, with the image and player URLs each wrapped in its own nested object.
 */
package com.baidu.duer.superapp.qplay.bean;

import com.baidu.duer.superapp.core.skeleton.BaseItemDataWithAttr;

import java.io.Serializable;
import java.util.List;

/**
 * 今日推荐数据bean
 */
public class TodayRecommendInfo extends BaseItemDataWithAttr {

    public Image image; // 封面图
    public String title; // 标题
    public String desc; // 描述
    public Player player;
    public List<TodayRecommendItemBean> list; // 歌曲列表

    /**
     * Always false, so no instance is ever reported invalid, however empty its fields are.
     */
    @Override
    public boolean isInvalid() {
        return false;
    }

    // "图片", 协议是返回了一个对象封装
    public static class Image implements Serializable {
        public String url; // 图片地址
    }

    // 协议是返回了一个对象封装
    public static class Player implements Serializable {
        public Url url;

        /**
         * A non-static inner class, so each Url holds a reference to its enclosing Player; since
         * Player is Serializable, that reference serializes with it.
         */
        public class Url implements Serializable {
            public String url;
        }
    }

}
