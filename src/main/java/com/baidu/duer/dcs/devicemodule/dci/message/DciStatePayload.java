/*
 * Holds the DCI state reported by the client: a local election mode flag plus a nested setting
 * object that carries the compare model version.
 */
package com.baidu.duer.dcs.devicemodule.dci.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

public class DciStatePayload extends Payload implements Serializable {
    public boolean localElectionMode;
    public LocalElectionModeSetting localElectionModeSetting;

    public DciStatePayload(boolean localElectionMode, int compareModelVersion) {
        this.localElectionMode = localElectionMode;
        // The nested setting is always created here, so it is never null after construction.
        this.localElectionModeSetting = new LocalElectionModeSetting();
        this.localElectionModeSetting.compareModelVersion = compareModelVersion;
    }

    public static class LocalElectionModeSetting {
        public int compareModelVersion;
    }
}
