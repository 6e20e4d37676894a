/*
 * Service contract, registered under the nad.core/downloadCreator reference, that builds the
 * IAdDownloader proxy.
 */
package com.baidu.nadcore.download.proxy;

import service.ServiceReference;

public interface IAdDownloadProxyCreator {
    ServiceReference SERVICE_REFERENCE = new ServiceReference("nad.core", "downloadCreator");

    IAdDownloader createDownloaderProxy();
}
