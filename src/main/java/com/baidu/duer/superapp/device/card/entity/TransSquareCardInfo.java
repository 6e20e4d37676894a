/*
 * Card data whose single field, data, holds the card's id, link, type, image, titles, button link
 * and title, an extend string, and a bottom introduction icon and link. isInvalid always returns
 * false.
 */
package com.baidu.duer.superapp.device.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;

import java.io.Serializable;

/**
 * app卡片数据
 */

public class TransSquareCardInfo extends BaseItemData {

    @Override
    public boolean isInvalid() {
        return false;
    }

    public Data data;

    public static class Data implements Serializable {
        public String id;
        public String link;
        public String type;
        public String img;
        public String extend;
        public String title;
        public String subTitle;
        public String buttonLink;
        public String buttonTitle;
        /**
         * 商品底部说明
         */
        public String introduceIcon;
        public String introduceLink;
    }
}
