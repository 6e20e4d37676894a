package com.valvirex.android.rest.model;

/**
 * The skill store's login parameters asked of a device and answered by it (peer message type 7); what tells
 * the step.
 */
public class RemoteBaiduDuerSkillStoreLoginParams extends PeerMessage {

    public RemoteBaiduDuerSkillStoreLoginParams() {
        super(7);
    }

    public RemoteBaiduDuerSkillStoreLoginParams(int what) {
        super(7, what);
    }
}
