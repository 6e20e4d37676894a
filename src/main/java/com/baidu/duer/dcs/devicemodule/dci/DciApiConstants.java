/*
 * Holds the dci namespace string and the directive and event names that DciDeviceModule compares
 * against and uses to build headers.
 */
package com.baidu.duer.dcs.devicemodule.dci;

import java.io.Serializable;

public class DciApiConstants implements Serializable {
    public static final String NAMESPACE = "ai.evnonex.device_interface.dci";

    public static final class Directives {
        public static final String SET_LOCAL_ELECTION_MODEL = "SetLocalElectionModel";
        public static final String SET_LOCAL_ELECTION_MODE = "SetLocalElectionMode";
    }

    public static final class Events {
        public static final String WAKEUP_SUPPRESSED = "WakeupSuppressed";
        public static final String LOCAL_ELECTION_MODEL_REQUESTED = "LocalElectionModelRequested";
        public static final String SET_LOCAL_ELECTION_MODEL_SUCCEEDED = "SetLocalElectionModelSucceeded";
        public static final String LOCAL_ELECTION_MODE_CHANGED = "LocalElectionModeChanged";
        /**
         * Used as the name of the client context header rather than as the name of a sent event.
         */
        public static final String DCI_STATE = "DciState";
    }
}
