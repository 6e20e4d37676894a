/* Stand-in for the Baidu ad SDK's download material (com.baidu.nadcore.download.model.AdDownloadMt): the advertised
 * app's name and icon, and the ad's log parameter. */
package com.baidu.nadcore.download.model;

public class AdDownloadMt {
    public String appName;
    public String appIconUrl;
    public String alsExt;
}
