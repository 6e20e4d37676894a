/*
 * Maps numeric verification codes to enum constants, each able to carry a PVerifyParams object
 * whose fields can be flattened into URL query text. Callers look up a constant with fromTypeName,
 * attach params with setParams, and build a query string with getUrlParams.
 */
package com.iqiyi.passportsdk.config;

import com.iqiyi.passportsdk.utils.EntityUtils;

import java.util.Map;
import java.util.Set;

/**
 * Verify type.
 */
@SuppressWarnings("unused")
public enum PVerifyType {
    /**
     * The number in each constant is the code fromTypeName matches on; codes in the gaps, such as
     * 5 or 9, map to no constant.
     */
    smsdown(1),
    smsdown2f(2),
    slide(3),
    smsup(4),
    block(8),
    onekey(10);

    private int value;
    /**
     * An enum constant exists once per process, so params set on it are seen by every holder of
     * that constant until replaced.
     */
    private PVerifyParams params;

    PVerifyType(int value) {
        this.value = value;
    }

    /**
     * Linear scan of values() by numeric code; returns null when no constant has that code, so
     * callers must handle null.
     */
    public static PVerifyType fromTypeName(int type) {
        for (PVerifyType s : PVerifyType.values()) {
            if (s.getValue() == type) {
                return s;
            }
        }
        return null;
    }

    public PVerifyParams getParams() {
        return params;
    }

    public void setParams(PVerifyParams params) {
        this.params = params;
    }

    public int getValue() {
        return value;
    }

    /*
     * Verify params
     */
    public static class PVerifyParams {

        public String token;

        public String type;

        public String phoneNumber;

        public String areaCode;

        public String deviceId;

        public String clientVersion;

        public String agentType;

        public String ptid;

        public String requestType;

        /**
         * Every setter returns this so calls can chain, e.g. new
         * PVerifyParams().setToken(t).setType(s).
         */
        public PVerifyParams() {
        }

        public PVerifyParams setAgentType(String agentType) {
            this.agentType = agentType;
            return this;
        }

        public PVerifyParams setType(String type) {
            this.type = type;
            return this;
        }

        public PVerifyParams setToken(String token) {
            this.token = token;
            return this;
        }

        public PVerifyParams setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        public PVerifyParams setAreaCode(String areaCode) {
            this.areaCode = areaCode;
            return this;
        }

        public PVerifyParams setDeviceid(String did) {
            this.deviceId = did;
            return this;
        }

        public PVerifyParams setClientVersion(String version) {
            this.clientVersion = version;
            return this;
        }

        public PVerifyParams setPtid(String ptid) {
            this.ptid = ptid;
            return this;
        }

        public PVerifyParams setRequestType(String requestType) {
            this.requestType = requestType;
            return this;
        }

        public String getUrlParams() {
            Map<String, String> paramsMap = toMap();
            // A null or empty map from toMap gives an empty string instead of a lone separator.
            if (paramsMap == null || paramsMap.isEmpty()) {
                return "";
            }

            // Appends each pair as key=value followed by '&', then removes the final '&'. Values
            // go in as they are, without URL encoding, and pair order follows the map's key
            // iteration order. Example: a map with token=a and type=b gives "token=a&type=b" or
            // the reverse.
            StringBuffer stringBuffer = new StringBuffer();
            Set<String> keys = paramsMap.keySet();
            for (String key : keys) {
                String value = paramsMap.get(key);
                stringBuffer.append(key + "=" + value + "&");
            }
            if (stringBuffer.length() > 1) {
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            }
            return stringBuffer.toString();
        }

        public Map<String, String> toMap() {
            return EntityUtils.entityToMap(this);
        }
    }
}
