package com.baidu.evnonex.libdlp.bean.alerts;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * Status of the device's alerts (to-client); its fields are read from the raw payload text.
 */
public class AlertStatusPayload extends Payload {
}
