package com.baidu.duer.dcs.util.message;

/**
 * An event the client sends to the voice service.
 */
public class Event extends BaseMessage {
    public Event() {
    }

    public Event(Header header, Payload payload) {
        super(header, payload);
    }
}
