/* Stand-in for the RTC engine network-test tool's message models (com.obvovik.tools.model), as its JSON
 * callbacks carry them. */
package com.obvovik.tools.model;

import com.obvovik.open.net.RtcPingTestCallback;

public class PingResultMessage extends TestStartResponse {
    public RtcPingTestCallback.PingResult content;
}
