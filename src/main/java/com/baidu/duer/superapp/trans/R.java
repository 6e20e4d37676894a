package com.baidu.duer.superapp.trans;

// CS IGNORE /4 FOR 10 LINES. REASON: R.java
/**
 * 常量类
 */
public final class R
// CS IGNORE /4 FOR 20 LINES. REASON: R.java
{
    /**
     * Id
     */
    public static final class ViewIds
    // CS IGNORE /4 FOR 280 LINES. REASON: R.java
    {
        public static final int TitleBar = 2131296298;
        public static final int action_view = 2131296376;
        public static final int asr_param;
        public static final int bottom_listening_start_root;
        public static final int btnFinish;
        public static final int call_trans_demo;
        public static final int changliao_btn;
        public static final int chat_container;
        public static final int chat_listening_drawable;
        public static final int chat_listening_start;
        public static final int chat_modle;
        public static final int chat_stop_listening_tip;
        public static final int chinese_listening_start;
        public static final int choose_scene_layout;
        public static final int clear_trans_auth;
        public static final int content_layout = 2131298553;
        public static final int continue_use;
        public static final int currentNum;
        public static final int currentNum2;
        public static final int device_trans_dialogue_english;
        public static final int device_trans_dialogue_english_selected;
        public static final int device_trans_dialogue_japan;
        public static final int device_trans_dialogue_japan_selected;
        public static final int dialog_container;
        public static final int dialog_modle;
        public static final int dialogue_listening_drawable;
        public static final int divider = 2131298944;
        public static final int duihua_btn;
        public static final int ear_img = 2131299007;
        public static final int ear_img2 = 2131299008;
        public static final int endIndex;
        public static final int endIndex2;
        public static final int endTitle2 = 2131299093;
        public static final int english_listening_start;
        public static final int etHistory;
        public static final int etHistory2;
        public static final int etTransFinal;
        public static final int etTransFinal2;
        public static final int exit;
        public static final int fit_detection;
        public static final int guide_banner;
        public static final int guide_next = 2131299518;
        public static final int guide_record = 2131299523;
        public static final int guide_tips = 2131299530;
        public static final int guide_title = 2131299531;
        public static final int hearing_container;
        public static final int history_chinese;
        public static final int history_date;
        public static final int history_duration = 2131299610;
        public static final int history_english;
        public static final int iv_back;
        public static final int iv_clean;
        public static final int iv_close;
        public static final int iv_headset_close;
        public static final int iv_headset_icon;
        public static final int iv_icon = 2131300139;
        public static final int iv_img;
        public static final int iv_left_earphone_language;
        public static final int iv_right_earphone_language;
        public static final int iv_setting;
        public static final int iv_switch_language;
        public static final int iv_switch_window_show;
        public static final int iv_trans_item_point = 2131300212;
        public static final int iv_trans_speaker_switch;
        public static final int iv_trans_tips;
        public static final int left_battery;
        public static final int left_battery_view;
        public static final int left_container = 2131300394;
        public static final int left_ear;
        public static final int left_ear2;
        public static final int left_ear_icon;
        public static final int left_ear_txt = 2131300399;
        public static final int left_ear_txt2 = 2131300400;
        public static final int ll_chat_config_root;
        public static final int ll_switch_language_root;
        public static final int load_error_view;
        public static final int loading_view;
        public static final int mask_layout = 2131300782;
        public static final int meeting_listening_drawable;
        public static final int meeting_listening_start;
        public static final int meeting_modle;
        public static final int meeting_stop_listening_tip;
        public static final int mode1_title;
        public static final int mode2_title;
        public static final int mode_one;
        public static final int mode_two;
        public static final int no_data_text = 2131301375;
        public static final int numer_layout;
        public static final int numer_layout2 = 2131301541;
        public static final int numer_title;
        public static final int numer_title2;
        public static final int query_modle;
        public static final int radioGroup;
        public static final int radio_noise;
        public static final int radio_offLine1;
        public static final int radio_offLine2;
        public static final int radio_onLine;
        public static final int radio_quite;
        public static final int right_battery;
        public static final int right_battery_view;
        public static final int right_container = 2131302174;
        public static final int right_ear;
        public static final int right_ear2;
        public static final int right_ear_icon;
        public static final int right_ear_txt = 2131302181;
        public static final int right_ear_txt2 = 2131302182;
        public static final int rlTitleBar;
        public static final int rl_my = 2131302220;
        public static final int rl_my2 = 2131302221;
        public static final int root = 2131302249;
        public static final int root_layout;
        public static final int rv_dialogue_area;
        public static final int rv_dialogue_area_root = 2131302338;
        public static final int rv_down_area;
        public static final int rv_down_area_root;
        public static final int rv_down_area_shadow;
        public static final int rv_down_area_shadow_bottom;
        public static final int rv_up_area;
        public static final int rv_up_area_root;
        public static final int rv_up_area_shadow;
        public static final int rv_up_area_shadow_bottom;
        public static final int save_habit;
        public static final int skip = 2131302916;
        public static final int source_layout;
        public static final int source_phone;
        public static final int source_radioGroup;
        public static final int source_tws;
        public static final int startIndex;
        public static final int startIndex2;
        public static final int startTitle2;
        public static final int start_btn;
        public static final int step_num = 2131303071;
        public static final int tingyi_btn;
        public static final int transEnd;
        public static final int transResult;
        public static final int transResult2;
        public static final int transSource;
        public static final int transSource2;
        public static final int transStart;
        public static final int trans_chat_bottom = 2131303539;
        public static final int trans_container = 2131303540;
        public static final int trans_delete_audio;
        public static final int trans_dialogue_bottom = 2131303542;
        public static final int trans_from;
        public static final int trans_history;
        public static final int trans_history_content_root;
        public static final int trans_history_detail_item_from;
        public static final int trans_history_detail_item_to;
        public static final int trans_history_item_root;
        public static final int trans_history_tab_indicator;
        public static final int trans_history_tab_indicator_container;
        public static final int trans_history_tab_viewpager;
        public static final int trans_layout1 = 2131303554;
        public static final int trans_layout2 = 2131303555;
        public static final int trans_meeting_bottom = 2131303556;
        public static final int trans_one;
        public static final int trans_record_audio;
        public static final int trans_three;
        public static final int trans_title;
        public static final int trans_title_root;
        public static final int trans_titlebar;
        public static final int trans_to;
        public static final int trans_two;
        public static final int trans_warning_dialog;
        public static final int tvHistoryTitle = 2131303711;
        public static final int tvHistoryTitle2 = 2131303712;
        public static final int tvTransTitle = 2131303728;
        public static final int tvTransTitle2 = 2131303729;
        public static final int tv_content;
        public static final int tv_dialogue_area_empty;
        public static final int tv_down_area_empty;
        public static final int tv_from_language;
        public static final int tv_left_earphone = 2131303901;
        public static final int tv_right_earphone = 2131303995;
        public static final int tv_title;
        public static final int tv_title_root;
        public static final int tv_to_language;
        public static final int tv_trans_footer;
        public static final int tv_trans_header;
        public static final int tv_trans_hint1;
        public static final int tv_trans_hint2;
        public static final int tv_trans_text;
        public static final int tv_trans_text_l;
        public static final int tv_trans_text_l_from;
        public static final int tv_trans_text_l_root;
        public static final int tv_trans_text_l_to;
        public static final int tv_trans_text_l_to_loading;
        public static final int tv_trans_text_r;
        public static final int tv_trans_text_r_from;
        public static final int tv_trans_text_r_root;
        public static final int tv_trans_text_r_to;
        public static final int tv_trans_text_r_to_loading;
        public static final int tv_up_area_empty;
        public static final int vote_note_demo;

        static {
            asr_param = 2131296718;
            bottom_listening_start_root = 2131297865;
            btnFinish = 2131297908;
            call_trans_demo = 2131298045;
            changliao_btn = 2131298195;
            chat_container = 2131298209;
            chat_listening_drawable = 2131298210;
            chat_listening_start = 2131298211;
            chat_modle = 2131298212;
            chat_stop_listening_tip = 2131298213;
            chinese_listening_start = 2131298235;
            choose_scene_layout = 2131298241;
            clear_trans_auth = 2131298329;
            continue_use = 2131298568;
            currentNum = 2131298622;
            currentNum2 = 2131298623;
            device_trans_dialogue_english = 2131298858;
            device_trans_dialogue_english_selected = 2131298859;
            device_trans_dialogue_japan = 2131298860;
            device_trans_dialogue_japan_selected = 2131298861;
            dialog_container = 2131298897;
            dialog_modle = 2131298912;
            dialogue_listening_drawable = 2131298922;
            duihua_btn = 2131298998;
            endIndex = 2131299091;
            endIndex2 = 2131299092;
            english_listening_start = 2131299107;
            etHistory = 2131299124;
            etHistory2 = 2131299125;
            etTransFinal = 2131299126;
            etTransFinal2 = 2131299127;
            exit = 2131299158;
            fit_detection = 2131299339;
            guide_banner = 2131299499;
            hearing_container = 2131299576;
            history_chinese = 2131299605;
            history_date = 2131299606;
            history_english = 2131299611;
            iv_back = 2131300059;
            iv_clean = 2131300077;
            iv_close = 2131300081;
            iv_headset_close = 2131300133;
            iv_headset_icon = 2131300134;
            iv_img = 2131300142;
            iv_left_earphone_language = 2131300150;
            iv_right_earphone_language = 2131300185;
            iv_setting = 2131300190;
            iv_switch_language = 2131300202;
            iv_switch_window_show = 2131300204;
            iv_trans_speaker_switch = 2131300213;
            iv_trans_tips = 2131300214;
            left_battery = 2131300390;
            left_battery_view = 2131300391;
            left_ear = 2131300396;
            left_ear2 = 2131300397;
            left_ear_icon = 2131300398;
            ll_chat_config_root = 2131300490;
            ll_switch_language_root = 2131300547;
            load_error_view = 2131300579;
            loading_view = 2131300601;
            meeting_listening_drawable = 2131300800;
            meeting_listening_start = 2131300801;
            meeting_modle = 2131300802;
            meeting_stop_listening_tip = 2131300803;
            mode1_title = 2131300888;
            mode2_title = 2131300889;
            mode_one = 2131300890;
            mode_two = 2131300891;
            numer_layout = 2131301540;
            numer_title = 2131301542;
            numer_title2 = 2131301543;
            query_modle = 2131301999;
            radioGroup = 2131302008;
            radio_noise = 2131302013;
            radio_offLine1 = 2131302014;
            radio_offLine2 = 2131302015;
            radio_onLine = 2131302016;
            radio_quite = 2131302017;
            right_battery = 2131302168;
            right_battery_view = 2131302169;
            right_ear = 2131302178;
            right_ear2 = 2131302179;
            right_ear_icon = 2131302180;
            rlTitleBar = 2131302209;
            root_layout = 2131302252;
            rv_dialogue_area = 2131302337;
            rv_down_area = 2131302339;
            rv_down_area_root = 2131302340;
            rv_down_area_shadow = 2131302341;
            rv_down_area_shadow_bottom = 2131302342;
            rv_up_area = 2131302348;
            rv_up_area_root = 2131302349;
            rv_up_area_shadow = 2131302350;
            rv_up_area_shadow_bottom = 2131302351;
            save_habit = 2131302623;
            source_layout = 2131302956;
            source_phone = 2131302957;
            source_radioGroup = 2131302958;
            source_tws = 2131302959;
            startIndex = 2131303040;
            startIndex2 = 2131303041;
            startTitle2 = 2131303042;
            start_btn = 2131303043;
            tingyi_btn = 2131303314;
            transEnd = 2131303532;
            transResult = 2131303533;
            transResult2 = 2131303534;
            transSource = 2131303535;
            transSource2 = 2131303536;
            transStart = 2131303537;
            trans_delete_audio = 2131303541;
            trans_from = 2131303544;
            trans_history = 2131303545;
            trans_history_content_root = 2131303546;
            trans_history_detail_item_from = 2131303547;
            trans_history_detail_item_to = 2131303548;
            trans_history_item_root = 2131303549;
            trans_history_tab_indicator = 2131303551;
            trans_history_tab_indicator_container = 2131303552;
            trans_history_tab_viewpager = 2131303553;
            trans_one = 2131303557;
            trans_record_audio = 2131303558;
            trans_three = 2131303560;
            trans_title = 2131303561;
            trans_title_root = 2131303562;
            trans_titlebar = 2131303563;
            trans_to = 2131303564;
            trans_two = 2131303565;
            trans_warning_dialog = 2131303566;
            tv_content = 2131303797;
            tv_dialogue_area_empty = 2131303832;
            tv_down_area_empty = 2131303835;
            tv_from_language = 2131303871;
            tv_title = 2131304051;
            tv_title_root = 2131304054;
            tv_to_language = 2131304057;
            tv_trans_footer = 2131304061;
            tv_trans_header = 2131304062;
            tv_trans_hint1 = 2131304063;
            tv_trans_hint2 = 2131304064;
            tv_trans_text = 2131304065;
            tv_trans_text_l = 2131304066;
            tv_trans_text_l_from = 2131304067;
            tv_trans_text_l_root = 2131304068;
            tv_trans_text_l_to = 2131304069;
            tv_trans_text_l_to_loading = 2131304070;
            tv_trans_text_r = 2131304071;
            tv_trans_text_r_from = 2131304072;
            tv_trans_text_r_root = 2131304073;
            tv_trans_text_r_to = 2131304074;
            tv_trans_text_r_to_loading = 2131304075;
            tv_up_area_empty = 2131304090;
            vote_note_demo = 2131304693;
        }

        private ViewIds() {}
    }

    /**
     * 色彩
     */
    public static final class color
    // CS IGNORE /4 FOR 30 LINES. REASON: R.java
    {
        public static final int colorAccent = 2131100213;
        public static final int colorPrimary = 2131100216;
        public static final int colorPrimaryDark = 2131100217;
        public static final int trans_chat_title_bar;
        public static final int trans_content_dialog = 2131101937;
        public static final int trans_dialogue_area_color1 = 2131101938;
        public static final int trans_dialogue_area_color2 = 2131101939;
        public static final int trans_dialogue_area_color3 = 2131101940;
        public static final int trans_dialogue_text_color1 = 2131101941;
        public static final int trans_dialogue_text_color2 = 2131101942;
        public static final int trans_dialogue_title_bar;
        public static final int trans_empty_text_color = 2131101944;
        public static final int trans_empty_text_color_dark = 2131101945;
        public static final int trans_habit_mode_select_title = 2131101946;
        public static final int trans_habit_mode_unselect_title = 2131101947;
        public static final int trans_item_dark_first_color;
        public static final int trans_item_dark_normal_color;
        public static final int trans_item_white_first_color;
        public static final int trans_item_white_normal_color;
        public static final int trans_listener_tips_color = 2131101952;
        public static final int trans_listener_tips_color_dark = 2131101953;
        public static final int trans_meeting_down_area_color = 2131101954;
        public static final int trans_meeting_title_bar = 2131101955;

        static {
            trans_chat_title_bar = 2131101936;
            trans_dialogue_title_bar = 2131101943;
            trans_item_dark_first_color = 2131101948;
            trans_item_dark_normal_color = 2131101949;
            trans_item_white_first_color = 2131101950;
            trans_item_white_normal_color = 2131101951;
        }

        private color() {}
    }

    /**
     * 图片
     */
    public static final class drawable
    // CS IGNORE /4 FOR 90 LINES. REASON: R.java
    {
        public static final int trans_arrow = 2131236793;
        public static final int trans_back = 2131236794;
        public static final int trans_back_dark;
        public static final int trans_bar_headset_close = 2131236796;
        public static final int trans_bar_tips_icon = 2131236797;
        public static final int trans_blue_item_left_bg;
        public static final int trans_blue_item_right_bg;
        public static final int trans_blue_shadow_down = 2131236801;
        public static final int trans_blue_shadow_up = 2131236802;
        public static final int trans_chat_setting_bg = 2131236803;
        public static final int trans_chat_start_bt = 2131236804;
        public static final int trans_chat_start_bt_disable = 2131236805;
        public static final int trans_chat_start_bt_sel = 2131236806;
        public static final int trans_chat_theme = 2131236807;
        public static final int trans_chinese_start_bt = 2131236808;
        public static final int trans_chinese_start_bt2 = 2131236809;
        public static final int trans_chinese_start_bt2_disable = 2131236810;
        public static final int trans_chinese_start_bt2_sel = 2131236811;
        public static final int trans_chinese_start_bt_disable = 2131236812;
        public static final int trans_chinese_start_bt_sel = 2131236813;
        public static final int trans_copy_icon = 2131236814;
        public static final int trans_delete_bg = 2131236815;
        public static final int trans_delete_disable_icon = 2131236816;
        public static final int trans_delete_ic = 2131236817;
        public static final int trans_delete_icon = 2131236818;
        public static final int trans_delete_icon_white = 2131236819;
        public static final int trans_dialog_close = 2131236820;
        public static final int trans_dialog_earphone_ic_disable = 2131236821;
        public static final int trans_dialog_earphone_ic_normal = 2131236822;
        public static final int trans_dialog_earphone_selector;
        public static final int trans_dialog_pause_ic;
        public static final int trans_dialog_phone_ic_disable = 2131236825;
        public static final int trans_dialog_phone_ic_normal = 2131236826;
        public static final int trans_dialog_phone_selector;
        public static final int trans_dialog_use_later = 2131236828;
        public static final int trans_dialogue_item_left_bg = 2131236829;
        public static final int trans_dialogue_item_right_bg = 2131236830;
        public static final int trans_dialogue_theme;
        public static final int trans_dialogue_theme1 = 2131236832;
        public static final int trans_dialogue_theme2 = 2131236833;
        public static final int trans_dialogue_window_bg = 2131236834;
        public static final int trans_dialogue_window_selected = 2131236835;
        public static final int trans_free_chat_dialog_close = 2131236836;
        public static final int trans_free_chat_dialog_icon = 2131236837;
        public static final int trans_guide_query_red_bg = 2131236838;
        public static final int trans_guide_query_yellow_bg = 2131236839;
        public static final int trans_history_btn = 2131236840;
        public static final int trans_history_copy_press;
        public static final int trans_history_delete_press;
        public static final int trans_history_no_data = 2131236843;
        public static final int trans_item_point = 2131236844;
        public static final int trans_item_point_dark = 2131236845;
        public static final int trans_listening_00001 = 2131236846;
        public static final int trans_listening_000010 = 2131236847;
        public static final int trans_listening_000011 = 2131236848;
        public static final int trans_listening_000012 = 2131236849;
        public static final int trans_listening_000013 = 2131236850;
        public static final int trans_listening_000014 = 2131236851;
        public static final int trans_listening_000015 = 2131236852;
        public static final int trans_listening_000016 = 2131236853;
        public static final int trans_listening_000017 = 2131236854;
        public static final int trans_listening_00002 = 2131236855;
        public static final int trans_listening_00003 = 2131236856;
        public static final int trans_listening_00004 = 2131236857;
        public static final int trans_listening_00005 = 2131236858;
        public static final int trans_listening_00006 = 2131236859;
        public static final int trans_listening_00007 = 2131236860;
        public static final int trans_listening_00008 = 2131236861;
        public static final int trans_listening_00009 = 2131236862;
        public static final int trans_listening_anim;
        public static final int trans_listening_end_anim;
        public static final int trans_listening_start_anim;
        public static final int trans_ls_00000 = 2131236866;
        public static final int trans_ls_00001 = 2131236867;
        public static final int trans_ls_00002 = 2131236868;
        public static final int trans_ls_00003 = 2131236869;
        public static final int trans_ls_00004 = 2131236870;
        public static final int trans_ls_00005 = 2131236871;
        public static final int trans_ls_00006 = 2131236872;
        public static final int trans_ls_00007 = 2131236873;
        public static final int trans_ls_00008 = 2131236874;
        public static final int trans_ls_00009 = 2131236875;
        public static final int trans_ls_00010 = 2131236876;
        public static final int trans_ls_00011 = 2131236877;
        public static final int trans_ls_00012 = 2131236878;
        public static final int trans_ls_00013 = 2131236879;
        public static final int trans_ls_00014 = 2131236880;
        public static final int trans_ls_00015 = 2131236881;
        public static final int trans_ls_00016 = 2131236882;
        public static final int trans_ls_00017 = 2131236883;
        public static final int trans_ls_00018 = 2131236884;
        public static final int trans_meet_theme = 2131236885;
        public static final int trans_meeting_start_bt = 2131236886;
        public static final int trans_meeting_start_bt_disable = 2131236887;
        public static final int trans_meeting_start_bt_e = 2131236888;
        public static final int trans_meeting_start_bt_e_disable = 2131236889;
        public static final int trans_meeting_start_bt_e_sel = 2131236890;
        public static final int trans_meeting_start_bt_sel;
        public static final int trans_result_loading_anim = 2131236892;
        public static final int trans_speaker_switch_close = 2131236893;
        public static final int trans_speaker_switch_close_white;
        public static final int trans_speaker_switch_open = 2131236895;
        public static final int trans_speaker_switch_open_white;
        public static final int trans_switch_language_arrow;
        public static final int trans_switch_language_arrow_bottom;
        public static final int trans_switch_language_arrow_top;
        public static final int trans_switch_language_icon = 2131236900;
        public static final int trans_tab_chat_feedback = 2131236901;
        public static final int trans_tab_chat_free_icon = 2131236902;
        public static final int trans_tab_chat_header = 2131236903;
        public static final int trans_tab_history = 2131236904;
        public static final int trans_title_chat_setting = 2131236905;
        public static final int trans_title_chat_setting_disable = 2131236906;
        public static final int trans_title_left_earphone = 2131236907;
        public static final int trans_title_right_earphone = 2131236908;
        public static final int trans_translation_banner = 2131236909;
        public static final int trans_translation_introduce_icon = 2131236910;
        public static final int trans_translation_loading_0 = 2131236911;
        public static final int trans_translation_loading_1 = 2131236912;
        public static final int trans_translation_loading_10 = 2131236913;
        public static final int trans_translation_loading_11 = 2131236914;
        public static final int trans_translation_loading_12 = 2131236915;
        public static final int trans_translation_loading_13 = 2131236916;
        public static final int trans_translation_loading_14 = 2131236917;
        public static final int trans_translation_loading_15 = 2131236918;
        public static final int trans_translation_loading_16 = 2131236919;
        public static final int trans_translation_loading_17 = 2131236920;
        public static final int trans_translation_loading_18 = 2131236921;
        public static final int trans_translation_loading_19 = 2131236922;
        public static final int trans_translation_loading_2 = 2131236923;
        public static final int trans_translation_loading_20 = 2131236924;
        public static final int trans_translation_loading_21 = 2131236925;
        public static final int trans_translation_loading_22 = 2131236926;
        public static final int trans_translation_loading_23 = 2131236927;
        public static final int trans_translation_loading_24 = 2131236928;
        public static final int trans_translation_loading_3 = 2131236929;
        public static final int trans_translation_loading_4 = 2131236930;
        public static final int trans_translation_loading_5 = 2131236931;
        public static final int trans_translation_loading_6 = 2131236932;
        public static final int trans_translation_loading_7 = 2131236933;
        public static final int trans_translation_loading_8 = 2131236934;
        public static final int trans_translation_loading_9 = 2131236935;
        public static final int trans_warning_dialog_bg = 2131236936;
        public static final int trans_white_item_left_bg;
        public static final int trans_white_item_right_bg;
        public static final int trans_white_shadow_down = 2131236939;
        public static final int trans_white_shadow_up = 2131236940;
        public static final int trans_xs_00000 = 2131236941;
        public static final int trans_xs_00001 = 2131236942;
        public static final int trans_xs_00002 = 2131236943;
        public static final int trans_xs_00003 = 2131236944;
        public static final int trans_xs_00004 = 2131236945;
        public static final int trans_xs_00005 = 2131236946;

        static {
            trans_back_dark = 2131236795;
            trans_blue_item_left_bg = 2131236799;
            trans_blue_item_right_bg = 2131236800;
            trans_dialog_earphone_selector = 2131236823;
            trans_dialog_pause_ic = 2131236824;
            trans_dialog_phone_selector = 2131236827;
            trans_dialogue_theme = 2131236831;
            trans_history_copy_press = 2131236841;
            trans_history_delete_press = 2131236842;
            trans_listening_anim = 2131236863;
            trans_listening_end_anim = 2131236864;
            trans_listening_start_anim = 2131236865;
            trans_meeting_start_bt_sel = 2131236891;
            trans_speaker_switch_close_white = 2131236894;
            trans_speaker_switch_open_white = 2131236896;
            trans_switch_language_arrow = 2131236897;
            trans_switch_language_arrow_bottom = 2131236898;
            trans_switch_language_arrow_top = 2131236899;
            trans_white_item_left_bg = 2131236937;
            trans_white_item_right_bg = 2131236938;
        }

        private drawable() {}
    }

    public static final class string
    // CS IGNORE /4 FOR 30 LINES. REASON: R.java
    {
        public static final int app_name = 2131755570;

        private string() {}
    }

    public static final class dimen
    // CS IGNORE /4 FOR 30 LINES. REASON: R.java
    {
        public static final int trans_bottom_height = 2131167937;
        public static final int trans_chat_item_bg_radius = 2131167938;
        public static final int trans_container_header_height = 2131167939;
        public static final int trans_container_header_height_chat;
        public static final int trans_container_shadow_height = 2131167941;
        public static final int trans_dialogue_footer;
        public static final int trans_dialogue_header;
        public static final int trans_dialogue_item_padding = 2131167944;
        public static final int trans_hint_margin = 2131167945;
        public static final int trans_item_padding = 2131167946;
        public static final int trans_last_text_line_spacing;
        public static final int trans_list_lr_padding;
        public static final int trans_normal_text_line_spacing;
        public static final int trans_title_height = 2131167950;
        public static final int trans_titlebar_height = 2131167951;

        static {
            trans_container_header_height_chat = 2131167940;
            trans_dialogue_footer = 2131167942;
            trans_dialogue_header = 2131167943;
            trans_last_text_line_spacing = 2131167947;
            trans_list_lr_padding = 2131167948;
            trans_normal_text_line_spacing = 2131167949;
        }

        private dimen() {}
    }

    public static final class integer
    // CS IGNORE /4 FOR 30 LINES. REASON: R.java
    {
        public static final int trans_last_text_size;
        public static final int trans_normal_text_size;
        public static final int trans_result_loading_anim_duration = 2131361849;

        static {
            trans_last_text_size = 2131361847;
            trans_normal_text_size = 2131361848;
        }

        private integer() {}
    }

    public static final class style
    // CS IGNORE /4 FOR 10 LINES. REASON: R.java
    {
        public static final int AppTheme = 2131820557;

        private style() {}
    }

    /**
     * 布局
     */
    public static final class layout
    // CS IGNORE /4 FOR 30 LINES. REASON: R.java
    {
        public static final int trans_chat_activity;
        public static final int trans_chat_activity_default;
        public static final int trans_chat_bottom_layout = 2131494810;
        public static final int trans_common_title_layout = 2131494811;
        public static final int trans_container_layout = 2131494812;
        public static final int trans_dialogue_activity;
        public static final int trans_dialogue_container_layout = 2131494815;
        public static final int trans_dialogue_guide_activity;
        public static final int trans_dialogue_swtich_window;
        public static final int trans_dual_test_activity;
        public static final int trans_ear_habit_activity;
        public static final int trans_free_chat_dialog_layout;
        public static final int trans_history_activity;
        public static final int trans_history_card = 2131494822;
        public static final int trans_history_card_item;
        public static final int trans_history_content_activity;
        public static final int trans_history_detail_item;
        public static final int trans_history_load_data_error_view = 2131494826;
        public static final int trans_histoty_loading_layout;
        public static final int trans_list_item_chat;
        public static final int trans_list_item_dialogue;
        public static final int trans_list_item_footer;
        public static final int trans_list_item_header;
        public static final int trans_meeting_activity;
        public static final int trans_meeting_bottom_layout = 2131494833;
        public static final int trans_meeting_list_item;
        public static final int trans_oobe_guide_activity = 2131494835;
        public static final int trans_speech_guide_activity;
        public static final int trans_test_activity;
        public static final int trans_test_asr_param;
        public static final int trans_test_dialogue_activity;
        public static final int trans_test_main_activity;
        public static final int trans_test_meeting_activity;
        public static final int trans_test_query_activity;
        public static final int trans_title_layout = 2131494843;
        public static final int trans_titlebar_layout = 2131494844;
        public static final int trans_warning_dialog_layout;

        static {
            trans_chat_activity = 2131494808;
            trans_chat_activity_default = 2131494809;
            trans_dialogue_activity = 2131494814;
            trans_dialogue_guide_activity = 2131494816;
            trans_dialogue_swtich_window = 2131494817;
            trans_dual_test_activity = 2131494818;
            trans_ear_habit_activity = 2131494819;
            trans_free_chat_dialog_layout = 2131494820;
            trans_history_activity = 2131494821;
            trans_history_card_item = 2131494823;
            trans_history_content_activity = 2131494824;
            trans_history_detail_item = 2131494825;
            trans_histoty_loading_layout = 2131494827;
            trans_list_item_chat = 2131494828;
            trans_list_item_dialogue = 2131494829;
            trans_list_item_footer = 2131494830;
            trans_list_item_header = 2131494831;
            trans_meeting_activity = 2131494832;
            trans_meeting_list_item = 2131494834;
            trans_speech_guide_activity = 2131494836;
            trans_test_activity = 2131494837;
            trans_test_asr_param = 2131494838;
            trans_test_dialogue_activity = 2131494839;
            trans_test_main_activity = 2131494840;
            trans_test_meeting_activity = 2131494841;
            trans_test_query_activity = 2131494842;
            trans_warning_dialog_layout = 2131494845;
        }

        private layout() {}
    }
}
