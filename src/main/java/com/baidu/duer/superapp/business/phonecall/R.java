package com.baidu.duer.superapp.business.phonecall;

/**
 * Wrapper class for R of phonecall module
 */
public final class R {
    public static final class anim {
        public static final int phonecall_slide_in_bottom = 0x7f0100b0;
        public static final int phonecall_slide_out_bottom = 0x7f0100b1;
        private anim() {
        }
    }


    public static final class color {
        public static final int phonecall_contact_select_title = 0x7f060737;
        public static final int phonecall_list_item_divider = 0x7f060738;
        private color() {}
    }

    public static final class dimen {
        public static final int phonecall_blank_view_height = 0x7f0709b7;
        public static final int phonecall_card_hint_ic_margin = 0x7f0709b8;
        public static final int phonecall_card_hint_text_size = 0x7f0709b9;
        public static final int phonecall_contact_select_view_title_height = 0x7f0709ba;
        public static final int phonecall_contact_select_view_title_margin_top = 0x7f0709bb;
        public static final int phonecall_list_item_blank_height = 0x7f0709bc;
        public static final int phonecall_list_item_detail_tv_index_margin_left = 0x7f0709bd;
        public static final int phonecall_list_item_detail_tv_index_margin_right = 0x7f0709be;
        public static final int phonecall_list_item_detail_tv_number_margin_bottom = 0x7f0709bf;
        public static final int phonecall_list_item_detail_tv_type_margin_bottom = 0x7f0709c0;
        public static final int phonecall_list_item_detail_tv_type_margin_top = 0x7f0709c1;
        public static final int phonecall_list_item_divider_height = 0x7f0709c2;
        public static final int phonecall_list_item_divider_width = 0x7f0709c3;
        public static final int phonecall_list_item_name_margin_bottom = 0x7f0709c4;
        public static final int phonecall_list_item_name_margin_top = 0x7f0709c5;
        public static final int phonecall_list_item_name_tv_name_margin_left = 0x7f0709c6;
        private dimen() {}
    }

    public static final class drawable {
        public static final int phonecall_card_hint_ic = 0x7f08133e;
        public static final int phonecall_list_item_background = 0x7f08133f;
        public static final int phonecall_list_item_background_pressed = 0x7f081340;
        private drawable() {}
    }

    public static final class id {
        public static final int hint_layout = 0x7f090d0f;
        public static final int iv_phonecall_contact_select_back = 0x7f090f4a;
        public static final int phonecall_contact_select_view_blank = 0x7f0915ad;
        public static final int phonecall_contact_select_view_title = 0x7f0915ae;
        public static final int root_view = 0x7f09176d;
        public static final int text_phone_call = 0x7f091b59;
        public static final int tv_index = 0x7f091dd5;
        public static final int tv_name = 0x7f091dfa;
        public static final int tv_number = 0x7f091e0f;
        public static final int tv_type = 0x7f091e90;
        public static final int view_divider = 0x7f092032;
        private id() {}
    }

    public static final class layout {
        public static final int phonecall_activity_phone_call_select = 0x7f0c06ae;
        public static final int phonecall_card = 0x7f0c06af;
        public static final int phonecall_contact_select_tts_hint = 0x7f0c06b0;
        public static final int phonecall_contact_select_view_title = 0x7f0c06b1;
        public static final int phonecall_list_item_phone_call_blank = 0x7f0c06b2;
        public static final int phonecall_list_item_phone_call_detail = 0x7f0c06b3;
        public static final int phonecall_list_item_phone_call_name = 0x7f0c06b4;
        private layout() {}
    }

    public static final class string {
        public static final int phonecall_cannot_find_number = 0x7f101772;
        public static final int phonecall_contact_select_view_title = 0x7f101773;
        public static final int phonecall_hint_phone_call = 0x7f101774;
        private string() {}
    }

    public static final class style {
        public static final int PhoneCallSelectAnimation = 0x7f110162;
        public static final int PhoneCallSelectTheme = 0x7f110163;
        private style() {}
    }

}
