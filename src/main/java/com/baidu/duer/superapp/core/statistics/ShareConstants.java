/*
 * Holds only string constants for sharing analytics: three share event URLs, share-type labels,
 * source labels by feature area, and channel labels. It has no methods or state.
 * communityShareType and communitySource share the value COMMUNITY, so that value alone does not
 * show which of the two was meant.
 */
package com.baidu.duer.superapp.core.statistics;

public class ShareConstants {
    /**
     * 打开分享页面 (action事件)
     */
    public static final String openAppBySharePageUrl = "evnonex://app_share/OpenAppBySharePage";

    /**
     * 分享页面显示 (页面事件)
     */
    public static final String pageShownUrl = "evnonex://app_share/PageShown";

    /**
     * 分享页面分享项点击 (action事件)
     */
    public static final String shareItemClickedUrl = "evnonex://app_share/ShareItemClicked";

    /**
     * 信息流分享
     */
    public static final String messageType = "MESSAGE";

    /**
     * Unlike the upper-case labels in this class, this holds Chinese display text.
     */
    public static final String shareTitle = "分享";

    /**
     * 时间线分享（包括cc）
     */
    public static final String communityShareType = "COMMUNITY";

    /**
     * 信息流分享来源
     */
    public static final String communitySource = "COMMUNITY";
    /**
     * 商城分享来源
     */
    public static final String mallSource = "MALL";
    /**
     * The mall sub-sources extend MALL with a suffix, and the community, telephone and family
     * sources below follow the same pattern.
     */
    public static final String mallProductDetailSource = "MALL_PRODUCT_DETAIL";
    public static final String mallActivitySource = "MALL_ACTIVITY";
    public static final String mallActivityWordMouthSource = "MALL_ACTIVITY_WORD_MOUTH";
    /**
     * 社区分享来源
     */
    public static final String communityFollowSource = "COMMUNITY_FOLLOW";
    public static final String communityOwnerDetailSource = "COMMUNITY_OWNER_DETAIL";
    public static final String communityOtherDetailSource = "COMMUNITY_OTHER_DETAIL";
    /**
     * 拍照了分享来源
     */
    public static final String photoSource = "PHOTO";
    /**
     * 音箱分享来源
     */
    public static final String speakerShareSource = "SPEAKER_SHARE";
    /**
     * 视频通话分享来源
     */
    public static final String telephoneSource = "TELEPHONE";
    public static final String telephoneDeviceDetailSource = "TELEPHONE_DEVICE_DETAIL";
    public static final String telephoneContactDetailSource = "TELEPHONE_CONTACT_DETAIL";
    /**
     * 亲友汇分享来源
     */
    public static final String familySource = "FAMILY";
    /**
     * These values are compared as written, so any matching value must use exactly this spelling.
     */
    public static final String familyBindWechatSource = "FAMILY_BIND_WECAHT";
    public static final String familyDeviceShareSource = "FAMILY_DEVICE_SHARE";
    /**
     * 秒识分享来源
     */
    public static final String smartCaptureSource = "SMART_CAPTURE";
    /**
     * 内嵌web页面
     */
    public static final String webSource = "WEB";
    /**
     * 未知来源
     */
    public static final String unknownSource = "UNKNOWN";

    /**
     * 分享渠道
     */
    public static final String defaultChannel = "DEFAULT";
    /**
     * The channel labels are a set separate from the sources. WECHAT and WECHAT_CIRCLE are
     * distinct values, and DEFAULT is the fallback label.
     */
    public static final String wechatChannel = "WECHAT";
    public static final String wechatCircleChannel = "WECHAT_CIRCLE";
    public static final String weiboChannel = "WEIBO";
    public static final String linkChannel = "LINK";
}
