/*
 * Gson model for the outer JSON of a message sent to the client: a sender block, a raw server
 * message, the to-client content and a uuid. When parsing, the content is read from either a
 * to_client or a directive key, and when writing, Gson uses to_client. The nested From class maps
 * the sender's ids to snake-case or hyphenated JSON keys.
 */
package com.baidu.evnonex.libdlp.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 发送给客户端的消息外层结构，to_client字段也可以以directive名称解析
 */
public class ToClientOuter {
    private From from;
    private RawPayload serverMessage;
    @SerializedName(value = "to_client", alternate = {"directive"})
    private ToClient toClient;
    private String uuid;

    /**
     * Only the content is set here, and the other fields stay null until they are set or filled by
     * Gson.
     */
    public ToClientOuter(ToClient toClient) {
        this.toClient = toClient;
    }

    /**
     * Prints only the content and the uuid, and requires toClient to be non-null.
     */
    @Override
    public String toString() {
        return "ToClientOuter{" +
                "ToClient=" + toClient.toString() +
                "', uuid='" + uuid + '\'' +
                '}';
    }

    /**
     * Fields without an annotation, such as uuid, use their Java names as JSON keys.
     */
    public static class From {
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

    public From getFrom() {
        return from;
    }

    public RawPayload getServerMessage() {
        return serverMessage;
    }

    public ToClient getToClient() {
        return toClient;
    }

    public String getUuid() {
        return uuid;
    }

    public void setFrom(From from) {
        this.from = from;
    }

    public void setServerMessage(RawPayload serverMessage) {
        this.serverMessage = serverMessage;
    }

    public void setToClient(ToClient toClient) {
        this.toClient = toClient;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

}
