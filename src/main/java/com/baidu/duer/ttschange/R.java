package com.baidu.duer.ttschange;

public final class R {

    public static final class color {
        public static final int ttschange_select_mode_color = 2131101965;

        private color() {}
    }

    public static final class drawable {
        public static final int tts_playing_anim = 2131236970;
        public static final int tts_playing_anim_1 = 2131236971;
        public static final int tts_playing_anim_2 = 2131236972;
        public static final int tts_playing_anim_3 = 2131236973;
        public static final int tts_playing_anim_4 = 2131236974;
        public static final int tts_playing_anim_5 = 2131236975;
        public static final int tts_playing_anim_6 = 2131236976;
        public static final int tts_progress_style = 2131236977;
        public static final int tts_tips_close = 2131236978;
        public static final int tts_tips_warning = 2131236979;
        public static final int ttschange_arrow = 2131236980;
        public static final int ttschange_card_bg = 2131236981;
        public static final int ttschange_custom_audio_complete_enable = 2131236982;
        public static final int ttschange_custom_audio_complete_unenable = 2131236983;
        public static final int ttschange_custom_audio_icon = 2131236984;
        public static final int ttschange_custom_audio_play_enable = 2131236985;
        public static final int ttschange_custom_audio_play_unenable = 2131236986;
        public static final int ttschange_custom_audio_start = 2131236987;
        public static final int ttschange_custom_audio_stop = 2131236988;
        public static final int ttschange_custom_mode = 2131236989;
        public static final int ttschange_custom_text_icon = 2131236990;
        public static final int ttschange_not_selected_bg = 2131236991;
        public static final int ttschange_selected_bg = 2131236992;

        private drawable() {}
    }

    public static final class id {
        public static final int bottom_content = 2131297857;
        public static final int custom_audio = 2131298635;
        public static final int custom_audio_complete = 2131298636;
        public static final int custom_audio_complete_text = 2131298637;
        public static final int custom_audio_icon = 2131298638;
        public static final int custom_audio_play = 2131298639;
        public static final int custom_audio_play_text = 2131298640;
        public static final int custom_audio_start = 2131298641;
        public static final int custom_audio_start_text = 2131298642;
        public static final int custom_audio_sub_title = 2131298643;
        public static final int custom_audio_time = 2131298644;
        public static final int custom_audio_title = 2131298645;
        public static final int custom_audio_wave = 2131298646;
        public static final int custom_edit_text = 2131298647;
        public static final int custom_edit_text_count = 2131298648;
        public static final int custom_select_mode = 2131298660;
        public static final int custom_text = 2131298661;
        public static final int custom_text_icon = 2131298662;
        public static final int custom_text_sub_title = 2131298663;
        public static final int custom_text_title = 2131298664;
        public static final int custom_tts_container = 2131298666;
        public static final int custom_tts_list_container = 2131298667;
        public static final int network_error_view = 2131301337;
        public static final int tts_btn_custom = 2131303672;
        public static final int tts_change_item_hint = 2131303673;
        public static final int tts_change_item_title = 2131303674;
        public static final int tts_change_tips = 2131303675;
        public static final int tts_change_tips_title = 2131303676;
        public static final int tts_change_title_two = 2131303677;
        public static final int tts_common_dialog_cancel = 2131303678;
        public static final int tts_common_dialog_divider = 2131303679;
        public static final int tts_common_dialog_title = 2131303680;
        public static final int tts_common_right_btn = 2131303681;
        public static final int tts_content = 2131303682;
        public static final int tts_custom_edit_text = 2131303683;
        public static final int tts_custom_mode = 2131303684;
        public static final int tts_custom_text_create = 2131303685;
        public static final int tts_item_btn = 2131303687;
        public static final int tts_item_image = 2131303688;
        public static final int tts_list_container = 2131303689;
        public static final int tts_loading_view = 2131303690;
        public static final int tts_play_anim = 2131303691;
        public static final int tts_tips_close = 2131303692;
        public static final int tts_tips_warning = 2131303693;
        public static final int ttschange_delete = 2131303694;
        public static final int ttschange_mode_1 = 2131303695;
        public static final int ttschange_mode_2 = 2131303696;
        public static final int ttschange_mode_3 = 2131303697;
        public static final int ttschange_mode_4 = 2131303698;
        public static final int ttschange_mode_5 = 2131303699;
        public static final int ttschange_rename = 2131303700;

        private id() {}
    }

    public static final class layout {
        public static final int tts_common_dialog = 2131494862;
        public static final int tts_item = 2131494863;
        public static final int ttschange_activity = 2131494864;
        public static final int ttschange_activity_custom_audio = 2131494865;
        public static final int ttschange_activity_custom_text = 2131494866;
        public static final int ttschange_activity_select = 2131494867;
        public static final int ttschange_custom_select_view = 2131494868;
        public static final int ttschange_edit_text = 2131494869;
        public static final int ttschange_menu = 2131494870;

        private layout() {}
    }

    public static final class string {
        public static final int tts_change_dialog_title = 2131762357;
        public static final int tts_change_fail = 2131762358;
        public static final int tts_change_success = 2131762359;
        public static final int tts_is_config = 2131762362;
        public static final int tts_is_use = 2131762363;
        public static final int tts_not_find = 2131762364;
        public static final int tts_system_tips = 2131762365;
        public static final int tts_tips_battery_low = 2131762366;
        public static final int tts_tips_no_net = 2131762367;
        public static final int tts_tips_not_connect = 2131762368;
        public static final int tts_tips_please_connect = 2131762369;
        public static final int tts_tips_please_wait = 2131762370;
        public static final int tts_use = 2131762371;
        public static final int ttschange_add_custom_tips = 2131762372;
        public static final int ttschange_audition = 2131762373;
        public static final int ttschange_complete = 2131762374;
        public static final int ttschange_count_not_empty = 2131762375;
        public static final int ttschange_count_out = 2131762376;
        public static final int ttschange_create = 2131762377;
        public static final int ttschange_custom_audio = 2131762378;
        public static final int ttschange_custom_audio_content = 2131762379;
        public static final int ttschange_custom_count_out = 2131762380;
        public static final int ttschange_custom_record = 2131762381;
        public static final int ttschange_custom_text = 2131762382;
        public static final int ttschange_custom_text_content = 2131762383;
        public static final int ttschange_custom_tips = 2131762384;
        public static final int ttschange_mode_1 = 2131762385;
        public static final int ttschange_mode_2 = 2131762386;
        public static final int ttschange_mode_3 = 2131762387;
        public static final int ttschange_mode_4 = 2131762388;
        public static final int ttschange_mode_5 = 2131762389;
        public static final int ttschange_name_cannot_empty = 2131762390;
        public static final int ttschange_please_connect_net = 2131762391;
        public static final int ttschange_please_input = 2131762392;
        public static final int ttschange_please_input_chinese = 2131762393;
        public static final int ttschange_please_select = 2131762394;
        public static final int ttschange_please_select_audio = 2131762395;
        public static final int ttschange_record_tips = 2131762396;
        public static final int ttschange_retry_record = 2131762397;
        public static final int ttschange_save_audio = 2131762398;
        public static final int ttschange_start_record = 2131762399;
        public static final int ttschange_stop_record = 2131762400;
        public static final int ttschange_title = 2131762401;

        private string() {}
    }

    public static final class style {
        public static final int TTSProgressBar = 2131820974;

        private style() {}
    }
}
