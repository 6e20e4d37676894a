package com.baidu.duer.superapp.search;

public final class R {
    public static final class dimen {
        public static final int search_history_expand_height = 2131167743;
        public static final int search_history_expand_item_margin = 2131167744;
        public static final int search_history_expand_width = 2131167745;
        public static final int search_music_song_result_item_margin = 2131167746;
        public static final int search_sug_margin_lr = 2131167747;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int search_banner_delete = 2131236289;
        public static final int search_blue_play_icon = 2131236290;
        public static final int search_cursor_color = 2131236292;
        public static final int search_default_icon = 2131236293;
        public static final int search_empty_page_icon = 2131236294;
        public static final int search_favorite = 2131236295;
        public static final int search_gray_play_icon = 2131236296;
        public static final int search_history_delete_btn = 2131236297;
        public static final int search_history_divider_horizontal = 2131236298;
        public static final int search_history_divider_vertical = 2131236299;
        public static final int search_history_expand = 2131236300;
        public static final int search_history_fold = 2131236301;
        public static final int search_history_item_bg = 2131236302;
        public static final int search_hot_list_bg = 2131236303;
        public static final int search_hot_music_icon = 2131236304;
        public static final int search_hot_title_bg = 2131236305;
        public static final int search_hot_unicast_icon = 2131236306;
        public static final int search_hot_word_dot_bg = 2131236307;
        public static final int search_icon = 2131236308;
        public static final int search_indicator_selected_radius = 2131236309;
        public static final int search_indicator_unselected_radius = 2131236310;
        public static final int search_input_delete = 2131236311;
        public static final int search_isfavorited_icon = 2131236312;
        public static final int search_notfavorited_icon = 2131236313;
        public static final int search_play_blue_btn_bg = 2131236314;
        public static final int search_query_input_bg = 2131236315;
        public static final int search_triangle_down = 2131236316;
        public static final int search_triangle_left = 2131236317;
        public static final int search_white_function_bg1 = 2131236318;
        public static final int search_white_play_icon = 2131236319;
        public static final int search_white_solid_play_icon = 2131236320;

        private drawable() {
        }
    }

    public static final class id {
        public static final int artist = 2131296714;
        public static final int banner = 2131296873;
        public static final int bannerCardView = 2131296874;
        public static final int banner_delete_button = 2131296883;
        public static final int card = 2131298117;
        public static final int card_title = 2131298138;
        public static final int content_layout = 2131298553;
        public static final int divider = 2131298944;
        public static final int favoriteIcon = 2131299232;
        public static final int hot_word_num = 2131299637;
        public static final int hot_word_tv = 2131299638;
        public static final int icon = 2131299694;
        public static final int info_layout = 2131299838;
        public static final int iv_cover = 2131300091;
        public static final int iv_icon = 2131300139;
        public static final int iv_image = 2131300141;
        public static final int load_empty_view = 2131300577;
        public static final int load_error_view = 2131300579;
        public static final int loading_view = 2131300601;
        public static final int more = 2131300911;
        public static final int multi_tab_indicator = 2131301019;
        public static final int multi_tab_root = 2131301020;
        public static final int multi_tab_viewpager = 2131301021;
        public static final int network_error_view = 2131301337;
        public static final int play_btn = 2131301838;
        public static final int play_icon = 2131301845;
        public static final int play_info = 2131301847;
        public static final int recycler_view = 2131302071;
        public static final int search_cancel = 2131302672;
        public static final int search_find_layout = 2131302675;
        public static final int search_find_title = 2131302676;
        public static final int search_find_view = 2131302677;
        public static final int search_history = 2131302679;
        public static final int search_history_delete = 2131302680;
        public static final int search_history_expand = 2131302681;
        public static final int search_history_hot_layout = 2131302682;
        public static final int search_history_layout = 2131302683;
        public static final int search_history_view = 2131302686;
        public static final int search_hot_layout = 2131302687;
        public static final int search_hot_music_gridview = 2131302688;
        public static final int search_hot_music_layout = 2131302689;
        public static final int search_hot_unicast_gridview = 2131302690;
        public static final int search_hot_unicast_layout = 2131302691;
        public static final int search_hot_word_dot = 2131302692;
        public static final int search_icon = 2131302693;
        public static final int search_input_layout = 2131302694;
        public static final int search_normal_sug_text = 2131302697;
        public static final int search_query_delete = 2131302699;
        public static final int search_query_et = 2131302700;
        public static final int search_result_layout = 2131302701;
        public static final int search_root_layout = 2131302703;
        public static final int search_sug_icon = 2131302705;
        public static final int search_sug_layout = 2131302706;
        public static final int search_sug_subtitle = 2131302707;
        public static final int search_sug_subtitle_layout = 2131302708;
        public static final int search_sug_title = 2131302709;
        public static final int sub_track_layout = 2131303087;
        public static final int subtitle = 2131303093;
        public static final int title = 2131303353;
        public static final int title1 = 2131303354;
        public static final int title2 = 2131303355;
        public static final int track1 = 2131303522;
        public static final int track1_layout = 2131303523;
        public static final int track2 = 2131303524;
        public static final int track2_layout = 2131303525;
        public static final int track_info = 2131303526;
        public static final int tv_hint = 2131303886;
        public static final int tv_title = 2131304051;

        private id() {
        }
    }

    public static final class layout {
        public static final int search_activity = 2131494664;
        public static final int search_audio_album_result_card = 2131494665;
        public static final int search_audio_album_result_card_item = 2131494666;
        public static final int search_audio_list_result_card = 2131494667;
        public static final int search_audio_list_result_card_item = 2131494668;
        public static final int search_audio_special_sug_card = 2131494669;
        public static final int search_audio_unicast_result_card = 2131494670;
        public static final int search_function_result_card = 2131494671;
        public static final int search_history_expand_item = 2131494672;
        public static final int search_history_item = 2131494673;
        public static final int search_hot_word_item = 2131494674;
        public static final int search_load_data_empty_view = 2131494675;
        public static final int search_loading_layout = 2131494676;
        public static final int search_music_album_result_card = 2131494677;
        public static final int search_music_list_card_item = 2131494678;
        public static final int search_music_singer_result_card = 2131494679;
        public static final int search_music_singer_result_card_item = 2131494680;
        public static final int search_music_song_result_card = 2131494681;
        public static final int search_music_song_result_card_item = 2131494682;
        public static final int search_music_special_sug_card = 2131494683;
        public static final int search_normal_sug_card = 2131494684;
        public static final int search_result_multi_tab_container_layout = 2131494686;
        public static final int search_sug_loading_layout = 2131494687;

        private layout() {
        }
    }

    public static final class string {
        public static final int search_album = 2131761516;
        public static final int search_detail = 2131761518;
        public static final int search_find = 2131761521;
        public static final int search_forbidden = 2131761522;
        public static final int search_hint = 2131761523;
        public static final int search_history = 2131761524;
        public static final int search_hot_music = 2131761525;
        public static final int search_hot_query = 2131761526;
        public static final int search_hot_unicast = 2131761527;
        public static final int search_more = 2131761529;
        public static final int search_no_data = 2131761532;
        public static final int search_play = 2131761537;

        private string() {
        }
    }
}
