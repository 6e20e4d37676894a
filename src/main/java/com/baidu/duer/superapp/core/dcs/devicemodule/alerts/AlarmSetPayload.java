package com.baidu.duer.superapp.core.dcs.devicemodule.alerts;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * Payload of the device's dlp.alerts SetAlertSuccess and DeleteAlertSuccess events: an alarm was set or deleted
 * on the device, so the alarm list is to be loaded again.
 */
public class AlarmSetPayload extends Payload {
}
