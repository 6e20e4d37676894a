/* Stand-in for the Broadlink IoT SDK (cn.com.broadlink): user info answer with its UserInfo (id, nickname, icon). */
package cn.com.broadlink.account.result;

import android.os.Parcel;

import cn.com.broadlink.base.BLBaseResult;

public class BLGetUserInfoResult extends BLBaseResult {
    public BLGetUserInfoResult() {
    }

    public BLGetUserInfoResult(Parcel in) {
        super(in);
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
    }
}
