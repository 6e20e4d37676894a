/*
 * Card data for an entry card: a token, an icon, titles, a label type, a hint with text and type,
 * and a button with an image and link. isInvalid always returns false, so this check never rejects
 * an instance.
 */
package com.baidu.duer.superapp.device.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;

import java.io.Serializable;

/**
 * 智能翻译入口卡片
 */
public class TransEntryCardInfo extends BaseItemData {

    @Override
    public boolean isInvalid() {
        return false;
    }
    /**
     * token/icon/title/subTitle/labelType/hint/button
     */
    public String token;
    public String icon;
    public String title;
    public String subTitle;
    public String labelType;
    /**
     * 标签和收藏
     */
    public Hint hint;
    public class Hint implements Serializable{
        public String text;
        public String type;
    }
    /**
     * 跳转主页
     */
    public Button button;
    public class Button implements Serializable{
        public String img;
        public String link;
    }
}
