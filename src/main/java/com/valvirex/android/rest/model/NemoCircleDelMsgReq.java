package com.valvirex.android.rest.model;

/**
 * One member to remove from a device's circle, as the delete request sends it: its id and whether it is a
 * "user" or a "nemo" (device).
 */
public class NemoCircleDelMsgReq {

    private String id;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
