package com.baidu.duer.superapp.core.dcs.devicemodule.alerts;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * Payload of the device's dlp.alerts AlarmVolume event: the device reports its alarm volume.
 */
public class AlarmVolumePayload extends Payload {
}
