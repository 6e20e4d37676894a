package com.baidu.duer.superapp.mirror.card.entity;

import androidx.annotation.Keep;

import com.baidu.android.skeleton.card.base.BaseItemData;

import java.util.List;

/**
 * The course categories card ("operation.RenderCategoryRow"): a title and the categories, each an image, a title and
 * the link it opens.
 */
@Keep
public class MirrorCourseClassCardInfo extends BaseItemData {
    public String title;
    public List<Item> list;

    public String getTitle() {
        return title;
    }

    public List<Item> getList() {
        return list;
    }

    /**
     * Cards of this type are never reported as invalid.
     */
    @Override
    public boolean isInvalid() {
        return false;
    }

    @Keep
    public static class Item {
        public String img;
        public String title;
        public String link;

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }
    }
}
