/*
 * Models a JSON album-list response as nested Serializable beans. The top level carries status,
 * msg and botDomain plus an AlbumData, which holds paging counters and a list of ItemInfo entries;
 * each entry may have a CoverUrl with three image sizes. Fastjson fills the private fields through
 * the public setters, and @JSONField maps each snake_case key onto its camelCase field. Nothing is
 * validated or defaulted beyond Java defaults, so object and list fields stay null and numbers
 * stay zero when their keys are absent.
 */
package com.baidu.duer.superapp.audio.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * A serialized response includes its nested beans, so adding a field of a non-Serializable type
 * anywhere in the tree would make serialization throw NotSerializableException.
 */
public class AlbumItemBean implements Serializable {

    /**
     * Read from the JSON key bot_domain rather than from the field name.
     */
    @JSONField(name = "bot_domain")
    private String botDomain;
    /**
     * Null when the response has no data object, so callers must check it before reading the list
     * or the paging values.
     */
    private AlbumData data;
    private String msg;
    /**
     * Primitive, so an absent status key reads as 0 and cannot be told apart from an explicit 0.
     */
    private int status;

    public String getBotDomain() {
        return botDomain;
    }

    public AlbumData getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public void setBotDomain(String botDomain) {
        this.botDomain = botDomain;
    }

    public void setData(AlbumData data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    /**
     * Paging envelope: page, psize, offset and total are copied straight from the response, with
     * no consistency check between them.
     */
    public static class AlbumData implements Serializable {
        private String hint;
        /**
         * Stays null, not empty, when the key is missing, so iterate only after a null check.
         */
        private List<ItemInfo> list;
        private int offset;
        private int page;
        private int psize;
        /**
         * Nothing ties total to list.size().
         */
        private int total;

        public String getHint() {
            return hint;
        }

        public List<ItemInfo> getList() {
            return list;
        }

        public int getOffset() {
            return offset;
        }

        public int getPage() {
            return page;
        }

        public int getPsize() {
            return psize;
        }

        public int getTotal() {
            return total;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public void setList(List<ItemInfo> list) {
            this.list = list;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setPsize(int psize) {
            this.psize = psize;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public static class ItemInfo implements Serializable {
            @JSONField(name = "buy_from")
            private String buyFrom;
            /**
             * A nested object rather than a string, holding large, middle and small image
             * addresses; null when the key is absent.
             */
            @JSONField(name = "cover_url")
            private CoverUrl coverUrl;
            /**
             * createTime and updateTime stay raw strings, and no date parsing happens here.
             */
            @JSONField(name = "create_time")
            private String createTime;
            private String description;
            private String id;
            /**
             * Stored as an int, not a boolean, so any numeric value from the response is kept as
             * sent; the same holds for isSubscribe.
             */
            @JSONField(name = "is_buy")
            private int isBuy;
            @JSONField(name = "is_subscribe")
            private int isSubscribe;
            @JSONField(name = "link_url")
            private String linkUrl;
            private String name;
            /**
             * A boolean property read through isOperate() and written through setOperate(), paired
             * by the JavaBeans is/set naming.
             */
            private boolean operate;
            /**
             * A long, unlike the other counters, so values above Integer.MAX_VALUE (2147483647)
             * fit without overflow.
             */
            @JSONField(name = "play_count")
            private long playCount;
            /**
             * No range is enforced, so whatever number arrives is stored.
             */
            @JSONField(name = "play_percent")
            private int playPercent;
            @JSONField(name = "play_token")
            private String playToken;
            private int price;
            private String source;
            @JSONField(name = "track_count")
            private int trackCount;
            @JSONField(name = "update_time")
            private String updateTime;

            public String getBuyFrom() {
                return buyFrom;
            }

            public CoverUrl getCoverUrl() {
                return coverUrl;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getDescription() {
                return description;
            }

            public String getId() {
                return id;
            }

            public int getIsBuy() {
                return isBuy;
            }

            public int getIsSubscribe() {
                return isSubscribe;
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            public String getName() {
                return name;
            }

            public long getPlayCount() {
                return playCount;
            }

            public int getPlayPercent() {
                return playPercent;
            }

            public String getPlayToken() {
                return playToken;
            }

            public int getPrice() {
                return price;
            }

            public String getSource() {
                return source;
            }

            public int getTrackCount() {
                return trackCount;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public boolean isOperate() {
                return operate;
            }

            public void setBuyFrom(String buyFrom) {
                this.buyFrom = buyFrom;
            }

            public void setCoverUrl(CoverUrl coverUrl) {
                this.coverUrl = coverUrl;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIsBuy(int isBuy) {
                this.isBuy = isBuy;
            }

            public void setIsSubscribe(int isSubscribe) {
                this.isSubscribe = isSubscribe;
            }

            public void setLinkUrl(String linkUrl) {
                this.linkUrl = linkUrl;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOperate(boolean operate) {
                this.operate = operate;
            }

            public void setPlayCount(long playCount) {
                this.playCount = playCount;
            }

            public void setPlayPercent(int playPercent) {
                this.playPercent = playPercent;
            }

            public void setPlayToken(String playToken) {
                this.playToken = playToken;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public void setTrackCount(int trackCount) {
                this.trackCount = trackCount;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            /**
             * Three image sizes for one cover, any of which can be null independently.
             */
            public static class CoverUrl implements Serializable {
                private String large;
                private String middle;
                private String small;

                public String getLarge() {
                    return large;
                }

                public String getMiddle() {
                    return middle;
                }

                public String getSmall() {
                    return small;
                }

                public void setLarge(String large) {
                    this.large = large;
                }

                public void setMiddle(String middle) {
                    this.middle = middle;
                }

                public void setSmall(String small) {
                    this.small = small;
                }
            }
        }
    }
}
