/* Stand-in for the Broadlink IoT SDK (cn.com.broadlink): user info answer with its UserInfo (id, nickname, icon). */
package cn.com.broadlink.account.result;

import android.os.Parcel;

import cn.com.broadlink.base.BLBaseResult;

import java.util.ArrayList;
import java.util.List;

public class BLGetUserInfoResult extends BLBaseResult {
    public BLGetUserInfoResult() {
    }

    public BLGetUserInfoResult(Parcel in) {
        super(in);
    }

    private List<UserInfo> info = new ArrayList<>();

    public List<UserInfo> getInfo() {
        return info;
    }

    public void setInfo(List<UserInfo> info) {
        this.info = info;
    }

    public static class UserInfo {
        private String userid;
        private String nickname;
        private String iconUrl;

        public UserInfo() {
        }

        public UserInfo(Parcel in) {
            userid = in.readString();
            nickname = in.readString();
            iconUrl = in.readString();
        }

        public String getUserid() {
            return userid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getIcon() {
            return iconUrl;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }
    }
}
