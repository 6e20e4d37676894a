/* Stand-in for the Broadlink IoT SDK (cn.com.broadlink): an SDK answer of this kind; it carries the base status and message. */
package cn.com.broadlink.base;

import android.os.Parcel;

public class BLLoginResult extends BLBaseResult {
    public BLLoginResult() {
    }

    public BLLoginResult(Parcel in) {
        super(in);
    }

    private String userid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    private String loginsession;

    public String getLoginsession() {
        return loginsession;
    }

    public void setLoginsession(String loginsession) {
        this.loginsession = loginsession;
    }

    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /** The SDK's older name for the status. */
    public void setError(int error) {
        setStatus(error);
    }
}
