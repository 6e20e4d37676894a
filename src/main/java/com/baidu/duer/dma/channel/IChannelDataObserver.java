/*
 * Write target that takes a byte array and a length and returns a boolean.
 */
package com.baidu.duer.dma.channel;

public interface IChannelDataObserver {

    /**
     * 写数据
     *
     * @param data
     */
    boolean writeData(byte[] data, int length);
}
