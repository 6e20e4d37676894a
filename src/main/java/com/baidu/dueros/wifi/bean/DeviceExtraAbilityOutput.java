package com.baidu.dueros.wifi.bean;

/**
 * Extra abilities a device reports while being configured; db tells whether it takes a bduss.
 */
public class DeviceExtraAbilityOutput {
    private boolean db;

    public boolean isDb() {
        return db;
    }

    public void setDb(boolean db) {
        this.db = db;
    }
}
