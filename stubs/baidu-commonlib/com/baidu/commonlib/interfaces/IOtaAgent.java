/* Stand-in for OTA SDK commonlib (com.baidu.commonlib.interfaces): only the members the project calls or implements. */
package com.baidu.commonlib.interfaces;

import java.util.List;

public interface IOtaAgent {
    void addExtMetaData(String key, String value);

    void addReqMetaField(String key, String value);

    void checkUpdate(boolean noLimit, ICheckUpdateListener listener);

    void checkUpdateByList(boolean noLimit, List<String> appList, ICheckUpdateListener listener);

    void checkUpdateSilent(boolean noLimit, ICheckUpdateListener listener);

    void checkUpdate(String packageName, ICheckUpdateListenerEx listener, boolean noLimit);

    void checkUpdateSilent(String packageName, ICheckUpdateListenerEx listener, boolean noLimit);

    void downLoad(String packageName, IDownloadListener listener);

    void downLoad(String packageName, IDownloadListener listener, int tag);

    void downLoadAbort(String packageName);

    void downLoadAbortAll();

    void downLoadAll(IDownloadListener listener);

    void downLoadAll(IDownloadListener listener, int tag);

    String getSdkInfo();

    String getProductId();

    void reportUpgrade(String packageName, String version);

    void setCustomUpgrade(IUpgradeInterface upgradeInterface);

    void upgrade(String packageName, IUpgradeListener listener);

    void upgradeAll(IUpgradeListener listener);

    void upgradeLocal(String sourcePath, IUpgradeListener listener);
}
