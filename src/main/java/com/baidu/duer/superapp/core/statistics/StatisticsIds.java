/*
 * Collects string identifiers for statistics events as public constants, grouped by feature with
 * the existing comments marking each group: login and QR binding, device and sound-mode setup,
 * tabs, account, network configuration, album, family calling, home, maps, music and observation.
 * Every member is a static final String set from a literal, so the class has no instance state, no
 * methods and no call order to keep. Values come in several shapes: short numeric strings,
 * letter-prefixed fixed-width codes, and readable words such as Agree_To_Invite. The string itself
 * is the identifier, so renaming a constant keeps the id while editing a value changes it.
 */
package com.baidu.duer.superapp.core.statistics;

/**
 * Holds only static constants, and each is a compile-time constant, so Java copies its literal
 * into every class that reads it; a changed value reaches those classes only after they are
 * recompiled as well.
 */
public class StatisticsIds {
    /**
     * The ids 1001 to 1005 form one numeric run for the success, failure and cancel outcomes of
     * authorization and login; they are plain four-digit strings with no letter prefix, unlike
     * most later groups.
     */
    public final static String ID_OAUTH_SUCCESS = "1001";
    public final static String ID_OAUTH_FAIL = "1002";
    public final static String ID_LOGIN_SUCCESS = "1003";
    public final static String ID_LOGIN_FAIL = "1004";
    public final static String ID_LOGIN_CANCEL = "1005";

    /**
     * The ids 2001 to 2010 continue the four-digit style for the scan, QR login and binding flow;
     * they are consecutive in declaration order, so the next unused value in this run is 2011.
     */
    public final static String ID_SHOW_SCAN_AND_BIND_SUCCESS = "2001";
    public final static String ID_SHOW_SAPI_QR_LOGIN_FAIL = "2002";
    public final static String ID_SHOW_REQUEST_DWZ_FAIL = "2003";
    public final static String ID_SHOW_BIND_DEVICE_FAIL = "2004";
    public final static String ID_SHOW_ENTER_QR_SCAN = "2005";
    public final static String ID_SHOW_PARSE_QR_SUCCESS = "2006";
    public final static String ID_SHOW_QR_CODE_UNSUPPORTED = "2007";
    public final static String ID_SHOW_CLIENT_ID_UNSUPPORTED = "2008";
    public final static String ID_SHOW_SAPI_QR_LOGIN_CANCEL = "2009";
    public final static String ID_SHOW_FIND_NEW_BINDED_DEVICE = "2010";


    //device
    public final static String ID_HOME_TITLEBAR_BIND_DEVICE = "a0000400001";
    /**
     * The title-bar and device ids share the a0000400 prefix and count up from 00001, the run
     * begun by ID_HOME_TITLEBAR_BIND_DEVICE just above.
     */
    public final static String ID_HOME_TITLEBAR_SETTING_DEVICE = "a0000400002";
    public final static String ID_BIND_DEVICE = "a0000400003";
    public final static String ID_DEVICE_MANAGER_DMA_DETAIL = "a0000400004";
    /**
     * ID_CHANGE_DEVICE belongs to the a0000000 series used by the tab-click ids further down, not
     * the a0000400 run around it, so its value is 007 in that series and does not collide with
     * a0000400004.
     */
    public final static String ID_CHANGE_DEVICE = "a0000000007"; /*点击设备切换*/

    //click to enter device connectsoundmode setting
    public final static String ID_CONNECT_SOUND_MODE_SETTING = "b0000400001";
    /*点击进入蓝牙音响连接设置页*/
    //蓝牙连接拔掉，重新连接，连接成功
    public final static String ID_CONNECT_SOUND_MODE_CHANGE_TO_BT = "b0000400002";
    /*FM连接拔掉，重新连接，连接成功*/
    public final static String ID_CONNECT_SOUND_MODE_CHANGE_TO_FM = "b0000400003";


    //event id for connectsoundmode setting
    public final static String ID_CONNECT_SOUND_MODE_BT_CONNECT_GUIDE_VIEW = "b0000400015";
    /*蓝牙音响 连接指导页*/
    public final static String ID_CONNECT_SOUND_MODE_BT_CONNECT_SUCCESS_VIEW = "b0000400016";
    /*蓝牙音响连接成功页，下一步*/
    public final static String ID_CONNECT_SOUND_MODE_BT_HEAR_SOUND = "b0000400017";
    /*蓝牙音响连接成功页，下一步*/
    public final static String ID_CONNECT_SOUND_MODE_BT_NO_SOUND = "b0000400018";


    //event id for bound  deivce manager
    public final static String ID_BOUND_DEVICE_MANAGER_CLICK_CONNECT_DEVICE = "b0000400004";
    /*已绑设备管理页面，点击重连或连接设备*/
    public final static String ID_BOUND_DEVICE_MANAGER_DMA_CONNECT_SUCCESS = "b0000400005";
    /*点击重连或连接设备，连接成功*/
    public final static String ID_BOUND_DEVICE_MANAGER_DMA_CONNECT_FAILED = "b0000400006";/*点击重连或连接设备，连接失败*/


    //event id for  fm config manager
    public final static String ID_DEVICE_MANAGER_FM_FIRST_SHOW = "b0000400007";/*进入FM直连设置页*/
    /**
     * The FM direct-connect ids from b0000400007 to b0000400014 are consecutive in declaration
     * order, each paired with a comment naming the step or sound level it marks.
     */
    public final static String ID_DEVICE_MANAGER_FM_HEAR_SOUND = "b0000400008";/*FM 直连设备音质清晰（1级）*/
    public final static String ID_DEVICE_MANAGER_FM_SOUND_UN_CLEARLY = "b0000400009";
    /*FM 直连设备音质不清晰（2级），已调到最高频率*/
    public final static String ID_DEVICE_MANAGER_FM_NO_SOUND = "b0000400010";/*FM 直连设备音质不清晰（2级），依然无声*/
    public final static String ID_DEVICE_MANAGER_FM_FREQUENCY = "b0000400011";
    /*FM 调到最后停留的频率*/
    public final static String ID_DEVICE_MANAGER_FM_SETTING = "b0000400012";
    /*FM直连配网设置步骤1*/
    public final static String ID_DEVICE_MANAGER_FM_SETTING_CLICK_NEXT_STEP = "b0000400013";
    /*FM直连配网设置步骤1，点击下一步*/
    public final static String ID_DEVICE_MANAGER_ENTER_OTA = "b0000400014"; /*进入OTA*/
    /**
     * The ids b0000400021 to b0000400024 are different strings from the bound-device-manager ids
     * b0000400005 and b0000400006, even where their Chinese comments read the same, so any
     * comparison by value treats them as separate events.
     */
    public final static String ID_DEVICE_MANAGER_DMA_CONNECT_SUCCESS = "b0000400021"; /*连接成功*/
    public final static String ID_DEVICE_MANAGER_DMA_CONNECT_FAILED = "b0000400022";  /*点击重连或连接设备，连接失败*/
    public final static String ID_DEVICE_MANAGER_DMA_CONNECTION_BROKE = "b0000400023"; /*点击重连或连接设备，连接中断*/
    public final static String ID_DEVICE_MANAGER_DMA_CONNECTION_TOTAL_ERROR = "b0000400024"; /*点击重连或连接设备，连接完全失败*/


    /**
     * The tab-click ids are declared out of numeric order (004, then 002, 003, 005, 006); only the
     * string value matters, so declaration order has no effect. The same a0000000 series also
     * holds ID_CHANGE_DEVICE at 007 and ID_CONNECT_DEVICE_COUNT at 100.
     */
    public final static String ID_DEVICE_TAB_CLICK = "a0000000004";
    /*切换到设备tab*/
    public final static String ID_HOME_TAB_CLICK = "a0000000002";
    /*切换到首页tab*/
    public final static String ID_SKILL_TAB_CLICK = "a0000000003";
    /*切换到技能*/
    public final static String ID_MALL_TAB_CLICK = "a0000000005";
    /*切换到商城*/
    public final static String ID_MINE_TAB_CLICK = "a0000000006";
    /*切换到我的*/
    public final static String ID_CONNECT_DEVICE_COUNT = "a0000000100";  /*设备连接的次数*/

    /**
     * The account ids c0000000001 to c0000000006 use the modifier order public static final; Java
     * treats it the same as final static, so the mixed order across this class carries no meaning.
     */
    public static final String ID_ACCOUNT_DIALOG = "c0000000001";            /*弹出账号登录对话框*/
    public static final String ID_ACCOUNT_KNOWN = "c0000000002";             /*账号已登录，从侧边栏进入再次弹出登录对话框*/
    public static final String ID_ACCOUNT_SETTING = "c0000000003";           /*账号设置*/
    public static final String ID_ACCOUNT_MODIFY = "c0000000004";            /*修改手机号*/
    public static final String ID_ACCOUNT_NOT_HAS_PHONE_VALID = "c0000000005";/*未绑定手机号，手机号置灰不可点击*/
    public static final String ID_ACCOUNT_NOT_HAS_PHONE_INVALID = "c0000000006"; /*未绑定手机号，手机号可以点击进入修改页面*/


    /**
     * The story network-config ids run d0000000001 through d0000000008 in declaration order, with
     * the token failure id at d0000000012.
     */
    public final static String ID_STORY_NETWORKCONFIG_ENTER = "d0000000001";
    public final static String ID_STORY_NETWORKCONFIG_START = "d0000000002";
    public final static String ID_STORY_NETWORKCONFIG_SUCCESS = "d0000000003";
    public final static String ID_STORY_NETWORKCONFIG_BIND_FAIL = "d0000000004";
    public final static String ID_STORY_NETWORKCONFIG_TIMEOUT = "d0000000005";
    public final static String ID_STORY_NETWORKCONFIG_USER_EXIT = "d0000000006";
    public final static String ID_STORY_NETWORKCONFIG_CONFIG_USE_TIME = "d0000000007";
    public final static String ID_STORY_NETWORKCONFIG_BIND_USE_TIME = "d0000000008";
    public final static String ID_STORY_NETWORKCONFIG_PREPARE = "0000000009";
    public final static String ID_STORY_NETWORKCONFIG_RESULT = "0000000010";
    public final static String ID_STORY_NETWORKCONFIG_CLICK_RESOURCE = "0000000011";
    public final static String ID_STORY_NETWORKCONFIG_UTOKEN_FAIL = "d0000000012";


    /**
     * The album ids use the c0000700 prefix and skip 002, so the six values here are 001 and 003
     * to 007.
     */
    public final static String ID_ALBUM_UPLOAD = "c0000700001";/*点击手机上传*/
    public final static String ID_ALBUM_APP_LIST = "c0000700003";/*点击手机应用列表*/
    public final static String ID_ALBUM_DEVICE_LIST = "c0000700004";/*点击设备列表*/
    public final static String ID_ALBUM_DOWNLOAD = "c0000700005";/*点击下载*/
    public final static String ID_ALBUM_SHARE = "c0000700006";/*点击分享*/
    public final static String ID_ALBUM_DELETE = "c0000700007";/*点击删除*/
    /**
     * The QQ music home ids a0000200015 to a0000200017 share the a0000200 series with the player
     * ids below (001 to 014) and the playback-source ids (020 onward), so all three groups draw
     * from one numeric range.
     */
    public final static String ID_QQ_FAVORITE = "a0000200015";/*QQ音乐首页收藏*/
    public final static String ID_QQ_HOT = "a0000200016";/*QQ音乐首页热门*/
    public final static String ID_QQ_LOCAL = "a0000200017";/*QQ音乐首页本地*/

    /*家人通话*/
    public final static String CIRCLE_ADD_CONTACT = "c0200900001";    /*进联系人列表点击添加联系人*/
    /**
     * The family-calling c0200900 ids are not declared in numeric order: 001, 002, 003, 010, 011,
     * 008, 009, then 006, 004, 000 and, under calling, 007. Each value appears once, and 005 is
     * not used.
     */
    public final static String CIRCLE_LIST_ADD_CONTACT = "c0200900002";    /*点击添加联系人图标进联系人列表*/
    public final static String FAMILY_MEMBER_JOIN_INVITE = "c0200900003";     /*点击共享状态界面邀请按钮*/
    public final static String CIRCLE_DELETE_CONTACT = "c0200900010"; /*点击删除*/
    public final static String CIRCLE_OPEN_ITEM_DETAIL_INFO = "c0200900011";/*打开删除*/
    public final static String CIRCLE_CLICK_DETAIL_TO_CALL = "c0200900008"; /*联系人详情页-主动视频通话-点击视频通话按钮*/
    /**
     * This id carries the same Chinese comment as the detail-page id above but a different value,
     * 009 against 008, so the two stay separate events.
     */
    public final static String CIRCLE_CLICK_LIST_ITEM_TO_CALL = "c0200900009"; /*联系人详情页-主动视频通话-点击视频通话按钮*/
    /**
     * From here readable word ids such as Agree_To_Invite sit among coded ones. All are ordinary
     * strings, so an id built at run time must be compared with equals, because == only matches
     * the same interned literal.
     */
    public final static String AGREE_TO_INVITE = "Agree_To_Invite";/*接受邀请注册*/
    public final static String WAY_OF_INVITATION = "Way_Of_Invitation";/*邀请方式*/
    public final static String SEARCH_SOMEONE = "Search_Someone";/*搜索朋友*/
    public final static String ADD_BUDDY_BY_SEARCH = "Add_Buddy_By_Search";/*添加好友*/
    public final static String DELETE_CONTACT = "Delete_Contact";/*删除联系人*/
    public final static String CONFIRM_DELETION = "Confirm_Deletion";/*确认删除*/
    public final static String CONFIRM_CANCEL = "Confirm_Cancel";/*取消*/
    public final static String INVITATION_TO_REGISTER = "Invitation_To_Register";/*邀请注册*/
    public final static String SEND_OUT_INVITATIONS = "Send_Out_Invitations";/*发出邀请*/
    public final static String ADD_BUDDY_BY_PHONE = "Add_Buddy_By_Phone";/*通过手机号add好友搜索及添加*/
    public final static String FAMILY_MEMBER_JOIN_INVITE_SMS = "c0200900006";/*短信邀请*/
    public final static String GET_THROUGH_CLOSE = "Get_Through_Close";/*经典通话接通后关闭*/
    public final static String GET_THROUGH_HANDSFREE = "Get_Through_Handsfree";/*经典通话接通后免提*/
    public final static String GET_THROUGH_SILENCE = "Get_Through_Silence";/*经典通话接通后静音*/
    public final static String CALL_ANSWER = "Call_Answer";/*接听*/
    public final static String CALLED_ANSWER = "Called_Answer";/*被接听*/
    public final static String CALLED_CLOSE = "Called_Close";/*被关闭*/
    public final static String CALL_BY_ADDRESS_BOOK = "Call_By_Address_Book";/*通过添加通讯录的好友拨打电话数量*/
    public final static String CALL_BY_CONTACT = "Call_By_Contact";/*联系人列表中拨打电话数量*/
    /**
     * The contact-selection and dial ids form their own a0000300 series, 001 to 005, separate from
     * the c0200900 codes they are declared among.
     */
    public final static String CONTACT_SELECT_SHOW = "a0000300001"; // 显示联系人选择
    public final static String SERACH_NO_CONTACT = "a0000300002"; // 未搜索到联系人
    public final static String CALL_SUCCESS = "a0000300003"; // 显示拨打通话
    public final static String CONTACT_QUERY_SELECT_TIME = "a0000300004"; // 联系人选择（语音）
    public final static String CONTACT_CLICK_SELECT_TIME = "a0000300005"; // 联系人选择（点击）
    public final static String CONTRACTS_NOTREGISTERED_USER_DETAIL_DIAL_CLICK = "c0200900004"; // 未注册家人点击拨打
    public final static String OPERATION_ADD_AGREE_BUTTON = "c0200900000"; /*contact agree button*/

    // 手机号大通
    public final static String APP_MYAND_EXPLORER_PHONE_DIAL_NUM = "c0200800016"; //打开拨打电话页面时拨打电话按钮点击次数
    /**
     * This id and the one above have identical comments but distinct values, c0200800017 and
     * c0200800016, so they remain two events.
     */
    public final static String APP_MYAND_EXPLORER_PHONE_DIAL_LIST_ITEM = "c0200800017"; //打开拨打电话页面时拨打电话按钮点击次数

    //通话功能
    public final static String USER_CANCEL_BUTTON = "c0200800018"; //被动视频通话中点击取消接听的总次数
    /**
     * The call ids share the c0200800 series with the dial ids above and the observation ids at
     * the end of the class; here they run 018 to 033 with gaps at 020, 024, 028 and 030.
     */
    public final static String INCOMING_CALL_MISS = "c0200800019"; //未接来电点击取消接听的总次数
    public final static String INCOMING_CALL_HANG_UP = "c0200800021";  //来电中点击挂断/取消接听的总次数
    public final static String INCOMING_CALL_ANSWER = "c0200800022"; //来电中点击桔猫接听的总次数
    public final static String INCOMING_CALL_VOICE_ANSWER = "c0200800023"; //来电中点击语音接听的总次数
    public final static String INCOMING_CALL = "c0200800025"; //视屏通话过程列表
    public final static String TALKING_SWITCH_CAMERA = "c0200800026";//视屏通话过程中切换摄像头
    public final static String TALKING_CLICK_MUTE = "c0200800027";//视屏通话过程中麦克/静音/扬声器 切换按钮
    public final static String TALKING_CHANGE_VOICE = "c0200800029"; //视频通话视频中切换语音
    public final static String TALKING_CHANGE_CHANGED = "c0200800032";//视屏通话流程中切换桔猫
    public final static String TALKING_USER_HANGUP = "c0200800033";//视屏通话流程中挂断
    public final static String SPEAKER_BTN_STATE = "c0200800031";//扬声器的点击状态。//需要参数 参数值为整型，0表示扬声器开启，1表示扬声器关闭
    /**
     * CALL_MODE_AUDIO_ONLY is filed under calling, but its value c0200900007 lies in the
     * family-calling c0200900 series, not the c0200800 call series around it.
     */
    public final static String CALL_MODE_AUDIO_ONLY = "c0200900007";//语音通话比例

    /*首页*/
    public final static String HOME_ITEM_CLICK = "a0000500001";/*点击首页条目*/
    /**
     * The home ids a0000500001 to a0000500004 run in declaration order, starting with
     * HOME_ITEM_CLICK just above.
     */
    public final static String HOME_MORE_CLICK = "a0000500002";/*点击首页更多*/
    public final static String HOME_TODAY_RECOMMEND_CLICK = "a0000500003";/*点击今日推荐*/
    public final static String HOME_RECOMMEND_CARD = "a0000500004";/*首页推荐卡片*/

    /**
     * The map ids share a0000100 and span three blocks: 001 to 008 here with 007 unused, 009 to
     * 013 for the commute buttons, and 014 to 026 after the redesign marker.
     */
    public final static String MAP_CARD_CLICK = "a0000100001";/*进入地图card页面*/
    public final static String MAP_CARD_HOME_CLICK = "a0000100002";/*点击home card*/
    public final static String MAP_CARD_COMPANY_CLICK = "a0000100003";/*点击company card*/
    public final static String POI_LIST_SHOW = "a0000100004";/*Poi列表页展示次数统计*/
    public final static String MAP_POI_LIST_CLICK = "a0000100005";/*点击POI列表项*/
    public final static String MAP_POI_LIST_SCROLL = "a0000100006";/*整个POI列表页面的滑动次数*/
    public final static String MAP_COMMUTE_SETTING_ACTIVITY_SHOW = "a0000100008";/*从百度地图结果页点击上下班路线进入通勤设置页面*/
    /**
     * 以下是百度地图统计 start
     */
    public final static String MAP_CLOSE_LOAD_PUSH_BUTTON_CLICK = "a0000100009";// 关闭导航结束页面"立即上车"推送按钮
    public final static String MAP_CARD_GOTO_COMMUTE_BUTTON_CLICK = "a0000100010";// 进入百度地图结果页点击"去上班/下班"按钮
    public final static String MAP_WORK_TIME_BUTTON_CLICK = "a0000100011";// 百度地图页面"公司"按钮点击次数
    public final static String MAP_HOME_TIME_BUTTON_CLICK = "a0000100012";// 百度地图页面"家"按钮点击次数
    public final static String MAP_MY_TAB_GOTO_COMMUTE_BUTTON_CLICK = "a0000100013";// tab页面常用路线"去公司/回家"按钮点击次数

    /**
     * 百度地图统计 end
     */
    /*地图深度改造后统计*/
    public final static String MAP_BIG_CARD_SEARCH_BUTTON_CLICK = "a0000100014";/*点击地图大卡片搜索按钮*/
    /**
     * After the redesign marker the values are not in declaration order (025 sits between 016 and
     * 020), so the next free value in this series is 027, not one past the last line's neighbor.
     */
    public final static String HOME_NAVI_SHOW = "a0000100015";/*进入从家出发导航页面*/
    public final static String COMPANY_NAVI_SHOW = "a0000100016";/*进入从公司出发导航页面*/
    public final static String EXACT_POI_NAVI_CLICK = "a0000100025";/*从poi详情出发导航*/
    public final static String EXACT_POI_SEARCH_SHOW = "a0000100020";/*精确poi搜索结果页展示*/
    public final static String MAP_CARD_SEARCH_BUTTON_CLICK = "a0000100017";/*点击地图卡片页搜索按钮*/
    public final static String NAVI_ENTER = "a0000100018";/*进入导航结果页*/
    public final static String NAVI_EXIT = "a0000100019";/*退出导航结果页*/
    public final static String NAVI_MULTI_POI_SHOW = "a0000100022";/*从多个poi展示路线*/
    public final static String SEARCH_MULTI_POI_SHOW = "a0000100021";/*从搜索结果页面展示多个poi*/
    public final static String MULTI_POI_SEARCH_RESULT_ITEM_CLICK = "a0000100023";/*点击poi列表项*/
    public final static String ADDRESS_SEARCH_RESULT_ITEM_CLICK = "a0000100024";/*点击空搜列表项*/
    public final static String ROUTE_LINE_NAVI_CLICK = "a0000100026";/*从路线出发导航*/

    /*音乐*/
    public final static String MUSIC_QQ = "music_qq";
    /**
     * MUSIC_QQ through BIKE are lowercase words, not coded ids; CAR, WALK and BIKE hold just car,
     * walk and bike.
     */
    public final static String MUSIC_DURATION = "music_duration";
    public final static String NAVIGATION_DURATION = "navigation_duration";
    public final static String CAR = "car";
    public final static String WALK = "walk";
    public final static String BIKE = "bike";
    //drive_car, walk,  bike
    public final static String PLAYER_MUSIC_FAVORITE_CLICK = "a0000200001";//点击收藏按钮
    /**
     * The player ids a0000200001, 002 and 011 to 014 place paired actions, favorite and unfavorite
     * or subscribe and unsubscribe, at adjacent values.
     */
    public final static String PLAYER_MUSIC_UNFAVORITE_CLICK = "a0000200002";//点击取消收藏按钮
    public final static String PLAYER_UNICAST_SUBSCRIBE_CLICK = "a0000200011";//点击单播订阅按钮
    public final static String PLAYER_UNICAST_UNSUBSCRIBE_CLICK = "a0000200012";//点击单播取消订阅按钮
    public final static String PLAYER_UNICAST_SUBSCRIBE_LIST_CLICK = "a0000200013";//点击回到单播订阅列表按钮
    public final static String PLAYER_UNICAST_PLAY_LIST_CLICK = "a0000200014";//点击播放列表

    //音乐播放来源统计
    public final static String QQ_APP_CONNECT = "a0000200020";  //统计连接QQ音乐App的总次数
    /**
     * The playback-source ids run a0000200020 to a0000200035, with CLOSE_AUTO_PLAY_BUTTON at 034
     * declared after 035.
     */
    public final static String QQ_APP_CONNECT_SUCCESS = "a0000200021"; //统计连接QQ音乐App成功的总次数
    public final static String QQ_APP_CONNECT_DISCONNECT = "a0000200022"; //统计连接QQ音乐App引起断开的总次数
    public final static String QUERY_CHANGE_TO_QQ = "a0000200023"; //统计音箱之前在播放小度电台，对方说播放QQ音乐引起链接的总次数
    public final static String QUERY_CHANGE_TO_JALVOZO = "a0000200024"; //统计音箱之前在播放QQ音乐，对方说播放小度电台引起链接的总次数
    public final static String CLICK_CHANGE_TO_QQ = "a0000200025"; //统计人为点击链接QQ App的总次数
    public final static String CLICK_CHANGE_TO_JALVOZO = "a0000200026"; //统计人为点击链接小度电台的总次数
    public final static String TO_DOWNLOAD_QPLAY_SHOW = "a0000200027"; //QQ音乐跳转到星云显示弹窗展示的总次数
    public final static String TO_DOWNLOAD_QPLAY_CLICK = "a0000200028"; //QQ音乐跳转到星云显示弹窗点击的总次数
    public final static String INSTALL_QPLAY_USER = "a0000200029"; //安装到星云App的用户数，首先是安装，其次设置发现过其他音乐版权内容
    public final static String QPLAY_PLAY_FAILED_THIRD = "a0000200030"; //播放某个qplay C端源三次都失败的总次数
    public final static String QPLAY_PLAY_FAILED_ONCE = "a0000200031"; //播放某个qplay C端源一次都不成功的总次数
    public final static String JALVOZO_PLAY_FAILED = "a0000200032"; //播放小度电台失败的总次数
    public final static String QPLAY_PLAY_FAILED_WITH_ERROR_CODE = "a0000200033"; //播放失败并且有错误码返回的总次数
    public final static String QPLAY_CALLBACK_PARAMS = "a0000200035"; //回传给QPLAY的一次搜索的query被一个vids集合，最后回传了几个vids的总次数
    public final static String CLOSE_AUTO_PLAY_BUTTON = "a0000200034"; //点击关闭自动播放按钮
    /**
     * QPLAY_DEAD_WHEN_PLAY at 040 and QPLAY_WITH_DMA_DEVICE at 041 leave 036 to 039 unused in the
     * a0000200 series.
     */
    public static final String QPLAY_DEAD_WHEN_PLAY = "a0000200040";
    public final static String QPLAY_WITH_DMA_DEVICE = "a0000200041"; //播放QPLAY源但绑定设置多台再用的总数

    //用户行为自动统计共有参数和event id
    public final static String EVENT_ID_BRITETIX_CONNECT_SUCCESS = "britetix_connect_success"; // jabra连接成功

    //用户行为自动统计 h5页面
    public final static String AUTO_OBSERVER_SETTING = "c0200800006"; //点设置统计

    //设置的跟随
    public final static String OBSERVE_REFRESH_TYPE = "c0200800007"; //点跟随方式
    /**
     * OBSERVE_VIDEO_LOAD_SUCCESS and OBSERVE_VIDEO_TIME reuse the c0200800 series of the call ids,
     * taking 002 and 005 beside 006, 007 and 009 in the observation group.
     */
    public final static String OBSERVE_VIDEO_LOAD_SUCCESS = "c0200800002"; //点视频检测结果
    public final static String OBSERVE_VIDEO_TIME = "c0200800005"; //点视频监测动画统计

    //跟随界面是否选择提醒
    public final static String OBSERVING_REMINDER = "c0200800009"; //跟随结果中提醒统计


}
