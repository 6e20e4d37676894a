package com.baidu.duer.swan;

public final class R {

    public static final class color {
        public static final int loading_text_color = 2131100562;
        public static final int swan_demo_blue = 2131101851;
        public static final int swan_demo_blue_dark = 2131101852;
        public static final int swan_demo_divider = 2131101853;
        public static final int swan_demo_grey = 2131101854;
        public static final int swan_demo_grey_sug = 2131101855;
        public static final int swan_demo_red = 2131101856;
        public static final int swan_demo_white = 2131101857;

        private color() {}
    }

    public static final class drawable {
        public static final int ic_share_weixin_friend = 2131232887;
        public static final int ic_share_weixin_timeline = 2131232888;

        private drawable() {}
    }

    public static final class id {
        public static final int btn_cancel = 2131297920;
        public static final int icon = 2131299694;
        public static final int recycler_view = 2131302071;
        public static final int share_menu = 2131302853;
        public static final int title = 2131303353;

        private id() {}
    }

    public static final class layout {
        public static final int dialog_share_menu = 2131493623;
        public static final int item_share_menu = 2131493743;

        private layout() {}
    }

    public static final class string {
        public static final int share_wx_friend = 2131761779;
        public static final int share_wx_timeline = 2131761780;

        private string() {}
    }

    public static final class style {
        public static final int dialog = 2131821316;

        private style() {}
    }
}
