package com.baidu.evnonex.libdlp.bean.systemMode;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * Switches the device to the system mode with this id.
 */
public class SystemModeSwitchModePayload extends Payload {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
