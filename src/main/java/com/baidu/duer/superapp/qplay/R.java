package com.baidu.duer.superapp.qplay;

public final class R {

    public static final class color {
        public static final int qplay_item_rect = 2131101516;
        public static final int qplay_item_title = 2131101517;
        public static final int qplay_live_bg = 2131101518;

        private color() {
        }
    }

    public static final class dimen {
        public static final int qplay_12dp = 2131167698;
        public static final int qplay_16dp = 2131167699;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int qplay_account_back_icon = 2131235727;
        public static final int qplay_account_bnt_bg = 2131235728;
        public static final int qplay_account_more_icon = 2131235729;
        public static final int qplay_dialog_btn_bg = 2131235730;
        public static final int qplay_dialog_btn_pressed_bg = 2131235731;
        public static final int qplay_dialog_btn_un_pressed_bg = 2131235732;
        public static final int qplay_dialog_music_bg = 2131235733;
        public static final int qplay_dialog_text_bg = 2131235734;
        public static final int qplay_favorite = 2131235735;
        public static final int qplay_green = 2131235736;
        public static final int qplay_hot_songs = 2131235737;
        public static final int qplay_image_default_bg = 2131235738;
        public static final int qplay_img_border = 2131235739;
        public static final int qplay_kugou_default = 2131235740;
        public static final int qplay_kuwo_default = 2131235741;
        public static final int qplay_live_bg = 2131235742;
        public static final int qplay_local = 2131235743;
        public static final int qplay_login_dialog_close_icon = 2131235744;
        public static final int qplay_login_dialog_logo = 2131235745;
        public static final int qplay_login_guide_custom = 2131235746;
        public static final int qplay_login_guide_resource = 2131235747;
        public static final int qplay_login_guide_sync = 2131235748;
        public static final int qplay_login_later_arrow = 2131235749;
        public static final int qplay_more_bg = 2131235750;
        public static final int qplay_more_icon = 2131235751;
        public static final int qplay_music_account_bottom_bg = 2131235752;
        public static final int qplay_music_account_header_bg = 2131235753;
        public static final int qplay_music_account_query_bg = 2131235754;
        public static final int qplay_music_login_dialog_bg = 2131235755;
        public static final int qplay_music_resource_divider = 2131235756;
        public static final int qplay_music_resource_title_bg = 2131235757;
        public static final int qplay_placeholder = 2131235758;
        public static final int qplay_play_all_bnt = 2131235759;
        public static final int qplay_play_count = 2131235760;
        public static final int qplay_qq_default = 2131235761;
        public static final int qplay_qq_login_bg = 2131235762;
        public static final int qplay_qq_music_login_bg = 2131235763;
        public static final int qplay_rec_all_play_bg = 2131235764;
        public static final int qplay_rec_dialog_activity_bg = 2131235765;
        public static final int qplay_rec_dialog_play_bnt = 2131235766;
        public static final int qplay_rec_dialog_rectangle_bg = 2131235767;
        public static final int qplay_rec_dialog_tip_bg = 2131235768;
        public static final int qplay_shadow = 2131235769;
        public static final int qplay_shape_shadow = 2131235770;
        public static final int qplay_tme_golden_bg = 2131235771;
        public static final int qplay_tme_item_blue_select_bg = 2131235772;
        public static final int qplay_tme_item_golden_select_bg = 2131235773;
        public static final int qplay_tme_login_bg = 2131235774;
        public static final int qplay_tme_login_result_tick = 2131235775;
        public static final int qplay_tme_radio_golden_indicator = 2131235776;
        public static final int qplay_tme_radio_indicator = 2131235777;
        public static final int qplay_tme_tip_bg = 2131235778;
        public static final int qplay_today_recommend_default = 2131235779;
        public static final int qplay_weixin_login_bg = 2131235780;
        public static final int qpplay_common_problem = 2131235781;
        public static final int qpplay_tme_golden_next = 2131235782;
        public static final int qpplay_tme_item_blue_mask = 2131235783;
        public static final int qpplay_tme_item_default = 2131235784;
        public static final int qpplay_tme_item_golden_mask = 2131235785;
        public static final int today_recommend_home_card_default = 2131236777;
        public static final int vip_tag = 2131237030;

        private drawable() {
        }
    }

    public static final class id {
        public static final int audio_today_recommend_desc = 2131296777;
        public static final int audio_today_recommend_item_cover = 2131296778;
        public static final int audio_today_recommend_item_cover_rl = 2131296779;
        public static final int audio_today_recommend_item_singer = 2131296780;
        public static final int audio_today_recommend_item_song_name = 2131296781;
        public static final int audio_today_recommend_rv = 2131296782;
        public static final int audio_today_recommend_time = 2131296783;
        public static final int audio_today_recommend_title = 2131296784;
        public static final int back = 2131296853;
        public static final int back_btn = 2131296856;
        public static final int benifits = 2131296908;
        public static final int bottom = 2131297843;
        public static final int bottom_top = 2131297878;
        public static final int cancel = 2131298093;
        public static final int change = 2131298192;
        public static final int close = 2131298342;
        public static final int custom = 2131298633;
        public static final int desc = 2131298729;
        public static final int divider = 2131298944;
        public static final int empty_layout = 2131299067;
        public static final int empty_text = 2131299068;
        public static final int empty_view = 2131299074;
        public static final int fl = 2131299355;
        public static final int footer_layout = 2131299398;
        public static final int green_title = 2131299469;
        public static final int header_layout = 2131299567;
        public static final int hint_bottom = 2131299597;
        public static final int id_actor = 2131299726;
        public static final int id_audienceCount = 2131299727;
        public static final int id_cover = 2131299732;
        public static final int id_live = 2131299750;
        public static final int id_more_title = 2131299752;
        public static final int id_play = 2131299757;
        public static final int id_playCount = 2131299758;
        public static final int id_playCount_icon = 2131299759;
        public static final int id_shadow = 2131299763;
        public static final int id_title = 2131299773;
        public static final int image = 2131299778;
        public static final int info_layout = 2131299838;
        public static final int item_root = 2131300006;
        public static final int later = 2131300304;
        public static final int load_error_view = 2131300579;
        public static final int loading_view = 2131300601;
        public static final int login_bnt_layout = 2131300672;
        public static final int login_layout = 2131300677;
        public static final int logo = 2131300683;
        public static final int middle_layout = 2131300851;
        public static final int module_first_layout = 2131300893;
        public static final int module_first_logo = 2131300894;
        public static final int module_first_title = 2131300895;
        public static final int module_layout = 2131300896;
        public static final int module_second_layout = 2131300897;
        public static final int module_second_logo = 2131300898;
        public static final int module_second_title = 2131300899;
        public static final int module_third_layout = 2131300900;
        public static final int module_third_logo = 2131300901;
        public static final int module_third_title = 2131300902;
        public static final int music_arrow = 2131301030;
        public static final int music_qq_selected = 2131301035;
        public static final int music_title = 2131301038;
        public static final int music_jalvozo_selected = 2131301039;
        public static final int name = 2131301132;
        public static final int network_error_view = 2131301337;
        public static final int now_bind = 2131301417;
        public static final int play_all_bnt = 2131301836;
        public static final int play_btn = 2131301838;
        public static final int portraint = 2131301886;
        public static final int qmusic_login = 2131301985;
        public static final int qq_icon = 2131301986;
        public static final int qq_layout = 2131301987;
        public static final int qq_login = 2131301988;
        public static final int qq_subtitle = 2131301990;
        public static final int query1 = 2131301993;
        public static final int query2 = 2131301994;
        public static final int query3 = 2131301995;
        public static final int query4 = 2131301996;
        public static final int query5 = 2131301997;
        public static final int query_title = 2131302001;
        public static final int recom_hint = 2131302043;
        public static final int recom_layout = 2131302044;
        public static final int recom_secod_layout = 2131302045;
        public static final int recyclerView = 2131302067;
        public static final int recycler_view = 2131302071;
        public static final int resouce_laber = 2131302127;
        public static final int resource = 2131302128;
        public static final int resource_divider = 2131302129;
        public static final int singer = 2131302899;
        public static final int sync = 2131303151;
        public static final int sync_favorite = 2131303154;
        public static final int tip = 2131303315;
        public static final int title = 2131303353;
        public static final int title_layout = 2131303371;
        public static final int tme_login_btn_type1 = 2131303417;
        public static final int tme_login_btn_type2 = 2131303418;
        public static final int tme_login_btn_type3 = 2131303419;
        public static final int tme_login_cancel = 2131303420;
        public static final int tme_login_privacy_statement = 2131303421;
        public static final int tme_platform_logo = 2131303422;
        public static final int tme_radio_check = 2131303423;
        public static final int tme_radio_iitem_2 = 2131303424;
        public static final int tme_radio_iitem_3 = 2131303425;
        public static final int tme_radio_item_1 = 2131303426;
        public static final int tme_radio_logo = 2131303427;
        public static final int tme_radio_subtitle = 2131303428;
        public static final int tme_radio_tip = 2131303429;
        public static final int tme_radio_title = 2131303430;
        public static final int tme_result_cancel = 2131303431;
        public static final int tme_result_image = 2131303432;
        public static final int tme_result_list = 2131303433;
        public static final int tme_result_next = 2131303434;
        public static final int tme_result_subtitle1 = 2131303435;
        public static final int tme_result_subtitle2 = 2131303436;
        public static final int tme_result_title = 2131303437;
        public static final int tme_select_layout_next = 2131303438;
        public static final int tme_select_layout_previous = 2131303439;
        public static final int tme_select_layout_radio_group = 2131303440;
        public static final int tme_select_layout_subtitle1 = 2131303441;
        public static final int tme_select_layout_subtitle2 = 2131303442;
        public static final int tme_select_layout_title = 2131303443;
        public static final int tme_single_subtitle = 2131303444;
        public static final int tme_single_title = 2131303445;
        public static final int tme_subtitle = 2131303446;
        public static final int tme_title = 2131303447;
        public static final int today_recommend_home_card_bg = 2131303468;
        public static final int today_recommend_home_card_root = 2131303469;
        public static final int tv_cancel = 2131303773;
        public static final int tv_content = 2131303797;
        public static final int tv_ok = 2131303952;
        public static final int tv_title = 2131304051;
        public static final int view_all_bnt = 2131304493;
        public static final int view_line = 2131304499;
        public static final int vip_tag = 2131304522;
        public static final int jalvozo_icon = 2131304796;
        public static final int jalvozo_layout = 2131304797;

        private id() {
        }
    }

    public static final class layout {
        public static final int qplay_account_activity;
        public static final int qplay_confirm_dialog_layout;
        public static final int qplay_dialog_music_type_layout;
        public static final int qplay_duotu_item_layout;
        public static final int qplay_home_card_layout;
        public static final int qplay_home_module_card_layout = 2131494604;
        public static final int qplay_home_recom_card_layout = 2131494605;
        public static final int qplay_home_recom_second_card_layout = 2131494606;
        public static final int qplay_login_dialog_fragment;
        public static final int qplay_login_dialog_layout;
        public static final int qplay_login_guide_activity;
        public static final int qplay_login_guide_loginbnt_layout;
        public static final int qplay_music_list_empty_view = 2131494611;
        public static final int qplay_music_list_loading_layout;
        public static final int qplay_music_resource_activity;
        public static final int qplay_music_resource_item_layout;
        public static final int qplay_single_row_item_layout;
        public static final int qplay_single_row_more_layout;
        public static final int qplay_tme_benefit_select_platform;
        public static final int qplay_tme_benefit_singe_platform;
        public static final int qplay_tme_login_layout;
        public static final int qplay_tme_login_result_buy_member;
        public static final int qplay_tme_login_result_music_list;
        public static final int qplay_tme_login_select_platform;
        public static final int qplay_tme_login_select_platform_full_screen;
        public static final int qplay_tme_radio = 2131494624;
        public static final int qplay_tme_radio_group = 2131494625;
        public static final int qplay_today_recommend_card_layout;
        public static final int qplay_today_recommend_list_item_layout;

        static {
            qplay_account_activity = 2131494599;
            qplay_confirm_dialog_layout = 2131494600;
            qplay_dialog_music_type_layout = 2131494601;
            qplay_duotu_item_layout = 2131494602;
            qplay_home_card_layout = 2131494603;
            qplay_login_dialog_fragment = 2131494607;
            qplay_login_dialog_layout = 2131494608;
            qplay_login_guide_activity = 2131494609;
            qplay_login_guide_loginbnt_layout = 2131494610;
            qplay_music_list_loading_layout = 2131494612;
            qplay_music_resource_activity = 2131494613;
            qplay_music_resource_item_layout = 2131494614;
            qplay_single_row_item_layout = 2131494615;
            qplay_single_row_more_layout = 2131494616;
            qplay_tme_benefit_select_platform = 2131494617;
            qplay_tme_benefit_singe_platform = 2131494618;
            qplay_tme_login_layout = 2131494619;
            qplay_tme_login_result_buy_member = 2131494620;
            qplay_tme_login_result_music_list = 2131494621;
            qplay_tme_login_select_platform = 2131494622;
            qplay_tme_login_select_platform_full_screen = 2131494623;
            qplay_today_recommend_card_layout = 2131494626;
            qplay_today_recommend_list_item_layout = 2131494627;
        }

        private layout() {
        }
    }

    public static final class style {
        public static final int QplayItemImageViewStyle = 2131820924;
        public static final int QplayItemTextViewStyle = 2131820925;
        public static final int QplayModuleTextViewStyle = 2131820926;
        public static final int QplayNewsItemTextViewStyle = 2131820927;

        private style() {
        }
    }

    public static final class string {
        public static final int qplay_account_desc = 2131761168;
        public static final int qplay_account_query_1 = 2131761169;
        public static final int qplay_account_query_2 = 2131761170;
        public static final int qplay_account_query_3 = 2131761171;
        public static final int qplay_account_query_4 = 2131761172;
        public static final int qplay_account_query_5 = 2131761173;
        public static final int qplay_account_query_title = 2131761174;
        public static final int qplay_binding_failed_try_again = 2131761175;
        public static final int qplay_cannot_switch_to_qq = 2131761176;
        public static final int qplay_cannot_switch_to_jalvozo = 2131761177;
        public static final int qplay_claim_rights = 2131761178;
        public static final int qplay_confirm_to_give_up_tme_rights = 2131761179;
        public static final int qplay_copyright_is_being_obtained = 2131761180;
        public static final int qplay_device_not_support_tme = 2131761181;
        public static final int qplay_device_not_support_tme_look = 2131761182;
        public static final int qplay_give_up_cruelly = 2131761183;
        public static final int qplay_go_launch_loading = 2131761184;
        public static final int qplay_live_hint = 2131761185;
        public static final int qplay_login_bind_immediate = 2131761186;
        public static final int qplay_login_bind_qqmusic = 2131761187;
        public static final int qplay_login_custom = 2131761188;
        public static final int qplay_login_free_benefits = 2131761189;
        public static final int qplay_login_later = 2131761190;
        public static final int qplay_login_qq = 2131761191;
        public static final int qplay_login_qq_music = 2131761192;
        public static final int qplay_login_recommend_close = 2131761193;
        public static final int qplay_login_recommend_hint = 2131761194;
        public static final int qplay_login_recommend_play_all = 2131761195;
        public static final int qplay_login_recommend_view_all = 2131761196;
        public static final int qplay_login_resouce = 2131761197;
        public static final int qplay_login_suc_green = 2131761198;
        public static final int qplay_login_syc = 2131761199;
        public static final int qplay_login_syn_favorite = 2131761200;
        public static final int qplay_login_wechat = 2131761201;
        public static final int qplay_login_weixin = 2131761202;
        public static final int qplay_more_titile = 2131761203;
        public static final int qplay_music_downlaod = 2131761204;
        public static final int qplay_music_install_qq = 2131761205;
        public static final int qplay_music_login_failed = 2131761206;
        public static final int qplay_music_login_sucess = 2131761207;
        public static final int qplay_music_network_traffic = 2131761208;
        public static final int qplay_music_qq = 2131761209;
        public static final int qplay_music_qq_invalide = 2131761210;
        public static final int qplay_music_qq_sync_fav = 2131761211;
        public static final int qplay_music_qq_tip = 2131761212;
        public static final int qplay_music_qq_version_exception = 2131761213;
        public static final int qplay_music_qq_will_expired = 2131761214;
        public static final int qplay_music_uninstall_qq = 2131761215;
        public static final int qplay_music_jalvozo = 2131761216;
        public static final int qplay_network_unavailable_try_again = 2131761217;
        public static final int qplay_no_favorite = 2131761218;
        public static final int qplay_no_favorites = 2131761219;
        public static final int qplay_no_songs = 2131761220;
        public static final int qplay_not_benefit = 2131761221;
        public static final int qplay_only_support_admin_bind = 2131761222;
        public static final int qplay_only_support_admin_look = 2131761223;
        public static final int qplay_qm_agree_privacy_agreement_and_try_again = 2131761224;
        public static final int qplay_qq_favorite = 2131761225;
        public static final int qplay_qq_local = 2131761226;
        public static final int qplay_qq_recommend_today = 2131761227;
        public static final int qplay_received_failed_retry = 2131761228;
        public static final int qplay_received_success = 2131761229;
        public static final int qplay_renew_immediately = 2131761230;
        public static final int qplay_tme_common_problem = 2131761231;
        public static final int qplay_tme_kg_app_login_time_out = 2131761232;
        public static final int qplay_tme_qm_login_fail_code_203_prompt = 2131761233;
        public static final int qplay_tme_switch_account = 2131761234;
        public static final int qplay_tme_unbind = 2131761235;
        public static final int qplay_tme_unbind_fail_retry = 2131761236;
        public static final int qplay_tme_unbind_title = 2131761237;
        public static final int qplay_to_favorite_tip = 2131761238;
        public static final int qplay_to_local_tip = 2131761239;
        public static final int qplay_undownload_tips = 2131761240;

        private string() {
        }
    }
}
