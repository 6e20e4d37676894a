/*
 * Callback that receives each formatted line forwarded by Logger.
 */
package com.baidu.duer.dma.utils;

public interface IPrinter {
    void print(String result);
}
