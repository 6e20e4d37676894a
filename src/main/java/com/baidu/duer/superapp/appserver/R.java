package com.baidu.duer.superapp.appserver;

public final class R {

    public static final class color {
        public static final int colorAccent = 0x7f060235;
        public static final int colorPrimary = 0x7f060238;
        public static final int colorPrimaryDark = 0x7f060239;

        private color() {
        }
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f100232;
    }
}
