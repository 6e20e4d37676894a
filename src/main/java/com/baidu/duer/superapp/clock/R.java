package com.baidu.duer.superapp.clock;

public final class R {
    public static final class layout {
        public static final int clock_empty_layout = 2131493345;
        public static final int clock_item_layout = 2131493346;
        public static final int clock_render_clock_card = 2131493347;
        public static final int clock_special_empty_item_layout = 2131493348;

        private layout() {
        }
    }

    public static final class id {
        public static final int cl_add_clock = 2131298267;
        public static final int cl_no_network = 2131298305;
        public static final int iv_clock_more = 2131300079;
        public static final int ll_no_network = 2131300530;
        public static final int srv_content = 2131303027;
        public static final int status_switch = 2131303063;
        public static final int tv_content = 2131303797;
        public static final int tv_event = 2131303845;
        public static final int tv_more = 2131303925;
        public static final int tv_no_network = 2131303944;
        public static final int tv_repeat = 2131303989;
        public static final int tv_time = 2131304042;
        public static final int tv_title = 2131304051;

        private id() {
        }
    }

    public static final class drawable {
        public static final int clock_card_add_clock_icon = 2131231828;
        public static final int clock_card_bottom_right_bg = 2131231829;
        public static final int clock_card_more = 2131231830;
        public static final int clock_card_no_network_bg = 2131231831;
        public static final int clock_card_no_network_icon = 2131231832;
        public static final int clock_card_top_left_bg = 2131231833;
        public static final int clock_empty_item_add_bg = 2131231834;
        public static final int clock_render_clock_card_btn_bg = 2131231835;
        public static final int clock_report_bg = 2131231836;
        public static final int clock_report_goto_icon = 2131231837;
        public static final int clock_report_icon = 2131231838;

        private drawable() {
        }
    }

    public static final class string {
        public static final int clock_card_add_clock = 2131756557;
        public static final int clock_card_more = 2131756558;
        public static final int clock_card_no_network = 2131756559;
        public static final int clock_card_title = 2131756560;
        public static final int clock_empty_item_add = 2131756561;
        public static final int clock_empty_item_clock = 2131756562;
        public static final int clock_no_network = 2131756563;

        private string() {
        }
    }

    public static final class color {
        public static final int clock_no_network_text_color = 2131100207;
        public static final int clock_refresh_text_color = 2131100208;

        private color() {
        }
    }
}
