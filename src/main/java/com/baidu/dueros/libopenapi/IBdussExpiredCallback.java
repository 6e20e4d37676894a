/*
 * Notified with an error code and the BDUSS that has expired.
 */
package com.baidu.dueros.libopenapi;

public interface IBdussExpiredCallback {
    void bdussHasExpired(int code, String bduss);
}
