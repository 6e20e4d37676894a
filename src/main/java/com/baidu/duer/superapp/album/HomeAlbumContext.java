/*
 * Holds the client and device ids that the album upload requests send, plus the latest album
 * status. The ids are fixed at construction, while the status can be replaced at any time through
 * its setter.
 */
package com.baidu.duer.superapp.album;

import com.baidu.duer.superapp.album.api.HomeAlbumStatusInfo;

public class HomeAlbumContext {

    private String deviceId;

    private String clientId;

    /**
     * Null until setAlbumStatusInfo is called.
     */
    private HomeAlbumStatusInfo albumStatusInfo;


    public HomeAlbumContext(String clientId, String deviceId) {
        this.clientId = clientId;
        this.deviceId = deviceId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public HomeAlbumStatusInfo getAlbumStatusInfo() {
        return albumStatusInfo;
    }

    public void setAlbumStatusInfo(HomeAlbumStatusInfo albumStatusInfo) {
        this.albumStatusInfo = albumStatusInfo;
    }
}
