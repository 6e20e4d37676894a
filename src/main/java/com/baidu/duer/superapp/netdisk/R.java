package com.baidu.duer.superapp.netdisk;

public final class R {

    public static final class color {
        public static final int netdisk_blue_color = 2131100792;

        private color() {
        }
    }

    public static final class drawable {
        public static final int netdisk_guide_account_bg = 2131233562;
        public static final int netdisk_guide_res_audio = 2131233563;
        public static final int netdisk_guide_res_photo = 2131233564;
        public static final int netdisk_guide_res_video = 2131233565;
        public static final int netdisk_guide_skill_album = 2131233566;
        public static final int netdisk_guide_skill_camera = 2131233567;
        public static final int netdisk_guide_skill_capture = 2131233568;
        public static final int netdisk_guide_skill_more = 2131233569;
        public static final int netdisk_guide_skill_search = 2131233570;
        public static final int netdisk_guide_sync_disable = 2131233571;
        public static final int netdisk_guide_sync_enable = 2131233572;
        public static final int netdisk_open_arrow = 2131233573;
        public static final int netdisk_sync_app_icon = 2131233574;
        public static final int netdisk_sync_disk_icon = 2131233575;
        public static final int netdisk_sync_protocol_off = 2131233576;
        public static final int netdisk_sync_protocol_on = 2131233577;
        public static final int netdisk_sync_protocol_selector = 2131233578;
        public static final int netdisk_sync_risk_hint = 2131233579;
        public static final int netdisk_sync_success_dialog_bg = 2131233580;
        public static final int netdisk_sync_success_ok_bg = 2131233581;
        public static final int netdisk_sync_sync_icon = 2131233582;

        private drawable() {
        }
    }

    public static final class layout {
        public static final int netdisk_activity_confirm = 2131494076;
        public static final int netdisk_activity_guide = 2131494077;
        public static final int netdisk_fragment_sync_success = 2131494078;

        private layout() {
        }
    }

    public static final class string {
        public static final int netdisk_account_disable_sync = 2131759467;
        public static final int netdisk_account_disable_sync1 = 2131759468;
        public static final int netdisk_account_enable_sync = 2131759469;
        public static final int netdisk_account_enable_sync1 = 2131759470;
        public static final int netdisk_account_sync = 2131759471;
        public static final int netdisk_account_sync1 = 2131759472;
        public static final int netdisk_and = 2131759473;
        public static final int netdisk_baidu_disk = 2131759474;
        public static final int netdisk_cloud_service = 2131759475;
        public static final int netdisk_cloud_service_desc = 2131759476;
        public static final int netdisk_cloud_service_desc1 = 2131759477;
        public static final int netdisk_cloud_service_skill = 2131759478;
        public static final int netdisk_cloud_service_skill_album = 2131759479;
        public static final int netdisk_cloud_service_skill_camera = 2131759480;
        public static final int netdisk_cloud_service_skill_capture = 2131759481;
        public static final int netdisk_cloud_service_skill_more = 2131759482;
        public static final int netdisk_cloud_service_skill_search = 2131759483;
        public static final int netdisk_connection_error = 2131759484;
        public static final int netdisk_dialog_msg = 2131759485;
        public static final int netdisk_help = 2131759486;
        public static final int netdisk_linkage_enabled_successfully = 2131759487;
        public static final int netdisk_open_baidu_disk_app = 2131759488;
        public static final int netdisk_privacy_that = 2131759489;
        public static final int netdisk_res_audio = 2131759490;
        public static final int netdisk_res_filter_desc = 2131759491;
        public static final int netdisk_res_filter_desc1 = 2131759492;
        public static final int netdisk_res_filter_title = 2131759493;
        public static final int netdisk_res_photo = 2131759494;
        public static final int netdisk_res_video = 2131759495;
        public static final int netdisk_special_terms = 2131759496;
        public static final int netdisk_sync_app = 2131759497;
        public static final int netdisk_sync_cancel = 2131759498;
        public static final int netdisk_sync_desc = 2131759499;
        public static final int netdisk_sync_enable = 2131759500;
        public static final int netdisk_sync_prefix = 2131759501;
        public static final int netdisk_sync_res_all = 2131759502;
        public static final int netdisk_sync_res_choice = 2131759503;
        public static final int netdisk_sync_success_ok = 2131759504;
        public static final int netdisk_sync_suffix = 2131759505;
        public static final int netdisk_sync_title = 2131759506;

        private string() {
        }
    }

    public static final class id {
        public static final int bg = 2131296909;
        public static final int cloud_service_desc = 2131298352;
        public static final int cloud_service_title = 2131298353;
        public static final int netdisk_account = 2131301297;
        public static final int netdisk_account_guideline = 2131301298;
        public static final int netdisk_account_name = 2131301299;
        public static final int netdisk_account_phone = 2131301300;
        public static final int netdisk_account_portrait = 2131301301;
        public static final int netdisk_account_sync = 2131301302;
        public static final int netdisk_account_title = 2131301303;
        public static final int netdisk_device_img = 2131301306;
        public static final int netdisk_protocol_cb = 2131301310;
        public static final int netdisk_protocol_text = 2131301311;
        public static final int netdisk_protocol_text_suffix_guideline = 2131301312;
        public static final int netdisk_res_audio_desc = 2131301313;
        public static final int netdisk_res_audio_laber = 2131301314;
        public static final int netdisk_res_photo_desc = 2131301315;
        public static final int netdisk_res_photo_laber = 2131301316;
        public static final int netdisk_res_video_desc = 2131301317;
        public static final int netdisk_res_video_laber = 2131301318;
        public static final int netdisk_skill_album = 2131301321;
        public static final int netdisk_skill_album_laber = 2131301322;
        public static final int netdisk_skill_camera = 2131301323;
        public static final int netdisk_skill_camera_laber = 2131301324;
        public static final int netdisk_skill_capture = 2131301325;
        public static final int netdisk_skill_capture_laber = 2131301326;
        public static final int netdisk_skill_more = 2131301327;
        public static final int netdisk_skill_more_laber = 2131301328;
        public static final int netdisk_skill_search = 2131301329;
        public static final int netdisk_skill_search_laber = 2131301330;
        public static final int netdisk_skill_text = 2131301331;
        public static final int netdisk_sync_cancel = 2131301332;
        public static final int netdisk_sync_enable = 2131301333;
        public static final int netdisk_sync_risk_hint = 2131301334;
        public static final int ok = 2131301560;
        public static final int open_netdisk_app = 2131301580;
        public static final int res_filter_desc = 2131302124;
        public static final int res_filter_title = 2131302125;
        public static final int sync_app = 2131303152;
        public static final int sync_desc = 2131303153;
        public static final int sync_icon = 2131303155;
        public static final int sync_pan = 2131303156;
        public static final int sync_pan_laber = 2131303157;
        public static final int sync_res_audio = 2131303158;
        public static final int sync_res_photo = 2131303159;
        public static final int sync_res_video = 2131303160;
        public static final int sync_title = 2131303161;

        private id() {
        }
    }
}
