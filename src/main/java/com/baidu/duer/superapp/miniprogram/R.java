package com.baidu.duer.superapp.miniprogram;

public final class R {
    public static final class color {
        private color() {
        }

        public static final int miniprogram_dialog_link_protocol = 2131100590;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int miniprogram_note_dialog_bg = 2131233318;
    }

    public static final class id {
        private id() {
        }

        public static final int tv_cancel = 2131303773;
        public static final int tv_content = 2131303797;
        public static final int tv_subtitle = 2131304033;
        public static final int tv_sure = 2131304035;
        public static final int tv_title = 2131304051;
        public static final int v_line = 2131304434;
        public static final int v_line_h = 2131304435;
    }

    public static final class layout {
        private layout() {
        }

        public static final int miniprogram_activity_note_dialog = 2131493959;
    }

    public static final class string {
        private string() {
        }

        public static final int miniprogram_dialog_note_cancel = 2131759136;
        public static final int miniprogram_dialog_note_content = 2131759137;
        public static final int miniprogram_dialog_note_subtitle = 2131759138;
        public static final int miniprogram_dialog_note_sure = 2131759139;
        public static final int miniprogram_dialog_note_title = 2131759140;
    }
}
