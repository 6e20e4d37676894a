package com.baidu.duer.superapp.smarthome;

public final class R {
    public static final class id {
        public static final int webview = 2131304744;

        private id() {}
    }

    public static final class layout {
        public static final int smarthome_activity_broadlink = 2131494746;

        private layout() {}
    }

    public static final class string {
        public static final int smarthome_broadlink_title = 2131761949;
        public static final int smarthome_gps_closed_message = 2131761950;
        public static final int smarthome_gps_closed_setting = 2131761951;
        public static final int smarthome_gps_closed_title = 2131761952;
        public static final int smarthome_pemission_desc_format = 2131761953;
        public static final int smarthome_pemission_ok = 2131761954;
        public static final int smarthome_pemission_tip = 2131761955;

        private string() {}
    }
}
