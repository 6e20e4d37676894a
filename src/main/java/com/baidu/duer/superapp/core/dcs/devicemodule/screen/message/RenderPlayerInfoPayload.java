package com.baidu.duer.superapp.core.dcs.devicemodule.screen.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;
import java.util.List;

/**
 * The voice service's Screen.RenderPlayerInfo directive: what the player screen shows for the
 * current track (content, controls, token). Same shape as the device-link copy in
 * dlp.message.screen, bound here from the voice protocol's JSON.
 */
public class RenderPlayerInfoPayload extends Payload implements Serializable {
    /**
     * Every nested type reachable from this payload implements Serializable. Java serialization of
     * the whole object throws NotSerializableException if any non-null field's type does not, so a
     * new nested bean must implement it too.
     */
    private ContentBean content;
    private List<ControlsBean> controls;
    private String token;
    private String audioItemId;
    //服务端新修改的字段
    private String audioAlbumId;
    /** 1 while the device's speaker controller drives playback (DLP controls are then sent as its commands). */
    private int currentMode;

    public int getCurrentMode() {
        return currentMode;
    }

    public String getAudioItemId() {
        return audioItemId;
    }

    public String getAudioAlbumId() {
        return audioAlbumId;
    }

    public void setAudioAlbumId(String audioAlbumId) {
        this.audioAlbumId = audioAlbumId;
    }

    public ContentBean getContent() {
        return content;
    }

    /**
     * Returns the stored list itself, not a copy, so edits through it change this payload. It is
     * null when no controls were set.
     */
    public List<ControlsBean> getControls() {
        return controls;
    }

    public String getToken() {
        return token;
    }

    public void setAudioItemId(String audioItemId) {
        this.audioItemId = audioItemId;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public void setControls(List<ControlsBean> controls) {
        this.controls = controls;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Has the same three keys as ContentBean.ImageStructure in a different order, but the two
     * types are separate and cannot be used in place of each other.
     */
    public static class PopImageStructure implements Serializable {
        public String src;
        public String identify;
        public String url;
    }

    //智能音箱服务端资源信息
    public static class PopupInfo implements Serializable {
        public String url;
        public String type;
        public List<PopImageStructure> images;
        public List<PopImageStructure> appImages;
        /**
         * Boxed so that an absent duration stays null. Unboxing it to long without a null check
         * throws NullPointerException.
         */
        public Long duration;
    }

    // 音质选择
    public static class Equalizer implements Serializable {
        public String url;
        public String refreshUrl;
        public String mode;
    }

    // 控制项的可选值
    public static class Option implements Serializable {
        public String value;
        public String name;
        /**
         * Primitive, so an option without this key reads as false.
         */
        public boolean selected;
    }

    //授权处理的页面的入参
    public static class CharacterImageBean implements Serializable{
        private String src;

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }
    }

    public static class LogoBean implements Serializable {
        private String src;

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }
    }

    /**
     * One bean covers several control shapes, as the samples below show. A select control uses
     * selectType and options, a toggle uses type and selected, and others use only selectedValue.
     * Fields a control lacks stay null, or false for the booleans, so check name or type before
     * reading them.
     */
    public static class ControlsBean implements Serializable {
        /**
         * name : SHUFFLE
         * selectType : RADIO
         * options : [{"value":"listSequence","name":"顺序播放","selected":true},{"value":"listRandom","name":"乱序播放","selected":false},{"value":"singleLoop","name":"单曲循环","selected":false}]
         */

        private String name;
        private String selectType;
        private List<Option> options;
        /**
         * options : [{"value":"baidu","name":"百度","selected":true},{"value":"qq","name":"QQ","selected":false}]
         * enabled : true
         */

        private boolean enabled;

        /**
         * type : TOGGLE
         * selected : false
         */

        private String type;
        private boolean selected;
        /**
         * selectedValue : 高清音质
         */

        private String selectedValue;

        public String getName() {
            return name;
        }

        public List<Option> getOptions() {
            return options;
        }

        public String getSelectType() {
            return selectType;
        }

        public String getSelectedValue() {
            return selectedValue;
        }

        public String getType() {
            return type;
        }

        /**
         * Defaults to false when the key is missing, so a control without it reads as disabled.
         */
        public boolean isEnabled() {
            return enabled;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOptions(List<Option> options) {
            this.options = options;
        }

        public void setSelectType(String selectType) {
            this.selectType = selectType;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setSelectedValue(String selectedValue) {
            this.selectedValue = selectedValue;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Mixes private fields that have accessors with public fields that are read directly. Both
     * kinds belong to the same content object.
     */
    public static class ContentBean implements Serializable {

        private ArtBean art;
        private String audioItemType;
        /**
         * Milliseconds in an int. The largest value, 2,147,483,647, is about 24.8 days. For
         * example, 215000 is 3 min 35 s, and a missing value reads as 0.
         */
        private long mediaLengthInMilliseconds;
        private LyricBean lyric;
        private ProviderBean provider;
        private String title;
        private String titleSubtext1;
        private String titleSubtext2;
        //授权处理的页面的增加的参数，服务端增加的类型
        private CustomSplashScreenElements customSplashScreenElements;


        public static class ImageStructure implements Serializable {
            public String url;
            public String src;
            public String identify;
        }

        // 菜单，包括画质选择、播放类型等控制
        public static class MenuStructure implements Serializable {
            public ImageStructure image;
            public String name;
            public ImageStructure appImage;
            public ImageStructure icon;
            public String clickUrl;
            public boolean active;
        }

        // 输入框区域的配置信息 仅在VIP或者VIP音质时会需要。
        public static class Payment implements Serializable {

            public String title;
            public String url;
            public String icon;
            public String appUrl;
            public String h5Url;
            public String type;
        }

        public Payment payment;
        /**
         * Boxed Boolean, so null means the value was not given. Unboxing null in an if throws
         * NullPointerException, so compare with Boolean.TRUE.
         */
        public Boolean isPaymentRequired;
        public PopupInfo popupInfo;
        public Equalizer equalizer;
        /**
         * Same null rule as isPaymentRequired.
         */
        public Boolean isQualityPaymentRequired;
        public List<MenuStructure> qualityMenu;
        public String mvUrl;
        // 切换引导窗口链接
        public String linkClickedUrl;
        // 种草语音包url
        public String playAudioUrl;


        public ArtBean getArt() {
            return art;
        }

        public String getAudioItemType() {
            return audioItemType;
        }

        public CustomSplashScreenElements getCustomSplashScreenElements() {
            return customSplashScreenElements;
        }

        public LyricBean getLyric() {
            return lyric;
        }

        /**
         * Returns 0 when the length was never set.
         */
        public long getMediaLengthInMilliseconds() {
            return mediaLengthInMilliseconds;
        }

        public ProviderBean getProvider() {
            return provider;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleSubtext1() {
            return titleSubtext1;
        }

        public String getTitleSubtext2() {
            return titleSubtext2;
        }

        public String getLinkClickedUrl() {
            return linkClickedUrl;
        }

        public void setLinkClickedUrl(String linkClickedUrl) {
            this.linkClickedUrl = linkClickedUrl;
        }


        public void setArt(ArtBean art) {
            this.art = art;
        }

        public void setAudioItemType(String audioItemType) {
            this.audioItemType = audioItemType;
        }

        public void setCustomSplashScreenElements(CustomSplashScreenElements customSplashScreenElements) {
            this.customSplashScreenElements = customSplashScreenElements;
        }

        public void setLyric(LyricBean lyric) {
            this.lyric = lyric;
        }

        public void setMediaLengthInMilliseconds(long mediaLengthInMilliseconds) {
            this.mediaLengthInMilliseconds = mediaLengthInMilliseconds;
        }

        public void setProvider(ProviderBean provider) {
            this.provider = provider;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleSubtext1(String titleSubtext1) {
            this.titleSubtext1 = titleSubtext1;
        }

        public void setTitleSubtext2(String titleSubtext2) {
            this.titleSubtext2 = titleSubtext2;
        }






        public static class ArtBean implements Serializable {
            private String src;

            public String getSrc() {
                return src;
            }

            public void setSrc(String src) {
                this.src = src;
            }
        }


        public static class LyricBean implements Serializable {
            private String url;
            private String format;

            public String getFormat() {
                return format;
            }

            public String getUrl() {
                return url;
            }

            public void setFormat(String format) {
                this.format = format;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        public static class ProviderBean implements Serializable {
            private String name;
            /**
             * LogoBean is the outer class's type, shared with CustomSplashScreenElements.
             */
            private LogoBean logo;
            /**
             * appDownloadUrl : baidu://appstore?id=123
             * deepLink : baidu://deeplink?id=123
             */

            private String appDownloadUrl;
            private String deepLink;

            public String getAppDownloadUrl() {
                return appDownloadUrl;
            }

            public String getDeepLink() {
                return deepLink;
            }

            public LogoBean getLogo() {
                return logo;
            }

            public String getName() {
                return name;
            }

            public void setAppDownloadUrl(String appDownloadUrl) {
                this.appDownloadUrl = appDownloadUrl;
            }

            public void setDeepLink(String deepLink) {
                this.deepLink = deepLink;
            }

            public void setLogo(LogoBean logo) {
                this.logo = logo;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        //授权处理的页面的增加的参数
        public static class CustomSplashScreenElements implements Serializable{

            private String title;
            private CharacterImageBean characterImage;
            private LogoBean logo;
            private String introduction;
            private String backgroundImageUrl;

            public String getTitle() {
                return title;
            }

            public CharacterImageBean getCharacterImage() {
                return characterImage;
            }

            public LogoBean getLogo() {
                return logo;
            }

            public String getIntroduction() {
                return introduction;
            }

            public String getBackgroundImageUrl() {
                return backgroundImageUrl;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setCharacterImage(CharacterImageBean characterImage) {
                this.characterImage = characterImage;
            }

            public void setLogo(LogoBean logo) {
                this.logo = logo;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }

            public void setBackgroundImageUrl(String backgroundImageUrl) {
                this.backgroundImageUrl = backgroundImageUrl;
            }

        }

    }


}
