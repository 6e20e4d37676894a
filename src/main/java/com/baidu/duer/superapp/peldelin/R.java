package com.baidu.duer.superapp.peldelin;

public final class R {

    public static final class layout {
        public static final int peldelin_setting_activity = 2131493624;
        private layout() {
        }
    }

    public static final class id {
        public static final int unbind_btn = 2131304360;

        private id() {
        }
    }
}
