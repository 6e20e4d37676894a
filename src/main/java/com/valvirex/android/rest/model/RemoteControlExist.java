package com.valvirex.android.rest.model;

/**
 * A question whether a screen-control session with the device is still open (peer message type 1, what 5).
 */
public class RemoteControlExist extends PeerMessage {

    public RemoteControlExist() {
        super(1, 5);
    }

    /** The id of the one that sent it (0 when it names none). */
    public long getLocalID() {
        return getFrom() == null ? 0 : getFrom().id;
    }
}
