package com.valvirex.vulture.business.notification.model;

import com.baidu.duer.superapp.rtc.bean.NotificationRest;

import java.util.List;

/**
 * The server's answer to a notification fetch: the events since the last acknowledged one.
 */
public class NotificationResult {

    private List<NotificationRest> events;

    public List<NotificationRest> getEvents() {
        return events;
    }

    public void setEvents(List<NotificationRest> events) {
        this.events = events;
    }
}
