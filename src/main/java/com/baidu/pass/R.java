package com.baidu.pass;

public final class R {
    public R() {
    }

    public static final class style {
        public static final int pass_base_ui_common_dialog_style = 2131821376;

        private style() {
        }
    }

    public static final class layout {
        public static final int pass_sdk_base_ui_common_dialog = 2131494571;

        private layout() {
        }
    }

    public static final class id {
        public static final int negative_btn = 2131301282;
        public static final int pass_base_ui_dialog_content = 2131301727;
        public static final int pass_base_ui_dialog_horizontal_split_line = 2131301728;
        public static final int pass_base_ui_dialog_root_view = 2131301729;
        public static final int pass_base_ui_dialog_title = 2131301730;
        public static final int pass_base_ui_dialog_vertical_split_line = 2131301731;
        public static final int pass_base_ui_first_btn_layout = 2131301732;
        public static final int positive_btn = 2131301894;

        private id() {
        }
    }

    public static final class drawable {
        public static final int pass_base_ui_common_dialog_bg = 2131235611;
        public static final int pass_base_ui_common_dialog_dark_bg = 2131235612;

        private drawable() {
        }
    }

    public static final class color {
        public static final int pass_base_ui_dialog_bg_color = 2131101459;
        public static final int pass_base_ui_dialog_bg_dark_color = 2131101460;
        public static final int pass_base_ui_dialog_content_text_color = 2131101461;
        public static final int pass_base_ui_dialog_content_text_dark_color = 2131101462;
        public static final int pass_base_ui_dialog_negative_btn_text_color = 2131101463;
        public static final int pass_base_ui_dialog_negative_btn_text_dark_color = 2131101464;
        public static final int pass_base_ui_dialog_positive_btn_text_color = 2131101465;
        public static final int pass_base_ui_dialog_positive_btn_text_dark_color = 2131101466;
        public static final int pass_base_ui_dialog_split_line_color = 2131101467;
        public static final int pass_base_ui_dialog_split_line_dark_color = 2131101468;
        public static final int pass_base_ui_dialog_title_dark_text_color = 2131101469;
        public static final int pass_base_ui_dialog_title_text_color = 2131101470;

        private color() {
        }
    }
}
