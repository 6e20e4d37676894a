/* Stand-in for the Broadlink IoT SDK (cn.com.broadlink): an SDK answer of this kind; it carries the base status and message. */
package cn.com.broadlink.account.result;

import android.os.Parcel;

import cn.com.broadlink.base.BLBaseResult;

public class BLOauthResult extends BLBaseResult {
    public BLOauthResult() {
    }

    public BLOauthResult(Parcel in) {
        super(in);
    }

    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    private String refreshToken;

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
