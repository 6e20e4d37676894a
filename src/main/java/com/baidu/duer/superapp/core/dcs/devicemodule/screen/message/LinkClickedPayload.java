package com.baidu.duer.superapp.core.dcs.devicemodule.screen.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * The LinkClicked event: the link the user touched, who started it, and the app and channel it
 * comes from.
 */
public class LinkClickedPayload extends Payload implements Serializable {
    public String url;
    public Initiator initiator = new Initiator();
    public Params params;

    public LinkClickedPayload(String url) {
        this.url = url;
    }

    public Initiator getInitiator() {
        return initiator;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    public static class Initiator implements Serializable {
        public String type;

        public void setType(String type) {
            this.type = type;
        }
    }

    public static class Params implements Serializable {
        public String oss_appname;
        public String oss_channel;

        public void setOss_appname(String appName) {
            this.oss_appname = appName;
        }

        public void setOss_channel(String channel) {
            this.oss_channel = channel;
        }
    }
}
