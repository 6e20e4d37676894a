package com.valvirex.vulture.manager.report;

/**
 * An operation activity notice event: its business type, what happened to it, on which device, for which user, and the message.
 */
public class OperationActivityReport extends BaseContent {
    private String biztype;
    private String type;
    private long deviceid;
    private long userid;
    private String msgid;

    public String getBiztype() {
        return biztype;
    }

    public void setBiztype(String biztype) {
        this.biztype = biztype;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(long deviceid) {
        this.deviceid = deviceid;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }
}
