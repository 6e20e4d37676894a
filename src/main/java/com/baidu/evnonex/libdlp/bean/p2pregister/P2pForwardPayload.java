/*
 * Describes a request forwarded between two devices: a numeric request type and a timeout, plus a
 * From block for the remote side and a To block for the local side. Both nested blocks are static
 * classes, so they can be built and filled through their setters before being attached with
 * setFrom and setTo. Both map remoteId, evnonexDeviceId and clientId to the same JSON keys, so the
 * two sides serialize the same way. Only From also carries a uuid.
 */
package com.baidu.evnonex.libdlp.bean.p2pregister;

import com.baidu.evnonex.libdlp.bean.Payload;
import com.google.gson.annotations.SerializedName;

/**
 * 用于本地配网Payload
 */
public class P2pForwardPayload extends Payload {

    /**
     * 请求类型
     */
    private int requesttype;
    /**
     * 超时时间
     */
    private int timeout;
    /**
     * 远端设备信息
     */
    private From from;
    /**
     * 本地设备信息
     */
    private To to;

    /**
     * Primitive int, so a request type that was never set reads as 0; no particular values are
     * checked here.
     */
    public int getRequesttype() {
        return requesttype;
    }

    /**
     * Returned as stored, with no unit or range check, and an unset timeout reads as 0.
     */
    public int getTimeout() {
        return timeout;
    }

    /**
     * Null until setFrom supplies a block; callers reading nested fields must check for that.
     */
    public From getFrom() {
        return from;
    }

    public To getTo() {
        return to;
    }

    public void setRequesttype(int requesttype) {
        this.requesttype = requesttype;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setFrom(From from) {
        this.from = from;
    }

    public void setTo(To to) {
        this.to = to;
    }

    /**
     * Static nested class, so a From can be created and filled through its setters without an
     * enclosing P2pForwardPayload. Its remoteId, evnonexDeviceId and clientId go over the wire as
     * "remote_id", "evnonex-device-id" and "client_id", while type and uuid keep their field names.
     */
    public static class From {
        /**
         * 远端设备类型
         */
        private String type;
        /**
         * 远端设备UUID
         */
        private String uuid;
        /**
         * 认证信息
         */
        @SerializedName(value = "remote_id")
        private String remoteId;
        /**
         * DuerOS设备ID
         */
        @SerializedName(value = "evnonex-device-id")
        private String evnonexDeviceId;
        /**
         * 模组ID
         */
        @SerializedName(value = "client_id")
        private String clientId;

        public String getType() {
            return type;
        }

        public String getUuid() {
            return uuid;
        }

        public String getRemoteId() {
            return remoteId;
        }

        /**
         * The key is hyphenated, "evnonex-device-id", unlike the underscore keys next to it;
         * renaming the field leaves the key unchanged.
         */
        public String getEvnonexDeviceId() {
            return evnonexDeviceId;
        }

        public String getClientId() {
            return clientId;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Only the From side holds a uuid; To has no matching field.
         */
        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public void setRemoteId(String remoteId) {
            this.remoteId = remoteId;
        }

        public void setEvnonexDeviceId(String evnonexDeviceId) {
            this.evnonexDeviceId = evnonexDeviceId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }
    }

    /**
     * Mirrors From without the uuid; its remoteId, evnonexDeviceId and clientId use the same keys
     * "remote_id", "evnonex-device-id" and "client_id", while type keeps its field name.
     */
    public static class To {
        /**
         * 本地设备类型
         */
        private String type;
        /**
         * 认证信息
         */
        @SerializedName(value = "remote_id")
        private String remoteId;
        /**
         * DuerOS设备ID
         */
        @SerializedName(value = "evnonex-device-id")
        private String evnonexDeviceId;
        /**
         * 模组ID
         */
        @SerializedName(value = "client_id")
        private String clientId;

        public String getType() {
            return type;
        }

        public String getRemoteId() {
            return remoteId;
        }

        /**
         * Shares the hyphenated key with From, so a change to the wire key must be made in both
         * classes to keep the sides symmetric.
         */
        public String getEvnonexDeviceId() {
            return evnonexDeviceId;
        }

        public String getClientId() {
            return clientId;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setRemoteId(String remoteId) {
            this.remoteId = remoteId;
        }

        public void setEvnonexDeviceId(String evnonexDeviceId) {
            this.evnonexDeviceId = evnonexDeviceId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }
    }
}
