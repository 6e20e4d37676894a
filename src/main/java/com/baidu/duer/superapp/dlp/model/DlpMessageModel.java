/*
 * Holder for one outgoing message: device, client and remote ids, a version string and the
 * ToServer event. Every field is set only in the constructor and read only through getters.
 */
package com.baidu.duer.superapp.dlp.model;

import com.baidu.evnonex.libdlp.bean.ToServer;

import java.io.Serializable;

public class DlpMessageModel implements Serializable {

    /**
     * Arguments are stored as given, with no null checks. The event is kept by reference, so later
     * changes to that ToServer object show through getEvent.
     */
    public DlpMessageModel(String deviceId, String clientId, String didpVersion, String remoteId, ToServer event) {
        this.deviceId = deviceId;
        this.clientId = clientId;
        this.didpVersion = didpVersion;
        this.remoteId = remoteId;
        this.event = event;

    }

    private String deviceId;
    private String clientId;
    private String didpVersion;
    private String remoteId;
    private ToServer event;

    public String getClientId() {
        return clientId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDidpVersion() {
        return didpVersion;
    }

    public ToServer getEvent() {
        return event;
    }

    public String getRemoteId() {
        return remoteId;
    }
}
