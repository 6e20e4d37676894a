package com.baidu.duer.superapp.update;

public final class R {

    public static final class Ids {
        public static final int info_root = 2131299840;
        public static final int title = 2131303353;
        public static final int info = 2131299835;
        public static final int close = 2131298342;
        public static final int experience = 2131299190;
        private Ids() {
        }
    }
    public static final class layout{
        public static final int update_new_version_dialog_fragment = 2131494880;

        private layout() {
        }
    }
    public static final class string {
        public static final int update_download_going = 2131762447;
        public static final int update_download_notify_title = 2131762448;
        public static final int update_download_now = 2131762449;
        public static final int update_download_progress = 2131762450;
        public static final int update_download_starting = 2131762451;
        public static final int update_latest_version = 2131762452;
        public static final int update_try_immediately = 2131762455;
        public static final int update_updated_fail = 2131762456;
        public static final int update_version_force_title = 2131762457;
        public static final int update_version_title = 2131762458;
        public static final int app_update_os_name = 2131755584;
        private string() {
        }
    }
    public static final class style{
        public static final int version_dialog_theme = 2131821426;

        private style() {
        }
    }
    public static final class drawable {
        public static final int update_notification_icon = 2131236998;
        public static final int  update_version_experience_now_bg = 2131236999;
        public static final int update_version_info_bg = 2131237000;
        public static final int update_version_logo_icon = 2131237001;

        private drawable() {
        }
    }
    public static final class xml {

        public static final int update_file_paths = 2131951634;

        private xml() {
        }
    }
}
