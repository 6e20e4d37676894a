package com.valvirex.android.rest.model;

/**
 * A cancelled request to control a device's screen (peer message type 1, what 4).
 */
public class RemoteControlCancel extends PeerMessage {

    public RemoteControlCancel() {
        super(1, 4);
    }

    /** The id of the one that sent it (0 when it names none). */
    public long getLocalID() {
        return getFrom() == null ? 0 : getFrom().id;
    }
}
