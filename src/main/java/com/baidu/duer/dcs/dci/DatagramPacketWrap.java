package com.baidu.duer.dcs.dci;

import java.net.DatagramPacket;

/**
 * A DCI message packet with the time it arrived.
 */
public class DatagramPacketWrap {
    public final DatagramPacket packet;
    public final long timeMillions;

    public DatagramPacketWrap(DatagramPacket packet, long timeMillions) {
        this.packet = packet;
        this.timeMillions = timeMillions;
    }
}
