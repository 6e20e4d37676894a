/*
 * Extends the base result with one DbManager value, stored and returned by plain accessors without
 * copying or checks.
 */
package cn.com.broadlink.ircode.result;

import cn.com.broadlink.base.BLBaseResult;

import database.DbManager;

public class BLQueryGroupIRCodeInfoResult extends BLBaseResult {
    private DbManager info;

    public DbManager getInfo() {
        return info;
    }

    public void setInfo(DbManager info) {
        this.info = info;
    }
}
