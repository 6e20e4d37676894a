/*
 * Request holder for a gateway call: a version, a target url and a params map, with the map stored
 * by reference rather than copied.
 */
package com.baidu.duer.superapp.core.network.gateway;

import androidx.annotation.Keep;

import java.util.Map;

/**
 * 请求网关
 */
@Keep
public class GateWayParam {

    public String version;

    public String url;

    public Map<String, Object> params;

    public GateWayParam() {
    }

    public GateWayParam(String url, Map<String, Object> params) {
        // Callers that omit the version get "1.0".
        this("1.0", url, params);
    }

    public GateWayParam(String version, String url, Map<String, Object> params) {
        this.version = version;
        this.url = url;
        this.params = params;
    }

}
