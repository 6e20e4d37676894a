package com.baidu.duer.superapp.calltranscription;

public final class R {
  private R() {}

  public static final class id {
   private id() {
   }

   public static final int audio_record_view = 0x7f0901fc;
   public static final int audio_voice_view = 0x7f090212;
   public static final int audio_voice_view_no_data = 0x7f090213;
   public static final int bottom_call = 0x7f09063c;
   public static final int bottom_calling = 0x7f09063d;
   public static final int bottom_content = 0x7f090641;
   public static final int bottom_mute_text = 0x7f09064b;
   public static final int bottom_text = 0x7f090655;
   public static final int call_recording_start = 0x7f0906eb;
   public static final int call_trans_asr_phone = 0x7f0906f8;
   public static final int call_trans_call_phone = 0x7f0906f9;
   public static final int call_trans_cancel = 0x7f0906fa;
   public static final int call_trans_control_btn = 0x7f0906fc;
   public static final int call_trans_detail_head_bg = 0x7f0906fe;
   public static final int call_trans_detail_pcm_button = 0x7f0906ff;
   public static final int call_trans_detail_seekbar = 0x7f090700;
   public static final int call_trans_details_list = 0x7f090701;
   public static final int call_trans_dialog_title = 0x7f090702;
   public static final int call_trans_export_cancel = 0x7f090703;
   public static final int call_trans_export_copy = 0x7f090704;
   public static final int call_trans_export_mp3 = 0x7f090705;
   public static final int call_trans_export_txt = 0x7f090706;
   public static final int call_trans_language_selector = 0x7f090707;
   public static final int call_trans_list_empty_image = 0x7f090708;
   public static final int call_trans_mute_btn = 0x7f090709;
   public static final int call_trans_pcm_time = 0x7f09070a;
   public static final int call_trans_pcm_trumb_time = 0x7f09070b;
   public static final int call_trans_phone = 0x7f09070c;
   public static final int call_trans_query_call = 0x7f09070d;
   public static final int call_trans_recording_title = 0x7f09070e;
   public static final int call_trans_recording_title_divider = 0x7f09070f;
   public static final int call_trans_recording_title_icon = 0x7f090710;
   public static final int call_trans_search = 0x7f090711;
   public static final int call_trans_search_cancel = 0x7f090712;
   public static final int call_trans_search_delete = 0x7f090713;
   public static final int call_trans_search_edit = 0x7f090714;
   public static final int call_trans_search_empty = 0x7f090715;
   public static final int call_trans_search_empty_image = 0x7f090716;
   public static final int call_trans_search_empty_sub_title = 0x7f090717;
   public static final int call_trans_search_empty_title = 0x7f090718;
   public static final int call_trans_search_history = 0x7f090719;
   public static final int call_trans_search_list = 0x7f09071a;
   public static final int call_trans_stop = 0x7f09071b;
   public static final int call_trans_time = 0x7f09071c;
   public static final int call_trans_tips_cancel = 0x7f09071d;
   public static final int call_trans_tips_content = 0x7f09071e;
   public static final int call_trans_tips_icon = 0x7f09071f;
   public static final int call_trans_tips_time = 0x7f090720;
   public static final int call_trans_title = 0x7f090721;
   public static final int calltrans_delete = 0x7f090725;
   public static final int calltrans_network_tips = 0x7f090726;
   public static final int calltrans_rename = 0x7f090727;
   public static final int calltrans_tips_close = 0x7f090729;
   public static final int calltrans_tips_title = 0x7f09072a;
   public static final int calltrans_tips_warning = 0x7f09072b;
   public static final int details_list = 0x7f0909c1;
   public static final int divider = 0x7f090a80;
   public static final int extra_arrows = 0x7f090b7a;
   public static final int fragment_call_trans_recording = 0x7f090c52;
   public static final int item_btn = 0x7f090e6a;
   public static final int item_content = 0x7f090e71;
   public static final int item_hint_text = 0x7f090e7e;
   public static final int item_icon = 0x7f090e80;
   public static final int item_icon_tap = 0x7f090e82;
   public static final int item_red = 0x7f090ea3;
   public static final int item_sub_title = 0x7f090eb0;
   public static final int item_sub_title_tips = 0x7f090eb1;
   public static final int item_title = 0x7f090eb6;
   public static final int language_dialog_cancel = 0x7f090fc5;
   public static final int language_dialog_picker = 0x7f090fc6;
   public static final int language_dialog_select = 0x7f090fc7;
   public static final int language_dialog_title = 0x7f090fc8;
   public static final int middle_content = 0x7f0911f2;
   public static final int note_item_content = 0x7f09141d;
   public static final int note_item_tag = 0x7f09141e;
   public static final int note_item_time = 0x7f09141f;
   public static final int note_item_title = 0x7f091420;
   public static final int note_item_voice_time = 0x7f091421;
   public static final int recycler_list = 0x7f0916b5;
   public static final int search_history_delete = 0x7f091918;
   public static final int search_history_list = 0x7f09191c;
   public static final int search_history_title = 0x7f09191d;
   public static final int title = 0x7f091bb9;
   public static final int title_back = 0x7f091bc1;
   public static final int title_search = 0x7f091bd2;
 }

  public static final class drawable {
   private drawable() {
   }

   public static final int calltrans_asr = 0x7f08036d;
   public static final int calltrans_btn_bg = 0x7f08036e;
   public static final int calltrans_call_phone = 0x7f08036f;
   public static final int calltrans_call_query = 0x7f080370;
   public static final int calltrans_call_stop = 0x7f080371;
   public static final int calltrans_cancel = 0x7f080372;
   public static final int calltrans_dialog_arrows = 0x7f080373;
   public static final int calltrans_dialog_btn_bg = 0x7f080374;
   public static final int calltrans_dialog_cancel = 0x7f080375;
   public static final int calltrans_down_arrows = 0x7f080376;
   public static final int calltrans_edit_bg = 0x7f080377;
   public static final int calltrans_icon_1 = 0x7f080378;
   public static final int calltrans_icon_2 = 0x7f080379;
   public static final int calltrans_item_bg_blue = 0x7f08037a;
   public static final int calltrans_item_bg_white = 0x7f08037b;
   public static final int calltrans_list_btn_bg = 0x7f08037c;
   public static final int calltrans_mute = 0x7f08037d;
   public static final int calltrans_notification_setting = 0x7f08037e;
   public static final int calltrans_phone = 0x7f08037f;
   public static final int calltrans_search_edit_bg = 0x7f080380;
   public static final int calltrans_search_history = 0x7f080381;
   public static final int calltrans_seek_bar_trumb = 0x7f080382;
   public static final int calltrans_seekbar = 0x7f080383;
   public static final int calltrans_seekbar_bg = 0x7f080384;
   public static final int calltrans_seekbar_thumb = 0x7f080385;
   public static final int calltrans_start = 0x7f080386;
   public static final int calltrans_stop = 0x7f080387;
   public static final int calltrans_tips_close = 0x7f080388;
   public static final int calltrans_tips_warning = 0x7f080389;
   public static final int calltrans_titlebar_cancel = 0x7f08038a;
   public static final int calltrans_titlebar_search = 0x7f08038b;
   public static final int calltrans_unmute = 0x7f08038c;
   public static final int calltrans_up_arrows = 0x7f08038d;
 }

  public static final class layout {
   private layout() {
   }

   public static final int calltrans_activity_details = 0x7f0c016b;
   public static final int calltrans_activity_list = 0x7f0c016c;
   public static final int calltrans_activity_search = 0x7f0c016d;
   public static final int calltrans_bottom = 0x7f0c016e;
   public static final int calltrans_bottom_calling = 0x7f0c016f;
   public static final int calltrans_card_item = 0x7f0c0170;
   public static final int calltrans_data_item_down = 0x7f0c0171;
   public static final int calltrans_data_item_up = 0x7f0c0172;
   public static final int calltrans_export_dialog = 0x7f0c0173;
   public static final int calltrans_fragment_call_recording = 0x7f0c0174;
   public static final int calltrans_fragment_call_trans_detail = 0x7f0c0175;
   public static final int calltrans_intelligent_record_item = 0x7f0c0176;
   public static final int calltrans_language_dialog = 0x7f0c0177;
   public static final int calltrans_list_item = 0x7f0c0178;
   public static final int calltrans_menu = 0x7f0c0179;
   public static final int calltrans_network_state_tips = 0x7f0c017a;
   public static final int calltrans_search_history_view = 0x7f0c017b;
   public static final int calltrans_search_view = 0x7f0c017c;
   public static final int calltrans_tips = 0x7f0c017d;
   public static final int calltrans_tips_dialog = 0x7f0c017e;
 }

  public static final class string {
   private string() {
   }

   public static final int calltrans_asr = 0x7f1003fe;
   public static final int calltrans_auth_loading = 0x7f1003ff;
   public static final int calltrans_call_trans_title = 0x7f100400;
   public static final int calltrans_delete = 0x7f100401;
   public static final int calltrans_dial = 0x7f100402;
   public static final int calltrans_dma_disconnect = 0x7f100403;
   public static final int calltrans_error_tips = 0x7f100404;
   public static final int calltrans_get_auth_failed = 0x7f100405;
   public static final int calltrans_hangup = 0x7f100406;
   public static final int calltrans_home_card_tips = 0x7f100407;
   public static final int calltrans_isrecording = 0x7f100408;
   public static final int calltrans_mode_warning_tts = 0x7f100409;
   public static final int calltrans_mute = 0x7f10040a;
   public static final int calltrans_muting = 0x7f10040b;
   public static final int calltrans_name = 0x7f10040c;
   public static final int calltrans_network_call_trans = 0x7f10040d;
   public static final int calltrans_network_reconnecting = 0x7f10040e;
   public static final int calltrans_no_net_tips = 0x7f10040f;
   public static final int calltrans_recording = 0x7f100410;
   public static final int calltrans_recording_tips = 0x7f100411;
   public static final int calltrans_rename = 0x7f100412;
   public static final int calltrans_start_call_trans = 0x7f100413;
   public static final int calltrans_stop_call_trans = 0x7f100414;
   public static final int calltrans_stop_tips = 0x7f100415;
   public static final int calltrans_tips_dialog_title = 0x7f100416;
   public static final int calltrans_tips_please_change_network = 0x7f100417;
   public static final int calltrans_tips_recording = 0x7f100418;
 }
}
