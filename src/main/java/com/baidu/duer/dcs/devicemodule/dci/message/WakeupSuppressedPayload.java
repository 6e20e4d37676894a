/*
 * Payload carrying the id of the device whose wakeup was suppressed.
 */
package com.baidu.duer.dcs.devicemodule.dci.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

public class WakeupSuppressedPayload extends Payload implements Serializable {
    public String wakeupDeviceId;

    public WakeupSuppressedPayload(String wakeupDeviceId) {
        this.wakeupDeviceId = wakeupDeviceId;
    }
}
