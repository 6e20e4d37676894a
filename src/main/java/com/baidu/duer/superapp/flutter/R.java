package com.baidu.duer.superapp.flutter;

public final class R {
    public static final class IdResources {
        private IdResources() {
        }

        public static final int flutter_layout = 0x7f090c3b;
    }

    public static final class anim {
        private anim() {
        }

        public static final int flutter_page_alpha_in = 0x7f01005c;
        public static final int flutter_page_alpha_out = 0x7f01005d;
        public static final int flutter_page_bottom_in = 0x7f01005e;
        public static final int flutter_page_bottom_out = 0x7f01005f;
        public static final int flutter_page_left_in = 0x7f010060;
        public static final int flutter_page_left_out = 0x7f010061;
        public static final int flutter_page_right_in = 0x7f010062;
        public static final int flutter_page_right_out = 0x7f010063;
        public static final int flutter_page_top_in = 0x7f010064;
        public static final int flutter_page_top_out = 0x7f010065;
    }

    public static final class integer {
        private integer() {
        }

        public static final int flutter_page_anim_duration = 0x7f0a0016;
    }

    public static final class layout {
        private layout() {
        }

        public static final int flutter_dialog_fragment = 0x7f0c0355;
    }

    public static final class string {
        private string() {
        }

        public static final int flutter_send_success = 0x7f100c9b;
    }

    public static final class style {
        private style() {
        }

        public static final int FlutterActivityTheme = 0x7f11010e;
        public static final int flutter_dialog_activity_theme = 0x7f110312;
        public static final int flutter_full_screen_dialog_theme = 0x7f110313;
    }
}
