/*
 * Models a music-list response. The top level holds code, message and status, and MusicData holds
 * a title, a cover, a list token, a total page count and a list of ItemInfo songs. Fastjson fills
 * the private fields through the setters, with @JSONField mapping the snake_case keys. Missing
 * keys leave objects and lists null and numbers zero.
 */
package com.baidu.duer.superapp.audio.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class MusicItemBean implements Serializable {

    /**
     * code is a string while status is an int; both arrive independently, and nothing here checks
     * one against the other.
     */
    private String code;
    /**
     * Null when the response has no data object, so check it before use.
     */
    private MusicData data;
    private String message;
    private int status;

    public String getCode() {
        return code;
    }

    public MusicData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(MusicData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * totalPage is taken as given, and this class holds no current page index, unlike
     * AlbumItemBean.AlbumData.
     */
    public static class MusicData implements Serializable {
        @JSONField(name = "cover_url")
        private String coverUrl;
        /**
         * Null, not empty, when the key is missing.
         */
        private List<ItemInfo> list;
        /**
         * Read from list_token and kept as an opaque string.
         */
        @JSONField(name = "list_token")
        private String listToken;
        private String title;
        /**
         * Primitive, so an absent total_page reads as 0.
         */
        @JSONField(name = "total_page")
        private int totalPage;

        public String getCoverUrl() {
            return coverUrl;
        }

        public List<ItemInfo> getList() {
            return list;
        }

        public String getListToken() {
            return listToken;
        }

        public String getTitle() {
            return title;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setList(List<ItemInfo> list) {
            this.list = list;
        }

        public void setListToken(String listToken) {
            this.listToken = listToken;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        /**
         * One song entry, in which every field except id is renamed from a snake_case key.
         */
        public static class ItemInfo implements Serializable {
            @JSONField(name = "click_url")
            private String clickUrl;
            /**
             * A plain string here, unlike the nested CoverUrl object in AlbumItemBean.
             */
            @JSONField(name = "cover_url")
            private String coverUrl;
            private String id;
            @JSONField(name = "singer_name")
            private String singerName;
            @JSONField(name = "song_name")
            private String songName;

            public String getClickUrl() {
                return clickUrl;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public String getId() {
                return id;
            }

            public String getSingerName() {
                return singerName;
            }

            public String getSongName() {
                return songName;
            }

            public void setClickUrl(String clickUrl) {
                this.clickUrl = clickUrl;
            }

            public void setCoverUrl(String coverUrl) {
                this.coverUrl = coverUrl;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setSingerName(String singerName) {
                this.singerName = singerName;
            }

            public void setSongName(String songName) {
                this.songName = songName;
            }
        }
    }

}
