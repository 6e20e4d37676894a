package com.baidu.duer.superapp.qrscan;

public final class R {

    public static final class color {
        public static final int qr_scan_tip_text_color = 2131101519;
        public static final int result_view = 2131101529;
        public static final int viewfinder_mask = 2131101970;

        private color() {
        }
    }

    public static final class dimen {
        public static final int device_qrscan_text_size = 2131165853;
        public static final int title_height = 2131167924;
        public static final int title_text_size = 2131167926;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int qrscan_arrow_bg = 2131235788;
        public static final int qrscan_arrow_down = 2131235789;
        public static final int qrscan_arrow_up = 2131235790;
        public static final int qrscan_hint_layout_bg = 2131235791;
        public static final int qrscan_open_album = 2131235792;
        public static final int qrscan_scan_line = 2131235793;
        public static final int qrscan_scan_mask = 2131235794;

        private drawable() {
        }
    }

    public static final class id {
        public static final int back = 2131296853;
        public static final int bottom_scroll = 2131297870;
        public static final int capture_layout = 2131298106;
        public static final int device_qrscan_album_decode_failed = 2131298833;
        public static final int device_qrscan_auto_focus = 2131298834;
        public static final int device_qrscan_decode = 2131298835;
        public static final int device_qrscan_decode_album = 2131298836;
        public static final int device_qrscan_decode_failed = 2131298837;
        public static final int device_qrscan_decode_get_album = 2131298838;
        public static final int device_qrscan_decode_succeeded = 2131298839;
        public static final int device_qrscan_launch_product_query = 2131298840;
        public static final int device_qrscan_quit = 2131298841;
        public static final int device_qrscan_restart_preview = 2131298842;
        public static final int device_qrscan_return_scan_result = 2131298843;
        public static final int iv_loading = 2131300156;
        public static final int iv_select_album = 2131300188;
        public static final int preview_view = 2131301907;
        public static final int qrcode_scan_tip_text = 2131301991;
        public static final int scan_arrow = 2131302638;
        public static final int scan_guide = 2131302639;
        public static final int scan_guide_layout = 2131302640;
        public static final int scan_guide_tv = 2131302641;
        public static final int scan_line = 2131302642;
        public static final int titleBar = 2131303357;
        public static final int tv_help = 2131303877;
        public static final int tv_title = 2131304051;
        public static final int viewfinder_view = 2131304519;

        private id() {
        }
    }

    public static final class integer {
        public static final int device_qrscan_capture_mask_tip_margin = 2131361810;

        private integer() {
        }
    }

    public static final class layout {
        public static final int qrscan_capture = 2131494628;
        public static final int qrscan_hint_bottom_layout = 2131494629;

        private layout() {
        }
    }

    public static final class raw {
        public static final int qrscan_beep = 2131689517;
        public static final int qrscan_hint = 2131689518;
        public static final int watch_qrscan_hint = 2131689526;

        private raw() {
        }
    }

    public static final class string {
        public static final int capture_help = 2131756114;
        public static final int capture_hint = 2131756117;
        public static final int capture_not_found_qr = 2131756171;
        public static final int capture_tip_text = 2131756219;
        public static final int capture_title_text = 2131756220;
        public static final int capture_toast_decode_album_failed = 2131756221;

        private string() {
        }
    }
}
