package com.baidu.duer.superapp.service.share;

/**
 * The outcome of a share that the share service reports to its caller: code 0 success, 1 failure (with the
 * error's message), 2 cancelled.
 */
public class ShareResult {
    public int code;
    public String msg;

    public ShareResult(int code) {
        this.code = code;
    }

    public ShareResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
