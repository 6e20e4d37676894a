/*
 * Integer connection states: disconnected is 0, connecting is 1 and connected is 2.
 */
package com.baidu.duer.superapp.core.device;

public class DeviceConnectionState {
    public static final int DISCONNECTED = 0;
    public static final int CONNECTING = 1;
    public static final int CONNECTED = 2;
}
