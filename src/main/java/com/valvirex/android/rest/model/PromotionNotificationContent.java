package com.valvirex.android.rest.model;

/**
 * A non-persistent push message (subType 15) whose content's requestContent is the JSON list of promotions.
 */
public class PromotionNotificationContent extends NonPersistentNotificationContent {

    private NoPersistentNotificationContent.RequestContent content;

    public NoPersistentNotificationContent.RequestContent getContent() {
        return content;
    }

    public void setContent(NoPersistentNotificationContent.RequestContent content) {
        this.content = content;
    }
}
