/*
 * Card data for song search results; it has no fields and always reports itself valid.
 */
package com.baidu.duer.superapp.audio.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;

public class SongSearchResultCardInfo extends BaseItemData {
    @Override
    public boolean isInvalid() {
        return false;
    }
}
