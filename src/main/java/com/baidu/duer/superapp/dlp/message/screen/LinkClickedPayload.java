package com.baidu.duer.superapp.dlp.message.screen;

import com.baidu.evnonex.libdlp.bean.Payload;

import java.io.Serializable;

/**
 * The screen's LinkClicked event sent to a DLP device: the link to open, the track token, who started it
 * (initiator type, e.g. "USER_CLICK") and, when set, the OSS app name and channel of the link.
 */
public class LinkClickedPayload extends Payload implements Serializable {
    private String url;
    private String token;
    private Initiator initiator = new Initiator();
    private Params params;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Initiator getInitiator() {
        return initiator;
    }

    public Params getParams() {
        return params;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    public static class Initiator implements Serializable {
        private String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    public static class Params implements Serializable {
        private String oss_appname;
        private String oss_channel;

        public String getOss_appname() {
            return oss_appname;
        }

        public void setOss_appname(String oss_appname) {
            this.oss_appname = oss_appname;
        }

        public String getOss_channel() {
            return oss_channel;
        }

        public void setOss_channel(String oss_channel) {
            this.oss_channel = oss_channel;
        }
    }
}
