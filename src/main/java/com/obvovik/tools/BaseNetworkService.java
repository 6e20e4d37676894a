/*
 * Fallback RtcNetworkService in which only flow saving does work, routed to CallService through a
 * proxy from ServiceRegistry; both test starters report false and stopTest does nothing.
 */
package com.obvovik.tools;

import com.obvovik.call.CallService;
import com.obvovik.handler.ServiceRegistry;
import com.obvovik.handler.SuperHandler;
import com.obvovik.open.net.RtcBandwidthTestCallback;
import com.obvovik.open.net.RtcNetworkService;
import com.obvovik.open.net.RtcPingTestCallback;

public class BaseNetworkService implements RtcNetworkService {

    public BaseNetworkService(SuperHandler handler) {

    }

    @Override
    public void enableFlowSaving(boolean enable) {
        // A proxy is made on each call, so this class holds no CallService reference.
        CallService callService = ServiceRegistry.createRoutingProxy(CallService.class);

        callService.enableFlowSaving(enable);
    }


    @Override
    public boolean startBandwidthTest(NetTestServer netTestServer, String gateway, RtcBandwidthTestCallback bandwidthTestCallback) {
        // false tells the caller that no test was started.
        return false;
    }

    @Override
    public boolean startIcmpTest(String host, int timeoutMs, int lossPacket, String gateway, RtcPingTestCallback pingTestCallback) {
        return false;
    }

    @Override
    public void stopTest() {
    }
}
