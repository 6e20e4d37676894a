package com.baidu.duer.share;

public final class R {
    public static final class Id {
        public static final int iv_share_item = 2131300196;
        public static final int rv_share = 2131302347;
        public static final int share_dialog_cancel_btn = 2131302846;
        public static final int share_dialog_schematic_image = 2131302847;
        public static final int tv_share_item = 2131304014;

        private Id() {
        }
    }

    public static final class drawable {
        public static final int share_btn_bg = 2131236450;
        public static final int share_clipboard_icon = 2131236451;
        public static final int share_commnity_icon = 2131236452;
        public static final int share_community_delete_icon = 2131236453;
        public static final int share_community_report_icon = 2131236454;
        public static final int share_dialog_bg = 2131236455;
        public static final int share_down_icon = 2131236456;
        public static final int share_timeline_icon = 2131236457;
        public static final int share_weibo_icon = 2131236458;
        public static final int share_weixin_icon = 2131236459;

        private drawable() {
        }
    }

    public static final class layout {
        public static final int layout_bottom_share = 2131493746;
        public static final int layout_share_item = 2131493807;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755570;
        public static final int share_circle = 2131761767;
        public static final int share_install_weixin_hint = 2131761768;
        public static final int share_link = 2131761769;
        public static final int share_save_album = 2131761771;
        public static final int share_save_success = 2131761772;
        public static final int share_title = 2131761773;
        public static final int share_webo = 2131761775;
        public static final int share_weibo_not_install = 2131761776;
        public static final int share_weixin_not_install = 2131761777;
        public static final int share_wexin = 2131761778;
        public static final int vista_share_title = 2131762518;

        private string() {
        }
    }

    public static final class color {
        public static final int share_bottom_bg = 2131101814;
        public static final int share_bottom_cancel_color = 2131101815;
        public static final int share_bottom_divider_color = 2131101816;
        public static final int share_bottom_item_color = 2131101817;
        public static final int share_btn_bg_n = 2131101818;
        public static final int share_btn_bg_s = 2131101819;

        private color() {
        }
    }

    public static final class dimen {
        public static final int share_bottom_cancel_height = 2131167770;
        public static final int share_bottom_cancel_size = 2131167771;
        public static final int share_bottom_divider_height = 2131167772;
        public static final int share_bottom_item_size = 2131167773;
        public static final int share_bottom_item_txt_margin_bottom = 2131167774;
        public static final int share_bottom_item_txt_margin_top = 2131167775;
        public static final int share_bottom_items_margin = 2131167776;

        private dimen() {
        }
    }

    public static final class anim {
        public static final int share_dialog_enter = 2130772176;
        public static final int share_dialog_exit = 2130772177;

        private anim() {
        }
    }

    public static final class style {
        public static final int CustomBottomSheetDialogTheme = 2131820784;
        public static final int CustomBottomSheetStyle = 2131820785;
        public static final int share_dialog_animation = 2131821407;

        private style() {
        }
    }
}
