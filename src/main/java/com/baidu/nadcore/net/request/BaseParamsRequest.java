/*
 * Request base that holds key-value params. It copies the builder's params into its own
 * LinkedHashMap, which keeps insertion order, so later builder edits do not reach the request.
 * Null builder params become an empty map.
 */
package com.baidu.nadcore.net.request;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseParamsRequest<BUILDER extends BaseParamsRequestBuilder> extends BaseRequest<BUILDER> {
    public Map<String, String> params;

    public BaseParamsRequest(BUILDER builder) {
        super(builder);
        if (builder.params != null) {
            this.params = new LinkedHashMap(builder.params);
        } else {
            this.params = new LinkedHashMap();
        }
    }
}
