/*
 * A report payload that adds a room id, a status and numeric device and user ids to the shared
 * base fields; these four are set only through the constructor and have no setters.
 */
package com.valvirex.vulture.manager.report;

public class CmrShareReport extends BaseContent {
    private String cmrId;
    private String status;
    private long deviceid;
    private long userid;

    public CmrShareReport(String cmrId, String status, long deviceid, long userid) {
        this.cmrId = cmrId;
        this.status = status;
        this.deviceid = deviceid;
        this.userid = userid;
    }

    public String getCmrId() {
        return cmrId;
    }

    public String getStatus() {
        return status;
    }

    public long getDeviceid() {
        return deviceid;
    }

    public long getUserid() {
        return userid;
    }
}
