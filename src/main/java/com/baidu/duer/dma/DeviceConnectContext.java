/*
 * Carries one connection's identity and outcome: scan and connect MAC and channel, device name,
 * current phase and any error. ConnectionStateEngine edits one live instance and hands listeners
 * clone() copies of it.
 */
package com.baidu.duer.dma;

import com.baidu.duer.dma.channel.Channel;
import com.baidu.duer.dma.channel.DmaError;

public class DeviceConnectContext implements Cloneable {

    public String connectMac;
    public String scanMac;
    public Channel scanChannel;
    public Channel connectChannel;
    public ConnectionState state;
    public String name;
    public DmaError error;

    /**
     * Copies field by field without super.clone(). Channel references are shared with the
     * original. The error is rebuilt as a new DmaError that keeps its code, DMA error, message and
     * ignore flag, so the copy does not hold the original's error object.
     */
    @Override
    public DeviceConnectContext clone() {
        DeviceConnectContext tempContext = new DeviceConnectContext();
        tempContext.setScanMac(this.scanMac);
        tempContext.setConnectMac(this.connectMac);
        tempContext.setConnectChannel(this.connectChannel);
        tempContext.setName(this.name);
        tempContext.setScanChannel(this.scanChannel);
        tempContext.setState(this.state);

        if (this.error != null) {
            DmaError dmaError = new DmaError(error.getErrorCode(), this.error.getDmaError(), error.getErrorMessage());
            dmaError.setIgnoreError(this.error.isIgnoreError());
            tempContext.fail(dmaError);
        }
        return tempContext;
    }

    /**
     * Stores the error only and leaves the state alone. ConnectionStateEngine.fail moves to
     * DESTROYED after calling this.
     */
    public void fail(DmaError error) {
        this.error = error;
    }

    public Channel getConnectChannel() {
        return connectChannel;
    }

    public String getConnectMac() {
        return connectMac;
    }

    public DmaError getError() {
        return error;
    }

    public String getName() {
        return name;
    }

    public Channel getScanChannel() {
        return scanChannel;
    }

    public String getScanMac() {
        return scanMac;
    }

    public ConnectionState getState() {
        return state;
    }

    public void setConnectChannel(Channel channel) {
        this.connectChannel = channel;
    }

    public void setConnectMac(String connectMac) {
        this.connectMac = connectMac;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScanChannel(Channel scanChannel) {
        this.scanChannel = scanChannel;
    }

    public void setScanMac(String scanMac) {
        this.scanMac = scanMac;
    }

    public void setState(ConnectionState state) {
        this.state = state;
    }
}
