/*
 * SettingItem that adds an isUploaded flag. It is built either directly or by copying an existing
 * item.
 */
package com.baidu.duer.superapp.dlp.message.states.toserver;

public class ExtendedSettingItem extends SettingItem {
    public boolean isUploaded;

    public ExtendedSettingItem(String uri, Object data, boolean isUploaded) {
        super(uri, data);
        this.isUploaded = isUploaded;
    }

    /**
     * Copies only uri and data, so isUploaded stays false on the copy.
     */
    public ExtendedSettingItem(SettingItem item) {
        this.uri = item.uri;
        this.data = item.data;
    }
}
