package com.baidu.duer.superapp.voiceprint;

public final class R {
    public static final class color {
        public static final int facevoiceprint_dialog_confirm_textcolor = 2131100452;
        public static final int facevoiceprint_root_bg = 2131100453;

        private color() {
        }
    }

    public static final class dimen {
        public static final int facevoiceprint_device_picture_width_height = 2131165896;
        public static final int facevoiceprint_linespacing_bigger_extra = 2131165897;
        public static final int facevoiceprint_linespacing_little_extra = 2131165898;
        public static final int facevoiceprint_operate_btn_margin_bottom = 2131165899;
        public static final int facevoiceprint_portrait_width_height = 2131165900;
        public static final int facevoiceprint_prepare_guide_laber_marginTop = 2131165901;
        public static final int facevoiceprint_prepare_guide_text_marginleft = 2131165902;
        public static final int facevoiceprint_progress_stroke_height = 2131165903;
        public static final int facevoiceprint_progress_width_height = 2131165904;
        public static final int facevoiceprint_titlebar_height = 2131165905;
        public static final int facevoiceprint_training_content_marginTop = 2131165906;
        public static final int facevoiceprint_training_picture_marginTop = 2131165907;
        public static final int facevoiceprint_training_wave_height = 2131165908;
        public static final int facevoiceprint_training_wave_visible_width_height = 2131165909;
        public static final int facevoiceprint_training_wave_width = 2131165910;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int faceprint_bg_avatar_face_id = 2131232698;
        public static final int faceprint_bottun_solid_bg_face = 2131232699;
        public static final int faceprint_checkbox_selected = 2131232700;
        public static final int faceprint_checkbox_selector = 2131232701;
        public static final int facevoiceprint_name_delete = 2131232702;
        public static final int voiceprint_audio_pause = 2131237048;
        public static final int voiceprint_audio_play = 2131237049;
        public static final int voiceprint_botton_hollow_bg = 2131237050;
        public static final int voiceprint_bottun_solid_bg = 2131237051;
        public static final int voiceprint_checkbox_selected = 2131237052;
        public static final int voiceprint_checkbox_selector = 2131237053;
        public static final int voiceprint_checkbox_unselect = 2131237054;
        public static final int voiceprint_congratulation_icon = 2131237055;
        public static final int voiceprint_content_bg = 2131237056;
        public static final int voiceprint_default_portrait = 2131237057;
        public static final int voiceprint_device_enable_bg = 2131237058;
        public static final int voiceprint_disable_close = 2131237059;
        public static final int voiceprint_enable_close = 2131237060;
        public static final int voiceprint_enable_open = 2131237061;
        public static final int voiceprint_enable_selector = 2131237062;
        public static final int voiceprint_guide_sequence_bg = 2131237063;
        public static final int voiceprint_menu_dialog_bg = 2131237064;
        public static final int voiceprint_portrait_cover_bg = 2131237065;
        public static final int voiceprint_root_top_bg = 2131237066;
        public static final int voiceprint_show_training_device_bg = 2131237067;
        public static final int voiceprint_titlebar_back = 2131237068;
        public static final int voiceprint_titlebar_menu = 2131237069;
        public static final int voiceprint_training_tick_01 = 2131237070;
        public static final int voiceprint_training_tick_02 = 2131237071;
        public static final int voiceprint_training_tick_03 = 2131237072;
        public static final int voiceprint_training_tick_animation = 2131237073;
        public static final int voiceprint_training_wave_bg = 2131237074;
        public static final int voiceprint_training_wave_cover = 2131237075;

        private drawable() {
        }
    }

    public static final class id {
        public static final int agree_icon = 2131296483;
        public static final int agree_text = 2131296484;
        public static final int back = 2131296853;
        public static final int bgPortrait = 2131296910;
        public static final int bottom = 2131297843;
        public static final int bottom_layout = 2131297863;
        public static final int cancel = 2131298093;
        public static final int cl_content = 2131298283;
        public static final int complete = 2131298488;
        public static final int congratulation = 2131298510;
        public static final int congratulation_bg = 2131298511;
        public static final int congratulation_top = 2131298512;
        public static final int container = 2131298536;
        public static final int content = 2131298540;
        public static final int content_bottom = 2131298547;
        public static final int delete = 2131298716;
        public static final int device_bg = 2131298765;
        public static final int device_name = 2131298802;
        public static final int divider_item = 2131298954;
        public static final int divider_menu = 2131298956;
        public static final int edit_name = 2131299027;
        public static final int edit_name_divider = 2131299028;
        public static final int enable = 2131299082;
        public static final int enable_tip = 2131299086;
        public static final int enable_titile = 2131299087;
        public static final int guide = 2131299483;
        public static final int guide1_laber = 2131299485;
        public static final int guide1_text = 2131299486;
        public static final int guide2_laber = 2131299488;
        public static final int guide2_text = 2131299489;
        public static final int guide3_laber = 2131299491;
        public static final int guide3_text = 2131299492;
        public static final int guide4_laber = 2131299493;
        public static final int guide4_text = 2131299494;
        public static final int guide5_laber = 2131299495;
        public static final int guide5_text = 2131299496;
        public static final int guide_line = 2131299515;
        public static final int input = 2131299846;
        public static final int later = 2131300304;
        public static final int limit_tip = 2131300430;
        public static final int loading = 2131300585;
        public static final int menu = 2131300827;
        public static final int middle = 2131300848;
        public static final int name = 2131301132;
        public static final int name_top = 2131301136;
        public static final int nsLayout = 2131301419;
        public static final int others = 2131301620;
        public static final int pause = 2131301757;
        public static final int picture = 2131301819;
        public static final int play = 2131301834;
        public static final int portrait = 2131301887;
        public static final int portrait_bg = 2131301888;
        public static final int portrait_cover = 2131301889;
        public static final int position = 2131301893;
        public static final int prepare = 2131301901;
        public static final int prepare_barrier = 2131301902;
        public static final int progress = 2131301926;
        public static final int progress_text = 2131301945;
        public static final int protocol = 2131301962;
        public static final int protocol_layout = 2131301963;
        public static final int rerecord = 2131302122;
        public static final int rerecord_tip = 2131302123;
        public static final int save = 2131302617;
        public static final int start = 2131303039;
        public static final int subtitle = 2131303093;
        public static final int tick = 2131303292;
        public static final int tip = 2131303315;
        public static final int tip_top = 2131303346;
        public static final int title = 2131303353;
        public static final int titlebar = 2131303388;
        public static final int titlebar_name = 2131303396;
        public static final int top = 2131303492;
        public static final int user_name = 2131304413;
        public static final int wave = 2131304735;
        public static final int wave_layout = 2131304736;

        private id() {
        }
    }

    public static final class layout {
        public static final int faceprint_manage_recorded_fragment = 2131493652;
        public static final int faceprint_manage_unrecord_fragment = 2131493653;
        public static final int faceprint_manage_visit_fragment = 2131493654;
        public static final int faceprint_menu_dialog_fragment = 2131493655;
        public static final int faceprint_training_complete_fragment = 2131493656;
        public static final int faceprint_training_prepare_fragment = 2131493657;
        public static final int facevoiceprint_base_activity = 2131493658;
        public static final int facevoiceprint_name_change_fragment = 2131493659;
        public static final int voiceprint_manage_recorded_fragment = 2131494907;
        public static final int voiceprint_manage_unrecord_fragment = 2131494908;
        public static final int voiceprint_manage_visit_fragment = 2131494909;
        public static final int voiceprint_menu_dialog_fragment = 2131494910;
        public static final int voiceprint_titlebar_layout = 2131494911;
        public static final int voiceprint_training_complete_fragment = 2131494912;
        public static final int voiceprint_training_prepare_fragment = 2131494913;
        public static final int voiceprint_training_show_fragment = 2131494914;
        public static final int voiceprint_training_speaker_fragment = 2131494915;

        private layout() {
        }
    }

    public static final class string {
        public static final int facevoiceprint_change_name_anti_porn_check_failed = 2131758075;
        public static final int facevoiceprint_change_name_failed = 2131758076;
        public static final int facevoiceprint_change_name_hint = 2131758077;
        public static final int facevoiceprint_change_name_illegal_length_tip = 2131758078;
        public static final int facevoiceprint_change_name_illegal_symbol_tip = 2131758079;
        public static final int facevoiceprint_change_name_save = 2131758080;
        public static final int facevoiceprint_change_name_tip = 2131758081;
        public static final int facevoiceprint_change_name_title = 2131758082;
        public static final int facevoiceprint_complete_confirm = 2131758083;
        public static final int facevoiceprint_complete_congratulation_face = 2131758084;
        public static final int facevoiceprint_complete_congratulation_voice = 2131758085;
        public static final int facevoiceprint_complete_tip_format = 2131758086;
        public static final int facevoiceprint_confirm = 2131758087;
        public static final int facevoiceprint_detail_delete_failed_voice = 2131758088;
        public static final int facevoiceprint_detail_delete_tip_face = 2131758089;
        public static final int facevoiceprint_detail_delete_tip_pay_face = 2131758090;
        public static final int facevoiceprint_detail_delete_tip_voice = 2131758091;
        public static final int facevoiceprint_detail_delete_title_face = 2131758092;
        public static final int facevoiceprint_detail_disable_visit_voice = 2131758093;
        public static final int facevoiceprint_detail_enable_face = 2131758094;
        public static final int facevoiceprint_detail_enable_num_exceed_confirm_voice = 2131758095;
        public static final int facevoiceprint_detail_enable_num_exceed_voice = 2131758096;
        public static final int facevoiceprint_detail_enable_tip_format_face = 2131758097;
        public static final int facevoiceprint_detail_enable_tip_format_voice = 2131758098;
        public static final int facevoiceprint_detail_enable_visit_voice = 2131758099;
        public static final int facevoiceprint_detail_enable_voice = 2131758100;
        public static final int facevoiceprint_detail_limit_tip_voice = 2131758101;
        public static final int facevoiceprint_detail_rerecord_tip_voice = 2131758102;
        public static final int facevoiceprint_detail_rerecord_voice = 2131758103;
        public static final int facevoiceprint_dialog_cancel = 2131758104;
        public static final int facevoiceprint_dialog_delete_face = 2131758105;
        public static final int facevoiceprint_dialog_delete_voice = 2131758106;
        public static final int facevoiceprint_dialog_protocol_face = 2131758107;
        public static final int facevoiceprint_dialog_protocol_voice = 2131758108;
        public static final int facevoiceprint_dialog_user_detail = 2131758109;
        public static final int facevoiceprint_name_format_face = 2131758110;
        public static final int facevoiceprint_name_format_voice = 2131758111;
        public static final int facevoiceprint_prepare_guide = 2131758112;
        public static final int facevoiceprint_prepare_guide1_face = 2131758113;
        public static final int facevoiceprint_prepare_guide1_laber = 2131758114;
        public static final int facevoiceprint_prepare_guide1_voice = 2131758115;
        public static final int facevoiceprint_prepare_guide2_face = 2131758116;
        public static final int facevoiceprint_prepare_guide2_laber = 2131758117;
        public static final int facevoiceprint_prepare_guide2_voice = 2131758118;
        public static final int facevoiceprint_prepare_guide3_face = 2131758119;
        public static final int facevoiceprint_prepare_guide3_laber = 2131758120;
        public static final int facevoiceprint_prepare_guide3_voice = 2131758121;
        public static final int facevoiceprint_prepare_guide4 = 2131758122;
        public static final int facevoiceprint_prepare_guide4_laber = 2131758123;
        public static final int facevoiceprint_prepare_guide5 = 2131758124;
        public static final int facevoiceprint_prepare_guide5_laber = 2131758125;
        public static final int facevoiceprint_prepare_invalid = 2131758126;
        public static final int facevoiceprint_prepare_start = 2131758127;
        public static final int facevoiceprint_prepare_subtitle = 2131758128;
        public static final int facevoiceprint_prepare_tip = 2131758129;
        public static final int facevoiceprint_prepare_title = 2131758130;
        public static final int facevoiceprint_recognize_title_face = 2131758131;
        public static final int facevoiceprint_title_face = 2131758132;
        public static final int facevoiceprint_title_voice = 2131758133;
        public static final int facevoiceprint_training_error_confirm = 2131758134;
        public static final int facevoiceprint_training_error_face = 2131758135;
        public static final int facevoiceprint_training_error_voice = 2131758136;
        public static final int facevoiceprint_training_exit_continue_face = 2131758137;
        public static final int facevoiceprint_training_exit_continue_voice = 2131758138;
        public static final int facevoiceprint_training_exit_face = 2131758139;
        public static final int facevoiceprint_training_exit_tip_face = 2131758140;
        public static final int facevoiceprint_training_exit_tip_title_face = 2131758141;
        public static final int facevoiceprint_training_exit_tip_voice = 2131758142;
        public static final int facevoiceprint_training_exit_voice = 2131758143;
        public static final int facevoiceprint_training_guide_format = 2131758144;
        public static final int facevoiceprint_training_progress_format = 2131758145;
        public static final int facevoiceprint_training_show_tip = 2131758146;
        public static final int facevoiceprint_visit_recorded_face = 2131758147;
        public static final int facevoiceprint_visit_recorded_voice = 2131758148;
        public static final int facevoiceprint_visit_unrecord_face = 2131758149;
        public static final int facevoiceprint_visit_unrecord_voice = 2131758150;
        public static final int facevoiceprint_welcome_agree_protocol_voice = 2131758151;
        public static final int facevoiceprint_welcome_change_selected_device = 2131758152;
        public static final int facevoiceprint_welcome_change_selected_device_confirm = 2131758153;
        public static final int facevoiceprint_welcome_other_voice = 2131758154;
        public static final int facevoiceprint_welcome_prepare_tip_cancel = 2131758155;
        public static final int facevoiceprint_welcome_prepare_tip_confirm = 2131758156;
        public static final int facevoiceprint_welcome_prepare_tip_format = 2131758157;
        public static final int facevoiceprint_welcome_protocol_tip_face = 2131758158;
        public static final int facevoiceprint_welcome_protocol_tip_voice = 2131758159;
        public static final int facevoiceprint_welcome_record_later = 2131758160;
        public static final int facevoiceprint_welcome_record_later_tip = 2131758161;
        public static final int facevoiceprint_welcome_record_later_tip_confirm = 2131758162;
        public static final int facevoiceprint_welcome_record_others_face = 2131758163;
        public static final int facevoiceprint_welcome_record_others_voice = 2131758164;
        public static final int facevoiceprint_welcome_self_voice = 2131758165;
        public static final int facevoiceprint_welcome_service_protocol_face = 2131758166;
        public static final int facevoiceprint_welcome_service_protocol_voice = 2131758167;
        public static final int facevoiceprint_welcome_start_training = 2131758168;
        public static final int facevoiceprint_welcome_tip_face = 2131758169;
        public static final int facevoiceprint_welcome_tip_format_face = 2131758170;
        public static final int facevoiceprint_welcome_tip_format_voice = 2131758171;
        public static final int facevoiceprint_welcome_unsupported_user = 2131758172;

        private string() {
        }
    }

    public static final class style {
        public static final int facevoiceprint_bottomsheet = 2131821317;
        public static final int facevoiceprint_bottomsheet_dialog = 2131821318;
        public static final int facevoiceprint_content = 2131821319;
        public static final int facevoiceprint_device_name = 2131821320;
        public static final int facevoiceprint_device_picture = 2131821321;
        public static final int facevoiceprint_device_tip = 2131821322;
        public static final int facevoiceprint_guide_laber = 2131821323;
        public static final int facevoiceprint_guide_text = 2131821324;
        public static final int facevoiceprint_operate_button = 2131821325;
        public static final int facevoiceprint_portrait = 2131821326;
        public static final int facevoiceprint_progress = 2131821327;
        public static final int facevoiceprint_tip = 2131821328;
        public static final int facevoiceprint_username = 2131821329;

        private style() {
        }
    }
}
