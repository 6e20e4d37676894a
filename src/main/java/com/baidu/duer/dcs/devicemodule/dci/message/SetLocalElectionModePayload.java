package com.baidu.duer.dcs.devicemodule.dci.message;

import com.baidu.duer.dcs.util.message.Payload;

/**
 * Switches the local wake-up election between devices on or off, with the waits before and after
 * a local wake-up.
 */
public class SetLocalElectionModePayload extends Payload {
    public boolean localElectionMode;
    public long waitBeforeLocalWakeupInMs;
    public long waitAfterLocalWakeupInMs;
}
