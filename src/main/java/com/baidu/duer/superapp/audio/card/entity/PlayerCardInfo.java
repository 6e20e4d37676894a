/*
 * Card data holding only a title; it always reports itself valid.
 */
package com.baidu.duer.superapp.audio.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;

public class PlayerCardInfo extends BaseItemData {

    public String title;

    @Override
    public boolean isInvalid() {
        return false;
    }
}
