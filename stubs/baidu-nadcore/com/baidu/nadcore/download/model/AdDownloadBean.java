/* Stand-in for the Baidu ad SDK's download record (com.baidu.nadcore.download.model.AdDownloadBean): one advertised
 * app's download, by its URL: package, state, file, finish time, material and control data. */
package com.baidu.nadcore.download.model;

import com.baidu.nadcore.download.consts.AdDownloadStatus;

import java.io.File;

public class AdDownloadBean {
    public String downloadUrl;
    public String packageName;
    public AdDownloadStatus status = AdDownloadStatus.NONE;
    public File targetFile;
    public long finishedDownloadTime;
    public final AdDownloadMt mt = new AdDownloadMt();
    public final AdDownloadCt ct = new AdDownloadCt();
}
