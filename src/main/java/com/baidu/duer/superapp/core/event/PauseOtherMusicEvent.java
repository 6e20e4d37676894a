/*
 * Event with no fields; receiving its type is the whole signal.
 */
package com.baidu.duer.superapp.core.event;

public class PauseOtherMusicEvent {

    public PauseOtherMusicEvent() {
    }
}
