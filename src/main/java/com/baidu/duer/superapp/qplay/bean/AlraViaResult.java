/*
 * Maps the whole login result object. fastjson reads the five top-level keys appconfig,
 * normal_res, recommend_res, benefit_info and getbenefit_res into fields, and getters and setters
 * expose each one. NormalRes and RecommendRes hold display text, a button label and a url, and
 * RecommendRes adds a list of songs. NormalRes reuses TmePlatformSpUiInfo.Tag, so its tag object
 * uses the same text, text_color and background_color keys as the platform entries. The classes
 * only hold data; nothing here parses, validates or defaults a value.
 */
package com.baidu.duer.superapp.qplay.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 登录结果Result
 */
@SuppressWarnings("unused")
@Keep
public class AlraViaResult {

    /**
     * AlraViaResult, NormalRes and RecommendRes are not Parcelable. Of the shown types, only
     * appconfig can go into a Parcel. Any key missing from the response leaves its field null.
     */
    @JSONField(name = "appconfig")
    private AlraViaConfig appconfig;
    @JSONField(name = "normal_res")
    private NormalRes normalRes;
    @JSONField(name = "recommend_res")
    private RecommendRes recommendRes;
    @JSONField(name = "benefit_info")
    private TmeBenefitInfo benefitInfo;
    /**
     * The key getbenefit_res has no separator between get and benefit, so the annotation name must
     * be kept exactly as it is for the field to be filled.
     */
    @JSONField(name = "getbenefit_res")
    private TmeGetbenefitRes getbenefitRes;

    public AlraViaConfig getAppconfig() {
        return appconfig;
    }

    @Keep
    public static class NormalRes {
        private String image;
        private String title;
        private String subtitle1;
        private String subtitle2;

        @JSONField(name = "button_text")
        private String buttonText;
        /**
         * Parsed with the same Tag class that TmePlatformSpUiInfo uses, although NormalRes itself
         * is never put into a Parcel.
         */
        private TmePlatformSpUiInfo.Tag tag;
        private String url;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle1() {
            return subtitle1;
        }

        public void setSubtitle1(String subtitle1) {
            this.subtitle1 = subtitle1;
        }

        public String getSubtitle2() {
            return subtitle2;
        }

        public void setSubtitle2(String subtitle2) {
            this.subtitle2 = subtitle2;
        }

        public TmePlatformSpUiInfo.Tag getTag() {
            return tag;
        }

        public void setTag(TmePlatformSpUiInfo.Tag tag) {
            this.tag = tag;
        }

        public String getButtonText() {
            return buttonText;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Follows the NormalRes pattern without image or tag and adds song_list; a missing song_list
     * leaves songList null rather than empty, so check it before iterating.
     */
    @Keep
    public static class RecommendRes {
        private String title;
        private String subtitle1;
        private String subtitle2;
        @JSONField(name = "song_list")
        private List<SongListItem> songList;

        @JSONField(name = "button_text")
        private String buttonText;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle1() {
            return subtitle1;
        }

        public void setSubtitle1(String subtitle1) {
            this.subtitle1 = subtitle1;
        }

        public String getSubtitle2() {
            return subtitle2;
        }

        public void setSubtitle2(String subtitle2) {
            this.subtitle2 = subtitle2;
        }

        public List<SongListItem> getSongList() {
            return songList;
        }

        public void setSongList(List<SongListItem> songList) {
            this.songList = songList;
        }

        public String getButtonText() {
            return buttonText;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * One entry of song_list; all four keys match the field names directly, and each song
         * carries its own url, separate from the url of RecommendRes.
         */
        @Keep
        public static class SongListItem {
            private String song;
            private String singer;
            private String image;
            private String url;

            public String getSong() {
                return song;
            }

            public void setSong(String song) {
                this.song = song;
            }

            public String getSinger() {
                return singer;
            }

            public void setSinger(String singer) {
                this.singer = singer;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }

    public void setAppconfig(AlraViaConfig appconfig) {
        this.appconfig = appconfig;
    }

    public NormalRes getNormalRes() {
        return normalRes;
    }

    public void setNormalRes(NormalRes normalRes) {
        this.normalRes = normalRes;
    }

    public RecommendRes getRecommendRes() {
        return recommendRes;
    }

    public void setRecommendRes(RecommendRes recommendRes) {
        this.recommendRes = recommendRes;
    }

    public TmeBenefitInfo getBenefitInfo() {
        return benefitInfo;
    }

    public void setBenefitInfo(TmeBenefitInfo benefitInfo) {
        this.benefitInfo = benefitInfo;
    }

    public TmeGetbenefitRes getGetbenefitRes() {
        return getbenefitRes;
    }

    public void setGetbenefitRes(TmeGetbenefitRes getbenefitRes) {
        this.getbenefitRes = getbenefitRes;
    }
}
