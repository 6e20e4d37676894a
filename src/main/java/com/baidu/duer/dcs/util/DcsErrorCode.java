package com.baidu.duer.dcs.util;

/**
 * An error of the voice SDK: a main code (e.g. 40000 for server exceptions, 70000 for the
 * connection, 80001 for the wake-up service), an optional sub code and a readable message.
 */
public class DcsErrorCode {
    public int error;
    public int subError;
    public String errorMsg;

    public DcsErrorCode(int error, String errorMsg) {
        this(error, 0, errorMsg);
    }

    public DcsErrorCode(int error, int subError, String errorMsg) {
        this.error = error;
        this.subError = subError;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "DcsErrorCode{error=" + error + ", subError=" + subError + ", errorMsg='" + errorMsg + "'}";
    }
}
