package com.baidu.duer.dma.channel;

/**
 * Define the state of connection
 */
public enum ChannelState {
    /**
     * Connection states; the A2DP, HFP and SCO values track audio profiles separately from the
     * data channel.
     */
    NONE,

    BT_OPEN,

    BT_CLOSED,

    UNBIND,

    BINDING,

    BOUND,

    CONNECTING,

    // connected ,can send data
    CONNECTED,

    DISCONNECT,

    // A2DP connect state
    A2DP_CONNECTING,
    A2DP_CONNECTED,
    A2DP_DISCONNECTING,
    A2DP_DISCONNECTED,

    // hands-free
    HFP_DISCONNECTING,
    HFP_CONNECTED,
    HFP_CONNECTING,
    HFP_DISCONNECTED,

    SCO_CONNECT,
    SCO_DISCONNECT,
}
