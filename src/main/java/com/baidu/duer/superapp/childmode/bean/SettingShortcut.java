/*
 * One setting shortcut card: title, description, type, an enabled flag that defaults to false, and
 * its settings.
 */
package com.baidu.duer.superapp.childmode.bean;

import java.io.Serializable;
import java.util.List;

public class SettingShortcut implements Serializable {
    public String title;
    public String description;
    public String type;
    public boolean enabled = false;

    public List<Setting> settings;

    /**
     * Each setting has a uri, and its data, options and recommended data are kept untyped as
     * Object.
     */
    public static class Setting implements Serializable {
        public String uri;
        public Object data;
        public Object options;
        public Object recommendData;
    }
}
