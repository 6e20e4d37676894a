/* Stand-in for the video-service sign-in SDK (com.iqiyi.passportsdk, not served): the host app's settings that PassportConfig supplies. */
package com.iqiyi.passportsdk.config;

import android.util.Pair;

import java.util.Map;

public interface IConfig {
    Map<String, String> getNetworkSecurityParams();

    String getEnvinfo();

    String getMacAddress();

    String getAgentType();

    String getDfp();

    String getLang();

    String getWechatAppId();

    String getQQAppId();

    String getDeviceId();

    String getIMEI();

    String getDeviceType();

    String getDeviceName();

    Pair<String, String> getGPSInfo();

    boolean getEnableSSO();

    String getPtid();

    String getAppVersion();

    String getQdscAndQdec(String data);

    String getOpenUDID();

    String getUnionApp();

    String getQdsc(Map<String, String> ss);
}
