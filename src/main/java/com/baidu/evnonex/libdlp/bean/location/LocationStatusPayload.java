package com.baidu.evnonex.libdlp.bean.location;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * Location status of the device.
 */
public class LocationStatusPayload extends Payload {
}
