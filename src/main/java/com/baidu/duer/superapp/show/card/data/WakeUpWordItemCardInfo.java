package com.baidu.duer.superapp.show.card.data;

import com.baidu.android.skeleton.card.base.BaseItemData;

/**
 * The show device's auxiliary wake-word card: its entries are the wake words offered, each with whether it is the one
 * chosen.
 */
public class WakeUpWordItemCardInfo extends BaseItemData {

    @Override
    public boolean isInvalid() {
        return false;
    }

    public static class ItemList {
        public String wakeupWord;
        public boolean isSelected;
    }
}
