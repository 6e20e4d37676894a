package com.baidu.duer.superapp.core;

public final class R {
	public static final class anim {
        public static final int core_page_bottom_in = 2130772050;
        public static final int core_page_bottom_out = 2130772051;
        public static final int core_page_stay = 2130772052;
        private anim() {}
    }

    public static final class attr {
        public static final int bottomDividerMarginLeft=2130968826;
        public static final int bottomDividerMarginRight=2130968827;
        public static final int btnType = 2130968844;
        public static final int contentText = 2130968980;
        public static final int descText = 2130969040;
        public static final int descTextSize = 2130969041;
        public static final int itemArrowDrawable = 2130969230;
        public static final int itemBgDrawable = 2130969232;
        public static final int itemTitleText = 2130969245;
        public static final int loadingColor = 2130969397;
        public static final int showBottomDivider = 2130969789;
        public static final int titleTextSize = 2130970029;
        private attr() {}
    }

    public static final class color {
        public static final int core_black_trans_16 = 2131100330;
        public static final int core_connection_bar_bg_color = 2131100331;
        public static final int core_connection_bar_black_text_color = 2131100332;
        public static final int core_connection_bar_red_text_color = 2131100333;
        public static final int core_dlp_loading_widget_device_offline_retry_text = 2131100334;
        public static final int core_home_card_placeholder_color = 2131100335;
        public static final int core_home_card_subtitle_color = 2131100336;
        public static final int core_player_list_bg = 2131100342;
        public static final int core_player_page_bg = 2131100343;
        public static final int core_privacy_forbid_confirm = 2131100344;
        public static final int core_settings_item_bg_selected_color = 2131100345;
        public static final int core_settings_item_setting_content_color = 2131100346;
        public static final int core_settings_item_setting_title_color = 2131100347;
        public static final int core_settings_main_general_item_desc_color = 2131100348;
        public static final int core_settings_secondary_item_content_color = 2131100349;
        public static final int core_settings_secondary_item_content_color_red = 2131100350;
        public static final int core_settings_secondary_item_content_unavailable_color = 2131100351;
        public static final int core_settings_secondary_item_desc_color = 2131100352;
        public static final int core_settings_secondary_item_desc_unavailable_color = 2131100353;
        public static final int core_settings_secondary_item_switch_off_track_color = 2131100354;
        public static final int core_settings_secondary_item_switch_on_track_color_start = 2131100355;
        public static final int core_settings_secondary_item_switch_on_track_color_start_end = 2131100356;
        public static final int core_settings_secondary_item_title_color = 2131100357;
        public static final int core_settings_secondary_item_title_unavailable_color = 2131100358;
        public static final int core_web_comment_input_shade_bg = 2131100359;
        public static final int core_web_comment_send_text_color_blue = 2131100360;
        public static final int core_web_comment_send_text_color_gray = 2131100361;
        private color() {}
    }

    public static final class dimen {
        public static final int common_load_data_error_page_content_text_size = 2131165668;
        public static final int common_load_data_error_page_icon_margin_bottom = 2131165669;
        public static final int common_load_data_error_page_title_margin_bottom = 2131165670;
        public static final int common_load_data_error_page_title_text_size = 2131165671;
        public static final int common_network_error_page_content_text_size = 2131165673;
        public static final int common_network_error_page_goto_settings_height = 2131165674;
        public static final int common_network_error_page_goto_settings_margin_top = 2131165675;
        public static final int common_network_error_page_goto_settings_text_size = 2131165676;
        public static final int common_network_error_page_goto_settings_width = 2131165677;
        public static final int common_network_error_page_icon_margin_bottom = 2131165678;
        public static final int common_network_error_page_icon_margin_top = 2131165679;
        public static final int common_network_error_page_title_margin_bottom = 2131165680;
        public static final int common_network_error_page_title_text_size = 2131165681;
        public static final int common_no_connection_margin_top = 2131165682;
        public static final int common_pull_refresh_layout_height = 2131165684;
        public static final int core_app_indicator_height = 2131165728;
        public static final int core_app_indicator_width = 2131165729;
        public static final int core_app_title_bar_height = 2131165730;
        public static final int core_common_title_back_margin = 2131165731;
        public static final int core_common_title_height = 2131165732;
        public static final int core_common_title_right_btn_margin_right = 2131165733;
        public static final int core_common_title_right_btn_text_size = 2131165734;
        public static final int core_common_title_text_size = 2131165735;
        public static final int core_html_payload_dialog_height = 2131165736;
        public static final int core_html_payload_dialog_shade_height = 2131165737;
        public static final int core_html_payload_dialog_top_margin = 2131165738;
        public static final int core_settings_item_setting_content_margin_left = 2131165757;
        public static final int core_settings_item_setting_content_margin_right = 2131165758;
        public static final int core_settings_item_setting_content_text_size = 2131165759;
        public static final int core_settings_item_setting_padding_bottom = 2131165760;
        public static final int core_settings_item_setting_padding_left = 2131165761;
        public static final int core_settings_item_setting_padding_right = 2131165762;
        public static final int core_settings_item_setting_padding_top = 2131165763;
        public static final int core_settings_item_setting_title_text_size = 2131165764;
        public static final int core_settings_secondary_item_content_margin_right = 2131165765;
        public static final int core_settings_secondary_item_content_text_size = 2131165766;
        public static final int core_settings_secondary_item_margin = 2131165767;
        public static final int core_settings_secondary_item_margin_single_line = 2131165768;
        public static final int core_settings_secondary_item_switch_min_width = 2131165769;
        public static final int core_settings_secondary_item_switch_thumb_height = 2131165770;
        public static final int core_settings_secondary_item_switch_thumb_margin = 2131165771;
        public static final int core_settings_secondary_item_switch_thumb_radius = 2131165772;
        public static final int core_settings_secondary_item_switch_thumb_width = 2131165773;
        public static final int core_settings_secondary_item_switch_track_height = 2131165774;
        public static final int core_settings_secondary_item_switch_track_radius = 2131165775;
        public static final int core_settings_secondary_item_title_text_size = 2131165776;
        public static final int dp_10 = 2131165881;
        public static final int dp_17 = 2131165882;
        public static final int dp_27 = 2131165883;
        public static final int dp_28 = 2131165884;
        public static final int dp_5 = 2131165885;
        public static final int dp_77 = 2131165886;
        public static final int dp_8 = 2131165887;
        public static final int indicator_bottom_line_height = 2131165951;
        public static final int indicator_bottom_line_width = 2131165952;
        public static final int indicator_text_padding = 2131165953;
        private dimen() {}
    }

    public static final class drawable {
        public static final int common_blue_btn_bg_selector = 2131231846;
        public static final int common_blue_btn_disable_bg = 2131231847;
        public static final int common_blue_btn_enable_bg = 2131231848;
        public static final int common_blue_button_disable_bg = 2131231849;
        public static final int common_blue_button_enable_bg = 2131231850;
        public static final int common_blue_button_selector = 2131231851;
        public static final int common_card_more = 2131231864;
        public static final int common_card_shadow = 2131231865;
        public static final int common_colorful_btn = 2131231870;
        public static final int common_connection_bar_float_bg = 2131231871;
        public static final int common_connection_bar_success_icon = 2131231872;
        public static final int common_cursor_color = 2131231873;
        public static final int common_delete_bg = 2131231895;
        public static final int common_device_no_connection_bar_main_icon = 2131231899;
        public static final int common_first_card_left_cornor = 2131231916;
        public static final int common_footer_loading = 2131231918;
        public static final int common_image_rectangle_bg = 2131231942;
        public static final int common_item_bottom_shadow = 2131231943;
        public static final int common_load_data_error_page_icon = 2131231944;
        public static final int common_more_arrow = 2131231956;
        public static final int common_more_arrow_white = 2131231957;
        public static final int common_network_error_page_icon = 2131231961;
        public static final int common_new_setting = 2131231964;
        public static final int common_no_connection_bar_main_icon = 2131231965;
        public static final int common_no_connection_bg = 2131231966;
        public static final int common_portraint_placeholder = 2131231969;
        public static final int common_red_btn_bg = 2131231975;
        public static final int common_red_oval = 2131231976;
        public static final int common_red_point = 2131231977;
        public static final int common_refresh_btn_background = 2131231978;
        public static final int common_unread_tag_bg = 2131231996;
        public static final int core_default_user_header = 2131232131;
        public static final int core_html_payload_image_preview_item_empty_icon = 2131232132;
        public static final int core_html_payload_webview_bg_shade_shape = 2131232133;
        public static final int core_web_comment_bottom_bar_bg = 2131232138;
        public static final int core_web_comment_input_bar_bg = 2131232139;
        public static final int dlp_loading_widget_offline_icon = 2131232588;
        public static final int ic_ota_tip = 2131232885;
        public static final int map_location_company_icon = 2131233083;
        public static final int map_location_home_icon = 2131233084;
        public static final int member_invite_tip_icon = 2131233225;
        public static final int recyclerview_divider_gray_1px = 2131235816;
        public static final int recyclerview_divider_transparent_12dp = 2131235817;
        public static final int recyclerview_divider_transparent_15dp = 2131235818;
        public static final int recyclerview_divider_transparent_1dp = 2131235819;
        public static final int recyclerview_divider_transparent_25dp = 2131235820;
        public static final int recyclerview_divider_transparent_35dp = 2131235821;
        public static final int recyclerview_divider_transparent_3dp = 2131235822;
        public static final int recyclerview_divider_transparent_8dp = 2131235823;
        public static final int recyclerview_divider_white_15dp = 2131235824;
        public static final int recyclerview_divider_white_25dp = 2131235825;
        public static final int recyclerview_divider_white_35dp = 2131235826;
        public static final int setting_item_bg_selector = 2131236327;
        public static final int settings_list_item_arrow = 2131236377;
        public static final int settings_switch_thumb = 2131236419;
        public static final int settings_switch_track = 2131236420;
        public static final int settings_switch_track_off = 2131236421;
        public static final int settings_switch_track_on = 2131236422;
        private drawable() {}
    }

    public static final class id {
        public static final int Switch = 2131296295;
        public static final int app_home_load_more_layout = 2131296629;
        public static final int arrow = 2131296710;
        public static final int bar_layout = 2131296889;
        public static final int btn_retry = 2131297960;
        public static final int checkBox = 2131298215;
        public static final int check_box = 2131298216;
        public static final int cl_item = 2131298293;
        public static final int content_with_arrow = 2131298563;
        public static final int divider = 2131298944;
        public static final int et_input = 2131299131;
        public static final int fl_content = 2131299362;
        public static final int fl_right_container = 2131299367;
        public static final int fragment_container = 2131299411;
        public static final int home_header = 2131299623;
        public static final int image = 2131299778;
        public static final int item_view = 2131300028;
        public static final int ivEmptyImage = 2131300041;
        public static final int ivPhotoView = 2131300046;
        public static final int iv_arrow = 2131300051;
        public static final int iv_icon = 2131300139;
        public static final int iv_loading = 2131300156;
        public static final int iv_setting_common_back = 2131300191;
        public static final int iv_setting_common_close = 2131300192;
        public static final int iv_setting_common_right_btn = 2131300193;
        public static final int iv_setting_item_arrow = 2131300194;
        public static final int iv_tip = 2131300208;
        public static final int layout_multi_icons = 2131300357;
        public static final int list_container_recyclerview = 2131300453;
        public static final int list_container_root = 2131300454;
        public static final int llFailContainer = 2131300467;
        public static final int llTitleLayoutRoot = 2131300470;
        public static final int load_empty_view = 2131300577;
        public static final int load_end_view = 2131300578;
        public static final int load_error_view = 2131300579;
        public static final int loading_err_layout = 2131300592;
        public static final int loading_img = 2131300595;
        public static final int loading_text = 2131300599;
        public static final int loading_view = 2131300601;
        public static final int more = 2131300911;
        public static final int multi_tab_indicator = 2131301019;
        public static final int multi_tab_root = 2131301020;
        public static final int multi_tab_viewpager = 2131301021;
        public static final int music_arrow = 2131301030;
        public static final int network_error_view = 2131301337;
        public static final int overlay = 2131301624;
        public static final int playing_image = 2131301871;
        public static final int radio = 2131302007;
        public static final int radio_btn = 2131302011;
        public static final int rect_check_box = 2131302063;
        public static final int red_tips = 2131302074;
        public static final int right_image = 2131302185;
        public static final int rlRootView = 2131302208;
        public static final int rlTitleBar = 2131302209;
        public static final int rlWebViewContainer = 2131302210;
        public static final int root_layout = 2131302252;
        public static final int root_view = 2131302253;
        public static final int subtitle = 2131303093;
        public static final int swipe_refresh_layout = 2131303132;
        public static final int switch_switch = 2131303146;
        public static final int tab_red_point = 2131303168;
        public static final int text = 2131303221;
        public static final int title = 2131303353;
        public static final int title_layout = 2131303371;
        public static final int title_text = 2131303381;
        public static final int try_text_1 = 2131303657;
        public static final int try_text_2 = 2131303658;
        public static final int tvEmptyText = 2131303710;
        public static final int tv_camera = 2131303772;
        public static final int tv_cancel = 2131303773;
        public static final int tv_content = 2131303797;
        public static final int tv_description = 2131303820;
        public static final int tv_gallery = 2131303872;
        public static final int tv_hint = 2131303886;
        public static final int tv_message = 2131303912;
        public static final int tv_new_setting = 2131303938;
        public static final int tv_reload = 2131303987;
        public static final int tv_send = 2131304007;
        public static final int tv_setting_common_right_btn = 2131304008;
        public static final int tv_setting_common_title = 2131304009;
        public static final int tv_setting_item_content = 2131304011;
        public static final int tv_setting_item_title = 2131304012;
        public static final int tv_text = 2131304040;
        public static final int tv_title = 2131304051;
        public static final int viewPager = 2131304492;
        public static final int warning_beta_icon = 2131304709;
        public static final int webView = 2131304741;
        public static final int wvWebView = 2131304790;
        private id() {}
    }

    public static final class layout {
        public static final int common_base_web_layout = 2131493349;
        public static final int common_card_load_more_footer_layout = 2131493352;
        public static final int common_connection_bar_float_layout = 2131493356;
        public static final int common_connection_bar_layout = 2131493357;
        public static final int common_device_home_layout = 2131493359;
        public static final int common_dlp_load_data_error_view = 2131493361;
        public static final int common_dlp_loading_layout = 2131493362;
        public static final int common_feed_card_title_layout = 2131493364;
        public static final int common_fragment_activity_layout = 2131493366;
        public static final int common_frame_layout = 2131493367;
        public static final int common_home_list_container_layout = 2131493369;
        public static final int common_list_container_layout = 2131493370;
        public static final int common_load_data_empty_view = 2131493371;
        public static final int common_load_data_error_view = 2131493372;
        public static final int common_load_list_error_view = 2131493373;
        public static final int common_load_more_footer_layout = 2131493374;
        public static final int common_loading_black_view = 2131493375;
        public static final int common_loading_layout = 2131493376;
        public static final int common_loading_view = 2131493377;
        public static final int common_multi_tab_list_container_layout = 2131493381;
        public static final int common_music_card_title_layout = 2131493382;
        public static final int common_musiclist_loading_view = 2131493383;
        public static final int common_nested_web_layout = 2131493384;
        public static final int common_network_error_view = 2131493385;
        public static final int common_no_connection_layout = 2131493386;
        public static final int common_pager_tab_indicator_layout = 2131493387;
        public static final int common_pick_image_dialog_layout = 2131493388;
        public static final int common_pull_refresh_layout = 2131493390;
        public static final int common_pull_to_refresh_list_container = 2131493391;
        public static final int common_radio_recycler_view_item = 2131493392;
        public static final int common_single_row_title_layout = 2131493394;
        public static final int common_title_layout = 2131493395;
        public static final int common_wrapped_multi_tab_container_layout = 2131493397;
        public static final int core_fragment_container_layout = 2131493469;
        public static final int core_html_payload_card_container = 2131493470;
        public static final int core_html_payload_image_preview_item = 2131493471;
        public static final int core_html_payload_image_preview_layout = 2131493472;
        public static final int core_web_comment_bottom_bar_layout = 2131493474;
        public static final int core_web_comment_input_bar_layout = 2131493475;
        public static final int home_loading_layout = 2131493732;
        public static final int settings_secondary_item_layout = 2131494714;
        public static final int settings_with_arrow_layout = 2131494720;
        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623949;
        private mipmap() {}
    }

    public static final class raw {
        public static final int common_duloading = 2131689473;
        public static final int common_footer_loading = 2131689474;
        public static final int common_loading = 2131689475;
        public static final int common_network_err = 2131689476;
        public static final int notification_new = 2131689516;
        private raw() {}
    }

    public static final class string {
        public static final int _quality_selecte_title = 2131755036;
        public static final int add = 2131755093;
        public static final int audio_player_error_msg = 2131755787;
        public static final int audio_quality_hq = 2131755795;
        public static final int audio_quality_std = 2131755797;
        public static final int cancel = 2131756061;
        public static final int check = 2131756280;
        public static final int common_mobile_traffic = 2131756588;
        public static final int common_network_failed = 2131756589;
        public static final int common_no_connection = 2131756590;
        public static final int common_ui_device_not_administer = 2131756604;
        public static final int common_video_loading_failed = 2131756634;
        public static final int confirm = 2131756637;
        public static final int core_app_name = 2131756966;
        public static final int core_bt_mode = 2131756967;
        public static final int core_child_privacy_dialog_cancel = 2131756968;
        public static final int core_child_privacy_dialog_confirm = 2131756969;
        public static final int core_child_privacy_dialog_message = 2131756970;
        public static final int core_child_privacy_dialog_message_span1 = 2131756971;
        public static final int core_child_privacy_dialog_message_span2 = 2131756972;
        public static final int core_child_privacy_dialog_title = 2131756973;
        public static final int core_child_tab = 2131756974;
        public static final int core_common_dialog_title = 2131756975;
        public static final int core_community_tab = 2131756976;
        public static final int core_connection_bar_connected = 2131756977;
        public static final int core_connection_bar_connecting = 2131756978;
        public static final int core_connection_bar_fail = 2131756979;
        public static final int core_connection_bar_fm_pending = 2131756980;
        public static final int core_connection_bar_fm_value = 2131756981;
        public static final int core_device_not_support_music = 2131756982;
        public static final int core_device_not_support_play = 2131756983;
        public static final int core_device_offline = 2131756984;
        public static final int core_device_offline_title = 2131756985;
        public static final int core_device_reauthorize_fail_another_in_progress = 2131756986;
        public static final int core_device_reauthorize_fail_dlp_push_error = 2131756987;
        public static final int core_device_reauthorize_fail_network_error = 2131756988;
        public static final int core_device_reauthorize_fail_other = 2131756989;
        public static final int core_device_reauthorize_fail_timeout = 2131756990;
        public static final int core_device_reauthorize_fail_user_cancel = 2131756991;
        public static final int core_device_reauthorize_success = 2131756992;
        public static final int core_device_tab = 2131756993;
        public static final int core_dlp_loading_widget_device_offline_hint = 2131756994;
        public static final int core_dlp_loading_widget_device_offline_retry = 2131756995;
        public static final int core_dlp_loading_widget_device_offline_title = 2131756996;
        public static final int core_dlp_no_permission = 2131756997;
        public static final int core_download_fail = 2131756998;
        public static final int core_download_success = 2131756999;
        public static final int core_favorite_qq_apk = 2131757000;
        public static final int core_feed_card_more = 2131757001;
        public static final int core_html_payload_image_preview_error_text = 2131757002;
        public static final int core_html_payload_image_preview_title = 2131757003;
        public static final int core_load_data_empty_page_title = 2131757004;
        public static final int core_load_data_error_page_content = 2131757005;
        public static final int core_load_data_error_page_title = 2131757006;
        public static final int core_load_more_footer_end = 2131757007;
        public static final int core_load_more_footer_error = 2131757008;
        public static final int core_loading = 2131757009;
        public static final int core_mall_tab = 2131757010;
        public static final int core_mirror_player_sound = 2131757011;
        public static final int core_netdisk_dialog_msg = 2131757012;
        public static final int core_netdisk_dialog_title = 2131757013;
        public static final int core_network_disconnect = 2131757014;
        public static final int core_network_error = 2131757015;
        public static final int core_network_error_page_content = 2131757016;
        public static final int core_network_error_page_title = 2131757017;
        public static final int core_network_error_reload_text = 2131757018;
        public static final int core_nft_tab = 2131757019;
        public static final int core_no_device_connected = 2131757020;
        public static final int core_permission_bluetooth = 2131757021;
        public static final int core_permission_bluetooth_admin = 2131757022;
        public static final int core_permission_bluetooth_advertise = 2131757023;
        public static final int core_permission_bluetooth_connect = 2131757024;
        public static final int core_permission_bluetooth_denied_toast = 2131757025;
        public static final int core_permission_bluetooth_scan = 2131757026;
        public static final int core_permission_calendar_cancel = 2131757027;
        public static final int core_permission_calendar_desc = 2131757028;
        public static final int core_permission_calendar_set = 2131757029;
        public static final int core_permission_calendar_title = 2131757030;
        public static final int core_permission_call_phone = 2131757031;
        public static final int core_permission_camera_desc_message = 2131757032;
        public static final int core_permission_camera_desc_title = 2131757033;
        public static final int core_permission_camera_name = 2131757034;
        public static final int core_permission_coarse_location_name = 2131757035;
        public static final int core_permission_contacts_desc_message = 2131757036;
        public static final int core_permission_contacts_desc_title = 2131757037;
        public static final int core_permission_dialog_always_failed_message = 2131757038;
        public static final int core_permission_dialog_cancel = 2131757039;
        public static final int core_permission_dialog_confirm = 2131757040;
        public static final int core_permission_dialog_goto_settings = 2131757041;
        public static final int core_permission_dialog_rationale_message = 2131757042;
        public static final int core_permission_dialog_title = 2131757043;
        public static final int core_permission_fine_location_name = 2131757044;
        public static final int core_permission_get_tasks = 2131757045;
        public static final int core_permission_location_curtain_desc_message = 2131757053;
        public static final int core_permission_location_curtain_desc_title = 2131757054;
        public static final int core_permission_location_desc_message = 2131757055;
        public static final int core_permission_location_desc_title = 2131757056;
        public static final int core_permission_purpose_dialog_cancel = 2131757059;
        public static final int core_permission_purpose_dialog_confirm = 2131757060;
        public static final int core_permission_read_contacts_name = 2131757061;
        public static final int core_permission_read_phone_state = 2131757062;
        public static final int core_permission_record_desc_message = 2131757063;
        public static final int core_permission_record_desc_title = 2131757064;
        public static final int core_permission_record_name = 2131757065;
        public static final int core_permission_write_contacts_name = 2131757068;
        public static final int core_permission_write_external_storage = 2131757069;
        public static final int core_pick_dialog_camera = 2131757070;
        public static final int core_pick_dialog_cancel = 2131757071;
        public static final int core_pick_dialog_gallery = 2131757072;
        public static final int core_player_cancel_ringtone = 2131757073;
        public static final int core_player_favorite = 2131757074;
        public static final int core_player_history = 2131757075;
        public static final int core_player_ringtone = 2131757076;
        public static final int core_player_sound = 2131757077;
        public static final int core_privacy_back_home_using_tips = 2131757078;
        public static final int core_privacy_back_home_using_tips_cancel = 2131757079;
        public static final int core_privacy_back_home_using_tips_confirm = 2131757080;
        public static final int core_privacy_capture_risk_tips = 2131757081;
        public static final int core_privacy_capture_risk_tips_confirm = 2131757082;
        public static final int core_privacy_capture_risk_tips_title = 2131757083;
        public static final int core_privacy_capture_using_tips = 2131757084;
        public static final int core_privacy_capture_using_tips_cancel = 2131757085;
        public static final int core_privacy_capture_using_tips_confirm = 2131757086;
        public static final int core_privacy_remote_control_using_tips = 2131757087;
        public static final int core_privacy_remote_control_using_tips_cancel = 2131757088;
        public static final int core_privacy_remote_control_using_tips_confirm = 2131757089;
        public static final int core_privacy_send_success = 2131757090;
        public static final int core_privacy_using_tips_title = 2131757091;
        public static final int core_privacy_video_chat_using_tips = 2131757092;
        public static final int core_privacy_video_chat_using_tips_cancel = 2131757093;
        public static final int core_privacy_video_chat_using_tips_confirm = 2131757094;
        public static final int core_qq_favorite_nosupported = 2131757095;
        public static final int core_qq_recent_nosupported = 2131757096;
        public static final int core_setting_danmu_close = 2131757097;
        public static final int core_setting_danmu_open = 2131757098;
        public static final int core_setting_ring_cancel = 2131757099;
        public static final int core_setting_ring_got_it = 2131757100;
        public static final int core_setting_ring_suc = 2131757101;
        public static final int core_setting_ring_tip = 2131757102;
        public static final int core_share_cancel = 2131757103;
        public static final int core_share_failed = 2131757104;
        public static final int core_share_success = 2131757105;
        public static final int core_skill_tab = 2131757106;
        public static final int core_study_report_tab = 2131757107;
        public static final int core_super_skill_tab = 2131757108;
        public static final int core_switch_location_content = 2131757109;
        public static final int core_switch_location_content_open_fail = 2131757110;
        public static final int core_switch_title = 2131757111;
        public static final int core_the_device_nosupported = 2131757112;
        public static final int core_vip_tab = 2131757113;
        public static final int core_web_view_comment_bottom_bar_hint = 2131757114;
        public static final int core_web_view_comment_input_bar_send = 2131757115;
        public static final int delete = 2131757139;
        public static final int fine_i_know = 2131758232;
        public static final int map_company = 2131758493;
        public static final int map_go_setting = 2131758512;
        public static final int map_home = 2131758514;
        public static final int member_card_main_title = 2131758675;
        public static final int member_card_sub_title_normal = 2131758676;
        public static final int member_card_sub_title_vip = 2131758677;
        public static final int more = 2131759169;
        public static final int skip = 2131761948;
        public static final int talk_later = 2131762197;
        public static final int unknown = 2131762436;
        private string() {}
    }

    public static final class style {
        public static final int Animation = 2131820549;
        public static final int BaseTheme = 2131820756;
        public static final int BaseThemeWithWriteBg = 2131820757;
        public static final int CommonFeedCardStyle = 2131820780;
        public static final int CommonSingleRowCardStyle = 2131820781;
        public static final int FullscreenTheme = 2131820816;
        public static final int MainActivityTheme = 2131820834;
        public static final int PassportSdkTheme = 2131820892;
        public static final int Permission = 2131820895;
        public static final int Permission_Theme = 2131820896;
        public static final int Permission_Theme_Activity = 2131820897;
        public static final int SpeakerTranslucentTheme = 2131820955;
        public static final int TransparentActivity = 2131821157;
        private style() {}
    }

    public static final class styleable {
        public static final int[] CustomLoading = {
            2130969397
        };
        public static final int CustomLoading_loadingColor = 0;
        public static final int[] SettingSecondaryItemView = {
            2130968826, 2130968827, 2130968844, 2130968980,
            2130969040, 2130969041, 2130969230, 2130969232,
            2130969245, 2130969789, 2130970029
        };
        public static final int SettingSecondaryItemView_bottomDividerMarginLeft = 0;
        public static final int SettingSecondaryItemView_bottomDividerMarginRight = 1;
        public static final int SettingSecondaryItemView_btnType = 2;
        public static final int SettingSecondaryItemView_contentText = 3;
        public static final int SettingSecondaryItemView_descText = 4;
        public static final int SettingSecondaryItemView_descTextSize = 5;
        public static final int SettingSecondaryItemView_itemArrowDrawable = 6;
        public static final int SettingSecondaryItemView_itemBgDrawable = 7;
        public static final int SettingSecondaryItemView_itemTitleText = 8;
        public static final int SettingSecondaryItemView_showBottomDivider = 9;
        public static final int SettingSecondaryItemView_titleTextSize = 10;
        private styleable() {}
    }

    public static final class xml {
        public static final int core_web_file_paths = 2131951619;
        private xml() {}
    }
}
