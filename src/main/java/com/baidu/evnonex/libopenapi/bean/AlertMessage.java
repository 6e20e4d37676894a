package com.baidu.evnonex.libopenapi.bean;

import java.util.List;

/**
 * The alerts part of a device's status: the alerts set on it and the ones ringing now.
 */
public class AlertMessage {
    private List<Object> allAlerts;
    private List<Object> activeAlerts;

    public List<Object> getAllAlerts() {
        return allAlerts;
    }

    public List<Object> getActiveAlerts() {
        return activeAlerts;
    }
}
