/*
 * Enumerates network kinds: Wi-Fi, mobile and Ethernet, with UN_KNOWN for anything else.
 */
package com.obvovik.open.net;

import java.io.Serializable;

public enum RtcNetworkType implements Serializable {
    UN_KNOWN,
    WIFI,
    MOBILE,
    ETHERNET
}
