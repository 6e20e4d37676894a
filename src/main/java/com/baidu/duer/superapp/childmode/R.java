package com.baidu.duer.superapp.childmode;

public final class R {

    public static final class array {
        public static final int childmode_extend_time_when_resting = 0x7f030002;
        public static final int childmode_extend_time_when_using = 0x7f030003;
        public static final int childmode_statistic_state_resting_option = 0x7f030004;
        public static final int childmode_statistic_state_using_option = 0x7f030005;


        private array() {
        }
    }


    public static final class attr {
        public static final int bgColor = 0x7f0400a8;
        public static final int borderColor = 0x7f0400ef;
        public static final int borderColorHighLightValue = 0x7f0400f0;
        public static final int borderColorValue = 0x7f0400f1;
        public static final int borderWidthValue = 0x7f0400f4;
        public static final int childmode_mode = 0x7f040130;
        public static final int cipherEnable = 0x7f040154;
        public static final int cursorColor = 0x7f0401c0;
        public static final int cursorFlashTime = 0x7f0401c1;
        public static final int desText = 0x7f0401ce;
        public static final int desTextSize = 0x7f0401cf;
        public static final int doubleClickScale = 0x7f0401f8;
        public static final int endColor = 0x7f04020f;
        public static final int isCursorEnable = 0x7f040286;
        public static final int maskColor = 0x7f04034a;
        public static final int maxScale = 0x7f040355;
        public static final int passwordLength = 0x7f0403d9;
        public static final int passwordPadding = 0x7f0403da;
        public static final int progressPointBitmap = 0x7f0403f8;
        public static final int progressTextSize = 0x7f0403f9;
        public static final int progressWidth = 0x7f0403fa;
        public static final int radius = 0x7f040424;
        public static final int startColor = 0x7f040534;


        private attr() {
        }
    }


    public static final class color {
        public static final int childmode_responsibility_free_color = 0x7f06022e;


        private color() {
        }
    }


    public static final class dimen {
        public static final int childmode_report_icon_padding = 0x7f07017d;
        public static final int childmode_report_icon_width = 0x7f07017e;


        private dimen() {
        }
    }


    public static final class drawable {
        public static final int childmode_add_face = 0x7f080415;
        public static final int childmode_add_face_avatar_bg = 0x7f080416;
        public static final int childmode_album_card_bg = 0x7f080417;
        public static final int childmode_album_card_bg_2 = 0x7f080418;
        public static final int childmode_album_card_placehold = 0x7f080419;
        public static final int childmode_arrow_right = 0x7f08041a;
        public static final int childmode_arrow_yellow = 0x7f08041b;
        public static final int childmode_cancel_capture = 0x7f08041c;
        public static final int childmode_confirm_capture = 0x7f08041d;
        public static final int childmode_faces_list_more_icon = 0x7f08041e;
        public static final int childmode_habit_album_empty = 0x7f08041f;
        public static final int childmode_habit_formation_bottom_info_bg = 0x7f080420;
        public static final int childmode_habit_formation_divider = 0x7f080421;
        public static final int childmode_habit_formation_empty_icon = 0x7f080422;
        public static final int childmode_habit_formation_oobe = 0x7f080423;
        public static final int childmode_habit_formation_progress_point = 0x7f080424;
        public static final int childmode_habit_formation_status_notify = 0x7f080425;
        public static final int childmode_habit_help_icon = 0x7f080426;
        public static final int childmode_habit_plan_empty = 0x7f080427;
        public static final int childmode_item_play_history_point = 0x7f080428;
        public static final int childmode_lock_screem_tip_bg = 0x7f080429;
        public static final int childmode_no_detect_face = 0x7f08042a;
        public static final int childmode_parent_control_arrow_dark = 0x7f08042b;
        public static final int childmode_parent_control_arrow_light = 0x7f08042c;
        public static final int childmode_parent_control_card_big_lock = 0x7f08042d;
        public static final int childmode_parent_control_card_lock = 0x7f08042e;
        public static final int childmode_parent_control_card_lock_root = 0x7f08042f;
        public static final int childmode_parent_control_card_right_arrow = 0x7f080430;
        public static final int childmode_parent_control_card_right_arrow_gray = 0x7f080431;
        public static final int childmode_parent_control_card_simple_content_bg = 0x7f080432;
        public static final int childmode_parent_control_card_time_out = 0x7f080433;
        public static final int childmode_parent_control_card_unlock = 0x7f080434;
        public static final int childmode_parent_control_card_use_info_bg = 0x7f080435;
        public static final int childmode_parent_control_card_using = 0x7f080436;
        public static final int childmode_parent_control_card_with_shadow_bg = 0x7f080437;
        public static final int childmode_parent_control_item_most_usage_skill_bg = 0x7f080438;
        public static final int childmode_parent_control_look_switch = 0x7f080439;
        public static final int childmode_parent_control_overtime_bg = 0x7f08043a;
        public static final int childmode_parent_control_see_details_bg = 0x7f08043b;
        public static final int childmode_parent_control_shortcut_bg = 0x7f08043c;
        public static final int childmode_parent_control_usage_time_bg = 0x7f08043d;
        public static final int childmode_parent_control_usage_time_bg_full = 0x7f08043e;
        public static final int childmode_parent_control_usage_time_bg_left = 0x7f08043f;
        public static final int childmode_parent_control_usage_time_bg_right = 0x7f080440;
        public static final int childmode_parent_control_warning_bg = 0x7f080441;
        public static final int childmode_parent_control_warning_setting_bg = 0x7f080442;
        public static final int childmode_report_above_icon = 0x7f080443;
        public static final int childmode_report_below_icon = 0x7f080444;
        public static final int childmode_report_equal_icon = 0x7f080445;
        public static final int childmode_switch_camera = 0x7f080446;
        public static final int childmode_user_avatar_camera = 0x7f080447;


        private drawable() {
        }
    }


    public static final class ResourceIds {
        public static final int activity_camera = 0x7f09007a;
        public static final int album_bg = 0x7f090128;
        public static final int album_create_time = 0x7f09012f;
        public static final int album_empty = 0x7f090130;
        public static final int album_empty_icon = 0x7f090131;
        public static final int album_empty_title = 0x7f090132;
        public static final int album_image = 0x7f090135;
        public static final int album_left = 0x7f09013e;
        public static final int album_list = 0x7f090141;
        public static final int album_right_1 = 0x7f090159;
        public static final int album_right_2 = 0x7f09015a;
        public static final int album_right_3 = 0x7f09015b;
        public static final int album_right_4 = 0x7f09015c;
        public static final int album_right_content = 0x7f09015d;
        public static final int album_title = 0x7f090163;
        public static final int album_title_time = 0x7f090164;
        public static final int avatar_tips = 0x7f090232;
        public static final int cancel = 0x7f09072d;
        public static final int capture_layout = 0x7f09073a;
        public static final int clip_layout = 0x7f090824;
        public static final int complete_content = 0x7f0908b9;
        public static final int complete_image = 0x7f0908ba;
        public static final int complete_status = 0x7f0908bb;
        public static final int confirm = 0x7f0908c6;
        public static final int content_layout = 0x7f0908f9;
        public static final int content_with_arrow = 0x7f090903;
        public static final int delete_layout = 0x7f0909a2;
        public static final int desc_layout = 0x7f0909ad;
        public static final int divider = 0x7f090a80;
        public static final int empty_des = 0x7f090af8;
        public static final int empty_icon = 0x7f090af9;
        public static final int empty_title = 0x7f090afe;
        public static final int empty_view = 0x7f090b02;
        public static final int habit_album_container = 0x7f090cd2;
        public static final int habit_album_more = 0x7f090cd3;
        public static final int habit_album_more_arrow = 0x7f090cd4;
        public static final int habit_album_title = 0x7f090cd5;
        public static final int habit_bottom_tips = 0x7f090cd6;
        public static final int habit_completed_list = 0x7f090cd7;
        public static final int habit_content = 0x7f090cd8;
        public static final int habit_expired_list = 0x7f090cd9;
        public static final int habit_in_progress_list = 0x7f090cda;
        public static final int habit_list_recyclerview = 0x7f090cdb;
        public static final int habit_list_title = 0x7f090cdc;
        public static final int habit_scroll_view = 0x7f090cdd;
        public static final int icon = 0x7f090d6e;
        public static final int item_adult = 0x7f090e5f;
        public static final int item_any_adult = 0x7f090e60;
        public static final int item_arithmetic = 0x7f090e61;
        public static final int item_child = 0x7f090e6e;
        public static final int item_duration = 0x7f090e73;
        public static final int item_enable = 0x7f090e74;
        public static final int item_end = 0x7f090e75;
        public static final int item_face = 0x7f090e76;
        public static final int item_face_management = 0x7f090e77;
        public static final int item_face_method = 0x7f090e78;
        public static final int item_holiday = 0x7f090e7f;
        public static final int item_interval = 0x7f090e83;
        public static final int item_layout = 0x7f090e87;
        public static final int item_password = 0x7f090e9e;
        public static final int item_power_off = 0x7f090e9f;
        public static final int item_power_on = 0x7f090ea0;
        public static final int item_reset_password = 0x7f090ea4;
        public static final int item_single = 0x7f090ea9;
        public static final int item_single_rest = 0x7f090eaa;
        public static final int item_skill_forbidden = 0x7f090eab;
        public static final int item_specific_person = 0x7f090eae;
        public static final int item_start = 0x7f090eaf;
        public static final int item_working_day = 0x7f090ec1;
        public static final int iv_arrow = 0x7f090ed3;
        public static final int iv_check_detail = 0x7f090eeb;
        public static final int iv_go_setting = 0x7f090f14;
        public static final int iv_icon = 0x7f090f2b;
        public static final int iv_icon_num = 0x7f090f2c;
        public static final int iv_item_title = 0x7f090f32;
        public static final int iv_left_icon = 0x7f090f37;
        public static final int iv_lock = 0x7f090f3e;
        public static final int iv_usage_onekey_lock_icon = 0x7f090f7d;
        public static final int iv_usage_time_look = 0x7f090f7e;
        public static final int iv_using_skill_icon = 0x7f090f85;
        public static final int iv_using_skill_right_arrow = 0x7f090f86;
        public static final int layout_content = 0x7f090fdc;
        public static final int layout_report = 0x7f091011;
        public static final int list_empty = 0x7f091067;
        public static final int list_empty_icon = 0x7f091068;
        public static final int list_empty_title = 0x7f091069;
        public static final int ll_usage_onekey_lock_screen = 0x7f0910cf;
        public static final int ll_usage_time_body = 0x7f0910d0;
        public static final int loading_view = 0x7f0910f9;
        public static final int loading_widget = 0x7f0910fa;
        public static final int more = 0x7f09122f;
        public static final int more_arrow = 0x7f091230;
        public static final int name = 0x7f09130c;
        public static final int name_layout = 0x7f09130e;
        public static final int network_error_view = 0x7f0913d9;
        public static final int oobe_view = 0x7f0914c8;
        public static final int password_view = 0x7f09157c;
        public static final int person_list_arrow = 0x7f091590;
        public static final int person_list_content = 0x7f091591;
        public static final int person_list_faces = 0x7f091592;
        public static final int person_list_title = 0x7f091593;
        public static final int picture_view = 0x7f0915bc;
        public static final int plan_completed = 0x7f0915c2;
        public static final int plan_content_layout = 0x7f0915c3;
        public static final int plan_desc = 0x7f0915c4;
        public static final int plan_div = 0x7f0915c5;
        public static final int plan_progress_layout = 0x7f0915c6;
        public static final int plan_progress_view = 0x7f0915c7;
        public static final int plan_title = 0x7f0915c8;
        public static final int plan_uncompleted = 0x7f0915c9;
        public static final int preview_view = 0x7f091613;
        public static final int progress_layout = 0x7f091636;
        public static final int recycler_view = 0x7f0916b7;
        public static final int rect = 0x7f0916ad;
        public static final int responsibility_free_Protocol = 0x7f0916f7;
        public static final int right_content = 0x7f09171f;
        public static final int rl_body = 0x7f09174a;
        public static final int rl_using_skill_body = 0x7f091756;
        public static final int root_layout = 0x7f09176c;
        public static final int root_view = 0x7f09176d;
        public static final int rv_usage_history = 0x7f0917d0;
        public static final int swipe_layout = 0x7f091adb;
        public static final int switch_camera = 0x7f091adf;
        public static final int switch_shortcut = 0x7f091ae6;
        public static final int text1 = 0x7f091b36;
        public static final int text2 = 0x7f091b37;
        public static final int title = 0x7f091bb9;
        public static final int title_layout = 0x7f091bcb;
        public static final int tv_content = 0x7f091d75;
        public static final int tv_date = 0x7f091d80;
        public static final int tv_desc = 0x7f091d88;
        public static final int tv_description = 0x7f091d8c;
        public static final int tv_expiration_time = 0x7f091db1;
        public static final int tv_hint = 0x7f091dce;
        public static final int tv_lock_screen_new_tip = 0x7f091de2;
        public static final int tv_lock_screnn = 0x7f091de3;
        public static final int tv_minutes = 0x7f091deb;
        public static final int tv_overtime = 0x7f091e15;
        public static final int tv_play_content = 0x7f091e1d;
        public static final int tv_progress = 0x7f091e22;
        public static final int tv_protect_eye_duration = 0x7f091e23;
        public static final int tv_shortcut_title = 0x7f091e4f;
        public static final int tv_status = 0x7f091e5f;
        public static final int tv_time = 0x7f091e6a;
        public static final int tv_title = 0x7f091e73;
        public static final int tv_unlock_screnn = 0x7f091e99;
        public static final int tv_usage_currently_placeholder = 0x7f091e9e;
        public static final int tv_usage_currently_used_info = 0x7f091e9f;
        public static final int tv_usage_currently_used_logo = 0x7f091ea0;
        public static final int tv_usage_currently_used_status = 0x7f091ea1;
        public static final int tv_usage_currently_used_status_icon = 0x7f091ea2;
        public static final int tv_usage_onekey_lock_text = 0x7f091ea3;
        public static final int tv_usage_parental_controls = 0x7f091ea4;
        public static final int tv_usage_time = 0x7f091ea5;
        public static final int tv_usage_time_prefix = 0x7f091ea6;
        public static final int tv_usage_time_tail = 0x7f091ea7;
        public static final int tv_usage_time_value = 0x7f091ea8;
        public static final int tv_using_skill_desc = 0x7f091eaf;
        public static final int tv_using_skill_prefix = 0x7f091eb0;
        public static final int tv_using_skill_title = 0x7f091eb1;
        public static final int underline = 0x7f091fb0;
        public static final int user_avatar = 0x7f091fcf;
        public static final int user_avatar_shadow = 0x7f091fd3;
        public static final int user_name = 0x7f091fdd;
        public static final int v_down_line = 0x7f091fef;
        public static final int v_up_line = 0x7f091ff8;


        private ResourceIds() {
        }
    }


    public static final class layout {
        public static final int childmode_add_face_activity = 0x7f0c01b8;
        public static final int childmode_auto_power_activity_layout = 0x7f0c01b9;
        public static final int childmode_available_time_activity_layout = 0x7f0c01ba;
        public static final int childmode_card_habit_formation = 0x7f0c01bb;
        public static final int childmode_card_habit_formation_empty_view = 0x7f0c01bc;
        public static final int childmode_card_parent_control = 0x7f0c01bd;
        public static final int childmode_face_capture_activity = 0x7f0c01be;
        public static final int childmode_face_info_card = 0x7f0c01bf;
        public static final int childmode_face_manage_activity = 0x7f0c01c0;
        public static final int childmode_face_unlock_mode_activity_layout = 0x7f0c01c1;
        public static final int childmode_habit_album_activity = 0x7f0c01c2;
        public static final int childmode_habit_album_item = 0x7f0c01c3;
        public static final int childmode_habit_formation_activity = 0x7f0c01c4;
        public static final int childmode_habit_formation_album_card = 0x7f0c01c5;
        public static final int childmode_habit_formation_album_image = 0x7f0c01c6;
        public static final int childmode_habit_formation_list = 0x7f0c01c7;
        public static final int childmode_id_management_activity_layout = 0x7f0c01c8;
        public static final int childmode_item_habit_formation = 0x7f0c01c9;
        public static final int childmode_item_most_usage = 0x7f0c01ca;
        public static final int childmode_item_parent_control_shortcut = 0x7f0c01cb;
        public static final int childmode_item_play_history = 0x7f0c01cc;
        public static final int childmode_item_play_history_date = 0x7f0c01cd;
        public static final int childmode_no_face_activity = 0x7f0c01ce;
        public static final int childmode_password_activity_layout = 0x7f0c01cf;
        public static final int childmode_setting_item_report = 0x7f0c01d0;
        public static final int childmode_setting_item_skill_forbidden = 0x7f0c01d1;
        public static final int childmode_setting_item_with_face = 0x7f0c01d2;
        public static final int childmode_time_limit_setting_activity_layout = 0x7f0c01d3;
        public static final int childmode_time_limit_single_activity_layout = 0x7f0c01d4;
        public static final int childmode_time_limit_total_activity_layout = 0x7f0c01d5;
        public static final int childmode_unlock_mode_activity_layout = 0x7f0c01d6;
        public static final int childmode_widget_parent_control_usage_status = 0x7f0c01d7;


        private layout() {
        }
    }


    public static final class string {
        public static final int childmode_auto_power_activity_title = 0x7f1004fc;
        public static final int childmode_auto_power_content = 0x7f1004fd;
        public static final int childmode_auto_power_desc = 0x7f1004fe;
        public static final int childmode_auto_power_enable_title = 0x7f1004ff;
        public static final int childmode_auto_power_off_5min_hint = 0x7f100500;
        public static final int childmode_auto_power_off_disable = 0x7f100501;
        public static final int childmode_auto_power_off_no = 0x7f100502;
        public static final int childmode_auto_power_off_title = 0x7f100503;
        public static final int childmode_auto_power_on_title = 0x7f100504;
        public static final int childmode_auto_power_power_on_only_content = 0x7f100505;
        public static final int childmode_auto_power_title = 0x7f100506;
        public static final int childmode_available_time_5min_hint = 0x7f100507;
        public static final int childmode_available_time_activity_title = 0x7f100508;
        public static final int childmode_available_time_content = 0x7f100509;
        public static final int childmode_available_time_content_no_limit = 0x7f10050a;
        public static final int childmode_available_time_desc = 0x7f10050b;
        public static final int childmode_available_time_end_time_title = 0x7f10050c;
        public static final int childmode_available_time_start_time_title = 0x7f10050d;
        public static final int childmode_available_time_title = 0x7f10050e;
        public static final int childmode_blue_light_filter_title = 0x7f10050f;
        public static final int childmode_capture_failed_tip = 0x7f100510;
        public static final int childmode_check_face_tip = 0x7f100511;
        public static final int childmode_child_mode_desc = 0x7f100512;
        public static final int childmode_child_mode_disable_hint = 0x7f100513;
        public static final int childmode_child_mode_enable_hint = 0x7f100514;
        public static final int childmode_child_mode_title = 0x7f100515;
        public static final int childmode_child_protection_activity_title = 0x7f100516;
        public static final int childmode_compress_avatar_failed = 0x7f100517;
        public static final int childmode_content_control = 0x7f100518;
        public static final int childmode_currently_use = 0x7f100519;
        public static final int childmode_delete_face_only_one = 0x7f10051a;
        public static final int childmode_delete_face_only_one_child = 0x7f10051b;
        public static final int childmode_device_control_title = 0x7f10051c;
        public static final int childmode_device_not_used_today = 0x7f10051d;
        public static final int childmode_device_offline_toast = 0x7f10051e;
        public static final int childmode_disallow_video_content = 0x7f10051f;
        public static final int childmode_disallow_video_desc = 0x7f100520;
        public static final int childmode_disallow_video_title = 0x7f100521;
        public static final int childmode_distance_protection_desc = 0x7f100522;
        public static final int childmode_distance_protection_title = 0x7f100523;
        public static final int childmode_enter_exit_method_title = 0x7f100524;
        public static final int childmode_face_change = 0x7f100525;
        public static final int childmode_face_delete_dialog_title = 0x7f100526;
        public static final int childmode_face_delete_diaog_message = 0x7f100527;
        public static final int childmode_face_done = 0x7f100528;
        public static final int childmode_face_manage_activity_title_adult = 0x7f100529;
        public static final int childmode_face_manage_activity_title_child = 0x7f10052a;
        public static final int childmode_face_nick_name = 0x7f10052b;
        public static final int childmode_face_nick_name_hint = 0x7f10052c;
        public static final int childmode_face_num_exceed_tip = 0x7f10052d;
        public static final int childmode_face_num_exceed_tip_child = 0x7f10052e;
        public static final int childmode_face_unlock_mode_activity_title = 0x7f10052f;
        public static final int childmode_face_unlock_mode_any_adult_desc = 0x7f100530;
        public static final int childmode_face_unlock_mode_any_adult_title = 0x7f100531;
        public static final int childmode_face_unlock_mode_face_list_content = 0x7f100532;
        public static final int childmode_face_unlock_mode_face_list_empty = 0x7f100533;
        public static final int childmode_face_unlock_mode_face_list_title = 0x7f100534;
        public static final int childmode_face_unlock_mode_specific_person_desc = 0x7f100535;
        public static final int childmode_face_unlock_mode_specific_person_title = 0x7f100536;
        public static final int childmode_face_upload_avatar = 0x7f100537;
        public static final int childmode_function_limit = 0x7f100538;
        public static final int childmode_habit_formation_card_title = 0x7f100539;
        public static final int childmode_habit_formation_checkin = 0x7f10053a;
        public static final int childmode_habit_formation_cpmpleted = 0x7f10053b;
        public static final int childmode_habit_formation_empty_hint = 0x7f10053c;
        public static final int childmode_habit_formation_empty_title = 0x7f10053d;
        public static final int childmode_habit_formation_list_more = 0x7f10053e;
        public static final int childmode_habit_formation_loading = 0x7f10053f;
        public static final int childmode_habit_formation_plan_title = 0x7f100540;
        public static final int childmode_habit_formation_progress_title = 0x7f100541;
        public static final int childmode_habit_formation_title = 0x7f100542;
        public static final int childmode_habit_formation_uncheckin = 0x7f100543;
        public static final int childmode_hint_known = 0x7f100544;
        public static final int childmode_id_management_activity_adult_desc = 0x7f100545;
        public static final int childmode_id_management_activity_adult_title = 0x7f100546;
        public static final int childmode_id_management_activity_child_desc = 0x7f100547;
        public static final int childmode_id_management_activity_child_title = 0x7f100548;
        public static final int childmode_id_management_activity_title = 0x7f100549;
        public static final int childmode_id_management_desc = 0x7f10054a;
        public static final int childmode_id_management_title = 0x7f10054b;
        public static final int childmode_illegal_length_tip = 0x7f10054c;
        public static final int childmode_illegal_symbol_tip = 0x7f10054d;
        public static final int childmode_lock_screen_control_enabled = 0x7f10054e;
        public static final int childmode_mode_switch_enabled_desc = 0x7f10054f;
        public static final int childmode_mode_switch_enabled_title = 0x7f100550;
        public static final int childmode_network_fail = 0x7f100551;
        public static final int childmode_no_detect_face = 0x7f100552;
        public static final int childmode_no_detect_face_tip = 0x7f100553;
        public static final int childmode_one_key_lock_screen_success = 0x7f100554;
        public static final int childmode_open_camera_failed_tip = 0x7f100555;
        public static final int childmode_parent_child_id_management_title = 0x7f100556;
        public static final int childmode_parent_control_activity_title = 0x7f100557;
        public static final int childmode_parental_control_card_check_detail = 0x7f100558;
        public static final int childmode_parental_control_card_delete_success = 0x7f100559;
        public static final int childmode_parental_control_card_hour = 0x7f10055a;
        public static final int childmode_parental_control_card_minutes = 0x7f10055b;
        public static final int childmode_parental_control_card_use_today = 0x7f10055c;
        public static final int childmode_parental_control_chat_history = 0x7f10055d;
        public static final int childmode_parental_control_close_card_tips = 0x7f10055e;
        public static final int childmode_parental_control_current_not_use = 0x7f10055f;
        public static final int childmode_parental_control_current_use = 0x7f100560;
        public static final int childmode_parental_control_go_setting = 0x7f100561;
        public static final int childmode_parental_control_lock_screen = 0x7f100562;
        public static final int childmode_parental_control_more = 0x7f100563;
        public static final int childmode_parental_control_most_usage = 0x7f100564;
        public static final int childmode_parental_control_no_use_history = 0x7f100565;
        public static final int childmode_parental_control_overtime = 0x7f100566;
        public static final int childmode_parental_control_play_content = 0x7f100567;
        public static final int childmode_parental_control_protect_eyes_duration = 0x7f100568;
        public static final int childmode_parental_control_setting_card_show = 0x7f100569;
        public static final int childmode_parental_control_setting_card_show_desc = 0x7f10056a;
        public static final int childmode_parental_control_setting_push = 0x7f10056b;
        public static final int childmode_parental_control_setting_push_desc = 0x7f10056c;
        public static final int childmode_parental_control_shortcut_setting = 0x7f10056d;
        public static final int childmode_parental_control_title_right_btn = 0x7f10056e;
        public static final int childmode_parental_control_today_not_use = 0x7f10056f;
        public static final int childmode_parental_control_total_usage_time = 0x7f100570;
        public static final int childmode_parental_control_unlock_screen = 0x7f100571;
        public static final int childmode_parental_control_usage_detail = 0x7f100572;
        public static final int childmode_parental_control_usage_history = 0x7f100573;
        public static final int childmode_parental_control_usage_time_history = 0x7f100574;
        public static final int childmode_parental_control_warning_down = 0x7f100575;
        public static final int childmode_parental_control_warning_up = 0x7f100576;
        public static final int childmode_password_activity_title_reset = 0x7f100577;
        public static final int childmode_password_activity_title_set = 0x7f100578;
        public static final int childmode_password_confirm_password = 0x7f100579;
        public static final int childmode_password_confirm_password_hint = 0x7f10057a;
        public static final int childmode_password_enter_password = 0x7f10057b;
        public static final int childmode_password_not_same = 0x7f10057c;
        public static final int childmode_password_reset_fail = 0x7f10057d;
        public static final int childmode_password_reset_success = 0x7f10057e;
        public static final int childmode_password_set_fail = 0x7f10057f;
        public static final int childmode_password_set_password_hint = 0x7f100580;
        public static final int childmode_password_set_success = 0x7f100581;
        public static final int childmode_quick_lock_desc = 0x7f100582;
        public static final int childmode_quick_lock_lock_success = 0x7f100583;
        public static final int childmode_quick_lock_title = 0x7f100584;
        public static final int childmode_quick_lock_unlock_success = 0x7f100585;
        public static final int childmode_quick_screen_lock = 0x7f100586;
        public static final int childmode_report_content_detail = 0x7f100587;
        public static final int childmode_report_content_goto_open = 0x7f100588;
        public static final int childmode_report_desc_above_avg = 0x7f100589;
        public static final int childmode_report_desc_below_avg = 0x7f10058a;
        public static final int childmode_report_desc_equal_avg = 0x7f10058b;
        public static final int childmode_report_item_title = 0x7f10058c;
        public static final int childmode_report_item_title_no_report = 0x7f10058d;
        public static final int childmode_report_title = 0x7f10058e;
        public static final int childmode_report_using_time_date = 0x7f10058f;
        public static final int childmode_report_using_time_yesterday = 0x7f100590;
        public static final int childmode_retry_face = 0x7f100591;
        public static final int childmode_screen_lock_failed_retry = 0x7f100592;
        public static final int childmode_screen_locked = 0x7f100593;
        public static final int childmode_screen_unlock = 0x7f100594;
        public static final int childmode_sitting_detection_desc = 0x7f100595;
        public static final int childmode_sitting_detection_enabled_title = 0x7f100596;
        public static final int childmode_sitting_detection_title = 0x7f100597;
        public static final int childmode_skill_control_desc = 0x7f100598;
        public static final int childmode_skill_control_title = 0x7f100599;
        public static final int childmode_statistic_add_face = 0x7f10059a;
        public static final int childmode_statistic_delete_face = 0x7f10059b;
        public static final int childmode_statistic_face_detect_fail = 0x7f10059c;
        public static final int childmode_statistic_face_detect_success = 0x7f10059d;
        public static final int childmode_statistic_face_unlock_mode_adult = 0x7f10059e;
        public static final int childmode_statistic_face_unlock_mode_specified = 0x7f10059f;
        public static final int childmode_statistic_switch_off = 0x7f1005a0;
        public static final int childmode_statistic_switch_on = 0x7f1005a1;
        public static final int childmode_statistic_time_limit_setting_option_duration = 0x7f1005a2;
        public static final int childmode_statistic_time_limit_setting_option_interval = 0x7f1005a3;
        public static final int childmode_statistic_unlock_mode_arithmetic = 0x7f1005a4;
        public static final int childmode_statistic_unlock_mode_face = 0x7f1005a5;
        public static final int childmode_study_plan_activity_item_content = 0x7f1005a6;
        public static final int childmode_study_plan_activity_item_content_limit = 0x7f1005a7;
        public static final int childmode_study_plan_activity_item_content_no_force = 0x7f1005a8;
        public static final int childmode_study_plan_activity_title = 0x7f1005a9;
        public static final int childmode_study_plan_close = 0x7f1005aa;
        public static final int childmode_study_plan_content = 0x7f1005ab;
        public static final int childmode_study_plan_content_play_limit = 0x7f1005ac;
        public static final int childmode_study_plan_content_study_no_limit = 0x7f1005ad;
        public static final int childmode_study_plan_enable_title = 0x7f1005ae;
        public static final int childmode_study_plan_item_desc = 0x7f1005af;
        public static final int childmode_study_plan_item_title = 0x7f1005b0;
        public static final int childmode_study_plan_play_title = 0x7f1005b1;
        public static final int childmode_study_plan_study_title = 0x7f1005b2;
        public static final int childmode_study_plan_title = 0x7f1005b3;
        public static final int childmode_successfully_unlocked = 0x7f1005b4;
        public static final int childmode_time_limit_activity_title = 0x7f1005b5;
        public static final int childmode_time_limit_desc = 0x7f1005b6;
        public static final int childmode_time_limit_duration_desc = 0x7f1005b7;
        public static final int childmode_time_limit_duration_title = 0x7f1005b8;
        public static final int childmode_time_limit_holiday_desc = 0x7f1005b9;
        public static final int childmode_time_limit_holiday_title = 0x7f1005ba;
        public static final int childmode_time_limit_interval_desc = 0x7f1005bb;
        public static final int childmode_time_limit_interval_title = 0x7f1005bc;
        public static final int childmode_time_limit_new_single_content = 0x7f1005bd;
        public static final int childmode_time_limit_new_single_content_limit = 0x7f1005be;
        public static final int childmode_time_limit_new_single_content_no_limit = 0x7f1005bf;
        public static final int childmode_time_limit_new_single_desc = 0x7f1005c0;
        public static final int childmode_time_limit_new_single_title = 0x7f1005c1;
        public static final int childmode_time_limit_new_title = 0x7f1005c2;
        public static final int childmode_time_limit_new_total_content_holiday = 0x7f1005c3;
        public static final int childmode_time_limit_new_total_content_holiday_limit = 0x7f1005c4;
        public static final int childmode_time_limit_new_total_content_holiday_no_limit = 0x7f1005c5;
        public static final int childmode_time_limit_new_total_content_work_day = 0x7f1005c6;
        public static final int childmode_time_limit_new_total_content_work_day_limit = 0x7f1005c7;
        public static final int childmode_time_limit_new_total_content_work_day_no_limit = 0x7f1005c8;
        public static final int childmode_time_limit_new_total_desc = 0x7f1005c9;
        public static final int childmode_time_limit_new_total_hint = 0x7f1005ca;
        public static final int childmode_time_limit_new_total_title = 0x7f1005cb;
        public static final int childmode_time_limit_new_watched_time = 0x7f1005cc;
        public static final int childmode_time_limit_setting_title = 0x7f1005cd;
        public static final int childmode_time_limit_single_activity_title = 0x7f1005ce;
        public static final int childmode_time_limit_single_desc = 0x7f1005cf;
        public static final int childmode_time_limit_single_rest_desc = 0x7f1005d0;
        public static final int childmode_time_limit_single_rest_title = 0x7f1005d1;
        public static final int childmode_time_limit_single_title = 0x7f1005d2;
        public static final int childmode_time_limit_title = 0x7f1005d3;
        public static final int childmode_time_limit_total_activity_title = 0x7f1005d4;
        public static final int childmode_time_limit_working_day_desc = 0x7f1005d5;
        public static final int childmode_time_limit_working_day_title = 0x7f1005d6;
        public static final int childmode_today = 0x7f1005d7;
        public static final int childmode_unlock_method_desc = 0x7f1005d8;
        public static final int childmode_unlock_method_title = 0x7f1005d9;
        public static final int childmode_unlock_mode_activity_title = 0x7f1005da;
        public static final int childmode_unlock_mode_arithmetic_desc = 0x7f1005db;
        public static final int childmode_unlock_mode_arithmetic_title = 0x7f1005dc;
        public static final int childmode_unlock_mode_face_desc = 0x7f1005dd;
        public static final int childmode_unlock_mode_face_method_title = 0x7f1005de;
        public static final int childmode_unlock_mode_face_title = 0x7f1005df;
        public static final int childmode_unlock_mode_password_desc = 0x7f1005e0;
        public static final int childmode_unlock_mode_password_title = 0x7f1005e1;
        public static final int childmode_unlock_mode_reset_password_desc = 0x7f1005e2;
        public static final int childmode_unlock_mode_reset_password_title = 0x7f1005e3;
        public static final int childmode_unlocking_failed_failed_retry = 0x7f1005e4;
        public static final int childmode_update_faces_compress_and_detect_fail_retry = 0x7f1005e5;
        public static final int childmode_update_faces_fail = 0x7f1005e6;
        public static final int childmode_update_faces_fail_retry = 0x7f1005e7;
        public static final int childmode_update_faces_success = 0x7f1005e8;
        public static final int childmode_value_distance_protection_mode_always = 0x7f1005e9;
        public static final int childmode_value_distance_protection_mode_always_x8 = 0x7f1005ea;
        public static final int childmode_value_distance_protection_mode_none = 0x7f1005eb;
        public static final int childmode_value_distance_protection_mode_only = 0x7f1005ec;
        public static final int childmode_value_responsibility_free = 0x7f1005ed;
        public static final int childmode_value_time_limit_0_minutes = 0x7f1005ee;
        public static final int childmode_value_time_limit_100_minutes = 0x7f1005ef;
        public static final int childmode_value_time_limit_10_minutes = 0x7f1005f0;
        public static final int childmode_value_time_limit_120_minutes = 0x7f1005f1;
        public static final int childmode_value_time_limit_15_minutes = 0x7f1005f2;
        public static final int childmode_value_time_limit_180_minutes = 0x7f1005f3;
        public static final int childmode_value_time_limit_20_minutes = 0x7f1005f4;
        public static final int childmode_value_time_limit_2_minutes = 0x7f1005f5;
        public static final int childmode_value_time_limit_30_minutes = 0x7f1005f6;
        public static final int childmode_value_time_limit_40_minutes = 0x7f1005f7;
        public static final int childmode_value_time_limit_45_minutes = 0x7f1005f8;
        public static final int childmode_value_time_limit_50_minutes = 0x7f1005f9;
        public static final int childmode_value_time_limit_5_minutes = 0x7f1005fa;
        public static final int childmode_value_time_limit_60_minutes = 0x7f1005fb;
        public static final int childmode_value_time_limit_80_minutes = 0x7f1005fc;
        public static final int childmode_value_time_limit_limit = 0x7f1005fd;
        public static final int childmode_value_time_limit_no_limit = 0x7f1005fe;
        public static final int childmode_view_full_report = 0x7f1005ff;
        public static final int childmode_watch_protection = 0x7f100600;
        public static final int childmode_xx_footprint = 0x7f100601;
        public static final int childmode_yesteroday = 0x7f100602;


        private string() {
        }
    }


    public static final class styleable {


        public static final int[] CropView = {
            0x7f0400ef, 0x7f0401f8, 0x7f04034a, 0x7f040355,
            0x7f040424
        };

        public static final int[] HabitFromationProgressView = {
            0x7f0400a8, 0x7f0401ce, 0x7f0401cf, 0x7f04020f,
            0x7f0403f8, 0x7f0403f9, 0x7f0403fa, 0x7f040534
        };

        public static final int[] PasswordView = {
            0x7f0400f0, 0x7f0400f1, 0x7f0400f4, 0x7f040130,
            0x7f040154, 0x7f0401c0, 0x7f0401c1, 0x7f040286,
            0x7f0403d9, 0x7f0403da
        };


        public static final int CropView_borderColor = 0;

        public static final int CropView_doubleClickScale = 1;

        public static final int CropView_maskColor = 2;

        public static final int CropView_maxScale = 3;

        public static final int CropView_radius = 4;

        public static final int HabitFromationProgressView_bgColor = 0;

        public static final int HabitFromationProgressView_desText = 1;

        public static final int HabitFromationProgressView_desTextSize = 2;

        public static final int HabitFromationProgressView_endColor = 3;

        public static final int HabitFromationProgressView_progressPointBitmap = 4;

        public static final int HabitFromationProgressView_progressTextSize = 5;

        public static final int HabitFromationProgressView_progressWidth = 6;

        public static final int HabitFromationProgressView_startColor = 7;

        public static final int PasswordView_borderColorHighLightValue = 0;

        public static final int PasswordView_borderColorValue = 1;

        public static final int PasswordView_borderWidthValue = 2;

        public static final int PasswordView_childmode_mode = 3;

        public static final int PasswordView_cipherEnable = 4;

        public static final int PasswordView_cursorColor = 5;

        public static final int PasswordView_cursorFlashTime = 6;

        public static final int PasswordView_isCursorEnable = 7;

        public static final int PasswordView_passwordLength = 8;

        public static final int PasswordView_passwordPadding = 9;


        private styleable() {
        }
    }
}
