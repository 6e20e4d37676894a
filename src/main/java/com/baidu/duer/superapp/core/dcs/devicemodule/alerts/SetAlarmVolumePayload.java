package com.baidu.duer.superapp.core.dcs.devicemodule.alerts;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * Payload setting a device's alarm volume: dlp.alerts SetAlarmVolume carries the volume alone,
 * dlp.system_information SetAlarmVolume also the alarm_volume key. An unset key is left out of the message.
 */
public class SetAlarmVolumePayload extends Payload {
    private Long alarm_volume;
    private Long volume;

    public SetAlarmVolumePayload(long volume) {
        this.volume = volume;
    }

    public SetAlarmVolumePayload(long alarmVolume, long volume) {
        this.alarm_volume = alarmVolume;
        this.volume = volume;
    }

    public Long getAlarm_volume() {
        return alarm_volume;
    }

    public Long getVolume() {
        return volume;
    }
}
