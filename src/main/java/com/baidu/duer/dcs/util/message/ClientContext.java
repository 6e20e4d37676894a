package com.baidu.duer.dcs.util.message;

/**
 * One state entry of the client context sent along with events (e.g. ListenState).
 */
public class ClientContext extends BaseMessage {
    public ClientContext() {
    }

    public ClientContext(Header header, Payload payload) {
        super(header, payload);
    }
}
