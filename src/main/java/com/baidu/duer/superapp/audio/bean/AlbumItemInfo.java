/*
 * Card item wrapping one album entry from a render payload; isInvalid always returns false, so the
 * item never reports itself invalid.
 */
package com.baidu.duer.superapp.audio.bean;

import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderAlbumListPayload;

public class AlbumItemInfo extends BaseItemData {

    public RenderAlbumListPayload.AlbumItemsBean mAlbumItemsBean;

    @Override
    public boolean isInvalid() {
        return false;
    }

}
