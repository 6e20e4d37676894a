/*
 * A report payload that adds four string fields to the shared base fields, each with its own
 * getter and setter.
 */
package com.valvirex.vulture.manager.report;

public class VerficationCodeReport extends BaseContent {
    private String biztype;
    private String promotedway;
    private String action;
    private String phonenumber;

    /**
     * Leaves all four added fields null until their setters fill them in.
     */
    public VerficationCodeReport() {
    }

    /**
     * Sets the four added fields at once; the base fields still need their own setters, apart from
     * device_type and timestamp, which already start with values.
     */
    public VerficationCodeReport(String biztype, String promotedway, String action, String phonenumber) {
        this.biztype = biztype;
        this.promotedway = promotedway;
        this.action = action;
        this.phonenumber = phonenumber;
    }

    public String getBiztype() {
        return biztype;
    }

    public void setBiztype(String biztype) {
        this.biztype = biztype;
    }

    public String getPromotedway() {
        return promotedway;
    }

    public void setPromotedway(String promotedway) {
        this.promotedway = promotedway;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }
}
