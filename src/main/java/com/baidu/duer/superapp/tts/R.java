package com.baidu.duer.superapp.tts;

public final class R {

    public static final class array {
        private array() {
        }

        public static final int tts_hint_arr = 2130903072;
    }

    public static final class id {
        private id() {
        }

        public static final int asrBgLayout = 2131296715;
        public static final int tv_asr_hint_content = 2131303753;
        public static final int tv_asr_hint_text = 2131303754;
        public static final int tv_asr_hint_title = 2131303755;
        public static final int wave_view = 2131304737;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int tts_ars_dialog_height = 2131167952;
        public static final int tts_ars_dialog_height_total = 2131167953;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int tts_asr_dialog_bg = 2131236969;
    }

    public static final class layout {
        private layout() {
        }

        public static final int tts_asr_card_view = 2131494860;
        public static final int tts_asr_card_view_top = 2131494861;
    }

    public static final class string {
        private string() {
        }

        public static final int tts_hint_first_asr = 2131762360;
    }
}
