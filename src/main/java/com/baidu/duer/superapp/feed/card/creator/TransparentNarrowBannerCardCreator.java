/*
 * Narrow banner variant with its own type id, whose card root and banner have their backgrounds
 * removed after the parent's view setup.
 */
package com.baidu.duer.superapp.feed.card.creator;

import android.view.View;

public class TransparentNarrowBannerCardCreator extends NarrowBannerCardCreator {

    @Override
    public int typeId() {
        return 5209;
    }

    @Override
    public void onCreateView(View cardView) {
        super.onCreateView(cardView);
        cardView.setBackground(null);
        banner.setBackground(null);
    }
}
