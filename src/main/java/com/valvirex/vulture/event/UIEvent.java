package com.valvirex.vulture.event;

/**
 * A screen event posted on the EventBus: what happened (the tag, e.g. "main_switch_in_device") and what it is
 * about.
 */
public class UIEvent {
    private final String tag;
    private final Object object;

    public UIEvent(String tag, Object object) {
        this.tag = tag;
        this.object = object;
    }

    public String getTag() {
        return tag;
    }

    public Object getObject() {
        return object;
    }
}
