package com.baidu.evnonex.libopenapi.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The media resource a device's player holds.
 */
public class Resource {
    @SerializedName("name")
    private String name;
    @SerializedName("url")
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
