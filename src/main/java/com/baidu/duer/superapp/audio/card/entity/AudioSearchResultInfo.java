/*
 * Card data for audio search results; it has no fields and always reports itself valid.
 */
package com.baidu.duer.superapp.audio.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;

public class AudioSearchResultInfo extends BaseItemData {
    @Override
    public boolean isInvalid() {
        return false;
    }
}
