/* Stand-in for the RTC engine network-test tool's message models (com.obvovik.tools.model), as its JSON
 * callbacks carry them. */
package com.obvovik.tools.model;

import com.obvovik.open.net.RtcBandwidthTestCallback;

public class BandwidthStatMessage extends TestStartResponse {
    public Content content;

    public static class Content {
        public boolean isSend;
        public Detail detail;
    }

    public static class Detail extends RtcBandwidthTestCallback.BandwidthDetail {
        public RtcBandwidthTestCallback.BandwidthDetail toStage() {
            return this;
        }
    }
}
