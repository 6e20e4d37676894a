/* Stand-in for the Baidu ad SDK's download records (com.baidu.nadcore.download.cache.AdDownloadCache): the records by
 * download URL; the SDK's download database is not here, so saveDB keeps a record in this process's cache. */
package com.baidu.nadcore.download.cache;

import com.baidu.nadcore.download.model.AdDownloadBean;

import java.util.HashMap;

public final class AdDownloadCache {
    private static final AdDownloadCache INSTANCE = new AdDownloadCache();
    private final HashMap<String, AdDownloadBean> mCaches = new HashMap<>();

    private AdDownloadCache() {
    }

    public static AdDownloadCache instance() {
        return INSTANCE;
    }

    /** A copy of the records, by download URL. */
    public synchronized HashMap<String, AdDownloadBean> getCaches() {
        return new HashMap<>(mCaches);
    }

    public synchronized void saveDB(AdDownloadBean bean) {
        if (bean != null && bean.downloadUrl != null) {
            mCaches.put(bean.downloadUrl, bean);
        }
    }
}
