package com.baidu.duer.superapp.watch;

public final class R {

    public static final class attr {
        private attr() {
        }

        public static final int watchItemType = 2130970081;
    }


    public static final class color {
        private color() {
        }


        public static final int watch_contacts_999999 = 2131101976;

        public static final int watch_contacts_FF4060 = 2131101977;


        public static final int watch_contacts_divider_color = 2131101979;


        public static final int watch_contacts_sice_bar_selected = 2131101981;


        public static final int watch_contacts_3388FF = 2131101973;
        public static final int watch_contacts_3C77FC = 2131101974;
        public static final int watch_contacts_4A4A4A = 2131101975;
        public static final int watch_contacts_root_bg_color = 2131101980;
        public static final int watch_contacts_side_bar_text = 2131101982;
        public static final int watch_contacts_call_history_text = 2131101978;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int watch_contacts_side_bar_height = 2131167977;
        public static final int watch_contacts_side_bar_margin_top = 2131167978;
        public static final int watch_contacts_side_bar_text_size = 2131167979;
        public static final int watch_contacts_side_bar_width = 2131167980;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int watch_contact_list_top_bg = 2131237093;


        public static final int watch_oobe_member_bg = 2131237110;


        public static final int watch_contact_titlebar_white_back = 2131237107;

        public static final int watch_avatar_dialog_bg = 2131237077;
        public static final int watch_contact_activity_contact_icon_bg = 2131237078;

        public static final int watch_contact_detail_top_bg = 2131237091;
        public static final int watch_contact_person_bg_single = 2131237095;
        public static final int watch_contact_person_icon_bg = 2131237097;
        public static final int watch_contact_portrait_bg = 2131237098;


        public static final int watch_contact_add_contact_permission_bg = 2131237079;
        public static final int watch_contact_add_dialog_bg = 2131237080;
        public static final int watch_contact_contact_default_portrait = 2131237084;
        public static final int watch_contact_detail_audio_icon = 2131237086;
        public static final int watch_contact_detail_drop_in_icon = 2131237087;
        public static final int watch_contact_detail_edit_delete = 2131237088;
        public static final int watch_contact_detail_invite_bg = 2131237089;
        public static final int watch_contact_detail_phone_icon = 2131237090;
        public static final int watch_contact_detail_video_icon = 2131237092;
        public static final int watch_contact_person_bg_bottom = 2131237094;
        public static final int watch_contact_person_bg_top = 2131237096;
        public static final int watch_contact_search = 2131237099;
        public static final int watch_contact_search_contact_input_bg = 2131237100;
        public static final int watch_contact_select_add_bg_selector = 2131237101;
        public static final int watch_contact_share_dialog_bg = 2131237102;
        public static final int watch_contact_share_message = 2131237103;
        public static final int watch_contact_share_wechat = 2131237104;
        public static final int watch_contact_titlebar_add_icon = 2131237105;
        public static final int watch_contact_titlebar_black_back = 2131237106;
        public static final int watch_negative_button_bg = 2131237109;
        public static final int watch_positive_button_bg = 2131237111;
        public static final int watch_remote_control_bg = 2131237112;
        public static final int watch_remote_restart = 2131237113;
        public static final int watch_remote_shutdown = 2131237114;
        public static final int watch_rtc_audio_meeting_mute_selector = 2131237115;
        public static final int watch_rtc_audio_meeting_speakerphone_selector = 2131237116;
        public static final int watch_setting_class_forbid = 2131237117;
        public static final int watch_setting_default_avatar = 2131237118;
        public static final int watch_setting_device_avatar_bg = 2131237119;
        public static final int watch_setting_more = 2131237120;
        public static final int watch_setting_remote_control = 2131237121;
        public static final int watch_setting_safe_protect = 2131237122;


        public static final int watch_contact_batch_add_upload_btn_bg = 2131237081;


        public static final int watch_contact_batch_add_upload_btn_bg_disable = 2131237082;


        public static final int watch_contact_batch_upload_result_close = 2131237083;

        public static final int watch_contact_cursor_drawable = 2131237085;
    }

    public static final class string {
        private string() {
        }

        public static final int watch_alarm_clock = 2131762595;
        public static final int watch_battery_remain = 2131762598;
        public static final int watch_change_avatar = 2131762602;
        public static final int watch_contact_import_from_phone = 2131762618;
        public static final int watch_contact_import_from_du = 2131762617;
        public static final int watch_contact_create = 2131762616;
        public static final int watch_contacts_contact_add = 2131762656;
        public static final int watch_contacts_detail_query_tip_title = 2131762698;
        public static final int watch_contacts_detail_query_tip_format = 2131762697;
        public static final int watch_contacts_detail_activity_save = 2131762675;
        public static final int watch_contacts_create_unknown = 2131762660;
        public static final int watch_contacts_create_title = 2131762659;
        public static final int watch_contacts_create_save = 2131762658;
        public static final int watch_contacts_detail_contact_phone_label = 2131762678;
        public static final int watch_contacts_detail_contact_name_label = 2131762677;
        public static final int watch_contacts_detail_delete = 2131762680;
        public static final int watch_contacts_detail_device_number_label = 2131762691;
        public static final int watch_contacts_detail_device_name_label = 2131762690;
        public static final int watch_contacts_detail_device_share_label = 2131762693;
        public static final int watch_contacts_detail_device_share_desc = 2131762692;
        public static final int watch_contacts_detail_device_manager_label = 2131762689;
        public static final int watch_contacts_detail_activity_title = 2131762676;
        public static final int watch_contacts_detail_activity_edit = 2131762669;
        public static final int watch_contacts_detail_activity_delete = 2131762668;
        public static final int watch_contacts_detail_contact_phone_unknown = 2131762679;
        public static final int watch_contacts_detail_activity_call = 2131762666;
        public static final int watch_contacts_detail_phone_call = 2131762696;
        public static final int watch_contacts_detail_drop_in = 2131762694;
        public static final int watch_contacts_detail_invite_tip = 2131762695;
        public static final int watch_contacts_duer_phone_format = 2131762705;
        public static final int watch_contacts_share_wechat_uninstall = 2131762727;
        public static final int watch_contacts_share_wechat_failed = 2131762725;
        public static final int watch_contacts_share_wechat_success = 2131762726;
        public static final int watch_contacts_invite_register_message_format = 2131762717;
        public static final int watch_contacts_invite_register_wechat_format = 2131762718;
        public static final int watch_contacts_delete_success = 2131762665;
        public static final int watch_contacts_delete_fail = 2131762663;
        public static final int watch_contacts_update_fail = 2131762728;
        public static final int watch_contacts_update_success = 2131762729;
        public static final int watch_contacts_delete_popup_window = 2131762664;
        public static final int watch_contacts_delete_dialog_message = 2131762661;
        public static final int watch_contacts_delete_dialog_title = 2131762662;
        public static final int watch_contacts_add_popup_window = 2131762630;
        public static final int watch_contacts_add_no_contact_hint = 2131762626;
        public static final int watch_contacts_add_no_permission = 2131762627;
        public static final int watch_contacts_add_no_permission_hint = 2131762628;
        public static final int watch_contacts_add_no_permission_request = 2131762629;
        public static final int watch_contacts_add_contact_search_hint = 2131762625;
        public static final int watch_contacts_activity_add = 2131762624;
        public static final int watch_contacts = 2131762623;
        public static final int watch_contact_phone_format = 2131762622;
        public static final int watch_contact_number = 2131762621;
        public static final int watch_contact_name = 2131762620;
        public static final int watch_contact_invite_member = 2131762619;
        public static final int watch_contact_app_user = 2131762615;
        public static final int watch_contacts_edit_save = 2131762712;
        public static final int watch_contacts_edit_name_hint = 2131762706;
        public static final int watch_contacts_edit_name_title = 2131762707;
        public static final int watch_contacts_add_sync_switch_confirm = 2131762639;
        public static final int watch_contacts_add_sync_switch_cancel = 2131762638;
        public static final int watch_contacts_add_sync_switch_tip = 2131762640;
        public static final int watch_contacts_contact_already_add = 2131762657;
        public static final int watch_dlp_unconnect = 2131762740;
        public static final int watch_dlp_connecting = 2131762739;
        public static final int watch_ban_watch_dial = 2131762597;
        public static final int watch_save_energy_mode = 2131762824;
        public static final int watch_usual_use = 2131762839;
        public static final int watch_rtc_call_fail = 2131762808;
        public static final int watch_remote_call_fail = 2131762795;
        public static final int watch_remote_video_fail = 2131762803;
        public static final int watch_nickname = 2131762763;
        public static final int watch_oobe_name = 2131762781;
        public static final int watch_oobe_number = 2131762783;
        public static final int watch_sos_number_setting = 2131762834;
        public static final int watch_number_edit_tips = 2131762769;
        public static final int watch_your_number_edit_tips = 2131762841;
        public static final int watch_sos_tips = 2131762835;
        public static final int watch_number_not_set_tips = 2131762770;
        public static final int watch_your_number_not_set_tips = 2131762842;
        public static final int watch_device_number_tips = 2131762735;
        public static final int watch_remote_control = 2131762798;
        public static final int watch_normal_questions = 2131762768;
        public static final int watch_qr_number = 2131762791;
        public static final int watch_safe_protect = 2131762823;
        public static final int watch_sos_contacts = 2131762830;
        public static final int watch_contacts_detail_activity_callhistory_title = 2131762667;
        public static final int watch_contacts_detail_activity_hint = 2131762670;
        public static final int watch_contacts_detail_activity_name = 2131762671;
        public static final int watch_contacts_detail_activity_number = 2131762672;
        public static final int watch_contacts_edit_number_hint = 2131762708;
        public static final int watch_contacts_edit_number_title = 2131762709;
        public static final int watch_contacts_edit_phone_hint = 2131762710;
        public static final int watch_contacts_edit_phone_title = 2131762711;
        public static final int watch_device_sn = 2131762738;
        public static final int watch_contacts_member_title = 2131762720;
        public static final int watch_contacts_member_desc = 2131762719;
        public static final int watch_contacts_detail_activity_number_illegal_toast = 2131762673;
        public static final int watch_contacts_detail_activity_phone_illegal_toast = 2131762674;
        public static final int watch_contacts_device_number_share_message = 2131762703;
        public static final int watch_contacts_device_number_share_cancel = 2131762702;
        public static final int watch_contacts_device_number_share_wechat = 2131762704;
        public static final int watch_contacts_normal_title = 2131762724;
        public static final int watch_contacts_invite_friend_invite_message = 2131762715;
        public static final int watch_contacts_invite_friend_invite_cancel = 2131762714;
        public static final int watch_contacts_invite_friend_invite_wechat = 2131762716;
        public static final int watch_device_avatar_album = 2131762732;
        public static final int watch_device_avatar_photo = 2131762733;
        public static final int watch_oobe_enter_moreinfo = 2131762777;
        public static final int watch_oobe_enter_moreinfo_tips = 2131762778;
        public static final int watch_oobe_enter_nickname = 2131762779;
        public static final int watch_oobe_safe_tips = 2131762785;
        public static final int watch_oobe_enter_nickname_tips = 2131762780;
        public static final int watch_oobe_add_to_show_contacts = 2131762774;
        public static final int watch_oobe_add_to_show_contacts_title = 2131762776;
        public static final int watch_oobe_add_to_show_contacts_desc = 2131762775;
        public static final int watch_oobe_name_hint = 2131762782;
        public static final int watch_oobe_number_hint = 2131762784;
        public static final int watch_enter_nickname = 2131762741;
        public static final int watch_sos_contact_1 = 2131762827;
        public static final int watch_sos_contact_2 = 2131762828;
        public static final int watch_sos_contact_3 = 2131762829;
        public static final int watch_sos_enter_number_hint = 2131762832;
        public static final int watch_sos_enter_number_illegal_toast = 2131762833;
        public static final int watch_sos_edit_number_title = 2131762831;
        public static final int watch_qr_help_title = 2131762790;
        public static final int watch_qr_help_content1 = 2131762786;
        public static final int watch_qr_help_content2 = 2131762787;
        public static final int watch_qr_help_content3 = 2131762788;
        public static final int watch_device_name = 2131762734;
        public static final int watch_device_setting_title = 2131762737;
        public static final int watch_device_offline = 2131762736;
        public static final int watch_more_setting = 2131762761;
        public static final int watch_offline_dialog_title = 2131762773;
        public static final int watch_offline_dialog_desc = 2131762772;
        public static final int watch_offline_dialog_call = 2131762771;
        public static final int watch_auto_hungup_tips = 2131762596;
        public static final int watch_unbind_tip_title = 2131762838;
        public static final int watch_unbind_tip = 2131762837;
        public static final int watch_try_later = 2131762836;
        public static final int watch_go_to_set = 2131762750;
        public static final int watch_remote_restart = 2131762799;
        public static final int watch_remote_restart_confirm = 2131762800;
        public static final int watch_remote_shutdown = 2131762801;
        public static final int watch_remote_shutdown_confirm = 2131762802;
        public static final int watch_contact_add_member = 2131762613;
        public static final int watch_contact_add_normal = 2131762614;
        public static final int watch_remote_call_in_call = 2131762796;
        public static final int watch_remote_call_success = 2131762797;
        public static final int watch_contacts_uploading_click_hint = 2131762730;
        public static final int watch_rtc_call_in_cd = 2131762811;
        public static final int watch_rtc_call_lost = 2131762812;
        public static final int watch_contacts_add_status_number_empty = 2131762634;
        public static final int watch_contacts_add_status_number_illegal = 2131762636;
        public static final int watch_contacts_add_status_device_number_exist = 2131762631;
        public static final int watch_contacts_add_status_number_exists = 2131762635;
        public static final int watch_contacts_add_status_fail = 2131762632;
        public static final int watch_contacts_add_status_ok = 2131762637;
        public static final int watch_add_alarm_clock = 2131762593;
        public static final int watch_add_up_to_limit = 2131762594;
        public static final int watch_change_setting = 2131762603;
        public static final int watch_class_forbid = 2131762604;
        public static final int watch_class_forbid_add = 2131762605;
        public static final int watch_class_forbid_delete_confirm = 2131762606;
        public static final int watch_class_forbid_desc = 2131762607;
        public static final int watch_class_forbid_end = 2131762608;
        public static final int watch_class_forbid_loop = 2131762609;
        public static final int watch_class_forbid_range = 2131762610;
        public static final int watch_class_forbid_start = 2131762611;
        public static final int watch_class_forbid_tips = 2131762612;
        public static final int watch_contacts_add_status_name_exists = 2131762633;
        public static final int watch_contacts_batch_add_activity_title = 2131762641;
        public static final int watch_contacts_batch_add_activity_title_right_btn = 2131762642;
        public static final int watch_contacts_batch_add_cancel_dialog_cancel = 2131762643;
        public static final int watch_contacts_batch_add_cancel_dialog_confirm = 2131762644;
        public static final int watch_contacts_batch_add_cancel_dialog_message = 2131762645;
        public static final int watch_contacts_batch_add_dialog_message = 2131762646;
        public static final int watch_contacts_batch_add_dialog_title = 2131762647;
        public static final int watch_contacts_batch_add_finished = 2131762648;
        public static final int watch_contacts_batch_add_result = 2131762649;
        public static final int watch_contacts_batch_add_select_all = 2131762650;
        public static final int watch_contacts_batch_add_select_number = 2131762651;
        public static final int watch_contacts_batch_add_unselect_all = 2131762652;
        public static final int watch_contacts_batch_add_upload = 2131762653;
        public static final int watch_contacts_batch_add_upload_progress = 2131762654;
        public static final int watch_contacts_batch_add_uploading_hint = 2131762655;
        public static final int watch_contacts_detail_delete_intercept = 2131762681;
        public static final int watch_contacts_detail_delete_intercept_cancel = 2131762682;
        public static final int watch_contacts_detail_delete_intercept_confirm = 2131762683;
        public static final int watch_contacts_detail_delete_intercept_desc = 2131762684;
        public static final int watch_contacts_detail_delete_unsupported = 2131762685;
        public static final int watch_contacts_detail_delete_unsupported_confirm = 2131762686;
        public static final int watch_contacts_detail_delete_unsupported_contact_desc = 2131762687;
        public static final int watch_contacts_detail_delete_unsupported_device_desc = 2131762688;
        public static final int watch_contacts_detail_rtc_audio = 2131762699;
        public static final int watch_contacts_detail_rtc_video = 2131762700;
        public static final int watch_contacts_device_number_format = 2131762701;
        public static final int watch_contacts_exceed_limit_to_del = 2131762713;
        public static final int watch_contacts_no_member = 2131762721;
        public static final int watch_contacts_no_normal = 2131762722;
        public static final int watch_contacts_normal_desc = 2131762723;
        public static final int watch_delete_alarm_clock_confirm = 2131762731;
        public static final int watch_every_friday = 2131762742;
        public static final int watch_every_monday = 2131762743;
        public static final int watch_every_saturday = 2131762744;
        public static final int watch_every_sunday = 2131762745;
        public static final int watch_every_thursday = 2131762746;
        public static final int watch_every_tuesday = 2131762747;
        public static final int watch_every_wednesday = 2131762748;
        public static final int watch_everyday = 2131762749;
        public static final int watch_is_in_class_forbid_tips = 2131762751;
        public static final int watch_member_brother = 2131762752;
        public static final int watch_member_father = 2131762753;
        public static final int watch_member_grandfather1 = 2131762754;
        public static final int watch_member_grandfather2 = 2131762755;
        public static final int watch_member_grandmother1 = 2131762756;
        public static final int watch_member_grandmother2 = 2131762757;
        public static final int watch_member_mother = 2131762758;
        public static final int watch_member_sister = 2131762759;
        public static final int watch_member_teacher = 2131762760;
        public static final int watch_near_auto_hungup_tips = 2131762762;
        public static final int watch_no_alarm_clock_tips = 2131762764;
        public static final int watch_no_class_forbid_hint = 2131762765;
        public static final int watch_no_class_forbid_title = 2131762766;
        public static final int watch_no_repeat = 2131762767;
        public static final int watch_qr_help_content4 = 2131762789;
        public static final int watch_refuse_strangers = 2131762792;
        public static final int watch_refuse_strangers_close_hint = 2131762793;
        public static final int watch_refuse_strangers_open_hint = 2131762794;
        public static final int watch_remote_video_success = 2131762804;
        public static final int watch_remotecall_is_busy = 2131762805;
        public static final int watch_rtc_call_bad_network = 2131762806;
        public static final int watch_rtc_call_end = 2131762807;
        public static final int watch_rtc_call_in_call = 2131762809;
        public static final int watch_rtc_call_in_calling = 2131762810;
        public static final int watch_rtc_call_remote_hung_up = 2131762813;
        public static final int watch_rtc_is_in_class_forbid_tips = 2131762814;
        public static final int watch_rtc_loudspeaker_close = 2131762815;
        public static final int watch_rtc_loudspeaker_open = 2131762816;
        public static final int watch_rtc_microphone_close = 2131762817;
        public static final int watch_rtc_microphone_open = 2131762818;
        public static final int watch_rtc_tips_busy = 2131762819;
        public static final int watch_rtc_tips_no_answer = 2131762820;
        public static final int watch_rtc_tips_offline = 2131762821;
        public static final int watch_rtc_tips_reject_call = 2131762822;
        public static final int watch_your_number = 2131762840;

    }

    public static final class raw {
        private raw() {
        }
        public static final int watch_no_class_forbid = 2131689525;
    }

    public static final class id {
        private id() {
        }

        public static final int menu = 2131300827;

        public static final int watch_contacts_rv = 2131304716;

        public static final int avatar_iv = 2131296816;

        public static final int titlebar = 2131303388;

        public static final int info_view = 2131299841;
        public static final int ban_watch_dial_view = 2131296872;
        public static final int watch_number_view = 2131304724;


        public static final int import_from_phone_tv = 2131299827;
        public static final int import_from_du_tv = 2131299826;
        public static final int add_contact_tv = 2131296444;
        public static final int phone_number_view = 2131301798;
        public static final int duer_number_tv = 2131298997;
        public static final int no_contact_tv = 2131301374;
        public static final int video_info_layout = 2131304471;
        public static final int swipe = 2131303130;
        public static final int loading_widget = 2131300602;
        public static final int tv_sun = 2131304034;
        public static final int tv_mon = 2131303917;
        public static final int tv_tue = 2131304078;
        public static final int tv_wed = 2131304132;
        public static final int tv_thu = 2131304041;
        public static final int tv_fri = 2131303870;
        public static final int tv_sat = 2131303998;
        public static final int tv_initial = 2131303894;
        public static final int layout_select = 2131300372;
        public static final int contact_select = 2131298531;
        public static final int tv_select_number = 2131304005;
        public static final int tv_select_all = 2131304003;
        public static final int layout_progress = 2131300367;
        public static final int title = 2131303353;
        public static final int tv_progress = 2131303970;
        public static final int iv_background = 2131300063;
        public static final int share_divider = 2131302848;
        public static final int wechat_layout = 2131304751;
        public static final int tv_upload_result = 2131304092;
        public static final int cancel = 2131298093;
        public static final int tv_upload = 2131304091;
        public static final int layout_upload_result = 2131300378;
        public static final int iv_upload_result_close = 2131300220;
        public static final int name_tv = 2131301137;
        public static final int phone = 2131301781;
        public static final int layout_bottom_area = 2131300311;
        public static final int bottom_view = 2131297880;


        public static final int portrait_bg = 2131301888;


        public static final int alarm_clock_title = 2131296550;


            public static final int delete_alarm_clock_tv = 2131298717;
            public static final int save_alarm_clock_tv = 2131302619;

            public static final int alarm_clock_empty_view = 2131296547;

            public static final int add_alarm_clock_tv = 2131296437;
            public static final int add_alarm_clock_view = 2131296438;
            public static final int check_box = 2131298216;
            public static final int delete_divider = 2131298718;
            public static final int alarm_clock_rv = 2131296549;



        public static final int wheel_end = 2131304763;
        public static final int wheel_start = 2131304767;
        public static final int wheel_title_start = 2131304773;
        public static final int wheel_title_end = 2131304772;
        public static final int loop_view = 2131300695;

        public static final int alarm_clock_content = 2131296546;
        public static final int alarm_clock_item_view = 2131296548;

        public static final int delete_forbid_tv = 2131298719;
        public static final int save_forbid_tv = 2131302622;
        public static final int class_forbid_view = 2131298321;
        public static final int add_forbid_view = 2131296450;
        public static final int forbid_item_view = 2131299400;
        public static final int forbid_content = 2131299399;
        public static final int forbid_title = 2131299401;
        public static final int class_forbid_rv = 2131298319;
        public static final int class_forbid_tips_tv = 2131298320;
        public static final int add_forbid_tv = 2131296449;
        public static final int delete_layout = 2131298722;
        public static final int save_layout = 2131302626;


        public static final int desc = 2131298729;
        public static final int tip = 2131303315;
        public static final int operation_volume_brightness = 2131301586;
        public static final int content_layout = 2131298553;
        public static final int device_iv = 2131298797;
        public static final int device_name_tv = 2131298804;
        public static final int tv_device_sn_title = 2131303827;
        public static final int tv_device_sn_content = 2131303826;



        public static final int tv_device_sn_view = 2131303828;

        public static final int invite = 2131299879;
        public static final int invite_layout = 2131299887;
        public static final int code = 2131298357;
        public static final int divider_line = 2131298955;
        public static final int member_title_desc = 2131300816;

        public static final int toolbar_video_layout_group = 2131303479;

        public static final int wechat = 2131304748;

        public static final int wechat_icon = 2131304749;
        public static final int call_duration_tv = 2131298017;

        public static final int single = 2131302901;
        public static final int batch = 2131296892;
        public static final int save_icon = 2131302624;
        public static final int drop_in = 2131298985;
        public static final int invite_member_view = 2131299890;
        public static final int invite_member_tv = 2131299889;
        public static final int add = 2131296436;
        public static final int audio = 2131296726;

        public static final int video_avatar = 2131304458;
        public static final int video_name = 2131304477;
        public static final int video_tip = 2131304488;
        public static final int video = 2131304449;
        public static final int switch_camera = 2131303135;
        public static final int switch_camera_layout = 2131303136;
        public static final int reject = 2131302088;
        public static final int answer = 2131296623;
        public static final int switch_speaker_layout = 2131303145;
        public static final int answer_layout = 2131296625;
        public static final int reject_layout = 2131302089;
        public static final int switch_speaker = 2131303143;
        public static final int switch_switch = 2131303146;
        public static final int call = 2131298010;
        public static final int endcall_btn = 2131299105;
        public static final int normal_qa_view = 2131301400;

        public static final int bottom_action_view = 2131297844;
        public static final int loading = 2131300585;



        public static final int refuse_strangers_view = 2131302084;

        public static final int btn_exit_family_circle = 2131297931;

        public static final int exit_family_circle_gradient_bottom = 2131299161;

        public static final int exit_family_circle_gradient = 2131299160;

        public static final int input = 2131299846;
        public static final int example = 2131299157;
        public static final int header = 2131299561;

        public static final int protect_empty_view = 2131301951;

        public static final int mic_mute_view = 2131300845;

        public static final int mic_mute_btn = 2131300844;

        public static final int remote_control_view = 2131302103;

        public static final int remote_restart_view = 2131302105;

        public static final int remote_shutdown_view = 2131302106;


        public static final int sos_view = 2131302946;

        public static final int sos_contact_1_view = 2131302943;
        public static final int sos_contact_2_view = 2131302944;
        public static final int sos_contact_3_view = 2131302945;

        public static final int next_step_tv = 2131301357;
        public static final int scroll_view = 2131302664;

        public static final int communication = 2131298383;

        public static final int album = 2131296551;
        public static final int back = 2131296853;
        public static final int before_call_layout = 2131296906;
        public static final int calling_control_root_view = 2131298084;
        public static final int change_avatar_tv = 2131298193;
        public static final int close = 2131298342;
        public static final int create_tv = 2131298614;
        public static final int delete = 2131298716;
        public static final int divider = 2131298944;
        public static final int et_search = 2131299134;
        public static final int first_name = 2131299327;
        public static final int icon = 2131299694;
        public static final int iv_device_icon = 2131300098;
        public static final int message = 2131300831;
        public static final int name = 2131301132;
        public static final int number = 2131301537;
        public static final int oobe_member_rv = 2131301572;
        public static final int oobe_name_et = 2131301573;
        public static final int oobe_nickname_et = 2131301574;
        public static final int oobe_number_et = 2131301575;
        public static final int permission = 2131301770;
        public static final int photo = 2131301808;
        public static final int portrait = 2131301887;
        public static final int query_tip = 2131302000;
        public static final int root_layout = 2131302252;
        public static final int save = 2131302617;
        public static final int show_list_rv = 2131302886;
        public static final int top_divider_line = 2131303502;
        public static final int tv_device_locate = 2131303822;
        public static final int tv_device_nickname = 2131303825;
        public static final int tv_no_result = 2131303945;
        public static final int tv_query_title = 2131303973;
        public static final int tv_watch_number = 2131304131;
        public static final int video_mine = 2131304476;
        public static final int video_view = 2131304490;
    }

    public static final class style {
        private style() {
        }

        public static final int rtc_approval_detail_info_style1 = 2131821388;
        public static final int rtc_approval_detail_info_style2 = 2131821389;
        public static final int rtc_redpacket_share_desc_style1 = 2131821390;
        public static final int rtc_redpacket_share_desc_style2 = 2131821391;
        public static final int watch_avatar_bottomsheet = 2131821427;
        public static final int watch_avatar_bottomsheet_dialog = 2131821428;
        public static final int watch_contact_bottomsheet = 2131821429;
        public static final int watch_contact_bottomsheet_dialog = 2131821430;
        public static final int watch_contact_detail_back_style = 2131821431;
        public static final int watch_contact_detail_portrait_bg_style = 2131821432;
        public static final int watch_contact_detail_portrait_style = 2131821433;
    }

    public static final class layout {
        private layout() {
        }

        public static final int watch_alarm_clock_activity = 2131494918;

        public static final int watch_alarm_clock_item = 2131494921;
        public static final int watch_alarm_clock_edit_activity = 2131494919;
        public static final int watch_alarm_clock_edit_loop_activity = 2131494920;

        public static final int watch_class_edit_forbid_activity = 2131494923;

        public static final int watch_class_forbid_item = 2131494926;
        public static final int watch_class_edit_forbid_loop_activity = 2131494924;

        public static final int watch_class_forbid_activity = 2131494925;

        public static final int watch_contact_add_activity_layout = 2131494928;

        public static final int watch_contact_batch_add_activity_layout = 2131494930;

        public static final int watch_contact_select_view_item_batch = 2131494941;
        public static final int watch_contact_select_view_item_single = 2131494942;


        public static final int watch_contact_select_view_title_item = 2131494943;
        public static final int watch_contacts_activity = 2131494944;
        public static final int watch_contact_detail_titlebar_layout = 2131494934;

        public static final int watch_contact_item_member_title = 2131494936;


        public static final int watch_contact_item_normal_title = 2131494937;

        public static final int watch_contact_item_person = 2131494938;
        public static final int watch_device_qr_code_dialog_fragment = 2131494947;
        public static final int watch_device_name_edit_activity = 2131494946;

        public static final int watch_contact_invite_register_dialog_fragment = 2131494935;
        public static final int watch_name_edit_activity = 2131494948;
        public static final int watch_number_edit_activity = 2131494949;

        public static final int watch_contact_phone_edit_activity = 2131494940;
        public static final int watch_oobe_add_contact_show_item = 2131494950;
        public static final int watch_oobe_add_to_show_contacts_activity = 2131494951;
        public static final int watch_oobe_set_more_info_activity = 2131494952;
        public static final int watch_oobe_set_nickname_item = 2131494954;
        public static final int watch_oobe_set_nickname_activity = 2131494953;

        public static final int watch_qr_scan_help_activity = 2131494956;

        public static final int watch_remote_control_activity = 2131494957;

        public static final int watch_sos_number_activity = 2131494962;
        public static final int watch_contact_detail_activity = 2131494932;
        public static final int watch_alarm_clock_tail = 2131494922;
        public static final int watch_class_forbid_tail = 2131494927;
        public static final int watch_contact_add_dialog_fragment = 2131494929;
        public static final int watch_contact_create_activity = 2131494931;
        public static final int watch_contact_detail_communication_layout = 2131494933;
        public static final int watch_contact_name_edit_activity = 2131494939;
        public static final int watch_device_avatar_dialog_fragment = 2131494945;
        public static final int watch_phone_number_edit_activity = 2131494955;
        public static final int watch_rtc_call_activity = 2131494958;
        public static final int watch_rtc_call_before_call_controll_view = 2131494959;
        public static final int watch_rtc_call_calling_control_view = 2131494960;
        public static final int watch_setting_activity = 2131494961;
        public static final int watch_sos_number_edit_activity = 2131494963;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] WatchContactSelectView = {2130970081};
        public static final int WatchContactSelectView_watchItemType = 0;
    }

}
