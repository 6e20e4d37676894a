package com.baidu.dueros.libopenapi;

import java.io.Serializable;

/**
 * Status of an open-API answer: code 0 is success, msg the server's text.
 */
public class Status implements Serializable {
    private int code;
    private String msg;

    public Status(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "Status{code=" + code + ", msg='" + msg + "'}";
    }
}
