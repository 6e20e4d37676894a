package com.baidu.duer.superapp.show.card.data;

import com.baidu.android.skeleton.card.base.BaseItemData;

/**
 * The show home's "more functions" placeholder card (operation.RenderFuncMore): it carries no fields of its own.
 */
public class CardPlaceHolder extends BaseItemData {

    @Override
    public boolean isInvalid() {
        return false;
    }
}
