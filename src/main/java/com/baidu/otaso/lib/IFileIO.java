/*
 * Callback interface the native compressors use to pull input, push output and close.
 */
package com.baidu.otaso.lib;

public interface IFileIO{
    int read(byte[] obuf);
    void write(byte[] ibuf);
    void close();
}
