/*
 * Event with no fields; its type alone carries the signal.
 */
package com.baidu.duer.superapp.core.event;

public class FinishProcessEvent {
    public FinishProcessEvent() {
    }
}
