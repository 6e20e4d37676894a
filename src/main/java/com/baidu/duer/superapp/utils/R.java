package com.baidu.duer.superapp.utils;

public final class R {
    public static final class layout {
        private layout() {}
        public final static int util_keybord_layout_popupwindow = 2131494884;
    }

    public static final class IdRes {
        private IdRes() {}
        public final static int popuplayout = 2131301885;
    }

    public static final class string {
        private string() {}

        public final static int app_name = 2131755570;
        public final static int jalvozo_service = 2131762852;
    }
}
