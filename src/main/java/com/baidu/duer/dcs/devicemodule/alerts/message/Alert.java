package com.baidu.duer.dcs.devicemodule.alerts.message;

import java.io.Serializable;

/**
 * One alert as stored: its token, type (TIMER, ALARM) and scheduled time (ISO 8601).
 */
public class Alert implements Serializable {
    public String token;
    public String type;
    public String scheduledTime;

    public Alert() {
    }

    public Alert(String token, String type, String scheduledTime) {
        this.token = token;
        this.type = type;
        this.scheduledTime = scheduledTime;
    }
}
