/* Stand-in for the Baidu ad SDK's ad log record (com.baidu.nadcore.stats.request.ClogBuilder): the type, page and
 * area of an ad event, its ext1 to ext5 values and the ad's extra parameter, as Als sends them. */
package com.baidu.nadcore.stats.request;

import java.util.LinkedHashMap;
import java.util.Map;

public class ClogBuilder {
    public enum LogType {
        FREE_SHOW, FREE_CLICK, DOWNLOAD_INSTALL
    }

    public enum Page {
        AD_START_INSTALL_TIPS, AD_INSTALL_TIPS
    }

    public enum Area {
        INSTALL_NOW_BUTTON, INSTALL_LATER_BUTTON
    }

    private final Map<String, String> mFields = new LinkedHashMap<>();

    private ClogBuilder put(String key, String value) {
        mFields.put(key, value);
        return this;
    }

    public ClogBuilder setType(LogType type) {
        return put("type", type.name());
    }

    public ClogBuilder setPage(Page page) {
        return put("page", page.name());
    }

    public ClogBuilder setArea(Area area) {
        return put("area", area.name());
    }

    public ClogBuilder setExt1(String ext) {
        return put("ext1", ext);
    }

    public ClogBuilder setExt2(String ext) {
        return put("ext2", ext);
    }

    public ClogBuilder setExt3(String ext) {
        return put("ext3", ext);
    }

    public ClogBuilder setExt4(String ext) {
        return put("ext4", ext);
    }

    public ClogBuilder setExt5(String ext) {
        return put("ext5", ext);
    }

    public ClogBuilder setExtraParam(String extraParam) {
        return put("extra_param", extraParam);
    }

    /** The record's fields, in the order they were set. */
    public Map<String, String> fields() {
        return mFields;
    }
}
