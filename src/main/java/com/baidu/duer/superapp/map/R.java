package com.baidu.duer.superapp.map;

public final class R {
    public static final class attr {
        /**
         * 底部折叠栏锚点位置
         */
        public static final int anchorPoint = 2130968683;
        /**
         * 搜索栏中取消按钮的文字颜色
         */
        public static final int cpCancelTextColor = 2130968992;
        /**
         * 搜索栏中取消按钮的文字大小
         */
        public static final int cpCancelTextSize = 2130968993;
        /**
         * 搜索栏中删除文字按钮的图标
         */
        public static final int cpClearTextIcon = 2130968994;
        /**
         * 居中显示的默认图标
         */
        public static final int cpEmptyIcon = 2130968995;
        /**
         * 居中显示的默认图标高度
         */
        public static final int cpEmptyIconHeight = 2130968996;
        /**
         * 居中显示的默认图标宽度
         */
        public static final int cpEmptyIconWidth = 2130968997;
        /**
         * 居中显示的默认文字
         */
        public static final int cpEmptyText = 2130968998;
        /**
         * 居中显示的默认文字的颜色
         */
        public static final int cpEmptyTextColor = 2130968999;
        /**
         * 居中显示的默认文字的大小
         */
        public static final int cpEmptyTextSize = 2130969000;
        /**
         * 热门城市GridView的ItemView的背景色
         */
        public static final int cpGridItemBackground = 2130969001;
        /**
         * 热门城市GridView的ItemView之间的间隙
         */
        public static final int cpGridItemSpace = 2130969002;
        public static final int cpIndexBarNormalTextColor = 2130969003;
        public static final int cpIndexBarSelectedTextColor = 2130969004;
        public static final int cpIndexBarTextSize = 2130969005;
        /**
         * ListView的ItemView的高度
         */
        public static final int cpListItemHeight = 2130969006;
        /**
         * ListView的ItemView的文字颜色
         */
        public static final int cpListItemTextColor = 2130969007;
        /**
         * ListView的ItemView的文字大小
         */
        public static final int cpListItemTextSize = 2130969008;
        /**
         * 右侧索引条中间弹出View的背景色
         */
        public static final int cpOverlayBackground = 2130969009;
        /**
         * 右侧索引条中间弹出View的高度
         */
        public static final int cpOverlayHeight = 2130969010;
        /**
         * 右侧索引条中间弹出View的文字颜色
         */
        public static final int cpOverlayTextColor = 2130969011;
        /**
         * 右侧索引条中间弹出View的文字大小
         */
        public static final int cpOverlayTextSize = 2130969012;
        /**
         * 右侧索引条中间弹出View的宽度
         */
        public static final int cpOverlayWidth = 2130969013;
        /**
         * 搜索栏中光标的图标
         */
        public static final int cpSearchCursorDrawable = 2130969014;
        /**
         * 搜索栏中EditText的hint文字
         */
        public static final int cpSearchHintText = 2130969015;
        /**
         * 搜索栏中EditText的hint文字颜色
         */
        public static final int cpSearchHintTextColor = 2130969016;
        /**
         * 搜索栏中EditText输入字体的颜色
         */
        public static final int cpSearchTextColor = 2130969017;
        /**
         * 搜索栏中EditText输入字体的大小
         */
        public static final int cpSearchTextSize = 2130969018;
        /**
         * 热门城市GridView的间隔Sectino的背景色
         */
        public static final int cpSectionBackground = 2130969019;
        /**
         * 热门城市GridView的间隔Sectino的高度
         */
        public static final int cpSectionHeight = 2130969020;
        /**
         * 热门城市GridView的间隔Sectino的文本颜色
         */
        public static final int cpSectionTextColor = 2130969021;
        /**
         * 热门城市GridView的间隔Sectino的文字大小
         */
        public static final int cpSectionTextSize = 2130969022;

        private attr() {}
    }

    public static final class color {
        public static final int map_city_picker_index_bar_textColor = 2131100566;
        public static final int map_city_picker_index_bar_touch_textColor = 2131100567;
        public static final int map_city_picker_section_bg = 2131100568;
        public static final int map_city_picker_section_textColor = 2131100569;

        private color() {}
    }

    public static final class dimen {
        public static final int map_city_picker_cancel_text_width = 2131165990;
        public static final int map_city_picker_index_bar_textSize = 2131165991;
        public static final int map_city_picker_list_item_height = 2131165992;
        public static final int map_city_picker_section_height = 2131165993;
        public static final int map_city_picker_section_textSize = 2131165994;

        private dimen() {}
    }

    public static final class drawable {
        public static final int find_device_address_icon = 2131232768;
        public static final int find_device_address_icon_unenable = 2131232769;
        public static final int find_device_diaconnect = 2131232770;
        public static final int find_device_left_icon = 2131232771;
        public static final int find_device_play_icon = 2131232772;
        public static final int find_device_play_icon_unenable = 2131232773;
        public static final int find_device_right_icon = 2131232774;
        public static final int find_device_voice_pause = 2131232775;
        public static final int find_device_voice_play = 2131232776;
        public static final int find_device_voice_play_zz_01 = 2131232777;
        public static final int find_device_voice_play_zz_02 = 2131232778;
        public static final int ic_map_location_card_settings_company = 2131232872;
        public static final int ic_map_location_card_settings_home = 2131232873;
        public static final int ic_map_location_card_settings_time = 2131232874;
        public static final int map_activity_display_route_bg = 2131233025;
        public static final int map_activity_display_route_checked = 2131233026;
        public static final int map_activity_display_route_normal = 2131233027;
        public static final int map_back_icon = 2131233028;
        public static final int map_bus_route_dialog_arrow = 2131233029;
        public static final int map_bus_route_dialog_bus_icon = 2131233030;
        public static final int map_bus_route_dialog_subway_icon = 2131233031;
        public static final int map_bus_route_dialog_walk_icon = 2131233032;
        public static final int map_city_picker_empty_icon = 2131233033;
        public static final int map_city_picker_overlay_bg = 2131233034;
        public static final int map_common_item_bg_pressed = 2131233035;
        public static final int map_commute_icon = 2131233036;
        public static final int map_company_marker = 2131233037;
        public static final int map_company_route_icon = 2131233038;
        public static final int map_cruiser_dialog_btn_normal = 2131233039;
        public static final int map_cruiser_dialog_btn_selector = 2131233040;
        public static final int map_cruiser_guide_dialog_top_bg = 2131233041;
        public static final int map_crusier_dialog_btn_bg = 2131233042;
        public static final int map_current_location_marker = 2131233043;
        public static final int map_down_arrow = 2131233044;
        public static final int map_find_both_bg = 2131233045;
        public static final int map_find_both_bg_selected = 2131233046;
        public static final int map_find_both_left_offline = 2131233047;
        public static final int map_find_both_offline = 2131233048;
        public static final int map_find_both_online = 2131233049;
        public static final int map_find_both_right_offline = 2131233050;
        public static final int map_find_left_offline_normal = 2131233056;
        public static final int map_find_left_offline_selected = 2131233057;
        public static final int map_find_left_online_normal = 2131233058;
        public static final int map_find_left_online_selected = 2131233059;
        public static final int map_find_right_offline_normal = 2131233060;
        public static final int map_find_right_offline_selected = 2131233061;
        public static final int map_find_right_online_normal = 2131233062;
        public static final int map_find_right_online_selected = 2131233063;
        public static final int map_find_right_settings_icon = 2131233064;
        public static final int map_find_tws_voice_play_01 = 2131233065;
        public static final int map_find_tws_voice_play_02 = 2131233066;
        public static final int map_find_tws_voice_play_03 = 2131233067;
        public static final int map_find_tws_voice_play_anim = 2131233068;
        public static final int map_gray_marker = 2131233069;
        public static final int map_home_marker = 2131233070;
        public static final int map_home_route_icon = 2131233071;
        public static final int map_home_search_bg = 2131233072;
        public static final int map_home_search_icon = 2131233073;
        public static final int map_home_search_shadow_bg = 2131233074;
        public static final int map_locate_icon = 2131233075;
        public static final int map_location_card_btn_normal = 2131233076;
        public static final int map_location_card_indicator_normal = 2131233077;
        public static final int map_location_card_indicator_sel = 2131233078;
        public static final int map_location_card_indicator_selected = 2131233079;
        public static final int map_location_card_settings_item_bottom_radius_bg = 2131233080;
        public static final int map_location_card_settings_item_radius_bg = 2131233081;
        public static final int map_location_card_settings_item_top_radius_bg = 2131233082;
        public static final int map_no_network_radio_btn_sel = 2131233085;
        public static final int map_poi_marker = 2131233086;
        public static final int map_red_marker = 2131233087;
        public static final int map_search_location_icon = 2131233088;
        public static final int map_select_weekday_dialog_bg = 2131233089;
        public static final int map_set_address_marker = 2131233090;
        public static final int map_traffic_marker = 2131233091;
        public static final int map_watch_battery_hint_bg = 2131233092;
        public static final int map_watch_battery_hint_bg_offline = 2131233093;
        public static final int map_watch_battery_hint_bg_selector = 2131233094;
        public static final int map_watch_bubble_time_bg = 2131233095;
        public static final int map_watch_call = 2131233096;
        public static final int map_watch_creator_bg = 2131233097;
        public static final int map_watch_creator_empty_bg = 2131233098;
        public static final int map_watch_default_avatar = 2131233099;
        public static final int map_watch_delete = 2131233100;
        public static final int map_watch_empty_refresh_bg = 2131233101;
        public static final int map_watch_head_icon = 2131233102;
        public static final int map_watch_history = 2131233103;
        public static final int map_watch_home_call = 2131233104;
        public static final int map_watch_home_refresh = 2131233105;
        public static final int map_watch_home_videocall = 2131233106;
        public static final int map_watch_info_bg = 2131233107;
        public static final int map_watch_info_bubble_bg = 2131233108;
        public static final int map_watch_info_refresh = 2131233109;
        public static final int map_watch_info_refresh_disable = 2131233110;
        public static final int map_watch_info_refresh_selector = 2131233111;
        public static final int map_watch_listen = 2131233112;
        public static final int map_watch_listen_disable = 2131233113;
        public static final int map_watch_listen_selector = 2131233114;
        public static final int map_watch_locate = 2131233115;
        public static final int map_watch_location_card_refresh_bg = 2131233116;
        public static final int map_watch_missed_calls = 2131233117;
        public static final int map_watch_name_bubble = 2131233118;
        public static final int map_watch_nav_arrow = 2131233119;
        public static final int map_watch_navigation = 2131233120;
        public static final int map_watch_negative_button_bg = 2131233121;
        public static final int map_watch_position = 2131233122;
        public static final int map_watch_positive_button_bg = 2131233123;
        public static final int map_watch_protect = 2131233124;
        public static final int map_watch_protect_add = 2131233125;
        public static final int map_watch_range_search_bg = 2131233126;
        public static final int map_watch_range_select_bg = 2131233127;
        public static final int map_watch_refresh_icon = 2131233128;
        public static final int map_watch_remote_care_bg = 2131233129;
        public static final int map_watch_remote_listen = 2131233130;
        public static final int map_watch_remote_video = 2131233131;
        public static final int map_watch_right_tools_bg = 2131233132;
        public static final int map_watch_search_cursor_bg = 2131233133;
        public static final int map_watch_search_icon = 2131233134;
        public static final int map_watch_search_query_input_bg = 2131233135;
        public static final int map_watch_seek_bar_pointer = 2131233136;
        public static final int map_watch_seekbar_bg = 2131233137;
        public static final int map_watch_seekbar_thumb_selector = 2131233138;
        public static final int map_watch_select_weekday_bg = 2131233139;
        public static final int map_watch_setting = 2131233140;
        public static final int map_watch_tools_bg = 2131233141;
        public static final int map_watch_trail = 2131233142;
        public static final int map_watch_trail_end = 2131233143;
        public static final int map_watch_trail_point = 2131233144;
        public static final int map_watch_trail_point_selected = 2131233145;
        public static final int map_watch_trail_start = 2131233146;
        public static final int map_watch_videocall = 2131233147;
        public static final int map_watch_videocall_disable = 2131233148;
        public static final int map_watch_videocall_selector = 2131233149;

        private drawable() {}
    }

    public static final class id {
        public static final int action_btn = 2131296358;
        public static final int add_protect_tv = 2131296455;
        public static final int add_protect_view = 2131296456;
        public static final int addr = 2131296460;
        public static final int addr_et = 2131296461;
        public static final int addr_layout = 2131296462;
        public static final int addr_name = 2131296463;
        public static final int addr_tv = 2131296464;
        public static final int avatar_iv = 2131296816;
        public static final int back_btn = 2131296856;
        public static final int bottom_btn_view = 2131297850;
        public static final int bottom_card = 2131297854;
        public static final int bottom_hint = 2131297861;
        public static final int bubble_view = 2131297983;
        public static final int cancel_settings = 2131298102;
        public static final int city_et = 2131298255;
        public static final int city_tv = 2131298258;
        public static final int company_active_tv = 2131298484;
        public static final int company_route_layout = 2131298486;
        public static final int confirm = 2131298502;
        public static final int cp_city_recyclerview = 2131298605;
        public static final int cp_empty_view = 2131298606;
        public static final int cp_list_item_location = 2131298607;
        public static final int cp_list_item_name = 2131298608;
        public static final int cp_overlay = 2131298609;
        public static final int cp_side_index_bar = 2131298610;
        public static final int delete = 2131298716;
        public static final int delete_layout = 2131298722;
        public static final int delete_protect_tv = 2131298724;
        public static final int distance = 2131298939;
        public static final int divider = 2131298944;
        public static final int divider1 = 2131298945;
        public static final int divider2 = 2131298946;
        public static final int empty_view = 2131299074;
        public static final int end_node = 2131299096;
        public static final int err_refresh_tv = 2131299116;
        public static final int every_week_setting_view = 2131299153;
        public static final int every_week_view = 2131299154;
        public static final int everyday_view = 2131299155;
        public static final int exact_view = 2131299156;
        public static final int find_bottom_device_address_iv = 2131299275;
        public static final int find_bottom_device_address_time = 2131299276;
        public static final int find_bottom_device_name_iv = 2131299277;
        public static final int find_bottom_sheet = 2131299278;
        public static final int find_device_address_content = 2131299279;
        public static final int find_device_address_icon = 2131299280;
        public static final int find_device_address_text = 2131299281;
        public static final int find_device_left_disconnect = 2131299282;
        public static final int find_device_left_ear = 2131299283;
        public static final int find_device_left_icon = 2131299284;
        public static final int find_device_pause_container = 2131299285;
        public static final int find_device_play_icon = 2131299286;
        public static final int find_device_play_left_text = 2131299287;
        public static final int find_device_play_right_text = 2131299288;
        public static final int find_device_play_text = 2131299289;
        public static final int find_device_right_disconnect = 2131299290;
        public static final int find_device_right_ear = 2131299291;
        public static final int find_device_right_icon = 2131299292;
        public static final int find_device_time_content = 2131299293;
        public static final int find_device_time_title = 2131299294;
        public static final int find_device_voice_left_play = 2131299295;
        public static final int find_device_voice_pause = 2131299296;
        public static final int find_device_voice_right_play = 2131299297;
        public static final int find_map_card = 2131299298;
        public static final int find_map_container = 2131299299;
        public static final int guide_line = 2131299515;
        public static final int hand_check_view = 2131299553;
        public static final int head_bg_iv = 2131299557;
        public static final int hint = 2131299596;
        public static final int home_active_tv = 2131299622;
        public static final int home_route_layout = 2131299628;
        public static final int indicator_container = 2131299834;
        public static final int info = 2131299835;
        public static final int input = 2131299846;
        public static final int item1 = 2131299923;
        public static final int item2 = 2131299924;
        public static final int item3 = 2131299925;
        public static final int iv_call = 2131300071;
        public static final int iv_listen = 2131300154;
        public static final int iv_locate = 2131300157;
        public static final int iv_nav = 2131300165;
        public static final int iv_navigation = 2131300166;
        public static final int iv_refresh = 2131300182;
        public static final int iv_videocall = 2131300239;
        public static final int layout_goto_settings = 2131300343;
        public static final int ll_protect = 2131300534;
        public static final int ll_trail = 2131300554;
        public static final int loading_image = 2131300594;
        public static final int loading_text = 2131300599;
        public static final int loading_view = 2131300601;
        public static final int locate = 2131300614;
        public static final int location_desc = 2131300617;
        public static final int location_first_ll = 2131300618;
        public static final int location_info = 2131300620;
        public static final int location_marker = 2131300622;
        public static final int location_time = 2131300669;
        public static final int main_location_card_search_tv = 2131300717;
        public static final int main_location_card_settings_company_tv = 2131300718;
        public static final int main_location_card_settings_home_tv = 2131300719;
        public static final int main_location_card_settings_offwork_tv = 2131300720;
        public static final int main_location_card_settings_onwork_tv = 2131300721;
        public static final int map = 2131300746;
        public static final int map_activity_display_route_cb = 2131300747;
        public static final int map_find_card_address = 2131300752;
        public static final int map_find_card_arrow_bg = 2131300753;
        public static final int map_find_card_voice = 2131300754;
        public static final int map_find_tws_play_dialog_cancel = 2131300755;
        public static final int map_find_tws_play_dialog_divider = 2131300756;
        public static final int map_find_tws_play_dialog_save = 2131300757;
        public static final int map_find_tws_play_dialog_subtitle = 2131300758;
        public static final int map_find_tws_play_dialog_title = 2131300759;
        public static final int map_location_card_bottom_btn = 2131300761;
        public static final int map_location_card_bottom_container = 2131300762;
        public static final int map_location_card_bottom_hint_tv = 2131300763;
        public static final int map_root_view = 2131300764;
        public static final int map_watch_home_bottom_root = 2131300766;
        public static final int marker = 2131300775;
        public static final int marker_bg = 2131300776;
        public static final int marker_image = 2131300777;
        public static final int marker_left = 2131300778;
        public static final int marker_right = 2131300779;
        public static final int navigation_layout = 2131301272;
        public static final int no_gps_tip = 2131301378;
        public static final int num = 2131301533;
        public static final int once_setting_view = 2131301566;
        public static final int once_view = 2131301567;
        public static final int one_route_description = 2131301570;
        public static final int poi_bottom_sheet = 2131301872;
        public static final int poi_bottom_sheet_content = 2131301873;
        public static final int poi_detail = 2131301874;
        public static final int poi_list_title = 2131301875;
        public static final int poi_title = 2131301877;
        public static final int protect_desc = 2131301950;
        public static final int protect_empty_view = 2131301951;
        public static final int protect_item_view = 2131301952;
        public static final int protect_location = 2131301953;
        public static final int protect_location_view = 2131301954;
        public static final int protect_name_view = 2131301955;
        public static final int protect_period_view = 2131301956;
        public static final int protect_range_view = 2131301957;
        public static final int protect_rv = 2131301958;
        public static final int protect_time = 2131301959;
        public static final int protect_title = 2131301960;
        public static final int range_root = 2131302019;
        public static final int recycler_view = 2131302071;
        public static final int refresh_iv = 2131302079;
        public static final int refresh_view = 2131302081;
        public static final int remote_listen_view = 2131302104;
        public static final int remote_video_view = 2131302107;
        public static final int root = 2131302249;
        public static final int route_des = 2131302269;
        public static final int route_detail = 2131302275;
        public static final int route_layout = 2131302282;
        public static final int save_energy_view = 2131302621;
        public static final int save_protect_tv = 2131302628;
        public static final int search_icon = 2131302693;
        public static final int search_input_layout = 2131302694;
        public static final int search_query_delete = 2131302699;
        public static final int search_query_et = 2131302700;
        public static final int search_root = 2131302702;
        public static final int search_suggest_bg_view = 2131302710;
        public static final int search_tv = 2131302712;
        public static final int seekbar = 2131302761;
        public static final int serial_number = 2131302779;
        public static final int settings_ll = 2131302826;
        public static final int start_navigation = 2131303046;
        public static final int start_node = 2131303047;
        public static final int subtitle = 2131303093;
        public static final int swipe = 2131303130;
        public static final int switch_switch = 2131303146;
        public static final int time = 2131303297;
        public static final int tip = 2131303315;
        public static final int tips_tv = 2131303352;
        public static final int title = 2131303353;
        public static final int title_layout = 2131303371;
        public static final int top_divider_line = 2131303502;
        public static final int try_select_setting_btn = 2131303656;
        public static final int tv_battery = 2131303762;
        public static final int tv_call = 2131303770;
        public static final int tv_cancel = 2131303773;
        public static final int tv_fri = 2131303870;
        public static final int tv_listen = 2131303902;
        public static final int tv_missedcall_count = 2131303916;
        public static final int tv_mon = 2131303917;
        public static final int tv_range = 2131303975;
        public static final int tv_sat = 2131303998;
        public static final int tv_save = 2131303999;
        public static final int tv_sun = 2131304034;
        public static final int tv_thu = 2131304041;
        public static final int tv_tue = 2131304078;
        public static final int tv_videocall = 2131304118;
        public static final int tv_wed = 2131304132;
        public static final int view_battery_hint = 2131304495;
        public static final int watch_call = 2131304711;
        public static final int watch_videocall = 2131304733;
        public static final int week_day_view = 2131304753;
        public static final int weekend_view = 2131304754;

        private id() {}
    }

    public static final class layout {
        public static final int map_activity = 2131493826;
        public static final int map_bus_route_dialog = 2131493827;
        public static final int map_city_picker_activity = 2131493828;
        public static final int map_city_picker_container = 2131493829;
        public static final int map_city_picker_empty_view = 2131493830;
        public static final int map_city_picker_list_default_item_layout = 2131493831;
        public static final int map_city_picker_list_location_item_layout = 2131493832;
        public static final int map_crusier_guide_dialog = 2131493833;
        public static final int map_default_dialog = 2131493834;
        public static final int map_dialog_select_weekday = 2131493835;
        public static final int map_find_activity = 2131493836;
        public static final int map_find_card = 2131493837;
        public static final int map_find_marker = 2131493838;
        public static final int map_find_marker_both = 2131493839;
        public static final int map_find_marker_single = 2131493840;
        public static final int map_find_tws_play_dialog = 2131493841;
        public static final int map_info_dialog = 2131493842;
        public static final int map_location_card = 2131493843;
        public static final int map_location_card_bottom = 2131493844;
        public static final int map_location_card_commute = 2131493845;
        public static final int map_location_card_map_item = 2131493846;
        public static final int map_location_card_settings_item = 2131493847;
        public static final int map_navigator_activity = 2131493848;
        public static final int map_poi_card = 2131493849;
        public static final int map_poi_detail_dialog = 2131493850;
        public static final int map_poi_marker = 2131493851;
        public static final int map_poi_search_activity = 2131493852;
        public static final int map_route_select_dialog = 2131493853;
        public static final int map_route_select_item = 2131493854;
        public static final int map_set_address_activity = 2131493855;
        public static final int map_suggestion_item_layout = 2131493856;
        public static final int map_suggestion_layout = 2131493857;
        public static final int map_watch_activity = 2131493858;
        public static final int map_watch_bubble_layout = 2131493859;
        public static final int map_watch_bubble_name_layout = 2131493860;
        public static final int map_watch_bubble_text_layout = 2131493861;
        public static final int map_watch_edit_protect_activity = 2131493862;
        public static final int map_watch_home_bottom_tab_layout = 2131493863;
        public static final int map_watch_locate_model_activity = 2131493864;
        public static final int map_watch_location_card = 2131493865;
        public static final int map_watch_protect_name_edit_activity = 2131493866;
        public static final int map_watch_remind_period_activity = 2131493867;
        public static final int map_watch_remote_care_activity = 2131493868;
        public static final int map_watch_safe_protect_activity = 2131493869;
        public static final int map_watch_safe_protect_item = 2131493870;
        public static final int map_watch_safe_protect_tail = 2131493871;
        public static final int map_watch_set_range_activity = 2131493872;
        public static final int map_watch_trail_activity = 2131493873;

        private layout() {}
    }

    public static final class raw {
        public static final int map_watch_load_fail = 2131689513;
        public static final int map_watch_no_data = 2131689514;
        public static final int map_watch_no_trail = 2131689515;

        private raw() {}
    }

    public static final class string {
        public static final int map_anti_porn_check_failed = 2131758490;
        public static final int map_api_key = 2131758491;
        public static final int map_city_name = 2131758492;
        public static final int map_cp_locate_failed = 2131758494;
        public static final int map_cp_locating = 2131758495;
        public static final int map_cp_no_result = 2131758496;
        public static final int map_cruiser_dialog_abandon_setting = 2131758497;
        public static final int map_cruiser_dialog_desc = 2131758498;
        public static final int map_cruiser_dialog_title = 2131758499;
        public static final int map_cruiser_dialog_try = 2131758500;
        public static final int map_current_location = 2131758501;
        public static final int map_custom_bottom_sheet_behavior = 2131758502;
        public static final int map_dialog_service_download = 2131758503;
        public static final int map_dialog_service_download_desc = 2131758504;
        public static final int map_find_title = 2131758505;
        public static final int map_find_tws_left = 2131758506;
        public static final int map_find_tws_play = 2131758507;
        public static final int map_find_tws_right = 2131758508;
        public static final int map_find_tws_warning_content = 2131758509;
        public static final int map_find_voice_warning = 2131758510;
        public static final int map_friday = 2131758511;
        public static final int map_guide = 2131758513;
        public static final int map_home_go_commute_setting_hint = 2131758515;
        public static final int map_home_search_hint = 2131758516;
        public static final int map_illegal_symbol_tip = 2131758517;
        public static final int map_locate_error = 2131758518;
        public static final int map_location_card_company = 2131758519;
        public static final int map_location_card_home = 2131758520;
        public static final int map_location_card_modify = 2131758521;
        public static final int map_location_card_navigator_company = 2131758522;
        public static final int map_location_card_navigator_company_hint = 2131758523;
        public static final int map_location_card_navigator_company_hint_first = 2131758524;
        public static final int map_location_card_navigator_company_near_hint = 2131758525;
        public static final int map_location_card_navigator_home = 2131758526;
        public static final int map_location_card_navigator_home_hint = 2131758527;
        public static final int map_location_card_navigator_home_hint_first = 2131758528;
        public static final int map_location_card_navigator_home_near_hint = 2131758529;
        public static final int map_location_card_settings_commute_title = 2131758530;
        public static final int map_location_card_settings_company = 2131758531;
        public static final int map_location_card_settings_get_off_work_time = 2131758532;
        public static final int map_location_card_settings_go_to_work_time = 2131758533;
        public static final int map_location_card_settings_hint = 2131758534;
        public static final int map_location_card_settings_home = 2131758535;
        public static final int map_location_card_settings_modify = 2131758536;
        public static final int map_member_user_detail_apply_auth_cancel = 2131758537;
        public static final int map_member_user_detail_apply_auth_send = 2131758538;
        public static final int map_member_user_detail_apply_watch_listen_auth_desc = 2131758539;
        public static final int map_member_user_detail_apply_watch_listen_auth_title = 2131758540;
        public static final int map_monday = 2131758541;
        public static final int map_navigate_guide = 2131758542;
        public static final int map_navigation_end = 2131758543;
        public static final int map_navigation_switch_aux_road = 2131758544;
        public static final int map_navigation_switch_main_road = 2131758545;
        public static final int map_navigation_switch_road_failed = 2131758546;
        public static final int map_net_flow_notify_btn_text = 2131758547;
        public static final int map_net_flow_notify_message = 2131758548;
        public static final int map_please_input_search_content = 2131758549;
        public static final int map_poi_start_navigation = 2131758550;
        public static final int map_post_address_failed = 2131758551;
        public static final int map_route_plan_failed = 2131758552;
        public static final int map_saturday = 2131758553;
        public static final int map_set_company_address_title = 2131758554;
        public static final int map_set_home_address_title = 2131758555;
        public static final int map_start_navigation = 2131758556;
        public static final int map_sunday = 2131758557;
        public static final int map_thursday = 2131758558;
        public static final int map_tuesday = 2131758559;
        public static final int map_tws_not_find = 2131758560;
        public static final int map_watch_2_days_ago = 2131758561;
        public static final int map_watch_add_safe_protect = 2131758562;
        public static final int map_watch_add_up_to_limit = 2131758563;
        public static final int map_watch_call = 2131758564;
        public static final int map_watch_child_trail = 2131758565;
        public static final int map_watch_click_to_set = 2131758566;
        public static final int map_watch_delete_protect_confirm = 2131758567;
        public static final int map_watch_detail_address = 2131758568;
        public static final int map_watch_every_week = 2131758569;
        public static final int map_watch_everyday = 2131758570;
        public static final int map_watch_go_to_download = 2131758571;
        public static final int map_watch_home_protect = 2131758572;
        public static final int map_watch_illegal_protect_name_tip = 2131758573;
        public static final int map_watch_listen_env_desc = 2131758574;
        public static final int map_watch_listen_env_fail = 2131758575;
        public static final int map_watch_load_fail = 2131758576;
        public static final int map_watch_locate_fail = 2131758577;
        public static final int map_watch_locate_mode_setting = 2131758578;
        public static final int map_watch_locate_mode_tips = 2131758579;
        public static final int map_watch_location = 2131758580;
        public static final int map_watch_missedcalls = 2131758581;
        public static final int map_watch_mode_exact = 2131758582;
        public static final int map_watch_mode_exact_desc = 2131758583;
        public static final int map_watch_mode_hand_check = 2131758584;
        public static final int map_watch_mode_hand_check_desc = 2131758585;
        public static final int map_watch_mode_save_energy = 2131758586;
        public static final int map_watch_mode_save_energy_desc = 2131758587;
        public static final int map_watch_nav_child_no = 2131758588;
        public static final int map_watch_nav_child_tips = 2131758589;
        public static final int map_watch_nav_child_yes = 2131758590;
        public static final int map_watch_navigation = 2131758591;
        public static final int map_watch_no_content = 2131758592;
        public static final int map_watch_no_trail = 2131758593;
        public static final int map_watch_not_set_location = 2131758594;
        public static final int map_watch_once = 2131758595;
        public static final int map_watch_open_protect = 2131758596;
        public static final int map_watch_pls_add_protect = 2131758597;
        public static final int map_watch_pls_input_content = 2131758598;
        public static final int map_watch_pls_retry = 2131758599;
        public static final int map_watch_protect = 2131758600;
        public static final int map_watch_protect_edit = 2131758601;
        public static final int map_watch_protect_location = 2131758602;
        public static final int map_watch_protect_name = 2131758603;
        public static final int map_watch_protect_name_hint = 2131758604;
        public static final int map_watch_protect_period = 2131758605;
        public static final int map_watch_protect_range = 2131758606;
        public static final int map_watch_protect_range_tips = 2131758607;
        public static final int map_watch_range = 2131758608;
        public static final int map_watch_refresh = 2131758609;
        public static final int map_watch_remote_care = 2131758610;
        public static final int map_watch_remote_listen = 2131758611;
        public static final int map_watch_remote_video = 2131758612;
        public static final int map_watch_safe_protect = 2131758613;
        public static final int map_watch_safe_protect_desc = 2131758614;
        public static final int map_watch_safe_protect_tips = 2131758615;
        public static final int map_watch_school_protect = 2131758616;
        public static final int map_watch_search = 2131758617;
        public static final int map_watch_search_location = 2131758618;
        public static final int map_watch_start_listen = 2131758619;
        public static final int map_watch_today = 2131758620;
        public static final int map_watch_trail = 2131758621;
        public static final int map_watch_train_protect = 2131758622;
        public static final int map_watch_videocall = 2131758623;
        public static final int map_watch_week_day = 2131758624;
        public static final int map_watch_week_day_desc = 2131758625;
        public static final int map_watch_weekend = 2131758626;
        public static final int map_watch_yesterday = 2131758627;
        public static final int map_wednesday = 2131758628;
        public static final int map_your_company_addr = 2131758629;
        public static final int map_your_home_addr = 2131758630;

        private string() {}
    }

    public static final class style {
        public static final int MapLocationCardStyle = 2131820835;
        public static final int map_NavigatorTheme = 2131821334;
        public static final int map_bottomsheet = 2131821335;
        public static final int map_bottomsheet_dialog = 2131821336;
        public static final int map_device_voice_note_dialog = 2131821337;

        private style() {}
    }

    public static final class styleable {
        /**
         * Attributes that can be used with a CustomBottomSheetBehavior.
         * 
         * 
         * <p>Includes the following attributes:</p>
         * 
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #CustomBottomSheetBehavior_anchorPoint com.baidu.duer.superapp.map:anchorPoint}</code></td><td>底部折叠栏锚点位置</td></tr>
         * </table>
         * @see #CustomBottomSheetBehavior_anchorPoint
         */
        public static final int[] CustomBottomSheetBehavior = {
            R.attr.anchorPoint
        };
        /**
         * <p>This symbol is the offset where the {@link com.baidu.duer.superapp.map.R.attr#anchorPoint}
         * attribute can be found in the {@link #CustomBottomSheetBehavior} array.
         *
         * @attr name com.baidu.duer.superapp.map:anchorPoint
         */
        public static final int CustomBottomSheetBehavior_anchorPoint = 0;

        private styleable() {}
    }
}
