/*
 * Enum with the two constants PeerType_Peer and PeerType_Conf, and no fields.
 */
package com.obvovik.jni.model;

import java.io.Serializable;

public enum PeerType implements Serializable {
    PeerType_Peer,
    PeerType_Conf,
}
