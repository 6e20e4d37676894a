/*
 * Plain holder for server-side authentication details: the token, appId and uri, plus app and user
 * fields matching those in RtcExtend. RtcGlobalConfig.getSvrInfo returns it from
 * CallSessionConfig.
 */
package com.obvovik.open;

import androidx.annotation.NonNull;

/**
 * @category 服务端鉴权信息结构
 */
public class RtcSvrInfo {
    /**
     * cloud token
     * */
    public String token;

    public String appId;

    public RtcUri uri;

    /**
     * app名称
     * */
    public String appName;
    public String displayName;
    public String callerNumber;
    /**
     * app的自定义信息
     * */
    public String mediaCustomKey;
    /**
     * app的某个用户id
     * */
    public String thirdPartyId;

    @NonNull
    @Override
    public String toString() {
        // Prints every field in full, the token included.
        return "RtcSvrInfo{" +
                "token='" + token + '\'' +
                ", appId='" + appId + '\'' +
                ", uri=" + uri +
                ", appName='" + appName + '\'' +
                ", displayName='" + displayName + '\'' +
                ", callerNumber='" + callerNumber + '\'' +
                ", mediaCustomKey='" + mediaCustomKey + '\'' +
                ", thirdPartyId='" + thirdPartyId + '\'' +
                '}';
    }
}
