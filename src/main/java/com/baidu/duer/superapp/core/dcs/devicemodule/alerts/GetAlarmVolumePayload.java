package com.baidu.duer.superapp.core.dcs.devicemodule.alerts;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * Empty payload of the request asking the current device for its status (the alarm volume among it).
 */
public class GetAlarmVolumePayload extends Payload {
}
