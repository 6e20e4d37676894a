package com.valvirex.android.rest.model;

/**
 * A request to control a device's screen (peer message type 1, what 1), from the app to the device or from a
 * device to the app.
 */
public class RemoteControlRequest extends PeerMessage {

    public RemoteControlRequest() {
        super(1, 1);
    }

    /** The id of the one asking for control: the message's sender (0 when it names none). */
    public long getLocalID() {
        return getFrom() == null ? 0 : getFrom().id;
    }
}
