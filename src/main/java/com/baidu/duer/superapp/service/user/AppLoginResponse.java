package com.baidu.duer.superapp.service.user;

/**
 * The app server's answer to the app login of the RTC side: the user's RTC id (uid), the token the RTC engine
 * signs in with, and the user's info. Stored as JSON (RtcLoginHelper caches it), so it keeps a bean shape.
 */
public class AppLoginResponse {
    private int status;
    private String msg;
    private Data data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "AppLoginResponse{status=" + status + ", msg=" + msg + ", data=" + data + "}";
    }

    public static class Data {
        private String uid;
        private String rtcToken;
        private AppLoginUserInfo userInfo;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getRtcToken() {
            return rtcToken;
        }

        public void setRtcToken(String rtcToken) {
            this.rtcToken = rtcToken;
        }

        public AppLoginUserInfo getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(AppLoginUserInfo userInfo) {
            this.userInfo = userInfo;
        }

        @Override
        public String toString() {
            // The token is left out of logs.
            return "Data{uid=" + uid + ", hasRtcToken=" + (rtcToken != null) + "}";
        }
    }
}
