package com.baidu.duer.superapp.chat;

public final class R {
	public static final class anim {
		public static final int chat_page_fade = 2130772048;
		public static final int chat_page_hold = 2130772049;
		private anim() {}
	}

	public static final class color {
		public static final int chat_message_backaground_color = 2131100203;
		public static final int chat_message_status_read = 2131100204;
		public static final int chat_message_status_unread = 2131100205;
		private color() {}
	}

	public static final class dimen {
		public static final int chat_audio_layout_max_width = 2131165563;
		public static final int chat_audio_layout_min_width = 2131165564;
		private dimen() {}
	}

	public static final class drawable {
		public static final int chat_audio_icon = 2131231709;
		public static final int chat_cancel_record = 2131231710;
		public static final int chat_choose_img_btn = 2131231711;
		public static final int chat_from_voice_play_1 = 2131231712;
		public static final int chat_from_voice_play_2 = 2131231713;
		public static final int chat_from_voice_play_3 = 2131231714;
		public static final int chat_from_voice_play_anim = 2131231715;
		public static final int chat_input_btn = 2131231716;
		public static final int chat_loading1 = 2131231717;
		public static final int chat_loading2 = 2131231718;
		public static final int chat_loading3 = 2131231719;
		public static final int chat_loading4 = 2131231720;
		public static final int chat_loading5 = 2131231721;
		public static final int chat_loading6 = 2131231722;
		public static final int chat_loading7 = 2131231723;
		public static final int chat_loading8 = 2131231724;
		public static final int chat_loading_anim = 2131231725;
		public static final int chat_record_0 = 2131231726;
		public static final int chat_record_1 = 2131231727;
		public static final int chat_record_2 = 2131231728;
		public static final int chat_record_anim = 2131231729;
		public static final int chat_record_btn = 2131231730;
		public static final int chat_record_btn_bg = 2131231731;
		public static final int chat_record_btn_show_bg = 2131231732;
		public static final int chat_record_tip_bg = 2131231733;
		public static final int chat_record_warning_tip_bg = 2131231734;
		public static final int chat_retry = 2131231735;
		public static final int chat_to_voice_play_1 = 2131231736;
		public static final int chat_to_voice_play_2 = 2131231737;
		public static final int chat_to_voice_play_3 = 2131231738;
		public static final int chat_to_voice_play_anim = 2131231739;
		public static final int chat_video_call_btn = 2131231740;
		public static final int chat_voice_message_from_bg = 2131231741;
		public static final int chat_voice_message_to_bg = 2131231742;
		public static final int chat_voice_unread_tip_bg = 2131231743;
		private drawable() {}
	}

	public static final class id {
		public static final int audio_state_image = 2131296767;
		public static final int audio_state_text = 2131296768;
		public static final int audio_timer = 2131296774;
		public static final int device_use_tip = 2131298877;
		public static final int device_use_tip_close = 2131298878;
		public static final int image_btn = 2131299784;
		public static final int img = 2131299802;
		public static final int info = 2131299835;
		public static final int input = 2131299846;
		public static final int input_layout = 2131299850;
		public static final int input_layout2 = 2131299851;
		public static final int load_error_view = 2131300579;
		public static final int loading = 2131300585;
		public static final int loading_view = 2131300601;
		public static final int name = 2131301132;
		public static final int network_error_view = 2131301337;
		public static final int player = 2131301855;
		public static final int portrait = 2131301887;
		public static final int read_status = 2131302039;
		public static final int record_btn = 2131302050;
		public static final int record_btn2 = 2131302051;
		public static final int record_btn2_root = 2131302052;
		public static final int record_icon = 2131302054;
		public static final int retry = 2131302143;
		public static final int root_layout = 2131302252;
		public static final int switch_btn = 2131303133;
		public static final int text = 2131303221;
		public static final int time = 2131303297;
		public static final int unread = 2131304378;
		public static final int voice_layout = 2131304592;
		private id() {}
	}

	public static final class layout {
		public static final int chat_activity = 2131493290;
		public static final int chat_from_audio_item_card = 2131493291;
		public static final int chat_from_pic_item_card = 2131493292;
		public static final int chat_from_text_item_card = 2131493293;
		public static final int chat_list_activity = 2131493294;
		public static final int chat_list_item_card = 2131493295;
		public static final int chat_loading_layout = 2131493296;
		public static final int chat_record_tip_layout = 2131493297;
		public static final int chat_time_item_card = 2131493298;
		public static final int chat_to_audio_item_card = 2131493299;
		public static final int chat_to_pic_item_card = 2131493300;
		public static final int chat_to_text_item_card = 2131493301;
		private layout() {}
	}

	public static final class string {
		public static final int chat = 2131756270;
		public static final int chat_cancel_record = 2131756271;
		public static final int chat_empty_conversation_tip = 2131756272;
		public static final int chat_message_status_read = 2131756273;
		public static final int chat_message_status_unread = 2131756274;
		public static final int chat_press_to_record = 2131756275;
		public static final int chat_record_too_short = 2131756276;
		public static final int chat_release_to_finish = 2131756277;
		public static final int chat_scroll_to_cancel_record = 2131756278;
		public static final int chat_speaker_device_use = 2131756279;
		private string() {}
	}
}
