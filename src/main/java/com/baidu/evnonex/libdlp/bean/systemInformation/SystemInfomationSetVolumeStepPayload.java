/*
 * Request carrying the volume step.
 */
package com.baidu.evnonex.libdlp.bean.systemInformation;

import com.baidu.evnonex.libdlp.bean.Payload;
import com.google.gson.annotations.SerializedName;

public class SystemInfomationSetVolumeStepPayload extends Payload {

    /**
     * Gson uses volume_step as this field's JSON key.
     */
    @SerializedName("volume_step")
    private long volumeStep;

    public void setVolumeStep(long volumeStep) {
        this.volumeStep = volumeStep;
    }
}
