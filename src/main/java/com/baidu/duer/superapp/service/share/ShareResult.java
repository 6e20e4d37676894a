package com.baidu.duer.superapp.service.share;

/**
 * The outcome of one share as the share service reports it (and a page gets it as JSON): code 0 shared, 1 failed
 * (with the failure's message), 2 cancelled.
 */
public class ShareResult {

    private int code;

    private String message;

    public ShareResult(int code) {
        this.code = code;
    }

    public ShareResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
