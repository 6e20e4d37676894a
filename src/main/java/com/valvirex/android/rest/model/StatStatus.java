package com.valvirex.android.rest.model;

/**
 * One status figure the client reports with its statistics: a key and its current value
 * (e.g. "notification_enable" = "true"). A later value of the same key replaces the earlier one.
 */
public class StatStatus {

    private final String key;
    private final String value;

    public StatStatus(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "StatStatus{key='" + key + "', value='" + value + "'}";
    }
}
