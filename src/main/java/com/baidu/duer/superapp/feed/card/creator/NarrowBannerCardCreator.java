/*
 * Narrow banner card that keeps all BannerCardCreator behaviour and changes only its type id and
 * layout resource.
 */
package com.baidu.duer.superapp.feed.card.creator;

import com.baidu.duer.superapp.feed.R;

public class NarrowBannerCardCreator extends BannerCardCreator {

    @Override
    public int typeId() {
        return 5207;
    }

    @Override
    public int layout() {
        return R.layout.feed_narrow_banner_card;
    }

}
