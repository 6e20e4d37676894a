/*
 * Plain string constants that name scopes and capabilities, with no logic. Most values use either
 * a scope_ prefix or an mapp_i_ prefix, and a few, such as ppcert and login_with_mobile, use
 * neither. Each value is an exact string, so changing a value changes what any code comparing or
 * sending it sees.
 */
package app.scope;

public class ApiScopes {

    public static final String quickLoginScope = "scope_quick_login";
    public static final String openBdussScope = "scope_get_open_bduss";
    public static final String channelIdScope = "scope_get_channel_id";
    public static final String ppcert = "ppcert";
    public static final String loginWithMobile = "login_with_mobile";
    public static final String login = "mapp_i_login";
    public static final String imageRecognition = "mapp_i_image_recognition";

    public static final String getBduss = "mapp_i_get_bduss";
    public static final String getStoken = "mapp_i_get_stoken";
    public static final String baiduAppPageTrans = "mapp_i_baiduapp_page_trans";
    public static final String polymePayment = "mapp_i_polymepayment";
    public static final String readContacts = "mapp_i_read_contacts";
    // 拉起云游戏的权限
    public static final String launchCloudGame = "mapp_i_launch_cloud_game";
    // 扫描人脸的权限
    public static final String faceVerify = "mapp_i_face_verify";
    /**
     * Uses the scope_ prefix like the first three constants, unlike the mapp_i_ values around it.
     */
    public static final String quickPayScope = "scope_quick_pay";
    public static final String commonSysInfo = "mapp_i_get_common_sys_info";
}
