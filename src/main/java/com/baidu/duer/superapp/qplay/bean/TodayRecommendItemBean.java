/*
 * Holds one recommended item: cover image, title, subtitle and a nested link object read from the
 * JSON key event_url. isInvalid reports every instance as valid.
 */
package com.baidu.duer.superapp.qplay.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.android.skeleton.card.base.BaseItemData;

import java.io.Serializable;

public class TodayRecommendItemBean extends BaseItemData implements Serializable {
    public String coverUrl;
    public String title;
    public String subText;

    @JSONField(name = "event_url")
    public Url url;

    @Override
    public boolean isInvalid() {
        return false;
    }

    public class Url implements Serializable {
        public String url;
    }
}
