/*
 * Holds a banner card's title, template id and list of image-link items. The card counts as
 * invalid when the list is null or empty.
 */
package com.baidu.duer.superapp.feed.card.entity;

import com.baidu.duer.superapp.core.skeleton.BaseItemDataWithAttr;

import java.io.Serializable;
import java.util.ArrayList;

public class BannerCardInfo extends BaseItemDataWithAttr {
    public String templateId;
    public String title;
    public ArrayList<ItemInfo> list;

    @Override
    public boolean isInvalid() {
        return list == null || list.isEmpty();
    }

    public static class ItemInfo implements Serializable {
        public String img;
        public String link;
        public String id;
        public String linkType;
    }

}
