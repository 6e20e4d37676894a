/*
 * Pairs a text with a long timestamp, both stored as given without validation.
 */
package com.baidu.duer.superapp.device.event;

public class TimedTextEvent {
    public long timestamp;
    public String text;

    public TimedTextEvent(long timestamp, String text) {
        this.timestamp = timestamp;
        this.text = text;
    }
}
