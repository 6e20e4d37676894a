/*
 * Models a verify-and-sign reply: a status code, message and log id, plus a
 * PhoneAuthenticationInfo payload in data. The empty constructor and setters allow bean-style
 * deserialization, and @Keep preserves the member names a reflective mapper matches.
 */
package com.baidu.duer.dma.authentication.message;

import androidx.annotation.Keep;

@Keep
public class VerifyAndSignInfo {
    private int status;
    private String msg;
    private String logid;
    private PhoneAuthenticationInfo data;

    public VerifyAndSignInfo() {
    }

    public VerifyAndSignInfo(int status, String msg, String logid, PhoneAuthenticationInfo data) {
        this.status = status;
        this.msg = msg;
        this.logid = logid;
        this.data = data;
    }

    public PhoneAuthenticationInfo getData() {
        return data;
    }

    public String getLogid() {
        return logid;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public void setData(PhoneAuthenticationInfo data) {
        this.data = data;
    }

    public void setLogid(String logid) {
        this.logid = logid;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The data part uses PhoneAuthenticationInfo's inherited toString, so it prints a class name
     * and hash rather than rand or sign. A null data prints as "null".
     */
    @Override
    public String toString() {
        return "VerifyAndSignInfo{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", logid='" + logid + '\'' +
                ", data=" + data +
                '}';
    }
}
