/*
 * Data model for a course card: a title, ids, a more link and a list of courses. Each course
 * carries coach details, a corner sign, a background, attribute and label chips, equipment names
 * and favourite links. All fields are public and filled from JSON, and @Keep keeps the classes and
 * members from being shrunk. isInvalid always returns false, so no instance is treated as invalid.
 */
package com.baidu.duer.superapp.mirror.card.entity;

import androidx.annotation.Keep;

import com.baidu.android.skeleton.card.base.BaseItemData;

import java.util.List;

@Keep
public class MirrorCourseCardInfo extends BaseItemData {
    public String title;
    public String templateId;
    public String id;
    public List<ItemCourse> list;
    public String moreLink;

    @Override
    public boolean isInvalid() {
        return false;
    }

    @Keep
    public static class ItemCourse {
        public String courseOffShelvesInfo;
        public String id;
        public String courseType;
        /**
         * A boxed Boolean, so JSON that omits the flag leaves null rather than false.
         */
        public Boolean favorited;
        public String courseTitle;
        public FavoritedClickLinks favoritedClickLinks;
        public String coach;
        public String coachIcon;
        public String link;
        public CornerSign cornerSign;
        public BackgroundGroup backgroundGroup;
        /**
         * Attribute and label lists share AttributeInfo, each entry with its own icon, colours and
         * text.
         */
        public List<AttributeInfo> courseAttributeGroup;
        public List<AttributeInfo> courseLabelList;
        public List<String> equipmentList;
    }

    @Keep
    public static class AttributeInfo {
        public String icon;
        public String backgroundColor;
        public String labelColor;
        public String label;
    }

    @Keep
    public static class BackgroundGroup {
        public String backgroundColor;
        public String backgroundImg;
        public String rightBottomMaskImg;
    }

    @Keep
    public static class CornerSign {
        public String image;
        public CornerSignLabel label;

        @Keep
        public static class CornerSignLabel {
            public String text;
            public String color;
            public String backgroundColor;
        }
    }

    @Keep
    public static class FavoritedClickLinks {
        public String confirm;
        public String cancel;
    }
}
