package com.baidu.duer.superapp.raisechildassistant;

public final class R {

    public static final class drawable {
        public static final int raisechildassistant_bg_indicator = 2131235801;
        public static final int bg_card_baby_space = 2131231327;
        public static final int camera = 2131231630;
        public static final int raisechildassistant_bg_space_white = 2131235802;

        public static final int raisechildassistant_homecard_arrow = 2131235804;

        public static final int raisechildassistant_indicator_disable = 2131235805;

        public static final int raisechildassistant_indicator_enable = 2131235806;

        public static final int raisechildassistant_bg_dialog_add = 2131235800;

        public static final int raisechildassistant_dialog_close_icon = 2131235803;

        public static final int raisechildassistant_invite_register_message = 2131235807;

        public static final int raisechildassistant_invite_register_wechat = 2131235808;

        public static final int raisechildassistant_list_add_dialog_bg = 2131235809;
        public static final int raisechildassistant_user_default_portrait = 2131235813;
        public static final int raisechildassistant_portrait_bg = 2131235810;
        public static final int raisechildassistant_square_imageview = 2131235812;
        public static final int raisechildassistant_rectangle_entry_space_baby = 2131235811;
        public static final int raisechildassistant_avatar_circle = 2131235799;

        private drawable() {
        }
    }

    public static final class ViewId {
        public static final int imageViewLeft = 2131299781;
        public static final int imageViewCenter = 2131299780;
        public static final int imageViewRight = 2131299782;
        public static final int ll_indicator = 2131300517;
        public static final int imageview_constraint_layout = 2131299801;
        public static final int invite_layout = 2131299887;

        public static final int iv_camera = 2131300072;
        public static final int name = 2131301132;
        public static final int cl_root         = 2131298308;

        public static final int portrait = 2131301887;


        public static final int portrait_bg = 2131301888;

        public static final int title   = 2131303353;
        public static final int message = 2131300831;
        public static final int close   = 2131298342;
        public static final int wechat  = 2131304748;
        public static final int content = 2131298540;
        public static final int clCancel  = 2131298262;
        public static final int clChooseFromAlbum = 2131298263;
        public static final int clTakePhoto = 2131298266;
        public static final int iv_pic = 2131300171;
        public static final int tv_entry = 2131303841;
        public static final int cl_baby_space = 2131298269;
        public static final int iv_avatar_no_pics = 2131300056;
        public static final int iv_avatar_pics = 2131300057;
        public static final int tv_name_no_pics = 2131303931;
        public static final int iv_avatar_circle_pics = 2131300055;
        public static final int iv_avatar_circle_no_pics = 2131300054;
        public static final int tv_name_pics = 2131303932;
        public static final int tv_date_pics = 2131303810;
        public static final int tv_date_no_pics = 2131303809;
        public static final int ll_with_pics = 2131300565;
        public static final int ll_no_pics = 2131300531;
        public static final int button_line = 2131298000;
        public static final int baby_space_cardview = 2131296852;
        public static final int tv_space_baby = 2131304027;
        public static final int ll_no_baby = 2131300529;
        public static final int ll_weight_info1 = 2131300563;
        public static final int ll_weight_info2 = 2131300564;
        public static final int ll_height_info = 2131300512;
        public static final int tv_record_weight_value1 = 2131303985;
        public static final int tv_record_weight_name1 = 2131303983;
        public static final int tv_record_weight_kg1 = 2131303981;
        public static final int tv_record_weight_value2 = 2131303986;
        public static final int tv_record_weight_name2 = 2131303984;
        public static final int tv_record_weight_kg2 = 2131303982;
        public static final int tv_record_height_value = 2131303979;
        public static final int tv_record_height_cm = 2131303977;
        public static final int tv_record_height_name = 2131303978;
        public static final int tv_record_tip = 2131303980;
        public static final int view_pager = 2131304504;
        public static final int tip = 2131303315;
        public static final int right_view = 2131302198;
        public static final int left_view = 2131300413;
        public static final int right_layout = 2131302187;
        public static final int left_layout = 2131300406;

        private ViewId() {
        }
    }



    public static final class layout {
        public static final int raisechildassistant_dialog_fragment_add =
            2131494630;
        public static final int raisechildassistant_invite_friend_dialog_fragment =
            2131494631;

        public static final int raisechildassistant_layout_item_info_baby =
            2131494633;
        public static final int raisechildassistant_layout_space_info_baby
                = 2131494635;
        public static final int raisechildassistant_layout_item_pics = 2131494634;
        public static final int raisechildassistant_layout_helper
                = 2131494632;
        public static final int raisechildassistant_layout_space_info_baby1
                = 2131494636;
        public static final int raisechildassistant_membership_alert_dialog =
                2131494637;

        private layout() {
        }
    }
    public static final class string {
        public static final int raisechildassistant_baby_space = 2131761255;
        public static final int raisechildassistant_invite_accept =
            2131761265;
        public static final int raisechildassistant_invite_accept_success =
            2131761266;
        public static final int raisechildassistant_cancel =
            2131761256;
        public static final int raisechildassistant_choose_from_album =
            2131761257;
        public static final int raisechildassistant_enter_baby_space
                = 2131761258;
        public static final int raisechildassistant_expired_confirm =
                2131761259;
        public static final int raisechildassistant_expired_content_for_member =
                2131761260;
        public static final int raisechildassistant_expired_content_for_non_member =
                2131761261;
        public static final int raisechildassistant_expired_renew =
                2131761262;
        public static final int raisechildassistant_expired_title_for_member =
                2131761263;

        public static final int raisechildassistant_improve_baby_info
                = 2131761264;
        public static final int raisechildassistant_invite_download_format =
                2131761267;
        public static final int raisechildassistant_invite_download_register =
                2131761268;
        public static final int raisechildassistant_invite_friend_invite_message =
                2131761269;
        public static final int raisechildassistant_invite_friend_invite_wechat =
                2131761270;
        public static final int raisechildassistant_invite_friend_tip =
                2131761271;
        public static final int raisechildassistant_invite_refuse =
                2131761272;
        public static final int raisechildassistant_invite_register_message_format =
                2131761273;
        public static final int raisechildassistant_invite_register_wechat_failed =
                2131761274;
        public static final int raisechildassistant_invite_register_wechat_format =
                2131761275;
        public static final int raisechildassistant_invite_register_wechat_success =
                2131761276;
        public static final int raisechildassistant_invite_register_wechat_uninstall =
                2131761277;
        public static final int raisechildassistant_open_baby_space
                = 2131761278;

        public static final int raisechildassistant_record_tip =  2131761279;
        public static final int raisechildassistant_request_error =  2131761280;
        public static final int raisechildassistant_take_photo =  2131761281;
        public static final int raisechildassistant_witness_growth_in_show =  2131761282;

        private string() {
        }
    }
    public static final class style {
        public static final int raisechildassistant_bottomsheet = 2131821382;
        public static final int raisechildassistant_bottomsheet_dialog
            = 2131821383;
        public static final int raisechildassistant_customDialog =  2131821384;
        public static final int raisechildassistant_detail_portrait_bg_style =  2131821385;
        public static final int raisechildassistant_detail_portrait_style =  2131821386;

        private style() {
        }
    }

    public static final class color {
        public static final int raisechildassistant_right_view_color =  2131101520;

        private color() {
        }
    }
}
