package com.valvirex.android.rest.model;

/**
 * The head of a push message that is not kept as a notification: its subType tells which content it carries
 * (1 call, 2 log upload request, 10 companion text, 15 promotion, 19 operation activity).
 */
public class NonPersistentNotificationContent {

    private int subType;

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }
}
