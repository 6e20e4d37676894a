package com.obvovik;

import android.content.Context;
import android.os.Message;

import com.obvovik.call.CallService;
import com.obvovik.call.DebugService;
import com.obvovik.handler.Router;
import com.obvovik.handler.SuperHandler;
import com.obvovik.jni.RtcNativeApi;
import com.obvovik.log.LoggerFactory;
import com.obvovik.open.video.RtcSvrConnectionListener;

import java.util.logging.Logger;

/**
 * Client mode's module on the rtc_client thread: the engine talks to the remote-control server
 * (dbgRcServer / dbgCompanyID) instead of the app's own network module. It answers server-info
 * queries with the connection status it last saw.
 */
class ClientModule {
    private static final Logger LOG = LoggerFactory.getLogger("ClientModule");

    private final Context context;
    private final SuperHandler handler;
    private final RtcNativeApi nativeApi;
    private final CallService callService;
    private final String rcServer;
    private final String companyId;
    private final RtcSvrConnectionListener connectionListener;
    private int status = RtcSvrConnectionListener.STATUS_DISCONNECTED;

    ClientModule(Context context, SuperHandler handler, RtcNativeApi nativeApi, CallService callService,
                 String rcServer, String companyId, RtcSvrConnectionListener connectionListener) {
        this.context = context;
        this.handler = handler;
        this.nativeApi = nativeApi;
        this.callService = callService;
        this.rcServer = rcServer;
        this.companyId = companyId;
        this.connectionListener = connectionListener;
    }

    @Router(DebugService.MessageCodes.MSG_QUERY_SVR_INFO)
    public void handleQuerySvrInfo(Message msg) {
        LOG.info("querySvrInfo: server=" + rcServer + ", company=" + companyId + ", status=" + status);
        if (connectionListener != null) {
            connectionListener.onSvrConnectionStatusChanged(status);
        }
    }
}
