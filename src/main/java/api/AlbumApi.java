package api;

import com.baidu.duer.superapp.album.api.FamilyAlbumStatusInfo;

/**
 * The family album's identity for the album endpoints: the client id and the device id every
 * request carries, plus the album status last fetched for them (null until the status request
 * succeeds).
 */
public class AlbumApi {
    private final String clientId;
    private final String deviceId;
    private FamilyAlbumStatusInfo statusInfo;

    public AlbumApi(String clientId, String deviceId) {
        this.clientId = clientId;
        this.deviceId = deviceId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public FamilyAlbumStatusInfo getStatusInfo() {
        return statusInfo;
    }

    public void setStatusInfo(FamilyAlbumStatusInfo statusInfo) {
        this.statusInfo = statusInfo;
    }

    /** The current user's side of the album status (isAdmin); an empty one before the status is known. */
    public FamilyAlbumStatusInfo getUserInfo() {
        return statusInfo != null ? statusInfo : new FamilyAlbumStatusInfo();
    }
}
