package com.baidu.duer.superapp.comment;

public final class R {
    public static final class string {
        public static final int app_name = 2131755570;
        private string() {
        }
    }

}
