/*
 * Holds the page URL and id of one landing page, with an optional custom hash, header, referer and
 * monitor tag. Objects are built only through the two factory methods. The consume form has an
 * empty hash and tag, and the produce form sets both.
 */
package com.baidu.nadcore.webview.constant;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.ObjectsCompat;

/**
 * Two instances are equal when baseUrl and nid match; the other fields do not count.
 */
public class Materiel {
    public String baseUrl;
    public String nid;
    private String customHashStr; // 自定义的hash值
    private String customHeader; // 自定义的header
    private String referer;
    private String monitorTag; // 自定义的监控tag

    private Materiel() {
    }

    private Materiel(String baseUrl, String nid) {
        // An empty hash makes hasTag false and leaves getAppendTagUrl returning baseUrl unchanged.
        this(baseUrl, nid, "", "");
    }

    private Materiel(String baseUrl, String nid, String customHashStr, String monitorTag) {
        this.baseUrl = baseUrl;
        this.nid = nid;
        this.customHashStr = customHashStr;
        this.monitorTag = monitorTag;
    }

    public static Materiel newConsumeMateriel(String baseUrl, String nid) {
        return new Materiel(baseUrl, nid);
    }

    /**
     * tag is stored as the custom hash and monitor as the monitor tag.
     */
    public static Materiel newProduceMateriel(String baseUrl, String nid, String tag, String monitor) {
        return new Materiel(baseUrl, nid, tag, monitor);
    }

    public void setCustomHeader(String header) {
        customHeader = header;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    @NonNull
    @Override
    public Materiel clone() {
        // The copy keeps baseUrl, nid, hash and monitor tag, but not customHeader or referer.
        return new Materiel(baseUrl, nid, customHashStr, monitorTag);
    }

    public String getMonitorTag() {
        return monitorTag;
    }


    /**
     * 是否存在自定义的tag
     */
    public boolean hasTag() {
        return !TextUtils.isEmpty(customHashStr);
    }

    /**
     * 获取拼接了自定义hash的url
     */
    public String getAppendTagUrl() {
        // Example: with baseUrl "p#a" and hash "#b", the text after the first '#' is joined with
        // '&' to give "p#a&b". With baseUrl "p", the result is "p#b". A hash that has no '#' gives
        // index 0, so the whole string is appended.
        if (!TextUtils.isEmpty(baseUrl) && !TextUtils.isEmpty(customHashStr)) {
            if (baseUrl.contains("#")) {
                String customHash = customHashStr.substring(customHashStr.indexOf('#') + 1);
                return baseUrl + "&" + customHash;
            }
            return baseUrl + customHashStr;
        }
        return baseUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Materiel materiel = (Materiel) o;

        return ObjectsCompat.equals(baseUrl, materiel.baseUrl) && ObjectsCompat.equals(nid, materiel.nid);
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(baseUrl, nid);
    }
}
