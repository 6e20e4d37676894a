package com.baidu.duer.superapp.dlp.message.devicecontrol;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * Payload of the device's dlp.device_control UploadBindInfo event: the device uploads its bind information.
 */
public class UploadBindInfoPayload extends Payload {
}
