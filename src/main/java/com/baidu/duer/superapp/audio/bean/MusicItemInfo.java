/*
 * Card item wrapping one audio entry from a render payload, with isMusic and isPlayList flags that
 * default to false; isInvalid always returns false.
 */
package com.baidu.duer.superapp.audio.bean;

import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderAudioListPayload;

public class MusicItemInfo extends BaseItemData {

    public RenderAudioListPayload.AudioItemsBean mAudioItemsBean;
    public boolean isMusic = false;
    public boolean isPlayList = false;

    @Override
    public boolean isInvalid() {
        return false;
    }

}
