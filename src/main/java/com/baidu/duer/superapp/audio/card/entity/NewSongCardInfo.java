/*
 * Card data for a new-song entry with a title, subtitle and links; it is invalid when url is null
 * or empty.
 */
package com.baidu.duer.superapp.audio.card.entity;

import android.text.TextUtils;

import com.baidu.android.skeleton.card.base.BaseItemData;

public class NewSongCardInfo extends BaseItemData {
    public String title;
    public String subtitle;
    public String url;
    public String moreUrl;

    @Override
    public boolean isInvalid() {
        return TextUtils.isEmpty(url);
    }
}
