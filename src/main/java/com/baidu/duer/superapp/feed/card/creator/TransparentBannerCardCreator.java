/*
 * Uses BannerCardCreator's behaviour with a transparent-background layout and its own type id.
 */
package com.baidu.duer.superapp.feed.card.creator;

import com.baidu.duer.superapp.feed.R;

/**
 * feed流透明背景图
 *
 */
public class TransparentBannerCardCreator extends BannerCardCreator {

    @Override
    public int layout() {
        return R.layout.feed_transparent_banner_card;
    }

    @Override
    public int typeId() {
        return 5313;
    }
}
