/* Stand-in for the video-service sign-in SDK (com.iqiyi.passportsdk, not served): the signed-in user's info, as Gson reads it. */
package com.iqiyi.passportsdk.config;

public class PUserInfo {
    public String uid;
    public String nickname;
    public String icon;
    public String area_code;
    public String phone;
    public PVipIQIYI qiyi_vip_info;
}
