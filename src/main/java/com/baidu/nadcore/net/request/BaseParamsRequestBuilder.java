/*
 * Adds an ordered param map to the builder, with fluent calls to set, merge and remove entries.
 */
package com.baidu.nadcore.net.request;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseParamsRequestBuilder<BUILDER extends BaseParamsRequestBuilder> extends BaseRequestBuilder<BUILDER> {
    /**
     * Starts null, so params(...) must be called before addParam, addParams or removeParam, which
     * dereference it.
     */
    public Map<String, String> params;

    public BUILDER addParam(String k, String v) {
        this.params.put(k, v);
        return self();
    }

    public BUILDER addParams(Map<String, String> params) {
        this.params.putAll(params);
        return self();
    }

    public BUILDER params(Map<String, String> params) {
        // Copies into a new LinkedHashMap, so later changes to the caller's map do not affect the
        // builder and insertion order is kept.
        this.params = new LinkedHashMap(params);
        return self();
    }

    public BUILDER removeParam(String k) {
        this.params.remove(k);
        return self();
    }

    public BUILDER removeParams(List<String> keys) {
        // A null or empty key list skips removal; absent keys are ignored.
        if (keys != null && keys.size() > 0) {
            for (String key : keys) {
                this.params.remove(key);
            }
        }
        return self();
    }
}
