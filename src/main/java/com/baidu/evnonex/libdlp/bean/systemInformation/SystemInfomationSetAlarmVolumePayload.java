/*
 * Request carrying an alarm volume as a long, set through its one setter.
 */
package com.baidu.evnonex.libdlp.bean.systemInformation;

import com.baidu.evnonex.libdlp.bean.Payload;
import com.google.gson.annotations.SerializedName;

public class SystemInfomationSetAlarmVolumePayload extends Payload {

    /**
     * Gson reads and writes this field under the JSON key alarm_volume.
     */
    @SerializedName("alarm_volume")
    private long alarmVolume;

    public void setAlarmVolume(long alarmVolume) {
        this.alarmVolume = alarmVolume;
    }
}
