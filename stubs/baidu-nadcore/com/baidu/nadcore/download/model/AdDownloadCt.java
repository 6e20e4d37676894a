/* Stand-in for the Baidu ad SDK's download control data (com.baidu.nadcore.download.model, the bean's "ct"): the
 * file's length and how often the install tips showed it. */
package com.baidu.nadcore.download.model;

public class AdDownloadCt {
    public long contentLength;
    public int tipsShowCount;
}
