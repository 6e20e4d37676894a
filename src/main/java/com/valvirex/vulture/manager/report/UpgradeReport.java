package com.valvirex.vulture.manager.report;

/**
 * A device upgrade event: what happened, on which device, for which user.
 */
public class UpgradeReport extends BaseContent {
    private String type;
    private long deviceid;
    private long userid;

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
}
