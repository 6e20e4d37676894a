package com.valvirex.android.rest.model;

/**
 * The account (passport) login code asked of a device for the QR code it shows, and its answer (peer message
 * type 11); what tells the step.
 */
public class PassportPeerMessage extends PeerMessage {

    public PassportPeerMessage() {
        super(11);
    }

    public PassportPeerMessage(int what) {
        super(11, what);
    }
}
