package com.baidu.duer.dcs.devicemodule.system.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * The device's own default settings the app hands the SDK (voice interaction mode, microphone
 * detection), in the shape the server's SetDeviceDefaultConfig uses.
 */
public class DeviceDefaultConfigPayload extends Payload implements Serializable {
    public SetDeviceDefaultConfigPayload.VoiceInteractionMode voiceInteractionMode;
    public SetDeviceDefaultConfigPayload.MicDetectConfig micDetect;
}
