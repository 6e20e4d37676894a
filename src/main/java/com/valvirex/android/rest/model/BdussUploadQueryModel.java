package com.valvirex.android.rest.model;

/**
 * The body that hands a device the user's account session (BDUSS) for its account binding: the device, the
 * passport id, the cookie and session, the device's serial number, the bind code and the task it answers.
 */
public class BdussUploadQueryModel {

    public long nemoId;
    public long passportId;
    public String cookie;
    public String bduss;
    public String sn;
    public String bindCode;
    public long taskId;

    public BdussUploadQueryModel(long nemoId, long passportId, String cookie, String bduss, String sn, String bindCode,
            long taskId) {
        this.nemoId = nemoId;
        this.passportId = passportId;
        this.cookie = cookie;
        this.bduss = bduss;
        this.sn = sn;
        this.bindCode = bindCode;
        this.taskId = taskId;
    }
}
