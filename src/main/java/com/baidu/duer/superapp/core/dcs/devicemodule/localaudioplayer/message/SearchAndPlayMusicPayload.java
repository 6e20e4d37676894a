/*
 * Payload for a search-and-play request with free query text, a song, an album, and lists of
 * singers and tags. Each field has a plain getter and setter. The setters store the references
 * exactly as given, with no validation.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.util.List;

/**
 * Localaudioplayer Payload【播放指定内容指令】
 */
public class SearchAndPlayMusicPayload extends Payload {
    private String album;
    private String query;
    /**
     * Stays null until setSinger is called, after which getSinger returns that same list object.
     */
    private List<String> singer;
    private String song;
    private List<String> tag;

    public String getAlbum() {
        return album;
    }

    public String getQuery() {
        return query;
    }

    public List<String> getSinger() {
        return singer;
    }

    public String getSong() {
        return song;
    }

    public List<String> getTag() {
        return tag;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setSinger(List<String> singer) {
        this.singer = singer;
    }

    public void setSong(String song) {
        this.song = song;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }

}
