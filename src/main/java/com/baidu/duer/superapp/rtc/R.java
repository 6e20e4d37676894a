package com.baidu.duer.superapp.rtc;

public final class R {
  public static final class drawable {
    private drawable() {
    }

    public static final int rtc_audio_meeting_mute_off = 2131236092;

    public static final int rtc_audio_meeting_mute_on = 2131236093;

    public static final int rtc_audio_meeting_mute_selector = 2131236094;

    public static final int rtc_audio_meeting_speakerphone_off = 2131236095;

    public static final int rtc_audio_meeting_speakerphone_on = 2131236096;

    public static final int rtc_audio_meeting_speakerphone_selector = 2131236097;

    public static final int rtc_invite_check_disable = 2131236098;

    public static final int rtc_invite_check_selected = 2131236099;

    public static final int rtc_invite_check_selector = 2131236100;

    public static final int rtc_invite_check_unselected = 2131236101;

    public static final int rtc_invite_contact_default_portrait = 2131236102;

    public static final int rtc_meeting_invite_disable_icon = 2131236103;

    public static final int rtc_meeting_invite_enable_icon = 2131236104;

    public static final int rtc_meeting_invite_selector = 2131236105;

    public static final int rtc_red_packet_countdown_bg = 2131236106;

    public static final int rtc_red_packet_switch_close = 2131236107;
  }
  public static final class id {
    private id() {
    }

    public static final int answer = 2131296623;

    public static final int answer_layout = 2131296625;

    public static final int answer_with_audio_layout = 2131296626;

    public static final int audio_avatar = 2131296727;

    public static final int audio_info_bg = 2131296730;

    public static final int audio_info_layout = 2131296731;

    public static final int audio_name = 2131296745;

    public static final int audio_tip = 2131296775;

    public static final int avatar = 2131296809;

    public static final int award_background = 2131296833;

    public static final int award_layout = 2131296834;

    public static final int award_title = 2131296835;

    public static final int award_title_01 = 2131296836;

    public static final int background = 2131296864;

    public static final int call_content = 2131298012;

    public static final int cancel = 2131298093;

    public static final int close = 2131298342;

    public static final int conversation_videostatus_bar = 2131298580;

    public static final int drop = 2131298984;

    public static final int drop_layout = 2131298992;

    public static final int empty = 2131299062;

    public static final int extend_textview = 2131299193;

    public static final int fragment_container = 2131299411;

    public static final int gift_title = 2131299455;

    public static final int hands_free_layout = 2131299554;

    public static final int info_bg = 2131299836;

    public static final int invite = 2131299879;

    public static final int invite_meeting = 2131299888;

    public static final int iv_close = 2131300081;

    public static final int ll_content = 2131300495;

    public static final int ll_tips = 2131300550;

    public static final int money = 2131300903;

    public static final int mute = 2131301041;

    public static final int mute_layout = 2131301042;

    public static final int name = 2131301132;

    public static final int offline = 2131301549;

    public static final int operation_volume_brightness = 2131301586;

    public static final int recycleView = 2131302065;

    public static final int recycler_view = 2131302071;

    public static final int reject = 2131302088;

    public static final int reject_layout = 2131302089;

    public static final int rtc_red_packet_award_view = 2131302330;

    public static final int rtc_red_packet_rain_view = 2131302331;

    public static final int select = 2131302765;

    public static final int speakerphone_on = 2131302975;

    public static final int time = 2131303297;

    public static final int tip = 2131303315;

    public static final int tv_award_desc = 2131303759;

    public static final int tv_wakeup = 2131304130;

    public static final int video_avatar = 2131304458;

    public static final int video_info_layout = 2131304471;

    public static final int video_name = 2131304477;

    public static final int video_tip = 2131304488;

    public static final int video_view = 2131304490;

    public static final int whiteBoardLoadingView = 2131304776;
  }
  public static final class layout {
    private layout() {
    }

    public static final int rtc_call_activity = 2131494642;

    public static final int rtc_call_incoming_fragment = 2131494643;

    public static final int rtc_call_outgoing_fragment = 2131494644;

    public static final int rtc_call_video_supported_fragment = 2131494645;

    public static final int rtc_call_video_unsupported_fragment = 2131494646;

    public static final int rtc_invite_device_contact_label_view = 2131494647;

    public static final int rtc_invite_device_contact_view = 2131494648;

    public static final int rtc_invite_user_contact_label_view = 2131494649;

    public static final int rtc_invite_user_contact_view = 2131494650;

    public static final int rtc_meeting_invite_layout = 2131494651;

    public static final int rtc_red_package_item_layout = 2131494652;

    public static final int rtc_red_packet_award_layout = 2131494653;

    public static final int rtc_red_packet_stretch_layout = 2131494654;
  }
  public static final class string {
    private string() {
    }

    public static final int rtc_enable_traffic_saving_enabled = 2131761368;

    public static final int rtc_invite_confirm = 2131761369;

    public static final int rtc_invite_contact_empty = 2131761370;

    public static final int rtc_invite_device_contact_label = 2131761371;

    public static final int rtc_invite_device_contact_offline = 2131761372;

    public static final int rtc_invite_user_contact_label = 2131761373;

    public static final int rtc_invoke_error_network = 2131761374;

    public static final int rtc_invoke_error_permission = 2131761375;

    public static final int rtc_invoke_error_rtc_not_ready = 2131761376;

    public static final int rtc_invoke_error_rtc_state = 2131761377;

    public static final int rtc_red_packet_award_desc = 2131761379;

    public static final int rtc_red_packet_award_title_empty = 2131761380;

    public static final int rtc_red_packet_award_title_have = 2131761381;

    public static final int rtc_red_packet_close_content = 2131761382;

    public static final int rtc_red_packet_close_no = 2131761383;

    public static final int rtc_red_packet_close_title = 2131761384;

    public static final int rtc_red_packet_close_yes = 2131761385;

    public static final int rtc_red_packet_money_num = 2131761386;

    public static final int rtc_state_reason_telecom_call = 2131761387;

    public static final int rtc_traffic_saving_enable = 2131761388;

    public static final int rtc_traffic_saving_known = 2131761389;

    public static final int rtc_traffic_saving_tip = 2131761390;
  }
  public static final class style {
    private style() {
    }

    public static final int rtc_approval_detail_info_style1 = 2131821388;

    public static final int rtc_approval_detail_info_style2 = 2131821389;

    public static final int rtc_redpacket_share_desc_style1 = 2131821390;

    public static final int rtc_redpacket_share_desc_style2 = 2131821391;
  }
}
