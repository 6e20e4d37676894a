/*
 * Holds the display data for an account card: avatar, name, description, images, a button and a
 * login status. isInvalid uses TextUtils.isEmpty, so a null or "" name makes the card invalid
 * whatever the other fields hold.
 */
package com.baidu.duer.superapp.feed.card.entity;

import android.text.TextUtils;

import com.baidu.android.skeleton.card.base.BaseItemData;

import java.io.Serializable;

//第三方账号登录/退出引导卡片
public class ThirdPartyAccountCardInfo extends BaseItemData {
    public String headImg;    //头像
    public String name;        //名称
    public String description;//描述
    public String vipImg;    //会员图片
    public String backgroundImg;  //背景图
    public Button button;
    public Boolean loginStatus;

    @Override
    public boolean isInvalid() {
        return TextUtils.isEmpty(name);
    }

    public static class Button implements Serializable {
        public String title;
        public String link;
    }

}
