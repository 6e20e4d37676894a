package com.baidu.duer.superapp.feed;

public final class R {
    public static final class drawable {
        public static final int app_device_type_bg = 0x7f0801bc;
        public static final int btn_border_red_blue = 0x7f080337;
        public static final int feed_add_child_course_btn_bg = 0x7f0807c8;
        public static final int feed_blue_gradient_btn = 0x7f0807c9;
        public static final int feed_card_comment_icon = 0x7f0807ca;
        public static final int feed_function_redpoint_bg = 0x7f0807ce;
        public static final int feed_guidance_alarm_bg = 0x7f0807cf;
        public static final int feed_guidance_alarm_btn_bg = 0x7f0807d0;
        public static final int feed_guidance_alarm_figure = 0x7f0807d1;
        public static final int feed_guidance_alarm_tip_left_bg = 0x7f0807d2;
        public static final int feed_guidance_alarm_tip_right_bg = 0x7f0807d3;
        public static final int feed_guidance_blue_btn_bg = 0x7f0807d4;
        public static final int feed_guidance_habit_tip_bg = 0x7f0807d5;
        public static final int feed_guidance_iot_tip_bg = 0x7f0807d6;
        public static final int feed_guidance_simple_alarm_bg = 0x7f0807d7;
        public static final int feed_guidance_simple_alarm_btn_bg = 0x7f0807d8;
        public static final int feed_guidance_user_profile_bg = 0x7f0807d9;
        public static final int feed_guidance_user_profile_btn_bg = 0x7f0807da;
        public static final int feed_guidance_white_btn_bg = 0x7f0807db;
        public static final int feed_image_default_bg = 0x7f0807dc;
        public static final int feed_image_oval_border = 0x7f0807dd;
        public static final int feed_iqiyi_score = 0x7f0807de;
        public static final int feed_multi_func_guidance_btn_bg = 0x7f0807df;
        public static final int feed_multi_func_guidance_item_bg = 0x7f0807e0;
        public static final int feed_news_list_gray_play_icon = 0x7f0807e1;
        public static final int feed_news_list_gray_playing = 0x7f0807e2;
        public static final int feed_news_list_gray_playing_icon_01 = 0x7f0807e3;
        public static final int feed_news_list_gray_playing_icon_02 = 0x7f0807e4;
        public static final int feed_news_list_gray_playing_icon_03 = 0x7f0807e5;
        public static final int feed_news_list_gray_playing_icon_04 = 0x7f0807e6;
        public static final int feed_news_list_play_all_bg = 0x7f0807e7;
        public static final int feed_news_list_play_bg = 0x7f0807e8;
        public static final int feed_news_list_white_play_icon = 0x7f0807e9;
        public static final int feed_news_tag_bg = 0x7f0807ea;
        public static final int feed_rich_gradient_btn = 0x7f0807eb;
        public static final int feed_scene_item_bg = 0x7f0807ec;
        public static final int feed_scene_recommend_more = 0x7f0807ed;
        public static final int feed_seckill_bg = 0x7f0807ee;
        public static final int feed_seckill_discounted = 0x7f0807ef;
        public static final int feed_seckill_goods_bg = 0x7f0807f0;
        public static final int feed_seckill_item1_bg = 0x7f0807f1;
        public static final int feed_seckill_item2_bg = 0x7f0807f2;
        public static final int feed_seckill_logo = 0x7f0807f3;
        public static final int feed_seckill_more = 0x7f0807f4;
        public static final int feed_skill_hint_bg = 0x7f0807f5;
        public static final int feed_skill_try_btn_bg = 0x7f0807f6;
        public static final int feed_songs_tag_bg = 0x7f0807f7;
        public static final int feed_tips_scroll = 0x7f0807f8;
        public static final int feed_widget_checkbox_btn_selected = 0x7f0807fb;
        public static final int feed_widget_checkbox_btn_unselected = 0x7f0807fc;
        public static final int feed_widget_guidance_checkbox_bg_selected = 0x7f0807fd;
        public static final int feed_widget_guidance_checkbox_bg_unselected = 0x7f0807fe;
        public static final int feed_widget_guidance_checkbox_select_btn = 0x7f0807ff;
        public static final int icon_collected = 0x7f08089c;
        public static final int icon_uncollected = 0x7f0808c0;
        public static final int iot_card_bg = 0x7f0808e2;
        public static final int skill_card_1 = 0x7f0816f0;
        public static final int skill_card_2 = 0x7f0816f1;
        public static final int skill_card_3 = 0x7f0816f2;
        public static final int skill_card_4 = 0x7f0816f3;
        public static final int skill_card_5 = 0x7f0816f4;
        public static final int skill_card_6 = 0x7f0816f5;
        public static final int skill_logo_bg_1 = 0x7f0816f6;
        public static final int skill_logo_bg_2 = 0x7f0816f7;
        public static final int skill_logo_bg_3 = 0x7f0816f8;
        public static final int skill_logo_bg_4 = 0x7f0816f9;
        public static final int skill_logo_bg_5 = 0x7f0816fa;
        public static final int skill_logo_bg_6 = 0x7f0816fb;
        public static final int king_lcb = 0x7f0808ec;
        public static final int king_lz = 0x7f0808ed;
        public static final int king_qqjt = 0x7f0808ee;
        public static final int king_wzcx = 0x7f0808ef;
        public static final int king_xmly = 0x7f0808f0;
        /**
         * 播放counts
         */
        public static final int play_count = 0x7f081348;
        public static final int qq_logo_watermark = 0x7f0813ca;
        public static final int vip_tag = 0x7f0818a6;
        public static final int vip_logo = 0x7f0818a5;
        public static final int rank_list_card_shadow = 0x7f0813e6;
        public static final int rank_list_header_new = 0x7f0813e7;

        public static final int play_all_icon = 0x7f081341;
        public static final int play_icon = 0x7f08134c;

        public static final int no_banner = 0x7f080b38;

        public static final int btn_guidance_common = 0x7f080342;
        public static final int feed_corner_text_2chars_icon = 0x7f0807cc;
        public static final int feed_corner_text_3chars_icon = 0x7f0807cd;

        private drawable() {
        }
    }

    public static final class string {
        public static final int feed_cancel = 0x7f100c65;
        public static final int feed_comment = 0x7f100c66;
        public static final int feed_comment_999_plus = 0x7f100c67;
        public static final int feed_confirm = 0x7f100c68;
        public static final int feed_hint_album_default = 0x7f100c69;
        public static final int feed_quavoza_category = 0x7f100c6a;
        public static final int feed_quavoza_scroll_tips = 0x7f100c6b;
        public static final int feed_skill_store_title = 0x7f100c6c;
        public static final int feed_skill_try_dialog_description = 0x7f100c6d;
        public static final int feed_skill_try_dialog_title = 0x7f100c6e;
        public static final int feed_speaker_device_offline = 0x7f100c6f;
        public static final int feed_try = 0x7f100c70;
        public static final int feed_user_queries_title = 0x7f100c71;

        private string() {
        }
    }


    public static final class dimen {
        public static final int feed_quavoza_one_line_height = 0x7f0702da;
        public static final int feed_quavoza_two_line_height = 0x7f0702db;
        public static final int feed_skill_item_icon_corner_radius = 0x7f0702dc;

        private dimen() {
        }
    }

    public static final class ViewId {
        public static final int add_course_btn = 0x7f0900bd;// 新增儿童课程跳转按钮
        public static final int bg_image = 0x7f090290;//背景图片
        public static final int card_tag = 0x7f090759;
        public static final int cl_body = 0x7f0907e4;
        public static final int common_card_view = 0x7f090848;

        public static final int corner_text = 0x7f09091d;

        public static final int frame_button = 0x7f090c57;

        public static final int image_background = 0x7f090dc7;

        public static final int divider = 0x7f090a80;
        public static final int iv_top_icon = 0x7f090f73;// 图标
        public static final int play_list_layout = 0x7f0915d9;//歌曲列表总布局

        public static final int item_root = 0x7f090ea6;//单个item的布局
        public static final int item_name = 0x7f090e97;

        public static final int sub_title = 0x7f091aae;
        public static final int image_cover = 0x7f090dcd;
        public static final int tv_category = 0x7f091d67;
        public static final int tv_brief = 0x7f091d56;
        public static final int tvQueries = 0x7f091d2b;
        public static final int ll_content = 0x7f09108f;// 内容区
        public static final int rl_body = 0x7f09174a;

        public static final int gridview = 0x7f090c94;

        public static final int rl_total_body = 0x7f091755;
        public static final int cb_select = 0x7f090768;
        public static final int ll_checkbox_body = 0x7f09108b;
        public static final int tv_tip4 = 0x7f091e71;
        public static final int tv_tip3 = 0x7f091e70;
        public static final int tv_tip2 = 0x7f091e6f;
        public static final int tv_tip1 = 0x7f091e6e;
        public static final int tv_sure = 0x7f091e63;


        public static final int title = 0x7f091bb9;
        public static final int rank_name = 0x7f091685;

        public static final int singer = 0x7f0919f3;// 歌手名
        public static final int song_name = 0x7f091a1e;// 歌曲名
        public static final int tag = 0x7f091b08;

        public static final int login_button = 0x7f091142;
        public static final int login_vip_icon = 0x7f09114a;
        public static final int un_login_button = 0x7f091fa5;

        public static final int tv_button = 0x7f091d58;
        public static final int iv_button = 0x7f090ee4;
        public static final int image = 0x7f090dc2;//图片
        public static final int banner = 0x7f090269;
        public static final int quavoza_root = 0x7f090fb7;
        public static final int multi_skill_row = 0x7f09129a;
        public static final int skill_title = 0x7f091a01;
        public static final int srv_item_content = 0x7f091a74;
        public static final int skill_brief = 0x7f0919ff;
        public static final int skill_image = 0x7f091a00;
        public static final int multi_unit_row = 0x7f09129e;
        public static final int name = 0x7f09130c;
        public static final int content_grid = 0x7f0908f7;

        public static final int fl_tips_scroll = 0x7f090c2b;

        public static final int play_all = 0x7f0915cb;
        public static final int recommend_text = 0x7f0916a0;
        public static final int rv_functions = 0x7f0917c7;
        public static final int hint = 0x7f090d0c;
        public static final int show_members_laber = 0x7f0919e8;
        public static final int show_members_icon = 0x7f0919e7;
        public static final int show_redpoint = 0x7f0919ed;
        public static final int show_redpoint_num = 0x7f0919ee;
        public static final int header_image = 0x7f090cee;
        public static final int ll_hint = 0x7f0910a1;
        public static final int optional_agegroup = 0x7f0914d4;
        public static final int optional_recommendation_time = 0x7f0914d5;
        public static final int optional_subscription_amount = 0x7f0914d6;
        public static final int optional_subtitle = 0x7f0914d7;
        public static final int optional_time = 0x7f0914d8;
        public static final int optional_view = 0x7f0914d9;
        public static final int rank_index = 0x7f091684;
        public static final int seckill_banner = 0x7f09193d;
        public static final int seckill_banner_layout = 0x7f09193e;
        public static final int seckill_end = 0x7f09193f;
        public static final int seckill_goods = 0x7f091940;
        public static final int seckill_goods_description = 0x7f091941;
        public static final int seckill_goods_discounted = 0x7f091944;
        public static final int seckill_goods_image = 0x7f091946;
        public static final int seckill_goods_item = 0x7f091947;
        public static final int seckill_goods_recyclerview = 0x7f09194b;
        public static final int seckill_more = 0x7f09194e;
        public static final int seckill_remaining_time = 0x7f09194f;
        public static final int skills_banner = 0x7f091a02;
        public static final int try_btn = 0x7f091ce6;
        public static final int linear_album = 0x7f091060;
        public static final int recommend_tag = 0x7f09169f;
        public static final int iv_close_more = 0x7f090ef3;
        public static final int feed_vip_button_item_0 = 0x7f090bbe;
        public static final int more = 0x7f09122f;
        public static final int tv_comment = 0x7f091d70;
        public static final int tv_title = 0x7f091e73;
        public static final int play_count_text = 0x7f0915d1;
        public static final int play_count_view = 0x7f0915d2;
        public static final int play_count_view_shadow = 0x7f0915d3;
        public static final int play_icon = 0x7f0915d5;
        public static final int news_title = 0x7f0913e7;
        public static final int danmaku_layout = 0x7f090977;
        public static final int brief = 0x7f090660;
        public static final int iv_figure = 0x7f090f0b;
        public static final int tv_item_title = 0x7f091dd9;
        public static final int tv_hint = 0x7f091dce;
        public static final int hint_bubble = 0x7f090d0e;
        public static final int play_all_button = 0x7f0915cd;
        public static final int iv_icon = 0x7f090f2b;
        public static final int play_button = 0x7f0915cf;
        public static final int qq_music_resource = 0x7f091665;
        public static final int seckill_goods_title = 0x7f09194c;
        public static final int seckill_goods_original = 0x7f091949;
        public static final int seckill_goods_discounted_price = 0x7f091945;
        public static final int seckill_goods_one = 0x7f091948;
        public static final int seckill_goods_detail_image = 0x7f091942;
        public static final int seckill_goods_discount = 0x7f091943;
        public static final int feed_songs_item_2 = 0x7f090bbb;
        public static final int seckill_goods_original_price = 0x7f09194a;

        public static final int collect_button = 0x7f09083a;
        public static final int constraint_body = 0x7f0908e1;
        public static final int seckill_goods_two = 0x7f09194d;
        public static final int feed_vip_button_item_1 = 0x7f090bbf;

        public static final int feed_vip_button_item_2 = 0x7f090bc0;

        public static final int recycler_row = 0x7f0916b6;
        public static final int viewpager_row = 0x7f092049;
        public static final int iv_header = 0x7f090f23;

        public static final int feed_songs_item_0 = 0x7f090bb9;
        public static final int feed_songs_item_1 = 0x7f090bba;

        public static final int wv_render_common = 0x7f092157;
        public static final int entry_gridviews = 0x7f090b29;
        public static final int tv_right_arrow = 0x7f091e3a;

        private ViewId() {
        }


        public static final int vip_tag = 0x7f09204a;


        public static final int login_left = 0x7f091146;
        public static final int login_image = 0x7f091143;
        public static final int login_brief = 0x7f091141;
        public static final int login_name = 0x7f091147;
        public static final int login_statu = 0x7f091149;
        public static final int un_login_brief = 0x7f091fa4;
        public static final int un_login_name = 0x7f091fa6;
        public static final int un_login_statu = 0x7f091fa7;
        public static final int feed_scene_recyclerview = 0x7f090bb6;


        public static final int feed_scene_desc = 0x7f090bb1;
        public static final int feed_scene_more = 0x7f090bb4;

        public static final int feed_scene_title = 0x7f090bb7;
        public static final int feed_scene_imageview = 0x7f090bb3;

        public static final int ll_quavoza_square = 0x7f0910a9;

        public static final int feed_scene_image = 0x7f090bb2;
        public static final int feed_scene_more_image = 0x7f090bb5;
        public static final int feed_scene_title_desc = 0x7f090bb8;
        public static final int limited_time_kill = 0x7f09104f;
        public static final int limited_time_kill_more = 0x7f091050;
        public static final int ll_brief = 0x7f091086;
        public static final int multi_album_row = 0x7f091297;
        public static final int tip_text = 0x7f091bac;
        public static final int tv_name = 0x7f091dfa;
        public static final int tv_subtitle = 0x7f091e61;
    }

    public static final class layout {

        public static final int feed_common_render_webview_card = 0x7f0c0322;
        public static final int feed_iqiyi_six_square_card_item = 0x7f0c032e;
        public static final int feed_multi_album_card = 0x7f0c0334;
        public static final int feed_news_list_card = 0x7f0c033f;

        public static final int feed_news_list_card_item = 0x7f0c0340;

        public static final int feed_quavoza_grid_entry_item = 0x7f0c0331;
        public static final int feed_quavoza_category_item_card = 0x7f0c032f;
        public static final int feed_quavoza_load_more_footer_layout = 0x7f0c0333;
        public static final int feed_quavoza_grid_recycler_card = 0x7f0c0332;
        public static final int feed_iqiyi_six_square_card = 0x7f0c032d;
        public static final int feed_third_party_account_card = 0x7f0c034e;
        public static final int feed_transparent_banner_card = 0x7f0c034f;

        public static final int feed_songs_recommend_item = 0x7f0c034d;

        public static final int feed_cover_image_unit_card = 0x7f0c0324;

        public static final int feed_scene_recommend_card = 0x7f0c0345;
        public static final int feed_scene_recommend_item = 0x7f0c0346;
        public static final int feed_scene_recommend_more = 0x7f0c0347;

        public static final int feed_skill_card = 0x7f0c034b;
        public static final int feed_skill_card_item = 0x7f0c034c;


        public static final int feed_multi_unit_card = 0x7f0c033a;
        public static final int feed_multi_unit_item = 0x7f0c033b;
        public static final int feed_banner_card = 0x7f0c031e;

        public static final int feed_multi_skill_card = 0x7f0c0338;
        public static final int feed_multi_skill_item = 0x7f0c0339;


        public static final int feed_user_query_card_layout = 0x7f0c0350;


        public static final int feed_recommend_skills_card = 0x7f0c0344;

        public static final int feed_multi_album_item = 0x7f0c0335;
        public static final int feed_music_tab_viewpager_card = 0x7f0c033d;

        public static final int feed_vip_button_card = 0x7f0c0351;
        public static final int feed_vip_button_item = 0x7f0c0352;

        public static final int feed_music_tab_recycler_card = 0x7f0c033c;
        public static final int feed_second_kill_goods = 0x7f0c0349;
        public static final int feed_rank_list_item = 0x7f0c0343;

        public static final int feed_guidance_simple_alarm = 0x7f0c0329;

        public static final int feed_guidance_alarm = 0x7f0c0325;

        public static final int feed_multi_function_guidance_item = 0x7f0c0336;

        public static final int feed_activity_quavoza_category = 0x7f0c031d;
        public static final int feed_child_course_package_card = 0x7f0c0320;
        public static final int feed_circular_image_item = 0x7f0c0321;
        public static final int feed_common_title_card = 0x7f0c0323;
        public static final int feed_guidance_common = 0x7f0c0326;
        public static final int feed_guidance_habit_card = 0x7f0c0327;
        public static final int feed_guidance_iot_dlna_card = 0x7f0c0328;
        public static final int feed_guidance_user_profile = 0x7f0c032a;
        public static final int feed_image_text_album_card = 0x7f0c032b;
        public static final int feed_image_text_unit_card = 0x7f0c032c;
        public static final int feed_quavoza_grid_entry_card = 0x7f0c0330;
        public static final int feed_multi_funtion_guidance_card = 0x7f0c0337;
        public static final int feed_narrow_banner_card = 0x7f0c033e;
        public static final int feed_news_tag_card = 0x7f0c0341;
        public static final int feed_news_tag_card_item = 0x7f0c0342;
        public static final int feed_seckill_item = 0x7f0c0348;
        public static final int feed_skill_banner_unit_card = 0x7f0c034a;
        public static final int feed_widget_guidance_checkbox = 0x7f0c0353;

        private layout() {
        }
    }
}
