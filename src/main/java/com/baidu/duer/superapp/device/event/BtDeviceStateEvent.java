package com.baidu.duer.superapp.device.event;

import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.DeviceConnectContext;
import com.baidu.duer.dma.channel.Channel;

/**
 * Posted by DeviceManager on each DMA connection change of an earphone or speaker: the connection context of the
 * change (state, connected address and channel, device name) and, once connected, the device's product id.
 */
public class BtDeviceStateEvent {
    private final DeviceConnectContext context;
    private final String productId;

    public BtDeviceStateEvent(DeviceConnectContext context, String productId) {
        this.context = context;
        this.productId = productId;
    }

    public DeviceConnectContext getContext() {
        return context;
    }

    public ConnectionState getState() {
        return context == null ? null : context.getState();
    }

    public ConnectionState getConnectionState() {
        return getState();
    }

    /** The connected address, else the scanned one. */
    public String getAddress() {
        if (context == null) {
            return null;
        }
        return context.getConnectMac() != null ? context.getConnectMac() : context.getScanMac();
    }

    public String getDeviceAddress() {
        return getAddress();
    }

    public String getDeviceMac() {
        return getAddress();
    }

    /** The connected channel, else the scanned one. */
    public Channel getChannel() {
        if (context == null) {
            return null;
        }
        return context.getConnectChannel() != null ? context.getConnectChannel() : context.getScanChannel();
    }

    public String getConnectMac() {
        return context == null ? null : context.getConnectMac();
    }

    public Channel getConnectChannel() {
        return context == null ? null : context.getConnectChannel();
    }

    public String getName() {
        return context == null ? null : context.getName();
    }

    public String getDeviceName() {
        return getName();
    }

    public String getProductId() {
        return productId;
    }

    @Override
    public String toString() {
        return "BtDeviceStateEvent{state=" + getState() + ", address=" + getAddress() + ", name=" + getName()
                + ", productId=" + productId + "}";
    }
}
