package com.baidu.duer.superapp.dma.setting;

public final class R {
    public static final class attr {
        public static final int subTitle = 2130969919;
        public static final int title = 2130970015;

        private attr() {
        }
    }

    public static final class drawable {
        public static final int dma_setting_arrow_dowm = 2131232607;
        public static final int dma_setting_arrow_right = 2131232608;
        public static final int dma_setting_bond_device_bluetooth_ic = 2131232609;
        public static final int dma_setting_bond_device_computer_ic = 2131232610;
        public static final int dma_setting_bond_device_del_ic = 2131232611;
        public static final int dma_setting_bond_device_phone_ic = 2131232612;
        public static final int dma_setting_card_bg = 2131232613;
        public static final int dma_setting_dialog_bg = 2131232614;
        public static final int dma_setting_help_link = 2131232615;
        public static final int dma_setting_item_selected = 2131232616;
        public static final int dma_setting_noise_selector = 2131232617;

        private drawable() {
        }
    }

    public static final class id {
        public static final int card_container = 2131298121;
        public static final int card_title = 2131298138;
        public static final int content = 2131298540;
        public static final int current_connect_devices_container = 2131298624;
        public static final int del_device_iv = 2131298714;
        public static final int device_connect_tv = 2131298787;
        public static final int device_name_tv = 2131298804;
        public static final int device_type_iv = 2131298875;
        public static final int devices_view_container = 2131298887;
        public static final int dialog_cancel = 2131298895;
        public static final int enable_dual_connect_switch = 2131299084;
        public static final int help_link = 2131299586;
        public static final int history_device_div = 2131299607;
        public static final int history_device_title = 2131299608;
        public static final int history_devices_container = 2131299609;
        public static final int item_selected = 2131300008;
        public static final int iv_device_icon = 2131300098;
        public static final int max_time_remind_0 = 2131300790;
        public static final int max_time_remind_120 = 2131300791;
        public static final int max_time_remind_30 = 2131300792;
        public static final int max_time_remind_60 = 2131300793;
        public static final int max_volume_limit_100 = 2131300794;
        public static final int max_volume_limit_60 = 2131300795;
        public static final int max_volume_limit_80 = 2131300796;
        public static final int noise_control_icon_center = 2131301382;
        public static final int noise_control_icon_center_title = 2131301383;
        public static final int noise_control_icon_left = 2131301384;
        public static final int noise_control_icon_left_title = 2131301385;
        public static final int noise_control_icon_right = 2131301386;
        public static final int noise_control_icon_right_title = 2131301387;
        public static final int noise_control_mode_intelligent = 2131301389;
        public static final int noise_control_mode_outdoor = 2131301390;
        public static final int noise_control_mode_selector = 2131301391;
        public static final int noise_control_mode_strong = 2131301392;
        public static final int noise_control_mode_weak = 2131301393;
        public static final int noise_control_title = 2131301394;
        public static final int noise_mode_subtitle = 2131301395;
        public static final int noise_mode_title = 2131301396;
        public static final int setting_item_view = 2131302799;
        public static final int sub_title = 2131303086;
        public static final int tip_connection_state = 2131303329;
        public static final int title = 2131303353;
        public static final int tts_change_title_two = 2131303677;
        public static final int tv_device_nickname = 2131303825;
        public static final int tv_jalvozo_number = 2131304139;
        public static final int txUnbindDevice = 2131304143;

        private id() {
        }
    }

    public static final class layout {
        public static final int dma_setting_activity = 2131493627;
        public static final int dma_setting_big_card_item = 2131493628;
        public static final int dma_setting_bond_device_item_view = 2131493629;
        public static final int dma_setting_bond_device_list_activity = 2131493630;
        public static final int dma_setting_card_unbound = 2131493631;
        public static final int dma_setting_device_info = 2131493632;
        public static final int dma_setting_dialog_item = 2131493633;
        public static final int dma_setting_dialog_max_time_remind = 2131493634;
        public static final int dma_setting_dialog_max_volumn_limit = 2131493635;
        public static final int dma_setting_dialog_select_noise_mode = 2131493636;
        public static final int dma_setting_item = 2131493637;
        public static final int dma_setting_item_down = 2131493638;
        public static final int dma_setting_noise_control_item = 2131493639;

        private layout() {
        }
    }

    public static final class string {
        public static final int dma_setting_ai_mode = 2131757890;
        public static final int dma_setting_ai_mode_dec = 2131757891;
        public static final int dma_setting_close = 2131757892;
        public static final int dma_setting_connection = 2131757893;
        public static final int dma_setting_current_bond_devices = 2131757894;
        public static final int dma_setting_doul_earphone_not_in_ear = 2131757895;
        public static final int dma_setting_dual_device_connection = 2131757896;
        public static final int dma_setting_dual_device_connection_des = 2131757897;
        public static final int dma_setting_earphone_not_in_ear = 2131757898;
        public static final int dma_setting_health_analysis = 2131757899;
        public static final int dma_setting_health_analysis_des = 2131757900;
        public static final int dma_setting_hearing_equalizer = 2131757901;
        public static final int dma_setting_hearing_equalizer_des = 2131757902;
        public static final int dma_setting_hearing_protection = 2131757903;
        public static final int dma_setting_high_quality = 2131757904;
        public static final int dma_setting_high_quality_des = 2131757905;
        public static final int dma_setting_high_quality_dialog_des = 2131757906;
        public static final int dma_setting_high_quality_dialog_ok = 2131757907;
        public static final int dma_setting_history_bond_devices = 2131757908;
        public static final int dma_setting_limit_60 = 2131757909;
        public static final int dma_setting_limit_60_des = 2131757910;
        public static final int dma_setting_limit_80 = 2131757911;
        public static final int dma_setting_limit_80_des = 2131757912;
        public static final int dma_setting_max_time_remind = 2131757913;
        public static final int dma_setting_max_time_remind_des = 2131757914;
        public static final int dma_setting_max_volume_limit = 2131757915;
        public static final int dma_setting_max_volume_limit_des = 2131757916;
        public static final int dma_setting_noise_control = 2131757917;
        public static final int dma_setting_not_limit = 2131757918;
        public static final int dma_setting_not_limit_des = 2131757919;
        public static final int dma_setting_not_remind = 2131757920;
        public static final int dma_setting_outdoor_noise_reduction = 2131757921;
        public static final int dma_setting_outdoor_noise_reduction_des = 2131757922;
        public static final int dma_setting_please_connect_earphone = 2131757923;
        public static final int dma_setting_reduce_noise = 2131757924;
        public static final int dma_setting_remind = 2131757925;
        public static final int dma_setting_remind_half_hour = 2131757926;
        public static final int dma_setting_remind_one_hour = 2131757927;
        public static final int dma_setting_remind_two_hour = 2131757928;
        public static final int dma_setting_select_noise_mode = 2131757929;
        public static final int dma_setting_state_not_open = 2131757930;
        public static final int dma_setting_state_open = 2131757931;
        public static final int dma_setting_strong_noise_reduction = 2131757932;
        public static final int dma_setting_strong_noise_reduction_des = 2131757933;
        public static final int dma_setting_trans = 2131757934;
        public static final int dma_setting_weak_noise_reduction = 2131757935;
        public static final int dma_setting_weak_noise_reduction_des = 2131757936;

        private string() {
        }
    }

    public static final class styleable {
        public static final int[] SelectItemView = { 2130969919, 2130970015 };
        public static final int SelectItemView_subTitle = 0;
        public static final int SelectItemView_title = 1;

        private styleable() {
        }
    }
}
