/*
 * Holds the affected count returned when a device is removed, through a plain getter and setter.
 */
package com.baidu.evnonex.libopenapi.bean.smarthome;

import com.baidu.evnonex.common.NotProguard;

@NotProguard
public class RemoveDeviceResponse {
    private int affected;

    public int getAffected() {
        return affected;
    }

    public void setAffected(int affected) {
        this.affected = affected;
    }

}
