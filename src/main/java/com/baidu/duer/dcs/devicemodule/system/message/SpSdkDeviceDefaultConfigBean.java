package com.baidu.duer.dcs.devicemodule.system.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * The device defaults kept for the speech engine (microphone detection).
 */
public class SpSdkDeviceDefaultConfigBean extends Payload implements Serializable {
    public SetDeviceDefaultConfigPayload.MicDetectConfig micDetect;
}
