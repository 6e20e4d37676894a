package com.baidu.duer.superapp.capture;

public final class R {
    public static final class color {
        private color() {
        }

        public static final int capture_list_pop_window_item_text_color = 0x7f060219;

        public static final int capture_protocol_color = 0x7f06021a;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int capture_list_pop_window_divider_margin = 0x7f070160;

        public static final int capture_list_pop_window_height = 0x7f070161;

        public static final int capture_list_pop_window_item_height = 0x7f070162;

        public static final int capture_list_pop_window_item_text_size = 0x7f070163;

        public static final int capture_list_pop_window_item_width = 0x7f070164;

        public static final int capture_list_pop_window_width = 0x7f070165;

        public static final int capture_list_video_item_corner = 0x7f070166;

        public static final int capture_video_full_screen_ad_height = 0x7f070167;

        public static final int capture_video_full_screen_ad_margin_bottom = 0x7f070168;

        public static final int capture_video_full_screen_ad_margin_right = 0x7f070169;

        public static final int capture_video_full_screen_ad_width = 0x7f07016a;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int capture_btn_bg = 0x7f080390;

        public static final int capture_card_arc = 0x7f080391;

        public static final int capture_card_bg = 0x7f080392;

        public static final int capture_card_duraion_bg = 0x7f080393;

        public static final int capture_card_has_update_red_dot = 0x7f080394;

        public static final int capture_card_open_hint_bg = 0x7f080395;

        public static final int capture_card_upload_time_bg = 0x7f080396;

        public static final int capture_card_video_mask = 0x7f080397;

        public static final int capture_card_video_placeholder = 0x7f080398;

        public static final int capture_delete = 0x7f080399;

        public static final int capture_dividing_line = 0x7f08039a;

        public static final int capture_download = 0x7f08039b;

        public static final int capture_float_ad_close_icon = 0x7f08039c;

        public static final int capture_floating_ad = 0x7f08039d;

        public static final int capture_full_screen_ad = 0x7f08039e;

        public static final int capture_guide_confirm_btn_bg = 0x7f08039f;

        public static final int capture_guide_confirm_unable_btn_bg = 0x7f0803a0;

        public static final int capture_guide_duration_all_day_icon = 0x7f0803a1;

        public static final int capture_guide_duration_interval_icon = 0x7f0803a2;

        public static final int capture_guide_item_bg = 0x7f0803a3;

        public static final int capture_guide_mode_all_icon = 0x7f0803a4;

        public static final int capture_guide_mode_child_icon = 0x7f0803a5;

        public static final int capture_guide_mode_pet_icon = 0x7f0803a6;

        public static final int capture_guide_protocol_btn = 0x7f0803a7;

        public static final int capture_guide_radio_btn_selector = 0x7f0803a8;

        public static final int capture_help_confirm_btn_bg = 0x7f0803a9;

        public static final int capture_list_check_box_checked = 0x7f0803aa;

        public static final int capture_list_check_box_empty = 0x7f0803ab;

        public static final int capture_list_check_box_unchecked = 0x7f0803ac;

        public static final int capture_list_guide_dialog_bg = 0x7f0803ad;

        public static final int capture_list_item_select_bg = 0x7f0803ae;

        public static final int capture_list_manage_bottom_shade = 0x7f0803af;

        public static final int capture_list_time_expand_icon = 0x7f0803b0;

        public static final int capture_list_timeline_dot = 0x7f0803b1;

        public static final int capture_list_timeline_select_all_bg = 0x7f0803b2;

        public static final int capture_list_video_area_shade = 0x7f0803b3;

        public static final int capture_list_video_item_bg = 0x7f0803b4;

        public static final int capture_list_video_item_cover_bg = 0x7f0803b5;

        public static final int capture_list_video_item_select_mask = 0x7f0803b6;

        public static final int capture_loading_widget_empty = 0x7f0803b7;

        public static final int capture_manage_text_bg = 0x7f0803b8;

        public static final int capture_manage_triangle_down = 0x7f0803b9;

        public static final int capture_manage_triangle_up = 0x7f0803ba;

        public static final int capture_monitor_banner = 0x7f0803bb;

        public static final int capture_monitor_detail_close_icon = 0x7f0803bc;

        public static final int capture_monitor_list_video_item_bg = 0x7f0803bd;

        public static final int capture_monitor_timeline_bg = 0x7f0803be;

        public static final int capture_monitor_timeline_line_bg = 0x7f0803bf;

        public static final int capture_monitor_video_item_bg1 = 0x7f0803c0;

        public static final int capture_monitor_video_item_bg2 = 0x7f0803c1;

        public static final int capture_player_bg = 0x7f0803c2;

        public static final int capture_playing_1 = 0x7f0803c3;

        public static final int capture_playing_2 = 0x7f0803c4;

        public static final int capture_playing_3 = 0x7f0803c5;

        public static final int capture_playing_4 = 0x7f0803c6;

        public static final int capture_playing_anim = 0x7f0803c7;

        public static final int capture_report_bg = 0x7f0803c8;

        public static final int capture_save = 0x7f0803c9;

        public static final int capture_save_tag = 0x7f0803ca;

        public static final int capture_setting = 0x7f0803cb;

        public static final int capture_setting_vip_pay_btn_bg = 0x7f0803cc;

        public static final int capture_share = 0x7f0803cd;

        public static final int capture_tag_child = 0x7f0803ce;

        public static final int capture_tag_person = 0x7f0803cf;

        public static final int capture_tag_pet = 0x7f0803d0;

        public static final int capture_tag_pop_window_bg = 0x7f0803d1;

        public static final int capture_time_setting_dialog_bg = 0x7f0803d2;

        public static final int capture_timeline_indicator_bg = 0x7f0803d3;

        public static final int capture_timer = 0x7f0803d4;

        public static final int capture_unfolder_false_icon = 0x7f0803d5;

        public static final int capture_unfolder_true_icon = 0x7f0803d6;

        public static final int capture_vip_tag = 0x7f0803d7;

        public static final int member_invite_tip_close = 0x7f0809c8;
    }

    public static final class id_2 {
        private id_2() {
        }

        public static final int appbar_layout = 0x7f090193;

        public static final int bottom_mask = 0x7f09064a;

        public static final int capture_root_layout = 0x7f09073c;

        public static final int cb_select_all = 0x7f090769;

        public static final int check_box = 0x7f0907a8;

        public static final int cl_all_time = 0x7f0907dc;

        public static final int cl_banner = 0x7f0907de;

        public static final int cl_buy_vip_banner = 0x7f0907e7;

        public static final int cl_capture_open = 0x7f0907e8;

        public static final int cl_custom_time = 0x7f0907ec;

        public static final int cl_manage = 0x7f0907f7;

        public static final int cl_member_invite = 0x7f0907f9;

        public static final int cl_monitor_detail = 0x7f0907fc;

        public static final int cl_monitor_detail_title = 0x7f0907fd;

        public static final int cl_monitor_guide = 0x7f0907fe;

        public static final int cl_monitor_timeline = 0x7f0907ff;

        public static final int cl_tag = 0x7f090806;

        public static final int cl_time_title = 0x7f090808;

        public static final int cl_video_layout = 0x7f09080d;

        public static final int cl_vip_info = 0x7f09080e;

        public static final int confirm_button = 0x7f0908c8;

        public static final int cover_view = 0x7f09092c;

        public static final int custom_time_line = 0x7f090969;

        public static final int divider = 0x7f090a80;

        public static final int edit_mask = 0x7f090ad2;

        public static final int empty_image = 0x7f090afa;

        public static final int fl_delete = 0x7f090c23;

        public static final int fl_floating_ad = 0x7f090c24;

        public static final int fl_push_bar_body = 0x7f090c26;

        public static final int fl_select_status = 0x7f090c28;

        public static final int fl_video_area = 0x7f090c2c;

        public static final int fl_video_bg = 0x7f090c2d;

        public static final int fl_video_container = 0x7f090c2e;

        public static final int fl_video_loading = 0x7f090c2f;

        public static final int item_check_box = 0x7f090e6d;

        public static final int item_first = 0x7f090e7a;

        public static final int item_help = 0x7f090e7d;

        public static final int item_iv_icon = 0x7f090e86;

        public static final int item_monitor_open = 0x7f090e95;

        public static final int item_open = 0x7f090e9d;

        public static final int item_push = 0x7f090ea1;

        public static final int item_radio_btn = 0x7f090ea2;

        public static final int item_rest_screen = 0x7f090ea5;

        public static final int item_second = 0x7f090ea7;

        public static final int item_tv_desc = 0x7f090eb9;

        public static final int item_tv_title = 0x7f090eba;

        public static final int iv_all_time_select = 0x7f090ed1;

        public static final int iv_arrow = 0x7f090ed3;

        public static final int iv_back = 0x7f090edb;

        public static final int iv_banner = 0x7f090ee0;

        public static final int iv_bg = 0x7f090ee2;

        public static final int iv_buy_vip_banner = 0x7f090ee6;

        public static final int iv_capture_time_triangle = 0x7f090eea;

        public static final int iv_close = 0x7f090ef1;

        public static final int iv_corner_icon = 0x7f090efa;

        public static final int iv_cover = 0x7f090efb;

        public static final int iv_custom_time_select = 0x7f090efc;

        public static final int iv_download = 0x7f090f07;

        public static final int iv_floating_ad = 0x7f090f0c;

        public static final int iv_floating_ad_close = 0x7f090f0d;

        public static final int iv_icon = 0x7f090f2b;

        public static final int iv_image = 0x7f090f2d;

        public static final int iv_img = 0x7f090f2e;

        public static final int iv_monitor_detail_close = 0x7f090f42;

        public static final int iv_monitor_introduce_item = 0x7f090f43;

        public static final int iv_monitor_time_triangle = 0x7f090f44;

        public static final int iv_playing = 0x7f090f4f;

        public static final int iv_save = 0x7f090f5a;

        public static final int iv_save_tag = 0x7f090f5b;

        public static final int iv_setting = 0x7f090f5e;

        public static final int iv_share = 0x7f090f63;

        public static final int iv_tag_triangle = 0x7f090f6f;

        public static final int iv_triangle = 0x7f090f77;

        public static final int iv_video_back = 0x7f090f8b;

        public static final int iv_video_placeholder_img = 0x7f090f8d;

        public static final int iv_video_tang_item = 0x7f090f8e;

        public static final int iv_vip_banner = 0x7f090f90;

        public static final int iv_vip_info_bg = 0x7f090f91;

        public static final int iv_vip_tag = 0x7f090f92;

        public static final int layout_content = 0x7f090fdc;

        public static final int layout_hint_non_owner = 0x7f090ffb;

        public static final int layout_item_container = 0x7f090ffe;

        public static final int layout_open_hint = 0x7f091007;

        public static final int layout_root = 0x7f091012;

        public static final int layout_setting = 0x7f091015;

        public static final int layout_setting_container = 0x7f091016;

        public static final int layout_video = 0x7f09101b;

        public static final int layout_video_container = 0x7f09101c;

        public static final int linear_wheel = 0x7f091062;

        public static final int ll_about_to_expire = 0x7f091077;

        public static final int ll_capture_push_layout = 0x7f091087;

        public static final int ll_capture_time = 0x7f091088;

        public static final int ll_function = 0x7f09109d;

        public static final int ll_item_container = 0x7f0910a7;

        public static final int ll_monitor_open_false = 0x7f0910af;

        public static final int ll_monitor_time = 0x7f0910b0;

        public static final int loading_widget = 0x7f0910fa;

        public static final int multi_tab_indicator = 0x7f09129b;

        public static final int multi_tab_root = 0x7f09129c;

        public static final int multi_tab_viewpager = 0x7f09129d;

        public static final int recycler_view = 0x7f0916b7;

        public static final int rv_monitor = 0x7f0917c9;

        public static final int rv_monitor_detail = 0x7f0917ca;

        public static final int srv_monitor_guide = 0x7f091a76;

        public static final int srv_tag = 0x7f091a77;

        public static final int tv_about_to_delete = 0x7f091d33;

        public static final int tv_about_to_expire_save = 0x7f091d34;

        public static final int tv_about_to_expire_text = 0x7f091d35;

        public static final int tv_about_to_expre_line = 0x7f091d36;

        public static final int tv_all_time = 0x7f091d3e;

        public static final int tv_banner_subtitle = 0x7f091d50;

        public static final int tv_banner_title = 0x7f091d51;

        public static final int tv_cancel = 0x7f091d5d;

        public static final int tv_capture_open_confirm = 0x7f091d62;

        public static final int tv_capture_open_status = 0x7f091d63;

        public static final int tv_capture_time = 0x7f091d64;

        public static final int tv_capture_time_desc = 0x7f091d65;

        public static final int tv_confirm = 0x7f091d74;

        public static final int tv_custom_time = 0x7f091d7f;

        public static final int tv_date = 0x7f091d80;

        public static final int tv_delete = 0x7f091d85;

        public static final int tv_desc = 0x7f091d88;

        public static final int tv_description = 0x7f091d8c;

        public static final int tv_duration = 0x7f091d9d;

        public static final int tv_edit_cancel = 0x7f091d9e;

        public static final int tv_folder = 0x7f091dba;

        public static final int tv_manage = 0x7f091de7;

        public static final int tv_monitor_detail_time = 0x7f091dee;

        public static final int tv_monitor_guide_confirm = 0x7f091def;

        public static final int tv_monitor_guide_open_status = 0x7f091df0;

        public static final int tv_monitor_time = 0x7f091df1;

        public static final int tv_monitor_time_desc = 0x7f091df2;

        public static final int tv_monitor_timeline = 0x7f091df3;

        public static final int tv_monitor_title = 0x7f091df4;

        public static final int tv_name = 0x7f091dfa;

        public static final int tv_no_video = 0x7f091e0a;

        public static final int tv_not_owner_hint = 0x7f091e0b;

        public static final int tv_num = 0x7f091e0e;

        public static final int tv_progress = 0x7f091e22;

        public static final int tv_protocol = 0x7f091e24;

        public static final int tv_report = 0x7f091e37;

        public static final int tv_select = 0x7f091e42;

        public static final int tv_select_all = 0x7f091e43;

        public static final int tv_tag = 0x7f091e65;

        public static final int tv_time = 0x7f091e6a;

        public static final int tv_tip = 0x7f091e6d;

        public static final int tv_title = 0x7f091e73;

        public static final int tv_upload_time = 0x7f091e9d;

        public static final int tv_video_hour = 0x7f091eb3;

        public static final int tv_video_loading_progress = 0x7f091eb4;

        public static final int tv_video_title = 0x7f091eb5;

        public static final int tv_vip_capacity = 0x7f091eb7;

        public static final int tv_vip_capacity_unit = 0x7f091eb8;

        public static final int tv_vip_days = 0x7f091eb9;

        public static final int tv_vip_days_unit = 0x7f091eba;

        public static final int tv_vip_expire_time = 0x7f091ebb;

        public static final int tv_vip_pay = 0x7f091ebc;

        public static final int tv_vip_title = 0x7f091ebd;

        public static final int v_divider = 0x7f091fed;

        public static final int video_expired_background = 0x7f092011;

        public static final int video_expired_member_next = 0x7f092012;

        public static final int video_expired_member_tips = 0x7f092013;

        public static final int video_expired_view = 0x7f092014;

        public static final int video_loading_widget = 0x7f09201b;

        public static final int video_view = 0x7f09202a;

        public static final int wheel1 = 0x7f092136;

        public static final int wheel2 = 0x7f092137;
    }

    public static final class layout {
        private layout() {
        }

        public static final int capture_buy_vip_dialog_layout = 0x7f0c017f;

        public static final int capture_capture_layout = 0x7f0c0180;

        public static final int capture_delete_activity_layout = 0x7f0c0181;

        public static final int capture_dialog_item_layout = 0x7f0c0182;

        public static final int capture_guide_duration_activity_layout = 0x7f0c0183;

        public static final int capture_guide_item_layout = 0x7f0c0184;

        public static final int capture_guide_mode_activity_layout = 0x7f0c0185;

        public static final int capture_help_activity_layout = 0x7f0c0186;

        public static final int capture_home_card = 0x7f0c0187;

        public static final int capture_list_activity_layout = 0x7f0c0188;

        public static final int capture_list_empty_layout = 0x7f0c0189;

        public static final int capture_list_none_layout = 0x7f0c018a;

        public static final int capture_list_row_banner_layout = 0x7f0c018b;

        public static final int capture_list_row_day_layout = 0x7f0c018c;

        public static final int capture_list_row_video_layout = 0x7f0c018d;

        public static final int capture_list_video_item_layout = 0x7f0c018e;

        public static final int capture_list_video_layout = 0x7f0c018f;

        public static final int capture_moitor_list_empty_layout = 0x7f0c0190;

        public static final int capture_moitor_list_none_layout = 0x7f0c0191;

        public static final int capture_monitor_bottom_layout = 0x7f0c0192;

        public static final int capture_monitor_empty_row_layout = 0x7f0c0193;

        public static final int capture_monitor_header_layout = 0x7f0c0194;

        public static final int capture_monitor_introduce_item_layout = 0x7f0c0195;

        public static final int capture_monitor_layout = 0x7f0c0196;

        public static final int capture_monitor_list_data_row_layout = 0x7f0c0197;

        public static final int capture_monitor_list_video_item_layout = 0x7f0c0198;

        public static final int capture_monitor_single_video_layout = 0x7f0c0199;

        public static final int capture_multi_modes_guide_dialog_layout = 0x7f0c019a;

        public static final int capture_multi_modes_guide_item_layout = 0x7f0c019b;

        public static final int capture_navigator_title_layout = 0x7f0c019c;

        public static final int capture_setting_activity_layout = 0x7f0c019d;

        public static final int capture_setting_vip_info_layout = 0x7f0c019e;

        public static final int capture_tag_item_view = 0x7f0c019f;

        public static final int capture_time_select_dialog_layout = 0x7f0c01a0;

        public static final int capture_time_setting_dialog_layout = 0x7f0c01a1;

        public static final int capture_video_tag_layout = 0x7f0c01a2;
    }

    public static final class string {
        private string() {
        }

        public static final int capture_capture_all_time_item = 0x7f100420;

        public static final int capture_capture_end_time = 0x7f100421;

        public static final int capture_capture_setting_time_title = 0x7f100422;

        public static final int capture_capture_start_time = 0x7f100423;

        public static final int capture_capture_time_select_dialog = 0x7f100424;

        public static final int capture_card_duration_all_day = 0x7f100425;

        public static final int capture_card_duration_interval = 0x7f100426;

        public static final int capture_card_mode_none = 0x7f100427;

        public static final int capture_card_open_capture_not_owner = 0x7f100428;

        public static final int capture_card_open_capture_title = 0x7f100429;

        public static final int capture_card_title = 0x7f10042a;

        public static final int capture_card_title_no_update = 0x7f10042b;

        public static final int capture_card_title_update = 0x7f10042c;

        public static final int capture_change_setting_server_offline = 0x7f10042d;

        public static final int capture_day_2_days_ago = 0x7f10042e;

        public static final int capture_day_today = 0x7f10042f;

        public static final int capture_day_yesterday = 0x7f100430;

        public static final int capture_delete_cancel_select_all = 0x7f100431;

        public static final int capture_delete_select_all = 0x7f100432;

        public static final int capture_device_space_confirm = 0x7f100433;

        public static final int capture_device_space_content = 0x7f100434;

        public static final int capture_device_space_dont_remind = 0x7f100435;

        public static final int capture_device_space_tip = 0x7f100436;

        public static final int capture_dialog_delete = 0x7f100437;

        public static final int capture_dialog_download = 0x7f100438;

        public static final int capture_dialog_setting_success_known = 0x7f100439;

        public static final int capture_dialog_setting_success_msg = 0x7f10043a;

        public static final int capture_dialog_setting_success_title = 0x7f10043b;

        public static final int capture_download_fail = 0x7f10043c;

        public static final int capture_download_message = 0x7f10043d;

        public static final int capture_download_success = 0x7f10043e;

        public static final int capture_empty_row_text_desc = 0x7f10043f;

        public static final int capture_empty_row_text_title = 0x7f100440;

        public static final int capture_expired = 0x7f100441;

        public static final int capture_guide_at_least_select_one = 0x7f100443;

        public static final int capture_guide_confirm = 0x7f100444;

        public static final int capture_guide_duration_all_desc = 0x7f100445;

        public static final int capture_guide_duration_all_title = 0x7f100446;

        public static final int capture_guide_duration_interval_desc = 0x7f100447;

        public static final int capture_guide_duration_interval_title = 0x7f100448;

        public static final int capture_guide_mode_all_desc = 0x7f100449;

        public static final int capture_guide_mode_all_title = 0x7f10044a;

        public static final int capture_guide_mode_child_desc = 0x7f10044b;

        public static final int capture_guide_mode_child_title = 0x7f10044c;

        public static final int capture_guide_mode_pet_desc = 0x7f10044d;

        public static final int capture_guide_mode_pet_title = 0x7f10044e;

        public static final int capture_guide_select_duration = 0x7f10044f;

        public static final int capture_guide_select_mode = 0x7f100450;

        public static final int capture_guide_title = 0x7f100451;

        public static final int capture_help_activity_confirm = 0x7f100453;

        public static final int capture_help_activity_title = 0x7f100454;

        public static final int capture_list_bottom_text1 = 0x7f100456;

        public static final int capture_list_bottom_text2_x = 0x7f100457;

        public static final int capture_list_delete = 0x7f100458;

        public static final int capture_list_delete_dialog_confirm = 0x7f100459;

        public static final int capture_list_delete_dialog_deleting = 0x7f10045a;

        public static final int capture_list_delete_dialog_message = 0x7f10045b;

        public static final int capture_list_delete_fail = 0x7f10045c;

        public static final int capture_list_delete_success = 0x7f10045d;

        public static final int capture_list_guide_mode_all_desc = 0x7f10045e;

        public static final int capture_list_guide_mode_all_title = 0x7f10045f;

        public static final int capture_list_guide_mode_child_desc = 0x7f100460;

        public static final int capture_list_guide_mode_child_title = 0x7f100461;

        public static final int capture_list_guide_mode_pet_desc = 0x7f100462;

        public static final int capture_list_guide_mode_pet_title = 0x7f100463;

        public static final int capture_list_manage = 0x7f100464;

        public static final int capture_list_monitor_open_false_line1 = 0x7f100465;

        public static final int capture_list_monitor_open_false_line2 = 0x7f100466;

        public static final int capture_list_no_video = 0x7f100467;

        public static final int capture_list_playing = 0x7f100468;

        public static final int capture_list_report = 0x7f100469;

        public static final int capture_list_report_dialog_confirm = 0x7f10046a;

        public static final int capture_list_report_dialog_message = 0x7f10046b;

        public static final int capture_list_report_done = 0x7f10046c;

        public static final int capture_list_save_fail = 0x7f10046d;

        public static final int capture_list_save_success = 0x7f10046e;

        public static final int capture_list_share_desc = 0x7f10046f;

        public static final int capture_list_status_mode_all = 0x7f100470;

        public static final int capture_list_status_mode_all_day = 0x7f100471;

        public static final int capture_list_status_mode_child = 0x7f100472;

        public static final int capture_list_status_mode_duration = 0x7f100473;

        public static final int capture_list_status_mode_multi = 0x7f100474;

        public static final int capture_list_status_mode_none = 0x7f100475;

        public static final int capture_list_status_mode_pet = 0x7f100476;

        public static final int capture_list_tag = 0x7f100477;

        public static final int capture_list_title_no_tag = 0x7f100478;

        public static final int capture_list_title_with_tag = 0x7f100479;

        public static final int capture_monitor_all_time_item = 0x7f10047a;

        public static final int capture_monitor_device_not_support = 0x7f10047b;

        public static final int capture_monitor_end_time = 0x7f10047c;

        public static final int capture_monitor_no_video_desc = 0x7f10047d;

        public static final int capture_monitor_no_video_desc_not_in_recording_time = 0x7f10047e;

        public static final int capture_monitor_not_admin_guide_text = 0x7f10047f;

        public static final int capture_monitor_not_support = 0x7f100480;

        public static final int capture_monitor_privacy_allow_toast = 0x7f100481;

        public static final int capture_monitor_privacy_dialog_allow_btn = 0x7f100482;

        public static final int capture_monitor_privacy_dialog_deny_btn = 0x7f100483;

        public static final int capture_monitor_setting_time_title = 0x7f100484;

        public static final int capture_monitor_start_time = 0x7f100485;

        public static final int capture_monitor_time_select_dialog = 0x7f100486;

        public static final int capture_multi_modes_guide_confirm = 0x7f100487;

        public static final int capture_multi_modes_guide_title = 0x7f100488;

        public static final int capture_network_not_connected = 0x7f100489;

        public static final int capture_next_already_last = 0x7f10048a;

        public static final int capture_save_network_disk = 0x7f10048c;

        public static final int capture_save_video_fail = 0x7f10048d;

        public static final int capture_save_video_success = 0x7f10048e;

        public static final int capture_scroll_day_is_expire = 0x7f100490;

        public static final int capture_setting_activity_capture_picker_title = 0x7f100491;

        public static final int capture_setting_activity_help_title = 0x7f100492;

        public static final int capture_setting_activity_mode = 0x7f100493;

        public static final int capture_setting_activity_mode_all_desc = 0x7f100494;

        public static final int capture_setting_activity_mode_all_title = 0x7f100495;

        public static final int capture_setting_activity_mode_children_desc = 0x7f100496;

        public static final int capture_setting_activity_mode_children_title = 0x7f100497;

        public static final int capture_setting_activity_mode_pet_desc = 0x7f100498;

        public static final int capture_setting_activity_mode_pet_title = 0x7f100499;

        public static final int capture_setting_activity_monitor_picker_title = 0x7f10049a;

        public static final int capture_setting_activity_monitor_rest_screen_desc = 0x7f10049b;

        public static final int capture_setting_activity_monitor_rest_screen_title = 0x7f10049c;

        public static final int capture_setting_activity_open_desc = 0x7f10049d;

        public static final int capture_setting_activity_open_title = 0x7f10049e;

        public static final int capture_setting_activity_picker_wheel1_title = 0x7f10049f;

        public static final int capture_setting_activity_picker_wheel2_title = 0x7f1004a0;

        public static final int capture_setting_activity_push_desc = 0x7f1004a1;

        public static final int capture_setting_activity_push_title = 0x7f1004a2;

        public static final int capture_setting_activity_time = 0x7f1004a3;

        public static final int capture_setting_activity_time_all_day_desc = 0x7f1004a4;

        public static final int capture_setting_activity_time_all_day_title = 0x7f1004a5;

        public static final int capture_setting_activity_time_duration_desc = 0x7f1004a6;

        public static final int capture_setting_activity_time_duration_desc_with_duration = 0x7f1004a7;

        public static final int capture_setting_activity_time_duration_title = 0x7f1004a8;

        public static final int capture_setting_activity_title = 0x7f1004a9;

        public static final int capture_setting_capture_push_title = 0x7f1004aa;

        public static final int capture_setting_capture_time = 0x7f1004ab;

        public static final int capture_setting_capture_time_desc = 0x7f1004ac;

        public static final int capture_setting_capture_time_title = 0x7f1004ad;

        public static final int capture_setting_monitor_desc = 0x7f1004ae;

        public static final int capture_setting_monitor_time = 0x7f1004af;

        public static final int capture_setting_monitor_time_desc = 0x7f1004b0;

        public static final int capture_setting_monitor_time_title = 0x7f1004b1;

        public static final int capture_setting_monitor_title = 0x7f1004b2;

        public static final int capture_setting_vip_capacity = 0x7f1004b3;

        public static final int capture_setting_vip_capacity_unit_GB = 0x7f1004b4;

        public static final int capture_setting_vip_capacity_unit_MB = 0x7f1004b5;

        public static final int capture_setting_vip_days = 0x7f1004b6;

        public static final int capture_setting_vip_days_unit = 0x7f1004b7;

        public static final int capture_setting_vip_pay = 0x7f1004b8;

        public static final int capture_setting_vip_title = 0x7f1004b9;

        public static final int capture_stored = 0x7f1004ba;

        public static final int capture_video_expired_member_tips = 0x7f1004be;
    }

    public static final class style {
        private style() {
        }

        public static final int capture_bottomsheet = 0x7f1102f0;

        public static final int capture_bottomsheet_dialog = 0x7f1102f1;

        public static final int capture_full_screen_dialog_theme = 0x7f1102f2;
    }
}
