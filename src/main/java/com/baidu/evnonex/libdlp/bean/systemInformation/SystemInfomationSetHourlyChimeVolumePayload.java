/*
 * Request carrying the hourly chime volume.
 */
package com.baidu.evnonex.libdlp.bean.systemInformation;

import com.baidu.evnonex.libdlp.bean.Payload;
import com.google.gson.annotations.SerializedName;

public class SystemInfomationSetHourlyChimeVolumePayload extends Payload {

    /**
     * Gson uses hourly_chime_volume as the key; the long defaults to 0 if the setter is never
     * called.
     */
    @SerializedName("hourly_chime_volume")
    private long hourlyChimeVolume;

    public void setHourlyChimeVolume(long hourlyChimeVolume) {
        this.hourlyChimeVolume = hourlyChimeVolume;
    }
}
