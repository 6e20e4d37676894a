package com.valvirex.android.rest.model;

/**
 * A non-persistent push message (subType 10) whose content is the text shown as a system notification.
 */
public class PeibanNotificationContent extends NonPersistentNotificationContent {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
