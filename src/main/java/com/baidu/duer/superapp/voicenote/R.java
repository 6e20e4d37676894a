package com.baidu.duer.superapp.voicenote;

/**
 * 资源索引
 */
public final class R {
    public static final class drawable {
        public static final int voicenote_card = 2131237037;

        public static final int voicenote_card_bg = 2131237038;

        public static final int voicenote_ear = 2131237039;

        public static final int voicenote_pause = 2131237040;

        public static final int voicenote_phone = 2131237041;

        public static final int voicenote_scroll_bar = 2131237042;

        public static final int voicenote_seek_bar_trumb = 2131237043;

        public static final int voicenote_seekbar = 2131237044;

        public static final int voicenote_seekbar_bg = 2131237045;

        public static final int voicenote_seekbar_thumb = 2131237046;

        public static final int voicenote_start = 2131237047;

        private drawable() {
        }
    }

    public static final class id {
        private id() {
        }

        public static final int audio_record_view = 2131296764;

        public static final int audio_voice_view = 2131296786;

        public static final int audio_voice_view_no_data = 2131296787;

        public static final int dialog_loading_text = 2131298908;

        public static final int dialog_loading_view = 2131298909;

        public static final int note_item_content = 2131301405;

        public static final int note_item_tag = 2131301406;

        public static final int note_item_time = 2131301407;

        public static final int note_item_title = 2131301408;

        public static final int note_item_voice_time = 2131301409;

        public static final int voice_note_content = 2131304613;
        public static final int voice_note_delete = 2131304614;
        public static final int voice_note_detail_head_bg = 2131304615;
        public static final int voice_note_detail_pcm_button = 2131304616;
        public static final int voice_note_detail_seekbar = 2131304617;
        public static final int voice_note_divider = 2131304618;

        public static final int voice_note_list = 2131304623;
        public static final int voice_note_list_empty_image = 2131304624;
        public static final int voice_note_list_empty_sub_text = 2131304625;
        public static final int voice_note_list_empty_text = 2131304626;

        public static final int voice_note_pcm_time = 2131304627;
        public static final int voice_note_pcm_trumb_time = 2131304628;

        public static final int voice_note_rename = 2131304629;

        public static final int voice_note_select_phone = 2131304635;
        public static final int voice_note_start = 2131304636;
        public static final int voice_note_time = 2131304637;

        public static final int voice_record_source = 2131304643;
    }

    public static final class layout {
        private layout() {
        }

        public static final int voice_note_list_item = 2131494901;

        public static final int voicenote_activity_detail = 2131494902;

        public static final int voicenote_activity_list = 2131494903;

        public static final int voicenote_activity_record = 2131494904;

        public static final int voicenote_loading_dialog = 2131494905;

        public static final int voicenote_menu = 2131494906;
    }

    public static final class string {
        private string() {
        }

        public static final int voice_note_conntect_tws_tips = 2131762581;

        public static final int voice_note_delete = 2131762582;

        public static final int voice_note_export = 2131762583;

        public static final int voice_note_mobile_phone_tips = 2131762584;

        public static final int voice_note_mode_warning_tts = 2131762585;

        public static final int voice_note_right_title = 2131762586;

        public static final int voice_note_save = 2131762587;

        public static final int voice_note_title = 2131762588;

        public static final int voice_note_tws_phone = 2131762589;

        public static final int voice_note_tws_phone_tips = 2131762590;

        public static final int voice_note_tws_start = 2131762591;
    }
}
