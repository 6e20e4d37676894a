/*
 * Frame codec contract: init, decode chunks of getReadSize bytes, destroy, and newDecoder for a
 * fresh instance.
 */
package com.baidu.duer.dma.data.decode;

/*
 * 解码抽象方法
 */
public interface IDecoder {

    void init();

    byte[] decode(byte[] data) throws Exception;

    void destroy();

    int getReadSize();

    IDecoder newDecoder();
}
