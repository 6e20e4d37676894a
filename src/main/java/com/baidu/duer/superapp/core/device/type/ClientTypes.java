/*
 * String constants naming client types; DeviceTypeMapper maps device types onto these values.
 */
package com.baidu.duer.superapp.core.device.type;

public class ClientTypes {
    public static final String STORY = "STORY";
    public static final String BLUETOOTH = "BLUETOOTH";
    public static final String DMA_BLUETOOTH = "DMA_BLUETOOTH";
    public static final String SHOW = "SHOW";
}
