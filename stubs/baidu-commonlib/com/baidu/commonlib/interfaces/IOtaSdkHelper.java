/* Stand-in for OTA SDK commonlib (com.baidu.commonlib.interfaces): only the members the project calls or implements. */
package com.baidu.commonlib.interfaces;

import java.util.List;

public interface IOtaSdkHelper {
    void init(String key, ISystemInfo systemInfo);

    IOtaAgent getInst(String productId, String channel);

    IOtaAgent getInst(String key, String productId, String channel, ISystemInfo info);

    IOtaCarAgent getInstByConfig(String productId, String channel);

    void report(String appName);

    void setLogLevel(int level);

    void setLogPath(String logPath);

    void setAutoCheck(boolean autoCheck);

    String getExtOption(int key, String extInfo);

    void setExtOption(int key, String value);

    void presetAppNames(List<String> presetList);

    void setSilentUpgradeTime(String startTime, String endTime);

    void setUpgradePath(String path);
}
