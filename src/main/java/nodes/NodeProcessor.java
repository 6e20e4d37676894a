/*
 * Contract for consuming one node's received data, either as an object or as an array, together
 * with a main request context and two extra contexts that may be null.
 */
package nodes;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import pmsrequest.RequestContext;

public interface NodeProcessor {
    void processObject(JSONObject data,
                       RequestContext requestContext,
                       @Nullable RequestContext musicParseRequest,
                       @Nullable RequestContext imageViewRequest);

    void processArray(JSONArray data,
                      RequestContext requestContext,
                      @Nullable RequestContext musicParseRequest,
                      @Nullable RequestContext imageViewRequest);
}
