package com.baidu.duer.superapp.ad;

public final class R {

    public static final class color {
        public static final int ad_black_70 = 2131099930;
        public static final int ad_comment_detail_content_like_num = 2131099931;
        public static final int ad_comment_detail_content_like_num_pressed = 2131099932;
        public static final int ad_mini_video_offline_shade_color = 2131099933;
        public static final int ad_pull_refresh_result_text_color = 2131099935;
        public static final int ad_tab_indicator_color = 2131099936;
        public static final int ad_tab_selected_text_color = 2131099937;
        public static final int ad_tab_unselected_text_color = 2131099938;
        public static final int ad_white_text = 2131099939;

        private color() {
        }
    }

    public static final class dimen {
        public static final int ad_auto_car_feed_tab_margin = 2131165341;
        public static final int ad_auto_car_feed_tab_margin_both = 2131165342;
        public static final int ad_auto_car_feed_tab_margin_left = 2131165343;
        public static final int ad_dialog_btns_height = 2131165344;
        public static final int ad_feed_half_screen_empty_view_margin_top = 2131165345;
        public static final int ad_feed_half_screen_loading_view_margin_top = 2131165346;
        public static final int ad_feed_tab_selected_font_size = 2131165347;
        public static final int ad_feed_tab_unselected_font_size = 2131165348;
        public static final int ad_home_tab_height = 2131165349;
        public static final int ad_mini_video_detail_tipe_title_maxwidth = 2131165350;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ad_logo_for_xuzhang = 2131230821;
        public static final int app_splash_ad_deep_logo = 2131231203;
        public static final int app_splash_ad_jump_bg = 2131231204;
        public static final int app_splash_ad_light_logo = 2131231205;
        public static final int app_splash_arrow = 2131231206;
        public static final int app_splash_finger = 2131231207;
        public static final int app_splash_gradient_bg = 2131231208;
        public static final int app_splash_logo = 2131231209;
        public static final int app_splash_shake = 2131231210;
        public static final int app_splash_skip_bg = 2131231211;
        public static final int adv_bg_splash_logo = 2131230850;
        public static final int adv_feed_header_bg = 2131230851;
        public static final int adv_float_ad_close_icon = 2131230852;
        public static final int adv_report = 2131230853;
        public static final int adv_splash_blue_logo = 2131230854;
        public static final int adv_splash_jump_tp_app_btn_bg = 2131230855;
        public static final int adv_splash_jump_tp_btn_img = 2131230856;
        public static final int adv_splash_white_logo = 2131230857;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btn_add_data = 2131297910;
        public static final int draw_style1_frame = 2131298981;
        public static final int draw_style1_frame2 = 2131298982;
        public static final int draw_style1_report = 2131298983;
        public static final int feed_root = 2131299248;
        public static final int fl_close_click_container = 2131299361;
        public static final int iv_content = 2131300088;
        public static final int iv_jump_tp = 2131300147;
        public static final int ll_card_content = 2131300489;
        public static final int ll_jump_tp = 2131300520;
        public static final int pb_load_more_progress = 2131301764;
        public static final int rv_demo = 2131302336;
        public static final int splash_animation_bg = 2131303002;
        public static final int splash_arrow = 2131303003;
        public static final int splash_bottom_layout = 2131303004;
        public static final int splash_img = 2131303006;
        public static final int splash_lighting_view = 2131303008;
        public static final int splash_logo = 2131303009;
        public static final int splash_shake_image = 2131303010;
        public static final int splash_shake_layout = 2131303011;
        public static final int splash_skip = 2131303012;
        public static final int splash_text = 2131303013;
        public static final int splash_video = 2131303015;
        public static final int text_idle = 2131303254;
        public static final int tv_jump_tp = 2131303899;
        public static final int tv_load_more_tip = 2131303903;

        private id() {
        }
    }

    public static final class layout {
        public static final int adv_activity_feed_demo_main = 2131492979;
        public static final int adv_bd_content_activity = 2131492980;
        public static final int adv_feed_ad_card_layout = 2131492981;
        public static final int adv_feed_ad_header_card_layout = 2131492982;
        public static final int adv_float_ad_view_layout = 2131492983;
        public static final int adv_fragment_feed = 2131492984;
        public static final int adv_sample_activity_recyclerview = 2131492985;
        public static final int adv_sample_layout_recycler_load_more_view = 2131492986;
        public static final int adv_sample_layout_recycler_normal_view = 2131492987;
        public static final int adv_splash_activity = 2131492988;

        private layout() {
        }
    }

    public static final class string {
        public static final int adv_feed_header_text = 2131755114;
        public static final int adv_feed_refresh_content = 2131755115;

        private string() {
        }
    }

    public static final class xml {
        public static final int adv_provider_paths = 2131951616;

        private xml() {
        }
    }
}
