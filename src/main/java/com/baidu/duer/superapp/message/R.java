package com.baidu.duer.superapp.message;

public final class R {
    public static final class id {
        private id() {
        }

        public static final int tv_delete = 2131303813;
        public static final int fl_delete = 2131299363;
        public static final int root_layout = 2131302252;
        public static final int action_tv = 2131296375;
        public static final int layout_header = 2131300345;
        public static final int cl_content = 2131298283;
        public static final int tv_reply = 2131303990;
        public static final int layout_origin_comment = 2131300361;
        public static final int tv_origin_comment = 2131303954;
        public static final int iv_source_icon = 2131300200;
        public static final int tv_source_title = 2131304026;
        public static final int tv_source_author = 2131304025;
        public static final int ll_content = 2131300495;
        public static final int icon_iv = 2131299709;
        public static final int title_tv = 2131303384;
        public static final int desc_tv = 2131298734;
        public static final int time_tv = 2131303309;
        public static final int loading_iv = 2131300596;
        public static final int portraits_layout = 2131301892;
        public static final int swipe_layout = 2131303131;
        public static final int action_layout = 2131296367;
    }

    public static final class layout {
        private layout() {
        }

        public static final int message_msg_list_activity = 2131493957;
        public static final int message_msg_delete_view = 2131493956;
        public static final int message_msg_card_header_view = 2131493953;
        public static final int message_msg_comment_card_view = 2131493955;
        public static final int message_msg_card_view = 2131493954;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int message_card_layer_list = 2131233296;
        public static final int message_comment_card_origin_area_bg = 2131233297;
        public static final int message_delete_view_style = 2131233298;
        public static final int message_msg_card_bg = 2131233300;
        public static final int message_msg_card_comment_like_icon = 2131233301;
        public static final int message_msg_card_loading = 2131233302;
        public static final int message_msg_icon_placeholder = 2131233303;
        public static final int message_msg_image_placeholder = 2131233304;
        public static final int message_msg_list_empty = 2131233305;
        public static final int message_msg_portraint_placeholder = 2131233306;
    }

    public static final class string {
        private string() {
        }

        public static final int message_delete_button_text = 2131759102;
        public static final int message_delete_dialog_cancel = 2131759103;
        public static final int message_delete_dialog_confirm = 2131759104;
        public static final int message_delete_dialog_fail_toast = 2131759105;
        public static final int message_delete_dialog_message = 2131759106;
        public static final int message_delete_dialog_success_toast = 2131759107;
        public static final int message_delete_dialog_title = 2131759108;
        public static final int message_comment_like = 2131759099;
        public static final int message_comment_origin_content = 2131759100;
        public static final int message_comment_reply = 2131759101;
        public static final int message_message_list_empty = 2131759111;
        public static final int message_message_list_title = 2131759112;
        public static final int message_not_supported = 2131759114;
    }
}
