/*
 * Payload subclass holding three strings that Gson maps to the connected_device_id,
 * connected_client_id and connected_status JSON keys; the Java field names differ from those keys,
 * so only the SerializedName annotations decide the wire names.
 */
package com.baidu.dueros.libdlp.bean.tvlink;

import com.baidu.evnonex.libdlp.bean.Payload;
import com.google.gson.annotations.SerializedName;

public class TvLinkStatusPayload extends Payload {
    @SerializedName("connected_device_id")
    private String connctedDeviceId;

    @SerializedName("connected_client_id")
    private String connectedClientId;

    @SerializedName("connected_status")
    private String connectedStatus;

    /**
     * The getter, setter and field all use the spelling connctedDeviceId, so renaming them changes
     * only the bean property name, never the JSON key.
     */
    public String getConnctedDeviceId() {
        return connctedDeviceId;
    }

    public String getConnectedClientId() {
        return connectedClientId;
    }

    public String getConnectedStatus() {
        return connectedStatus;
    }

    public void setConnctedDeviceId(String connctedDeviceId) {
        this.connctedDeviceId = connctedDeviceId;
    }

    public void setConnectedClientId(String connectedClientId) {
        this.connectedClientId = connectedClientId;
    }

    public void setConnectedStatus(String connectedStatus) {
        this.connectedStatus = connectedStatus;
    }
}
