/*
 * Carries an int online status with both a getter and a setter, so code can fill it and read it.
 */
package com.baidu.evnonex.libdlp.bean.systemInformation;

import com.baidu.evnonex.libdlp.bean.Payload;
import com.google.gson.annotations.SerializedName;

public class SystemInformationOnlineStatusSyncPayload extends Payload{
    /**
     * Gson maps this field to the key online_status.
     */
    @SerializedName("online_status")
    private int onlineStatus;

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }
}
