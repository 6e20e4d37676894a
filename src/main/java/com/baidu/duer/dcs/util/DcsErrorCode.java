package com.baidu.duer.dcs.util;

/**
 * An error of the voice SDK: a main code (e.g. 40000 for server exceptions, 70000 for the
 * connection, 80001 for the wake-up service), an optional sub code and a readable message.
 */
public class DcsErrorCode {
    public int error;
    public int subError;
    public String errorMsg;
    /** The message the error came with (the engine's or the server's text), when there is one. */
    public String originMsg;

    public DcsErrorCode() {
    }

    public DcsErrorCode(int error, String errorMsg) {
        this(error, 0, errorMsg);
    }

    public DcsErrorCode(int error, int subError, String errorMsg, String originMsg) {
        this(error, subError, errorMsg);
        this.originMsg = originMsg;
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
