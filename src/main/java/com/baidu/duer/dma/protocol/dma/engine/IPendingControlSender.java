/*
 * Receives each command's raw bytes from DmaCommandSender to send them out through a transport
 * channel.
 */
package com.baidu.duer.dma.protocol.dma.engine;

public interface IPendingControlSender {
    void pendingData(byte[] data);
}
