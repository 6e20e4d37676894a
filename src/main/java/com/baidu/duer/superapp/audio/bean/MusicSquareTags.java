/*
 * Models the music-square tag listing: status and code, plus TagsData with page, totalPage, title,
 * hint and a list of TagItem entries, each naming a tag's title, cover and list parameter. All
 * classes are Serializable, with public fields and both no-arg and all-args constructors.
 */
package com.baidu.duer.superapp.audio.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class MusicSquareTags implements Serializable {

    public int status;

    public String code;

    public TagsData data;

    public MusicSquareTags() {
    }

    public MusicSquareTags(int status, String code, TagsData data) {
        this.status = status;
        this.code = code;
        this.data = data;
    }

    public static class TagsData implements Serializable {
        public int page;

        /**
         * Read from total_page, and 0 when absent, as page is.
         */
        @JSONField(name = "total_page")
        public int totalPage;

        public String title;

        public String hint;

        public List<TagItem> list;

        public TagsData() {
        }

        /**
         * Stores list as given, without copying it.
         */
        public TagsData(int page, int totalPage, String title, String hint, List<TagItem> list) {
            this.page = page;
            this.totalPage = totalPage;
            this.title = title;
            this.hint = hint;
            this.list = list;
        }
    }

    public static class TagItem implements Serializable {
        public String title;

        @JSONField(name = "cover_url")
        public String coverUrl;

        /**
         * Read from list_param and kept as an opaque string.
         */
        @JSONField(name = "list_param")
        public String listParam;

        public TagItem() {
        }

        public TagItem(String title, String coverUrl, String listParam) {
            this.title = title;
            this.coverUrl = coverUrl;
            this.listParam = listParam;
        }
    }
}
