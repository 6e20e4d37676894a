/*
 * Serializable data for one device service entry: its display fields, a red-dot flag, a type and
 * an optional corner sign whose render info holds a text and a type.
 */
package com.baidu.duer.superapp.business.settings.bean;

import java.io.Serializable;

public class DeviceServiceItem implements Serializable {
    public static final String CLICKREMINDER = "CLICKREMINDER";

    public String id;
    public String nickname;
    public String clickUrl;
    public String iconUrl;
    public boolean isRed;// 是否展示红点
    public String type;
    public String cornerSignType;
    /**
     * Read as cornerSign.renderInfo; either level is null unless the parser fills it.
     */
    public CornerSign cornerSign;

    public static class RenderInfo implements Serializable{
        public String text;
        public String type;
    }

    public static class CornerSign implements Serializable{
        public RenderInfo renderInfo;
    }
}
