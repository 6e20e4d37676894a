/*
 * Answers protocol feature checks from a major and minor version; isSupportPcmIndex compares only
 * the minor version, true from 2 up, so 1.2 is supported and 3.1 is not.
 */
package com.baidu.duer.dma.data.dma;

/**
 * 根据协议版本返回对应的特性
 */

public class DmaProtocolVersionProvider {
    private int majorVersion;
    private int minorVersion;

    public DmaProtocolVersionProvider(int major, int minor) {
        majorVersion = major;
        minorVersion = minor;
    }

    public boolean isSupportPcmIndex() {
        return minorVersion >= 2;
    }
}
