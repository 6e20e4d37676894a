package com.valvirex.shared;

/**
 * What the call stack asks of the application that hosts it: its kind of client and its codec.
 */
public interface DragoonAppInterface {

    DeviceType getDeviceType();

    CodecType getCodecType();
}
