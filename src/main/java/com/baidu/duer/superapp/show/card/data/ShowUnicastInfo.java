package com.baidu.duer.superapp.show.card.data;

import com.baidu.android.skeleton.card.base.BaseItemData;

import java.io.Serializable;
import java.util.List;

/**
 * The show home's list of audio to play (show.unicast_list): a title, a hint, a "more" page and up
 * to six items, each with its cover and the link that plays it.
 */
public class ShowUnicastInfo extends BaseItemData {
    public String title;
    public String hint;
    public String moreUrl;
    public List<ItemInfo> list;

    @Override
    public boolean isInvalid() {
        return list == null || list.isEmpty();
    }

    public static class ItemInfo implements Serializable {
        public String title;
        public String coverUrl;
        public String autoPlayLink;
    }
}
