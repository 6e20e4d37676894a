package com.baidu.duer.superapp.dlp;

public final class R {
    private R() {

    }
}
