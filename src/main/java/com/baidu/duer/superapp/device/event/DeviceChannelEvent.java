/*
 * Bundles a device's name, MAC address, channel and type and state bytes; the constructor leaves
 * flags unset.
 */
package com.baidu.duer.superapp.device.event;

import com.baidu.duer.dma.channel.Channel;

public class DeviceChannelEvent {
    public Channel channel;
    public String deviceAddress;
    public String deviceName;
    public byte flags;
    public byte type;
    public byte state;

    public DeviceChannelEvent(String name, String mac, Channel channel, byte type, byte state) {
        this.deviceName = name;
        this.deviceAddress = mac;
        this.channel = channel;
        this.type = type;
        this.state = state;
    }

    public Channel getChannel() {
        return channel;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Tests only the low four bits: flags 0x12 gives 0x02 and returns true, and 0x10 gives 0 and
     * returns false; while flags keeps its default 0, it returns false.
     */
    public boolean hasFlags() {
        int i = flags & 0x0f;
        return i > 0;
    }
}
