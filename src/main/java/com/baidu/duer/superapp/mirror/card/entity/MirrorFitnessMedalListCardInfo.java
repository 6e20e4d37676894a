/*
 * Data model for a medal list card: medals grouped into titled sections, each medal with an image,
 * a newImg image, a description, a link and an id, plus a card-level token and more link.
 * isInvalid always returns false.
 */
package com.baidu.duer.superapp.mirror.card.entity;

import androidx.annotation.Keep;

import com.baidu.android.skeleton.card.base.BaseItemData;

import java.util.List;

@Keep
public class MirrorFitnessMedalListCardInfo extends BaseItemData {

    public String title;
    public String id;
    public String templateId;
    public String token;
    public String moreLink;
    public List<MedalsInfo> list;

    @Override
    public boolean isInvalid() {
        return false;
    }

    /**
     * One section: a heading and the medals listed under it.
     */
    @Keep
    public static class MedalsInfo {
        public String sectionTitle;
        public List<Medal> medals;
    }

    @Keep
    public static class Medal {
        public String img;
        public String newImg;
        public String des;
        public String link;
        public String id;
    }
}
