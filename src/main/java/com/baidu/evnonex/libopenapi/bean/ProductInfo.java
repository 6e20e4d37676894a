/*
 * Holds basic product info read from JSON by Gson, namely application id, client id and name,
 * exposed through getters and setters named with Product rather than app.
 */
package com.baidu.evnonex.libopenapi.bean;

import com.baidu.evnonex.common.NotProguard;
import com.google.gson.annotations.SerializedName;

/**
 * 获取产品信息 - Bean
 */
@NotProguard
public class ProductInfo {

    // 产品的编号
    // 应用编号作为产品的唯一标识
    @SerializedName("app_id")
    private String appId;
    // 分配的产品标识
    @SerializedName("cliend_id")
    private String clientId;
    // 产品的名称
    @SerializedName("app_name")
    private String appName;

    /**
     * Gson fills clientId only from the key spelled cliend_id, so input must use that exact key.
     */
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * Writes appId; the getter pair is getProductId.
     */
    public void setProductId(String appId) {
        this.appId = appId;
    }

    public void setProductName(String appName) {
        this.appName = appName;
    }

    /**
     * Returns null unless the input carried cliend_id or setClientId ran.
     */
    public String getClientId() {
        return clientId;
    }

    public String getProductId() {
        return appId;
    }

    public String getProductName() {
        return appName;
    }

}
