package com.baidu.duer.superapp.timbre;

public final class R {
    public static final class attr {
        public static final int max = 0x7f04034d;

        public static final int roundColor = 0x7f04045a;

        public static final int roundProgressColor = 0x7f04045e;

        public static final int roundWidth = 0x7f040465;

        private attr() {
        }
    }

    public static final class dimen {
        public static final int timbre_item_width = 0x7f070aaf;

        public static final int timbre_text_margin = 0x7f070ab0;

        public static final int timbre_text_width = 0x7f070ab1;

        public static final int timbre_text_width_demi = 0x7f070ab2;

        public static final int timbre_viewpager_width = 0x7f070ab3;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int timbre_anim_auto = 0x7f081785;

        public static final int timbre_auto_bg = 0x7f081786;

        public static final int timbre_auto_icon_1 = 0x7f081787;

        public static final int timbre_auto_icon_2 = 0x7f081788;

        public static final int timbre_auto_icon_3 = 0x7f081789;

        public static final int timbre_auto_normal = 0x7f08178a;

        public static final int timbre_auto_selected = 0x7f08178b;

        public static final int timbre_detection_bg = 0x7f08178c;

        public static final int timbre_guide_icon_1 = 0x7f08178d;

        public static final int timbre_guide_icon_2 = 0x7f08178e;

        public static final int timbre_guide_icon_3 = 0x7f08178f;

        public static final int timbre_guide_icon_4 = 0x7f081790;

        public static final int timbre_guide_selected = 0x7f081791;

        public static final int timbre_guide_start_record = 0x7f081792;

        public static final int timbre_next_record_bg = 0x7f081793;

        public static final int timbre_pause_icon = 0x7f081794;

        public static final int timbre_progress_bg = 0x7f081795;

        public static final int timbre_record_bg = 0x7f081796;

        public static final int timbre_record_done_icon = 0x7f081797;

        public static final int timbre_record_hint_bg = 0x7f081798;

        public static final int timbre_record_next = 0x7f081799;

        public static final int timbre_record_play_bg = 0x7f08179a;

        public static final int timbre_recording_icon = 0x7f08179b;

        public static final int timbre_red_point = 0x7f08179c;

        public static final int timbre_reload_icon = 0x7f08179d;

        public static final int timbre_start_record = 0x7f08179e;

        public static final int timbre_start_record_bg = 0x7f08179f;

        public static final int timbre_try_listener = 0x7f0817a0;

        private drawable() {
        }
    }

    public static final class id {
        public static final int check_voice_layout = 0x7f0907ae;

        public static final int content_layout = 0x7f0908f9;

        public static final int detect_image = 0x7f0909c2;

        public static final int down_image = 0x7f090a99;

        public static final int go = 0x7f090c84;

        public static final int groupradio = 0x7f090c96;

        public static final int guide_check = 0x7f090caf;

        public static final int guide_check_text = 0x7f090cb0;

        public static final int guide_icon_1 = 0x7f090cb1;

        public static final int guide_icon_2 = 0x7f090cb2;

        public static final int guide_icon_3 = 0x7f090cb3;

        public static final int guide_icon_4 = 0x7f090cb4;

        public static final int guide_layout_1 = 0x7f090cb6;

        public static final int guide_layout_2 = 0x7f090cb7;

        public static final int guide_layout_3 = 0x7f090cb8;

        public static final int guide_layout_4 = 0x7f090cb9;

        public static final int guide_text = 0x7f090cc7;

        public static final int info_layout = 0x7f090dfe;

        public static final int loading = 0x7f0910e9;

        public static final int loading_layout = 0x7f0910f5;

        public static final int name = 0x7f09130c;

        public static final int network_image = 0x7f0913da;

        public static final int next_img = 0x7f0913ea;

        public static final int next_layout = 0x7f0913eb;

        public static final int next_text = 0x7f0913ef;

        public static final int play_img = 0x7f0915d6;

        public static final int play_text = 0x7f0915dc;

        public static final int play_text_img = 0x7f0915dd;

        public static final int progress_layout = 0x7f091636;

        public static final int radia_id1 = 0x7f091674;

        public static final int radia_id2 = 0x7f091675;

        public static final int record_hint = 0x7f0916a5;

        public static final int record_layout = 0x7f0916a7;

        public static final int record_progress = 0x7f0916a8;

        public static final int record_red_point = 0x7f0916a9;

        public static final int recording_layout = 0x7f0916ab;

        public static final int retry = 0x7f0916ff;

        public static final int retry_layout = 0x7f091700;

        public static final int send = 0x7f091978;

        public static final int start_img = 0x7f091a85;

        public static final int start_text = 0x7f091a88;

        public static final int timbre_auto_text = 0x7f091b7d;

        public static final int timbre_progress = 0x7f091b7e;

        public static final int timbre_record_hint_layout = 0x7f091b7f;

        public static final int timbre_select = 0x7f091b80;

        public static final int title = 0x7f091bb9;

        public static final int title_layout = 0x7f091bcb;

        public static final int try_layout = 0x7f091ce7;

        public static final int view_pager = 0x7f092038;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_env_detection_layout = 0x7f0c002b;

        public static final int activity_record_timbre_layout = 0x7f0c0042;

        public static final int activity_timbre_guide_layout = 0x7f0c004d;

        public static final int activity_timbre_info_layout = 0x7f0c004e;

        public static final int timbre_progress_item = 0x7f0c078f;

        private layout() {
        }
    }

    public static final class string {
        public static final int timbre_app_name = 0x7f101c1e;

        public static final int timbre_check_voice = 0x7f101c1f;

        public static final int timbre_comfirm = 0x7f101c20;

        public static final int timbre_comfirm_content = 0x7f101c21;

        public static final int timbre_comfirm_continue_record = 0x7f101c22;

        public static final int timbre_comfirm_direct_back = 0x7f101c23;

        public static final int timbre_comfirm_prot_content = 0x7f101c24;

        public static final int timbre_comfirm_protocal = 0x7f101c25;

        public static final int timbre_comfirm_title = 0x7f101c26;

        public static final int timbre_done_text_1 = 0x7f101c27;

        public static final int timbre_done_text_10 = 0x7f101c28;

        public static final int timbre_done_text_11 = 0x7f101c29;

        public static final int timbre_done_text_12 = 0x7f101c2a;

        public static final int timbre_done_text_13 = 0x7f101c2b;

        public static final int timbre_done_text_14 = 0x7f101c2c;

        public static final int timbre_done_text_15 = 0x7f101c2d;

        public static final int timbre_done_text_16 = 0x7f101c2e;

        public static final int timbre_done_text_17 = 0x7f101c2f;

        public static final int timbre_done_text_18 = 0x7f101c30;

        public static final int timbre_done_text_2 = 0x7f101c31;

        public static final int timbre_done_text_3 = 0x7f101c32;

        public static final int timbre_done_text_4 = 0x7f101c33;

        public static final int timbre_done_text_5 = 0x7f101c34;

        public static final int timbre_done_text_6 = 0x7f101c35;

        public static final int timbre_done_text_7 = 0x7f101c36;

        public static final int timbre_done_text_8 = 0x7f101c37;

        public static final int timbre_done_text_9 = 0x7f101c38;

        public static final int timbre_env_detection = 0x7f101c39;

        public static final int timbre_env_detection_dialog_cancel = 0x7f101c3a;

        public static final int timbre_env_detection_dialog_ok = 0x7f101c3b;

        public static final int timbre_env_detection_failed = 0x7f101c3c;

        public static final int timbre_env_detection_reload = 0x7f101c3d;

        public static final int timbre_env_detection_retry = 0x7f101c3e;

        public static final int timbre_env_detection_timeout = 0x7f101c3f;

        public static final int timbre_guide_near_more_pass = 0x7f101c40;

        public static final int timbre_guide_near_pass = 0x7f101c41;

        public static final int timbre_guide_title = 0x7f101c42;

        public static final int timbre_record_again = 0x7f101c43;

        public static final int timbre_record_auto_read = 0x7f101c44;

        public static final int timbre_record_dis_near = 0x7f101c45;

        public static final int timbre_record_dis_not_quiet = 0x7f101c46;

        public static final int timbre_record_done = 0x7f101c47;

        public static final int timbre_record_end = 0x7f101c48;

        public static final int timbre_record_err_other = 0x7f101c49;

        public static final int timbre_record_faster = 0x7f101c4a;

        public static final int timbre_record_guide_1_desc = 0x7f101c4b;

        public static final int timbre_record_guide_1_title = 0x7f101c4c;

        public static final int timbre_record_guide_2_desc = 0x7f101c4d;

        public static final int timbre_record_guide_2_title = 0x7f101c4e;

        public static final int timbre_record_guide_3_desc = 0x7f101c4f;

        public static final int timbre_record_guide_3_title = 0x7f101c50;

        public static final int timbre_record_guide_4_desc = 0x7f101c51;

        public static final int timbre_record_guide_4_title = 0x7f101c52;

        public static final int timbre_record_micro_error = 0x7f101c53;

        public static final int timbre_record_network_err = 0x7f101c54;

        public static final int timbre_record_next = 0x7f101c55;

        public static final int timbre_record_next_hint = 0x7f101c56;

        public static final int timbre_record_noise = 0x7f101c57;

        public static final int timbre_record_normal_speed = 0x7f101c58;

        public static final int timbre_record_play_pcm = 0x7f101c59;

        public static final int timbre_record_rec_failed = 0x7f101c5a;

        public static final int timbre_record_red_error = 0x7f101c5b;

        public static final int timbre_record_red_more_error = 0x7f101c5c;

        public static final int timbre_record_slow = 0x7f101c5d;

        public static final int timbre_record_sound_small = 0x7f101c5e;

        public static final int timbre_record_start = 0x7f101c5f;

        public static final int timbre_record_stop_pcm = 0x7f101c60;

        public static final int timbre_record_store_failed = 0x7f101c61;

        public static final int timbre_record_suc_1 = 0x7f101c62;

        public static final int timbre_record_suc_2 = 0x7f101c63;

        public static final int timbre_record_suc_3 = 0x7f101c64;

        public static final int timbre_record_suc_4 = 0x7f101c65;

        public static final int timbre_record_text_error = 0x7f101c66;

        public static final int timbre_record_title = 0x7f101c67;

        public static final int timbre_record_user_info = 0x7f101c68;

        public static final int timbre_recording = 0x7f101c69;

        public static final int timbre_start_record = 0x7f101c6a;

        private string() {
        }
    }

    public static final class styleable {
        public static final int[] TimbreProgress = {0x7f04034d, 0x7f04045a, 0x7f04045e, 0x7f040465};
        public static final int TimbreProgress_max = 0;
        public static final int TimbreProgress_roundColor = 1;
        public static final int TimbreProgress_roundProgressColor = 2;
        public static final int TimbreProgress_roundWidth = 3;

        private styleable() {
        }
    }

}
