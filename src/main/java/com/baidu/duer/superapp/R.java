package com.baidu.duer.superapp;

public final class R {

  public static final class anim {
    private anim() {}

    public static final int app_dialog_enter = 2130772024;

    public static final int app_dialog_exit = 2130772025;
  }

  public static final class attr {
    private attr() {}

    public static final int appWidgetBackgroundColor = 2130968687;

    public static final int appWidgetTextColor = 2130968688;
  }

  public static final class color {
    private color() {}

    public static final int app_device_guide_title_skip_text_color = 2131100078;

    public static final int app_device_type_bg_color_pressed = 2131100079;

    public static final int app_guide_link_color = 2131100080;

    public static final int app_home_tab_text_child_selector = 2131100081;

    public static final int app_home_tab_text_selector = 2131100082;

    public static final int app_home_tab_text_vip_selector = 2131100083;

    public static final int app_operation_pop_window_color = 2131100084;

    public static final int app_titlebar_connected_text_color = 2131100085;

    public static final int app_titlebar_disconnected_text_color = 2131100086;

    public static final int colorGuideLoginBtn = 2131100214;

    public static final int light_blue_200 = 2131100556;

    public static final int light_blue_50 = 2131100557;

    public static final int light_blue_600 = 2131100558;

    public static final int light_blue_900 = 2131100559;
  }

  public static final class dimen {
    private dimen() {}

    public static final int app_main_activity_root_height = 2131165498;

    public static final int app_overlay_dialog_bind_device_height = 2131165499;

    public static final int app_overlay_dialog_item_height = 2131165500;

    public static final int app_title_bar_height = 2131165501;

    public static final int widget_margin = 2131167981;
  }

  public static final class drawable {
    private drawable() {}

    public static final int app_add_device_icon = 2131231146;

    public static final int app_add_member_icon = 2131231147;

    public static final int app_all_device = 2131231148;

    public static final int app_back_to_top = 2131231149;

    public static final int app_bind_device = 2131231150;

    public static final int app_center_arrow = 2131231151;

    public static final int app_chat_icon = 2131231152;

    public static final int app_common_arrow = 2131231153;

    public static final int app_community_guide = 2131231154;

    public static final int app_device_default_icon = 2131231155;

    public static final int app_device_guide_bg = 2131231156;

    public static final int app_device_guide_card_join_bg = 2131231157;

    public static final int app_device_list_dialog_bg = 2131231158;

    public static final int app_device_list_dialog_close = 2131231159;

    public static final int app_device_list_setting_bg = 2131231160;

    public static final int app_device_seleted_icon = 2131231161;

    public static final int app_device_seleted_sign = 2131231162;

    public static final int app_device_setting_guide_bg = 2131231163;

    public static final int app_device_type_bg = 2131231164;

    public static final int app_device_type_bg_selector = 2131231165;

    public static final int app_goto_set_bg_shape = 2131231166;

    public static final int app_guide_login_selector = 2131231167;

    public static final int app_guide_next_bg = 2131231168;

    public static final int app_guide_protocol_btn_login = 2131231169;

    public static final int app_guide_protocol_logo = 2131231170;

    public static final int app_guide_protocol_logo_speaker = 2131231171;

    public static final int app_guide_radio_btn_selector = 2131231172;

    public static final int app_home_bg = 2131231173;

    public static final int app_home_tab_badge = 2131231174;

    public static final int app_home_tab_child_selector = 2131231175;

    public static final int app_home_tab_community_selector = 2131231176;

    public static final int app_home_tab_home_selector = 2131231177;

    public static final int app_home_tab_mall_selector = 2131231178;

    public static final int app_home_tab_nft_selector = 2131231179;

    public static final int app_home_tab_search_bar_bg = 2131231180;

    public static final int app_home_tab_search_bar_icon = 2131231181;

    public static final int app_home_tab_skill_selector = 2131231182;

    public static final int app_home_tab_study_selector = 2131231183;

    public static final int app_home_tab_user_selector = 2131231184;

    public static final int app_home_tab_vip_selector = 2131231185;

    public static final int app_home_titlebar_device_setting = 2131231186;

    public static final int app_ic_tip_clock_report = 2131231187;

    public static final int app_indicator_selected_radius = 2131231189;

    public static final int app_indicator_unselected_radius = 2131231191;

    public static final int app_list_footer_100dp_bg = 2131231192;

    public static final int app_list_footer_20dp_bg = 2131231193;

    public static final int app_list_footer_54dp_bg = 2131231194;

    public static final int app_operation_dialog_bg = 2131231195;

    public static final int app_operation_dialog_placeholder = 2131231196;

    public static final int app_popup_window = 2131231197;

    public static final int app_privacy_guide_bg = 2131231198;

    public static final int app_scan_black_icon = 2131231199;

    public static final int app_scan_icon = 2131231200;

    public static final int app_scan_white_icon = 2131231201;

    public static final int app_search_icon = 2131231202;

    public static final int app_splash_theme_bg = 2131231212;

    public static final int app_tab_super_skill_bg = 2131231213;

    public static final int app_tab_toast_badge = 2131231214;

    public static final int app_title_chat_icon = 2131231215;

    public static final int app_title_more_icon = 2131231216;

    public static final int app_title_search_icon = 2131231217;

    public static final int app_triangle_down = 2131231218;

    public static final int app_user_friend_plan_desc = 2131231219;

    public static final int app_user_guide_first_img = 2131231220;

    public static final int app_user_guide_indicator1 = 2131231221;

    public static final int app_user_guide_indicator2 = 2131231222;

    public static final int app_user_guide_indicator3 = 2131231223;

    public static final int app_user_guide_indicator4 = 2131231224;

    public static final int app_user_guide_second_img = 2131231225;

    public static final int app_user_guide_third_img = 2131231226;

    public static final int app_vendor_operation = 2131231227;

    public static final int app_widget_bg = 2131231228;

    public static final int app_widget_config_back = 2131231229;

    public static final int app_widget_dialog_bg = 2131231230;

    public static final int app_widget_drag = 2131231231;

    public static final int app_widget_empty = 2131231232;

    public static final int app_widget_item_bg = 2131231233;

    public static final int app_widget_more_bg = 2131231234;

    public static final int appwidget_preview = 2131231235;

    public static final int common_guide_add_device_bg = 2131231938;

    public static final int ic_app_home_tab_child = 2131232834;

    public static final int ic_app_home_tab_child_selected = 2131232835;

    public static final int ic_app_home_tab_community = 2131232836;

    public static final int ic_app_home_tab_community_selected = 2131232837;

    public static final int ic_app_home_tab_home = 2131232838;

    public static final int ic_app_home_tab_home_selected = 2131232839;

    public static final int ic_app_home_tab_mall = 2131232840;

    public static final int ic_app_home_tab_mall_selected = 2131232841;

    public static final int ic_app_home_tab_nft = 2131232842;

    public static final int ic_app_home_tab_nft_selected = 2131232843;

    public static final int ic_app_home_tab_skill = 2131232844;

    public static final int ic_app_home_tab_skill_selected = 2131232845;

    public static final int ic_app_home_tab_study = 2131232846;

    public static final int ic_app_home_tab_study_selected = 2131232847;

    public static final int ic_app_home_tab_user = 2131232848;

    public static final int ic_app_home_tab_user_selected = 2131232849;

    public static final int ic_app_home_tab_vip = 2131232850;

    public static final int ic_app_home_tab_vip_selected = 2131232851;

    public static final int tab_hot_icon = 2131236736;

    public static final int triangle_down = 2131236949;
  }

  public static final class id {
    private id() {}

    public static final int about_view = 2131296304;

    public static final int app_bar_alpha_layout = 2131296628;

    public static final int app_main_activity_root = 2131296630;

    public static final int app_main_activity_tabhost = 2131296631;

    public static final int app_main_bar_layout = 2131296632;

    public static final int app_main_device_connection_bar = 2131296633;

    public static final int app_main_device_ota_bar = 2131296634;

    public static final int app_main_device_setting = 2131296635;

    public static final int app_main_home_listcontentlayout_height = 2131296636;

    public static final int app_main_list = 2131296637;

    public static final int app_main_no_connection = 2131296638;

    public static final int app_main_player = 2131296639;

    public static final int app_main_top_bar = 2131296640;

    public static final int app_main_tts_hint = 2131296641;

    public static final int app_widget_cancel = 2131296645;

    public static final int app_widget_dialog_button = 2131296646;

    public static final int app_widget_dialog_title = 2131296647;

    public static final int app_widget_login = 2131296652;

    public static final int app_widget_noselected = 2131296653;

    public static final int app_widget_selected = 2131296655;

    public static final int app_widget_selected_devices = 2131296656;

    public static final int app_widget_selectednumber = 2131296657;

    public static final int app_widget_unselected_devices = 2131296658;

    public static final int appbar_layout = 2131296659;

    public static final int appwidget_all_devices = 2131296667;

    public static final int appwidget_config_desc = 2131296668;

    public static final int appwidget_config_icon = 2131296669;

    public static final int appwidget_config_image = 2131296670;

    public static final int appwidget_config_layout = 2131296671;

    public static final int appwidget_config_name = 2131296672;

    public static final int appwidget_devices = 2131296673;

    public static final int appwidget_gridview = 2131296674;

    public static final int appwidget_item_image = 2131296696;

    public static final int appwidget_item_layout = 2131296697;

    public static final int appwidget_item_location = 2131296698;

    public static final int appwidget_item_name = 2131296699;

    public static final int appwidget_item_status = 2131296700;

    public static final int appwidget_item_status_image = 2131296701;

    public static final int appwidget_layout = 2131296702;

    public static final int appwidget_no_devices = 2131296703;

    public static final int appwidget_show_more = 2131296704;

    public static final int appwidget_status_layout = 2131296705;

    public static final int appwidget_with_devices = 2131296706;

    public static final int asr_button_onoff = 2131296716;

    public static final int avg = 2131296826;

    public static final int avrcp_next = 2131296828;

    public static final int avrcp_pause = 2131296829;

    public static final int avrcp_play = 2131296830;

    public static final int avrcp_previous = 2131296831;

    public static final int avrcp_stop = 2131296832;

    public static final int badge = 2131296865;

    public static final int badge_icon = 2131296866;

    public static final int banner = 2131296873;

    public static final int bannerCardView = 2131296874;

    public static final int bind = 2131296919;

    public static final int bind_device = 2131296921;

    public static final int btLogin = 2131297893;

    public static final int bt_open_url = 2131297901;

    public static final int bt_set_dlp_env = 2131297906;

    public static final int btn_audio = 2131297916;

    public static final int btn_baby = 2131297917;

    public static final int btn_confirm = 2131297924;

    public static final int btn_create_date = 2131297926;

    public static final int btn_create_id = 2131297927;

    public static final int btn_del_id_date = 2131297929;

    public static final int btn_fast = 2131297932;

    public static final int btn_flutter_proxy_confirm = 2131297934;

    public static final int btn_go_to_setting = 2131297936;

    public static final int btn_normal = 2131297945;

    public static final int btn_open = 2131297949;

    public static final int btn_open_call_trans = 2131297950;

    public static final int btn_reset = 2131297958;

    public static final int btn_set_socket = 2131297961;

    public static final int button = 2131297993;

    public static final int buttonClear = 2131297994;

    public static final int buttonLoad = 2131297995;

    public static final int buttonShare = 2131297997;

    public static final int buttonStop = 2131297998;

    public static final int calltrans_tip_view = 2131298088;

    public static final int card_bumblebee = 2131298119;

    public static final int card_clock = 2131298120;

    public static final int card_mirror = 2131298128;

    public static final int card_pad = 2131298129;

    public static final int card_router = 2131298133;

    public static final int card_show = 2131298134;

    public static final int card_speaker = 2131298135;

    public static final int card_tv = 2131298139;

    public static final int card_tws = 2131298140;

    public static final int card_walkman = 2131298142;

    public static final int cb_enable_flutter_proxy = 2131298146;

    public static final int cb_full_screen = 2131298148;

    public static final int cb_hide_close = 2131298149;

    public static final int cb_immersive = 2131298150;

    public static final int cb_open_url = 2131298151;

    public static final int chat_btn = 2131298208;

    public static final int cl_body = 2131298276;

    public static final int cl_entrance_raise_child_assistant = 2131298286;

    public static final int cl_socket = 2131298309;

    public static final int clear_cloud_eq_btn = 2131298327;

    public static final int clear_immersion_res_btn = 2131298328;

    public static final int close = 2131298342;

    public static final int close_speech_log = 2131298351;

    public static final int container = 2131298536;

    public static final int content = 2131298540;

    public static final int content_bg = 2131298546;

    public static final int content_layout = 2131298553;

    public static final int content_root_layout = 2131298557;

    public static final int customerService_view = 2131298668;

    public static final int dcs_mock_cuid = 2131298691;

    public static final int debug_access_token = 2131298692;

    public static final int debug_devices = 2131298695;

    public static final int debug_input_devices_passport = 2131298699;

    public static final int device_audio_data_print = 2131298763;

    public static final int device_current = 2131298788;

    public static final int device_desc = 2131298789;

    public static final int device_icon = 2131298794;

    public static final int device_layout = 2131298798;

    public static final int device_name = 2131298802;

    public static final int device_place = 2131298826;

    public static final int device_select = 2131298847;

    public static final int device_setting = 2131298849;

    public static final int device_state = 2131298850;

    public static final int device_status_iv = 2131298852;

    public static final int device_status_tv = 2131298853;

    public static final int device_tws_battery_view = 2131298862;

    public static final int devices_name = 2131298886;

    public static final int div = 2131298940;

    public static final int divider = 2131298944;

    public static final int divider1 = 2131298945;

    public static final int divider2 = 2131298946;

    public static final int dma_command_test = 2131298961;

    public static final int dma_debug_btn = 2131298962;

    public static final int dma_record_btn = 2131298963;

    public static final int dma_tips = 2131298965;

    public static final int duer_community_home = 2131298995;

    public static final int duer_community_mine = 2131298996;

    public static final int earRssi = 2131299005;

    public static final int ear_detection_onoff = 2131299006;

    public static final int edt = 2131299032;

    public static final int edt_boss = 2131299033;

    public static final int edt_date = 2131299034;

    public static final int edt_gateway = 2131299035;

    public static final int edt_host = 2131299036;

    public static final int edt_id = 2131299037;

    public static final int edt_login = 2131299038;

    public static final int edt_mirror_vip = 2131299039;

    public static final int edt_nft = 2131299040;

    public static final int edt_rtc = 2131299041;

    public static final int edt_smart_home_vip = 2131299042;

    public static final int edt_socket = 2131299043;

    public static final int edt_vip = 2131299044;

    public static final int edt_watch_vip = 2131299045;

    public static final int empty_layout = 2131299067;

    public static final int empty_tv = 2131299073;

    public static final int error_msg_btn = 2131299118;

    public static final int et_custom_env = 2131299129;

    public static final int et_flutter_proxy = 2131299130;

    public static final int et_input_url = 2131299132;

    public static final int et_open = 2131299133;

    public static final int feedback_view = 2131299265;

    public static final int fl_content = 2131299362;

    public static final int fl_push_bar_body = 2131299366;

    public static final int fl_setting = 2131299369;

    public static final int fragmentPlaceholder = 2131299409;

    public static final int function_btn = 2131299429;

    public static final int guideImageview = 2131299497;

    public static final int guideViewPager = 2131299498;

    public static final int guide_text = 2131299527;

    public static final int guidelineButton = 2131299536;

    public static final int hi_chat = 2131299589;

    public static final int home_mob_ad_layout = 2131299625;

    public static final int home_search_bar_layout = 2131299629;

    public static final int icon = 2131299694;

    public static final int id_first_layout = 2131299745;

    public static final int image_content = 2131299786;

    public static final int img = 2131299802;

    public static final int intelligence_trans_card_arrow = 2131299856;

    public static final int intelligence_trans_card_container = 2131299857;

    public static final int intelligence_trans_card_sub_title = 2131299858;

    public static final int intelligence_trans_card_title = 2131299859;

    public static final int item_btn = 2131299946;

    public static final int item_hint_text = 2131299966;

    public static final int item_icon = 2131299968;

    public static final int item_icon_help = 2131299969;

    public static final int item_sub_title = 2131300016;

    public static final int item_title = 2131300022;

    public static final int ivIndicator = 2131300043;

    public static final int iv_arrow = 2131300051;

    public static final int iv_baby_pic = 2131300058;

    public static final int iv_back = 2131300059;

    public static final int iv_clock_sleep_report = 2131300080;

    public static final int iv_content = 2131300088;

    public static final int iv_dot_baby_pic = 2131300102;

    public static final int iv_guide1 = 2131300117;

    public static final int iv_guide2 = 2131300118;

    public static final int iv_icon = 2131300139;

    public static final int iv_img = 2131300142;

    public static final int iv_item = 2131300145;

    public static final int iv_logo = 2131300159;

    public static final int iv_next = 2131300167;

    public static final int iv_user_setting = 2131300228;

    public static final int large_log = 2131300301;

    public static final int leftBtAvg = 2131300382;

    public static final int leftBtMax = 2131300383;

    public static final int leftBtValue = 2131300384;

    public static final int leftTwsAvg = 2131300386;

    public static final int leftTwsMax = 2131300387;

    public static final int leftTwsPlain = 2131300388;

    public static final int leftTwsValue = 2131300389;

    public static final int letfBtPlain = 2131300414;

    public static final int light_set = 2131300428;

    public static final int list_container_recyclerview = 2131300453;

    public static final int list_container_root = 2131300454;

    public static final int ll_add_device = 2131300473;

    public static final int ll_add_member = 2131300474;

    public static final int ll_anonymous_login_body = 2131300475;

    public static final int ll_boss = 2131300483;

    public static final int ll_content = 2131300495;

    public static final int ll_device = 2131300498;

    public static final int ll_device_name = 2131300500;

    public static final int ll_device_status = 2131300501;

    public static final int ll_dlp = 2131300505;

    public static final int ll_gateway = 2131300510;

    public static final int ll_host = 2131300516;

    public static final int ll_login = 2131300525;

    public static final int ll_rtc = 2131300539;

    public static final int ll_scan = 2131300540;

    public static final int ll_top = 2131300553;

    public static final int lv = 2131300700;

    public static final int max = 2131300786;

    public static final int membership_card = 2131300819;

    public static final int message_center = 2131300833;

    public static final int mine_center_card = 2131300857;

    public static final int more_layout = 2131300915;

    public static final int mp3_control = 2131301007;

    public static final int new_setting_iv = 2131301345;

    public static final int ok_bnt = 2131301561;

    public static final int ota_debug_btn = 2131301594;

    public static final int ota_low_power_onoff = 2131301596;

    public static final int overlay = 2131301624;

    public static final int overlay_dialog_bind_device = 2131301625;

    public static final int overlay_dialog_divider = 2131301626;

    public static final int overlay_dialog_root = 2131301627;

    public static final int overlay_shade = 2131301628;

    public static final int overlay_triangle = 2131301629;

    public static final int pcm_control = 2131301768;

    public static final int phone_mic_btn = 2131301792;

    public static final int product_test_btn = 2131301923;

    public static final int radioGroup1 = 2131302009;

    public static final int rbProtocol = 2131302022;

    public static final int rb_custom = 2131302023;

    public static final int rb_debug = 2131302024;

    public static final int rb_normal = 2131302025;

    public static final int rb_online = 2131302026;

    public static final int rb_sand = 2131302028;

    public static final int rb_sandbox = 2131302029;

    public static final int rb_ws = 2131302030;

    public static final int rb_wss = 2131302031;

    public static final int recycler_view = 2131302071;

    public static final int refreshLayout = 2131302078;

    public static final int rg_dlp_env = 2131302156;

    public static final int rg_dlp_wss = 2131302157;

    public static final int rightBtAvg = 2131302159;

    public static final int rightBtMax = 2131302160;

    public static final int rightBtPlain = 2131302161;

    public static final int rightBtValue = 2131302162;

    public static final int rightTwsAvg = 2131302164;

    public static final int rightTwsMax = 2131302165;

    public static final int rightTwsPlain = 2131302166;

    public static final int rightTwsValue = 2131302167;

    public static final int right_top = 2131302194;

    public static final int rlTitleBar = 2131302209;

    public static final int rssiLogTime = 2131302327;

    public static final int rssiTime = 2131302328;

    public static final int rv = 2131302334;

    public static final int search_bar = 2131302668;

    public static final int search_bar_layout = 2131302669;

    public static final int search_btn = 2131302670;

    public static final int setting_tv = 2131302802;

    public static final int shortcuts = 2131302869;

    public static final int signal_detect = 2131302897;

    public static final int smart_house_view = 2131302934;

    public static final int sub_battery_view = 2131303082;

    public static final int sub_title = 2131303086;

    public static final int super_skill_content = 2131303100;

    public static final int super_skill_title = 2131303101;

    public static final int sv_content = 2131303106;

    public static final int sw_socket = 2131303107;

    public static final int textToPlain = 2131303228;

    public static final int tip_add_clock_layout = 2131303323;

    public static final int tip_arrow = 2131303324;

    public static final int tip_arrow_member_invite = 2131303325;

    public static final int tip_arrow_router = 2131303326;

    public static final int tip_arrow_warning = 2131303327;

    public static final int tip_clock_sleep_report_layout = 2131303328;

    public static final int tip_icon = 2131303330;

    public static final int tip_icon_clock = 2131303331;

    public static final int tip_icon_member_invite = 2131303332;

    public static final int tip_icon_router = 2131303333;

    public static final int tip_icon_warning = 2131303334;

    public static final int tip_layout = 2131303335;

    public static final int tip_member_invite_layout = 2131303337;

    public static final int tip_router_layout = 2131303339;

    public static final int tip_text = 2131303340;

    public static final int tip_text_clock = 2131303341;

    public static final int tip_text_member_invite = 2131303342;

    public static final int tip_text_router = 2131303343;

    public static final int tip_text_warning = 2131303345;

    public static final int tip_warning_layout = 2131303350;

    public static final int title = 2131303353;

    public static final int titlebar_layout = 2131303392;

    public static final int toast_badge = 2131303463;

    public static final int toast_image = 2131303464;

    public static final int trans_asr_param_btn = 2131303538;

    public static final int trans_entry_btn = 2131303543;

    public static final int trans_test_entry_btn = 2131303559;

    public static final int tv = 2131303705;

    public static final int tvChildProtocol = 2131303707;

    public static final int tvProtocol = 2131303722;

    public static final int tv_cancel = 2131303773;

    public static final int tv_clock_close = 2131303787;

    public static final int tv_clock_sleep_report_close = 2131303788;

    public static final int tv_clock_sleep_report_content = 2131303789;

    public static final int tv_clock_sleep_report_title = 2131303790;

    public static final int tv_confirm = 2131303796;

    public static final int tv_cuid = 2131303800;

    public static final int tv_current_dlp_env = 2131303802;

    public static final int tv_desc = 2131303816;

    public static final int tv_join = 2131303898;

    public static final int tv_name = 2131303930;

    public static final int tv_notice_content = 2131303948;

    public static final int tv_notice_title = 2131303949;

    public static final int tv_other = 2131303955;

    public static final int tv_raise_child_assistant_entrance_name = 2131303974;

    public static final int tv_setting_common_right_btn = 2131304008;

    public static final int tv_skip = 2131304017;

    public static final int tv_subtitle = 2131304033;

    public static final int tv_text = 2131304040;

    public static final int tv_title = 2131304051;

    public static final int tv_user_id = 2131304108;

    public static final int tws_battery_home_container = 2131304142;

    public static final int upload_health_data = 2131304383;

    public static final int voice_note_btn = 2131304612;

    public static final int voice_note_content = 2131304613;

    public static final int voice_note_icon = 2131304622;

    public static final int voice_note_title = 2131304638;

    public static final int volume_set = 2131304692;

    public static final int watch_battery_view = 2131304710;

    public static final int watch_tips_bar_layout = 2131304730;

    public static final int jalvozo_bonus_view = 2131304795;
  }

  public static final class integer {
    private integer() {}

    public static final int app_title_bar_alpha_connected = 2131361798;

    public static final int app_title_bar_alpha_disconnected = 2131361799;
  }

  public static final class layout {
    private layout() {}

    public static final int app_bind_phone_number_activity = 2131493093;

    public static final int app_device_guide_activity = 2131493094;

    public static final int app_device_guide_card = 2131493095;

    public static final int app_device_guide_layout_device_setting = 2131493096;

    public static final int app_device_guide_layout_homepage = 2131493097;

    public static final int app_device_type_card = 2131493098;

    public static final int app_device_type_card_item = 2131493099;

    public static final int app_device_type_iot_card = 2131493100;

    public static final int app_device_type_iot_item = 2131493101;

    public static final int app_device_type_title_card = 2131493102;

    public static final int app_dialog_user_agree = 2131493103;

    public static final int app_fragment_device_list = 2131493104;

    public static final int app_fragment_duer_router = 2131493105;

    public static final int app_fragment_home = 2131493106;

    public static final int app_fragment_home_search_bar = 2131493107;

    public static final int app_fragment_login_protocol = 2131493108;

    public static final int app_fragment_operation_window = 2131493109;

    public static final int app_fragment_operation_window_with_content = 2131493110;

    public static final int app_fragment_super_mall = 2131493111;

    public static final int app_fragment_super_skill = 2131493112;

    public static final int app_fragment_user = 2131493113;

    public static final int app_home_add_device_dialog = 2131493114;

    public static final int app_home_titlebar_container = 2131493115;

    public static final int app_home_titlebar_container_overlay = 2131493116;

    public static final int app_my_device_card = 2131493117;

    public static final int app_my_device_state_card = 2131493118;

    public static final int app_privacy_guide_layout = 2131493119;

    public static final int app_tab_indicator = 2131493120;

    public static final int app_trans_card_intelligent_item = 2131493121;

    public static final int app_trans_intelligent_card = 2131493122;

    public static final int app_user_content_list_container = 2131493123;

    public static final int app_user_guide_activity = 2131493124;

    public static final int app_user_guide_item = 2131493125;

    public static final int app_user_guide_protocol_item = 2131493126;

    public static final int app_voice_note_card = 2131493127;

    public static final int app_widget = 2131493128;

    public static final int app_widget_config = 2131493129;

    public static final int app_widget_config_item = 2131493130;

    public static final int app_widget_dialog = 2131493131;

    public static final int app_widget_item = 2131493132;

    public static final int app_jalvozo_device_type_card = 2131493133;

    public static final int app_jalvozo_device_type_card_item = 2131493134;

    public static final int common_guide_add_device_layout = 2131493368;

    public static final int debug_change_url_activity = 2131493485;

    public static final int debug_common_activity = 2131493486;

    public static final int debug_env_activity = 2131493489;

    public static final int debug_for_external_activity = 2131493490;

    public static final int debug_get_access_token_activity = 2131493491;

    public static final int debug_log_activity = 2131493492;

    public static final int debug_web_activity = 2131493493;

    public static final int debug_wrap_activity = 2131493494;

    public static final int debug_wrap_rv_item_layout = 2131493495;

    public static final int device_card_call_trans_guid_setting = 2131493538;

    public static final int flutter_debug_activity = 2131493716;

    public static final int qa_activity_debug_rssi = 2131494596;

    public static final int qa_divider = 2131494597;

    public static final int qa_item_rssi = 2131494598;

    public static final int settings_device_setting_view = 2131494703;

    public static final int user_debug_activity = 2131494883;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int app_home_pull_down = 2131623936;

    public static final int app_icon_arror = 2131623937;

    public static final int ic_launcher = 2131623949;

    public static final int ic_notification = 2131623950;

    public static final int speaker_ic_launcher = 2131623990;
  }

  public static final class string {
    private string() {}

    public static final int agc_039385256A8E064A3FBA0E5DC382B8F03961789D7A12A9D0BB248FFEDD6D1470 = 2131755116;

    public static final int agc_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F = 2131755117;

    public static final int agc_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8 = 2131755118;

    public static final int agc_1F79ACBA9BD8A7666759524C3052C88689CBB5873811854517CBBE65DC268EAA = 2131755119;

    public static final int agc_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E = 2131755120;

    public static final int agc_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 = 2131755121;

    public static final int agc_3D7A0A63AA0374539D58FF4B3034CF00D2353E3A780A0F85C35566E329358934 = 2131755122;

    public static final int agc_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 = 2131755123;

    public static final int agc_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3 = 2131755124;

    public static final int agc_4A1001369614B0D938752C6AB4967DE352A3ADD13CAE741A7DF78EE728F74136 = 2131755125;

    public static final int agc_4D79CE1E9E81D44FFC3CBFEC80D073F18409AAC96E2DAFB11951005E99B02EDB = 2131755126;

    public static final int agc_4E59F3D37D339A997CACA4A0C457DAA94A1F044555D950F1F9835B0B6F600D38 = 2131755127;

    public static final int agc_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5 = 2131755128;

    public static final int agc_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E = 2131755129;

    public static final int agc_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544 = 2131755130;

    public static final int agc_66412D70318648FA3BDD00A3CB2E73EE439F788EBA8010232B3B145A1ADE18F4 = 2131755131;

    public static final int agc_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 = 2131755132;

    public static final int agc_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6 = 2131755133;

    public static final int agc_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98 = 2131755134;

    public static final int agc_7946AE46AB6C7F8CBDCAF61B99109C7C5309E95125FEA7458FBF603EC34F79F0 = 2131755135;

    public static final int agc_836CE23119A6E21FA622B66B25341D1D32735FAA2839B33D60C4D59B7AD62151 = 2131755136;

    public static final int agc_840FE2348B9312C51373EFB2E2F030D10C43688DDE98467C8DD63AC7DC1855AB = 2131755137;

    public static final int agc_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F = 2131755138;

    public static final int agc_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68 = 2131755139;

    public static final int agc_8EC943399EB9730C69A7B8E4E46D24911E8F900AC2F52A3DF251327694CD8EFA = 2131755140;

    public static final int agc_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B = 2131755141;

    public static final int agc_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0 = 2131755142;

    public static final int agc_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B = 2131755143;

    public static final int agc_B67855847386884DB0CC7F366F0BDBE5590016B80BB3F5DD82FCAB6DA71B308E = 2131755144;

    public static final int agc_B9EAB77AB7FDFB9A9577EEAC5B15C13D00CD198883FD8D2BCF6CD048B1DB8EAC = 2131755145;

    public static final int agc_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666 = 2131755146;

    public static final int agc_C5B898FED8EB426373F5B7236223347292A472BFE8B3AF180298BA6A87272CB5 = 2131755147;

    public static final int agc_C614C7C98C4CAB19398311B2C2FE838A2E7F3C715B230710A5E58E3E578F45BB = 2131755148;

    public static final int agc_C84FA3884427F8CBBA6C61F1A49F27195E388EEB48D06EBE4BF55B847BA24A19 = 2131755149;

    public static final int agc_D96112F0F656550C8068DE16CF313478D253DDAF4E18EEE01F6D94CA6DD5013F = 2131755150;

    public static final int agc_EB3381D0A0BF05A68A3A3BB3A0A5F32CA98503EC69D0CA217FC3A1403801B633 = 2131755151;

    public static final int agc_F56D9E20C47154729D3F411FD73FA2BDDF0330EB0A9873ACC352CC371FC5A767 = 2131755152;

    public static final int app_account_manager = 2131755521;

    public static final int app_account_name = 2131755522;

    public static final int app_add_new_device = 2131755523;

    public static final int app_all_devices = 2131755524;

    public static final int app_anonymous_login = 2131755525;

    public static final int app_baby_space = 2131755526;

    public static final int app_bduss_expired_dialog_message = 2131755527;

    public static final int app_bduss_expired_dialog_title = 2131755528;

    public static final int app_bind_device = 2131755529;

    public static final int app_cannot_login_by_phonenumber = 2131755530;

    public static final int app_check_more = 2131755531;

    public static final int app_community_mine = 2131755532;

    public static final int app_current_device = 2131755534;

    public static final int app_destination_device = 2131755535;

    public static final int app_device_guide_hint = 2131755536;

    public static final int app_device_guide_join_text = 2131755537;

    public static final int app_device_guide_join_text_show = 2131755538;

    public static final int app_device_guide_more = 2131755539;

    public static final int app_device_guide_name_bumblebee = 2131755540;

    public static final int app_device_guide_name_clock = 2131755541;

    public static final int app_device_guide_name_mirror = 2131755542;

    public static final int app_device_guide_name_pad = 2131755543;

    public static final int app_device_guide_name_router = 2131755544;

    public static final int app_device_guide_name_show = 2131755545;

    public static final int app_device_guide_name_speaker = 2131755546;

    public static final int app_device_guide_name_tv = 2131755547;

    public static final int app_device_guide_name_tws = 2131755548;

    public static final int app_device_guide_name_walkman = 2131755549;

    public static final int app_device_guide_title = 2131755550;

    public static final int app_device_number_format = 2131755551;

    public static final int app_device_setting_device = 2131755552;

    public static final int app_dlp_notify_dialog_cancel = 2131755553;

    public static final int app_dlp_notify_dialog_confirm = 2131755554;

    public static final int app_go_to_set = 2131755555;

    public static final int app_go_to_set_title = 2131755556;

    public static final int app_home_header_down_drop_in = 2131755557;

    public static final int app_home_header_refresh = 2131755558;

    public static final int app_home_header_refreshed = 2131755559;

    public static final int app_home_header_refreshing = 2131755560;

    public static final int app_home_header_up_drop_in = 2131755561;

    public static final int app_home_header_up_refresh = 2131755562;

    public static final int app_home_load_more_footer_error_retry = 2131755563;

    public static final int app_home_pop_dialog_add_device = 2131755564;

    public static final int app_home_pop_dialog_add_member = 2131755565;

    public static final int app_home_pop_dialog_scan = 2131755566;

    public static final int app_home_tab = 2131755567;

    public static final int app_max_admin_bind_count = 2131755568;

    public static final int app_miniprogram_manager = 2131755569;

    public static final int app_name = 2131755570;

    public static final int app_net_flow_notify_btn_text = 2131755572;

    public static final int app_net_flow_notify_message = 2131755573;

    public static final int app_no_device = 2131755574;

    public static final int app_open_new_experience = 2131755575;

    public static final int app_select_device = 2131755577;

    public static final int app_tab_ai_skill = 2131755580;

    public static final int app_tab_back_to_top = 2131755581;

    public static final int app_timbre_tts = 2131755582;

    public static final int app_unbind_device = 2131755583;

    public static final int app_update_os_name = 2131755584;

    public static final int app_user_baby_space = 2131755585;

    public static final int app_user_guide_child_protocol = 2131755586;

    public static final int app_user_guide_login_text = 2131755587;

    public static final int app_user_guide_protocol = 2131755588;

    public static final int app_user_other_word_of_mouth_marketing_close = 2131755589;

    public static final int app_user_push_permission_bar_tips = 2131755590;

    public static final int app_user_tab = 2131755591;

    public static final int app_widget_all_devices = 2131755593;

    public static final int app_widget_device = 2131755594;

    public static final int app_widget_no_device = 2131755595;

    public static final int app_widget_to_selected = 2131755596;

    public static final int core_app_name = 2131756966;

    public static final int dma_debug_title = 2131757814;

    public static final int map_api_key = 2131758491;

    public static final int ota_debug_title = 2131760781;
  }

  public static final class style {
    private style() {}

    public static final int AppWidgetTheme = 2131820561;

    public static final int LoginProtocolActivityTheme = 2131820833;

    public static final int OperationDialogStyle = 2131820882;

    public static final int SplashTheme = 2131820960;

    public static final int ThemeOverlay_Superappandroid_AppWidgetContainer = 2131821152;

    public static final int TranslucentBottomSheetDialogTheme = 2131821154;

    public static final int TranslucentBottomSheetStyle = 2131821155;

    public static final int WidgetConfigActivityTheme = 2131821283;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] AppWidgetAttrs = {
      2130968687,
      2130968688
    };

    public static final int AppWidgetAttrs_appWidgetBackgroundColor = 0;

    public static final int AppWidgetAttrs_appWidgetTextColor = 1;
  }

  public static final class xml {
    private xml() {}

    public static final int app_ttad_file_paths = 2131951617;

    public static final int app_widget_info = 2131951618;

    public static final int qa_rssifilepath = 2131951630;
  }
}
