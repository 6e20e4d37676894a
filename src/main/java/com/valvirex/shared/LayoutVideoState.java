package com.valvirex.shared;

/**
 * What a video cell of the call layout shows, as the call SDK reports it for each participant
 * (SDKLayoutInfo): from idle and observing through requesting, receiving or audio only, to the
 * add-participant states of the cell being invited.
 */
public enum LayoutVideoState {
    kLayoutStateIdle,
    kLayoutStateObserving,
    kLayoutStateMute,
    kLayoutStateRequesting,
    kLayoutStateNoBandwidth,
    kLayoutStateNoDecoder,
    kLayoutStateReceived,
    kLayoutStateTelephone,
    kLayoutStateAudioOnly,
    kLayoutStateReceivedAudioOnly,
    kLayoutStateAddother,
    kLayoutStateAddotherFailed
}
