package com.baidu.duer.superapp.player;

public final class R {
    public static final class ViewIds {
        public static final int title_bar = 0x7f091bc2;
        public static final int tv_total_time = 0x7f091e7c;
        public static final int tv_elapsed_time = 0x7f091d9f;
        public static final int tv_current = 0x7f091d79;
        public static final int tv_duration = 0x7f091d9d;
        public static final int tv_control_title = 0x7f091d76;
        public static final int volume_progressbar = 0x7f0920f0;
        public static final int volume_image = 0x7f0920ee;
        public static final int content = 0x7f0908ec;
        public static final int guide_right_text = 0x7f090cc5;
        public static final int guide_right_image = 0x7f090cc4;
        public static final int guide_center_text = 0x7f090cae;
        public static final int guide_center_left = 0x7f090cad;
        public static final int guide_center_image = 0x7f090cac;
        public static final int guide_left_text = 0x7f090cba;
        public static final int container = 0x7f0908e8;
        public static final int cl_media_control = 0x7f0907f8;

        public static final int guide_layout = 0x7f090cb5;
        public static final int control_layout = 0x7f090909;
        public static final int bright_progressbar = 0x7f090661;

        public static final int progress_bar = 0x7f09162a;
        public static final int iv_play_pause = 0x7f090f4e;
        public static final int iv_next = 0x7f090f47;
        public static final int iv_control_back = 0x7f090ef9;
        public static final int iv_volume = 0x7f090f96;
        public static final int iv_full_screen = 0x7f090f13;
        public static final int duration_image_tip = 0x7f090ab8;
        public static final int duration_progressbar = 0x7f090ab9;
        public static final int seek_bar = 0x7f091967;

        public static final int start = 0x7f091a7f;
        public static final int stop = 0x7f091aa0;

        private ViewIds() {
        }
    }

    public static final class color {

        public static final int player_text_color = 0x7f060739;

        private color() {
        }
    }

    public static final class drawable {

        public static final int player_dialog_progress = 0x7f081363;
        public static final int player_full_screen_btn = 0x7f081364;
        public static final int player_guide_controller_double_click = 0x7f081365;
        public static final int player_guide_controller_updown_left = 0x7f081366;
        public static final int player_guide_controller_updown_right = 0x7f081367;
        public static final int player_mini_screen_btn = 0x7f081368;
        public static final int player_next_btn = 0x7f081369;
        public static final int player_pause_btn = 0x7f081371;
        public static final int player_play_btn = 0x7f081372;
        public static final int player_progress_bar = 0x7f081373;
        public static final int player_seek_bar = 0x7f081374;
        public static final int player_seek_bar_thumb = 0x7f081375;

        public static final int player_video_bnt_bg = 0x7f081377;
        public static final int player_video_dialog_progress_bg = 0x7f081378;
        public static final int player_video_fullscreen_bnt_bg = 0x7f081379;
        public static final int player_video_seekbar_circle_point = 0x7f08137a;
        public static final int player_video_volume_bg = 0x7f08137b;
        public static final int player_video_volume_progress_bg = 0x7f08137c;

        public static final int video_backward_icon = 0x7f081892;

        public static final int video_brightness_6_white_36dp = 0x7f081893;
        public static final int video_forward_icon = 0x7f081895;
        public static final int video_mute_icon = 0x7f081896;
        public static final int video_player_pause_btn = 0x7f081897;
        public static final int video_player_playing_btn = 0x7f081898;
        public static final int video_volume_icon = 0x7f0818a4;

        private drawable() {
        }
    }

    public static final class layout {
        public static final int player_guide_controller_layout = 0x7f0c06b9;

        public static final int player_media_controller = 0x7f0c06ba;

        public static final int player_test_activity = 0x7f0c06bb;



        public static final int player_video_brightness_dialog = 0x7f0c06bc;
        public static final int player_video_progress_dialog = 0x7f0c06bd;
        public static final int player_video_volume_dialog = 0x7f0c06be;

        private layout() {
        }
    }

    public static final class string {
        public static final int player_disable_query = 0x7f101780;
        public static final int player_guide_double_click = 0x7f101781;
        public static final int player_guide_left = 0x7f101782;
        public static final int player_guide_right = 0x7f101783;

        private string() {
        }
    }

    public static final class style {
        public static final int PlayerDialogProgress = 0x7f110173;
        public static final int PlayerHorizontalProgressBar = 0x7f110174;
        public static final int PlayerPopupToastAnim = 0x7f110175;
        public static final int PlayerProgressBar = 0x7f110176;
        public static final int PlayerSeekBar = 0x7f110177;

        private style() {
        }
    }
}
