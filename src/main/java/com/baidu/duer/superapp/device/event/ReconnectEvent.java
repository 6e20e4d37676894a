/*
 * Empty event; only its class distinguishes it from other events.
 */
package com.baidu.duer.superapp.device.event;

public class ReconnectEvent {

    public ReconnectEvent() {
    }
}
