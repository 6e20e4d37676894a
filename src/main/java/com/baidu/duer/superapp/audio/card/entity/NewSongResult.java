/*
 * Response wrapper that holds one new-song list with a title, a cover URL and song items, whose
 * snake_case JSON keys map to camelCase fields. @Keep marks the wrapper and the list class to be
 * kept by code shrinking.
 */
package com.baidu.duer.superapp.audio.card.entity;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class NewSongResult {

    public NewSongListInfo data;

    /**
     * NewSongListInfo is an inner, non-static class, so each instance belongs to an enclosing
     * NewSongResult.
     */
    @Keep
    public class NewSongListInfo {
        public String title;
        @JSONField(name = "cover_url")
        public String coverUrl;
        public ArrayList<NewSongItemInfo> list;
    }


    public static class NewSongItemInfo implements Serializable {
        public String id;

        @JSONField(name = "song_name")
        public String songName;
        @JSONField(name = "singer_name")
        public String singerName;
        @JSONField(name = "cover_url")
        public String coverUrl;
        @JSONField(name = "click_url")
        public String clickUrl;

    }
}
