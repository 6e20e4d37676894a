package com.baidu.duer.superapp.commonui;

public final class R {

    public static final class ViewIds {
        private ViewIds() {
        }

        public static final int battery_view_unknown_tv = 2131296895;
        public static final int battery_tips = 2131296894;
        public static final int l_state = 2131300285;
        public static final int r_state = 2131302003;
        public static final int box_state = 2131297882;
        public static final int tv_title = 2131304051;
        public static final int day = 2131298689;
        public static final int hour = 2131299639;
        public static final int minute = 2131300867;
        public static final int month = 2131300909;
        public static final int year = 2131304800;
        public static final int wheel1 = 2131304758;
        public static final int wheel2 = 2131304759;
        public static final int wheel3 = 2131304760;
        public static final int wheel_title_1 = 2131304769;
        public static final int wheel_title_2 = 2131304770;
        public static final int wheel_title_3 = 2131304771;
        public static final int tv_confirm = 2131303796;
        public static final int tv_cancel = 2131303773;
        public static final int iv_portrait = 2131300177;
        public static final int iv_pic = 2131300171;
        public static final int tv_content = 2131303797;
        public static final int layout_like = 2131300352;
        public static final int text_view = 2131303263;
        public static final int same_level = 2131302384;
        public static final int tv_comment = 2131303792;
        public static final int iv_like = 2131300152;
        public static final int iv_like_anim = 2131300153;
        public static final int tv_desc = 2131303816;
        public static final int home_play_pause = 2131299627;
        public static final int body = 2131297841;
        public static final int text = 2131303221;
        public static final int tv_message = 2131303912;
        public static final int iv_loading = 2131300156;
        public static final int tv_sure = 2131304035;
        public static final int progress = 2131301926;
        public static final int fill = 2131299271;
        public static final int CIRCLE = 2131296263;
        public static final int CIRCLE_LINE = 2131296264;
        public static final int BY_RADIUS = 2131296262;
        public static final int BY_DISTANCE = 2131296260;
        public static final int BY_LAYOUT = 2131296261;
        public static final int center = 2131298177;
        public static final int vertical = 2131304445;
        public static final int horizontal = 2131299635;
        public static final int message = 2131300831;
        public static final int icon = 2131299694;
        public static final int size = 2131302909;
        public static final int tip = 2131303315;
        public static final int iv_header_warning_icon = 2131300132;
        public static final int wheel_title = 2131304768;
        public static final int linear_wheel = 2131300450;
        public static final int tv_ok = 2131303952;
        public static final int left = 2131300381;
        public static final int right = 2131302158;
        public static final int device_tws_tips_title = 2131298871;
        public static final int device_tws_tips_arrows = 2131298869;
        public static final int device_tws_tips_know = 2131298870;
        public static final int text_tts_hint = 2131303261;
        public static final int commonWebRootView = 2131298370;
        public static final int commonWebTitle = 2131298371;
        public static final int home_play_favorite = 2131299626;
        public static final int light = 2131300421;
        public static final int normal = 2131301398;
        public static final int tts_hint_bar_root = 2131303686;
        public static final int dark = 2131298682;
        public static final int miniRoot = 2131300859;
        public static final int audio_info = 2131296729;
        public static final int audio_logo = 2131296744;
        public static final int audio_singer = 2131296765;
        public static final int audio_title = 2131296776;
        public static final int rb_remind_next = 2131302027;
        public static final int toolbar = 2131303476;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int common_dialog_title_text_size = 2131165661;
        public static final int common_dialog_title_text_size_with_content = 2131165662;
        public static final int common_dialog_content_text_size = 2131165652;
        public static final int common_dialog_content_margin_top_with_title = 2131165651;
        public static final int common_dialog_content_margin_top = 2131165650;
        public static final int common_dialog_content_margin_bottom = 2131165649;
        public static final int common_dialog_title_margin_top_with_content = 2131165660;
        public static final int common_dialog_title_margin_top = 2131165659;
        public static final int common_dialog_title_margin_bottom = 2131165657;
        public static final int common_dialog_title_margin_bottom_with_content = 2131165658;
        public static final int common_dialog_remind_margin_top = 2131165656;
        public static final int common_dialog_remind_margin_bottom = 2131165655;
        public static final int common_dialog_btn_text_size = 2131165648;
        public static final int common_dialog_margin = 2131165654;
        public static final int common_dialog_divider_height = 2131165653;
        public static final int common_dialog_btn_height = 2131165647;
        public static final int common_ui_hint_text_size = 2131165690;
        public static final int common_ui_hint_padding_top = 2131165689;
        public static final int common_ui_hint_margin = 2131165688;
        public static final int common_image_size = 2131165667;
        public static final int common_mini_play_height = 2131165672;
        public static final int common_popup_up_select_space_height = 2131165683;
        public static final int common_status_bar_height = 2131165685;
        public static final int common_ui_asr_btn_width = 2131165686;
        public static final int common_ui_floating_btn_bottom_margin = 2131165687;
        public static final int common_card_margin = 2131165644;
        public static final int common_card_corner_radius = 2131165643;
        public static final int common_card_margin_lf = 2131165645;
        public static final int common_card_margin_tb = 2131165646;
        public static final int common_0dp = 2131165570;
        public static final int common_1dp = 2131165594;
        public static final int common_2dp = 2131165610;
        public static final int common_3dp = 2131165617;
        public static final int common_4dp = 2131165623;
        public static final int common_5dp = 2131165628;
        public static final int common_6dp = 2131165631;
        public static final int common_7dp = 2131165635;
        public static final int common_8dp = 2131165639;
        public static final int common_9dp = 2131165642;
        public static final int common_10dp = 2131165573;
        public static final int common_12dp = 2131165576;
        public static final int common_13dp = 2131165578;
        public static final int common_14dp = 2131165581;
        public static final int common_15dp = 2131165584;
        public static final int common_16dp = 2131165586;
        public static final int common_17dp = 2131165588;
        public static final int common_18dp = 2131165590;
        public static final int common_19dp = 2131165592;
        public static final int common_20dp = 2131165595;
        public static final int common_21dp = 2131165598;
        public static final int common_22dp = 2131165600;
        public static final int common_23dp = 2131165602;
        public static final int common_24dp = 2131165604;
        public static final int common_25dp = 2131165605;
        public static final int common_26dp = 2131165606;
        public static final int common_28dp = 2131165608;
        public static final int common_29dp = 2131165609;
        public static final int common_30dp = 2131165611;
        public static final int common_32dp = 2131165612;
        public static final int common_34dp = 2131165613;
        public static final int common_35dp = 2131165614;
        public static final int common_36dp = 2131165615;
        public static final int common_38dp = 2131165616;
        public static final int common_40dp = 2131165618;
        public static final int common_44dp = 2131165619;
        public static final int common_45dp = 2131165620;
        public static final int common_48dp = 2131165621;
        public static final int common_49dp = 2131165622;
        public static final int common_50dp = 2131165624;
        public static final int common_54dp = 2131165625;
        public static final int common_55dp = 2131165626;
        public static final int common_56dp = 2131165627;
        public static final int common_60dp = 2131165629;
        public static final int common_66dp = 2131165630;
        public static final int common_70dp = 2131165632;
        public static final int common_74dp = 2131165633;
        public static final int common_78dp = 2131165634;
        public static final int common_80dp = 2131165636;
        public static final int common_84dp = 2131165637;
        public static final int common_85dp = 2131165638;
        public static final int common_95dp = 2131165640;
        public static final int common_98dp = 2131165641;
        public static final int common_100dp = 2131165571;
        public static final int common_105dp = 2131165572;
        public static final int common_119dp = 2131165574;
        public static final int common_159dp = 2131165583;
        public static final int common_145dp = 2131165580;
        public static final int common_210dp = 2131165597;
        public static final int common_11sp = 2131165575;
        public static final int common_12sp = 2131165577;
        public static final int common_13sp = 2131165579;
        public static final int common_14sp = 2131165582;
        public static final int common_15sp = 2131165585;
        public static final int common_16sp = 2131165587;
        public static final int common_17sp = 2131165589;
        public static final int common_18sp = 2131165591;
        public static final int common_19sp = 2131165593;
        public static final int common_20sp = 2131165596;
        public static final int common_21sp = 2131165599;
        public static final int common_22sp = 2131165601;
        public static final int common_23sp = 2131165603;
        public static final int common_26sp = 2131165607;
        public static final int picker_height = 2131167689;
        public static final int picker_line_width = 2131167691;
        public static final int picker_toolbar_height = 2131167692;
        public static final int picker_dialog_height = 2131167688;
        public static final int picker_default_text_size = 2131167687;
        public static final int picker_line_mar = 2131167690;
        public static final int textview_default_padding = 2131167918;
        public static final int audio_king_kong_item_height = 2131165522;
    }

    public static final class color {
        private color() {
        }

        public static final int common_dialog_content_color = 2131100284;
        public static final int common_dialog_divider_color = 2131100286;
        public static final int common_dialog_cancel_color = 2131100282;
        public static final int common_dialog_confirm_color = 2131100283;
        public static final int common_transparent = 2131100308;
        public static final int common_white = 2131100310;
        public static final int common_white_alpha_60 = 2131100315;
        public static final int common_blue = 2131100277;
        public static final int common_load_data_error_page_content_text_color = 2131100303;
        public static final int common_network_error_page_content_text_color = 2131100304;
        public static final int timetimepicker_default_text_color = 2131101932;
        public static final int timepicker_toolbar_bg = 2131101931;
        public static final int timepicker_line = 2131101930;
        public static final int timepicker_dialog_bg = 2131101929;
        public static final int common_ede = 2131100288;
        public static final int common_divider_color = 2131100287;
        public static final int common_demi_black = 2131100280;
        public static final int common_black = 2131100273;
        public static final int common_tts_hint_color = 2131100309;
        public static final int common_gray = 2131100301;
        public static final int common_red = 2131100306;
        public static final int common_fm_guide_help = 2131100289;
        public static final int common_99 = 2131100272;
        public static final int common_white_40 = 2131100311;
        public static final int common_black_80 = 2131100276;
        public static final int common_black_40 = 2131100275;
        public static final int common_black_20 = 2131100274;
        public static final int common_home_card_placeholder_color = 2131100302;
        public static final int common_progress_dialog_bg_color = 2131100305;
        public static final int common_title_right_text = 2131100307;
        public static final int common_33 = 2131100268;
        public static final int common_66 = 2131100270;
        public static final int common_white_60 = 2131100312;
        public static final int common_white_alpha_80 = 2131100316;
        public static final int common_demi_white = 2131100281;
        public static final int common_white_alpha_20 = 2131100313;
        public static final int common_white_alpha_50 = 2131100314;
        public static final int common_20_white = 2131100265;
        public static final int common_30_white = 2131100267;
        public static final int common_20_percent_transparent = 2131100264;
        public static final int common_30_percent_transparent = 2131100266;
        public static final int common_50_percent_transparent = 2131100269;
        public static final int common_80_percent_transparent = 2131100271;
        public static final int common_dialog_content_color_black = 2131100285;
        public static final int common_dark_alpha_10 = 2131100278;
        public static final int common_dark_alpha_60 = 2131100279;
        public static final int battery_disconnect_text_color = 2131100107;
        public static final int battery_connect_text_color = 2131100105;
        public static final int battery_connect_text_color_home = 2131100106;
    }

    public static final class string {
        private string() {
        }

        public static final int common_ui_tip_title = 2131756629;
        public static final int common_ui_account_will_expire = 2131756601;
        public static final int common_ui_known = 2131756609;
        public static final int common_ui_try_text_1 = 2131756630;
        public static final int common_ui_try_text_2 = 2131756631;
        public static final int common_ui_progress_loading_txt = 2131756625;
        public static final int common_ui_playing_audio = 2131756624;
        public static final int common_ui_play_audio = 2131756623;
        public static final int common_ui_music_loginqq_sucess = 2131756620;
        public static final int common_ui_music_loginqq_failed = 2131756619;
        public static final int common_ui_login_qq = 2131756615;
        public static final int common_ui_login_page_tab = 2131756614;
        public static final int common_ui_login_page_fullscreen = 2131756613;
        public static final int common_ui_login_page_dialog = 2131756612;
        public static final int common_ui_login_client_without_screen = 2131756611;
        public static final int common_ui_login__client_with_screen = 2131756610;
        public static final int common_ui_confirm = 2131756603;
        public static final int common_ui_guide_add_device_text1 = 2131756606;
        public static final int common_ui_guide_add_device_text2 = 2131756607;
        public static final int common_close_card_bubble_sure_text = 2131756569;
        public static final int common_close_card_bubble_text = 2131756570;
        public static final int common_tws_battery_tips = 2131756598;
        public static final int common_tws_battery_tips_c = 2131756599;
        public static final int common_sound_box_battery_tips = 2131756597;
        public static final int common_scan_title = 2131756594;
        public static final int common_scan_hint = 2131756593;
        public static final int picker_month = 2131761018;
        public static final int picker_hour = 2131761016;
        public static final int picker_day = 2131761015;
        public static final int picker_year = 2131761021;
        public static final int picker_sure = 2131761019;
        public static final int picker_cancel = 2131761014;
        public static final int picker_minute = 2131761017;
        public static final int picker_title = 2131761020;
        public static final int common_ui_view_video = 2131756633;
        public static final int common_ui_dont_remind = 2131756605;
        public static final int common_ui_cancel = 2131756602;
        public static final int common_ui_haokan_video = 2131756608;
        public static final int common_ui_music_qq_tip = 2131756622;
        public static final int common_ui_music_qq = 2131756621;
        public static final int common_ui_speed_times = 2131756628;
        public static final int common_ui_speed_forward = 2131756626;
        public static final int common_ui_speed_rewind = 2131756627;
        public static final int device_tws_tips_button = 2131757711;
        public static final int tts_hint_play_music = 2131762361;
        public static final int common_ui_account_change_account = 2131756600;
        public static final int common_ui_tws_battery_unknown_hint = 2131756632;
        public static final int common_ui_login_weixin = 2131756618;
        public static final int common_ui_login_qqmusic = 2131756617;
        public static final int common_ui_login_qq_miniprogram = 2131756616;
        public static final int common_save = 2131756592;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int common_rect_check_box_btn = 2131231974;
        public static final int common_radio_btn = 2131231971;
        public static final int common_radio_btn_unselected = 2131231973;
        public static final int common_radio_btn_selected = 2131231972;
        public static final int common_device_tws_tips_button_bg = 2131231909;
        public static final int common_device_tws_tips_bg_arrow = 2131231906;
        public static final int common_device_tws_tips_bg = 2131231905;
        public static final int common_device_tws_tips = 2131231904;
        public static final int common_device_tws_tips_home = 2131231910;
        public static final int common_device_tws_low_state = 2131231903;
        public static final int common_device_tws_home_tips_bg = 2131231902;
        public static final int common_device_tws_high_state = 2131231901;
        public static final int common_device_tws_c_home_tips_bg = 2131231900;
        public static final int common_device_my_device_online_state = 2131231898;
        public static final int common_device_my_device_offline_state = 2131231897;
        public static final int common_setting_shortcut_setting = 2131231987;
        public static final int common_setting_rect_check_box_btn_unselected = 2131231986;
        public static final int common_setting_rect_check_box_btn_selected = 2131231985;
        public static final int common_setting_radio_btn_transparent_bg = 2131231984;
        public static final int common_setting_radio_btn_selected = 2131231983;
        public static final int common_setting_checkbox_unselected = 2131231982;
        public static final int common_setting_checkbox_selected = 2131231981;
        public static final int common_progress_dialog_bg = 2131231970;
        public static final int common_wheel_progress_dialog_bg = 2131231997;
        public static final int common_music_jalvozo = 2131231960;
        public static final int common_music_selected = 2131231959;
        public static final int common_music_qq = 2131231958;
        public static final int common_feed_toast_background = 2131231915;
        public static final int common_dialog_background = 2131231911;
        public static final int common_dialog_bottom_background = 2131231912;
        public static final int common_floating_dialog_close_btn = 2131231917;
        public static final int common_mini_pause = 2131231951;
        public static final int common_mini_play = 2131231952;
        public static final int common_miniplayer_pause = 2131231954;
        public static final int common_miniplayer_play = 2131231955;
        public static final int common_favorite_normal = 2131231913;
        public static final int common_favorite_selected = 2131231914;
        public static final int common_beta_icon = 2131231845;
        public static final int common_guide_add_device_text = 2131231939;
        public static final int common_guide_arrow_up = 2131231940;
        public static final int common_jalvozo_loading_animation = 2131232006;
        public static final int common_jalvozo_loading_background = 2131232007;
        public static final int common_jalvozo_loading_8 = 2131232005;
        public static final int common_jalvozo_loading_7 = 2131232004;
        public static final int common_jalvozo_loading_6 = 2131232003;
        public static final int common_jalvozo_loading_5 = 2131232002;
        public static final int common_jalvozo_loading_4 = 2131232001;
        public static final int common_jalvozo_loading_3 = 2131232000;
        public static final int common_jalvozo_loading_2 = 2131231999;
        public static final int common_jalvozo_loading_1 = 2131231998;
        public static final int common_danmaku_view_normal_icon = 2131231894;
        public static final int common_danmaku_view_liked_icon = 2131231893;
        public static final int common_danmaku_bg = 2131231874;
        public static final int common_close_icon = 2131231869;
        public static final int common_close_card_bubble_down = 2131231867;
        public static final int common_close_card_bubble_up = 2131231868;
        public static final int common_check_box = 2131231866;
        public static final int common_btn_selector = 2131231861;
        public static final int common_btn_normal_shape = 2131231860;
        public static final int common_btn_disable_shape = 2131231859;
        public static final int common_btn_blue_selector = 2131231858;
        public static final int common_btn_blue_normal_shape = 2131231857;
        public static final int common_btn_blue_hollow_selector = 2131231856;
        public static final int common_btn_blue_hollow_normal_shape = 2131231855;
        public static final int common_btn_blue_hollow_disable_shape = 2131231854;
        public static final int common_btn_blue_disable_shape = 2131231853;
        public static final int common_bt_default = 2131231852;
        public static final int common_jalvozo_logo = 2131232008;
        public static final int common_arrow_up = 2131231843;
        public static final int common_arrow_down = 2131231842;
        public static final int common_new_card_bg = 2131231963;
        public static final int common_network_error_reload_btn = 2131231962;
        public static final int common_play_bnt_bg = 2131231967;
        public static final int common_play_pause_bnt_bg = 2131231968;
        public static final int card_gradient_bg = 2131231704;
        public static final int common_card_bg = 2131231862;
        public static final int common_card_bg_dark_shade = 2131231863;
        public static final int common_loading_animation_light = 2131231945;
        public static final int common_share_icon = 2131231988;
        public static final int common_loading_light_3 = 2131231948;
        public static final int common_loading_light_2 = 2131231947;
        public static final int common_loading_light_1 = 2131231946;
        public static final int common_ui_icon_titlebar_fold = 2131231993;
        public static final int common_ui_icon_titlebar_close = 2131231992;
        public static final int common_ui_icon_titlebar_back_white = 2131231991;
        public static final int common_ui_icon_titlebar_back = 2131231990;
        public static final int common_ui_tts_hint_icon = 2131231994;
        public static final int common_danmaku_like_anim_15 = 2131231883;
        public static final int common_danmaku_like_anim_14 = 2131231882;
        public static final int common_danmaku_like_anim_13 = 2131231881;
        public static final int common_danmaku_like_anim_12 = 2131231880;
        public static final int common_danmaku_like_anim_11 = 2131231879;
        public static final int common_danmaku_like_anim_10 = 2131231878;
        public static final int common_danmaku_like_anim_9 = 2131231891;
        public static final int common_danmaku_like_anim_8 = 2131231890;
        public static final int common_danmaku_like_anim_7 = 2131231889;
        public static final int common_danmaku_like_anim_6 = 2131231888;
        public static final int common_danmaku_like_anim_5 = 2131231887;
        public static final int common_danmaku_like_anim_4 = 2131231886;
        public static final int common_danmaku_like_anim_3 = 2131231885;
        public static final int common_danmaku_like_anim_2 = 2131231884;
        public static final int common_danmaku_like_anim_1 = 2131231877;
        public static final int common_danmaku_like_anim_0 = 2131231876;
        public static final int common_danmaku_like_anim = 2131231875;
        public static final int common_danmaku_like_empty_drawable = 2131231892;
        public static final int settings_toolbar_navigation_withbg = 2131236430;
        public static final int settings_toolbar_navigation = 2131236429;
        public static final int common_ui_view_bg = 2131231995;
        public static final int map_find_card_big_button_bg = 2131233053;
        public static final int common_back_icon = 2131231844;
        public static final int sound_mode_btn_selector = 2131236606;
        public static final int sound_mode_btn_disable_shape = 2131236604;
        public static final int sound_mode_btn_normal_shape = 2131236605;
        public static final int wheel_val = 2131237156;
        public static final int common_image_rectangle_bg = 2131231942;
        public static final int common_mini_player_bg = 2131231953;
        public static final int wheel_bg = 2131237155;
        public static final int play_anim_white = 2131235651;
        public static final int play_anim_gray = 2131235650;
        public static final int map_find_card_button_bg_blue = 2131233055;
        public static final int map_find_card_button_bg = 2131233054;
        public static final int map_find_card_bg = 2131233052;
        public static final int map_find_card_arrow_bg = 2131233051;
        public static final int dialog_header_icon_warning = 2131232585;
        public static final int common_timepicker_center_bg = 2131231989;
        public static final int timepicker_sel_text_item = 2131236770;
        public static final int timepicker_divider_line = 2131236769;
        public static final int duer_player_status_white_6 = 2131232636;
        public static final int duer_player_status_white_5 = 2131232635;
        public static final int duer_player_status_white_4 = 2131232634;
        public static final int duer_player_status_white_3 = 2131232633;
        public static final int duer_player_status_white_2 = 2131232632;
        public static final int duer_player_status_white_1 = 2131232631;
        public static final int duer_player_status_gray_6 = 2131232630;
        public static final int duer_player_status_gray_5 = 2131232629;
        public static final int duer_player_status_gray_4 = 2131232628;
        public static final int duer_player_status_gray_3 = 2131232627;
        public static final int duer_player_status_gray_2 = 2131232626;
        public static final int duer_player_status_gray_1 = 2131232625;
        public static final int feed_toast_success = 2131232762;
        public static final int common_home_item_play_bg = 2131231941;
        public static final int home_item_play_press = 2131232823;
        public static final int home_item_play = 2131232822;
    }

    public static final class style {
        private style() {
        }

        public static final int Dialog_NoTitle = 2131820795;
        public static final int QplayItemTextViewStyle = 2131820925;
        public static final int QplayItemImageViewStyle = 2131820924;
        public static final int BottomDialogTheme = 2131820765;
        public static final int BottomDialogAnim = 2131820763;
        public static final int theme_common_dialog = 2131821411;
        public static final int DialogNoTitle = 2131820801;
        public static final int theme_progress_dialog = 2131821412;
        public static final int DialogTheme = 2131820802;
        public static final int AnimationPicker = 2131820555;
        public static final int JalvozoLoadingDialog = 2131821284;
        public static final int theme_trans_dialog = 2131821413;
    }

    public static final class anim {
        private anim() {
        }

        public static final int fragment_tab_slide_right_out = 2130772080;
        public static final int fragment_tab_slide_right_in = 2130772079;
        public static final int fragment_tab_slide_left_out = 2130772078;
        public static final int fragment_tab_slide_left_in = 2130772077;
        public static final int bottom_dialog_exit_anim = 2130772029;
        public static final int bottom_dialog_enter_anim = 2130772028;
        public static final int rotation_repeat_anim = 2130772159;
        public static final int in_from_bottom = 2130772081;
        public static final int out_from_top = 2130772141;
    }

    public static final class attr {
        private attr() {
        }

        public static final int arrowImg = 2130968690;
        public static final int barColor = 2130968719;
        public static final int barLength = 2130968720;
        public static final int barMargin = 2130968723;
        public static final int barWidth = 2130968727;
        public static final int bgColor = 2130968744;
        public static final int border_color = 2130968821;
        public static final int border_width = 2130968822;
        public static final int bottomDistance = 2130968825;
        public static final int bottomLeftRadius = 2130968828;
        public static final int bottomLeftRadiusCorner = 2130968829;
        public static final int bottomRightRadius = 2130968831;
        public static final int bottomRightRadiusCorner = 2130968832;
        public static final int circleColor = 2130968917;
        public static final int circle_width = 2130968920;
        public static final int colorCycleMillis = 2130968942;
        public static final int colorThinkingCycleMillis = 2130968949;
        public static final int contourColor = 2130968981;
        public static final int contourSize = 2130968982;
        public static final int corner_radius = 2130968987;
        public static final int defaultBg = 2130969027;
        public static final int defaultPeriod1InMillis = 2130969028;
        public static final int defaultPeriod2InMillis = 2130969029;
        public static final int default_color = 2130969033;
        public static final int delayMillis = 2130969034;
        public static final int distance = 2130969067;
        public static final int distanceType = 2130969068;
        public static final int dragEdge = 2130969082;
        public static final int endColor = 2130969103;
        public static final int flingVelocity = 2130969144;
        public static final int grandient_end_color = 2130969163;
        public static final int grandient_start_color = 2130969164;
        public static final int height_space = 2130969173;
        public static final int hintIcon = 2130969184;
        public static final int hintTextColor = 2130969186;
        public static final int horizontalLineHeight = 2130969190;
        public static final int indicatorType = 2130969212;
        public static final int isImmersive = 2130969224;
        public static final int is_oval = 2130969229;
        public static final int itemCount = 2130969233;
        public static final int itemPadding = 2130969239;
        public static final int itemWidth = 2130969247;
        public static final int length = 2130969369;
        public static final int lineEndColor = 2130969372;
        public static final int lineSize = 2130969374;
        public static final int lineStartColor = 2130969376;
        public static final int line_radius = 2130969378;
        public static final int listeningBarSpeed = 2130969394;
        public static final int maxIdlePeak = 2130969425;
        public static final int minDistRequestDisallowParent = 2130969455;
        public static final int minPeak = 2130969456;
        public static final int normalImage = 2130969489;
        public static final int num = 2130969523;
        public static final int parentRadius = 2130969539;
        public static final int progressBg = 2130969591;
        public static final int radius = 2130969636;
        public static final int radiusCorner = 2130969637;
        public static final int rimColor = 2130969680;
        public static final int rimWidth = 2130969681;
        public static final int round_background = 2130969703;
        public static final int scale = 2130969725;
        public static final int selectedImage = 2130969769;
        public static final int selectedIndex = 2130969770;
        public static final int selected_color = 2130969772;
        public static final int spinSpeed = 2130969824;
        public static final int spv_alignment = 2130969832;
        public static final int spv_center_item_background = 2130969833;
        public static final int spv_center_item_position = 2130969834;
        public static final int spv_disallow_intercept_touch = 2130969835;
        public static final int spv_draw_bitmap_height = 2130969836;
        public static final int spv_draw_bitmap_mode = 2130969837;
        public static final int spv_draw_bitmap_width = 2130969838;
        public static final int spv_end_color = 2130969839;
        public static final int spv_is_circulation = 2130969840;
        public static final int spv_max_line_width = 2130969841;
        public static final int spv_max_scale = 2130969842;
        public static final int spv_max_text_size = 2130969843;
        public static final int spv_min_scale = 2130969844;
        public static final int spv_min_text_size = 2130969845;
        public static final int spv_orientation = 2130969846;
        public static final int spv_start_color = 2130969847;
        public static final int spv_visible_item_count = 2130969848;
        public static final int startColor = 2130969908;
        public static final int strokeColor = 2130969916;
        public static final int strokeWidth = 2130969917;
        public static final int swp_mode = 2130969933;
        public static final int text = 2130969960;
        public static final int textBackground = 2130969983;
        public static final int textColor = 2130969984;
        public static final int textEndColor = 2130969987;
        public static final int textSize = 2130969992;
        public static final int textStartColor = 2130969993;
        public static final int thinkingPeriodInMillis = 2130969998;
        public static final int topLeftRadius = 2130970052;
        public static final int topLeftRadiusCorner = 2130970053;
        public static final int topRightRadius = 2130970054;
        public static final int topRightRadiusCorner = 2130970055;
        public static final int variance = 2130970072;
        public static final int vertical = 2130970073;
        public static final int waveBgColor = 2130970082;
        public static final int waveCycleMillis = 2130970084;
        public static final int waveSensibility = 2130970085;
        public static final int waveStyle = 2130970087;
        public static final int width_space = 2130970094;
    }

    public static final class layout {
        private layout() {
        }

        public static final int common_feed_toast_layout = 2131493365; // 0x7f0c01f5
        public static final int common_simple_dialog_layout = 2131493393; // 0x7f0c0211
        public static final int common_jalvozo_loading_dialog_layout = 2131493398; // 0x7f0c0216
        public static final int common_wheel_progress_dialog_layout = 2131493396; // 0x7f0c0214
        public static final int common_progress_dialog = 2131493389; // 0x7f0c020d
        public static final int common_lyrics_list_single_item = 2131493379; // 0x7f0c0203
        public static final int common_lyrics_list_item = 2131493378; // 0x7f0c0202
        public static final int common_dialog_layout = 2131493360; // 0x7f0c01f0
        public static final int timepicker_custom_layout = 2131494801;
        public static final int timepicker_layout = 2131494802;
        public static final int timepicker_line = 2131494803;
        public static final int timepicker_custom_center_layout = 2131494800;
        public static final int timepicker_toolbar = 2131494804;
        public static final int tws_battery_home_tips = 2131494872;
        public static final int common_close_card_tip_layout_up = 2131493354; // 0x7f0c01ea
        public static final int sound_box_battery_home_tips = 2131494747;
        public static final int tws_battery_tips = 2131494873;
        public static final int common_close_card_tip_layout_down = 2131493353; // 0x7f0c01e9
        public static final int sound_box_battery_tips = 2131494748;
        public static final int card_tts_hint = 2131493286; // 0x7f0c01a6
        public static final int tws_c_battery_home_tips = 2131494876;
        public static final int tws_c_battery_tips = 2131494877;
        public static final int common_common_web_layout = 2131493355; // 0x7f0c01eb
        public static final int tws_battery_view = 2131494875;
        public static final int common_bottom_dialog_item = 2131493351; // 0x7f0c01e7
        public static final int common_danmaku_layout = 2131493358; // 0x7f0c01ee
        public static final int common_mini_player_layout = 2131493380; // 0x7f0c0204
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] FloatingButton = { 2130968825, 2130969224 };
        public static final int[] GradientTextView = { 2130969163, 2130969164 };
        public static final int[] AudioSeekbar = {
            2130968690, 2130968744, 2130968828, 2130968831, 2130969027, 2130969372,
            2130969374, 2130969376, 2130969591, 2130969636, 2130969983, 2130969984,
            2130969987, 2130969992, 2130969993, 2130970052, 2130970054, 2130970073
        };
        public static final int AudioSeekbar_arrowImg = 0;
        public static final int AudioSeekbar_bgColor = 1;
        public static final int AudioSeekbar_bottomLeftRadius = 2;
        public static final int AudioSeekbar_bottomRightRadius = 3;
        public static final int AudioSeekbar_defaultBg = 4;
        public static final int AudioSeekbar_lineEndColor = 5;
        public static final int AudioSeekbar_lineSize = 6;
        public static final int AudioSeekbar_lineStartColor = 7;
        public static final int AudioSeekbar_progressBg = 8;
        public static final int AudioSeekbar_radius = 9;
        public static final int AudioSeekbar_textBackground = 10;
        public static final int AudioSeekbar_textColor = 11;
        public static final int AudioSeekbar_textEndColor = 12;
        public static final int AudioSeekbar_textSize = 13;
        public static final int AudioSeekbar_textStartColor = 14;
        public static final int AudioSeekbar_topLeftRadius = 15;
        public static final int AudioSeekbar_topRightRadius = 16;
        public static final int AudioSeekbar_vertical = 17;
        public static final int ProgressWheel_barColor = 0;
        public static final int ProgressWheel_barLength = 1;
        public static final int ProgressWheel_barWidth = 2;
        public static final int ProgressWheel_circleColor = 3;
        public static final int ProgressWheel_contourColor = 4;
        public static final int ProgressWheel_contourSize = 5;
        public static final int ProgressWheel_delayMillis = 6;
        public static final int ProgressWheel_radius = 7;
        public static final int ProgressWheel_rimColor = 8;
        public static final int ProgressWheel_rimWidth = 9;
        public static final int ProgressWheel_spinSpeed = 10;
        public static final int ProgressWheel_text = 11;
        public static final int ProgressWheel_textColor = 12;
        public static final int ProgressWheel_textSize = 13;
        public static final int RoundFrameLayout_radius = 0;
        public static final int[] SmoothTransIndicator = {
            2130969033, 2130969067, 2130969068, 2130969212, 2130969369, 2130969378, 2130969523, 2130969772
        };
        public static final int SmoothTransIndicator_default_color = 0;
        public static final int SmoothTransIndicator_distance = 1;
        public static final int SmoothTransIndicator_distanceType = 2;
        public static final int SmoothTransIndicator_indicatorType = 3;
        public static final int SmoothTransIndicator_length = 4;
        public static final int SmoothTransIndicator_line_radius = 5;
        public static final int SmoothTransIndicator_num = 6;
        public static final int SmoothTransIndicator_selected_color = 7;
        public static final int[] TtsHintView = { 2130969184, 2130969186 };
        public static final int TtsHintView_hintIcon = 0;
        public static final int TtsHintView_hintTextColor = 1;
        public static final int[] CustomCorner = {
            2130968829, 2130968832, 2130969637, 2130969916, 2130969917, 2130970053,
            2130970055
        };
        public static final int CustomCorner_bottomLeftRadiusCorner = 0;
        public static final int CustomCorner_bottomRightRadiusCorner = 1;
        public static final int CustomCorner_radiusCorner = 2;
        public static final int CustomCorner_strokeColor = 3;
        public static final int CustomCorner_strokeWidth = 4;
        public static final int CustomCorner_topLeftRadiusCorner = 5;
        public static final int CustomCorner_topRightRadiusCorner = 6;
        public static final int[] CommuteTimeScrollPicker = { 2130969832, 2130969839, 2130969841, 2130969843, 2130969845, 2130969847 };
        public static final int CommuteTimeScrollPicker_spv_alignment = 0;
        public static final int CommuteTimeScrollPicker_spv_end_color = 1;
        public static final int CommuteTimeScrollPicker_spv_max_line_width = 2;
        public static final int CommuteTimeScrollPicker_spv_max_text_size = 3;
        public static final int CommuteTimeScrollPicker_spv_min_text_size = 4;
        public static final int CommuteTimeScrollPicker_spv_start_color = 5;
        public static final int[] ProgressWheel = {
            2130968719, 2130968720, 2130968727, 2130968917, 2130968981, 2130968982,
            2130969034, 2130969636, 2130969680, 2130969681, 2130969824, 2130969960,
            2130969984, 2130969992
        };
        public static final int FloatingButton_bottomDistance = 0;
        public static final int FloatingButton_isImmersive = 1;
        public static final int[] BitmapScrollPicker = {
            2130969836, 2130969837, 2130969838, 2130969842, 2130969844
        };
        public static final int BitmapScrollPicker_spv_draw_bitmap_height = 0;
        public static final int BitmapScrollPicker_spv_draw_bitmap_mode = 1;
        public static final int BitmapScrollPicker_spv_draw_bitmap_width = 2;
        public static final int BitmapScrollPicker_spv_max_scale = 3;
        public static final int BitmapScrollPicker_spv_min_scale = 4;
        public static final int[] FlowLayout = { 2130969173, 2130969240, 2130969375, 2130970094 };
        public static final int FlowLayout_height_space = 0;
        public static final int FlowLayout_itemSpacing = 1;
        public static final int FlowLayout_lineSpacing = 2;
        public static final int FlowLayout_width_space = 3;
        public static final int[] SwipeRevealLayout = { 2130969082, 2130969144, 2130969455, 2130969933 };
        public static final int SwipeRevealLayout_dragEdge = 0;
        public static final int SwipeRevealLayout_flingVelocity = 1;
        public static final int SwipeRevealLayout_minDistRequestDisallowParent = 2;
        public static final int SwipeRevealLayout_swp_mode = 3;
        public static final int GradientTextView_grandient_end_color = 0;
        public static final int GradientTextView_grandient_start_color = 1;
        public static final int[] ScrollPickerView = {
            2130969833, 2130969834, 2130969835, 2130969840, 2130969846, 2130969848
        };
        public static final int ScrollPickerView_spv_center_item_background = 0;
        public static final int ScrollPickerView_spv_center_item_position = 1;
        public static final int ScrollPickerView_spv_disallow_intercept_touch = 2;
        public static final int ScrollPickerView_spv_is_circulation = 3;
        public static final int ScrollPickerView_spv_orientation = 4;
        public static final int ScrollPickerView_spv_visible_item_count = 5;
        public static final int[] VoiceWaveView = {
            2130968942, 2130968949, 2130969425, 2130969456, 2130969539, 2130969725,
            2130970072, 2130970082, 2130970084, 2130970085
        };
        public static final int VoiceWaveView_colorCycleMillis = 0;
        public static final int VoiceWaveView_colorThinkingCycleMillis = 1;
        public static final int VoiceWaveView_maxIdlePeak = 2;
        public static final int VoiceWaveView_minPeak = 3;
        public static final int VoiceWaveView_parentRadius = 4;
        public static final int VoiceWaveView_scale = 5;
        public static final int VoiceWaveView_variance = 6;
        public static final int VoiceWaveView_waveBgColor = 7;
        public static final int VoiceWaveView_waveCycleMillis = 8;
        public static final int VoiceWaveView_waveSensibility = 9;
        public static final int WaveView_wvLineColor = 8;
        public static final int WaveView_wvLineSpace = 9;
        public static final int WaveView_wvLineWidth = 10;
        public static final int[] SelectionIndicator = { 2130969233, 2130969239, 2130969247, 2130969489, 2130969769, 2130969770 };
        public static final int SelectionIndicator_itemCount = 0;
        public static final int SelectionIndicator_itemPadding = 1;
        public static final int SelectionIndicator_itemWidth = 2;
        public static final int SelectionIndicator_normalImage = 3;
        public static final int SelectionIndicator_selectedImage = 4;
        public static final int SelectionIndicator_selectedIndex = 5;

        public static final int[] RoundFrameLayout = { 2130969636 };
        public static final int[] WaveView = {
            2130968723, 2130968727, 2130969028, 2130969029, 2130969190, 2130969394,
            2130969998, 2130970087, 2130970105, 2130970106, 2130970107
        };
        public static final int WaveView_barMargin = 0;
        public static final int WaveView_barWidth = 1;
        public static final int WaveView_defaultPeriod1InMillis = 2;
        public static final int WaveView_defaultPeriod2InMillis = 3;
        public static final int WaveView_horizontalLineHeight = 4;
        public static final int WaveView_listeningBarSpeed = 5;
        public static final int WaveView_thinkingPeriodInMillis = 6;
        public static final int WaveView_waveStyle = 7;
        public static final int[] RoundedImageView = {
            16843037, 2130968821, 2130968822, 2130968987, 2130969229, 2130969703
        };
        public static final int RoundedImageView_android_scaleType = 0;
        public static final int RoundedImageView_border_color = 1;
        public static final int RoundedImageView_border_width = 2;
        public static final int RoundedImageView_corner_radius = 3;
        public static final int CircleProgress_circle_width = 0;
        public static final int[] CircleProgress = { 2130968920, 2130969103, 2130969908 };
        public static final int CircleProgress_endColor = 1;
        public static final int CircleProgress_startColor = 2;
        public static final int RoundedImageView_is_oval = 4;
        public static final int RoundedImageView_round_background = 5;
    }
}
