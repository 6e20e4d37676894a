/*
 * Holds a titled list of skills, each with a cover, title, systemId, summary, tags and link;
 * isInvalid is true for a null or empty list.
 */
package com.baidu.duer.superapp.feed.card.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.android.skeleton.card.base.BaseItemData;

import java.io.Serializable;
import java.util.List;

public class SkillCardInfo extends BaseItemData {

    public String title;
    /**
     * fastjson maps the JSON key more_link to moreUrl, and cover_url to coverUrl in the same way,
     * so renaming either field keeps its JSON key.
     */
    @JSONField(name = "more_link")
    public String moreUrl;
    public List<ItemInfo> list;

    @Override
    public boolean isInvalid() {
        return list == null || list.isEmpty();
    }

    public static class ItemInfo implements Serializable {
        @JSONField(name = "cover_url")
        public String coverUrl;
        public String title;
        public String systemId;
        public String summary;
        public List<String> tags;
        public String link;
    }
}
