/*
 * Holds a protocol id and its major and minor version bytes as plain settable fields, and prints
 * all three through toString. It only stores the values and does no version comparison.
 */
package com.baidu.duer.dma.protocol.dma.bean;

/**
 * 协议版本信息
 */

public class VersionExchange {
    public short protocolId;
    /**
     * 主版本号
     */
    public byte majorVersion;
    /**
     * 子版本号
     */
    public byte minorVersion;

    public byte getMajorVersion() {
        return majorVersion;
    }

    public byte getMinorVersion() {
        return minorVersion;
    }

    public short getProtocolId() {
        return protocolId;
    }

    public void setMajorVersion(byte majorVersion) {
        this.majorVersion = majorVersion;
    }

    public void setMinorVersion(byte minorVersion) {
        this.minorVersion = minorVersion;
    }

    public void setProtocolId(short protocolId) {
        this.protocolId = protocolId;
    }

    @Override
    public String toString() {
        // Bytes and shorts print as signed decimals, so a major version byte of 0xFF shows as -1
        // and a protocolId of 0x8000 shows as -32768.
        return "VersionExchange{" + "protocolId=" + protocolId + ", majorVersion=" + majorVersion + ", minorVersion="
                + minorVersion + '}';
    }
}
