/*
 * Gson model for the outer JSON of a message sent to the server: the content under the to_server
 * key, a uuid, a To addressing block and a response string. The constructor fills the content and
 * the uuid, and the other fields stay null unless they are set or parsed. To mirrors the sender
 * block of the to-client model and uses the same JSON key names.
 */
package com.baidu.evnonex.libdlp.bean;

import com.google.gson.annotations.SerializedName;

/**
 * ToServerOuter中的to_server字段是发送给服务端的内容。
 */
public class ToServerOuter {

    @SerializedName("to_server")
    private ToServer toServer;
    private To to;
    /**
     * Has no annotation, so it is serialized under its Java name, toServerResponse.
     */
    private String toServerResponse;
    private String uuid;

    public ToServerOuter(ToServer toServer, String uuid) {
        this.toServer = toServer;
        this.uuid = uuid;
    }

    /**
     * client_id, evnonex-device-id and remote_id map to the three id fields, and uuid keeps its
     * own name.
     */
    public static class To {
        @SerializedName("client_id")
        private String clientId;
        @SerializedName("evnonex-device-id")
        private String evnonexDeviceId;
        @SerializedName("remote_id")
        private String remoteId;
        private String uuid;

        public String getClientId() {
            return clientId;
        }

        public String getEvnonexDeviceId() {
            return evnonexDeviceId;
        }

        public String getRemoteId() {
            return remoteId;
        }

        public String getUuid() {
            return uuid;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public void setEvnonexDeviceId(String evnonexDeviceId) {
            this.evnonexDeviceId = evnonexDeviceId;
        }

        public void setRemoteId(String remoteId) {
            this.remoteId = remoteId;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }

    public To getTo() {
        return to;
    }

    public ToServer getToServer() {
        return toServer;
    }

    public String getToServerResponse() {
        return toServerResponse;
    }

    public String getUuid() {
        return uuid;
    }

    public void setTo(To to) {
        this.to = to;
    }

    public void setToServer(ToServer toServer) {
        this.toServer = toServer;
    }

    public void setToServerResponse(String toServerResponse) {
        this.toServerResponse = toServerResponse;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
