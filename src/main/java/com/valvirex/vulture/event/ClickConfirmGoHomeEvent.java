/*
 * Event with no data: its type alone is the signal, so every instance is equivalent.
 */
package com.valvirex.vulture.event;

public class ClickConfirmGoHomeEvent {
    public ClickConfirmGoHomeEvent() {
    }
}
