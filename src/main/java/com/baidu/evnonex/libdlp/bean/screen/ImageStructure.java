/*
 * Holds an image's source address and the address of the page it came from, as a plain bean read
 * and set through accessors.
 */
package com.baidu.evnonex.libdlp.bean.screen;

public class ImageStructure {
    private String originPageUrl;
    private String src;

    public String getOriginPageUrl() {
        return originPageUrl;
    }

    public String getSrc() {
        return src;
    }

    public void setOriginPageUrl(String originPageUrl) {
        this.originPageUrl = originPageUrl;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
