package com.baidu.duer.superapp.business.settings;

public final class R {

    public static final class attr {
        private attr() {
        }

        public static final int settings_descTextColor = 2130969775;
        public static final int settings_generalBg = 2130969776;
        public static final int settings_generalDesc = 2130969777;
        public static final int settings_generalLaber = 2130969778;
        public static final int settings_generalShowDivider = 2130969779;
        public static final int settings_kingIcon = 2130969780;
        public static final int settings_kingLaber = 2130969781;
    }

    public static final class color {
        private color() {
        }

        public static final int settings_about_company_text_color = 2131101805;
        public static final int settings_car_plate_confirm_text_color = 2131101806;
        public static final int settings_commute_focus_text_color = 2131101807;
        public static final int settings_commute_unfocus_text_color = 2131101808;
        /**
         * 列表 背景色
         **/
        public static final int settings_list_bg_color = 2131101809;
        public static final int settings_main_device_bind_text_color = 2131101810;
        public static final int settings_personal_info_manager_item_unchange_text = 2131101811;
        public static final int settings_user_logout_divider_color = 2131101812;
        public static final int settings_user_logout_text_color = 2131101813;
    }

    public static final class dimen {
        private dimen() {
        }

        /**
         * 关于 界面
         **/
        public static final int settings_about_company_bottom_margin = 2131167748;
        public static final int settings_about_company_text_size = 2131167749;
        public static final int settings_about_logo_top_margin = 2131167750;
        public static final int settings_about_name_text_size = 2131167751;
        public static final int settings_about_name_top_margin = 2131167752;
        public static final int settings_about_version_bottom_margin = 2131167753;
        public static final int settings_about_version_top_margin = 2131167754;
        /**
         * 上下班界面 按钮大小
         **/
        public static final int settings_commute_button_size = 2131167755;
        public static final int settings_commute_focus_duration_text_size = 2131167756;
        public static final int settings_commute_focus_time_text_size = 2131167757;
        public static final int settings_commute_hint_size = 2131167758;
        public static final int settings_commute_unfocus_duration_text_size = 2131167759;
        public static final int settings_commute_unfocus_time_text_size = 2131167760;
        /**
         * 小组件相关尺寸
         **/
        public static final int settings_commute_wdget_padding = 2131167761;
        public static final int settings_device_service_item_vertical_height = 2131167762;
        /**
         * 设置主页面item view相关dimen
         **/
        public static final int settings_main_item_corner_size = 2131167763;
        public static final int settings_main_item_height = 2131167764;
        public static final int settings_network_hint_content_text_size = 2131167765;
        public static final int settings_network_hint_title_text_size = 2131167766;
        public static final int settings_user_logout_divider_height = 2131167767;
        public static final int settings_user_logout_height = 2131167768;
        public static final int settings_user_logout_text_size = 2131167769;
    }

    public static final class style {
        private style() {
        }

        public static final int CarPlateDialog = 2131820773;
        public static final int CarPlateNormalEchoText = 2131820774;
        public static final int settings_bottomsheet = 2131821405;
        public static final int settings_bottomsheet_dialog = 2131821406;
    }

    public static final class anim {
        private anim() {
        }

        /**
         * 设置小实体开关切换时的旋转动画
         **/
        public static final int settings_iot_device_switch_rotate = 2130772175;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int activity_center_icon = 2131230819;
        public static final int member_center_icon = 2131233163;
        public static final int setting_setting_shortcut_more = 2131236330;
        public static final int setting_wifi = 2131236331;
        public static final int setting_wifi_left_icon = 2131236332;
        /**
         * 关于
         **/
        public static final int settings_about_app_logo = 2131236333;
        public static final int settings_about_app_speaker_logo = 2131236334;
        public static final int settings_add_device = 2131236335;
        public static final int settings_app_widget_bg = 2131236336;
        public static final int settings_app_widget_item_bg = 2131236337;
        public static final int settings_app_widget_more_bg = 2131236338;
        public static final int settings_car_plate_edge_bg = 2131236339;
        /**
         * 车牌设置相关图标
         **/
        public static final int settings_car_plate_edit = 2131236340;
        public static final int settings_car_plate_new_energy_bg = 2131236341;
        public static final int settings_car_plate_new_energy_focus_bg = 2131236342;
        public static final int settings_car_plate_normal_bg = 2131236343;
        public static final int settings_car_plate_normal_focus_bg = 2131236344;
        public static final int settings_car_plate_normal_selector = 2131236345;
        public static final int settings_car_plate_province_arrow = 2131236346;
        public static final int settings_car_plate_province_bg = 2131236347;
        public static final int settings_car_plate_province_icon = 2131236348;
        public static final int settings_center_arrow = 2131236349;
        public static final int settings_circle_shape_selected = 2131236350;
        public static final int settings_circle_shape_unselected = 2131236351;
        /**
         * 闹钟提示相关
         **/
        public static final int settings_clock_tip_bg = 2131236352;
        public static final int settings_clock_tip_icon = 2131236353;
        public static final int settings_coins_arrow = 2131236354;
        public static final int settings_coins_bg = 2131236355;
        public static final int settings_coins_icon = 2131236356;
        public static final int settings_color_style = 2131236357;
        public static final int settings_device_firmware_icon = 2131236358;
        public static final int settings_device_firmware_icon_new = 2131236359;
        public static final int settings_device_item_bg = 2131236360;
        public static final int settings_device_place_bg = 2131236361;
        public static final int settings_device_setting_button_bg = 2131236362;
        /**
         * 设备引导相关
         **/
        public static final int settings_device_tip_bg = 2131236363;
        public static final int settings_device_tip_icon = 2131236364;
        public static final int settings_iot_device_group_name_bg = 2131236365;
        /**
         * 设置小实体 列表项背景
         **/
        public static final int settings_iot_device_item_bg = 2131236366;
        public static final int settings_iot_device_know_more = 2131236367;
        public static final int settings_iot_device_know_more_arrow = 2131236368;
        /**
         * 设备切换按钮样式
         **/
        public static final int settings_iot_device_switch_bg = 2131236369;
        public static final int settings_iot_device_switch_loading = 2131236370;
        /**
         * 设置小实体 无设备引导bg
         **/
        public static final int settings_iot_no_device_bg = 2131236371;
        public static final int settings_iot_title_arrow = 2131236372;
        public static final int settings_key_car_plate_keyboard_item_normal = 2131236373;
        public static final int settings_key_car_plate_keyboard_item_pressed = 2131236374;
        public static final int settings_key_car_plate_keyboard_item_selector = 2131236375;
        public static final int settings_layer_list = 2131236376;
        public static final int settings_main_device_arrow_down = 2131236378;
        public static final int settings_main_device_arrow_icon = 2131236379;
        public static final int settings_main_device_arrow_up = 2131236380;
        public static final int settings_main_device_bind_bg = 2131236381;
        public static final int settings_main_device_bind_bg_selector = 2131236382;
        public static final int settings_main_device_bind_icon = 2131236383;
        public static final int settings_main_device_bind_icon_selector = 2131236384;
        public static final int settings_main_device_bind_pressed_bg = 2131236385;
        public static final int settings_main_device_bind_pressed_icon = 2131236386;
        public static final int settings_main_device_connecting = 2131236387;
        public static final int settings_main_device_offline = 2131236388;
        public static final int settings_main_device_online = 2131236389;
        public static final int settings_main_device_select = 2131236390;
        public static final int settings_main_item_bottom_corner_bg_selector = 2131236391;
        public static final int settings_main_item_bottom_corner_gray_bg = 2131236392;
        public static final int settings_main_item_middle_bg_selector = 2131236393;
        public static final int settings_main_item_middle_gray_bg = 2131236394;
        public static final int settings_main_item_top_corner_bg_selector = 2131236395;
        public static final int settings_main_item_top_corner_gray_bg = 2131236396;

        /**
         * 首页中 king 区域
         **/
        public static final int settings_main_king_baby = 2131236397;
        public static final int settings_main_king_favorite = 2131236398;
        public static final int settings_main_king_history = 2131236399;
        public static final int settings_main_king_mall = 2131236400;
        public static final int settings_main_king_message = 2131236401;
        public static final int settings_main_king_practice = 2131236402;
        public static final int settings_main_king_wallet = 2131236403;
        public static final int settings_main_list_item_arrow = 2131236404;
        public static final int settings_main_message_bg = 2131236405;
        public static final int settings_main_message_icon = 2131236406;
        public static final int settings_main_message_point = 2131236407;
        /**
         * 首页 头部title区域
         **/
        public static final int settings_main_top_bg = 2131236408;
        public static final int settings_member_bg = 2131236409;
        public static final int settings_member_button_bg = 2131236410;
        public static final int settings_member_icon = 2131236411;
        /**
         * 设置 我的界面bg
         **/
        public static final int settings_mine_bg = 2131236412;
        public static final int settings_new_setting_bg = 2131236413;
        /**
         * 个人信息管理 个人头像
         **/
        public static final int settings_portrait_bg = 2131236414;
        public static final int settings_portrait_default_icon = 2131236415;
        public static final int settings_round_rect = 2131236416;
        public static final int settings_smart_home_add_icon = 2131236417;
        public static final int settings_smart_home_home_icon = 2131236418;

        public static final int settings_tags_background_red_circle = 2131236423;
        public static final int settings_tags_background_red_round_rect = 2131236424;
        public static final int settings_tags_btn_background_selector = 2131236425;
        public static final int settings_tags_btn_text_selector = 2131236426;
        public static final int settings_tags_item_selected_mark = 2131236427;
        public static final int settings_timer_center_arrow = 2131236428;
        public static final int settings_user_setting = 2131236431;
        public static final int settings_vip_opened_icon = 2131236432;
        public static final int settings_vip_unopen_icon = 2131236433;
        public static final int settings_voice_improve_protocol_web_btn_bg = 2131236434;
        public static final int settings_widget_edit_icon = 2131236435;
        /**
         * 设置 小组件
         **/
        public static final int settings_widget_empty = 2131236436;
        public static final int settings_widget_item_empty = 2131236437;
    }

    public static final class id {
        private id() {
        }

        public static final int app_widget_added = 2131296643;
        public static final int app_widget_all = 2131296644;
        public static final int app_widget_edit = 2131296648;
        public static final int app_widget_empty = 2131296649;
        public static final int app_widget_icon = 2131296650;
        public static final int app_widget_items = 2131296651;
        public static final int app_widget_number = 2131296654;
        public static final int appwidget_item1 = 2131296675;
        public static final int appwidget_item1_image = 2131296676;
        public static final int appwidget_item1_location = 2131296677;
        public static final int appwidget_item1_name = 2131296678;
        public static final int appwidget_item1_status = 2131296679;
        public static final int appwidget_item1_status_image = 2131296680;
        public static final int appwidget_item1_status_text = 2131296681;
        public static final int appwidget_item2 = 2131296682;
        public static final int appwidget_item2_image = 2131296683;
        public static final int appwidget_item2_location = 2131296684;
        public static final int appwidget_item2_name = 2131296685;
        public static final int appwidget_item2_status = 2131296686;
        public static final int appwidget_item2_status_image = 2131296687;
        public static final int appwidget_item2_status_text = 2131296688;
        public static final int appwidget_item3 = 2131296689;
        public static final int appwidget_item3_image = 2131296690;
        public static final int appwidget_item3_location = 2131296691;
        public static final int appwidget_item3_name = 2131296692;
        public static final int appwidget_item3_status = 2131296693;
        public static final int appwidget_item3_status_image = 2131296694;
        public static final int appwidget_item3_status_text = 2131296695;
        public static final int arrow = 2131296710;
        public static final int audio_training_switch = 2131296785;
        public static final int center_divider = 2131298181;
        public static final int clAllFirst = 2131298260;
        public static final int clAllSecond = 2131298261;
        public static final int clRoot = 2131298264;
        public static final int clSingle = 2131298265;
        public static final int cl_body = 2131298276;
        public static final int commute_item_duration = 2131298436;
        public static final int commute_item_time = 2131298437;
        public static final int company_layout = 2131298485;
        public static final int company_tv = 2131298487;
        public static final int desc = 2131298729;
        public static final int descImage = 2131298731;
        public static final int divider = 2131298944;
        public static final int divider_first = 2131298952;
        public static final int divider_four = 2131298953;
        public static final int divider_second = 2131298957;
        public static final int divider_third = 2131298958;
        public static final int favorite_king = 2131299239;
        public static final int history_king = 2131299612;
        public static final int home_layout = 2131299624;
        public static final int home_time_recycle_list = 2131299633;
        public static final int home_tv = 2131299634;
        public static final int icon = 2131299694;
        public static final int icon_image_view = 2131299708;
        public static final int item_address_take_delivery = 2131299934;
        public static final int item_baidu_acc = 2131299942;
        public static final int item_baidu_acc_header = 2131299943;
        public static final int item_baidu_account = 2131299944;
        public static final int item_birthday = 2131299945;
        public static final int item_clear_cache = 2131299952;
        public static final int item_gender = 2131299963;
        public static final int item_mini_program = 2131299988;
        public static final int item_name = 2131299991;
        public static final int item_small_widget = 2131300012;
        public static final int item_third_party_account = 2131300021;
        public static final int item_user_info = 2131300027;
        public static final int ivAppLogo = 2131300037;
        public static final int ivLink = 2131300044;
        public static final int ivLink2 = 2131300045;
        public static final int iv_arrow = 2131300051;
        public static final int iv_commute_setting_back = 2131300086;
        public static final int iv_device_icon = 2131300098;
        public static final int iv_device_switch = 2131300099;
        public static final int iv_device_switch_left = 2131300100;
        public static final int iv_empty = 2131300104;
        public static final int iv_header = 2131300131;
        public static final int iv_know_more_icon = 2131300149;
        public static final int iv_user_membership = 2131300225;
        public static final int iv_user_portrait = 2131300226;
        public static final int iv_user_portrait_bg = 2131300227;
        public static final int laber = 2131300290;
        public static final int llTitle1 = 2131300468;
        public static final int llTitle2 = 2131300469;
        public static final int ll_device_switch = 2131300502;
        public static final int ll_device_switch_left = 2131300503;
        public static final int ll_gold_coins = 2131300511;
        public static final int ll_iot_title = 2131300518;
        public static final int ll_know_more = 2131300522;
        public static final int ll_setting_real_items = 2131300542;
        public static final int ll_title_more = 2131300552;
        public static final int mall_center = 2131300740;
        public static final int memberButton = 2131300805;
        public static final int memberText = 2131300806;
        public static final int membership_button_layout = 2131300818;
        public static final int membership_item_button = 2131300820;
        public static final int membership_item_header = 2131300821;
        public static final int membership_item_layout = 2131300822;
        public static final int membership_item_subtitle = 2131300823;
        public static final int membership_item_title = 2131300824;
        public static final int membership_recyclerview = 2131300825;
        public static final int next_step_text_view = 2131301356;
        public static final int point = 2131301879;
        public static final int recyclerView = 2131302067;
        public static final int recycler_view = 2131302071;
        public static final int rlTitleBar = 2131302209;
        public static final int selected_image_view = 2131302773;
        public static final int setting_car_plate_input_view = 2131302792;
        public static final int settings_car_plate_container = 2131302804;
        public static final int settings_car_plate_hide_et = 2131302805;
        public static final int settings_car_plate_hide_province_et = 2131302806;
        public static final int settings_car_plate_keyboard_view = 2131302807;
        public static final int settings_car_plate_new_energy_badge_tv = 2131302808;
        public static final int settings_car_plate_new_energy_tv = 2131302809;
        public static final int settings_car_plate_numer_1_tv = 2131302810;
        public static final int settings_car_plate_numer_2_tv = 2131302811;
        public static final int settings_car_plate_numer_3_tv = 2131302812;
        public static final int settings_car_plate_numer_4_tv = 2131302813;
        public static final int settings_car_plate_numer_5_tv = 2131302814;
        public static final int settings_car_plate_numer_6_tv = 2131302815;
        public static final int settings_car_plate_province_tv = 2131302816;
        public static final int settings_commute_friday = 2131302817;
        public static final int settings_commute_home_duration = 2131302818;
        public static final int settings_commute_monday = 2131302819;
        public static final int settings_commute_saturday = 2131302820;
        public static final int settings_commute_sunday = 2131302821;
        public static final int settings_commute_thursday = 2131302822;
        public static final int settings_commute_tuesday = 2131302823;
        public static final int settings_commute_wednesday = 2131302824;
        public static final int settings_commute_work_duration = 2131302825;
        public static final int space_five = 2131302967;
        public static final int space_four = 2131302968;
        public static final int space_one = 2131302969;
        public static final int space_three = 2131302970;
        public static final int space_two = 2131302971;
        public static final int subtitle_text_view = 2131303096;
        public static final int tag_text_view = 2131303188;
        public static final int title_text_view = 2131303383;
        public static final int tvIcon1 = 2131303713;
        public static final int tvIcon2 = 2131303714;
        public static final int tvIcon3 = 2131303715;
        public static final int tvMainTitle1 = 2131303717;
        public static final int tvMainTitle2 = 2131303718;
        public static final int tvMainTitle3 = 2131303719;
        public static final int tvSubTitle1 = 2131303724;
        public static final int tvSubTitle2 = 2131303725;
        public static final int tvSubTitle3 = 2131303726;
        public static final int tv_cancel = 2131303773;
        public static final int tv_car_plate_echo = 2131303782;
        public static final int tv_commute_setting_save = 2131303795;
        public static final int tv_confirm = 2131303796;
        public static final int tv_device_name = 2131303824;
        public static final int tv_device_tips = 2131303829;
        public static final int tv_female = 2131303859;
        public static final int tv_first_content = 2131303861;
        public static final int tv_first_title = 2131303862;
        public static final int tv_group_name = 2131303874;
        public static final int tv_iot_title = 2131303896;
        public static final int tv_know_more = 2131303900;
        public static final int tv_logout = 2131303908;
        public static final int tv_male = 2131303910;
        public static final int tv_second_content = 2131304000;
        public static final int tv_second_title = 2131304001;
        public static final int tv_setting_common_title = 2131304009;
        public static final int tv_setting_company_name = 2131304010;
        public static final int tv_setting_item_content = 2131304011;
        public static final int tv_setting_item_title = 2131304012;
        public static final int tv_title_more = 2131304053;
        public static final int tv_user_code_tips = 2131304107;
        public static final int tv_user_name = 2131304109;
        public static final int tv_user_nick_name = 2131304110;
        public static final int user_info_layout = 2131304410;
        public static final int vg_empty = 2131304448;
        public static final int voice_improve_switch = 2131304571;

        public static final int wallet_king = 2131304707;
        public static final int watch_class_forbid_close_tv = 2131304712;
        public static final int watch_class_forbid_iv = 2131304713;
        public static final int watch_class_forbid_layout = 2131304714;
        public static final int watch_class_forbid_tv = 2131304715;
        public static final int watch_low_battery_close_tv = 2131304720;
        public static final int watch_low_battery_iv = 2131304721;
        public static final int watch_low_battery_layout = 2131304722;
        public static final int watch_low_battery_tv = 2131304723;
        public static final int watch_offline_close_tv = 2131304725;
        public static final int watch_offline_iv = 2131304726;
        public static final int watch_offline_layout = 2131304727;
        public static final int watch_offline_tv = 2131304728;
        public static final int work_time_recycle_list = 2131304786;
    }

    public static final class layout {
        private layout() {
        }

        /**
         * 关于
         **/
        public static final int settings_about_logo_layout = 2131494693;
        public static final int settings_activity_all_super_ability = 2131494694;
        /**
         * 设置 车牌设置
         **/
        public static final int settings_activity_car_plate_layout = 2131494695;
        /**
         * 设置 上下班设置布局
         **/
        public static final int settings_activity_commute_layout = 2131494696;
        public static final int settings_activity_network_layout_hint = 2131494697;
        /**
         * 个人信息管理
         **/
        public static final int settings_activity_personal_info_manager = 2131494698;
        public static final int settings_activity_user_layout = 2131494699;
        public static final int settings_app_widget_layout = 2131494700;
        public static final int settings_car_plate_echo_view = 2131494701;
        public static final int settings_car_plate_input_view = 2131494702;
        public static final int settings_fragment_select_gender = 2131494704;
        public static final int settings_iot_device_item = 2131494705;
        /**
         * duer小实体 设置相关
         **/
        public static final int settings_iot_device_layout = 2131494706;
        public static final int settings_main_general_item_view = 2131494707;
        /**
         * 设置主页面king view区域
         **/
        public static final int settings_main_king_item_view = 2131494708;
        public static final int settings_membership_item = 2131494709;
        /**
         * 设置主页面 会员区域布局
         **/
        public static final int settings_membership_layout = 2131494710;
        public static final int settings_message_point_layout = 2131494711;
        public static final int settings_mine_center_card = 2131494712;
        public static final int settings_privacy_protocol_switch_layout = 2131494713;
        public static final int settings_select_tags_layout = 2131494715;
        public static final int settings_tag_item_layout = 2131494716;
        public static final int settings_time_picker_item = 2131494717;
        public static final int settings_toolbar_layout = 2131494718;
        public static final int settings_watch_bar_tips_view = 2131494719;
    }

    public static final class string {
        private string() {
        }

        public static final int settings_about_child_privacy_protocol_title = 2131761577;
        public static final int settings_about_child_responsibility_protocol_title = 2131761578;
        public static final int settings_about_child_user_protocol_title = 2131761579;
        public static final int settings_about_feed_switch = 2131761580;
        public static final int settings_about_feed_switch_cancel = 2131761581;
        public static final int settings_about_feed_switch_close_toast = 2131761582;
        public static final int settings_about_feed_switch_confirm = 2131761583;
        public static final int settings_about_feed_switch_message = 2131761584;
        public static final int settings_about_feed_switch_open_toast = 2131761585;
        public static final int settings_about_feed_switch_title = 2131761586;
        public static final int settings_about_privacy_title = 2131761587;
        public static final int settings_about_private_protocol_title = 2131761588;
        public static final int settings_about_third_info_share_title = 2131761589;
        public static final int settings_about_title = 2131761590;
        public static final int settings_about_user_protocol_title = 2131761591;
        public static final int settings_about_version = 2131761592;
        public static final int settings_about_voice_interaction_protocol_title = 2131761593;
        public static final int settings_about_watch_assistant_protocol_title = 2131761594;
        public static final int settings_address_take_delivery = 2131761595;
        public static final int settings_all_ability_title = 2131761596;
        public static final int settings_already_newest_version = 2131761597;
        public static final int settings_audio_training_dialog_message = 2131761598;
        public static final int settings_audio_training_dialog_title = 2131761599;
        public static final int settings_audio_training_off_set_success = 2131761600;
        public static final int settings_audio_training_on_set_success = 2131761601;
        public static final int settings_audio_training_set_failed = 2131761602;
        public static final int settings_audio_training_setting = 2131761603;
        public static final int settings_bonus = 2131761604;
        public static final int settings_bonus_wechat_link = 2131761605;
        public static final int settings_call_online = 2131761608;
        public static final int settings_clear_cache = 2131761612;
        public static final int settings_clear_cache_description = 2131761613;
        public static final int settings_clear_cache_dialog_msg = 2131761614;
        public static final int settings_clear_cache_success = 2131761615;
        public static final int settings_commute_friday = 2131761616;
        public static final int settings_commute_home_time_hint = 2131761617;
        public static final int settings_commute_monday = 2131761618;
        public static final int settings_commute_saturday = 2131761619;
        public static final int settings_commute_sunday = 2131761620;
        public static final int settings_commute_thursday = 2131761621;
        public static final int settings_commute_time_hint = 2131761622;
        public static final int settings_commute_tuesday = 2131761623;
        public static final int settings_commute_wednesday = 2131761624;
        public static final int settings_commute_work_time_hint = 2131761625;
        public static final int settings_debug_entry = 2131761626;
        public static final int settings_device_connected = 2131761627;
        public static final int settings_device_disconnected = 2131761628;
        public static final int settings_device_empty_add_device = 2131761629;
        public static final int settings_device_empty_select_device = 2131761630;
        public static final int settings_device_number_format = 2131761631;
        public static final int settings_device_setting = 2131761632;
        public static final int settings_device_status_offline = 2131761633;
        public static final int settings_device_status_offline_dma = 2131761634;
        public static final int settings_device_status_online = 2131761635;
        public static final int settings_device_status_online_dma = 2131761636;
        public static final int settings_device_title = 2131761637;
        public static final int settings_display_mode_title = 2131761638;
        public static final int settings_empty_space = 2131761639;
        public static final int settings_find = 2131761640;
        public static final int settings_gender_changed_failed = 2131761641;
        public static final int settings_has_new_version = 2131761642;
        public static final int settings_i_consider = 2131761643;
        public static final int settings_intelligent_speed_open = 2131761644;
        public static final int settings_iot_device_know_more = 2131761645;
        public static final int settings_iqiyi_unbind = 2131761646;
        public static final int settings_iqiyi_unbind_tip = 2131761647;
        public static final int settings_log_upload_failure = 2131761648;
        public static final int settings_log_upload_pre = 2131761649;
        public static final int settings_log_upload_success = 2131761650;
        public static final int settings_main_device_bind = 2131761651;
        public static final int settings_main_device_clock_sleep_tip_content = 2131761652;
        public static final int settings_main_device_clock_sleep_tip_title = 2131761653;
        public static final int settings_main_device_clock_tip = 2131761654;
        public static final int settings_main_device_connecting = 2131761655;
        public static final int settings_main_device_firmware_upgrade = 2131761656;
        public static final int settings_main_device_member_invite_capture = 2131761657;
        public static final int settings_main_device_member_invite_main = 2131761658;
        public static final int settings_main_device_more = 2131761659;
        public static final int settings_main_device_offline_tip = 2131761660;
        public static final int settings_main_device_other = 2131761661;
        public static final int settings_main_device_select = 2131761662;
        public static final int settings_main_device_timercenter_empty = 2131761663;
        public static final int settings_main_device_timercenter_format = 2131761664;
        public static final int settings_main_device_timercenter_new = 2131761665;
        public static final int settings_main_device_title = 2131761666;
        public static final int settings_main_king_favorite = 2131761667;
        public static final int settings_main_king_history = 2131761668;
        public static final int settings_main_king_mall = 2131761669;
        public static final int settings_main_king_wallet = 2131761670;
        public static final int settings_main_message = 2131761671;
        public static final int settings_main_router_device_offline_tip = 2131761672;
        public static final int settings_main_smart_home_add = 2131761673;
        public static final int settings_main_smart_home_home = 2131761674;
        public static final int settings_main_smart_home_more = 2131761675;
        public static final int settings_main_smart_house_title = 2131761676;
        public static final int settings_manifest = 2131761677;
        public static final int settings_map_setting_car_plate_default = 2131761678;
        public static final int settings_map_setting_car_plate_dialog_title = 2131761679;
        public static final int settings_map_setting_car_plate_new_energy_hint = 2131761680;
        public static final int settings_map_setting_car_plate_tip = 2131761681;
        public static final int settings_map_setting_car_plate_title = 2131761682;
        public static final int settings_map_setting_commute_title = 2131761683;
        public static final int settings_map_setting_cruiser_content = 2131761684;
        public static final int settings_map_setting_cruiser_title = 2131761685;
        public static final int settings_map_setting_navi_setting_display_mode_title = 2131761686;
        public static final int settings_map_setting_navi_setting_title = 2131761687;
        public static final int settings_map_setting_navi_setting_tts_mode_title = 2131761688;
        public static final int settings_map_setting_road_condition_push_content = 2131761689;
        public static final int settings_map_setting_road_condition_push_title = 2131761690;
        public static final int settings_map_setting_road_condition_title = 2131761691;
        public static final int settings_map_setting_route_preference_title = 2131761692;
        public static final int settings_map_setting_title = 2131761693;
        public static final int settings_mini_program_manager = 2131761694;
        public static final int settings_my_coins_count = 2131761695;
        public static final int settings_network_hint_title = 2131761696;
        public static final int settings_network_refer = 2131761697;
        public static final int settings_no_device_connected = 2131761698;
        public static final int settings_normal_problems = 2131761699;
        public static final int settings_not_login = 2131761700;
        public static final int settings_pen_last_time_update_data = 2131761701;
        public static final int settings_personal_info_manager_baidu_acc = 2131761702;
        public static final int settings_personal_info_manager_birthday = 2131761703;
        public static final int settings_personal_info_manager_gender = 2131761704;
        public static final int settings_personal_info_manager_gender_female = 2131761705;
        public static final int settings_personal_info_manager_gender_male = 2131761706;
        public static final int settings_personal_info_manager_header = 2131761707;
        public static final int settings_personal_info_manager_name = 2131761708;
        public static final int settings_personal_info_manager_title = 2131761709;
        public static final int settings_push_dialog_content = 2131761710;
        public static final int settings_push_dialog_positive = 2131761711;
        public static final int settings_push_permission_dialog_content = 2131761712;
        public static final int settings_route_preference_title = 2131761713;
        public static final int settings_service_title = 2131761714;
        public static final int settings_sign_for_coins = 2131761715;
        public static final int settings_small_widget = 2131761716;
        public static final int settings_speech_setting_geek_set_error = 2131761717;
        public static final int settings_switch_off_voice_model = 2131761718;
        public static final int settings_tags_music_subtitle = 2131761719;
        public static final int settings_tags_music_title = 2131761720;
        public static final int settings_tags_next_step = 2131761721;
        public static final int settings_tags_save = 2131761722;
        public static final int settings_tags_unicast_subtitle = 2131761723;
        public static final int settings_tags_unicast_title = 2131761724;
        public static final int settings_third_party_account_manager = 2131761725;
        public static final int settings_tts_mode_title = 2131761726;
        public static final int settings_tts_select_title = 2131761727;
        public static final int settings_update_title = 2131761728;
        public static final int settings_user_activity_logout_dialog_title = 2131761729;
        public static final int settings_user_activity_logout_text = 2131761730;
        /**
         * 个人中心
         **/
        public static final int settings_user_activity_name_title = 2131761731;
        public static final int settings_user_activity_phone_account = 2131761732;
        public static final int settings_user_activity_phone_title = 2131761733;
        public static final int settings_user_activity_title = 2131761734;
        public static final int settings_user_baidu_account_manager = 2131761735;
        public static final int settings_user_info_manager = 2131761736;
        public static final int settings_user_name = 2131761737;
        public static final int settings_voice_improve_failed_dialog_title = 2131761738;
        public static final int settings_voice_improve_failed_tip = 2131761739;
        public static final int settings_voice_improve_join = 2131761740;
        public static final int settings_voice_improve_off_set_failed = 2131761741;
        public static final int settings_voice_improve_off_set_success = 2131761742;
        public static final int settings_voice_improve_off_tip = 2131761743;
        public static final int settings_voice_improve_on_set_failed = 2131761744;
        public static final int settings_voice_improve_on_set_success = 2131761745;
        public static final int settings_voice_improve_on_tip = 2131761746;
        public static final int settings_voice_improve_plan = 2131761747;
        public static final int settings_voice_improve_plan_failed = 2131761748;
        public static final int settings_voice_improve_plan_subtitle = 2131761749;
        public static final int settings_voice_improve_plan_success = 2131761750;
        public static final int settings_voice_improve_plan_success_no_coupon = 2131761751;
        public static final int settings_voice_improve_plan_success_not_admin = 2131761752;
        public static final int settings_voice_improve_success_dialog_no_coupon_tip = 2131761753;
        public static final int settings_voice_improve_success_dialog_tip = 2131761754;
        public static final int settings_voice_improve_success_dialog_title = 2131761755;
        public static final int settings_voice_improve_support_and_join = 2131761756;
        public static final int settings_warm_tip = 2131761757;
        public static final int settings_watch_battery_remain = 2131761758;
        public static final int settings_watch_class_forbid_tips = 2131761759;
        /**
         * 设置手表提示语
         **/
        public static final int settings_watch_in_offline = 2131761760;
        public static final int settings_watch_low_battery = 2131761761;
        public static final int settings_widget_all_devices = 2131761762;
        /**
         * 设置小组件
         **/
        public static final int settings_widget_desktop_add = 2131761763;
        public static final int settings_widget_edit = 2131761764;
        public static final int settings_widget_empty = 2131761765;
        public static final int settings_widget_no_devices = 2131761766;
    }

    public static final class xml {
        private xml() {
        }

        public static final int settings_car_plate_keyboard_number_or_letters = 2131951632;
        public static final int settings_car_plate_keyboard_province_abbreviation = 2131951633;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] settings_GeneralItem = new int[]{R.attr.settings_descTextColor, R.attr.settings_generalBg, R.attr.settings_generalDesc, R.attr.settings_generalLaber, R.attr.settings_generalShowDivider};
        public static final int settings_GeneralItem_settings_descTextColor = 0;
        public static final int settings_GeneralItem_settings_generalBg = 1;
        public static final int settings_GeneralItem_settings_generalDesc = 2;
        public static final int settings_GeneralItem_settings_generalLaber = 3;
        public static final int settings_GeneralItem_settings_generalShowDivider = 4;
        public static final int[] settings_KingItem = new int[]{R.attr.settings_kingIcon, R.attr.settings_kingLaber};
        public static final int settings_KingItem_settings_kingIcon = 0;
        public static final int settings_KingItem_settings_kingLaber = 1;
    }

    public static final class array {
        private array() {
        }

        public static final int setting_car_plate_province = 2130903067;
        public static final int setting_car_plate_province_short = 2130903068;
        /**
         * 地图设置
         **/
        public static final int settings_display_mode_name = 2130903069;
        public static final int settings_route_preference_name = 2130903070;
        public static final int settings_tts_mode_name = 2130903071;
    }

}
