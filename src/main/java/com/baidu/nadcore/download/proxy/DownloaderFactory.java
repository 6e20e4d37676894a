/*
 * Returns the ad downloader. It looks up a creator once through ServiceManager, caches it, and
 * asks it for a downloader, falling back to BuildConfig.DOWNLOADER when no creator is registered.
 */
package com.baidu.nadcore.download.proxy;

import service.ServiceManager;

import com.baidu.nadcore.uad.BuildConfig;

public class DownloaderFactory {
    private static IAdDownloadProxyCreator sCreatorRef;

    private static IAdDownloadProxyCreator getCreator() {
        if (sCreatorRef == null) {
            synchronized (DownloaderFactory.class) {
                if (sCreatorRef == null) {
                    // A null lookup result leaves the field null, so the next call tries the
                    // lookup again.
                    sCreatorRef = (IAdDownloadProxyCreator) ServiceManager.getService(IAdDownloadProxyCreator.SERVICE_REFERENCE);
                }
            }
        }
        return sCreatorRef;
    }

    public static IAdDownloader getDownloadProxy() {
        IAdDownloadProxyCreator creator = getCreator();
        if (creator == null) {
            return BuildConfig.DOWNLOADER;
        }
        return creator.createDownloaderProxy();
    }
}
