package com.baidu.duer.dcs.util.util;

import java.io.Serializable;

/**
 * One local network interface of the device (address and hardware address), sent with the
 * synchronize-state event.
 */
public class LocalNetworkInfoBean implements Serializable {
    public String ip;
    public String mac;
}
