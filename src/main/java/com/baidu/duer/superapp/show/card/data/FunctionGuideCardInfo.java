package com.baidu.duer.superapp.show.card.data;

import com.baidu.android.skeleton.card.base.BaseItemData;

/**
 * A guide card of the show home (operation.RenderSetAvatarandName, operation.RenderNetdiscAuthGuide): the card's type alone tells which guide it shows; it carries no fields of its own.
 */
public class FunctionGuideCardInfo extends BaseItemData {

    @Override
    public boolean isInvalid() {
        return false;
    }
}
