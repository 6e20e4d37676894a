/*
 * Declares read-only queries for the firmware version, AT command support and the A2DP connection
 * state.
 */
package com.baidu.duer.superapp.service.dma;

public interface DmaProvider {

    String getFirmwareVer();

    boolean isSupportATCommand();

    boolean isDeviceA2dpConnected();

}
