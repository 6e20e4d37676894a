package com.baidu.duer.superapp.mirror.card.entity;

import androidx.annotation.Keep;

import com.baidu.android.skeleton.card.base.BaseItemData;

import java.util.List;

/**
 * The coaches card ("operation.RenderCoachList"): a title, the link of its "more" entry, and the coaches, each a
 * name, a photo and the link of the coach's page.
 */
@Keep
public class MirrorCoachListCardInfo extends BaseItemData {
    public String title;
    public String moreLink;
    public List<Coach> list;

    /**
     * Cards of this type are never reported as invalid.
     */
    @Override
    public boolean isInvalid() {
        return false;
    }

    @Keep
    public static class Coach {
        public String name;
        public String image;
        public String link;
    }
}
