/* Stand-in for the Baidu ad SDK's build configuration (com.baidu.nadcore.uad.BuildConfig): the downloader the SDK
 * uses when no download creator is registered. */
package com.baidu.nadcore.uad;

import com.baidu.nadcore.download.proxy.IAdDownloader;

public final class BuildConfig {
    private BuildConfig() {
    }

    public static final IAdDownloader DOWNLOADER = new HttpAdDownloader();
}
