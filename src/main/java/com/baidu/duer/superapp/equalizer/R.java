package com.baidu.duer.superapp.equalizer;

public final class R {
  public static final class color {
    public static final int equalizer_page_bg = 0x7f06031f;

    private color() {
    }
  }

  public static final class drawable {
    public static final int device_eq_switch_track = 0x7f0805ed;

    public static final int equalizer_after_custom = 0x7f080782;

    public static final int equalizer_analysing_bg = 0x7f080783;

    public static final int equalizer_anim_bg = 0x7f080784;

    public static final int equalizer_before_custom = 0x7f080785;

    public static final int equalizer_custom_progress_bar = 0x7f080786;

    public static final int equalizer_ears_wear = 0x7f080787;

    public static final int equalizer_heard = 0x7f080788;

    public static final int equalizer_homepage_bg = 0x7f080789;

    public static final int equalizer_not_heard = 0x7f08078a;

    public static final int equalizer_notes_bg = 0x7f08078b;

    public static final int equalizer_notes_listen = 0x7f08078c;

    public static final int equalizer_retest = 0x7f08078d;

    public static final int equalizer_switch_thumb = 0x7f08078e;

    public static final int equalizer_switch_thumb_disable = 0x7f08078f;

    public static final int equalizer_switch_thumb_enable = 0x7f080790;

    public static final int equalizer_switch_trach_off_disable = 0x7f080791;

    public static final int equalizer_switch_trach_on_disable = 0x7f080792;

    public static final int equalizer_test_complete = 0x7f080793;

    public static final int equalizer_text_color_selector = 0x7f080794;

    private drawable() {
    }
  }

  public static final class string {
    public static final int equalizer_custom_btn_complete = 0x7f100b7f;

    public static final int equalizer_custom_btn_next = 0x7f100b80;

    public static final int equalizer_custom_can_hear_tip_didi = 0x7f100b81;

    public static final int equalizer_custom_can_hear_tip_dongdong = 0x7f100b82;

    public static final int equalizer_custom_can_not_hear_tip_didi = 0x7f100b83;

    public static final int equalizer_custom_can_not_hear_tip_dongdong = 0x7f100b84;

    public static final int equalizer_custom_error_tip = 0x7f100b85;

    public static final int equalizer_custom_heard_btn = 0x7f100b86;

    public static final int equalizer_custom_not_heard_btn = 0x7f100b87;

    public static final int equalizer_custom_not_retest_btn = 0x7f100b88;

    public static final int equalizer_custom_progress = 0x7f100b89;

    public static final int equalizer_custom_ready_tip = 0x7f100b8a;

    public static final int equalizer_custom_retest_tip = 0x7f100b8b;

    public static final int equalizer_custom_success_tip = 0x7f100b8c;

    public static final int equalizer_dialog_confirm = 0x7f100b8d;

    public static final int equalizer_distribution_corner_0 = 0x7f100b8e;

    public static final int equalizer_distribution_corner_1 = 0x7f100b8f;

    public static final int equalizer_distribution_corner_2 = 0x7f100b90;

    public static final int equalizer_distribution_corner_3 = 0x7f100b91;

    public static final int equalizer_distribution_corner_4 = 0x7f100b92;

    public static final int equalizer_error_toast_timeout_to_click = 0x7f100b93;

    public static final int equalizer_exit_tip = 0x7f100b94;

    public static final int equalizer_homepage_btn = 0x7f100b95;

    public static final int equalizer_homepage_btn_re_custom = 0x7f100b96;

    public static final int equalizer_homepage_eq_after = 0x7f100b97;

    public static final int equalizer_homepage_eq_before = 0x7f100b98;

    public static final int equalizer_homepage_eq_model = 0x7f100b99;

    public static final int equalizer_homepage_switch_label = 0x7f100b9a;

    public static final int equalizer_homepage_switch_text = 0x7f100b9b;

    public static final int equalizer_homepage_tip = 0x7f100b9c;

    public static final int equalizer_notes_tip_1 = 0x7f100b9d;

    public static final int equalizer_notes_tip_2 = 0x7f100b9e;

    public static final int equalizer_notes_tip_3 = 0x7f100b9f;

    public static final int equalizer_notes_tip_4 = 0x7f100ba0;

    public static final int equalizer_page_title_custom = 0x7f100ba1;

    public static final int equalizer_page_title_home = 0x7f100ba2;

    public static final int equalizer_page_title_notes = 0x7f100ba3;

    public static final int equalizer_page_title_success = 0x7f100ba4;

    public static final int equalizer_play_music_query_text = 0x7f100ba5;

    public static final int equalizer_start_test_btn = 0x7f100ba6;

    public static final int equalizer_state_not_open = 0x7f100ba7;

    public static final int equalizer_state_open = 0x7f100ba8;

    public static final int equalizer_success_device_name_label = 0x7f100ba9;

    public static final int equalizer_success_switch_label = 0x7f100baa;

    public static final int equalizer_success_switch_tip = 0x7f100bab;

    public static final int equalizer_toast_suggest_volume = 0x7f100bac;

    public static final int equalizer_trylisten_pauese = 0x7f100bad;

    public static final int equalizer_trylisten_play = 0x7f100bae;

    public static final int equalizer_trylisten_save_and_use = 0x7f100baf;

    private string() {
    }
  }

  public static final class raw {
    public static final int equalizer_listen_test_fc0 = 0x7f0f0021;

    public static final int equalizer_listen_test_fc1 = 0x7f0f0022;

    public static final int equalizer_listen_test_fc2 = 0x7f0f0023;

    public static final int equalizer_listen_test_fc3 = 0x7f0f0024;

    public static final int equalizer_listen_test_fc4 = 0x7f0f0025;

    public static final int equalizer_try_listen_music = 0x7f0f0026;

    public static final int equalizer_voice_anim = 0x7f0f0027;

    private raw() {
    }
  }

  public static final class ViewId {
    public static final int anim_view = 0x7f09016d;

    public static final int anim_view_holder = 0x7f09016e;

    public static final int audio_data_model_tv = 0x7f0901d8;

    public static final int bottom_btn_lay = 0x7f090638;

    public static final int current_count = 0x7f090941;

    public static final int eq_switch = 0x7f090b2a;

    public static final int eq_view = 0x7f090b2b;

    public static final int i_want_to_customize = 0x7f090d5a;

    public static final int img_bg = 0x7f090dde;

    public static final int iv_setting_common_back = 0x7f090f5f;

    public static final int listen_model_lay = 0x7f09106f;

    public static final int max_count = 0x7f0911b3;

    public static final int placeholder = 0x7f0915c0;

    public static final int progress = 0x7f091626;

    public static final int re_customize = 0x7f091694;

    public static final int re_test = 0x7f091695;

    public static final int retest = 0x7f0916fe;

    public static final int save_and_use = 0x7f0918dc;

    public static final int sound_desp = 0x7f091a24;

    public static final int sound_tv = 0x7f091a28;

    public static final int switch_tip = 0x7f091aeb;

    public static final int tip = 0x7f091b93;

    public static final int tip_1 = 0x7f091b97;

    public static final int tip_2 = 0x7f091b98;

    public static final int tip_3 = 0x7f091b99;

    public static final int tip_4 = 0x7f091b9a;

    public static final int tip_tv = 0x7f091bb3;

    public static final int tip_tv2 = 0x7f091bb4;

    public static final int titleBar = 0x7f091bbd;

    public static final int try_Listen = 0x7f091ce5;

    public static final int tv_1 = 0x7f091d32;

    public static final int tv_setting_common_title = 0x7f091e49;

    private ViewId() {
    }
  }

  public static final class layout {
    public static final int equalizer_fragment_eq_custom = 0x7f0c030a;

    public static final int equalizer_fragment_eq_notes = 0x7f0c030b;

    public static final int equalizer_fragment_eq_success = 0x7f0c030c;

    public static final int equalizer_fragment_equalizer_homepage = 0x7f0c030d;

    private layout() {
    }
  }
}
