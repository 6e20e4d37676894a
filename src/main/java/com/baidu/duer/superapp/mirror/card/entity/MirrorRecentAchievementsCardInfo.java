/*
 * Data model for a recent-achievements card: a title, a more link with its own title, and
 * achievements. Each achievement has a number and unit as strings, a subtitle, a link, a
 * background mask image and an optional comparison. isInvalid always returns false.
 */
package com.baidu.duer.superapp.mirror.card.entity;

import androidx.annotation.Keep;

import com.baidu.android.skeleton.card.base.BaseItemData;

import java.util.List;

@Keep
public class MirrorRecentAchievementsCardInfo extends BaseItemData {

    public String title;
    public String moreLink;
    public String moreLinkTitle;
    public String templateId;
    public List<Item> achievementList;

    @Override
    public boolean isInvalid() {
        return false;
    }

    @Keep
    public static class Item {
        public String num;
        public String subtitle;
        public String link;
        public String unit;
        public Contrast contrast;
        public String backgroundMaskUrl;
    }

    /**
     * Comparison shown with an achievement: text before and after it, plus an icon URL.
     */
    @Keep
    public static class Contrast {
        public String suffix;
        public String prefix;
        public String iconUrl;
    }
}
