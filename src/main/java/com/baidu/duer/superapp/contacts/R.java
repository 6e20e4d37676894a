package com.baidu.duer.superapp.contacts;

public final class R {
    public static final class attr {

        public static final int contacts_bottomDivider = 2130968953;

        public static final int contacts_showArrow = 2130968954;

        public static final int contacts_showStar = 2130968955;

        public static final int contacts_subtitle = 2130968956;

        public static final int contacts_subtitle_color = 2130968957;

        public static final int contacts_subtitle_icon = 2130968958;

        public static final int contacts_title = 2130968959;

        public static final int contacts_topDivider = 2130968960;

        public static final int itemType = 2130969246;

        private attr() {
        }
    }
    public static final class color {
        public static final int contacts_3388FF = 2131100317;

        public static final int contacts_3C77FC = 2131100318;

        public static final int contacts_4A4A4A = 2131100319;

        public static final int contacts_999999 = 2131100320;

        public static final int contacts_FF4060 = 2131100321;

        public static final int contacts_app_record_name_textcolor = 2131100322;

        public static final int contacts_call_history_text = 2131100323;

        public static final int contacts_divider_color = 2131100324;

        public static final int contacts_main_device_call_textcolor = 2131100325;

        public static final int contacts_record_detail_item_status_textcolor = 2131100326;

        public static final int contacts_root_bg_color = 2131100327;

        public static final int contacts_sice_bar_selected = 2131100328;

        public static final int contacts_side_bar_text = 2131100329;

        private color() {
        }
    }
    public static final class dimen {
        public static final int contacts_avatar_size = 2131165702;

        public static final int contacts_blacklist_element_margin = 2131165703;

        public static final int contacts_blacklist_header_height = 2131165704;

        public static final int contacts_blacklist_item_height = 2131165705;

        public static final int contacts_blacklist_item_padding = 2131165706;

        public static final int contacts_blacklist_title_height = 2131165707;

        public static final int contacts_frame_with_bg_height = 2131165708;

        public static final int contacts_guide_image_margin = 2131165709;

        public static final int contacts_indicator_width = 2131165710;

        public static final int contacts_main_bottom_guide_height = 2131165711;

        public static final int contacts_open_phone_binding_btn_height = 2131165712;

        public static final int contacts_open_phone_binding_btn_margin = 2131165713;

        public static final int contacts_open_phone_binding_web_margin = 2131165714;

        public static final int contacts_select_dialog_close_h_w = 2131165715;

        public static final int contacts_select_dialog_close_padding = 2131165716;

        public static final int contacts_select_dialog_item_logo_h_w = 2131165717;

        public static final int contacts_select_dialog_item_margin_l_r = 2131165718;

        public static final int contacts_select_dialog_item_margin_t_b = 2131165719;

        public static final int contacts_select_dialog_item_title_margin_t_b = 2131165720;

        public static final int contacts_select_dialog_margin_l_r = 2131165721;

        public static final int contacts_select_dialog_margin_t_b = 2131165722;

        public static final int contacts_side_bar_height = 2131165723;

        public static final int contacts_side_bar_margin_top = 2131165724;

        public static final int contacts_side_bar_text_size = 2131165725;

        public static final int contacts_side_bar_width = 2131165726;

        public static final int contacts_titlebar_height = 2131165727;

        private dimen() {
        }
    }
    public static final class drawable {
        public static final int app_indicator_selected = 2131231188;

        public static final int app_indicator_unselected = 2131231190;

        public static final int contact_close_logo = 2131232009;

        public static final int contacts_add = 2131232013;

        public static final int contacts_add_contact_applicant_device_portrait_bg = 2131232014;

        public static final int contacts_add_contact_device_check_selector = 2131232015;

        public static final int contacts_add_contact_device_checked_icon = 2131232016;

        public static final int contacts_add_contact_device_portrait_bg = 2131232017;

        public static final int contacts_add_contact_device_unchecked_icon = 2131232018;

        public static final int contacts_add_contact_message_empty_icon = 2131232019;

        public static final int contacts_add_contact_permission_bg = 2131232020;

        public static final int contacts_add_left = 2131232021;

        public static final int contacts_banner_placeholder = 2131232022;

        public static final int contacts_batch_add_upload_btn_bg = 2131232023;

        public static final int contacts_batch_add_upload_btn_bg_disable = 2131232024;

        public static final int contacts_batch_upload_result_close = 2131232025;

        public static final int contacts_blacklist_check_button = 2131232026;

        public static final int contacts_blacklist_header_time = 2131232027;

        public static final int contacts_blacklist_label = 2131232028;

        public static final int contacts_bottom_line = 2131232029;

        public static final int contacts_button_invalid_bg = 2131232030;

        public static final int contacts_button_negative_bg = 2131232031;

        public static final int contacts_button_positive_bg = 2131232032;

        public static final int contacts_call_guide_bg = 2131232033;

        public static final int contacts_call_history_empty = 2131232034;

        public static final int contacts_call_history_header_portrait_bg = 2131232035;

        public static final int contacts_call_history_item_bg = 2131232036;

        public static final int contacts_call_in_icon = 2131232037;

        public static final int contacts_call_out_icon = 2131232038;

        public static final int contacts_call_tab_red_bg = 2131232039;

        public static final int contacts_close_btn = 2131232040;

        public static final int contacts_colorful_button_bg = 2131232041;

        public static final int contacts_contact_default_portrait = 2131232042;

        public static final int contacts_contact_select_add_bg_selector = 2131232043;

        public static final int contacts_contact_select_add_enable_bg = 2131232044;

        public static final int contacts_contact_select_view_add_bg = 2131232045;

        public static final int contacts_contacts_activity_add_bg = 2131232046;

        public static final int contacts_contacts_activity_contact_icon_bg = 2131232047;

        public static final int contacts_contacts_activity_device_icon_bg = 2131232048;

        public static final int contacts_contacts_activity_unicom_state_bg = 2131232049;

        public static final int contacts_cursor_drawable = 2131232050;

        public static final int contacts_default_portrait = 2131232051;

        public static final int contacts_detail_activity_call_hint_bg = 2131232052;

        public static final int contacts_detail_audio_icon = 2131232053;

        public static final int contacts_detail_bg = 2131232054;

        public static final int contacts_detail_drop_in_icon = 2131232055;

        public static final int contacts_detail_edit_delete = 2131232056;

        public static final int contacts_detail_invite_bg = 2131232057;

        public static final int contacts_detail_item_arrow = 2131232058;

        public static final int contacts_detail_item_switch_off = 2131232059;

        public static final int contacts_detail_item_switch_on = 2131232060;

        public static final int contacts_detail_item_switch_selector = 2131232061;

        public static final int contacts_detail_phone_icon = 2131232062;

        public static final int contacts_detail_top_bg = 2131232063;

        public static final int contacts_detail_video_icon = 2131232064;

        public static final int contacts_device_call = 2131232065;

        public static final int contacts_device_detail_show_portrait_bg = 2131232066;

        public static final int contacts_device_list_show_portrait_bg = 2131232067;

        public static final int contacts_device_mirror_icon = 2131232068;

        public static final int contacts_device_mirror_vip_label1 = 2131232069;

        public static final int contacts_device_mirror_vip_label2 = 2131232070;

        public static final int contacts_device_show_default_portrait = 2131232071;

        public static final int contacts_device_speaker_icon = 2131232072;

        public static final int contacts_dial_call_icon = 2131232073;

        public static final int contacts_dial_close_icon = 2131232074;

        public static final int contacts_dial_delete_disable_icon = 2131232075;

        public static final int contacts_dial_delete_enable_icon = 2131232076;

        public static final int contacts_dial_delete_selector = 2131232077;

        public static final int contacts_fragment_btn_bg = 2131232078;

        public static final int contacts_input_clear = 2131232079;

        public static final int contacts_item_bg = 2131232080;

        public static final int contacts_list_top_bg = 2131232081;

        public static final int contacts_list_top_bg_2 = 2131232082;

        public static final int contacts_main_add_dialog_bg = 2131232083;

        public static final int contacts_main_contact_phone_call_icon = 2131232084;

        public static final int contacts_main_contact_rtc_call_icon = 2131232085;

        public static final int contacts_main_list_audio_only_selected_icon = 2131232086;

        public static final int contacts_main_list_audio_only_selector = 2131232087;

        public static final int contacts_main_list_audio_only_unselected_icon = 2131232088;

        public static final int contacts_main_list_audio_video_selected_icon = 2131232089;

        public static final int contacts_main_list_audio_video_selector = 2131232090;

        public static final int contacts_main_list_audio_video_unselected_icon = 2131232091;

        public static final int contacts_main_list_call_bg_selector = 2131232092;

        public static final int contacts_main_list_call_selected_bg = 2131232093;

        public static final int contacts_main_list_call_unselected_bg = 2131232094;

        public static final int contacts_more_icon = 2131232095;

        public static final int contacts_msg_button_cover_bg = 2131232096;

        public static final int contacts_nickname_refer_jalvozo_bg = 2131232097;

        public static final int contacts_nickname_setting_line = 2131232098;

        public static final int contacts_open_phone_binding_btn_bg = 2131232099;

        public static final int contacts_open_phone_binding_btn_layout_bg = 2131232100;

        public static final int contacts_operator_refer = 2131232101;

        public static final int contacts_phone_bound_logo = 2131232102;

        public static final int contacts_phone_recharge_bg = 2131232103;

        public static final int contacts_phone_service_number_bg = 2131232104;

        public static final int contacts_popup_window = 2131232105;

        public static final int contacts_portrait_bg = 2131232106;

        public static final int contacts_progress_bar = 2131232107;

        public static final int contacts_records_call_in_icon = 2131232108;

        public static final int contacts_records_call_out_icon = 2131232109;

        public static final int contacts_records_detail_icon = 2131232110;

        public static final int contacts_records_dial_icon = 2131232111;

        public static final int contacts_search = 2131232112;

        public static final int contacts_search_contact_input_bg = 2131232113;

        public static final int contacts_select_dialog_btn_bg_disable = 2131232114;

        public static final int contacts_select_dialog_btn_bg_enable = 2131232115;

        public static final int contacts_settings_help_icon = 2131232116;

        public static final int contacts_settings_open_phone_bg = 2131232117;

        public static final int contacts_settings_open_phone_detail_bg = 2131232118;

        public static final int contacts_settings_open_phone_now_bg = 2131232119;

        public static final int contacts_share_dialog_bg = 2131232120;

        public static final int contacts_share_message = 2131232121;

        public static final int contacts_share_wechat = 2131232122;

        public static final int contacts_speaker_audio_call_icon = 2131232123;

        public static final int contacts_speaker_drop_in_icon = 2131232124;

        public static final int contacts_titlebar_add_icon = 2131232125;

        public static final int contacts_titlebar_black_back = 2131232126;

        public static final int contacts_titlebar_more = 2131232127;

        public static final int contacts_titlebar_settings_icon = 2131232128;

        public static final int contacts_titlebar_white_back = 2131232129;

        public static final int contacts_update_refer_bg = 2131232130;

        private drawable() {
        }
    }
    public static final class id {
        public static final int add = 2131296436;

        public static final int add_button = 2131296441;

        public static final int add_contact = 2131296442;

        public static final int add_contact_layout = 2131296443;

        public static final int add_contact_tv = 2131296444;

        public static final int add_device = 2131296446;

        public static final int add_refer = 2131296457;

        public static final int agree = 2131296482;

        public static final int applicant_device = 2131296660;

        public static final int arrow = 2131296710;

        public static final int audi_call = 2131296724;

        public static final int audi_call_layout = 2131296725;

        public static final int audio = 2131296726;

        public static final int avatar = 2131296809;

        public static final int back = 2131296853;

        public static final int banner = 2131296873;

        public static final int batch = 2131296892;

        public static final int blacklist_action_button = 2131296933;

        public static final int blacklist_label = 2131296934;

        public static final int blacklist_layout = 2131296935;

        public static final int blacklist_recycler_view = 2131296936;

        public static final int bottom_divider = 2131297859;

        public static final int bottom_gap = 2131297860;

        public static final int bottom_layout = 2131297863;

        public static final int bound_logo_View = 2131297881;

        public static final int call = 2131298010;

        public static final int call_add_contact = 2131298011;

        public static final int call_date = 2131298013;

        public static final int call_guide_view = 2131298018;

        public static final int call_icon = 2131298019;

        public static final int call_in_out = 2131298020;

        public static final int call_info = 2131298021;

        public static final int call_name = 2131298023;

        public static final int call_portrait = 2131298024;

        public static final int call_portrait_name = 2131298025;

        public static final int call_record_recycler_view = 2131298026;

        public static final int call_status = 2131298037;

        public static final int call_text = 2131298038;

        public static final int call_time = 2131298039;

        public static final int call_type = 2131298082;

        public static final int callhistory_layout = 2131298083;

        public static final int cancel = 2131298093;

        public static final int check_box = 2131298216;

        public static final int clear_btn = 2131298326;

        public static final int close = 2131298342;

        public static final int close_btn = 2131298348;

        public static final int communication = 2131298383;

        public static final int const_device_container = 2131298528;

        public static final int contact_select = 2131298531;

        public static final int contacts_btn = 2131298532;

        public static final int contacts_btn_layout = 2131298533;

        public static final int contacts_device_bind_refer_lable2 = 2131298534;

        public static final int contacts_fragment_layout = 2131298535;

        public static final int container = 2131298536;

        public static final int content = 2131298540;

        public static final int content_layout = 2131298553;

        public static final int create_contact = 2131298612;

        public static final int default_portrait = 2131298711;

        public static final int delete = 2131298716;

        public static final int delete_divider = 2131298718;

        public static final int delete_icon = 2131298720;

        public static final int delete_layout = 2131298722;

        public static final int desView = 2131298727;

        public static final int desc = 2131298729;

        public static final int detail = 2131298744;

        public static final int device = 2131298756;

        public static final int device_bind_lable = 2131298766;

        public static final int device_recycler_view = 2131298844;

        public static final int devices_layout = 2131298885;

        public static final int dial = 2131298891;

        public static final int direction = 2131298925;

        public static final int divider = 2131298944;

        public static final int drop_in = 2131298985;

        public static final int drop_in_desc = 2131298986;

        public static final int drop_in_layout = 2131298989;

        public static final int edit_layout = 2131299025;

        public static final int edit_view = 2131299031;

        public static final int eight = 2131299050;

        public static final int eight_label = 2131299051;

        public static final int empty_layout = 2131299067;

        public static final int et_search = 2131299134;

        public static final int et_text = 2131299135;

        public static final int fill = 2131299271;

        public static final int first_name = 2131299327;

        public static final int five = 2131299350;

        public static final int five_label = 2131299351;

        public static final int four = 2131299405;

        public static final int four_label = 2131299406;

        public static final int gap = 2131299444;

        public static final int guide_view = 2131299532;

        public static final int header = 2131299561;

        public static final int header_record_view = 2131299568;

        public static final int header_title = 2131299570;

        public static final int hint = 2131299596;

        public static final int icon = 2131299694;

        public static final int indicator = 2131299832;

        public static final int input = 2131299846;

        public static final int input_text = 2131299853;

        public static final int invite = 2131299879;

        public static final int invite_device_divider = 2131299886;

        public static final int invite_user_divider = 2131299893;

        public static final int item_device_name = 2131299954;

        public static final int iv_background = 2131300063;

        public static final int iv_clear = 2131300078;

        public static final int iv_mirror_vip = 2131300161;

        public static final int iv_portrait = 2131300177;

        public static final int iv_upload_result_close = 2131300220;

        public static final int join = 2131300264;

        public static final int layout_bottom_area = 2131300311;

        public static final int layout_delete = 2131300338;

        public static final int layout_header = 2131300345;

        public static final int layout_initial = 2131300348;

        public static final int layout_profile_pic = 2131300366;

        public static final int layout_progress = 2131300367;

        public static final int layout_select = 2131300372;

        public static final int layout_upload_result = 2131300378;

        public static final int linear_container = 2131300449;

        public static final int loading = 2131300585;

        public static final int loading_widget = 2131300602;

        public static final int logoView = 2131300684;

        public static final int logo_view = 2131300686;

        public static final int manager = 2131300742;

        public static final int member = 2131300804;

        public static final int menu = 2131300827;

        public static final int message = 2131300831;

        public static final int more = 2131300911;

        public static final int msg = 2131301010;

        public static final int my_device_label = 2131301044;

        public static final int myprofile_layout = 2131301045;

        public static final int name = 2131301132;

        public static final int nick_view = 2131301366;

        public static final int nine = 2131301369;

        public static final int nine_label = 2131301370;

        public static final int no_device_bg = 2131301376;

        public static final int none = 2131301397;

        public static final int number = 2131301537;

        public static final int one = 2131301568;

        public static final int one_label = 2131301569;

        public static final int open_btn = 2131301578;

        public static final int open_btn_layout = 2131301579;

        public static final int permission = 2131301770;

        public static final int phone = 2131301781;

        public static final int phone_call = 2131301782;

        public static final int phone_number_copy = 2131301794;

        public static final int phone_number_lable = 2131301795;

        public static final int phone_number_layout = 2131301796;

        public static final int phone_number_refer = 2131301797;

        public static final int phone_number_view = 2131301798;

        public static final int phone_recharge_view = 2131301799;

        public static final int portrait = 2131301887;

        public static final int portrait_bg = 2131301888;

        public static final int portrait_layout = 2131301890;

        public static final int portrait_stub = 2131301891;

        public static final int progress_bar = 2131301930;

        public static final int push_bar_layout = 2131301984;

        public static final int query_tip = 2131302000;

        public static final int records = 2131302060;

        public static final int recycleView = 2131302065;

        public static final int recycler_view = 2131302071;

        public static final int refer_nick_view = 2131302075;

        public static final int refer_view = 2131302077;

        public static final int refuse = 2131302083;

        public static final int reject = 2131302088;

        public static final int remove_blacklist_button = 2131302111;

        public static final int root = 2131302249;

        public static final int rtc_call = 2131302329;

        public static final int save = 2131302617;

        public static final int select = 2131302765;

        public static final int setting_refer = 2131302800;

        public static final int settings = 2131302803;

        public static final int seven = 2131302827;

        public static final int seven_label = 2131302829;

        public static final int share = 2131302833;

        public static final int sharp = 2131302861;

        public static final int sharp_label = 2131302862;

        public static final int show_portrait = 2131302890;

        public static final int show_portrait_bg = 2131302891;

        public static final int show_portrait_layout = 2131302892;

        public static final int single = 2131302901;

        public static final int six = 2131302906;

        public static final int six_label = 2131302908;

        public static final int speaker_portrait = 2131302974;

        public static final int star = 2131303037;

        public static final int star_label = 2131303038;

        public static final int status = 2131303060;

        public static final int stranger_layout = 2131303076;

        public static final int subtitle = 2131303093;

        public static final int subtitle_icon = 2131303094;

        public static final int swipe = 2131303130;

        public static final int swipe_layout = 2131303131;

        public static final int switcher = 2131303150;

        public static final int sync = 2131303151;

        public static final int three = 2131303287;

        public static final int three_label = 2131303288;

        public static final int time = 2131303297;

        public static final int title = 2131303353;

        public static final int titleView = 2131303360;

        public static final int title_bar = 2131303362;

        public static final int title_layout = 2131303371;

        public static final int titlebar = 2131303388;

        public static final int top_divider = 2131303501;

        public static final int top_gap = 2131303505;

        public static final int traffic = 2131303529;

        public static final int tv_call_hint = 2131303771;

        public static final int tv_confirm = 2131303796;

        public static final int tv_delete = 2131303813;

        public static final int tv_desc = 2131303816;

        public static final int tv_initial = 2131303894;

        public static final int tv_message = 2131303912;

        public static final int tv_name = 2131303930;

        public static final int tv_no_result = 2131303945;

        public static final int tv_progress = 2131303970;

        public static final int tv_query_title = 2131303973;

        public static final int tv_select_all = 2131304003;

        public static final int tv_self = 2131304006;

        public static final int tv_select_number = 2131304005;

        public static final int tv_title = 2131304051;

        public static final int tv_upload = 2131304091;

        public static final int tv_upload_result = 2131304092;

        public static final int two = 2131304140;

        public static final int two_label = 2131304141;

        public static final int type = 2131304163;

        public static final int user_icon = 2131304409;

        public static final int user_name = 2131304413;

        public static final int video = 2131304449;

        public static final int viewpager = 2131304520;

        public static final int view_line1 = 2131304500;

        public static final int view_line2 = 2131304501;

        public static final int wechat = 2131304748;

        public static final int jalvozo_view = 2131304798;

        public static final int zero = 2131304819;

        public static final int zero_label = 2131304820;

        private id() {
        }
    }
    public static final class layout {
        public static final int activity_change_name = 2131492902;

        public static final int contacts_add_contact_activity = 2131493400;

        public static final int contacts_add_contact_activity_layout = 2131493401;

        public static final int contacts_add_contact_from_code_activity = 2131493402;

        public static final int contacts_add_contact_from_code_fragment = 2131493403;

        public static final int contacts_app_record_view = 2131493404;

        public static final int contacts_app_records_fragment = 2131493405;

        public static final int contacts_apply_add_contact_device_view = 2131493406;

        public static final int contacts_apply_add_contact_message_activity = 2131493407;

        public static final int contacts_batch_add_contact_activity_layout = 2131493408;

        public static final int contacts_blacklist_activity = 2131493409;

        public static final int contacts_blacklist_call_record_activity = 2131493410;

        public static final int contacts_blacklist_call_record_item = 2131493411;

        public static final int contacts_blacklist_manager_item = 2131493412;

        public static final int contacts_callhistory_detail_activity_layout = 2131493413;

        public static final int contacts_callhistory_detail_header_layout = 2131493414;

        public static final int contacts_callhistory_detail_item = 2131493415;

        public static final int contacts_callhistory_fragment_layout = 2131493416;

        public static final int contacts_callhistory_item = 2131493417;

        public static final int contacts_contact_detail_activity = 2131493418;

        public static final int contacts_contact_select_view_item_batch = 2131493419;

        public static final int contacts_contact_select_view_item_single = 2131493420;

        public static final int contacts_contact_select_view_title_item = 2131493421;

        public static final int contacts_contacts_activity = 2131493422;

        public static final int contacts_contacts_activity_device_title_item = 2131493423;

        public static final int contacts_contacts_activity_user_item = 2131493424;

        public static final int contacts_contacts_fragment_layout = 2131493425;

        public static final int contacts_detail_activity_layout = 2131493426;

        public static final int contacts_detail_communication_layout = 2131493427;

        public static final int contacts_detail_item_subtitle_layout = 2131493428;

        public static final int contacts_detail_item_switch_layout = 2131493429;

        public static final int contacts_detail_item_title_layout = 2131493430;

        public static final int contacts_detail_titlebar_layout = 2131493431;

        public static final int contacts_device_detail_activity = 2131493432;

        public static final int contacts_edit_layout = 2131493433;

        public static final int contacts_input_item_layout = 2131493434;

        public static final int contacts_invite_register_dialog_fragment = 2131493435;

        public static final int contacts_main_add_dialog_fragment = 2131493436;

        public static final int contacts_main_banner_view = 2131493437;

        public static final int contacts_main_contact_label_view = 2131493438;

        public static final int contacts_main_contacts_fragment = 2131493439;

        public static final int contacts_main_device_label_view = 2131493440;

        public static final int contacts_main_dial_dialog_fragment = 2131493441;

        public static final int contacts_main_list_contact_view = 2131493442;

        public static final int contacts_main_list_device_view = 2131493443;

        public static final int contacts_main_list_devices_view = 2131493444;

        public static final int contacts_main_list_guide_view = 2131493445;

        public static final int contacts_more_action_pop_window = 2131493446;

        public static final int contacts_name_edit_activity = 2131493447;

        public static final int contacts_nickname_setting_act = 2131493448;

        public static final int contacts_number_edit_activity = 2131493449;

        public static final int contacts_open_phone_binding_act = 2131493450;

        public static final int contacts_phone_edit_activity = 2131493451;

        public static final int contacts_phone_service_layout = 2131493452;

        public static final int contacts_profile_card_act = 2131493453;

        public static final int contacts_progress_dialog = 2131493454;

        public static final int contacts_record_detail_activity = 2131493455;

        public static final int contacts_record_detail_item_view = 2131493456;

        public static final int contacts_records_fragment = 2131493457;

        public static final int contacts_select_dialog = 2131493458;

        public static final int contacts_select_dialog_item = 2131493459;

        public static final int contacts_settings_activity = 2131493460;

        public static final int contacts_settings_blacklist_device_item = 2131493461;

        public static final int contacts_settings_stranger_device_view = 2131493462;

        public static final int contacts_share_dialog_fragment = 2131493463;

        public static final int contacts_speaker_audio_call_dialog_fragment = 2131493464;

        private layout() {
        }
    }
    public static final class string {
        public static final int contacts_add_contact = 2131756644;

        public static final int contacts_add_contact_search_hint = 2131756645;

        public static final int contacts_add_no_contact_hint = 2131756646;

        public static final int contacts_add_no_permission = 2131756647;

        public static final int contacts_add_no_permission_hint = 2131756648;

        public static final int contacts_add_no_permission_request = 2131756649;

        public static final int contacts_add_popup_window = 2131756650;

        public static final int contacts_add_refer = 2131756651;

        public static final int contacts_add_status_device_number_exist = 2131756652;

        public static final int contacts_add_status_fail = 2131756653;

        public static final int contacts_add_status_name_exists = 2131756654;

        public static final int contacts_add_status_number_empty = 2131756655;

        public static final int contacts_add_status_number_exists = 2131756656;

        public static final int contacts_add_status_number_illegal = 2131756657;

        public static final int contacts_add_status_ok = 2131756658;

        public static final int contacts_add_sync_switch_cancel = 2131756659;

        public static final int contacts_add_sync_switch_confirm = 2131756660;

        public static final int contacts_add_sync_switch_tip = 2131756661;

        public static final int contacts_apply_add_contact = 2131756662;

        public static final int contacts_apply_add_contact_agree = 2131756663;

        public static final int contacts_apply_add_contact_agreed = 2131756664;

        public static final int contacts_apply_add_contact_empty = 2131756665;

        public static final int contacts_apply_add_contact_msg = 2131756666;

        public static final int contacts_apply_add_contact_my_device = 2131756667;

        public static final int contacts_apply_add_contact_number_format = 2131756668;

        public static final int contacts_apply_add_contact_refuse = 2131756669;

        public static final int contacts_apply_add_contact_refuse_all = 2131756670;

        public static final int contacts_apply_add_contact_refused = 2131756671;

        public static final int contacts_apply_add_contact_select_tip = 2131756672;

        public static final int contacts_batch_add_activity_title = 2131756673;

        public static final int contacts_batch_add_activity_title_right_btn = 2131756674;

        public static final int contacts_batch_add_cancel_dialog_cancel = 2131756675;

        public static final int contacts_batch_add_cancel_dialog_confirm = 2131756676;

        public static final int contacts_batch_add_cancel_dialog_message = 2131756677;

        public static final int contacts_batch_add_dialog_message = 2131756678;

        public static final int contacts_batch_add_dialog_title = 2131756679;

        public static final int contacts_batch_add_finished = 2131756680;

        public static final int contacts_batch_add_result = 2131756681;

        public static final int contacts_batch_add_select_all = 2131756682;

        public static final int contacts_batch_add_select_number = 2131756683;

        public static final int contacts_batch_add_unselect_all = 2131756684;

        public static final int contacts_batch_add_upload = 2131756685;

        public static final int contacts_batch_add_upload_progress = 2131756686;

        public static final int contacts_batch_add_uploading_hint = 2131756687;

        public static final int contacts_bind = 2131756688;

        public static final int contacts_blacklist_alert_add_confirm = 2131756689;

        public static final int contacts_blacklist_alert_add_contacts_description = 2131756690;

        public static final int contacts_blacklist_alert_add_contacts_title = 2131756691;

        public static final int contacts_blacklist_alert_add_stranger_description = 2131756692;

        public static final int contacts_blacklist_alert_add_stranger_title = 2131756693;

        public static final int contacts_blacklist_alert_cancel = 2131756694;

        public static final int contacts_blacklist_alert_not_confirm = 2131756695;

        public static final int contacts_blacklist_alert_not_device_description = 2131756696;

        public static final int contacts_blacklist_alert_not_title = 2131756697;

        public static final int contacts_blacklist_alert_not_user_description = 2131756698;

        public static final int contacts_blacklist_alert_remove_confirm = 2131756699;

        public static final int contacts_blacklist_alert_remove_description = 2131756700;

        public static final int contacts_blacklist_alert_remove_title = 2131756701;

        public static final int contacts_blacklist_empty = 2131756702;

        public static final int contacts_blacklist_header_format_title = 2131756703;

        public static final int contacts_blacklist_header_record_title = 2131756704;

        public static final int contacts_blacklist_header_title = 2131756705;

        public static final int contacts_blacklist_item_add_blacklist = 2131756706;

        public static final int contacts_blacklist_item_duer = 2131756707;

        public static final int contacts_blacklist_item_phone = 2131756708;

        public static final int contacts_blacklist_item_remove_blacklist = 2131756709;

        public static final int contacts_blacklist_record_empty = 2131756710;

        public static final int contacts_blacklist_record_title = 2131756711;

        public static final int contacts_blacklist_title = 2131756712;

        public static final int contacts_blacklist_title_format = 2131756713;

        public static final int contacts_blacklist_toast_add = 2131756714;

        public static final int contacts_blacklist_toast_remove = 2131756715;

        public static final int contacts_bound_status = 2131756716;

        public static final int contacts_call_error_network = 2131756717;

        public static final int contacts_call_error_rtc_state = 2131756718;

        public static final int contacts_call_hint_confirm = 2131756719;

        public static final int contacts_call_hint_message = 2131756720;

        public static final int contacts_call_hint_title = 2131756721;

        public static final int contacts_call_hint_update = 2131756722;

        public static final int contacts_call_record_empty = 2131756723;

        public static final int contacts_call_record_empty_tip = 2131756724;

        public static final int contacts_callhistory_activity_title = 2131756725;

        public static final int contacts_close = 2131756726;

        public static final int contacts_code_add_add_failed = 2131756727;

        public static final int contacts_code_add_add_success_format = 2131756728;

        public static final int contacts_code_add_added_format = 2131756729;

        public static final int contacts_code_add_apply_join_failed = 2131756730;

        public static final int contacts_code_add_apply_join_success = 2131756731;

        public static final int contacts_code_add_cancel = 2131756732;

        public static final int contacts_code_add_confirm = 2131756733;

        public static final int contacts_code_add_get_info_failed = 2131756734;

        public static final int contacts_code_add_invalid_number = 2131756735;

        public static final int contacts_code_add_join_circle = 2131756736;

        public static final int contacts_code_add_joined_format = 2131756737;

        public static final int contacts_code_add_number_format = 2131756738;

        public static final int contacts_code_add_title = 2131756739;

        public static final int contacts_contact_add = 2131756740;

        public static final int contacts_contact_already_add = 2131756741;

        public static final int contacts_contacts_activity_add = 2131756742;

        public static final int contacts_contacts_activity_add_by_import = 2131756743;

        public static final int contacts_contacts_activity_add_by_new = 2131756744;

        public static final int contacts_contacts_activity_call_entry = 2131756745;

        public static final int contacts_contacts_activity_call_not_supported = 2131756746;

        public static final int contacts_contacts_activity_contacts_title = 2131756747;

        public static final int contacts_contacts_activity_first_hint_confirm = 2131756748;

        public static final int contacts_contacts_activity_first_hint_message = 2131756749;

        public static final int contacts_contacts_activity_my_device = 2131756750;

        public static final int contacts_contacts_activity_my_device_desc = 2131756751;

        public static final int contacts_contacts_activity_no_device_close = 2131756752;

        public static final int contacts_contacts_activity_no_device_confirm = 2131756753;

        public static final int contacts_contacts_activity_no_device_message = 2131756754;

        public static final int contacts_contacts_activity_no_device_title = 2131756755;

        public static final int contacts_contacts_activity_self = 2131756756;

        public static final int contacts_contacts_activity_title = 2131756757;

        public static final int contacts_contacts_activity_unicom_state = 2131756758;

        public static final int contacts_contacts_fragment_title = 2131756759;

        public static final int contacts_copy_confirm = 2131756760;

        public static final int contacts_create_save = 2131756761;

        public static final int contacts_create_title = 2131756762;

        public static final int contacts_create_unknown = 2131756763;

        public static final int contacts_delete_dialog_message = 2131756764;

        public static final int contacts_delete_dialog_title = 2131756765;

        public static final int contacts_delete_fail = 2131756766;

        public static final int contacts_delete_popup_window = 2131756767;

        public static final int contacts_delete_record_comfirm = 2131756768;

        public static final int contacts_delete_success = 2131756769;

        public static final int contacts_detail_activity_call = 2131756770;

        public static final int contacts_detail_activity_callhistory_title = 2131756771;

        public static final int contacts_detail_activity_delete = 2131756772;

        public static final int contacts_detail_activity_edit = 2131756773;

        public static final int contacts_detail_activity_hint = 2131756774;

        public static final int contacts_detail_activity_name = 2131756775;

        public static final int contacts_detail_activity_number = 2131756776;

        public static final int contacts_detail_activity_number_illegal_toast = 2131756777;

        public static final int contacts_detail_activity_phone_illegal_toast = 2131756778;

        public static final int contacts_detail_activity_save = 2131756779;

        public static final int contacts_detail_activity_title = 2131756780;

        public static final int contacts_detail_contact_name_label = 2131756781;

        public static final int contacts_detail_contact_phone_label = 2131756782;

        public static final int contacts_detail_contact_phone_unknown = 2131756783;

        public static final int contacts_detail_delete = 2131756784;

        public static final int contacts_detail_delete_intercept = 2131756785;

        public static final int contacts_detail_delete_intercept_cancel = 2131756786;

        public static final int contacts_detail_delete_intercept_confirm = 2131756787;

        public static final int contacts_detail_delete_intercept_desc = 2131756788;

        public static final int contacts_detail_delete_unsupported = 2131756789;

        public static final int contacts_detail_delete_unsupported_confirm = 2131756790;

        public static final int contacts_detail_delete_unsupported_contact_desc = 2131756791;

        public static final int contacts_detail_delete_unsupported_device_desc = 2131756792;

        public static final int contacts_detail_device_manager_label = 2131756793;

        public static final int contacts_detail_device_name_label = 2131756794;

        public static final int contacts_detail_device_number_label = 2131756795;

        public static final int contacts_detail_device_share_desc = 2131756796;

        public static final int contacts_detail_device_share_label = 2131756797;

        public static final int contacts_detail_drop_in = 2131756798;

        public static final int contacts_detail_invite_tip = 2131756799;

        public static final int contacts_detail_phone_call = 2131756800;

        public static final int contacts_detail_query_tip_format = 2131756801;

        public static final int contacts_detail_query_tip_title = 2131756802;

        public static final int contacts_detail_rtc_audio = 2131756803;

        public static final int contacts_detail_rtc_video = 2131756804;

        public static final int contacts_device_bind_lable = 2131756805;

        public static final int contacts_device_bind_refer_lable = 2131756806;

        public static final int contacts_device_number_format = 2131756807;

        public static final int contacts_device_number_share_cancel = 2131756808;

        public static final int contacts_device_number_share_message = 2131756809;

        public static final int contacts_device_number_share_wechat = 2131756810;

        public static final int contacts_device_offline = 2131756811;

        public static final int contacts_dial_input_hint = 2131756812;

        public static final int contacts_dial_input_number_tip = 2131756813;

        public static final int contacts_dial_number_invalid = 2131756814;

        public static final int contacts_dialog_btn = 2131756815;

        public static final int contacts_dialog_refer_title = 2131756816;

        public static final int contacts_duer_phone_format = 2131756817;

        public static final int contacts_edit_name_hint = 2131756818;

        public static final int contacts_edit_name_title = 2131756819;

        public static final int contacts_edit_number_hint = 2131756820;

        public static final int contacts_edit_number_title = 2131756821;

        public static final int contacts_edit_phone_hint = 2131756822;

        public static final int contacts_edit_phone_title = 2131756823;

        public static final int contacts_edit_save = 2131756824;

        public static final int contacts_exchange_device = 2131756825;

        public static final int contacts_exchange_message = 2131756826;

        public static final int contacts_exchange_title = 2131756827;

        public static final int contacts_fragment_add = 2131756828;

        public static final int contacts_fragment_contacts_title = 2131756829;

        public static final int contacts_invite_friend_invite_cancel = 2131756830;

        public static final int contacts_invite_friend_invite_message = 2131756831;

        public static final int contacts_invite_friend_invite_wechat = 2131756832;

        public static final int contacts_invite_register_message_format = 2131756833;

        public static final int contacts_invite_register_wechat_format = 2131756834;

        public static final int contacts_location_illegal_refer = 2131756835;

        public static final int contacts_low_version_refer = 2131756836;

        public static final int contacts_main_add_contact = 2131756837;

        public static final int contacts_main_add_contact_tip = 2131756838;

        public static final int contacts_main_call_tab = 2131756839;

        public static final int contacts_main_contact_app_user = 2131756840;

        public static final int contacts_main_contact_label = 2131756841;

        public static final int contacts_main_contact_label_hint = 2131756842;

        public static final int contacts_main_contact_phone_format = 2131756843;

        public static final int contacts_main_contacts_tab = 2131756844;

        public static final int contacts_main_device_call = 2131756845;

        public static final int contacts_main_device_label = 2131756846;

        public static final int contacts_main_device_offline = 2131756847;

        public static final int contacts_main_dialog_add_contact = 2131756848;

        public static final int contacts_main_dialog_add_device = 2131756849;

        public static final int contacts_main_dialog_cancel = 2131756850;

        public static final int contacts_main_dialog_create_contact = 2131756851;

        public static final int contacts_main_list_number_format = 2131756852;

        public static final int contacts_main_open_phone = 2131756853;

        public static final int contacts_main_open_phone_tip = 2131756854;

        public static final int contacts_main_show_device_call = 2131756855;

        public static final int contacts_main_speaker_device_call = 2131756856;

        public static final int contacts_mirror_devices_not_call_alert = 2131756857;

        public static final int contacts_mirror_devices_vip_alert = 2131756858;

        public static final int contacts_my_app = 2131756859;

        public static final int contacts_my_phone_number = 2131756860;

        public static final int contacts_my_profile_card_lable = 2131756861;

        public static final int contacts_my_profile_card_refer = 2131756862;

        public static final int contacts_my_profile_card_refer_nick = 2131756863;

        public static final int contacts_my_profile_card_title = 2131756864;

        public static final int contacts_my_self_desp = 2131756865;

        public static final int contacts_network_error = 2131756866;

        public static final int contacts_nickname_setting_btn = 2131756867;

        public static final int contacts_nickname_setting_hint = 2131756868;

        public static final int contacts_nickname_setting_lable = 2131756869;

        public static final int contacts_nickname_setting_refer = 2131756870;

        public static final int contacts_nickname_setting_title = 2131756871;

        public static final int contacts_nickname_setting_jalvozo = 2131756872;

        public static final int contacts_no_available_device = 2131756873;

        public static final int contacts_number_refer = 2131756874;

        public static final int contacts_number_refer_prefix = 2131756875;

        public static final int contacts_number_refer_suffix = 2131756876;

        public static final int contacts_open = 2131756877;

        public static final int contacts_open_phone_binding_act_title = 2131756878;

        public static final int contacts_open_phone_binding_btn_txt = 2131756879;

        public static final int contacts_open_phone_refer = 2131756880;

        public static final int contacts_open_phone_title = 2131756881;

        public static final int contacts_phone_guide_dialog_btn_open = 2131756882;

        public static final int contacts_phone_guide_dialog_message = 2131756883;

        public static final int contacts_phone_guide_dialog_title = 2131756884;

        public static final int contacts_phone_guide_title = 2131756885;

        public static final int contacts_phone_recharge_title = 2131756886;

        public static final int contacts_phone_service_title = 2131756887;

        public static final int contacts_phone_title = 2131756888;

        public static final int contacts_phone_title_copy = 2131756889;

        public static final int contacts_phone_unsupport = 2131756890;

        public static final int contacts_popup_ignore = 2131756891;

        public static final int contacts_popup_show_detail = 2131756892;

        public static final int contacts_recharge = 2131756893;

        public static final int contacts_record_audio_only = 2131756894;

        public static final int contacts_record_audio_video = 2131756895;

        public static final int contacts_record_blacklist = 2131756896;

        public static final int contacts_record_detail_add_contact = 2131756897;

        public static final int contacts_record_detail_missed = 2131756898;

        public static final int contacts_record_detail_no_response = 2131756899;

        public static final int contacts_record_detail_title = 2131756900;

        public static final int contacts_record_name_format = 2131756901;

        public static final int contacts_refer_example = 2131756902;

        public static final int contacts_select_dialog_btn_txt = 2131756903;

        public static final int contacts_select_dialog_title = 2131756904;

        public static final int contacts_settings_blacklist = 2131756905;

        public static final int contacts_settings_help_confirm = 2131756906;

        public static final int contacts_settings_phone_detail = 2131756907;

        public static final int contacts_settings_phone_open_desc = 2131756908;

        public static final int contacts_settings_phone_open_now = 2131756909;

        public static final int contacts_settings_phone_open_tip = 2131756910;

        public static final int contacts_settings_phone_opened_tip = 2131756911;

        public static final int contacts_settings_rests = 2131756912;

        public static final int contacts_settings_save_traffic_desc = 2131756913;

        public static final int contacts_settings_save_traffic_title = 2131756914;

        public static final int contacts_settings_show_contact = 2131756915;

        public static final int contacts_settings_show_device = 2131756916;

        public static final int contacts_settings_show_device_desc = 2131756917;

        public static final int contacts_settings_show_device_help = 2131756918;

        public static final int contacts_settings_show_member = 2131756919;

        public static final int contacts_settings_show_member_desc = 2131756920;

        public static final int contacts_settings_show_member_help = 2131756921;

        public static final int contacts_settings_stranger = 2131756922;

        public static final int contacts_settings_stranger_device_desc = 2131756923;

        public static final int contacts_settings_stranger_device_title_format = 2131756924;

        public static final int contacts_settings_sync = 2131756925;

        public static final int contacts_settings_sync_desc = 2131756926;

        public static final int contacts_settings_sync_title = 2131756927;

        public static final int contacts_settings_title = 2131756928;

        public static final int contacts_share_wechat_failed = 2131756929;

        public static final int contacts_share_wechat_success = 2131756930;

        public static final int contacts_share_wechat_uninstall = 2131756931;

        public static final int contacts_speaker_call_dialog_audio = 2131756932;

        public static final int contacts_speaker_call_dialog_cancel = 2131756933;

        public static final int contacts_speaker_call_dialog_drop_in = 2131756934;

        public static final int contacts_speaker_call_dialog_drop_in_desc = 2131756935;

        public static final int contacts_speaker_operator_msg = 2131756936;

        public static final int contacts_unbind = 2131756937;

        public static final int contacts_unbind_status = 2131756938;

        public static final int contacts_unicom_author_confirm = 2131756939;

        public static final int contacts_unicom_author_success = 2131756940;

        public static final int contacts_unicom_author_success_speaker = 2131756941;

        public static final int contacts_unicom_author_success_title = 2131756942;

        public static final int contacts_unicom_author_title = 2131756943;

        public static final int contacts_unicom_bind_process_continue = 2131756944;

        public static final int contacts_unicom_goto_use = 2131756945;

        public static final int contacts_unicom_one_key_hint_dialog_confirm = 2131756946;

        public static final int contacts_unicom_one_key_hint_dialog_from_push_message = 2131756947;

        public static final int contacts_unicom_one_key_hint_dialog_from_push_title = 2131756948;

        public static final int contacts_unicom_one_key_hint_dialog_message = 2131756949;

        public static final int contacts_unicom_one_key_hint_dialog_title = 2131756950;

        public static final int contacts_unicom_one_key_progress_dialog_button_text = 2131756951;

        public static final int contacts_unicom_one_key_progress_dialog_cancel = 2131756952;

        public static final int contacts_unicom_one_key_progress_dialog_message = 2131756953;

        public static final int contacts_unicom_one_key_progress_dialog_success = 2131756954;

        public static final int contacts_unicom_one_key_progress_dialog_title = 2131756955;

        public static final int contacts_unicom_phone_title = 2131756956;

        public static final int contacts_unselect_device = 2131756957;

        public static final int contacts_unsupport_phone_refer = 2131756958;

        public static final int contacts_update = 2131756959;

        public static final int contacts_update_fail = 2131756960;

        public static final int contacts_update_refer = 2131756961;

        public static final int contacts_update_success = 2131756962;

        public static final int contacts_uploading_click_hint = 2131756963;

        private string() {
        }
    }
    public static final class style {
        public static final int contacts_add_contact_from_code_dialog_theme = 2131821301;

        public static final int contacts_bottomsheet = 2131821302;

        public static final int contacts_bottomsheet_dialog = 2131821303;

        public static final int contacts_detail_back_style = 2131821304;

        public static final int contacts_detail_more_style = 2131821305;

        public static final int contacts_detail_portrait_bg_style = 2131821306;

        public static final int contacts_detail_portrait_style = 2131821307;

        public static final int contacts_dial_dialog = 2131821308;

        public static final int ContactProgressBar = 2131820783;

        private style() {
        }
    }
    public static final class styleable {
        private styleable() {
        }

        public static final int ContactSelectView[] = {
            2130969246
        };

        public static final int ContactSelectView_itemType = 0;

        public static final int contacts_setting_detail_item[] = {
            2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 
            2130968958, 2130968959, 2130968960
        };

        public static final int contacts_setting_detail_item_contacts_bottomDivider = 0;

        public static final int contacts_setting_detail_item_contacts_showArrow = 1;

        public static final int contacts_setting_detail_item_contacts_showStar = 2;

        public static final int contacts_setting_detail_item_contacts_subtitle = 3;

        public static final int contacts_setting_detail_item_contacts_subtitle_color = 4;

        public static final int contacts_setting_detail_item_contacts_subtitle_icon = 5;

        public static final int contacts_setting_detail_item_contacts_title = 6;

        public static final int contacts_setting_detail_item_contacts_topDivider = 7;
    }
}
