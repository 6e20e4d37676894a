/* Stand-in for the RTC engine network-test tool's message models (com.obvovik.tools.model), as its JSON
 * callbacks carry them. */
package com.obvovik.tools.model;

import com.obvovik.open.net.RtcBandwidthTestCallback;

public class BandwidthResultMessage extends TestStartResponse {
    public Content content;

    public static class Content {
        public int txQuality;
        public int rxQuality;
        public long runningTime;
        public RtcBandwidthTestCallback.BandwidthDetail txResult;
        public RtcBandwidthTestCallback.BandwidthDetail rxResult;

        public RtcBandwidthTestCallback.BandwidthResult toResult() {
            RtcBandwidthTestCallback.BandwidthResult r = new RtcBandwidthTestCallback.BandwidthResult();
            r.txQuality = txQuality;
            r.rxQuality = rxQuality;
            r.runningTime = runningTime;
            r.txResult = txResult;
            r.rxResult = rxResult;
            return r;
        }
    }
}
