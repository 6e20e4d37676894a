package com.baidu.duer.superapp.mirror;

public final class R {
    public static final class drawable {
        private drawable() {
        }

        public static final int app_home_tab_search_bar_icon = 2131231181;
        public static final int mirror_add_icon = 2131233319;
        public static final int mirror_banner_indicator_gray_radius = 2131233320;
        public static final int mirror_banner_indicator_white_radius = 2131233321;
        public static final int mirror_bg_add = 2131233322;
        public static final int mirror_bg_done = 2131233323;
        public static final int mirror_card_in_live_bg = 2131233324;
        public static final int mirror_control_default = 2131233325;
        public static final int mirror_done_icon = 2131233326;
        public static final int mirror_fitness_banner_bg = 2131233327;
        public static final int mirror_fitness_course_empty_bg = 2131233328;
        public static final int mirror_fitness_course_progress_bg = 2131233329;
        public static final int mirror_fitness_course_sign = 2131233330;
        public static final int mirror_fitness_label_bg = 2131233331;
        public static final int mirror_fitness_medal_bg1 = 2131233332;
        public static final int mirror_fitness_medal_bg2 = 2131233333;
        public static final int mirror_fotness_tag_bg = 2131233334;
        public static final int mirror_line = 2131233335;
        public static final int mirror_live_course_item_btn_bg1 = 2131233336;
        public static final int mirror_live_course_item_btn_bg2 = 2131233337;
        public static final int mirror_live_course_sign_appointment = 2131233338;
        public static final int mirror_live_course_sign_end = 2131233339;
        public static final int mirror_live_course_sign_in_live = 2131233340;
        public static final int mirror_live_course_sign_not_appointment = 2131233341;
        public static final int mirror_live_icon = 2131233342;
        public static final int mirror_medal_default = 2131233343;
    }

    public static final class id {
        private id() {
        }

        public static final int cl_bg = 2131298271;
        public static final int coach_icon = 2131298354;
        public static final int coach_image = 2131298355;
        public static final int coach_name = 2131298356;
        public static final int corner_sign_image = 2131298587;
        public static final int corner_sign_label = 2131298588;
        public static final int course_Labels = 2131298599;
        public static final int course_attr_group = 2131298600;
        public static final int course_title = 2131298601;
        public static final int cv_content = 2131298671;
        public static final int favorited = 2131299241;
        public static final int first_card_contrast_iconUrl = 2131299304;
        public static final int first_card_contrast_prefix = 2131299305;
        public static final int first_card_contrast_suffix = 2131299306;
        public static final int first_card_mask = 2131299307;
        public static final int first_card_num = 2131299308;
        public static final int first_card_root = 2131299309;
        public static final int first_card_subtitle = 2131299310;
        public static final int first_card_unit = 2131299311;
        public static final int first_medal_icon = 2131299323;
        public static final int first_medal_root = 2131299324;
        public static final int first_medal_subtitle = 2131299325;
        public static final int first_medal_title = 2131299326;
        public static final int item_avater = 2131299940;
        public static final int item_background = 2131299941;
        public static final int item_card_subtitle = 2131299947;
        public static final int item_card_title = 2131299948;
        public static final int item_live_background = 2131299978;
        public static final int item_medal_1 = 2131299979;
        public static final int item_medal_2 = 2131299980;
        public static final int item_medal_3 = 2131299981;
        public static final int item_medal_corner_sign_1 = 2131299982;
        public static final int item_medal_corner_sign_2 = 2131299983;
        public static final int item_medal_corner_sign_3 = 2131299984;
        public static final int item_medal_text_1 = 2131299985;
        public static final int item_medal_text_2 = 2131299986;
        public static final int item_medal_text_3 = 2131299987;
        public static final int item_more = 2131299990;
        public static final int item_name = 2131299991;
        public static final int item_root = 2131300006;
        public static final int item_space = 2131300013;
        public static final int item_tab = 2131300020;
        public static final int item_title = 2131300022;
        public static final int iv_banner_image = 2131300065;
        public static final int iv_empty = 2131300104;
        public static final int iv_in_live = 2131300143;
        public static final int iv_live_background = 2131300155;
        public static final int iv_plan_state_tag_image = 2131300173;
        public static final int ll_coatch = 2131300493;
        public static final int ll_content = 2131300495;
        public static final int ll_empty = 2131300508;
        public static final int ll_sign_tag = 2131300544;
        public static final int ll_time = 2131300548;
        public static final int ll_time_schedule = 2131300549;
        public static final int ll_title = 2131300551;
        public static final int loading_widget = 2131300602;
        public static final int mirror_control_logo = 2131300868;
        public static final int mirror_control_state_btn = 2131300869;
        public static final int mirror_control_subtitle = 2131300870;
        public static final int mirror_control_title = 2131300871;
        public static final int mirror_course_tag_background = 2131300872;
        public static final int mirror_course_tag_image = 2131300873;
        public static final int mirror_course_tag_text = 2131300874;
        public static final int mirror_data_num = 2131300875;
        public static final int mirror_data_unit = 2131300876;
        public static final int mirror_pref_action = 2131300877;
        public static final int mirror_pref_icon = 2131300878;
        public static final int mirror_pref_text = 2131300879;
        public static final int mirror_tag_click_link = 2131300880;
        public static final int mirror_target_banner = 2131300881;
        public static final int not_available_layout = 2131301402;
        public static final int not_available_text = 2131301403;
        public static final int pb_progress = 2131301766;
        public static final int progress = 2131301926;
        public static final int progress_background = 2131301929;
        public static final int recycler_view = 2131302071;
        public static final int rv_content = 2131302335;
        public static final int second_card_contrast_iconUrl = 2131302737;
        public static final int second_card_contrast_prefix = 2131302738;
        public static final int second_card_contrast_suffix = 2131302739;
        public static final int second_card_mask = 2131302740;
        public static final int second_card_num = 2131302741;
        public static final int second_card_root = 2131302742;
        public static final int second_card_subtitle = 2131302743;
        public static final int second_card_unit = 2131302744;
        public static final int second_medal_icon = 2131302748;
        public static final int second_medal_subtitle = 2131302749;
        public static final int second_medal_title = 2131302750;
        public static final int srv_live_course = 2131303029;
        public static final int tv_action = 2131303736;
        public static final int tv_content = 2131303797;
        public static final int tv_current = 2131303801;
        public static final int tv_current_info = 2131303803;
        public static final int tv_day = 2131303811;
        public static final int tv_day_schedule = 2131303812;
        public static final int tv_desc = 2131303816;
        public static final int tv_plan_update_tag = 2131303964;
        public static final int tv_slogan = 2131304018;
        public static final int tv_start_label = 2131304029;
        public static final int tv_subtitle = 2131304033;
        public static final int tv_target = 2131304039;
        public static final int tv_time = 2131304042;
        public static final int tv_time_schedule = 2131304043;
        public static final int tv_title = 2131304051;
        public static final int tv_title_day = 2131304052;
        public static final int tv_title_time = 2131304055;
        public static final int tv_title_week = 2131304056;
        public static final int tv_total = 2131304059;
        public static final int tv_week = 2131304133;
        public static final int view_stub = 2131304507;
    }

    public static final class layout {
        private layout() {
        }

        public static final int mirror_activity_live_course = 2131493960;
        public static final int mirror_card_base = 2131493961;
        public static final int mirror_card_fitness_course = 2131493962;
        public static final int mirror_card_fitness_preference = 2131493963;
        public static final int mirror_card_item_course = 2131493964;
        public static final int mirror_card_item_course_class = 2131493965;
        public static final int mirror_card_item_fitness_course = 2131493966;
        public static final int mirror_card_item_fitness_medal_list = 2131493967;
        public static final int mirror_card_item_fitness_schedule_none = 2131493968;
        public static final int mirror_card_item_live_course = 2131493969;
        public static final int mirror_card_recent_achievements = 2131493970;
        public static final int mirror_card_target_medal = 2131493971;
        public static final int mirror_course_tag = 2131493972;
        public static final int mirror_fitness_plan_item_view = 2131493973;
        public static final int mirror_item_coach_list = 2131493974;
        public static final int mirror_item_data_panel = 2131493975;
        public static final int mirror_mini_control_view = 2131493976;
    }

    public static final class string {
        private string() {
        }

        public static final int mirror_activity_live_course_title = 2131759141;
        public static final int mirror_collection_cancel = 2131759142;
        public static final int mirror_collection_successful = 2131759143;
        public static final int mirror_empty_str1 = 2131759144;
        public static final int mirror_empty_str2 = 2131759145;
        public static final int mirror_fitness_course_link_text = 2131759146;
        public static final int mirror_live_course_action_appointment = 2131759147;
        public static final int mirror_live_course_action_in_live = 2131759148;
        public static final int mirror_live_course_action_not_appointment = 2131759149;
        public static final int mirror_live_course_sign_appointment = 2131759150;
        public static final int mirror_live_course_sign_end = 2131759151;
        public static final int mirror_live_course_sign_in_live = 2131759152;
        public static final int mirror_live_course_sign_not_appointment = 2131759153;
        public static final int mirror_live_course_title_in_live = 2131759154;
        public static final int mirror_live_course_to_live = 2131759155;
        public static final int mirror_live_course_today = 2131759156;
        public static final int mirror_live_course_tomorrow = 2131759157;
        public static final int mirror_more = 2131759158;
        public static final int mirror_my_schedule = 2131759159;
        public static final int mirror_no_schedule = 2131759160;
        public static final int mirror_practiced = 2131759161;
        public static final int mirror_schedule_done = 2131759162;
        public static final int mirror_view_all = 2131759163;
    }

    public static final class style {
        private style() {
        }

        public static final int mirror_TabLayoutStyle = 2131821358;
    }
}
