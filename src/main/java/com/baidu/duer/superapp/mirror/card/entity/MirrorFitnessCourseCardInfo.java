/*
 * Data model for a card of training targets with a slogan and a more link. Each target holds
 * progress as current and total in a unit, a start link with its label and colour, a set link, an
 * image and an id. Items implement Serializable, so they can be put into an Intent or Bundle
 * extra. isInvalid always returns false.
 */
package com.baidu.duer.superapp.mirror.card.entity;

import androidx.annotation.Keep;

import com.baidu.android.skeleton.card.base.BaseItemData;

import java.io.Serializable;
import java.util.List;

/**
 * 智显内容分发当前训练计划、推荐课程
 */
@Keep
public class MirrorFitnessCourseCardInfo extends BaseItemData {

    public String title;
    public String id;
    public String templateId;
    public String moreLink;
    public String slogan;
    public List<Item> targetList;

    @Override
    public boolean isInvalid() {
        return false;
    }

    @Keep
    public static class Item implements Serializable {

        public int current;
        public String title;
        public String subtitle;
        public int total;
        public String startLink;
        public String startLabel;
        public String startLabelColor;
        public String unit;
        public String setLink;
        public String img;
        public String id;
    }
}
