/*
 * Base for node processors. Both process methods do nothing, so a subclass overrides only the
 * shape its node uses, and getData unwraps a response envelope.
 */
package nodes;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import pmsrequest.RequestContext;

/**
 * 节点包含数组/对象结构
 */
public abstract class BaseNodeProcessor implements NodeProcessor {

    public static final int ERRNO_UNSET = -1;

    @Override
    public void processObject(JSONObject data,
                              RequestContext requestContext,
                              @Nullable RequestContext musicParseRequest,
                              @Nullable RequestContext imageViewRequest) {
    }

    @Override
    public void processArray(JSONArray data,
                             RequestContext requestContext,
                             @Nullable RequestContext musicParseRequest,
                             @Nullable RequestContext imageViewRequest) {
    }

    public JSONObject getData(JSONObject outer) {
        if (outer == null) {
            return null;
        }

        // A missing errno becomes -1 and counts as failure. For example, {"errno":0,"data":{...}}
        // yields the inner object, while {"errno":1017} or no errno at all yields null.
        int errno = outer.optInt(JsonKeys.ERRNO, ERRNO_UNSET);
        JSONObject data;
        boolean isFailedOrStopped = errno != JsonKeys.ErrorCodes.SUCCESS;

        if (isFailedOrStopped) {
            data = null;
        } else {
            // optJSONObject gives null when data is absent or is not an object.
            data = outer.optJSONObject(JsonKeys.DATA);
        }

        return data;
    }
}
