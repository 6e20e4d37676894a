/*
 * Receives incoming call notices: one when a call arrives, carrying its call intent, and one when
 * that incoming connection breaks, with the call state.
 */
package com.obvovik.open.call;

import com.obvovik.log.LoggerFactory;

import java.util.logging.Logger;

public interface RtcIncomingCallListener {
    public static final Logger LOGGER = LoggerFactory.getLogger("RtcIncomingCallListener");
    /**
     * 呼入消息通知
     * @param callIntent 呼叫的信息
     */
    public void onIncomingCall(RtcCallIntent callIntent);

    /**
     * 呼入的连接断开，例如对端取消呼叫，呼叫超时接听方收到此消息
     * @param callInfo 呼叫信息
     */
    public void onIncomingCallDisconnected(RtcCallStateInfo callInfo);
}
