/*
 * Parsed reply for a list of music tags: a code, a status and a data list of tags, each with cover
 * URL, title and a selected flag that can also be set locally.
 */
package com.baidu.duer.superapp.business.settings.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class MusicTagList {

    @Keep
    public static class Tag {

        /**
         * Maps the JSON key cover_url onto this camel-case field.
         */
        @JSONField(name = "cover_url")
        private String coverUrl;
        private String title;
        private boolean selected;

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getTitle() {
            return title;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    @Keep
    public static class TagList {

        private List<Tag> list;

        public List<Tag> getList() {
            return list;
        }

        public void setList(List<Tag> list) {
            this.list = list;
        }

        /**
         * Returns false for a null or empty list; otherwise scans in order and stops at the first
         * selected tag, so flags false, true, false give true after the second tag.
         */
        public boolean containsSelectedTags() {
            boolean hasSelected = false;
            if (list != null && !list.isEmpty()) {
                for (Tag tag : list) {
                    if (tag.isSelected()) {
                        hasSelected = true;
                        break;
                    }
                }
            }

            return hasSelected;
        }
    }

    private String code;
    private int status;
    private TagList data;

    public String getCode() {
        return code;
    }

    public TagList getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(TagList data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
