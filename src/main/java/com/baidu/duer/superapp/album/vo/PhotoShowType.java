/*
 * The photo layout modes, each carrying a fixed display label returned by getType.
 */
package com.baidu.duer.superapp.album.vo;

public enum PhotoShowType {
    SPLICING("拼接"),
    CENTER_INSIDE("居中"),
    CENTER_CROP("平铺");

    private String type;

    PhotoShowType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
