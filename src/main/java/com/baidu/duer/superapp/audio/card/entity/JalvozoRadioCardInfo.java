/*
 * Card data with a title, a more-link and a more-label read from snake_case JSON keys, plus a list
 * of query strings.
 */
package com.baidu.duer.superapp.audio.card.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.android.skeleton.card.base.BaseItemData;

import java.util.List;

public class JalvozoRadioCardInfo extends BaseItemData {
    public String title;
    @JSONField(name = "more_link")
    public String moreLink;
    @JSONField(name = "more_label")
    public String moreLabel;
    public List<String> querys;

    /**
     * The card is invalid when querys is null or has no entries.
     */
    @Override
    public boolean isInvalid() {
        return querys == null || querys.isEmpty();
    }
}
