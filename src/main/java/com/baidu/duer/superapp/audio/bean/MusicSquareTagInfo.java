/*
 * Models the song list of one music-square tag: status and code, plus TagData holding a title, a
 * list token, a cover and a list of MusicItem entries. @Keep keeps each class from being removed
 * or renamed by code shrinking.
 */
package com.baidu.duer.superapp.audio.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class MusicSquareTagInfo {

    public int status;

    public String code;

    public TagData data;

    /**
     * The no-arg constructors let reflective JSON parsing create instances before setting fields,
     * and the all-args ones set every field at once.
     */
    public MusicSquareTagInfo() {
    }

    public MusicSquareTagInfo(int status, String code, TagData data) {
        this.status = status;
        this.code = code;
        this.data = data;
    }

    @Keep
    public static class TagData {
        public String title;

        @JSONField(name = "list_token")
        public String listToken;

        @JSONField(name = "cover_url")
        public String coverUrl;

        /**
         * Null unless parsed or passed in; the constructor assigns the caller's list without
         * copying, so both share it.
         */
        public List<MusicItem> list;

        public TagData() {
        }

        public TagData(String title, String listToken, String coverUrl, List<MusicItem> list) {
            this.title = title;
            this.listToken = listToken;
            this.coverUrl = coverUrl;
            this.list = list;
        }
    }

    @Keep
    public static class MusicItem {
        public String id;

        @JSONField(name = "sone_name")
        public String songName;

        @JSONField(name = "singer_name")
        public String singerName;

        @JSONField(name = "cover_url")
        public String coverUrl;

        @JSONField(name = "click_url")
        public String clickUrl;

        public MusicItem() {
        }

        public MusicItem(String id, String songName, String singerName, String coverUrl, String clickUrl) {
            this.id = id;
            this.songName = songName;
            this.singerName = singerName;
            this.coverUrl = coverUrl;
            this.clickUrl = clickUrl;
        }
    }
}
