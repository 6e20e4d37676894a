/*
 * Concrete remote-control payload whose data is an insertion-ordered map. It adds two nested
 * records: Reply, an accept flag with an int reason code, and NemoReady, image and proxy settings.
 * Both nested classes are static, so they are built without an enclosing payload.
 */
package com.baidu.duer.superapp.show.dlp;

import androidx.annotation.Keep;

import java.util.LinkedHashMap;

/**
 * The raw LinkedHashMap type leaves keys and values as Object, so readers must cast each entry
 * themselves.
 */
public class RemoteControlPayload extends BaseRemoteControlPayload<LinkedHashMap> {

    public RemoteControlPayload() {

    }

    @Keep
    public static class Reply {
        /**
         * Reason codes run from 0 to 8 and then jump to 20 and 21. The reason field accepts any
         * int, not only these.
         */
        public static final int ReasonNone = 0;
        public static final int ReasonBusy = 1;
        public static final int ReasonUserReject = 2;
        public static final int ReasonTimeout = 3;
        public static final int ReasonConflictCall = 4;
        public static final int ReasonConflictControl = 5;
        public static final int ReasonGuiding = 6;
        public static final int ReasonRestMode = 7;
        public static final int ReasonNobody = 8;

        //免打扰模式
        public static final int ReasonDisturbCallMode = 21;

        //完全拒绝
        public static final int ReasonRejectCallMode = 20;

        /**
         * 是否接受来自nemo的控制
         */
        private boolean accept;

        /**
         * 拒绝原因
         */
        private int reason;

        /**
         * Returns the code as stored. A fresh Reply has accept false and reason 0, which equals
         * ReasonNone.
         */
        public int getReason() {
            return reason;
        }

        public boolean isAccept() {
            return accept;
        }

        public void setAccept(boolean accept) {
            this.accept = accept;
        }

        public void setReason(int reason) {
            this.reason = reason;
        }
    }

    @Keep
    public static class NemoReady {
        //图像压缩比例
        public int scale;

        public int delayTime;

        //屏蔽矩形区域
        public String disableRectString;

        public String linkId;

        /**
         * Here reason is free text, unlike the int code in Reply.
         */
        public String reason;

        public String proxyIP;
        /**
         * proxyPort takes any int; nothing here keeps it within the 0 to 65535 range of a port.
         */
        public int proxyPort;
        //图像格式
        public int bpp;

        public int getBpp() {
            return bpp;
        }

        public int getDelayTime() {
            return delayTime;
        }

        public String getDisableRectString() {
            return disableRectString;
        }

        public String getLinkId() {
            return linkId;
        }

        public String getProxyIP() {
            return proxyIP;
        }

        public int getProxyPort() {
            return proxyPort;
        }

        public String getReason() {
            return reason;
        }

        public int getScale() {
            return scale;
        }

        public void setBpp(int bpp) {
            this.bpp = bpp;
        }

        public void setDelayTime(int delayTime) {
            this.delayTime = delayTime;
        }

        public void setDisableRectString(String disableRectString) {
            this.disableRectString = disableRectString;
        }

        public void setLinkId(String linkId) {
            this.linkId = linkId;
        }

        public void setProxyIP(String proxyIP) {
            this.proxyIP = proxyIP;
        }

        public void setProxyPort(int proxyPort) {
            this.proxyPort = proxyPort;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setScale(int scale) {
            this.scale = scale;
        }
    }
}
