package com.baidu.duer.superapp.lantarix;

public final class R {
    public static final class string {
        public static final int app_name = 2131755570;

        private string() {
        }
    }
}
