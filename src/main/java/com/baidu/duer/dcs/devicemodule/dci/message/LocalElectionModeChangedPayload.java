package com.baidu.duer.dcs.devicemodule.dci.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * Reports the election switched on or off, with its waits.
 */
public class LocalElectionModeChangedPayload extends Payload implements Serializable {
    public boolean localElectionMode;
    public long waitBeforeLocalWakeupInMs;
    public long waitAfterLocalWakeupInMs;
}
