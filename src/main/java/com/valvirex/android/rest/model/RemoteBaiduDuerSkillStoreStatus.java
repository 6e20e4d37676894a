package com.valvirex.android.rest.model;

/**
 * A device's answer about its skill store state (peer message type 6).
 */
public class RemoteBaiduDuerSkillStoreStatus extends PeerMessage {

    public RemoteBaiduDuerSkillStoreStatus() {
        super(6);
    }
}
