/*
 * Room entity holding two long timestamps in the lastsocketregtime table.
 */
package com.valvirex.android.rest.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "lastsocketregtime")
public class LastSocketRegTime {

    public static final long STATIC_ID = 1;

    @PrimaryKey
    private long id;

    //上次长链接访问时间戳
    @ColumnInfo(name="wsLastTimestamp")
    private long wsLastTimestamp;

    //上次离线数据同步时间戳
    @ColumnInfo(name="lastSyncDataTimestamp")
    private long lastSyncDataTimestamp;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getWsLastTimestamp() {
        return wsLastTimestamp;
    }

    public void setWsLastTimestamp(long wsLastTimestamp) {
        this.wsLastTimestamp = wsLastTimestamp;
    }

    public long getLastSyncDataTimestamp() {
        return lastSyncDataTimestamp;
    }

    public void setLastSyncDataTimestamp(long lastSyncDataTimestamp) {
        this.lastSyncDataTimestamp = lastSyncDataTimestamp;
    }
}
