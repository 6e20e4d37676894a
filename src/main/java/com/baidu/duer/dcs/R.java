package com.baidu.duer.dcs;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131755570;

        private string() {
        }
    }
}
