/*
 * Wraps a single string; the constructor argument is stored as text.
 */
package com.baidu.duer.superapp.device.event;

public class TextEvent {
    public String text;
    public TextEvent(String message) {
        this.text = message;
    }
}
