/*
 * Card data, with the extra attributes of its base class, for a titled list of tag items. The JSON
 * keys more_link and img map to moreUrl and coverUrl. The card always reports itself valid.
 */
package com.baidu.duer.superapp.audio.card.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.duer.superapp.core.skeleton.BaseItemDataWithAttr;

import java.io.Serializable;
import java.util.List;

public class MusicSquareTagCardInfo extends BaseItemDataWithAttr {
    public String title;
    public String hint;
 @JSONField(name = "more_link")
    public String moreUrl;
    public List<ItemInfo> list;

    @Override
    public boolean isInvalid() {
        return false;
    }

    public static class ItemInfo implements Serializable {
        public String title;
        @JSONField(name = "img")
        public String coverUrl;
        public String link;
    }
}
