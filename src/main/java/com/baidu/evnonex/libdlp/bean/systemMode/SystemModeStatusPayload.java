/*
 * System mode status: the current mode plus an array of modes, each a name and a nullable Integer
 * id.
 */
package com.baidu.evnonex.libdlp.bean.systemMode;

import com.baidu.evnonex.libdlp.bean.Payload;

public class SystemModeStatusPayload extends Payload {

    public Mode currentMode;
    public Mode[] modes;

    public static class Mode {
        public String name;
        public Integer id;
    }
}
