/*
 * Pairs an active flag with a message string, both public and set at construction.
 */
package com.baidu.duer.superapp.core.event;

public class TextStatusEvent {
    public boolean active;
    public String message;

    public TextStatusEvent(boolean active, String message) {
        this.active = active;
        this.message = message;
    }
}
