package com.baidu.duer.superapp.dmaota;

public final class R {
    
    public static final class id {
        private id() {}
        
        public static final int battery_box_tips = 2131296893;
        public static final int bin_url_input = 2131296918;
        public static final int confirm = 2131298502;
        public static final int des_empty = 2131298728;
        public static final int device_icon = 2131298794;
        public static final int new_version_des = 2131301348;
        public static final int new_version_des_layout = 2131301349;
        public static final int new_version_tips = 2131301350;
        public static final int ota_warnning = 2131301613;
        public static final int progressBar = 2131301927;
        public static final int progress_layout = 2131301942;
        public static final int progress_text = 2131301945;
        public static final int radioGroup = 2131302008;
        public static final int radio_bes = 2131302010;
        public static final int radio_com = 2131302012;
        public static final int summary1 = 2131303098;
        public static final int summary2 = 2131303099;
        public static final int title = 2131303353;
        public static final int update_btn = 2131304380;
    }
    
    public static final class drawable {
        private drawable() {}
        
        public static final int device_ic_ota_tip = 2131232280;
        public static final int dma_ota_bg_white = 2131232589;
        public static final int dma_ota_bracket_icon = 2131232590;
        public static final int dma_ota_bt_bg_selector = 2131232591;
        public static final int dma_ota_bt_disable = 2131232592;
        public static final int dma_ota_bt_normal = 2131232593;
        public static final int dma_ota_one = 2131232594;
        public static final int dma_ota_other_icon = 2131232595;
        public static final int dma_ota_progress_bar_bg = 2131232596;
        public static final int dma_ota_shape_corner_grey = 2131232597;
        public static final int dma_ota_three = 2131232598;
        public static final int dma_ota_tip_bg2 = 2131232599;
        public static final int dma_ota_tip_bottom = 2131232600;
        public static final int dma_ota_tip_middle = 2131232601;
        public static final int dma_ota_tip_top = 2131232602;
        public static final int dma_ota_two = 2131232603;
        public static final int dma_ota_tws_c_icon = 2131232604;
        public static final int dma_ota_tws_icon = 2131232605;
        public static final int dma_ota_warnning = 2131232606;
    }
    
    public static final class layout {
        private layout() {}
        
        public static final int dma_ota_activity = 2131493626;
        public static final int ota_test_config_activity = 2131494529;
    }
    
    public static final class string {
        private string() {}
        
        public static final int device_ota_ing = 2131757441;
        public static final int dma_error_dialog_title = 2131757815;
        public static final int dma_ota_acl_disconnect = 2131757816;
        public static final int dma_ota_already_new_version = 2131757817;
        public static final int dma_ota_battery_tips = 2131757818;
        public static final int dma_ota_bond_none = 2131757819;
        public static final int dma_ota_check_update = 2131757820;
        public static final int dma_ota_check_version_failed = 2131757821;
        public static final int dma_ota_checking_update = 2131757822;
        public static final int dma_ota_config_failed = 2131757823;
        public static final int dma_ota_config_time_out = 2131757824;
        public static final int dma_ota_connect_failed = 2131757825;
        public static final int dma_ota_connect_reconnect_try = 2131757826;
        public static final int dma_ota_connect_tips = 2131757827;
        public static final int dma_ota_connected = 2131757828;
        public static final int dma_ota_connecting_device = 2131757829;
        public static final int dma_ota_crc_fail = 2131757830;
        public static final int dma_ota_crc_time_out = 2131757831;
        public static final int dma_ota_current_version = 2131757832;
        public static final int dma_ota_device_num = 2131757833;
        public static final int dma_ota_disconnect_tips = 2131757834;
        public static final int dma_ota_disconnected = 2131757835;
        public static final int dma_ota_dma_exchange_out = 2131757836;
        public static final int dma_ota_download_bin_fail = 2131757837;
        public static final int dma_ota_downloading_bin = 2131757838;
        public static final int dma_ota_error = 2131757839;
        public static final int dma_ota_error_check_fw_version = 2131757840;
        public static final int dma_ota_error_unsupport = 2131757841;
        public static final int dma_ota_error_unsupport_ble = 2131757842;
        public static final int dma_ota_error_updating_different_module = 2131757843;
        public static final int dma_ota_error_updating_same_version = 2131757844;
        public static final int dma_ota_exchange_fail = 2131757845;
        public static final int dma_ota_exit_tips = 2131757846;
        public static final int dma_ota_exit_tips_tws = 2131757847;
        public static final int dma_ota_fail_title = 2131757848;
        public static final int dma_ota_fail_tws = 2131757849;
        public static final int dma_ota_fail_tws_c = 2131757850;
        public static final int dma_ota_finish_connect_fail = 2131757851;
        public static final int dma_ota_finish_connect_fail_tws = 2131757852;
        public static final int dma_ota_found_new_version = 2131757853;
        public static final int dma_ota_fw_too_large = 2131757854;
        public static final int dma_ota_installing = 2131757855;
        public static final int dma_ota_is_new_version = 2131757856;
        public static final int dma_ota_list_item_open_setting = 2131757857;
        public static final int dma_ota_load_file_failed = 2131757858;
        public static final int dma_ota_load_file_successfully = 2131757859;
        public static final int dma_ota_load_ota_config_failed = 2131757860;
        public static final int dma_ota_load_ota_config_successfully = 2131757861;
        public static final int dma_ota_mode_fail = 2131757862;
        public static final int dma_ota_new_version_title = 2131757863;
        public static final int dma_ota_part_checksum_fail = 2131757864;
        public static final int dma_ota_rebooting = 2131757865;
        public static final int dma_ota_redpacket = 2131757866;
        public static final int dma_ota_reset_dialog_message = 2131757867;
        public static final int dma_ota_retry = 2131757868;
        public static final int dma_ota_rom_update = 2131757869;
        public static final int dma_ota_start_tips_tws = 2131757870;
        public static final int dma_ota_success_tips = 2131757871;
        public static final int dma_ota_time_out = 2131757872;
        public static final int dma_ota_tip_reason11 = 2131757873;
        public static final int dma_ota_tip_reason22 = 2131757874;
        public static final int dma_ota_tip_reason33 = 2131757875;
        public static final int dma_ota_transfer_fail = 2131757876;
        public static final int dma_ota_update_error = 2131757877;
        public static final int dma_ota_update_fail_title = 2131757878;
        public static final int dma_ota_update_finish = 2131757879;
        public static final int dma_ota_update_now = 2131757880;
        public static final int dma_ota_update_now2 = 2131757881;
        public static final int dma_ota_update_progress1 = 2131757882;
        public static final int dma_ota_update_progress2 = 2131757883;
        public static final int dma_ota_update_tip1 = 2131757884;
        public static final int dma_ota_update_tip1_tws = 2131757885;
        public static final int dma_ota_update_tip2 = 2131757886;
        public static final int dma_ota_update_tip3 = 2131757887;
        public static final int dma_ota_update_warning = 2131757888;
        public static final int dma_ota_version = 2131757889;
    }
}
