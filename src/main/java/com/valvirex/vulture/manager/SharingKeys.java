/*
 * Defines named string constants and nothing else: there are no methods, no mutable state and no
 * order in which anything must be called. Other classes read the values by constant name, so the
 * exact text of each value is what any comparison sees, including case and punctuation. Values
 * take two shapes, five-digit numeric strings and mostly lower-case underscore phrases. The two
 * shapes are mixed even inside related groups, such as one success and failure pair, so a name's
 * prefix does not show which shape its value has.
 */
package com.valvirex.vulture.manager;

/**
 * Every member is a public static final String set from a literal, which makes it a compile-time
 * constant. javac copies the literal into each class that references it, so after a value is
 * changed here, every class using it must be recompiled or it keeps the old text. Such constants
 * are also legal as switch case labels. No constructor is declared, so the default public one
 * exists, but instances hold nothing.
 */
public class SharingKeys {

    //通知
    public static final String NOTIFICATION_ENABLE = "notification_enable";
    /**
     * The value is kept as a String, so it equals only text of the same digits, never an int of
     * equal value. The key above uses the phrase shape instead.
     */
    public static final String NOTIFICATION_GUIDE = "11863";       //通知引导
    public static final String NOTIFICATION_DETAIL = "11865";      //通知详情
    public static final String OUTCOMING_CALL_CANCEL_BUTTON = "11832";

    /**
     * This is the only numeric value among the REMOTE_CONTROL keys, so a prefix does not tell
     * whether a value is numeric or a phrase.
     */
    public static final String REMOTE_CONTROL_CLICK_SHOW_SYSTEM_PANNEL = "11808";
    public static final String REMOTE_CONTROL_CLICK_MUTE = "remote_control_click_mute"; //遥控界面点击静音次数
    public static final String REMOTE_CONTROL_CLICK_DISCONNECT = "remote_control_click_disconnect"; //遥控界面点击断开次数
    /**
     * Success and failure are separate keys rather than one key with a result flag. The two values
     * differ only in the suffix, succ or fail.
     */
    public static final String REMOTE_CONTROL_REQUEST_SUCC = "remote_control_request_succ";
    public static final String REMOTE_CONTROL_REQUEST_FAIL = "remote_control_request_fail";
    /**
     * The requesting and replying entry counts are distinct values, not aliases, so each side must
     * use its own constant.
     */
    public static final String REMOTE_CONTROL_REQUESTING_ENTER_COUNT = "remote_control_requesting_enter_count";
    public static final String REMOTE_CONTROL_REPLYING_ENTER_COUNT = "remote_control_replying_enter_count";
    public static final String REMOTE_CONTROL_DURATION = "remote_control_duration"; //遥控进行的时长
    public static final String REMOTE_CONTROL_HAS_MUTE_RC_NUM = "remote_control_has_mute_rc_num";

    /**
     * The value drops the app prefix of the name. It is also the start of the succ and fail values
     * above, so a prefix search for it matches three keys.
     */
    public static final String APP_REMOTE_CONTROL_REQUEST = "remote_control_request";
    public static final String APP_REMOTE_CONTROL_MIC_STATUS = "app_remote_control_mic_status";

    //声音放大事件
    public static final String ADJUST_FAR_REMOTE_VOLUME_AUDIOVIDEO = "adjust_far_remote_volume_audiovideo";
    /**
     * The two volume keys differ only in their last word, audiovideo or observer.
     */
    public static final String ADJUST_FAR_REMOTE_VOLUME_OBSERVER = "adjust_far_remote_volume_observer";

    //人脸录入
    public static final String APP_FACE_DETECT_SOURCE = "app_face_detect_source";

    /**
     * These values are literals and are not computed from one another. Adjacent digits here, and
     * CALL_RECEIVE_PUSH further down, create no link, so each value must be edited on its own.
     */
    public static final String CALL_CONNECT = "11227";
    public static final String CALL_RECEIVE_PUSH_TIME = "11226";

    public static final String TALKING_CLICK_MUTE = "talking_click_mute";

    public static final String SETTINGS_SOMEONE_VIDEO_CALL_NOTIFICATION_OFF = "settings_someone_video_call_notification_off";
    public static final String SETTINGS_DISMISS_CIRCLE_CLICK = "settings_dismiss_circle_click";
    public static final String SETTINGS_DISMISS_CIRCLE_FIRST_ALERT_CANCEL = "settings_dismiss_circle_first_alert_cancel";
    public static final String SETTINGS_DISMISS_CIRCLE_FIRST_ALERT_OK = "settings_dismiss_circle_first_alert_ok";
    public static final String SETTINGS_DISMISS_CIRCLE_SECOND_ALERT_CANCEL = "settings_dismiss_circle_second_alert_cancel";
    /**
     * Callers must write this member's name exactly as declared, in lower case. Java names are
     * case-sensitive, so an upper-case spelling like its neighbours would not compile.
     */
    public static final String settings_dismiss_circle_second_alert_ok = "settings_dismiss_circle_second_alert_ok";
    /**
     * The ok and cancel outcomes have separate values, like the alert pairs above.
     */
    public static final String EXIT_CIRCLE_NEMO_OK = "exit_circle_nemo_ok";
    public static final String EXIT_CIRCLE_NEMO_CANCEL = "exit_circle_nemo_cancel";


    /**
     * This is the only numeric value among the TALKING_ keys around it.
     */
    public static final String TALKING_CLICKSPEAKERMODE = "11908"; //点击扬声器转换通话模式


    /**
     * The OBSERVING_ group below repeats the suffixes screen_capture, record, change_volume,
     * reminder and shake_bell. Only the leading word keeps the two sets of values apart.
     */
    public static final String TALKING_SCREEN_CAPTURE = "talking_screen_capture";
    public static final String TALKING_RECORD = "talking_record";
    public static final String TALKING_SWITCH_CAMERA = "talking_switch_camera";
    public static final String TALKING_CHANGE_VOLUME = "talking_change_volume";
    public static final String TALKING_SHAKE_BELL = "talking_shake_bell";
    public static final String TALKING_REMINDER = "talking_reminder";
    public static final String TALKING_CHANGE_VOICE = "talking_change_voice";
    public static final String TALKING_INVITATION = "talking_invitation";


    public static final String OBSERVING_SCREEN_CAPTURE = "observing_screen_capture";
    public static final String OBSERVING_RECORD = "observing_record";
    public static final String OBSERVING_CHANGE_VOLUME = "observing_change_volume";
    public static final String OBSERVING_REMINDER = "observing_reminder";
    public static final String OBSERVING_SHAKE_BELL = "observing_shake_bell";

    //24小时观察相关
    public static final String SETTING_ACTIVITY_ENTER_COUNT = "setting_activity_enter_count";
    public static final String MESSAGE_ACTIVITY_ENTER_COUNT = "message_activity_enter_count";
    public static final String CALL_ACTIVITY_ENTER_COUNT = "call_activity_enter_count";
    public static final String APP_24_SPLENDID_ENTER = "app_24_splendid_enter";
    /**
     * Long values are stored whole. Nothing builds them from the shorter APP_24_SPLENDID values,
     * so renaming one leaves the rest unchanged.
     */
    public static final String APP_24_SPLENDID_ENTRY_COUNT_WITH_NO_VODFILE = "app_24_splendid_entry_count_with_no_vodfile";
    public static final String APP_24_SPLENDID_VIDEO_COUNT = "app_24_splendid_video_count";
    public static final String APP_24_SPLENDID_REMOVE = "app_24_splendid_remove";
    public static final String APP_24_SPLENDID_USER_SWITCH = "app_24_splendid_user_switch";
    public static final String APP_24_SPLENDID_CLICK_COUNT = "app_24_splendid_click_count";
    public static final String APP_24_SPLENDID_SAVE_TO_ALBUM = "app_24_splendid_save_to_album";
    public static final String APP_24_SPLENDID_ENTER_FULLSCREEN = "app_24_splendid_enter_fullscreen";
    public static final String APP_24_SPLENDID_QUIT_FULLSCREEN = "app_24_splendid_quit_fullscreen";
    public static final String APP_24_SPLENDID_KEYNEMOEVENT_ACTIVITY_ENTER_COUNT = "app_24_splendid_keynemoevent_activity_enter_count";

    public static final String HOMEPAGE_ADD_CONTRACTS_CLICK = "12206";

    public static final String CIRCLE_OPEN_ITEM_DETAIL_INFO = "circle_open_item_detail_info";
    public static final String CIRCLE_OPEN_ACCOMPANY_RECORD = "circle_open_accompany_record";
    public static final String CIRCLE_ADD_CONTACT = "circle_add_contact";
    public static final String CIRCLE_DELETE_CONTACT = "circle_delete_contact";
    /**
     * This value is a prefix of the next one. Only an exact equals comparison tells the two keys
     * apart.
     */
    public static final String CIRCLE_CLICK_LIST_ITEM_TO_CALL = "circle_click_list_item_to_call";
    public static final String CIRCLE_CLICK_LIST_ITEM_TO_CALL_EVENT = "circle_click_list_item_to_call_event";
    public static final String CIRCLE_CLICK_DETAIL_TO_CALL = "circle_click_detail_to_call";


    /**
     * The value does not spell the name's words the same way, so a text search for this key must
     * use kidguard_click_add_face.
     */
    public static final String KIDGUARD_CKICK_ADD_FACE = "kidguard_click_add_face";//点击添加脸

    public static final String APP_24_SPLENDID_OPEN_INSTRUCTIONS = "11872";//打开使用说明
    /**
     * The value does not follow the name: it omits album. Searches must use
     * app_24_splendid_save_count.
     */
    public static final String APP_24_SPLENDID_SAVE_ALBUM_COUNT = "app_24_splendid_save_count"; //保存视频数量
    public static final String APP_24_SPLENDID_SHARING_VIDEO = "app_24_splendid_sharing_video"; //视频分享

    public static final String APP_24_CLICK_VIDEO_SHARE = "11871";
    public static final String APP_24_CLICK_MIDDLE_STARTED = "11870";
    public static final String APP_24_PAUSED_AND_STARTED = "11869";

    /**
     * List, thumbnail and playback each have their own success and failure value. Each pair has
     * adjacent digits, but nothing derives one value from the other.
     */
    public static final String APP_24_LOAD_LIST_SUCC = "10257";
    public static final String APP_24_LOAD_LIST_FAIL = "10258";

    public static final String APP_24_LOAD_THUMBNAIL_SUCC = "11232";
    public static final String APP_24_LOAD_THUMBNAIL_FAIL = "11233";

    public static final String APP_24_PLAY_VIDEO_URL_SUCC = "10253";
    public static final String APP_24_PLAY_VIDEO_FAIL = "10254";
    /**
     * LOAD and PLAY have values separate from the URL success and failure pair above, which gives
     * playback four keys in all.
     */
    public static final String APP_24_PLAY_VIDEO_LOAD = "11235";
    public static final String APP_24_PLAY_VIDEO_PLAY = "11896";

    public static final String APP_24_SAVE_TO_ALBUM_FAIL = "10256";

    /**
     * Every RESTORE_NEMO value is numeric and distinct. The alert's yes and no answers are on
     * separate keys.
     */
    public static final String RESTORE_NEMO_RESTORE_CLICK = "11847";
    public static final String RESTORE_NEMO_ALERT_YES = "11844";
    public static final String RESTORE_NEMO_ALERT_NO = "11846";
    public static final String RESTORE_NEMO_BACK_CLICK = "11848"; //返回点击次数
    public static final String RESTORE_NEMO_KEY_BACK_CLICK = "11849"; //返回键点击次数


    //setting
    public static final String NEMO_SETTING_VIDEO_TRIPS_ME = "nemo_setting_video_trips_me";
    public static final String NEMO_SETTING_SEE_SCREEN_TRIPS_ME = "nemo_setting_see_screen_trips_me";
    public static final String NEMO_SETTING_CHECK_FACE_CAN_SHOPPING = "nemo_setting_check_face_can_shopping";
    public static final String NEMO_SETTING_FAMILY_PEOPLES = "nemo_setting_family_peoples";
    public static final String NEMO_SETTING_ALLOW_SHOPPING = "nemo_setting_allow_shopping";


    /**
     * This is a numeric pair with adjacent digits; each outcome is matched by its own value.
     */
    public static final String NEMO_SETTING_NOTIFICATION_SETTING_SUCC = "10330";//通知设置成功
    public static final String NEMO_SETTING_NOTIFICATION_SETTING_FAIL = "10331";//通知设置失败

    /**
     * In this pair the success value is a short phrase and the failure value is numeric, so code
     * matching one shape will not recognise the other. The name pair below follows the same split.
     */
    public static final String NEMO_SETTING_CHANGE_NEMO_PIC_SUCC = "nemo_pic";//头像更新成功
    public static final String NEMO_SETTING_CHANGE_NEMO_PIC_FAIL = "10329";//头像设置失败
    public static final String NEMO_SETTING_CHANGE_NEMO_NAME_SUCC = "nemo_name";//名称更新成功
    public static final String NEMO_SETTING_CHANGE_NEMO_NAME_FAIL = "10327";//昵称设置失败

    /**
     * The comment headings in this class group nothing for Java. These autowatch keys are plain
     * members declared before the sidebar heading.
     */
    public static final String SIDEBAR_AUTOWATCH_STATUS = "sidebar_autowatch_status";//自动接听状态
    public static final String SIDEBAR_AUTOWATCH_ENTER = "sidebar_autowatch_enter";//”设置-自动接听”入口点击+1
    public static final String SIDEBAR_AUTOWATCH_SETTING = "sidebar_autowatch_setting";//自动接听开关变化次数
    //sidebar
    public static final String SIDEBAR_ACCOUNT_ENTER = "sidebar_account_enter"; //”我的账户”入口点击+1
    public static final String SIDEBAR_ACCOUNT_CLICK_CHANGE_PASSWORD = "sidebar_account_click_change_password";
    public static final String SIDEBAR_ACCOUNT_CLICK_CHANGE_AVATAR = "sidebar_account_click_change_avatar";
    public static final String SIDEBAR_ACCOUNT_CLICK_CHANGE_NAME = "sidebar_account_click_change_name";
    public static final String SIDEBAR_ACCOUNT_CLICK_CHANGE_LOGOUT = "sidebar_account_click_change_logout";


    /**
     * Each SIDEBAR_ADD_NEMO value is its constant name in lower case. Several other keys in this
     * file do not follow that pattern.
     */
    public static final String SIDEBAR_ADD_NEMO_ENTER = "sidebar_add_nemo_enter";// ”配置NEMO”入口点击+1
    public static final String SIDEBAR_ADD_NEMO_CLICK_INPUT_NUMBER = "sidebar_add_nemo_click_input_number";// 输入框单击+1
    public static final String SIDEBAR_ADD_NEMO_SEARCH_BY_NUMBER = "sidebar_add_nemo_search_by_number"; // 搜索按钮点击+1
    public static final String SIDEBAR_ADD_NEMO_QRCODE = "sidebar_add_nemo_qrcode";// 扫描二维码按钮点击+1
    public static final String SIDEBAR_ADD_NEMO_CLICK_HOW_VIEW_NEMONUMBER = "sidebar_add_nemo_click_how_view_nemonumber";//“在哪儿查看NEMO编号”点击+1

    public static final String SIDEBAR_NOTIFICATION_ENTER = "sidebar_notification_enter";//”通知与提醒”入口点击+1

    /**
     * These two values contain a slash and upper-case letters, unlike most values here. They are
     * compared exactly as written.
     */
    public static final String SIDEBAR_3G_4G_ENTER = "sidebar_3G/4G_enter";//”4G(3G)通话设置”入口点击+1
    public static final String SIDEBAR_3G_4G_STATUS = "sidebar_3G/4G_status";//4G/3G视频通话的开启状态

    public static final String SIDEBAR_COMMUNITY_ENTER = "sidebar_community_enter";//”社区”入口点击+1
    public static final String SIDEBAR_ONLINE_SERVICE_ENTER = "sidebar_online_service_enter";//”在线客服”入口点击+1
    public static final String SIDEBAR_MORE_MENU_ENTER = "sidebar_more_menu_enter";//”更多”入口点击+1

    public static final String SIDEBAR_ABOUT_ENTER = "sidebar_about_enter";//”关于NEMO”入口点击+1
    public static final String SIDEBAR_ABOUT_UPDATE_CLICK = "sidebar_about_update_click";// 检查更新按钮点击+1
    public static final String SIDEBAR_ABOUT_OFFICIAL_WEBSITE = "sidebar_about_official_website";// 官网按钮点击+1
    public static final String SIDEBAR_ABOUT_SERVICE_TEL = "sidebar_about_service_tel";// 打电话按钮点击+1
    public static final String SIDEBAR_ABOUT_FEEDBACK = "sidebar_about_feedback";// 意见反馈按钮点击+1
    public static final String SIDEBAR_ABOUT_INVITE_FRIEND = "sidebar_about_invite_friend";// 邀请好友按钮点击+1
    /**
     * The invite_friend value above is a prefix of this one, so only exact matching separates the
     * two.
     */
    public static final String SIDEBAR_ABOUT_INVITE_FRIEND_DOWNLOAD = "sidebar_about_invite_friend_download";  //进入下载
    public static final String SIDEBAR_ABOUT_SERVICE_CONTRACT = "sidebar_about_service_contract";//使用协议的访问次数
    /**
     * The value keeps FAQ in capitals. String equals is case-sensitive, so an all lower-case
     * spelling would not match.
     */
    public static final String SIDEBAR_ABOUT_FAQ = "sidebar_about_FAQ";//FAQ的访问次数


    /**
     * The four login values are consecutive literals. Success, time-out and failure form the
     * result set, and the elapsed-time key stands apart from them.
     */
    public static final String LOGIN_LOGIN_SUCC = "10242";
    public static final String LOGIN_LOGIN_TIME_OUT = "10243";
    public static final String LOGIN_LOGIN_FAIL = "10244";
    public static final String LOGIN_LOGIN_ELAPSED_TIME = "10245"; //登录耗时

    public static final String OBSERVE_VIDEO_LOAD_SUCCESS = "11224";
    public static final String OBSERVE_SIGNALLING_CONNECT_ELAPSED_TIME = "10248"; //信令连接耗时
    /**
     * This constant is separate from CALL_RECEIVE_PUSH_TIME above, although the two values have
     * neighbouring digits.
     */
    public static final String CALL_RECEIVE_PUSH = "11225";
    public static final String CALL_OUT_FAIL = "10250";

    /**
     * The base value is a prefix of the fail and succ values that follow it.
     */
    public static final String APP_TRY_MAKE_VIDEO_CALL = "app_try_make_video_call";
    public static final String APP_TRY_MAKE_VIDEO_CALL_FAIL = "app_try_make_video_call_fail";
    public static final String APP_TRY_MAKE_VIDEO_CALL_SUCC = "app_try_make_video_call_succ";

    /**
     * INCOMING_CALL is a prefix of the four values after it, so a prefix or contains match on it
     * catches all five. Use equals to match one key exactly.
     */
    public static final String INCOMING_CALL = "incoming_call";
    public static final String INCOMING_CALL_HANG_UP = "incoming_call_hang_up";
    public static final String INCOMING_CALL_ANSWER = "incoming_call_answer";
    public static final String INCOMING_CALL_VOICE_ANSWER = "incoming_call_voice_answer";
    public static final String INCOMING_CALL_MISS = "incoming_call_miss";
    /**
     * The value joins miss and call without an underscore, unlike the name. It is also a prefix of
     * both callback values below.
     */
    public static final String MISS_CALL = "misscall";
    public static final String MISS_CALL_CALLBACK = "misscall_callback";
    public static final String MISS_CALL_CALLBACK_HISTORY = "misscall_callback_history";
    public static final String OBSERVE_AUTO_REFRESH = "observe_auto_refresh";
    public static final String OBSERVE_CLICK_REFRESH = "observe_click_refresh";
    public static final String OBSERVE_CLICK_REFRESH_SUCC = "observe_click_refresh_succ";
    public static final String OBSERVE_CLICK_REFRESH_FAIL = "observe_click_refresh_fail";

    /**
     * Each condition has a plain value and a _full value, and the plain value is a prefix of the
     * _full one.
     */
    public static final String OTHER_NOT_ONLINE = "other_not_online";
    public static final String OTHER_NOT_ONLINE_FULL = "other_not_online_full";
    public static final String LOCAL_NETWORK_NOT_AVAILABLE = "local_network_not_available";
    public static final String LOCAL_NETWORK_NOT_AVAILABLE_FULL = "local_network_not_available_full";

    public static final String OBSERVING_CLICK_FULL_SCREEN = "observing_click_full_screen";

    public static final String CHANGE_MANAGER = "change_manager";

    //添加or删除家庭成员
    public static final String FAMILY_LOAD_MEMBER_SUCC = "10266";
    public static final String FAMILY_LOAD_MEMBER_FAIL = "10267";
    public static final String FAMILY_ADD_MEMBER_SUCC = "10268";
    public static final String FAMILY_ADD_MEMBER_FAIL = "10269";
    public static final String FAMILY_DELETE_MEMBER_SUCC = "10271";
    public static final String FAMILY_DELETE_MEMBER_FAIL = "10272";

    //人脸
    public static final String KIDGUARD_CHOOSE_ALBUM = "kidguard_choose_album";
    /**
     * The value is spelled differently from the name, so a search by value must use
     * kidguard_choose_camera.
     */
    public static final String KIDGUARD_CHOOSE_CARMERA = "kidguard_choose_camera";
    public static final String KIDGUARD_ADD_FACE_FROM_ALBUM = "kidguard_add_face_from_album";
    public static final String KIDGUARD_ADD_FACE_FROM_CAMERA = "kidguard_add_face_from_camera";
    public static final String APP_CHILD_PROTECTION_COUNT = "app_child_protection_count";//子女保护点击次数
    public static final String CALL_FECC_COMMAND_EVENT = "call_fecc_command_event";
    public static final String CALL_RECORD = "call_record";

    /**
     * The annotation covers only the next declaration. Uses of that one constant draw a
     * deprecation warning from javac, while the three constants after it are unaffected.
     */
    @Deprecated
    public static final String PRIVATE_SLID_TO_CALL_FROM_LANDSCAPE = "private_slid_to_call_from_landscape";
    public static final String PRIVATE_SLID_TO_CALL_FROM_LANDSCAPE_OBSERVING = "private_slid_to_call_from_landscape_observing";
    public static final String PRIVATE_SLID_TO_CALL_FROM_PORTRAIT = "private_slid_to_call_from_portrait";
    public static final String PRIVATE_SLID_TO_CALL_FROM_PORTRAIT_OBSERVING = "private_slid_to_call_from_portrait_observing";

    /**
     * The value mixes camel case into the phrase. Comparisons are case-sensitive, so the exact
     * value must be used.
     */
    public static final String FAMILY_PHONELIST_ADD_PHONE = "family_phoneList_add_phone";
    public static final String FAMILY_OTHERNEMOLIST_ADD_OTHERNEMO = "family_othernemoList_add_othernemo";
    public static final String FAMILY_SEARCH_ADD_PHONE = "family_search_add_phone";
    public static final String FAMILY_SEARCH_ADD_OTHERNEMO = "family_search_add_othernemo";
    public static final String FAMILY_SEARCH_ADD_EDIT_SEARCH = "family_search_add_edit_search";
    public static final String FAMILY_SEARCH_ADD_CLICK_QRCODE = "family_search_add_click_qrcode";
    public static final String FAMILY_ADD_MEMBER_M_SUC = "11338";
    public static final String FAMILY_ADD_MEMBER_P_SUC = "11339";
    public static final String FAMILY_AGREE_MEMBER = "11336";
    public static final String FAMILY_AGREE_MEB_CHANGE_AUTH = "11337";
    public static final String FAMILY_AGREE_MEB_BNT = "11340";
    public static final String FAMILY_INVITE_MEB_M = "11327";
    public static final String FAMILY_INVITE_MEB_P = "11329";
    public static final String FAMILY_CHANGE_AUTH = "11327";

    public static final String FAMILY_MEMBER_JOIN_ENTER = "family_member_join_enter";
    public static final String FAMILY_MEMBER_JOIN_INVITE_SMS = "family_member_join_invite_sms";
    public static final String FAMILY_MEMBER_JOIN_INVITE_WECHAT = "family_member_join_invite_wechat";
    public static final String FAMILY_MEMBER_JOIN_INVITE = "family_member_join_invite";

    /**
     * The value uses faces in the plural where the name does not, so search by the value.
     */
    public static final String CHILD_PROTECTION_FACE_ENTRY = "child_protection_faces_entry";
    //注册的脸
    public static final String APP_CHILD_PROTECTION_REFERENCE = "kidguard_referenceFace";
    //未注册的脸
    public static final String APP_CHILD_PROTECTION_UNREFERENCE = "kidguard_unreferenceFace";
    //问答开关
    public static final String APP_CHILD_PROTECTION_QUESTION_ON_OFF = "app_child_protection_question_on_off";
    //音乐开关
    public static final String APP_CHILD_PROTECTION_MUSIC_ON_OFF = "app_child_protection_music_on_off";
    //购物开关
    public static final String APP_CHILD_PROTECTION_SHOPPING_ON_OFF = "app_child_protection_shopping_on_off";
    //解锁
    public static final String APP_CHILD_PROTECTION_UNLOCK = "app_child_protection_unlock";
    //时长开关
    public static final String APP_CHILD_PROTECTION_DURATION_ON_OFF = "app_child_protection_duration_on_off";
    //距离开关
    public static final String APP_CHILD_PROTECTION_DISTANCE_ON_OFF = "app_child_protection_distance_on_off";
    //搜索视频开关
    public static final String APP_CHILD_PROTECTION_SEACHE_VIDEO_ON_OFF = "app_child_protection_search_video_on_off";
    //三方APP开关
    public static final String APP_CHILD_PROTECTION_THIRD_APP_ON_OFF = "app_child_protection_third_app_on_off";
    //    解锁引导数量
    public static final String CHILD_PROTECTION_UNLOCK_GUIDE = "child_protection_unlock_guide";

    public static final String CHILD_PROTECTION_FROM_REMOTE_CONTROL_CLICK = "child_protection_from_remote_control_click";

    public static final String SETTINGS_SOMEONE_WATCH_NOTIFICATION_ON = "settings_someone_watch_notification_on";
    public static final String SETTINGS_REMOVE_NEMO = "settings_remove_nemo";
    public static final String SETTINGS_REMOVE_NEMO_SUCC = "settings_remove_nemo_succ";

    public static final String APP_MYAND_EXPLORER_PHONE_CLICK = "app_myand_explorer_phone_click";

    public static final String APP_MYAND_EXPLORER_INSTRUCTIONS_CLICK = "app_myand_explorer_instructions_click";

    /**
     * Dial list item and dial number are separate keys that share the
     * app_myand_explorer_phone_dial prefix.
     */
    public static final String APP_MYAND_EXPLORER_PHONE_DIAL_LIST_ITEM = "app_myand_explorer_phone_dial_list_item";
    public static final String APP_MYAND_EXPLORER_PHONE_DIAL_NUM = "app_myand_explorer_phone_dial_num";

    //chat bot view

    public static final String CHATBOTVIEW_SHOW_CHATBOT_VIEW = "chatbot_show_chatbot_view";
    /**
     * The values start with chatbot_, not with the longer CHATBOTVIEW wording of the names.
     */
    public static final String CHATBOTVIEW_RECEVICE_MESSAGE = "chatbot_recevice_message";
    public static final String CHATBOTVIEW_RECEVICE_MESSAGE_CAMERA = "chatbot_recevice_message_camera";
    public static final String CHATBOTVIEW_RECEVICE_MESSAGE_CHILD_PROTECTION = "chatbot_recevice_message_child_protection";
    /**
     * The value ends in has_know_button, while the name ends in PROTECTION.
     */
    public static final String CHATBOTVIEW_RECEVICE_MESSAGE_HAS_KNOW_PROTECTION = "chatbot_recevice_message_has_know_button";
    public static final String CHATBOTVIEW_CAMERA_TURN_ON = "chatbot_camera_turn_on";
    public static final String CHATBOTVIEW_CAMERA_TURN_OFF = "chatbot_camera_turn_off";
    public static final String CHATBOTVIEW_CLICK_KNOW_BUTTON = "chatbot_click_know_button";
    public static final String CHATBOTVIEW_CLICK_KNOW_BTN_CHILD_PROTECTION = "chatbot_click_know_btn_child_protection";
    public static final String CHATBOTVIEW_CLICK_KNOW_BTN_CAMERA = "chatbot_click_know_btn_camera";
    public static final String CHATBOTVIEW_CLICK_KNOW_BTN_MISSING_CALL = "chatbot_click_know_btn_missing_call";
    public static final String CHATBOTVIEW_HAS_KNOW_BUTTON_AUTO_DISMISS = "chatbot_has_know_button_auto_dismiss";
    /**
     * The value is spelled remind, which differs from the name.
     */
    public static final String CHATBOTVIEW_CHILD_PROTECTION_REMIAD_LOCK = "chatbot_child_protection_remind_lock";
    public static final String CHATBOTVIEW_BUSINESS_BUTTON_CLICKED = "chatbot_business_button_clicked";
    public static final String CHATBOTVIEW_LIST_NEW_MESSAGE_PUSH = "chatbot_list_new_message_push";
    public static final String CHATBOTVIEW_LIST_CLICKED_NEWMESSAGE_TIP = "chatbot_list_clicked_newmessage_tip";

    /**
     * These values, and the end counts below, carry no chatbot_ prefix, so a search for chatbot_
     * does not find them.
     */
    public static final String CHATBOTVIEW_RECEVICE_CALLING = "receive_calling";
    public static final String CHATBOTVIEW_RECEVICE_OBSERVING = "receive_observing";

    public static final String CHATBOTVIEW_RECEVICE_CALLING_END_COUNT = "receive_call_end_count";
    public static final String CHATBOTVIEW_RECEVICE_OBSERVE_END_COUNT = "receive_observe_end_count";

     /**
      * This is the only numeric value among the chatbot keys.
      */
     public static final String CHATBOTVIEW_LOAD_NOTIFICATION_FAIL = "10294";

    public static final String APP_SKILL_STORE_CLICK = "app_skill_store_click";

    public static final String CHAT_CLICK_ALL_MEMBER = "chat_click_all_member";

    /**
     * The two connector failures have adjacent numeric values, each matched on its own.
     */
    public static final String APP_CONNECTOR_DNS_PARSE_FAIL = "10390";
    public static final String APP_CONNECTOR_LONG_CONN_FAIL = "10391";

    //contracts event
    public static final String CONTRACTS_LIST_USER_ITEM_ADD_CLICK = "12210";
    public static final String CONTRACTS_NOTREGISTERED_USER_DETAIL_DIAL_CLICK = "12211";
    public static final String CONTRACTS_NOTREGISTERED_USER_DETAIL_ADD_CLICK = "12212";

    //keep running
    public static final String DAEMON_NOTIFICATION_CLICK_BRING_TO_FRONT = "11833";

    /**
     * The two call-origin keys share the makecall_from_ prefix, and each origin needs its own
     * constant.
     */
    public static final String MAKECALL_FROM_MEMBER_DETAIL = "makecall_from_member_detail";
    public static final String MAKECALL_FROM_IDCARD = "makecall_from_idcard";
}
