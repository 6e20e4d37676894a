package com.baidu.duer.superapp.album;

public final class R {
    public static final class anim {
        public static final int album_photo_display_pophide_anim = 2130772020;
        public static final int album_photo_display_popshow_anim = 2130772021;
        public static final int album_progress_slide_in = 2130772022;
        public static final int album_progress_slide_out = 2130772023;

        private anim() {
        }
    }

    public static final class color {
        public static final int album_list_preview_text_color_selector = 2131100060;
        public static final int album_preview_background_dark = 2131100061;
        public static final int album_preview_background_light = 2131100062;
        public static final int album_preview_home_bottom_bg = 2131100063;
        public static final int album_preview_home_title_bg = 2131100064;
        public static final int album_preview_home_title_text_color = 2131100065;
        public static final int album_preview_phone_bottom_bg = 2131100066;
        public static final int album_preview_phone_title_bg = 2131100067;
        public static final int album_screen_saver_item_bg = 2131100068;
        public static final int album_thumbnail_cover_disable = 2131100069;
        public static final int album_thumbnail_cover_seleted = 2131100070;
        public static final int album_upload_confirm_text_color_selector = 2131100071;

        private color() {
        }
    }

    public static final class dimen {
        public static final int album_home_preview_bottom_height = 2131165493;
        public static final int album_phone_preview_thumb_img_size = 2131165494;
        public static final int album_phone_preview_thumb_size = 2131165495;
        public static final int album_title_bar_height = 2131165496;
        public static final int album_upload_confirm_bg_height = 2131165497;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int album_bg_btn_photo_long_click = 2131231068;
        public static final int album_btn_photo_long_click_after = 2131231069;
        public static final int album_btn_photo_long_click_before = 2131231070;
        public static final int album_download_dialog_bg = 2131231071;
        public static final int album_download_dialog_fail_icon = 2131231072;
        public static final int album_download_dialog_loading_icon = 2131231073;
        public static final int album_download_dialog_success_icon = 2131231074;
        public static final int album_download_video_dialog_bg = 2131231075;
        public static final int album_download_video_dialog_button_bg = 2131231076;
        public static final int album_empty_upload_bg = 2131231077;
        public static final int album_ic_add = 2131231078;
        public static final int album_list_empty = 2131231079;
        public static final int album_list_empty_new = 2131231080;
        public static final int album_media_item_video_during_view = 2131231082;
        public static final int album_media_placeholder = 2131231083;
        public static final int album_migrate_failed_operation_bg = 2131231084;
        public static final int album_netdisk_close = 2131231085;
        public static final int album_netdisk_icon = 2131231086;
        public static final int album_phone_list_titlebar_select_bg = 2131231087;
        public static final int album_phone_preview_thumb_bg = 2131231088;
        public static final int album_phone_select_album_item_divider = 2131231089;
        public static final int album_phone_triangle_down = 2131231090;
        public static final int album_photo_center_crop_icon = 2131231091;
        public static final int album_photo_center_inside_icon = 2131231092;
        public static final int album_photo_checkbox_off = 2131231093;
        public static final int album_photo_checkbox_on = 2131231094;
        public static final int album_photo_checkbox_selector = 2131231095;
        public static final int album_photo_delete_black = 2131231096;
        public static final int album_photo_delete_grey = 2131231097;
        public static final int album_photo_delete_selector = 2131231098;
        public static final int album_photo_download_black = 2131231099;
        public static final int album_photo_download_grey = 2131231100;
        public static final int album_photo_download_selector = 2131231101;
        public static final int album_photo_show_type_checked = 2131231102;
        public static final int album_photo_splicing_icon = 2131231103;
        public static final int album_preview_delete = 2131231104;
        public static final int album_preview_delete_disable = 2131231105;
        public static final int album_preview_delete_selector = 2131231106;
        public static final int album_preview_download = 2131231107;
        public static final int album_preview_download_disable = 2131231108;
        public static final int album_preview_download_selector = 2131231109;
        public static final int album_preview_indicator_bg = 2131231110;
        public static final int album_preview_share = 2131231111;
        public static final int album_preview_share_disable = 2131231112;
        public static final int album_preview_share_selector = 2131231113;
        public static final int album_screen_saver_guide_arrow = 2131231114;
        public static final int album_screen_saver_guide_confirm_bg = 2131231115;
        public static final int album_screen_saver_guide_content_bg = 2131231116;
        public static final int album_screen_saver_guide_entry_bg = 2131231117;
        public static final int album_screen_saver_guide_icon = 2131231118;
        public static final int album_select_photo_layout_bg = 2131231119;
        public static final int album_show_type_center_crop = 2131231120;
        public static final int album_show_type_center_inside = 2131231121;
        public static final int album_show_type_splicing = 2131231122;
        public static final int album_upload_check_selector = 2131231123;
        public static final int album_upload_confirm_bg_disable = 2131231124;
        public static final int album_upload_confirm_bg_enable = 2131231125;
        public static final int album_upload_confirm_bg_selector = 2131231126;
        public static final int album_upload_photo = 2131231127;
        public static final int album_upload_progress_bg = 2131231128;
        public static final int album_upload_select_disable = 2131231129;
        public static final int album_upload_selected = 2131231130;
        public static final int album_upload_status_success = 2131231131;
        public static final int album_upload_status_warning = 2131231132;
        public static final int album_upload_unselect = 2131231133;
        public static final int album_video_close_icon = 2131231134;
        public static final int album_video_icon = 2131231135;
        public static final int album_video_play_icon = 2131231136;

        private drawable() {
        }
    }

    public static final class id {
        public static final int album_screen_saver = 2131296606;
        public static final int album_select = 2131296607;
        public static final int arrow = 2131296710;
        public static final int back = 2131296853;
        public static final int bottom = 2131297843;
        public static final int bottom_container = 2131297856;
        public static final int bottom_layout = 2131297863;
        public static final int btn_cancel = 2131297920;
        public static final int btn_photo_cancel = 2131297953;
        public static final int btn_photo_save = 2131297954;
        public static final int cl_bottom_progress_layout = 2131298278;
        public static final int cl_dialog_text_layout = 2131298285;
        public static final int cl_finish_dialog_layout = 2131298287;
        public static final int cl_progress_layout = 2131298306;
        public static final int cl_top_progress_layout = 2131298316;
        public static final int check = 2131298214;
        public static final int check_box = 2131298216;
        public static final int check_layout = 2131298219;
        public static final int checkview = 2131298230;
        public static final int choice = 2131298236;
        public static final int community_close = 2131298384;
        public static final int community_icon = 2131298385;
        public static final int community_layout = 2131298386;
        public static final int community_text = 2131298387;
        public static final int confirm = 2131298502;
        public static final int confirm_layout = 2131298507;
        public static final int container = 2131298536;
        public static final int content = 2131298540;
        public static final int cover = 2131298602;
        public static final int delete = 2131298716;
        public static final int display = 2131298934;
        public static final int display_desc = 2131298935;
        public static final int display_icon = 2131298936;
        public static final int display_mode = 2131298937;
        public static final int display_mode_list_view = 2131298938;
        public static final int download = 2131298970;
        public static final int dpv_progress = 2131298976;
        public static final int entry = 2131299112;
        public static final int icon = 2131299694;
        public static final int iv_complete = 2131300087;
        public static final int iv_cover = 2131300091;
        public static final int iv_icon = 2131300139;
        public static final int iv_image = 2131300141;
        public static final int iv_indicator = 2131300144;
        public static final int iv_loading = 2131300156;
        public static final int iv_result = 2131300184;
        public static final int load_empty_view = 2131300577;
        public static final int load_error_view = 2131300579;
        public static final int loading = 2131300585;
        public static final int loading_view = 2131300601;
        public static final int migrate_continue = 2131300853;
        public static final int migrate_drop = 2131300854;
        public static final int migrate_progress = 2131300855;
        public static final int migrate_reason = 2131300856;
        public static final int name = 2131301132;
        public static final int name1 = 2131301133;
        public static final int nested_scroll_view = 2131301294;
        public static final int netdisk_close = 2131301304;
        public static final int netdisk_icon = 2131301307;
        public static final int netdisk_layout = 2131301309;
        public static final int netdisk_text = 2131301335;
        public static final int network_error_view = 2131301337;
        public static final int photo_display = 2131301809;
        public static final int photoview = 2131301812;
        public static final int picture = 2131301819;
        public static final int play = 2131301834;
        public static final int progress = 2131301926;
        public static final int progress_flipper = 2131301939;
        public static final int progress_prefix = 2131301943;
        public static final int reason = 2131302041;
        public static final int reason_prefix = 2131302042;
        public static final int recycler_view = 2131302071;
        public static final int recyclerview = 2131302072;
        public static final int root = 2131302249;
        public static final int select = 2131302765;
        public static final int share = 2131302833;
        public static final int show_type_icon = 2131302896;
        public static final int start = 2131303039;
        public static final int thumb_view = 2131303289;
        public static final int thumbnail = 2131303290;
        public static final int time_text = 2131303308;
        public static final int tip = 2131303315;
        public static final int tip_prefix = 2131303338;
        public static final int title = 2131303353;
        public static final int titlebar = 2131303388;
        public static final int titlebar_guide = 2131303391;
        public static final int titlebar_root_layout = 2131303415;
        public static final int top_container = 2131303498;
        public static final int top_layout = 2131303507;
        public static final int tv_album_switch = 2131303741;
        public static final int tv_count = 2131303799;
        public static final int tv_current_progress = 2131303804;
        public static final int tv_current_total_progress = 2131303805;
        public static final int tv_dialog_text = 2131303831;
        public static final int tv_finishText = 2131303860;
        public static final int tv_hint = 2131303886;
        public static final int tv_message = 2131303912;
        public static final int tv_name = 2131303930;
        public static final int tv_page_indicator = 2131303958;
        public static final int tv_preview = 2131303969;
        public static final int tv_select_mode = 2131304004;
        public static final int tv_show_type = 2131304016;
        public static final int tv_title = 2131304051;
        public static final int upload = 2131304382;
        public static final int upload_progress = 2131304387;
        public static final int upload_progress_bg = 2131304388;
        public static final int upload_status = 2131304390;
        public static final int video = 2131304449;
        public static final int video_container = 2131304461;
        public static final int videoview = 2131304491;
        public static final int view_bg = 2131304496;
        public static final int viewpager = 2131304520;

        private id() {
        }
    }

    public static final class layout {
        public static final int album_base_preview_fragment = 2131493060;
        public static final int album_common_titlebar_layout = 2131493061;
        public static final int album_download_dialog_layout = 2131493062;
        public static final int album_download_video_dialog_layout = 2131493063;
        public static final int album_family_activity = 2131493064;
        public static final int album_family_list_fragment = 2131493065;
        public static final int album_family_migrate_failed_layout = 2131493066;
        public static final int album_family_migrate_layout = 2131493067;
        public static final int album_family_migrate_progress_view = 2131493068;
        public static final int album_family_preview_bottom_view = 2131493069;
        public static final int album_family_upload_progress_view = 2131493070;
        public static final int album_image_preview_activity = 2131493071;
        public static final int album_load_data_empty_view = 2131493072;
        public static final int album_loading_layout = 2131493073;
        public static final int album_media_item_view = 2131493074;
        public static final int album_phone_activity = 2131493075;
        public static final int album_phone_list_fragment = 2131493076;
        public static final int album_phone_list_titlebar_layout = 2131493077;
        public static final int album_phone_preview_thumb_item_layout = 2131493078;
        public static final int album_phone_preview_titlebar_layout = 2131493079;
        public static final int album_phone_select_album_item_layout = 2131493080;
        public static final int album_phone_select_album_layout = 2131493081;
        public static final int album_photo_display_item = 2131493082;
        public static final int album_photo_display_layout = 2131493083;
        public static final int album_picture_item = 2131493084;
        public static final int album_preview_item = 2131493085;
        public static final int album_raise_child_assistant_family_list_fragment = 2131493086;
        public static final int album_raisechildassistant_bottom_popwindows = 2131493087;
        public static final int album_screen_saver_dialog_fragment = 2131493088;
        public static final int album_section_item = 2131493089;
        public static final int album_upload_confirm_layout = 2131493090;
        public static final int album_video_play_fragment = 2131493091;

        private layout() {
        }
    }

    public static final class string {
        public static final int album_app_album = 2131755393;
        public static final int album_cancel_save = 2131755394;
        public static final int album_choose_no_video_and_pic = 2131755395;
        public static final int album_choose_only_one_video = 2131755396;
        public static final int album_commnity = 2131755397;
        public static final int album_community_share = 2131755398;
        public static final int album_delete_all_confirm_message = 2131755399;
        public static final int album_delete_all_confirm_title = 2131755400;
        public static final int album_delete_confirm_message = 2131755401;
        public static final int album_delete_confirm_title = 2131755402;
        public static final int album_delete_failure = 2131755403;
        public static final int album_delete_failure_no_net = 2131755404;
        public static final int album_delete_photo_confirm = 2131755405;
        public static final int album_delete_photo_confirm_message = 2131755406;
        public static final int album_delete_photo_confirm_title = 2131755407;
        public static final int album_delete_success = 2131755408;
        public static final int album_delete_video_message = 2131755409;
        public static final int album_device_status_error = 2131755410;
        public static final int album_download_dialog_fail = 2131755411;
        public static final int album_download_dialog_loading = 2131755412;
        public static final int album_download_dialog_success = 2131755413;
        public static final int album_download_success = 2131755414;
        public static final int album_download_success_and_save_to_album = 2131755415;
        public static final int album_home = 2131755416;
        public static final int album_home_list_empty_tip = 2131755417;
        public static final int album_home_list_empty_tip_hint = 2131755418;
        public static final int album_home_list_empty_upload = 2131755419;
        public static final int album_home_list_error_empty_tip = 2131755420;
        public static final int album_home_list_error_family_tip = 2131755421;
        public static final int album_migrate_content_format = 2131755422;
        public static final int album_migrate_drop_dialog_content = 2131755423;
        public static final int album_migrate_drop_dialog_title = 2131755424;
        public static final int album_migrate_failed = 2131755425;
        public static final int album_migrate_failed_content_prefix = 2131755426;
        public static final int album_migrate_failed_continue = 2131755427;
        public static final int album_migrate_failed_drop = 2131755428;
        public static final int album_migrate_failed_progress_format = 2131755429;
        public static final int album_migrate_failed_reason_format = 2131755430;
        public static final int album_migrate_failed_tip_format = 2131755431;
        public static final int album_migrate_failed_title = 2131755432;
        public static final int album_migrate_progress_format = 2131755433;
        public static final int album_migrate_progress_tip = 2131755434;
        public static final int album_migrate_reason = 2131755435;
        public static final int album_migrate_start = 2131755436;
        public static final int album_migrate_success_format = 2131755437;
        public static final int album_migrate_title = 2131755438;
        public static final int album_netdisk_sync = 2131755439;
        public static final int album_pemission_desc_format = 2131755440;
        public static final int album_pemission_ok = 2131755441;
        public static final int album_pemission_tip = 2131755442;
        public static final int album_phone_album_item_count = 2131755443;
        public static final int album_phone_list_empty_tip = 2131755444;
        public static final int album_phone_preview = 2131755445;
        public static final int album_phone_recent = 2131755446;
        public static final int album_phone_select = 2131755447;
        public static final int album_photo_cancel = 2131755448;
        public static final int album_photo_center_crop = 2131755449;
        public static final int album_photo_center_crop_desc = 2131755450;
        public static final int album_photo_center_inside = 2131755451;
        public static final int album_photo_center_inside_desc = 2131755452;
        public static final int album_photo_check_text = 2131755453;
        public static final int album_photo_choice = 2131755454;
        public static final int album_photo_save = 2131755455;
        public static final int album_photo_splicing = 2131755456;
        public static final int album_photo_splicing_desc = 2131755457;
        public static final int album_preview_indicator_text = 2131755458;
        public static final int album_raisechildassistant_list_empty_tip = 2131755459;
        public static final int album_raisechildassistant_list_empty_tip_hint = 2131755460;
        public static final int album_save_failure_network_error = 2131755461;
        public static final int album_save_failure_try_again = 2131755462;
        public static final int album_screen_saver = 2131755463;
        public static final int album_screen_saver_album_desc = 2131755464;
        public static final int album_screen_saver_album_title = 2131755465;
        public static final int album_screen_saver_guide_desc = 2131755466;
        public static final int album_screen_saver_guide_ok = 2131755467;
        public static final int album_screen_saver_guide_title = 2131755468;
        public static final int album_select_confirm_default = 2131755469;
        public static final int album_select_confirm_format = 2131755470;
        public static final int album_select_confirm_upload = 2131755471;
        public static final int album_select_count_limit = 2131755472;
        public static final int album_select_other_show_type = 2131755473;
        public static final int album_select_photo = 2131755474;
        public static final int album_select_photo_show_type_text = 2131755475;
        public static final int album_share_cancel = 2131755476;
        public static final int album_share_error = 2131755477;
        public static final int album_share_not_install = 2131755478;
        public static final int album_share_success = 2131755479;
        public static final int album_show_album = 2131755480;
        public static final int album_upload_complete_format = 2131755481;
        public static final int album_upload_complete_space_tip = 2131755482;
        public static final int album_upload_complete_tip = 2131755483;
        public static final int album_upload_error_format = 2131755484;
        public static final int album_upload_error_space_tip = 2131755485;
        public static final int album_upload_error_tip = 2131755486;
        public static final int album_upload_success_format = 2131755487;
        public static final int album_upload_success_tip = 2131755488;
        public static final int album_upload_text = 2131755489;
        public static final int album_uploading_format = 2131755490;
        public static final int album_uploading_no_net = 2131755491;
        public static final int album_uploading_notcomplete_tip = 2131755492;
        public static final int album_url_error = 2131755493;
        public static final int album_use_mobile_network = 2131755494;
        public static final int album_video_path_error = 2131755495;

        private string() {
        }
    }

    public static final class style {
        public static final int album_image_preview_theme = 2131821288;
        public static final int album_photo_display_popwindow = 2131821289;
        public static final int album_screen_saver_dialog_theme = 2131821290;

        private style() {
        }
    }
}
